/*
 * Gson result for one page of post list items, with a flag for whether more follow.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.PostListItemModel;

public class ArticleListResult extends GenericResult {

    @SerializedName("data")
    private List<PostListItemModel> data;

    @SerializedName("next_page")
    private boolean nextPage;

    public List<PostListItemModel> getData() {
        return data;
    }

    public void setData(List<PostListItemModel> data) {
        this.data = data;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }
}
