/*
 * Binds FiveGroupOnModel items to rows inflated from five_people_group_on_item, keeping each row's
 * child views in a ViewHolder stored as the row's tag so recycled rows skip the view lookups. Each
 * bind loads the banner image asynchronously at medium size and sets the title, the sale price and
 * a struck-through market price. Both prices get the activity's rmb string in front. The owning
 * FivePeopleGrouponActivity is kept so the holder's buy-button handler can reach the dialog field
 * it shares.
 */
package oct.mama.activity;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.model.FiveGroupOnModel;
import oct.mama.utils.PictureUtils;

class FiveGroupOnAdapter extends ArrayAdapter<FiveGroupOnModel> {
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * The owning activity: used here for the currency string and read by ViewHolder to reach the
     * shared dialog field.
     */
    final FivePeopleGrouponActivity activity;

    public FiveGroupOnAdapter(FivePeopleGrouponActivity activity, Context context) {
        super(context, R.layout.five_people_group_on_item);
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // Display options that show place_holder_bg while a banner loads.
        mDisplayImageOptions = PictureUtils.getResourceDisplayOption(R.drawable.place_holder_bg);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Only a fresh row is inflated and wired up. A recycled row brings its holder back through
        // getTag, so the findViewById lookups and listener setup run once per row view, not once
        // per bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.five_people_group_on_item, parent, false);
            viewHolder = new ViewHolder(this);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_group_title);
            viewHolder.saleText = (TextView) convertView.findViewById(R.id.tv_sale);
            viewHolder.marketText = (TextView) convertView.findViewById(R.id.tv_market_price);
            viewHolder.buyText = (TextView) convertView.findViewById(R.id.tv_buy);
            // The listener is attached once per row view because the holder's click handling does
            // not depend on which item the row currently shows.
            viewHolder.buyText.setOnClickListener(viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FiveGroupOnModel model = getItem(position);
        // The banner URL is built from the model's banner uuid at PictureSize.MEDIUM on every
        // bind, so a recycled row's image is replaced.
        imageLoader.displayImage(PictureUtils.getPictureAccessUrl(model.getBannerUuid(), PictureSize.MEDIUM
        ), viewHolder.img, mDisplayImageOptions);
        viewHolder.title.setText(model.getTitle());
        // concat appends the price directly after the currency text with no separator; a null
        // price would make concat throw a NullPointerException.
        viewHolder.saleText.setText(activity.getString(R.string.rmb).concat(model.getSalesPrice()));
        viewHolder.marketText.setText(activity.getString(R.string.rmb).concat(model.getMarketPrice()));
        // setFlags replaces all paint flags with exactly these two, so strike-through and
        // anti-aliasing are reapplied on every bind, recycled rows included.
        viewHolder.marketText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return convertView;
    }

}
