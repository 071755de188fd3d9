package oct.mama.model;

import com.google.gson.annotations.SerializedName;

/**
 * One block of structured page content: a text paragraph or a picture.
 */
public class H5StructContentModel {

    /**
     * type is the raw string naming the block's kind; content is read according to it.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("content")
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
