package oct.mama.model;

import com.google.gson.a.c;

/**
 * Setters store their argument unchecked. id is 0 and every string is null until set.
 */
public class TagGoodsSalesModel {

    @c(a = "id")
    private int id;

    @c(a = "category_name")
    private String categoryName;

    @c(a = "picture_uuid")
    private String pictureUuid;

    /**
     * categoryUrl is kept as a String, and nothing here parses or checks it.
     */
    @c(a = "category_url")
    private String categoryUrl;

    @c(a = "sub_title")
    private String subTitle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPictureUuid() {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid) {
        this.pictureUuid = pictureUuid;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }

    public void setCategoryUrl(String categoryUrl) {
        this.categoryUrl = categoryUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
