/*
 * One category entry with an id, name, picture, URL and subtitle, filled by Gson from the
 * annotated keys.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class TagGoodsSalesModel {

    @SerializedName("id")
    private int id;

    /**
     * The field names match the JSON keys, except that categoryName, categoryUrl and subTitle use
     * camel case for "category_name", "category_url" and "sub_title".
     */
    @SerializedName("category_name")
    private String categoryName;

    @SerializedName("picture_uuid")
    private String pictureUuid;

    /**
     * categoryUrl is kept as a plain string; nothing validates it.
     */
    @SerializedName("category_url")
    private String categoryUrl;

    @SerializedName("sub_title")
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
