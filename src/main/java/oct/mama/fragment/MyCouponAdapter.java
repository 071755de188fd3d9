/*
 * Binds the fragment's coupon list into rows and styles each row by the fragment's status code. It
 * also runs a staggered slide-in for the first rows drawn after a clear. The fragment fills it
 * through clear and addAll. The view holder reads userCouponModels and fragment directly to handle
 * button taps and to remove acquired coupons.
 */
package oct.mama.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.model.UserCouponModel;
import oct.mama.utils.DateUtils;

public class MyCouponAdapter extends RecyclerView.Adapter<MyCouponViewHolder> {
    final CouponFragment fragment;
    private LayoutInflater inflater;
    private int yellow, grey, black;
    List<UserCouponModel> userCouponModels;
    /**
     * Highest position already animated. Rows at or below it are not animated again when scrolling
     * back.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Becomes true when any entry animation ends. After that no further rows animate until clear
     * resets it.
     */
    boolean isFirstPageLoadFinish = false;

    public MyCouponAdapter(CouponFragment fragment, Context context) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        // Colours are resolved once here rather than on every bind.
        yellow = context.getResources().getColor(R.color.yellow);
        grey = context.getResources().getColor(R.color.grey);
        black = context.getResources().getColor(R.color.black);
        userCouponModels = new ArrayList<>();
    }

    public void addAll(List<UserCouponModel> list) {
        userCouponModels.addAll(list);
        // notifyDataSetChanged rebinds every visible row, not only the appended ones.
        notifyDataSetChanged();
    }

    public void clear() {
        userCouponModels.clear();
        notifyDataSetChanged();
        // Resetting both fields lets the next set of rows animate in again.
        isFirstPageLoadFinish = false;
        lastAnimatedPosition = -1;
    }

    @Override
    public MyCouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyCouponViewHolder(this, inflater.inflate(R.layout.item_myteam, parent, false));
    }

    private void runEnterAnimation(View itemView, int position) {
        if (!isFirstPageLoadFinish) {
            if (position > lastAnimatedPosition) {
                lastAnimatedPosition = position;
                itemView.setTranslationY(-50);
                itemView.setAlpha(0);
                // Each row slides 50 pixels down into place while fading in, delayed 40 ms per
                // position. Position 5, for example, starts after 200 ms and runs for 100 ms.
                itemView.animate()
                        .translationY(0).alpha(1)
                        .setStartDelay(position * 40)
                        .setInterpolator(new DecelerateInterpolator(2))
                        .setDuration(100)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                isFirstPageLoadFinish = true;
                            }
                        })
                        .start();
            }
        }
    }

    @Override
    public void onBindViewHolder(MyCouponViewHolder vh, int position) {
        runEnterAnimation(vh.itemView, position);
        UserCouponModel userCouponModel = userCouponModels.get(position);
        // Holders are recycled, so each status branch sets every style it uses. A status outside 0
        // to 3 leaves the previous row's styling and time text in place.
        switch (fragment.status) {
            case 0:
                vh.time.setText(MessageFormat.format(fragment.getString(R.string.coupon_expired_time1),
                        DateUtils.formatTime("yyyy-MM-dd", userCouponModel.getExpireTime() - 1)));
                vh.button.setText(R.string.get_now_text);
                vh.button.setVisibility(View.VISIBLE);
                vh.name.setTextColor(black);
                vh.time.setTextColor(black);
                vh.range.setTextColor(black);
                vh.bg.setBackgroundColor(yellow);
                vh.tag.setVisibility(View.GONE);
                break;
            case 1:
                vh.time.setText(MessageFormat.format(fragment.getString(R.string.coupon_expired_time2),
                        DateUtils.formatTime("yyyy-MM-dd", userCouponModel.getValidStartTime()), DateUtils.formatTime("yyyy-MM-dd", userCouponModel.getValidEndTime() - 1)));
                vh.button.setText(R.string.my_point4);
                vh.button.setVisibility(View.VISIBLE);
                vh.name.setTextColor(black);
                vh.time.setTextColor(black);
                vh.range.setTextColor(black);
                vh.bg.setBackgroundColor(yellow);
                vh.tag.setVisibility(View.GONE);
                break;
            case 2:
                // Used and expired coupons get no action button; the two differ only in the status
                // image.
                vh.button.setVisibility(View.GONE);
                vh.time.setText(MessageFormat.format(fragment.getString(R.string.coupon_expired_time2),
                        DateUtils.formatTime("yyyy-MM-dd", userCouponModel.getValidStartTime()), DateUtils.formatTime("yyyy-MM-dd", userCouponModel.getValidEndTime() - 1)));
                vh.name.setTextColor(grey);
                vh.time.setTextColor(grey);
                vh.range.setTextColor(grey);
                vh.bg.setBackgroundColor(grey);
                vh.tag.setVisibility(View.VISIBLE);
                vh.tag.setImageResource(R.drawable.coupon_status_1);
                break;
            case 3:
                vh.button.setVisibility(View.GONE);
                vh.time.setText(MessageFormat.format(fragment.getString(R.string.coupon_expired_time2),
                        DateUtils.formatTime("yyyy-MM-dd", userCouponModel.getValidStartTime()), DateUtils.formatTime("yyyy-MM-dd", userCouponModel.getValidEndTime() - 1)));
                vh.name.setTextColor(grey);
                vh.time.setTextColor(grey);
                vh.range.setTextColor(grey);
                vh.bg.setBackgroundColor(grey);
                vh.tag.setVisibility(View.VISIBLE);
                vh.tag.setImageResource(R.drawable.coupon_status_2);
                break;
        }
        vh.name.setText(userCouponModel.getCouponName());
        // The minimum order line appears only for a positive amount.
        if (userCouponModel.getMinOrderAmount() > 0) {
            vh.minAmount.setVisibility(View.VISIBLE);
            vh.minAmount.setText(MessageFormat.format(fragment.getString(R.string.min_amount), userCouponModel.getMinOrderAmount()));
        } else vh.minAmount.setVisibility(View.GONE);
        // TextUtils.isEmpty treats both null and empty intro text as empty.
        if (TextUtils.isEmpty(userCouponModel.getIntro())) vh.range.setVisibility(View.GONE);
        else {
            vh.range.setVisibility(View.VISIBLE);
            vh.range.setText(userCouponModel.getIntro());
        }
        // String.valueOf avoids the number grouping MessageFormat would apply to the amount.
        vh.amount.setText(String.valueOf(userCouponModel.getAmount()));
    }

    @Override
    public int getItemCount() {
        return userCouponModels.size();
    }
}
