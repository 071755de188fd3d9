/*
 * Draws a row of star images, the first mRating of them selected, using styled attributes for
 * icons, count, initial rating, spacing and clickability. When clickable, a tap rates by the star
 * slot the DOWN point fell in. A drag past touch slop rates continuously from the finger's
 * position, offset by half a slot. setRating repaints every child and tags each with true or
 * false, and the tap logic reads the first child's tag so that tapping star one again clears the
 * rating.
 */
package oct.mama.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;

import oct.mama.R;

public class MyRatingView extends LinearLayout{
    /**
     * 未被选中状态图片
     */
   private int iconUnSelected = R.drawable.ic_rating_star_unselected;
    /**
     * 被选中状态图片
     */
   private int iconSelected = R.drawable.ic_rating_star_selected;
   /**
    * 评分
    * <p>
    * 如评分为3，则简易认为是<font color="red">前</font>3颗星被选中
    * </p>
    * @see #setRating(int)
    */
   private int mRating;
   /**
    * 评分最大值。一般为5
    */
   private int mRateSum;
   /**
    * 是否可评分
    * <p>
    * 一般如果只是用于展示评分<font color="red">应该</font>将其设为{@code false}
    * </p>
    */
   private boolean mClickable;
    /**
     * 触发点击事件的最大X水平范围。
     * <p>
     * 如大于此值，则视为滚动
     * </p>
     */
   private int mTouchSlop;
   /**
    * 用来确定点击事件触发时的偏移量
    * <font color="red">通过计算{@link MotionEvent#getX()}的绝对值，以确定用户评分(点击)的块数</font>
    */
   private float mMoveX;
   /**
    * 被选中的一个模块的宽度。
    * <font color="red">当该组件标准确定时，其被选中的模块宽度也应该是确定的。</font>
    */
   private int itemWidth;
   /**
    * 可变动的间隔
    * <p>
    * 该值会被均等的取整配置在两端，而如果你选定的值不是偶数，实际间隔会是期望值除以2的整数值。
    * 如你选的值是8，则间隔依然只有8，如选定值是9，间隔还是8。
    * </p>
    */
   private int mMargin;
    
    
    public MyRatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER_VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        
       TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyRatingView);
       iconUnSelected = typedArray.getResourceId(1, iconUnSelected);
       iconSelected = typedArray.getResourceId(0, iconSelected);
       mClickable = typedArray.getBoolean(2, false);
       mRateSum = typedArray.getInt(5, 5);
       mRating = typedArray.getInt(4, 0);
       mMargin = typedArray.getDimensionPixelSize(3, 0) / 2;
       typedArray.recycle();
       // 根据评分
       for (int i = 0; i < mRateSum; i++) {
          // Star i (from 0) starts selected when mRating is at least i+1; e.g. rating 3 of 5
          // selects indices 0 to 2. Children get no tag here.
          if (mMargin > 0) {
              ImageView imageView = new ImageView(context);
              imageView.setPadding(mMargin, 0, mMargin, 0);
              if (mRating >= i + 1) {
                  imageView.setImageResource(iconSelected);
              } else {
                  imageView.setImageResource(iconUnSelected);
              }
              addView(imageView);
          } else {// 如果没有外边距直接添加。
              ImageView imageView = new ImageView(context);
              if (mRating >= i + 1) {
                  imageView.setImageResource(iconSelected);
              } else {
                  imageView.setImageResource(iconUnSelected);
              }
              addView(imageView);
          }
       }
       
       // Example: a 40 px icon with 4 px padding per side gives an itemWidth of 48.
       Drawable itemDrawable = ContextCompat.getDrawable(context, iconSelected);
       // Stays 0 when the selected drawable cannot be loaded; the touch math divides by it.
       if (itemDrawable != null) itemWidth = itemDrawable.getIntrinsicWidth() + mMargin * 2;// margin两边都有
    }
    
    public MyRatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
       
    }
    
    public MyRatingView(Context context) {
        this(context, null);
    }
    
    /**
     * Always returns true, so the view consumes every event even when it is not clickable.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) { 
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mMoveX = event.getX();
            break;
        case MotionEvent.ACTION_UP:
           if (mClickable) {
            if (Math.abs(event.getX() - mMoveX) <= mTouchSlop) {// 如果不是滑动触发了UP事件。而是PRESS之后立刻释放
                // Slot index from the DOWN x; e.g. itemWidth 48 and x 100 give 100/48 = 2, plus 1
                // = 3 stars, clamped to mRateSum.
                int calcX = (int)(mMoveX/(itemWidth)) + 1;
                mRating = calcX > mRateSum ? mRateSum : calcX;
                // Tapping the first star toggles: if the first child is tagged true by an earlier
                // setRating, the rating is cleared to 0, otherwise it is set to 1. Untagged
                // children count as not rated.
                if (getChildCount() > 1 && mRating == 1) {// 如果存在评分状态。点击1星直接回复为未评分状态
                    if (getChildAt(0).getTag() != null && (Boolean)getChildAt(0).getTag()) {// 如果第一个已被选中，即代表已评分
                        setRating(0);
                    } else {
                        setRating(1);
                    }
                } else {
                    setRating(mRating);
                }
            }
           }
            break;
        case MotionEvent.ACTION_MOVE:
           if (mClickable) {
            if (Math.abs(event.getX() - mMoveX) > mTouchSlop) {
                // Shifts the point back half a slot so a star is selected once the finger passes
                // its center; e.g. x 100 with itemWidth 48 gives 76, so 76/48 + 1 = 2 stars, and
                // any x below 24 gives 0. mMoveX is overwritten, so later MOVE and UP events
                // measure from this shifted point.
                mMoveX = event.getX() - itemWidth / 2;
                int calcX; 
                if (mMoveX < 0) calcX = 0;
                else calcX = (int)(mMoveX/(itemWidth)) + 1;// 拖动时，视线中心开始被选中
                mRating = calcX > mRateSum ? mRateSum : calcX;
                setRating(mRating);
            }
           } 
            break;
        default:
            break;
        }
        return true;
    }
    
    /**
     * 重新设定评分。
     * <p>
     * 在允许范围内，修改为任意值，可用来评估用户打分，也可用来展示预选值
     * </p>
     * 
     * @param rating
     *            0为未评分状态
     */
    public void setRating(int rating) {
        // Out-of-range values are ignored, leaving the rating and images unchanged.
        if (rating >= 0 && rating <= mRateSum) {
            mRating = rating;
            for (int i = 0; i < getChildCount(); i++) {// 遍历所有子项 只有比评分小的才被选中。
                // Index i is selected when i < rating, and the Boolean tag records this for the
                // tap toggle.
                if (i <= mRating - 1) {
                    getChildAt(i).setTag(true);
                    ((ImageView)getChildAt(i)).setImageResource(iconSelected);
                } else {
                    getChildAt(i).setTag(false);
                    ((ImageView)getChildAt(i)).setImageResource(iconUnSelected);
                }
            }
        }
    }
    
    public int getRating() {
        return mRating;
    }
}
