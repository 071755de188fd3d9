/*
 * Holds one product as Gson parses it: an id, a name, a price, the bn string, a current-group
 * marker, a BusinessType, a picture uuid and an ordered count, each set from its annotated key.
 * The accessors only get and set. Absent keys leave numbers at 0 and the strings and enum at null.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.BusinessType;

public class MallProductModel  {
    @SerializedName("product_id")
    private int productId;

    @SerializedName("name")
    private String name;

    /**
     * A double, so amounts are binary floating point; for example, 0.1 plus 0.2 gives
     * 0.30000000000000004.
     */
    @SerializedName("sales_price")
    private double sales_price;

    @SerializedName("bn")
    private String bn;

    /**
     * An int rather than a boolean, so readers compare numbers. Gson cannot read a JSON true or
     * false into it.
     */
    @SerializedName("is_current_group")
    private int isCurrentGroup;

    @SerializedName("business_type")
    private BusinessType businessType;

    /**
     * Read from picture_uuid, though the field and accessors call it only uuid.
     */
    @SerializedName("picture_uuid")
    private String uuid;

    @SerializedName("people_ordered_count")
    private int peopleOrderedCount;

    public int getIsCurrentGroup() {
        return isCurrentGroup;
    }

    public void setIsCurrentGroup(int isCurrentGroup) {
        this.isCurrentGroup = isCurrentGroup;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getPeopleOrderedCount() {
        return peopleOrderedCount;
    }

    public void setPeopleOrderedCount(int peopleOrderedCount) {
        this.peopleOrderedCount = peopleOrderedCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getSales_price() {
        return sales_price;
    }

    public void setSales_price(double sales_price) {
        this.sales_price = sales_price;
    }

    public String getBn() {
        return bn;
    }

    public void setBn(String bn) {
        this.bn = bn;
    }

    public BusinessType getBusinessType() {
        return businessType;
    }

    public void setBusinessType(BusinessType businessType) {
        this.businessType = businessType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
