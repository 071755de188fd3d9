package oct.mama.model;

import com.google.gson.annotations.SerializedName;

/**
 * Hobby model.
 *
 */
public class HobbyModel {
    /**
     * 兴趣.
     */
    @SerializedName("hobby")
    private String hobby;

    /**
     * 兴趣分组.
     */
    @SerializedName("inner")
    private int inner;

    /**
     * Get 兴趣.
     *
     * @return 兴趣
     */
    public String getHobby() {
        // Null when hobby is absent.
        return hobby;
    }

    /**
     * Set 兴趣.
     *
     * @param hobby 兴趣
     */
    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    /**
     * Get 兴趣分组.
     *
     * @return 兴趣分组
     */
    public int getInner() {
        // From the inner key, an int group; a missing key leaves 0.
        return inner;
    }

    /**
     * Set 兴趣分组.
     *
     * @param inner 兴趣分组
     */
    public void setInner(int inner) {
        this.inner = inner;
    }
}
