/*
 * Holds one page of article list items, whether more can be loaded and the server clock, read by
 * Gson from the "more", "articles" and "server_time" keys.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.ArticleListItemModel;

/**
 * 发现文章列表返回结果
 */

public class ArticlePageResult extends GenericResult {
    @SerializedName("more")
    private Boolean hasMore;     // 可否加载更多
    @SerializedName("articles")
    private List<ArticleListItemModel> posts;    // 文章信息列表
    /**
     * A primitive long, so if "server_time" is absent Gson leaves it at 0 instead of null.
     */
    @SerializedName("server_time")
    private long serverTime;     // 服务器当前UNIX时间戳

    public Boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<ArticleListItemModel> getPosts() {
        return posts;
    }

    public void setPosts(List<ArticleListItemModel> posts) {
        this.posts = posts;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
