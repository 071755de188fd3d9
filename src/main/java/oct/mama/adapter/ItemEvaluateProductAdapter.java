/*
 * Shows product thumbnails with exactly one selected item drawn enlarged, with a pink border and a
 * visible arrow. The selection lives in mCurrentPosition. A tap on another item rebinds the old
 * and new rows and reports the new position and product id to the listener. Binding calls scaleUp
 * or scaleDown depending on whether the row is the selected one. Data is appended with addAll and
 * emptied with clear.
 */
package oct.mama.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.model.EvaluateProductsModel;
import oct.mama.utils.PictureUtils;

public class ItemEvaluateProductAdapter extends RecyclerView.Adapter<ItemEvaluateProductAdapter.ViewHolder> {
    Drawable mWhiteDrawable;
    Drawable mPinkDrawable;
    List<EvaluateProductsModel> list = new ArrayList<>();
    /**
     * Starts at 0, so the first item is selected by default. clear and addAll leave it unchanged.
     */
    int mCurrentPosition = 0;

    OnCheckChangeListener onCheckChangeListener;

    public interface OnCheckChangeListener {
        void onCheckChange(int position, int id);
    }

    public ItemEvaluateProductAdapter(Context context) {
        this.mPinkDrawable = ContextCompat.getDrawable(context, R.drawable.round_rect_pink_border);
        this.mWhiteDrawable = ContextCompat.getDrawable(context, R.drawable.round_rect_white_border);
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.onCheckChangeListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate_product_img, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The stored picture uuid is turned into a MINI-size access URL for the thumbnail.
        holder.img.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(list.get(position).getPictureUuid(), PictureSize.MINI)));

        // A recycled holder may still be enlarged from an earlier row, so each bind sets the state
        // explicitly in one direction or the other.
        if (position == mCurrentPosition) {
            holder.scaleUp();
        } else {
            holder.scaleDown();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ItemEvaluateProductAdapter adapter;

        SimpleDraweeView img;
        ImageView arrImg;
        View bgImg;
        /**
         * Lets scaleDown return early for a holder that was never enlarged.
         */
        private boolean isScaledUp = false;

        public ViewHolder(ItemEvaluateProductAdapter adapter, View itemView) {
            super(itemView);

            this.adapter = adapter;
            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
            arrImg = (ImageView) itemView.findViewById(R.id.arr_img);
            bgImg = itemView.findViewById(R.id.bg_img);

            bgImg.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            // Tapping the already selected item does nothing and fires no callback. The old row is
            // notified before the index changes so that it rebinds scaled down.
            if (adapter.mCurrentPosition != getAdapterPosition()) {
                adapter.notifyItemChanged(adapter.mCurrentPosition);
                adapter.mCurrentPosition = getAdapterPosition();
                adapter.notifyItemChanged(adapter.mCurrentPosition);
                if (adapter.onCheckChangeListener != null) {
                    adapter.onCheckChangeListener.onCheckChange(adapter.mCurrentPosition, adapter.list.get(adapter.mCurrentPosition).getEvaluateProductId());
                }
            }
        }

        /**
         * Enlarges the background by 10% and switches to the pink border.
         */
        public void scaleUp() {
            bgImg.setScaleY(1.1f);
            bgImg.setScaleX(1.1f);
            isScaledUp = true;
            bgImg.setBackgroundDrawable(adapter.mPinkDrawable);

            // Keeps the selection in step with this holder's position when RecyclerView knows it.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                adapter.mCurrentPosition = getAdapterPosition();
            }
            arrImg.setVisibility(View.VISIBLE);
        }

        public void scaleDown() {
            if (!isScaledUp) return;

            bgImg.setScaleY(1.0f);
            bgImg.setScaleX(1.0f);
            isScaledUp = false;
            bgImg.setBackgroundDrawable(adapter.mWhiteDrawable);

            arrImg.setVisibility(View.GONE);
        }
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends and does not replace. A null or empty list is ignored without a refresh.
     */
    public void addAll(List<EvaluateProductsModel> list) {
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }
}
