/*
 * Shows filter previews, each drawing the model's bitmap through its color matrix with a title,
 * and marks one as selected with a check view and raised card elevation. The selection is tracked
 * as mSelectedPosition plus mSelectedHolder, the holder currently bound to that position. A click
 * reports the old and new positions to the listener, then moves the marks straight between the two
 * holders without notifying the adapter. onBindViewHolder records the holder for the selected
 * position, and onViewRecycled forgets it so a reused view is never cleared by mistake.
 */
package oct.mama.adapter;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import oct.mama.R;
import oct.mama.model.ImageFilterModel;
import oct.mama.utils.UIUtils;

public class ImageFilterAdapter extends ArrayRecyclerAdapter<ImageFilterModel, ImageFilterAdapter.SampleViewHolder> {

    private LayoutInflater mLayoutInflater;

    /**
     * Starts at 0, so the first sample is selected until a click changes it.
     */
    int mSelectedPosition = 0;
    /**
     * Null while the selected item's view is off screen or recycled; only then is the old mark
     * left for onBindViewHolder to correct.
     */
    SampleViewHolder mSelectedHolder = null;
    OnCheckChangeListener onCheckChangeListener;

    int elevation;

    public ImageFilterAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        // Elevation of the selected card, 3dp converted to pixels.
        elevation = UIUtils.dip2px(3);
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @Override
    public SampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SampleViewHolder(this, mLayoutInflater.inflate(R.layout.item_image_filter_sample, parent, false));
    }

    @Override
    public void onBindViewHolder(SampleViewHolder holder, int position) {

        // The selection is redrawn on every bind, so a recycled holder loses any mark left from
        // its previous position.
        if (mSelectedPosition == position) {

            mSelectedHolder = holder;
            holder.mIvSelected.setVisibility(View.VISIBLE);
            holder.mCvFilterSample.setCardElevation(elevation);
        } else {

            holder.mIvSelected.setVisibility(View.GONE);
            holder.mCvFilterSample.setCardElevation(0F);
        }

        ImageFilterModel model = getItem(position);
        if (model.getBitmap() != null) {

            holder.mIvSampleImg.setImageBitmap(model.getBitmap());
            holder.mIvSampleImg.setColorFilter(new ColorMatrixColorFilter(model.getMatrix()));
        }

        holder.mTvType.setText(model.getTitle());
    }

    @Override
    public void onViewRecycled(SampleViewHolder holder) {

        // Clears the reference so that a later click does not unmark a view now showing another
        // item.
        if (holder == mSelectedHolder) {
            mSelectedHolder = null;
        }
        super.onViewRecycled(holder);
    }

    public interface OnCheckChangeListener {

        /**
         * prior is the previously selected position and current is the clicked one.
         */
        void onCheckChange(int prior, int current);
    }

    static class SampleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView mCvFilterSample;
        TextView mTvType;
        ImageView mIvSampleImg;
        View mIvSelected;


        final ImageFilterAdapter adapter;

        public SampleViewHolder(ImageFilterAdapter adapter, View itemView) {
            super(itemView);

            this.adapter = adapter;
            mCvFilterSample = (CardView) itemView.findViewById(R.id.cv_filter_sample);
            mTvType = (TextView) itemView.findViewById(R.id.tv_title);
            mIvSampleImg = (ImageView) itemView.findViewById(R.id.iv_sample_img);
            mIvSelected = itemView.findViewById(R.id.iv_selected);

            // On API 21 and above, the card receives 5dp margins on every side through new
            // RecyclerView layout params copied from its own.
            if (android.os.Build.VERSION.SDK_INT >= 21) {

                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(mCvFilterSample.getLayoutParams());
                int margin = UIUtils.dip2px(5);
                params.setMargins(margin, margin, margin, margin);
                mCvFilterSample.setLayoutParams(params);
            }

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Clicks that arrive while the holder has no adapter position, for example during
            // removal, are ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {

                // Clicking the item that is already selected does nothing and does not call the
                // listener.
                if (adapter.mSelectedPosition != getAdapterPosition()) {

                    if (adapter.onCheckChangeListener != null) {
                        // The listener runs before the selection moves, so getSelectedPosition
                        // still returns the old position during the callback.
                        adapter.onCheckChangeListener.onCheckChange(adapter.mSelectedPosition, getAdapterPosition());
                    }

                    // Unmarks the old holder in place; if it has been recycled, onBindViewHolder
                    // draws it unselected later.
                    if (adapter.mSelectedHolder != null) {
                        adapter.mSelectedHolder.mIvSelected.setVisibility(View.GONE);
                        adapter.mSelectedHolder.mCvFilterSample.setCardElevation(0F);
                    }

                    mCvFilterSample.setCardElevation(adapter.elevation);
                    mIvSelected.setVisibility(View.VISIBLE);

                    // Records the new selection so that later binds and clicks compare against it.
                    adapter.mSelectedPosition = getAdapterPosition();
                    adapter.mSelectedHolder = SampleViewHolder.this;
                }
            }
        }
    }
}
