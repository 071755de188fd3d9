/*
 * Holds the first load of the evaluation list: discussion news strings, tab data items, whether
 * more pages follow, a time value and the latest evaluation. Later pages come back as
 * EvaluateListTabResult, which shares the data and has_more keys, so both classes yield the same
 * item list type.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.EvaluateListTabDataModel;
import oct.mama.model.LastestEvaluateModel;

public class EvaluateListResult extends GenericResult {


    @SerializedName("discussion_news")
    private List<String>              discussionNews;
    @SerializedName("data")
    private List<EvaluateListTabDataModel> evaluateListTabDataModels;
    /**
     * False both when no further page exists and when has_more is missing.
     */
    @SerializedName("has_more")
    private boolean                   hasMore;
    /**
     * Stored exactly as sent. This class attaches no unit and does no conversion.
     */
    @SerializedName("time")
    private long                      time;
    /**
     * The key's spelling, lastest_eval, must match the server exactly; correcting it here would
     * leave the field null.
     */
    @SerializedName("lastest_eval")
    private LastestEvaluateModel      lastestEvaluateModel;

    public LastestEvaluateModel getLastestEvaluateModel() {
        return lastestEvaluateModel;
    }

    public void setLastestEvaluateModel(LastestEvaluateModel lastestEvaluateModel) {
        this.lastestEvaluateModel = lastestEvaluateModel;
    }

    public List<String> getDiscussionNews() {
        return discussionNews;
    }

    public void setDiscussionNews(List<String> discussionNews) {
        this.discussionNews = discussionNews;
    }

    public List<EvaluateListTabDataModel> getEvaluateListTabDataModels() {
        return evaluateListTabDataModels;
    }

    public void setEvaluateListTabDataModels(List<EvaluateListTabDataModel> evaluateListTabDataModels) {
        this.evaluateListTabDataModels = evaluateListTabDataModels;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
