/*
 * Shows recommended groups as list rows built from the RecommendationGroupModel items the
 * ArrayAdapter holds. Each row is inflated once, and its views are cached in a
 * RecommendationViewHolder stored as the view's tag. Later calls reuse that holder and only rebind
 * the avatar, member count, name and description. Avatar images are loaded asynchronously through
 * the shared ImageLoader with the group-avatar display options.
 */
package oct.mama.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.model.RecommendationGroupModel;
import oct.mama.utils.PictureUtils;

public class GPSRecommendationAdapter extends ArrayAdapter<RecommendationGroupModel> {
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private LayoutInflater inflater;

    public GPSRecommendationAdapter(Context context) {
        super(context, R.layout.item_gps_recommendation_group);
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        options = PictureUtils.getAvatarGroupDisplayOption();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        RecommendationViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gps_recommendation_group, viewGroup, false);
            // The views are looked up only here, at inflation time, so rebinding a reused row
            // needs no view searches.
            holder = new RecommendationViewHolder(this);
            holder.groupAvatar = (RoundedImageView) convertView.findViewById(R.id.iv_group_avatar);
            holder.groupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.memberCount = (TextView) convertView.findViewById(R.id.tv_member_count);
            holder.des = (TextView) convertView.findViewById(R.id.tv_des);
            holder.contactName = (TextView) convertView.findViewById(R.id.tv_contact_name);
            // This view is hidden once at creation and never touched again, so it stays hidden on
            // reused rows.
            holder.contactName.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (RecommendationViewHolder) convertView.getTag();
        }
        RecommendationGroupModel model = getItem(i);
        // With no avatar id the empty-uri image is shown, so a reused row drops the image it showed before.
        if (!TextUtils.isEmpty(model.getGroupAvatar())) {
            imageLoader.displayImage(PictureUtils.getPictureAccessUrl(model.getGroupAvatar(), PictureSize.MINI),
                    holder.groupAvatar, options);
        } else {
            imageLoader.displayImage(null, holder.groupAvatar, options);
        }
        // The count is passed as a string so MessageFormat inserts it as-is and applies no number
        // formatting, such as grouping separators, to it.
        holder.memberCount.setText(MessageFormat.format(getContext().getString(R.string.create_group_member),
                String.valueOf(model.getMemberCount())));
        holder.groupName.setText(model.getGroupName());

        if (!TextUtils.isEmpty(model.getDescription())) {
            holder.des.setText(MessageFormat.format(getContext().getString(R.string.group_qr_code_detail),
                    model.getDescription()));
        } else {
            // Clearing the text stops a reused row from keeping the previous group's description.
            holder.des.setText("");
        }
        return convertView;
    }
}
