package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Groupon model.
 */
public class GrouponModel extends ProductDetailModel {

    /**
     * 团购ID.
     */
    @SerializedName("groupon_id")
    private int grouponId;

    /**
     * productId.
     */
    @SerializedName("product_id")
    private int productId;

    /**
     * categoryCode.
     */
    @SerializedName("category_code")
    private String categoryCode;

    /**
     * pictureUuid.
     */
    @SerializedName("picture_uuid")
    private String pictureUuid;

    /**
     * startDate.
     */
    @SerializedName("start_date")
    private Date startDate;

    /**
     * endDate.
     */
    @SerializedName("end_date")
    private Date endDate;

    /**
     * maxCount.
     */
    @SerializedName("max_count")
    private int maxCount;

    /**
     * orderedCount.
     */
    @SerializedName("ordered_count")
    private int orderedCount;

    /**
     * creditReturn.
     */
    @SerializedName("credit_return")
    private int creditReturn;

    /**
     * minOrderCount.
     */
    @SerializedName("min_order_count")
    private int minOrderCount;

    /**
     * activityDescription.
     */
    @SerializedName("activity_description")
    private String activityDescription;

    /**
     * approvedBy.
     */
    @SerializedName("approved_by")
    private int approvedBy;

    /**
     * approveTime.
     */
    @SerializedName("approve_time")
    private long approveTime;

    /**
     * requestTime.
     */
    @SerializedName("request_time")
    private long requestTime;

    /**
     * requestBy.
     */
    @SerializedName("request_by")
    private int requestBy;

    /**
     * lastUpdateTime.
     */
    @SerializedName("last_update_time")
    private long lastUpdateTime;

    /**
     * lastUpdateBy.
     */
    @SerializedName("last_update_by")
    private int lastUpdateBy;

    /**
     * price.
     */
    @SerializedName("price")
    private float price;

    /**
     * maxOrderCount.
     */
    @SerializedName("max_order_count")
    private int maxOrderCount;

    /**
     * title.
     */
    @SerializedName("title")
    private String title;

    /**
     * displaySequence.
     */
    @SerializedName("display_sequence")
    private int displaySequence;

    /**
     * Get productId.
     *
     * @return productId.
     */
    public int getProductId() {
        // Separate from grouponId: product_id and groupon_id come from different keys.
        return productId;
    }

    /**
     * Set productId.
     *
     * @param productId productId.
     */
    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * Get title.
     *
     * @return title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set title.
     *
     * @param title title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Get displaySequence.
     *
     * @return displaySequence.
     */
    public int getDisplaySequence() {
        // display_sequence is kept as sent; this class does no sorting.
        return displaySequence;
    }

    /**
     * Set displaySequence.
     *
     * @param displaySequence displaySequence.
     */
    public void setDisplaySequence(int displaySequence) {
        this.displaySequence = displaySequence;
    }

    /**
     * Get categoryCode.
     *
     * @return categoryCode.
     */
    public String getCategoryCode() {
        return categoryCode;
    }

    /**
     * Set categoryCode.
     *
     * @param categoryCode categoryCode.
     */
    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    /**
     * Get pictureUuid.
     *
     * @return pictureUuid.
     */
    public String getPictureUuid() {
        // From picture_uuid; null when the key is absent.
        return pictureUuid;
    }

    /**
     * Set pictureUuid.
     *
     * @param pictureUuid pictureUuid.
     */
    public void setPictureUuid(String pictureUuid) {
        this.pictureUuid = pictureUuid;
    }

    /**
     * Get startDate.
     *
     * @return startDate.
     */
    public Date getStartDate() {
        // Returns the stored Date itself; callers that change it change this model.
        return startDate;
    }

    /**
     * Set startDate.
     *
     * @param startDate startDate.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * Get endDate.
     *
     * @return endDate.
     */
    public Date getEndDate() {
        // Returns the stored Date itself; null when end_date is absent.
        return endDate;
    }

    /**
     * Set endDate.
     *
     * @param endDate endDate.
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Get maxCount.
     *
     * @return maxCount.
     */
    public int getMaxCount() {
        // maxCount, orderedCount, minOrderCount and maxOrderCount come from four separate keys; no
        // method here checks orderedCount against any of them.
        return maxCount;
    }

    /**
     * Set maxCount.
     *
     * @param maxCount maxCount.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Get orderedCount.
     *
     * @return orderedCount.
     */
    public int getOrderedCount() {
        return orderedCount;
    }

