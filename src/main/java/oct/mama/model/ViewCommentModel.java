/*
 * Groups a comment thread as one root item and a list of child items, which Gson fills from the
 * keys root and children.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewCommentModel {

    @SerializedName("root")
    private ViewCommentItemModel root;

    /**
     * Null when the JSON has no children key; an empty array gives an empty list.
     */
    @SerializedName("children")
    private List<ViewCommentItemModel> children;


    public ViewCommentItemModel getRoot() {
        return root;
    }

    public void setRoot(ViewCommentItemModel root) {
        this.root = root;
    }

    public List<ViewCommentItemModel> getChildren() {
        return children;
    }

    public void setChildren(List<ViewCommentItemModel> children) {
        this.children = children;
    }
}
