/*
 * Binds comment threads into list rows. Each ViewCommentModel has a root comment whose avatar,
 * level badge, name, group, time and linked text are shown. When the adapter is built with child
 * comments enabled, the row also shows the replies in a nested ReplyCommentAdapter and up to nine
 * pictures in three rows of three. Rows reuse a ViewHolder kept in the view tag. The holder also
 * handles picture taps: knowing its row's position, it opens the Gallery activity with all root
 * pictures and the tapped index. updateUserLevel rewrites the level on the current user's root
 * comments and refreshes the list.
 */
package oct.mama.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.Gallery;
import oct.mama.dataType.PictureSize;
import oct.mama.globalVar.MMContext;
import oct.mama.model.GalleryItemModel;
import oct.mama.model.ViewCommentItemModel;
import oct.mama.model.ViewCommentModel;
import oct.mama.utils.CoolNameByLevelUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.widget.LinkedTextView;

public class UserCommentAdapter extends ArrayAdapter<ViewCommentModel> {

    Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private CoolNameByLevelUtils mCoolNameByLevelUtils;
    /**
     * Fixed at construction. When false, the reply list and picture rows are never looked up or
     * bound, so those holder fields stay null.
     */
    private boolean haveChildComment;
    /**
     * Supplies the current user id that updateUserLevel compares against.
     */
    private MMContext mmContext;

    public UserCommentAdapter(Context context, boolean haveChlidComment) {
        super(context, R.layout.list_item_comment);
        this.context = context;
        mmContext = MMContext.context();
        imageLoader = ImageLoader.getInstance();
        options = PictureUtils.getAvatarUserDisplayOption();
        mCoolNameByLevelUtils = CoolNameByLevelUtils.getInstance();
        this.haveChildComment = haveChlidComment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled view without a holder tag is treated like a new one and re-inflated.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_item_comment, parent, false);
            // The holder keeps the adapter so its click handler can reach the context and the
            // items.
            holder = new ViewHolder(UserCommentAdapter.this);
            holder.avatar = (RoundedImageView) convertView.findViewById(R.id.list_item_comment_image_view_avatar);
            holder.userLevel = (ImageView) convertView.findViewById(R.id.user_level);
            holder.sourceName = (TextView) convertView.findViewById(R.id.list_item_comment_text_view_from_user_name);
            holder.sourceGroup = (TextView) convertView.findViewById(R.id.user_group);
            holder.time = (TextView) convertView.findViewById(R.id.list_item_comment_text_view_time);
            holder.content = (LinkedTextView) convertView.findViewById(R.id.list_item_comment_text_view_content);

