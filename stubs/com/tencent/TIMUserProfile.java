// Stand-in for the Tencent IM SDK (not served by any registry): a sender's profile; no nickname is kept locally.
package com.tencent;

public class TIMUserProfile {

    private final String identifier;

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return "";
    }
}
