/*
 * One page of the user's evaluation list. Gson fills list from the key list, has_more for loading
 * further pages and server_time for the stamp of this request.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.EvaluateListItemModel;

/**
 * 获取我的评测列表接口返回结果
 *
 */
public class GetMyEvaluateResult extends GenericResult {
    //region 数据成员
    @SerializedName("has_more")
    private boolean hasMore; // 列表中是否还有数据
    /**
     * Read from the key list; it stays null, not empty, when the server omits the key.
     */
    private List<EvaluateListItemModel> list; // 我的评测
    @SerializedName("server_time")
    private long serverTime; // 本次请求时间
    //endregion

    //region Getter and Setter
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public List<EvaluateListItemModel> getList() {
        return list;
    }

    public void setList(List<EvaluateListItemModel> list) {
        this.list = list;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
    //endregion
}
