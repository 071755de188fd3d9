/*
 * Wraps the province list of the static address data, read from the JSON key "provinces". The
 * setter and getter store and return the same list reference without copying it.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.AddressProvinceModel;

public class StaticAddressDataResult extends GenericResult {

    /**
     * The blank line after this annotation does not detach it; it still applies to the field
     * below.
     */
    @SerializedName("provinces")

    private List<AddressProvinceModel> provinces;

    public StaticAddressDataResult() {
    }

    public List<AddressProvinceModel> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<AddressProvinceModel> provinces) {
        this.provinces = provinces;
    }
}
