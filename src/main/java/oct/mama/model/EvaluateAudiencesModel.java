/*
 * Carries audience counts for one evaluation, filled by Gson from JSON or rebuilt from a Parcel
 * when Android passes it between components.
 */
package oct.mama.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EvaluateAudiencesModel implements Parcelable {
    /**
     * Android finds this factory by the exact static name CREATOR when unparceling, so it must
     * stay public static final.
     */
    public static final Creator<EvaluateAudiencesModel> CREATOR = new Creator<EvaluateAudiencesModel>() {
        @Override
        public EvaluateAudiencesModel createFromParcel(Parcel in) {
            return new EvaluateAudiencesModel(in);
        }

        @Override
        public EvaluateAudiencesModel[] newArray(int size) {
            return new EvaluateAudiencesModel[size];
        }
    };
    /**
     * watching and watched have no annotation and are matched by their field names.
     */
    @SerializedName("evaluate_id")
    int evaluateId;
    int watching;
    int watched;

    public int getEvaluateId() {
        return evaluateId;
    }

    public void setEvaluateId(int evaluateId) {
        this.evaluateId = evaluateId;
    }

    public int getWatching() {
        return watching;
    }

    public void setWatching(int watching) {
        this.watching = watching;
    }

    public int getWatched() {
        return watched;
    }

    public void setWatched(int watched) {
        this.watched = watched;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as evaluateId, watching, watched; the Parcel constructor reads them
        // in this same order, and changing one side alone shifts values into the wrong fields.
        dest.writeInt(this.evaluateId);
        dest.writeInt(this.watching);
        dest.writeInt(this.watched);
    }

    public EvaluateAudiencesModel() {
    }

    protected EvaluateAudiencesModel(Parcel in) {
        this.evaluateId = in.readInt();
        this.watching = in.readInt();
        this.watched = in.readInt();
    }
}
