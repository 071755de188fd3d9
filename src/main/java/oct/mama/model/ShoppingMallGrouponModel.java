/*
 * Carries one groupon entry, filled by Gson from the key in each @SerializedName; the accessors
 * copy values in and out with no checks.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class ShoppingMallGrouponModel {

    @SerializedName("sc_id")
    private int scId;

    @SerializedName("groupon_id")
    private int grouponId;

    @SerializedName("title")
    private String title;

    /**
     * The JSON key "groupon_picture" lands in pictureUuid, so the stored string is whatever the
     * server sends under that key.
     */
    @SerializedName("groupon_picture")
    private String pictureUuid;

    /**
     * Prices are floats, so decimal amounts are held only approximately; for example 0.1 is stored
     * as 0.100000001490116. Format them for display rather than compare them with ==.
     */
    @SerializedName("price")
    private float price;

    @SerializedName("market_price")
    private float marketPrice;

    @SerializedName("url")
    private String url;

    public int getScId() {
        return scId;
    }

    public void setScId(int scId) {
        this.scId = scId;
    }

    public int getGrouponId() {
        return grouponId;
    }

    public void setGrouponId(int grouponId) {
        this.grouponId = grouponId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPictureUuid() {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid) {
        this.pictureUuid = pictureUuid;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(float marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
