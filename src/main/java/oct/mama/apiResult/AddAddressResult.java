/*
 * Gson result for adding an address, holding the created address beside what GenericResult holds.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import oct.mama.model.AddressModel;

public class AddAddressResult extends GenericResult {

    @SerializedName("address")
    private AddressModel address;

    public AddressModel getAddress() {
        return address;
    }

    public void setAddress(AddressModel address) {
        this.address = address;
    }
}
