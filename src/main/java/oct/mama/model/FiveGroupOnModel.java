/*
 * Holds one group-on entry read from JSON: a title, a banner picture reference, and a sales price
 * and a market price.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class FiveGroupOnModel {

    @SerializedName("title")
    private String title;

    @SerializedName("banner_uuid")
    private String bannerUuid;

    /**
     * Both prices are kept as strings exactly as sent. Any arithmetic or comparison needs parsing
     * first, and a value that is not a number only fails at that point.
     */
    @SerializedName("sales_price")
    private String salesPrice;

    @SerializedName("market_price")
    private String marketPrice;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBannerUuid() {
        return bannerUuid;
    }

    public void setBannerUuid(String bannerUuid) {
        this.bannerUuid = bannerUuid;
    }

    public String getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(String salesPrice) {
        this.salesPrice = salesPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }
}
