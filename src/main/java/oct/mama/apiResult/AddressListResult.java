/*
 * Gson result for one page of addresses, with a flag for whether more follow.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.AddressModel;

public class AddressListResult extends GenericResult {

    @SerializedName("addresses")
    private List<AddressModel> addresses;

    @SerializedName("has_next")
    private boolean hasNext;

    public List<AddressModel> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<AddressModel> addresses) {
        this.addresses = addresses;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