    /**
     * Set orderedCount.
     *
     * @param orderedCount orderedCount.
     */
    public void setOrderedCount(int orderedCount) {
        this.orderedCount = orderedCount;
    }

    /**
     * Get creditReturn.
     *
     * @return creditReturn.
     */
    public int getCreditReturn() {
        // credit_return is held as an int, so it carries no fraction.
        return creditReturn;
    }

    /**
     * Set creditReturn.
     *
     * @param creditReturn creditReturn.
     */
    public void setCreditReturn(int creditReturn) {
        this.creditReturn = creditReturn;
    }

    /**
     * Get minOrderCount.
     *
     * @return minOrderCount.
     */
    public int getMinOrderCount() {
        // A missing min_order_count and an explicit 0 look the same here.
        return minOrderCount;
    }

    /**
     * Set minOrderCount.
     *
     * @param minOrderCount minOrderCount.
     */
    public void setMinOrderCount(int minOrderCount) {
        this.minOrderCount = minOrderCount;
    }

    /**
     * Get activityDescription.
     *
     * @return activityDescription.
     */
    public String getActivityDescription() {
        // Null when activity_description is absent.
        return activityDescription;
    }

    /**
     * Set activityDescription.
     *
     * @param activityDescription activityDescription.
     */
    public void setActivityDescription(String activityDescription) {
        this.activityDescription = activityDescription;
    }

    /**
     * Get approvedBy.
     *
     * @return approvedBy.
     */
    public int getApprovedBy() {
        // approvedBy, requestBy and lastUpdateBy are int ids; a missing key gives 0.
        return approvedBy;
    }

    /**
     * Set approvedBy.
     *
     * @param approvedBy approvedBy.
     */
    public void setApprovedBy(int approvedBy) {
        this.approvedBy = approvedBy;
    }

    /**
     * Get approveTime.
     *
     * @return approveTime.
     */
    public long getApproveTime() {
        // A long, unlike startDate and endDate which are Date; its unit is whatever approve_time
        // carries.
        return approveTime;
    }

    /**
     * Set approveTime.
     *
     * @param approveTime approveTime.
     */
    public void setApproveTime(long approveTime) {
        this.approveTime = approveTime;
    }

    /**
     * Get requestTime.
     *
     * @return requestTime.
     */
    public long getRequestTime() {
        // A long in the unit request_time carries, like approveTime.
        return requestTime;
    }

    /**
     * Set requestTime.
     *
     * @param requestTime requestTime.
     */
    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    /**
     * Get requestBy.
     *
     * @return requestBy.
     */
    public int getRequestBy() {
        return requestBy;
    }

    /**
     * Set requestBy.
     *
     * @param requestBy requestBy.
     */
    public void setRequestBy(int requestBy) {
        this.requestBy = requestBy;
    }

    /**
     * Get lastUpdateTime.
     *
     * @return lastUpdateTime.
     */
    public long getLastUpdateTime() {
        // A long in the unit last_update_time carries, like approveTime.
        return lastUpdateTime;
    }

    /**
     * Set lastUpdateTime.
     *
     * @param lastUpdateTime lastUpdateTime.
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Get lastUpdateBy.
     *
     * @return lastUpdateBy.
     */
    public int getLastUpdateBy() {
        return lastUpdateBy;
    }

    /**
     * Set lastUpdateBy.
     *
     * @param lastUpdateBy lastUpdateBy.
     */
    public void setLastUpdateBy(int lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    /**
     * Get price.
     *
     * @return price.
     */
    public float getPrice() {
        // A float with about 7 significant digits; 0.1 is not held exactly, so compare prices with
        // a tolerance.
        return price;
    }

    /**
     * Set price.
     *
     * @param price price.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Get maxOrderCount.
     *
     * @return maxOrderCount.
     */
    public int getMaxOrderCount() {
        return maxOrderCount;
    }

    /**
     * Set maxOrderCount.
     *
     * @param maxOrderCount maxOrderCount.
     */
    public void setMaxOrderCount(int maxOrderCount) {
        this.maxOrderCount = maxOrderCount;
    }

    /**
     * Get Groupon id.
     *
     * @return Groupon id.
     */
    public int getGrouponId() {
        // From groupon_id; a missing key leaves 0.
        return grouponId;
    }

    /**
     * Set Groupon id.
     *
     * @param grouponId Groupon id.
     */
    public void setGrouponId(int grouponId) {
        this.grouponId = grouponId;
    }
}
