/*
 * Holds two product lists, flash-sale products and related products, each with its own start and
 * end time, plus the server's current time. Gson fills every field by key. The accessors neither
 * check nor convert values, so a missing time reads as 0 and a missing list as null.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.FlashSaleProductModel;

public class FlashSaleProductResult extends GenericResult {
    @SerializedName("flash_sale_products")
    private List<FlashSaleProductModel> flashSaleProductList;
    @SerializedName("relate_products")
    private List<FlashSaleProductModel> relateProductList;
    /**
     * Each list has its own time window, so the two windows can differ and must be checked
     * separately.
     */
    @SerializedName("flash_sale_start_time")
    private long flashSaleStartTime;
    @SerializedName("flash_sale_end_time")
    private long flashSaleEndTime;
    @SerializedName("relate_pro_start_time")
    private long relateProductStartTime;
    @SerializedName("relate_pro_end_time")
    private long relateProductEndTime;
    /**
     * Comparing serverTime with a window tells its state: before start, between start and end, or
     * past end. For example, start 100, end 200 and server 150 fall inside the window.
     */
    @SerializedName("server_time")
    private long serverTime;

    public long getFlashSaleStartTime() {
        return flashSaleStartTime;
    }

    public void setFlashSaleStartTime(long flashSaleStartTime) {
        this.flashSaleStartTime = flashSaleStartTime;
    }

    public long getFlashSaleEndTime() {
        return flashSaleEndTime;
    }

    public void setFlashSaleEndTime(long flashSaleEndTime) {
        this.flashSaleEndTime = flashSaleEndTime;
    }

    public long getRelateProductStartTime() {
        return relateProductStartTime;
    }

    public void setRelateProductStartTime(long relateProductStartTime) {
        this.relateProductStartTime = relateProductStartTime;
    }

    public long getRelateProductEndTime() {
        return relateProductEndTime;
    }

    public void setRelateProductEndTime(long relateProductEndTime) {
        this.relateProductEndTime = relateProductEndTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public List<FlashSaleProductModel> getFlashSaleProductList() {
        return flashSaleProductList;
    }

    public void setFlashSaleProductList(List<FlashSaleProductModel> flashSaleProductList) {
        this.flashSaleProductList = flashSaleProductList;
    }

    public List<FlashSaleProductModel> getRelateProductList() {
        return relateProductList;
    }

    public void setRelateProductList(List<FlashSaleProductModel> relateProductList) {
        this.relateProductList = relateProductList;
    }
}
