package oct.mama.model;

import com.google.gson.a.c;

import java.util.List;

//物流信息
public class PackageModel {

    /**
     * Plain holder for one shipment of an order. Every getter returns the stored reference, so a
     * list handed out can be changed by the caller. A list that was never set is null.
     */
    @c(a = "id")
    private int id;

    @c(a = "order_id")
    private int orderId;

    //订单编号
    @c(a = "deliver_order_number")
    private List<String> deliverOrderNumber;

    /**
     * Both address and order number are lists, so a package can carry several of each. Nothing
     * here ties an entry in one list to the same position in the other.
     */
    @c(a = "express_address")
    private List<String> expressAddress;

    @c(a = "deliver_by")
    private String deliverBy;

    @c(a = "warehouse")
    private String wareHouse;

    /**
     * Both times are raw longs. This class applies no unit or time zone conversion to them.
     */
    @c(a = "deliver_time")
    private long deliverTime;

    @c(a = "create_time")
    private long createTime;

    @c(a = "memo")
    private String memo;

    //packageDetail
    @c(a = "package_details")
    private List<PackageDetailModel> packageDetails;

    //物流信息
    @c(a = "express_info")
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
