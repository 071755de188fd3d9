/*
 * Extends the user summary in UserInfoModel with profile keys for verification, mobile phone,
 * gender and baby details, exchanged through Gson by their @SerializedName names. None of these
 * five keys repeats one of the parent's, so both sets bind side by side in one JSON object.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.Gender;

public class UserProfileModel extends UserInfoModel {

    @SerializedName("is_verified")
    private boolean isVerified;

    @SerializedName("mobile_phone")
    private String mobilePhone;

    @SerializedName("gender")
    private Gender gender;

    @SerializedName("baby_gender")
    private Gender babyGender;

    @SerializedName("baby_birth")
    private long babyBirth;

    /**
     * Here the getter is isVerified and the setter is setVerified, unlike UserModel's
     * getIsVerified, though both map the key is_verified.
     */
    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        this.isVerified = verified;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public Gender getBabyGender() {
        return babyGender;
    }

    public void setBabyGender(Gender babyGender) {
        this.babyGender = babyGender;
    }

    public long getBabyBirth() {
        return babyBirth;
    }

    public void setBabyBirth(long babyBirth) {
        this.babyBirth = babyBirth;
    }
}
