/*
 * Reads one evaluation advertisement entry from JSON through Gson. @SerializedName maps the
 * generic keys (id, entity_id, entity_type, title, picture_uuid, quantity) onto evaluate-specific
 * field names, and the accessors only store and return those values.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.EntityType;

public class EvaluateAdvertisementActivity {
    /**
     * The JSON id lands in salesCategoryId while entity_id becomes evaluateId, so code that needs
     * the evaluation itself should read getEvaluateId.
     */
    @SerializedName("id")
    private int salesCategoryId;
    @SerializedName("entity_id")
    private int evaluateId;
    /**
     * An entity_type string matching no EntityType constant leaves this null rather than aborting
     * the parse.
     */
    @SerializedName("entity_type")
    private EntityType entityType;

    @SerializedName("title")
    private String evaluateTitle;
    @SerializedName("picture_uuid")
    private String evaluatePicture;
    @SerializedName("quantity")
    private int evaluateProductQuantity;

    public int getSalesCategoryId() {
        return salesCategoryId;
    }

    public void setSalesCategoryId(int salesCategoryId) {
        this.salesCategoryId = salesCategoryId;
    }

    public int getEvaluateId() {
        return evaluateId;
    }

    public void setEvaluateId(int evaluateId) {
        this.evaluateId = evaluateId;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }

    public String getEvaluateTitle() {
        return evaluateTitle;
    }

    public void setEvaluateTitle(String evaluateTitle) {
        this.evaluateTitle = evaluateTitle;
    }

    public String getEvaluatePicture() {
        return evaluatePicture;
    }

    public void setEvaluatePicture(String evaluatePicture) {
        this.evaluatePicture = evaluatePicture;
    }

    public int getEvaluateProductQuantity() {
        return evaluateProductQuantity;
    }

    public void setEvaluateProductQuantity(int evaluateProductQuantity) {
        this.evaluateProductQuantity = evaluateProductQuantity;
    }
}
