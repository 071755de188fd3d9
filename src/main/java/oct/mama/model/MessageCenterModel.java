/*
 * Holds the two advertisement lists of a message-center response, filled by Gson from the JSON
 * keys evaluate_ad and message_center_ad. Each getter returns null when its key was absent, so
 * callers check for null before iterating.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageCenterModel {

    @SerializedName("evaluate_ad")
    private List<EvaluateAdModel> evaluateAdModelList;

    @SerializedName("message_center_ad")
    private List<CommonBannerModel> messageCenterAdModelList;


    public List<EvaluateAdModel> getEvaluateAdModelList() {
        return evaluateAdModelList;
    }

    public void setEvaluateAdModelList(List<EvaluateAdModel> evaluateAdModelList) {
        this.evaluateAdModelList = evaluateAdModelList;
    }

    public List<CommonBannerModel> getMessageCenterAdModelList() {
        return messageCenterAdModelList;
    }

    public void setMessageCenterAdModelList(List<CommonBannerModel> messageCenterAdModelList) {
        this.messageCenterAdModelList = messageCenterAdModelList;
    }
}
