/*
 * Wraps the live_evaluates JSON array as a list of EvaluateAudiencesModel. The getter hands back
 * the stored list itself, so changes made through it show in this object.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LiveEvaluatesModel {
    @SerializedName("live_evaluates")
    ArrayList<EvaluateAudiencesModel> mAudiencesModels;

    public ArrayList<EvaluateAudiencesModel> getAudiencesModels() {
        return mAudiencesModels;
    }

    public void setAudiencesModels(ArrayList<EvaluateAudiencesModel> audiencesModels) {
        mAudiencesModels = audiencesModels;
    }
}
