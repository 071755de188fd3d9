/*
 * Holds identity data read from JSON: the name on the id card, the id card number and an email
 * address.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class IdentifierInfoModel {

    /**
     * The field names spell IdCard while the JSON keys are idcard_name and idcard; the annotations
     * tie the two together.
     */
    @SerializedName("idcard_name")
    private String idCardName;

    @SerializedName("idcard")
    private String idCard;

    @SerializedName("email")
    private String email;

    public String getIdCardName() {
        return idCardName;
    }

    public void setIdCardName(String idCardName) {
        this.idCardName = idCardName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
