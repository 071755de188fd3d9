package oct.mama.model;

import com.google.gson.annotations.SerializedName;

/**
 * IDCardModel.
 *
 */
public class IDCardModel {

    /**
     * 姓名.
     */
    @SerializedName("name")
    private String idName;

    /**
     * 身份证号.
     */
    @SerializedName("id_number")
    private String idNumber;

    /**
     * 姓名.
     */
    @SerializedName("idcard_name")
    private String idcardName;

    /**
     * 身份证号.
     */
    @SerializedName("idcard")
    private String idcard;

    /**
     * 身份证正面逻辑ID UUID.
     */
    @SerializedName("front_uuid")
    private String frontUuid;

    /**
     * 身份证反面逻辑ID UUID.
     */
    @SerializedName("obverse_uuid")
    private String obverseUuid;

    /**
     * 身份证正面小图URL.
     */
    @SerializedName("small_front_url")
    private String smallFrontUrl;

    /**
     * 身份证反面小图URL.
     */
    @SerializedName("small_obverse_url")
    private String smallObverseUrl;

    /**
     * 身份证正面大图URL.
     */
    @SerializedName("big_front_url")
    private String bigFrontUrl;

    /**
     * 身份证反面大图URL.
     */
    @SerializedName("big_obverse_url")
    private String bigObverseUrl;

    /**
     * email.
     */
    @SerializedName("email")
    private String email;

    /**
     * Get 姓名.
     *
     * @return 姓名
     */
    public String getIdName() {
        // Two name fields come from different keys: idName from name and idcardName from
        // idcard_name. Setting one never updates the other.
        return idName;
    }

    /**
     * Set 姓名.
     *
     * @param idName 姓名
     */
    public void setIdName(String idName) {
        this.idName = idName;
    }

    /**
     * Get 身份证号.
     *
     * @return 身份证号
     */
    public String getIdNumber() {
        // Likewise idNumber comes from id_number and idcard from idcard; they are kept apart.
        return idNumber;
    }

    /**
     * Set 身份证号.
     *
     * @param idNumber 身份证号
     */
    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    /**
     * Get 身份证正面逻辑ID.
     *
     * @return 身份证正面逻辑ID
     */
    public String getFrontUuid() {
        // The uuid fields hold logical ids, while the URL fields hold image addresses, with a
        // small and a big URL for each side.
        return frontUuid;
    }

    /**
     * Set 身份证正面逻辑ID(UUID).
     *
     * @param frontUuid 身份证正面逻辑ID
     */
    public void setFrontUuid(String frontUuid) {
        this.frontUuid = frontUuid;
    }

    /**
     * Get 身份证反面逻辑ID.
     *
     * @return 身份证反面逻辑ID
     */
    public String getObverseUuid() {
        // From obverse_uuid, paired with front_uuid for the other side of the card.
        return obverseUuid;
    }

    /**
     * Set 身份证反面逻辑ID(UUID).
     *
     * @param obverseUuid 身份证反面逻辑ID
     */
    public void setObverseUuid(String obverseUuid) {
        this.obverseUuid = obverseUuid;
    }

    /**
     * Get 身份证正面小图URL.
     *
     * @return 身份证正面小图URL
     */
    public String getSmallFrontUrl() {
        return smallFrontUrl;
    }

    /**
     * Set 身份证正面小图URL.
     *
     * @param smallFrontUrl 身份证正面小图URL
     */
    public void setSmallFrontUrl(String smallFrontUrl) {
        this.smallFrontUrl = smallFrontUrl;
    }

    /**
     * Get 身份证反面小图URL.
     *
     * @return 身份证反面小图URL
     */
    public String getSmallObverseUrl() {
        return smallObverseUrl;
    }

    /**
     * Set 身份证反面小图URL.
     *
     * @param smallObverseUrl 身份证反面小图URL
     */
    public void setSmallObverseUrl(String smallObverseUrl) {
        this.smallObverseUrl = smallObverseUrl;
    }

    /**
     * Get 身份证正面大图URL.
     *
     * @return 身份证正面大图URL
     */
    public String getBigFrontUrl() {
        return bigFrontUrl;
    }

    /**
     * Set 身份证正面大图URL.
     *
     * @param bigFrontUrl 身份证正面大图URL
     */
    public void setBigFrontUrl(String bigFrontUrl) {
        this.bigFrontUrl = bigFrontUrl;
    }

    /**
     * Get 身份证反面大图URL.
     *
     * @return 身份证反面大图URL
     */
    public String getBigObverseUrl() {
        return bigObverseUrl;
    }

    /**
     * Set 身份证反面大图URL.
     *
     * @param bigObverseUrl 身份证反面大图URL
     */
    public void setBigObverseUrl(String bigObverseUrl) {
        this.bigObverseUrl = bigObverseUrl;
    }

    /**
     * Get email.
     *
     * @return email
     */
    public String getEmail() {
        // Null when email is absent.
        return email;
    }

    /**
     * Set email.
     *
     * @param email email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Get idcard.
     *
     * @return idcard
     */
    public String getIdcard() {
        // From the idcard key; see idNumber for the separate id_number value.
        return idcard;
    }

    /**
     * Set idcard.
     *
     * @param idcard idcard
     */
    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    /**
     * Get idcardName.
     *
     * @return idcardName
     */
    public String getIdcardName() {
        // From idcard_name; see idName for the separate name value.
        return idcardName;
    }

    /**
     * Set idcardName.
     *
     * @param idcardName idcardName
     */
    public void setIdcardName(String idcardName) {
        this.idcardName = idcardName;
    }
}
