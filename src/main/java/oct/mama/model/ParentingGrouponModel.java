/*
 * Holds a groupon campaign and its items, and works out its countdown from server time.
 * setFirstCountDownTime must run first: it records the local-versus-server clock gap and picks a
 * phase. getCountDownTime then returns either a stored marker or the live milliseconds left,
 * recomputed from the local clock on each call. changeCountDownTime moves a campaign that has not
 * yet started into its running phase.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParentingGrouponModel {
    @SerializedName("id")
    private int id;

    @SerializedName("big_picture_uuid")
    private String bigPictureUuid;

    /**
     * Start and end are in seconds; the countdown code multiplies them by 1000 to compare them
     * with millisecond clocks.
     */
    @SerializedName("groupon_start_time")
    private long grouponStart;

    @SerializedName("groupon_end_time")
    private long grouponEnd;

    @SerializedName("content")
    private String grouponContent;

    @SerializedName("url")
    private String url;


    private boolean presell;

    // local clock minus server clock, in milliseconds
    private long offsetTime;

    @SerializedName("groupons")
    private List<ShoppingMallGrouponModel> groupons;

    /**
     * 0 means compute the time left live. -1 marks a campaign that is over, and -2 marks a start
     * equal to the server time. Any other value is returned unchanged.
     */
    private long countDownTime;

    /**
     * In presell, stores the whole span as a fixed value; for example, start 1060 and end 1160
     * give 100000 ms, and equal start and end give 0, which makes the count live again. Otherwise
     * it sets -1.
     */
    public void changeCountDownTime() {
        if (presell) {
            countDownTime = (getGrouponEnd() - getGrouponStart()) * 1000;
            presell = false;
        } else
            countDownTime = -1;
    }

    /**
     * timeStamp is server time in seconds; 1000 with a local clock of 1000500 ms gives an offset
     * of 500. The branches run in order, so a start equal to timeStamp falls through to -2.
     */
    public void setFirstCountDownTime(long timeStamp) {
        offsetTime = System.currentTimeMillis() - timeStamp * 1000;
        if (timeStamp > getGrouponStart() && timeStamp > getGrouponEnd()) {
            countDownTime = -1;
            presell = false;
        } else if (getGrouponStart() > timeStamp) {
            countDownTime = 0;
            presell = true;
        } else if (getGrouponStart() < timeStamp) {
            countDownTime = 0;
            presell = false;
        } else
            countDownTime = -2;
    }

    public long getCountDownTime() {
        if (countDownTime != 0)
            return countDownTime;
        else {
            // Continuing the example with start 1060 and the local clock at 1010500: 1060000 -
            // 1010500 + 500 = 50000 ms, which is 60 s minus the 10 s elapsed.
            if (presell)
                return getGrouponStart() * 1000 - System.currentTimeMillis() + offsetTime;
            else
                return getGrouponEnd() * 1000 - System.currentTimeMillis() + offsetTime;
        }
    }

    public List<ShoppingMallGrouponModel> getGroupons() {
        return groupons;
    }

    public void setGroupons(List<ShoppingMallGrouponModel> groupons) {
        this.groupons = groupons;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBigPictureUuid() {
        return bigPictureUuid;
    }

    public void setBigPictureUuid(String bigPictureUuid) {
        this.bigPictureUuid = bigPictureUuid;
    }

    public long getGrouponStart() {
        return grouponStart;
    }

    public void setGrouponStart(long grouponStart) {
        this.grouponStart = grouponStart;
    }

    public long getGrouponEnd() {
        return grouponEnd;
    }

    public void setGrouponEnd(long grouponEnd) {
        this.grouponEnd = grouponEnd;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isPresell() {
        return presell;
    }

    public void setPresell(boolean presell) {
        this.presell = presell;
    }

    public String getGrouponContent() {
        return grouponContent;
    }

    public void setGrouponContent(String grouponContent) {
        this.grouponContent = grouponContent;
    }
}
