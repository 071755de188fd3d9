/*
 * Base RecyclerView adapter that keeps its items in one list and, when animate is set, runs an
 * entry animation during binding. Subclasses create and bind holders, and they need
 * super.onBindViewHolder for the animation to play. addAll appends and notifies only the inserted
 * range. clear empties the list and resets the animation state, so the next page animates again.
 */
package oct.mama.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 持有一个数据列表的 RecyclerView 适配器基类。
 * animate 为 true 时，第一页的条目依次淡入上移；任一条动画结束后不再播放，clear 后重新开始。
 */
public abstract class ArrayRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<T> mItems = new ArrayList<>();
    private final boolean animate;
    /** 已播放过入场动画的最大位置，-1 表示还没有 */
    protected int lastAnimatedPosition = -1;
    /** 第一页入场动画是否已结束 */
    protected boolean isFirstPageLoadFinish = false;

    public ArrayRecyclerAdapter() {
        this(true);
    }

    public ArrayRecyclerAdapter(boolean animate) {
        this.animate = animate;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (animate) {
            runEnterAnimation(holder.itemView, position);
        }
    }

    protected void runEnterAnimation(View view, int position) {
        // Each position animates at most once, in increasing order. Once any animation ends, no
        // new one starts until clear.
        if (!isFirstPageLoadFinish && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            view.setTranslationY(100);
            view.setAlpha(0);
            // The delay grows by 40 ms per position, so position 5 starts after 200 ms and the
            // first rows appear one after another.
            view.animate()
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

    public T getItem(int position) {
        return mItems.get(position);
    }

    public List<T> getAll() {
        // Returns the backing list itself; changes made through it are not notified.
        return mItems;
    }

    public void addAll(Collection<? extends T> items) {
        // Null or empty input is ignored, with no notification.
        if (items != null && !items.isEmpty()) {
            int start = mItems.size();
            mItems.addAll(items);
            // start is the old size: adding 3 items to 10 notifies positions 10 to 12.
            notifyItemRangeInserted(start, items.size());
        }
    }

    public void clear() {
        mItems.clear();
        lastAnimatedPosition = -1;
        isFirstPageLoadFinish = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
