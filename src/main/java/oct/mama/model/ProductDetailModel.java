/*
 * Extends ProductModel with a sale name, a subtitle and an ordered count. Gson fills both the
 * inherited fields and these from the same JSON object.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class ProductDetailModel extends ProductModel {


    /**
     * sale_name : string
     * sub_title : string
     * people_ordered_count :　int
     */
    @SerializedName("sale_name")
    private String saleName;

    /**
     * The sub_title key is stored as categorySubTitle, so code must read it through
     * getCategorySubTitle().
     */
    @SerializedName("sub_title")
    private String categorySubTitle;

    /**
     * Stays 0 when the key is missing, which cannot be told apart from zero orders.
     */
    @SerializedName("people_ordered_count")
    private int peopleOrderedCount;

    public String getSaleName() {
        return saleName;
    }

    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }

    public String getCategorySubTitle() {
        return categorySubTitle;
    }

    public void setCategorySubTitle(String categorySubTitle) {
        this.categorySubTitle = categorySubTitle;
    }

    public int getPeopleOrderedCount() {
        return peopleOrderedCount;
    }

    public void setPeopleOrderedCount(int peopleOrderedCount) {
        this.peopleOrderedCount = peopleOrderedCount;
    }
}
