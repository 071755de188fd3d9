/*
 * Holds one shipment of an order as parsed by Gson. Each field is filled from the JSON key named
 * in its @SerializedName, so the Java names can change without touching the wire format. Ids and
 * times are primitives, so a key missing from the JSON leaves 0 in them. The strings and the four
 * lists stay null when absent, so callers must check them before iterating. Entries under
 * package_details and express_info become PackageDetailModel and ExpressInfoModel objects in the
 * same Gson pass.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

//物流信息
public class PackageModel {

    @SerializedName("id")
    private int id;

    /**
     * Order id kept apart from the package's own id above, so one order can be matched to several
     * packages by this value.
     */
    @SerializedName("order_id")
    private int orderId;

    //订单编号
    @SerializedName("deliver_order_number")
    private List<String> deliverOrderNumber;

    /**
     * A list rather than a single string, so one package can carry several addresses, kept in the
     * order of the JSON array.
     */
    @SerializedName("express_address")
    private List<String> expressAddress;

    @SerializedName("deliver_by")
    private String deliverBy;

    /**
     * The warehouse key is stored as wareHouse, and the accessors follow that Java spelling rather
     * than the key.
     */
    @SerializedName("warehouse")
    private String wareHouse;

    /**
     * Kept as a long with no unit conversion, so whatever epoch unit the server sends passes
     * through unchanged; create_time below is handled the same way.
     */
    @SerializedName("deliver_time")
    private long deliverTime;

    @SerializedName("create_time")
    private long createTime;

    @SerializedName("memo")
    private String memo;

    //packageDetail
    @SerializedName("package_details")
    private List<PackageDetailModel> packageDetails;

    //物流信息
    @SerializedName("express_info")
    private List<ExpressInfoModel> expressInfoModels;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to or removing from it changes
     * this model.
     */
    public List<String> getDeliverOrderNumber() {
        return deliverOrderNumber;
    }

    public void setDeliverOrderNumber(List<String> deliverOrderNumber) {
        this.deliverOrderNumber = deliverOrderNumber;
    }

    public List<String> getExpressAddress() {
        return expressAddress;
    }

    public void setExpressAddress(List<String> expressAddress) {
        this.expressAddress = expressAddress;
    }

    public String getDeliverBy() {
        return deliverBy;
    }

    public void setDeliverBy(String deliverBy) {
        this.deliverBy = deliverBy;
    }

    public String getWareHouse() {
        return wareHouse;
    }

    public void setWareHouse(String wareHouse) {
        this.wareHouse = wareHouse;
    }

    public long getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(long deliverTime) {
        this.deliverTime = deliverTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public List<PackageDetailModel> getPackageDetails() {
        return packageDetails;
    }

    public void setPackageDetails(List<PackageDetailModel> packageDetails) {
        this.packageDetails = packageDetails;
    }

    public List<ExpressInfoModel> getExpressInfoModels() {
        return expressInfoModels;
    }

    public void setExpressInfoModels(List<ExpressInfoModel> expressInfoModels) {
        this.expressInfoModels = expressInfoModels;
    }
}
