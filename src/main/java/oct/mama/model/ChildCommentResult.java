/*
 * Extends GenericResult with one page of ChildCommentModel items and a next_page flag. data has no
 * @SerializedName, so its key follows the naming of the Gson instance, and it is null when absent.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.apiResult.GenericResult;

/**
 * 回复列表结果
 */

public class ChildCommentResult extends GenericResult {

    /**
     * 是否有下一页
     */
    @SerializedName("next_page")
    private boolean nextPage;

    /**
     * 回复列表
     */
    private List<ChildCommentModel> data;

    public boolean getNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }

    public List<ChildCommentModel> getData() {
        return data;
    }

    public void setData(List<ChildCommentModel> data) {
        this.data = data;
    }
}
