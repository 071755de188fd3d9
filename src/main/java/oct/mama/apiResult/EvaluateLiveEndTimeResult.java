/*
 * Carries an evaluation end time together with the server time. Both fields are package-private,
 * so classes in this package can read them without the getters.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

public class EvaluateLiveEndTimeResult extends GenericResult {
    /**
     * Read together with serverTime, the gap between the two values gives the time left, for
     * example an end of 500 and a server time of 200 leave 300.
     */
    @SerializedName("evaluate_live_end_time")
    long evaluateLiveEndTime;
    @SerializedName("server_time")
    long serverTime;

    public long getEvaluateLiveEndTime() {
        return evaluateLiveEndTime;
    }

    public void setEvaluateLiveEndTime(long evaluateLiveEndTime) {
        this.evaluateLiveEndTime = evaluateLiveEndTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
