// Stand-in for the Tencent IM SDK (not served by any registry): the account that logs in.
package com.tencent;

public class TIMUser {

    private String identifier;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setAccountType(String accountType) {
        // the stand-in IM works with one account type
    }

    public void setAppIdAt3rd(String appIdAt3rd) {
        // the stand-in IM works with one app
    }
}
