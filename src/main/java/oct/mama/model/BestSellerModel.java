/*
 * Groups best-seller products under a group name with a start and an end time, all filled by Gson
 * from JSON. The products themselves are kept as BestSellerItemModel entries.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BestSellerModel {

    @SerializedName("group_name")
    private String groupName;

    /**
     * Start and end are strings here, so this class does no parsing or comparing of times.
     */
    @SerializedName("start_time")
    private String startTime;

    @SerializedName("end_time")
    private String endTime;

    /**
     * Null when the products key is absent.
     */
    @SerializedName("products")
    private List<BestSellerItemModel> products;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<BestSellerItemModel> getProducts() {
        return products;
    }

    public void setProducts(List<BestSellerItemModel> products) {
        this.products = products;
    }
}
