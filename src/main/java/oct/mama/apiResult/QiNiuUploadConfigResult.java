/*
 * Carries upload settings for the Qiniu SDK: a token from "token", a list of ids from "uuids", an
 * "expire_time" number and an "upload_host" string.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QiNiuUploadConfigResult
    extends GenericResult {

  @SerializedName("token")
  private String qiNiuToken;
  @SerializedName("uuids")
  private List<String> uuids;
  @SerializedName("expire_time")
  private long expireTime;
  @SerializedName("upload_host")
  private String uploadHost;

  public String getQiNiuToken() {
    return qiNiuToken;
  }

  public void setQiNiuToken(String qiNiuToken) {
    this.qiNiuToken = qiNiuToken;
  }

  public List<String> getUuids() {
    return uuids;
  }

  public void setUuids(List<String> uuids) {
    this.uuids = uuids;
  }

  public long getExpireTime() {
    return expireTime;
  }

  public void setExpireTime(long expireTime) {
    this.expireTime = expireTime;
  }

  /** Where the SDK uploads; empty means Qiniu's own hosts. */
  public String getUploadHost() {
    // Gson assigns uploadHost by reflection, so the field is filled from "upload_host" even though
    // the class has no setter for it.
    return uploadHost;
  }

}
