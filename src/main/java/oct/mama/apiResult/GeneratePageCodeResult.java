/*
 * Wraps the page code string read from page_code, which is null when the key is absent.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

public class GeneratePageCodeResult extends GenericResult {
    @SerializedName("page_code")
    private String pageCode;

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }
}
