// Stand-in for the Umeng social share SDK (not served by any registry): the share service's entity, named by its descriptor.
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String mDescriptor;

    public SocializeEntity(String descriptor) {
        mDescriptor = descriptor;
    }
}
