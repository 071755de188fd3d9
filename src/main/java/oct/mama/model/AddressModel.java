/*
 * An address record with contact name, mobile, province, city, district, description and a default
 * flag, mapped from snake_case JSON keys by Gson through @SerializedName. Because it extends
 * GenericResult, an address parsed from a reply also carries that class's result fields. If a key
 * is absent from the JSON, its field keeps the Java default: 0 for id, null for the strings and
 * false for the default flag.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.apiResult.GenericResult;

public class AddressModel extends GenericResult {

    @SerializedName("id")
    private int id;

    @SerializedName("contact_name")
    private String contactName;

    @SerializedName("contact_mobile")
    private String contactMobile;

    @SerializedName("province")
    private String province;

    @SerializedName("city")
    private String city;

    @SerializedName("district")
    private String district;

    @SerializedName("description")
    private String description;

    /**
     * Read through isDefault() but written through setIsDefault, which matches the field name
     * rather than the usual bean pattern.
     */
    @SerializedName("is_default")
    private boolean isDefault;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
