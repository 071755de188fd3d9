package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import oct.mama.dataType.BusinessType;

/**
 * Groupon list item.
 *
 */
public class GrouponListItemModel {

    /**
     * id.
     */
    @SerializedName("id")
    private int id;

    /**
     * name.
     */
    @SerializedName("name")
    private String name;

    /**
     * 业务类型.
     */
    @SerializedName("business_type")
    private BusinessType businessType;

    /**
     * 是否为团购商品.
     */
    @SerializedName("is_groupon")
    private boolean isGroupon;

    /**
     * 图片url.
     */
    @SerializedName("picture_uuid")
    private String pictureUuid;

    /**
     * 商品售价.
     */
    @SerializedName("sales_price")
    private float salesPrice;

    /**
     * 开始日期.
     */
    @SerializedName("start_date")
    private Date startDate;

    /**
     * 结束日期.
     */
    @SerializedName("end_date")
    private Date endDate;

    /**
     * 原价.
     */
    @SerializedName("market_price")
    private float marketPrice;

    /**
     * 参加人数.
     */
    @SerializedName("people_ordered_count")
    private int peopleOrderedCount;

    /**
     * 是否尚未开始.
     */
    @SerializedName("is_future")
    private boolean isFuture;

    /**
     * 库存状态.
     */
    @SerializedName("stock_status")
    private int stock;

    /**
     * 是否正在参加.
     */
    @SerializedName("is_participate")
    private int participate;

    /**
     * CountDownTime.
     */
    private long countDownTime;

    /**
     * presell表示预售.
     */
    private boolean presell;

    /**
     * Get isPresell.
     *
     * @return isPresell.
     */
    public boolean isPresell() {
        // Set by setStartCountDownTime(long): true only while the start date is still ahead of the
        // given time.
        return presell;
    }

    /**
     * Set isPresell.
     *
     * @param presell isPresell.
     */
    public void setPresell(boolean presell) {
        this.presell = presell;
    }

    /**
     * Get CountDownTime.
     *
     * @return CountDownTime.
     */
    public long getCountDownTime() {
        // In milliseconds after either setStartCountDownTime variant.
        return countDownTime;
    }

    /**
     * Set start count down.
     */
    public void setStartCountDownTime() {
        // Uses the whole span from start to end, not the time left, and clears presell: start 0 ms
        // and end 3,600,000 ms give 3,600,000 ms. Throws NullPointerException if either date is
        // null.
        countDownTime = this.getEndDate().getTime() - this.getStartDate().getTime();
        presell = false;
    }

    /**
     * Set start count down.
     *
     * @param currentTime current time in seconds
     */
    public void setStartCountDownTime(long currentTime) {
        // Convert seconds to milliseconds to match Date.getTime(): 100 s becomes 100,000 ms.
        currentTime = currentTime * 1000L;
        // Before the start, count down to the start and mark presell; from the start on, count to
        // the end. With now at 100,000 ms and start at 160,000 ms the result is 60,000 ms and
        // presell true. At exactly the start time the else branch runs.
        if (this.getStartDate().getTime() > currentTime) {
            countDownTime = this.getStartDate().getTime() - currentTime;
            presell = true;
        } else {
            // Negative once the end date has passed; nothing here clamps it. Both dates must be
            // set, or getTime() throws NullPointerException.
            countDownTime = this.getEndDate().getTime() - currentTime;
            presell = false;
        }
    }

    /**
     * Set CountDownTime.
     *
     * @param countDownTime CountDownTime
     */
    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
    }

    /**
     * Get id.
     *
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     * Set id.
     *
     * @param id id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Is future date.
     *
     * @return is future or not
     */
    public boolean isFuture() {
        // The server's is_future flag; setStartCountDownTime works out presell on its own and
        // neither reads nor updates this.
        return isFuture;
    }

    /**
     * Set is future date.
     *
     * @param isFuture is future or not
     */
    public void setFuture(boolean isFuture) {
        this.isFuture = isFuture;
    }

    /**
     * Get Name.
     *
     * @return Name
     */
    public String getName() {
        return name;
    }

    /**
     * Set Name.
     *
     * @param name Name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Judge is groupon.
     *
     * @return is groupon or not
     */
    public boolean isGroupon() {
        return isGroupon;
    }

    /**
     * Set groupon.
     *
     * @param groupon is groupon or not
     */
    public void setGroupon(boolean groupon) {
        isGroupon = groupon;
    }

    /**
     * Get picture uuid.
     *
     * @return picture uuid
     */
    public String getPictureUuid() {
        return pictureUuid;
    }

    /**
     * Set picture uuid.
     *
     * @param pictureUuid picture uuid
     */
    public void setPictureUuid(String pictureUuid) {
        this.pictureUuid = pictureUuid;
    }

    /**
     * Get sales price.
     *
     * @return sales price
     */
    public float getSalesPrice() {
        return salesPrice;
    }

    /**
     * Set sales price.
     *
     * @param salesPrice sales price
     */
    public void setSalesPrice(float salesPrice) {
        this.salesPrice = salesPrice;
    }

    /**
     * Get start date.
     *
     * @return start date
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * Set start date.
     *
     * @param startDate start date
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * Get end date.
     *
     * @return end date
     */
    public Date getEndDate() {
        return endDate;
    }

    /**
     * Set end date.
     *
     * @param endDate end date
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Get market price.
     *
     * @return market price
     */
    public float getMarketPrice() {
        return marketPrice;
    }

    /**
     * Set market price.
     *
     * @param marketPrice market price
     */
    public void setMarketPrice(float marketPrice) {
        this.marketPrice = marketPrice;
    }

    /**
     * Get people count.
     *
     * @return people count
     */
    public int getPeopleOrderedCount() {
        return peopleOrderedCount;
    }

    /**
     * Set people count.
     *
     * @param peopleOrderedCount people count
     */
    public void setPeopleOrderedCount(int peopleOrderedCount) {
        this.peopleOrderedCount = peopleOrderedCount;
    }

    /**
     * Get business type.
     *
     * @return business type
     */
    public BusinessType getBusinessType() {
        return businessType;
    }

    /**
     * Set business type.
     *
     * @param businessType business type
     */
    public void setBusinessType(BusinessType businessType) {
        this.businessType = businessType;
    }

    /**
     * Get Stock.
     *
     * @return Stock
     */
    public int getStock() {
        // Read from stock_status, an int whose values are not interpreted here.
        return stock;
    }

    /**
     * Set Stock.
     *
     * @param stock Stock
     */
    public void setStock(int stock) {
        this.stock = stock;
    }

    /**
     * Get Participate.
     *
     * @return Participate
     */
    public int getParticipate() {
        // From is_participate, an int rather than a boolean, unlike is_future and is_groupon.
        return participate;
    }

    /**
     * Set Participate.
     *
     * @param participate Participate
     */
    public void setParticipate(int participate) {
        this.participate = participate;
    }
}
