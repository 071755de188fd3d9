/*
 * Gson-mapped reply with three strings read from "page_title", "page_pic" and "page_url"; each
 * stays null when its key is absent, and the getters and setters only pass the values through.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

public class GetPageInfoByCodeResult extends GenericResult {

    @SerializedName("page_title")
    private String pageTitle;

    @SerializedName("page_pic")
    private String pagePic;

    @SerializedName("page_url")
    private String pageUrl;

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPagePic() {
        return pagePic;
    }

    public void setPagePic(String pagePic) {
        this.pagePic = pagePic;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
