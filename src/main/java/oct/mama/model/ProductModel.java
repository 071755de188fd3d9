/*
 * Describes a product as sent in JSON: Gson copies each key named by @SerializedName into the
 * matching private field. The getters and setters only read and write those fields, with no
 * checks. Subclasses such as ProductDetailModel inherit these fields, and Gson fills them when it
 * parses the subclass too. Since every field is annotated, fields can be renamed while the key
 * stays fixed, but changing an annotation string changes which key is read. Primitives hold 0 or
 * false when a key is absent, and object fields hold null.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import oct.mama.dataType.BusinessType;

public class ProductModel {


    /**
     * id : int
     * name : string
     * bn : string
     * is_style : boolean
     * style_product : int
     * base_price : float
     * base_credit_return : int
     * member_price : float
     * member_credit_return : int
     * class_id : int
     * brand_id : int
     * supplier_id : int
     * status : boolean
     * prodate : date
     * uptime : date
     * description : string
     * invoice_content_lookup_code : string
     * weight : float
     * market_price : float
     * sales_price : float
     * deliver_fee : float
     * thumb_image : string
     * self_support : boolean
     * purchase_url : string
     * business_type : string
     * tax_rate : float
     * place_of_origin : string
     * attention : string
     */

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * Kept as the raw string the server sends; nothing here parses or validates it.
     */
    @SerializedName("bn")
    private String bn;

    @SerializedName("is_style")
    private boolean isStyle;

    /**
     * A plain int that is 0 both when the key is absent and when the server sends 0, so those two
     * cases cannot be told apart here.
     */
    @SerializedName("style_product")
    private int styleProduct;

    /**
     * Base and member prices sit beside their credit returns. The prices are floats of about seven
     * significant digits, while the credit returns are whole ints.
     */
    @SerializedName("base_price")
    private float basePrice;

    @SerializedName("base_credit_return")
    private int baseCreditReturn;

    @SerializedName("member_price")
    private float memberPrice;

    @SerializedName("member_credit_return")
    private int memberCreditReturn;

    @SerializedName("class_id")
    private int classId;

    @SerializedName("brand_id")
    private int brandId;

    @SerializedName("supplier_id")
    private int supplierId;

    /**
     * The JSON key status is stored under isErpLocked and read through isErpLocked(), so the Java
     * name does not match the key. Search for status when tracing server data.
     */
    @SerializedName("status")
    private boolean isErpLocked;

    /**
     * prodate and uptime become java.util.Date objects, so the incoming values must be in a form
     * that the Gson instance's Date handling accepts, or parsing throws.
     */
    @SerializedName("prodate")
    private Date proDate;

    @SerializedName("uptime")
    private Date upTime;

    @SerializedName("description")
    private String description;

    @SerializedName("invoice_content_lookup_code")
    private String invoiceContentLookupCode;

    @SerializedName("weight")
    private float weight;

    /**
     * Market, sales and base prices are separate values, and none is computed from another in this
     * class.
     */
    @SerializedName("market_price")
    private float marketPrice;

    @SerializedName("sales_price")
    private float salesPrice;

    /**
     * The fee is a field of its own; nothing here adds it to any price.
     */
    @SerializedName("deliver_fee")
    private float deliverFee;

    @SerializedName("thumb_image")
    private String thumbImage;

    @SerializedName("self_support")
    private boolean selfSupport;

    @SerializedName("purchase_url")
    private String purchaseUrl;

    /**
     * Gson converts the business_type value into BusinessType, and the field stays null when the
     * key is absent.
     */
    @SerializedName("business_type")
    private BusinessType businessType;

    /**
     * Stored as sent; this class does not apply it to any price.
     */
    @SerializedName("tax_rate")
    private float taxRate;

    @SerializedName("place_of_origin")
    private String placeOfOrigin;

    @SerializedName("attention")
    private String attention;

    /**
     * stock_status is missing from the key list above but is read all the same. Its accessor is
     * getStockStatus() rather than an is-prefixed name.
     */
    @SerializedName("stock_status")
    private boolean stockStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBn() {
        return bn;
    }

    public void setBn(String bn) {
        this.bn = bn;
    }

    /**
     * Gson ignores these accessors, so renaming isStyle/setStyle does not affect parsing.
     */
    public boolean isStyle() {
        return isStyle;
    }

    public void setStyle(boolean style) {
        isStyle = style;
    }

    public int getStyleProduct() {
        return styleProduct;
    }

    public void setStyleProduct(int styleProduct) {
        this.styleProduct = styleProduct;
    }

    public float getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(float basePrice) {
        this.basePrice = basePrice;
    }

    public int getBaseCreditReturn() {
        return baseCreditReturn;
    }

    public void setBaseCreditReturn(int baseCreditReturn) {
        this.baseCreditReturn = baseCreditReturn;
    }

    public float getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(float memberPrice) {
        this.memberPrice = memberPrice;
    }

    public int getMemberCreditReturn() {
        return memberCreditReturn;
    }

    public void setMemberCreditReturn(int memberCreditReturn) {
        this.memberCreditReturn = memberCreditReturn;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public boolean isErpLocked() {
        return isErpLocked;
    }

    public void setErpLocked(boolean erpLocked) {
        isErpLocked = erpLocked;
    }

    /**
     * Returns the stored Date object itself, so changing it through the returned reference changes
     * this product.
     */
    public Date getProDate() {
        return proDate;
    }

    public void setProDate(Date proDate) {
        this.proDate = proDate;
    }

    public Date getUpTime() {
        return upTime;
    }

    public void setUpTime(Date upTime) {
        this.upTime = upTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInvoiceContentLookupCode() {
        return invoiceContentLookupCode;
    }

    public void setInvoiceContentLookupCode(String invoiceContentLookupCode) {
        this.invoiceContentLookupCode = invoiceContentLookupCode;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(float marketPrice) {
        this.marketPrice = marketPrice;
    }

    public float getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(float salesPrice) {
        this.salesPrice = salesPrice;
    }

    public float getDeliverFee() {
        return deliverFee;
    }

    public void setDeliverFee(float deliverFee) {
        this.deliverFee = deliverFee;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public boolean isSelfSupport() {
        return selfSupport;
    }

    public void setSelfSupport(boolean selfSupport) {
        this.selfSupport = selfSupport;
    }

    public String getPurchaseUrl() {
        return purchaseUrl;
    }

    public void setPurchaseUrl(String purchaseUrl) {
        this.purchaseUrl = purchaseUrl;
    }

    public BusinessType getBusinessType() {
        return businessType;
    }

    public void setBusinessType(BusinessType businessType) {
        this.businessType = businessType;
    }

    public float getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(float taxRate) {
        this.taxRate = taxRate;
    }

    public String getPlaceOfOrigin() {
        return placeOfOrigin;
    }

    public void setPlaceOfOrigin(String placeOfOrigin) {
        this.placeOfOrigin = placeOfOrigin;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public boolean getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(boolean stockStatus) {
        this.stockStatus = stockStatus;
    }
}
