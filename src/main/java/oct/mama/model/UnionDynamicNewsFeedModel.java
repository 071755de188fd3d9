/*
 * Holds one news feed header entry: an event value, an avatar string, a text line, and two counts
 * read from "asking_help_nums" and "solution_nums".
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.UnionDynamicEvent;

public class UnionDynamicNewsFeedModel {

    /**
     * Shares the UnionDynamicEvent type with UnionDynamicItemModel, so a change to that type's
     * JSON mapping affects both models. A missing key leaves null.
     */
    @SerializedName("event")
    private UnionDynamicEvent event;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("text")
    private String text;

    /**
     * Both counts default to 0 when their keys are missing.
     */
    @SerializedName("asking_help_nums")
    private int askingHelpNums;

    @SerializedName("solution_nums")
    private int solutionNums;

    public UnionDynamicEvent getEvent() {
        return event;
    }

    public void setEvent(UnionDynamicEvent event) {
        this.event = event;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getAskingHelpNums() {
        return askingHelpNums;
    }

    public void setAskingHelpNums(int askingHelpNums) {
        this.askingHelpNums = askingHelpNums;
    }

    public int getSolutionNums() {
        return solutionNums;
    }

    public void setSolutionNums(int solutionNums) {
        this.solutionNums = solutionNums;
    }
}
