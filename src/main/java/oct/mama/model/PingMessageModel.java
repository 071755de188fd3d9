/*
 * Carries the connection_token and connection_salt strings that Gson reads from JSON; either one
 * is null when its key is absent.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class PingMessageModel {

    /**
     * Package-private fields, so other classes in oct.mama.model can reach them without the
     * getters.
     */
    @SerializedName("connection_token")
    String connectionToken;

    @SerializedName("connection_salt")
    String connectionSalt;

    public String getConnectionSalt() {
        return connectionSalt;
    }

    public void setConnectionSalt(String connectionSalt) {
        this.connectionSalt = connectionSalt;
    }

    public String getConnectionToken() {
        return connectionToken;
    }

    public void setConnectionToken(String connectionToken) {
        this.connectionToken = connectionToken;
    }
}
