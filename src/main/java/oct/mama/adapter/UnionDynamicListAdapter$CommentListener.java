/*
 * Callback for passing a comment reply request to the list's owner, with the comment adapter, item
 * model and row holder involved.
 */
package oct.mama.adapter;

import android.view.View;

import oct.mama.model.UnionDynamicItemModel;

public interface UnionDynamicListAdapter$CommentListener {
    void replyComment(int i, View view, UnionDynamicCommentAdapter unionDynamicCommentAdapter, UnionDynamicItemModel unionDynamicItemModel, UnionDynamicListAdapter$ItemViewHolder itemViewHolder);
}