            if (haveChildComment) {
                holder.referenceLayout = (LinearLayout) convertView.findViewById(R.id.list_item_comment_reference_layout);
                holder.replyList = (ListView) convertView.findViewById(R.id.list_item_comment_reference_list_view);
                holder.layout1 = convertView.findViewById(R.id.list_item_layout_picture_1);
                holder.layout2 = convertView.findViewById(R.id.list_item_layout_picture_2);
                holder.layout3 = convertView.findViewById(R.id.list_item_layout_picture_3);

                // Each inflated row gets its own reply adapter, created once here and refilled on
                // every bind.
                holder.adapter = new ReplyCommentAdapter(this.context);
                holder.replyList.setAdapter(holder.adapter);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ViewCommentItemModel comment = getItem(position).getRoot();
        imageLoader.displayImage(PictureUtils.getPictureAccessUrl(comment.getAvatarUrl(), PictureSize.MINI), holder.avatar, options);
        mCoolNameByLevelUtils.setLevelImage(holder.userLevel, comment.getUserLevel(), false);
        holder.sourceName.setText(mCoolNameByLevelUtils.getUserName(comment.getUserName(), comment.getUserLevel()));
        // The group text is cleared when absent, so a recycled row does not keep a previous
        // comment's group.
        if (!TextUtils.isEmpty(comment.getUserGroupSourceName())) {
            holder.sourceGroup.setText("(" + comment.getUserGroupSourceName() + ")");
        } else {
            holder.sourceGroup.setText("");
        }
        holder.time.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", comment.getPublishTime()));
        holder.content.setText(oct.mama.utils.TextUtils.activeLink(comment.getContent()));
        if (haveChildComment) {
            // Replies are shown whenever the children list is not null, so an empty list still
            // shows the section. The reply adapter is cleared before adding, so a recycled row
            // does not mix in earlier replies.
            holder.referenceLayout.setVisibility(View.GONE);
            if (getItem(position).getChildren() != null) {
                holder.adapter.clear();
                holder.referenceLayout.setVisibility(View.VISIBLE);
                holder.adapter.setRootParameter(comment.getFromUser());
                holder.adapter.addAll(getItem(position).getChildren());
            } else {
                holder.referenceLayout.setVisibility(View.GONE);
            }
            // Stores the position for the holder's picture click, which reads the item at click
            // time.
            holder.setPosition(position);
            // All nine slots are hidden first, so a recycled row shows only this comment's
            // pictures.
            hideAllPicture(holder);
            if (comment.getPictures() != null && comment.getPictures().size() != 0) {
                List<String> list = comment.getPictures();
                // Picture j goes to row j / 3 and slot j % 3; for example, picture 4 goes to the
                // second row's image_view_2. Pictures after the ninth match no case and are not
                // shown.
                for (int j = 0; j < list.size(); j++) {
                    switch (j) {
                        case 0: {
                            loadPicture(list.get(j), holder.layout1, R.id.image_view_1, holder);
                        }
                        break;
                        case 1: {
                            loadPicture(list.get(j), holder.layout1, R.id.image_view_2, holder);
                        }
                        break;
                        case 2: {
                            loadPicture(list.get(j), holder.layout1, R.id.image_view_3, holder);
                        }
                        break;
                        case 3: {
                            loadPicture(list.get(j), holder.layout2, R.id.image_view_1, holder);
                        }
                        break;
                        case 4: {
                            loadPicture(list.get(j), holder.layout2, R.id.image_view_2, holder);
                        }
                        break;
                        case 5: {
                            loadPicture(list.get(j), holder.layout2, R.id.image_view_3, holder);
                        }
                        break;
                        case 6: {
                            loadPicture(list.get(j), holder.layout3, R.id.image_view_1, holder);
                        }
                        break;
                        case 7: {
                            loadPicture(list.get(j), holder.layout3, R.id.image_view_2, holder);
                        }
                        break;
                        case 8: {
                            loadPicture(list.get(j), holder.layout3, R.id.image_view_3, holder);
                        }
                        break;
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Makes the slot visible, routes its click to the row's holder, and loads the small-size
     * picture into it.
     */
    private void loadPicture(String picture, View layout, int imageViewLayoutId, ViewHolder holder) {
        ImageView imageView = (ImageView) layout.findViewById(imageViewLayoutId);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(holder);
        imageLoader.displayImage(PictureUtils.getPictureAccessUrl(picture, PictureSize.SMALL), imageView);
    }

    private void hideAllPicture(ViewHolder holder) {
        hideLayoutPicture(holder.layout1);
        hideLayoutPicture(holder.layout2);
        hideLayoutPicture(holder.layout3);
    }

    private void hideLayoutPicture(View layout) {
        layout.findViewById(R.id.image_view_1).setVisibility(View.GONE);
        layout.findViewById(R.id.image_view_2).setVisibility(View.GONE);
        layout.findViewById(R.id.image_view_3).setVisibility(View.GONE);
    }

    /**
     * Only root comments whose sender equals the current user id get the new level; replies are
     * untouched. notifyDataSetChanged then redraws the badges and names, which depend on the
     * level.
     */
    public void updateUserLevel(int userLevel) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getRoot().getFromUser() == mmContext.getUserId()) {
                getItem(i).getRoot().setUserLevel(userLevel);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views and handles picture taps. position is the adapter index last
     * bound into this row.
     */
    private static class ViewHolder implements View.OnClickListener {
        RoundedImageView avatar;
        ImageView userLevel;
        TextView sourceName;
        TextView sourceGroup;
        TextView time;
        LinkedTextView content;
        LinearLayout referenceLayout;
        ListView replyList;
        ReplyCommentAdapter adapter;
        View layout3;
        View layout1;
        View layout2;
        private int position;
        final UserCommentAdapter owner;

        ViewHolder(UserCommentAdapter owner) {
            this.owner = owner;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The index is three times the row plus the slot, matching the order in which getView
            // filled the slots. For example, a tap on image_view_3 in the second row gives 3 + 2 =
            // 5. An unknown parent leaves it at 0.
            int layoutIndex = 0;
            View parentLayout = (View) v.getParent();
            switch (parentLayout.getId()) {
                case R.id.list_item_layout_picture_1: {
                    layoutIndex = getIndexFromPosition(v.getId());
                }
                break;
                case R.id.list_item_layout_picture_2: {
                    layoutIndex = 3 + getIndexFromPosition(v.getId());
                }
                break;
                case R.id.list_item_layout_picture_3: {
                    layoutIndex = 6 + getIndexFromPosition(v.getId());
                }
                break;
            }
            Intent gallery = new Intent(owner.context, Gallery.class);
            gallery.putExtra("index", layoutIndex);

            // The gallery gets every picture of the root comment, each as a small thumbnail and a
            // large version, so the index points into this same list.
            ArrayList<GalleryItemModel> items = new ArrayList<GalleryItemModel>();
            for (String picture : owner.getItem(position).getRoot().getPictures()) {
                GalleryItemModel model = new GalleryItemModel();
                model.setThumbUrl(PictureUtils.getPictureAccessUrl(picture, PictureSize.SMALL));
                model.setPictureUrl(PictureUtils.getPictureAccessUrl(picture, PictureSize.LARGE));
                items.add(model);
            }

            gallery.putParcelableArrayListExtra("image_models", items);

            owner.context.startActivity(gallery);
        }

        /**
         * Maps a slot id to its column, 0 to 2; any other id gives 0.
         */
        private int getIndexFromPosition(int id) {
            int ret = 0;
            switch (id) {
                case R.id.image_view_1: {
                    ret = 0;
                }
                break;
                case R.id.image_view_2: {
                    ret = 1;
                }
                break;
                case R.id.image_view_3: {
                    ret = 2;
                }
                break;
            }
            return ret;
        }
    }

}
