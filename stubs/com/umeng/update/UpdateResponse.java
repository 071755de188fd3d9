// Stand-in for the Umeng update SDK (not served by any registry): the update check's answer
// ({"update": "Yes"|"No", "version", "update_log", "path"}).
package com.umeng.update;

import org.json.JSONObject;

public class UpdateResponse {

    public boolean hasUpdate;
    public String version;
    public String updateLog;
    public String path;

    public UpdateResponse(JSONObject json) {
        hasUpdate = "Yes".equalsIgnoreCase(json.optString("update"));
        version = json.optString("version");
        updateLog = json.optString("update_log");
        path = json.optString("path");
    }
}
