/*
 * Holds the row views that GPSRecommendationAdapter looks up once per inflated row and stores as
 * that row's tag for reuse.
 */
package oct.mama.adapter;

import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

class RecommendationViewHolder {
    RoundedImageView groupAvatar;
    TextView groupName;
    TextView memberCount;
    TextView contactName;
    TextView des;

    final GPSRecommendationAdapter adapter;

    RecommendationViewHolder(GPSRecommendationAdapter adapter) {
        this.adapter = adapter;
    }
}
