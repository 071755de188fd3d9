/*
 * One product in a flash sale, read by Gson from the annotated keys. The field sign is filled from
 * "copywriting", a key whose name differs from the field. isEnd is a boxed Boolean, so it has
 * three states: true, false, and null when "is_end" is absent. The other fields fall back to 0 or
 * null.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class FlashSaleProductModel
{
    @SerializedName("product_id")
    private int productId;

    @SerializedName("product_name")
    private String productName;

    /**
     * Both prices are floats stored as sent. No discount or difference is computed here.
     */
    @SerializedName("sales_price")
    private float salesPrice;

    @SerializedName("market_price")
    private float marketPrice;

    @SerializedName("picture_uuid")
    private String pictureUuid;

    @SerializedName("link")
    private String link;

    @SerializedName("copywriting")
    private String sign;

    @SerializedName("is_end")
    private Boolean isEnd;

    /**
     * Kept alongside link. Nothing in this class chooses between the two.
     */
    @SerializedName("end_link")
    private String endLink;
    public int getProductId()
    {
        return productId;
    }

    public void setProductId(int productId)
    {
        this.productId = productId;
    }

    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public float getSalesPrice()
    {
        return salesPrice;
    }

    public void setSalesPrice(float salesPrice)
    {
        this.salesPrice = salesPrice;
    }

    public float getMarketPrice()
    {
        return marketPrice;
    }

    public void setMarketPrice(float marketPrice)
    {
        this.marketPrice = marketPrice;
    }

    public String getPictureUuid()
    {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid)
    {
        this.pictureUuid = pictureUuid;
    }

    public String getLink()
    {
        return link;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    /**
     * Returns the boxed value, which is null when "is_end" was missing. A caller that unboxes it,
     * as in if (p.isEnd()), throws NullPointerException in that case.
     */
    public Boolean isEnd()
    {
        return isEnd;
    }

    public void setEnd(Boolean end)
    {
        isEnd = end;
    }

    public String getSign()
    {
        return sign;
    }

    public void setSign(String sign)
    {
        this.sign = sign;
    }

    public String getEndLink()
    {
        return endLink;
    }

    public void setEndLink(String endLink)
    {
        this.endLink = endLink;
    }
}
