package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import oct.mama.dataType.EntityType;

/**
 * Advertisement groupon product group model.
 *
 */
public class GrouponAdvertisementProduct {

    /**
     * 品类中商品数量.
     */
    @SerializedName("category_num_count")
    private int categoryProductNumber;

    /**
     * 本品类商品活动的结束时间.
     */
    @SerializedName("end_date")
    private Date endDate;

    /**
     * 商品ID.
     */
    @SerializedName("entity_id")
    private int grouponId;

    /**
     * 类型.
     */
    @SerializedName("entity_type")
    private EntityType entityType;

    /**
     * 商品图片.
     */
    @SerializedName("groupon_picture")
    private String grouponPicture;

    /**
     * 品类ID.
     */
    @SerializedName("id")
    private int salesCategoryId;

    /**
     * 品类图标url.
     */
    @SerializedName("picture_uuid")
    private String salesCategoryPicture;

    /**
     * 本品类的开始日期.
     */
    @SerializedName("start_date")
    private Date startDate;

    /**
     * 商品标题.
     */
    @SerializedName("title")
    private String grouponTitle;

    /**
     * Get 品类中商品数量.
     *
     * @return 品类中商品数量
     */
    public int getCategoryProductNumber() {
        // From category_num_count; a missing key leaves 0.
        return categoryProductNumber;
    }

    /**
     * Set 品类中商品数量.
     *
     * @param categoryProductNumber 品类中商品数量
     */
    public void setCategoryProductNumber(int categoryProductNumber) {
        this.categoryProductNumber = categoryProductNumber;
    }

    /**
     * Get 本品类商品活动的结束时间.
     *
     * @return 本品类商品活动的结束时间
     */
    public Date getEndDate() {
        // Returns the stored Date itself; changing it changes this model.
        return endDate;
    }

    /**
     * Set 本品类商品活动的结束时间.
     *
     * @param endDate 本品类商品活动的结束时间
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Get 商品ID.
     *
     * @return 商品ID
     */
    public int getGrouponId() {
        // Read from entity_id and paired with entityType from entity_type.
        return grouponId;
    }

    /**
     * Set 商品ID.
     *
     * @param grouponId 商品ID
     */
    public void setGrouponId(int grouponId) {
        this.grouponId = grouponId;
    }

    /**
     * Get 类型 参见EntityType.
     *
     * @return 类型
     */
    public EntityType getEntityType() {
        // Null when entity_type is missing or holds a name EntityType does not declare.
        return entityType;
    }

    /**
     * Set 类型 参见EntityType.
     *
     * @param entityType 类型
     */
    public void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }

    /**
     * Get 商品图片.
     *
     * @return 商品图片
     */
    public String getGrouponPicture() {
        return grouponPicture;
    }

    /**
     * Set 商品图片.
     *
     * @param grouponPicture 商品图片
     */
    public void setGrouponPicture(String grouponPicture) {
        this.grouponPicture = grouponPicture;
    }

    /**
     * Get 品类ID.
     *
     * @return 品类ID
     */
    public int getSalesCategoryId() {
        // Read from the bare id key, so this is the category id, not grouponId.
        return salesCategoryId;
    }

    /**
     * Set 品类ID.
     *
     * @param salesCategoryId 品类ID
     */
    public void setSalesCategoryId(int salesCategoryId) {
        this.salesCategoryId = salesCategoryId;
    }

    /**
     * Get 品类图标URL.
     *
     * @return 品类图标URL
     */
    public String getSalesCategoryPicture() {
        // Read from picture_uuid, the same key GrouponListItemModel stores as pictureUuid.
        return salesCategoryPicture;
    }

    /**
     * Set 品类图标URL.
     *
     * @param salesCategoryPicture 品类图标URL
     */
    public void setSalesCategoryPicture(String salesCategoryPicture) {
        this.salesCategoryPicture = salesCategoryPicture;
    }

    /**
     * Get 本品类的开始日期.
     *
     * @return 本品类的开始日期.
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * Set 本品类的开始日期.
     *
     * @param startDate 本品类的开始日期.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * Get 商品标题.
     *
     * @return 商品标题
     */
    public String getGrouponTitle() {
        // From the title key.
        return grouponTitle;
    }

    /**
     * Set 商品标题.
     *
     * @param grouponTitle 商品标题
     */
    public void setGrouponTitle(String grouponTitle) {
        this.grouponTitle = grouponTitle;
    }
}
