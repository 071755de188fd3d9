/*
 * Guide page data: recommended sales categories, hot tags and a paging indicator held as an int
 * read from the key more.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.SalesCategoryItemModel;
import oct.mama.model.TagModel;

/**
 * 导航摇页面结果
 *
 */
public class GuidePageResult extends GenericResult {
    //region 数据成员
    @SerializedName("categories")
    private List<SalesCategoryItemModel> categories; // 品类，定义了App推荐的品类展示和活动信息
    /**
     * GrouponPageResult reads more as a boolean, but this class reads it as an int. isHasNext and
     * getHasNext both return that int unchanged.
     */
    @SerializedName("more")
    private int hasNext;
    @SerializedName("tags")
    private List<TagModel> tagList; // 热门标签
    //endregion

    //region Getter and Setter
    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    // 0:无下一页，1：有下一页
    public int isHasNext() {
        return hasNext;
    }

    public void setCategories(List<SalesCategoryItemModel> categories) {
        this.categories = categories;
    }

    public List<SalesCategoryItemModel> getCategories() {
        return categories;
    }

    public int getHasNext() {
        return hasNext;
    }

    public List<TagModel> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagModel> tagList) {
        this.tagList = tagList;
    }
    //endregion
}
