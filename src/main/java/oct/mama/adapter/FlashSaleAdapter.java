/*
 * Feeds a RecyclerView with two product sections, each topped by a title row that shows a live
 * countdown. Rows are laid out as position 0, which is the evaluate title or, when that list is
 * empty, an empty-state header, then the evaluate items, then a second title and the relate items
 * only when the relate list is non-empty. setData normalises the two countdown and next-time pairs
 * against server time, appends the products, restarts the TimeDownHandler tick chain and redraws.
 * The handler then reads and rewrites the same time fields each second through the getters and
 * setters.
 */
package oct.mama.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.dataType.EvaluateType;
import oct.mama.dataType.PictureSize;
import oct.mama.globalVar.MobileConfig;
import oct.mama.model.FlashSaleProductModel;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;

public class FlashSaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * EMPTY_HEAD_VIEW also serves as the header's position index and TITLE_VIEW as the one-row
     * title offset in the position arithmetic below, so changing these values shifts the layout
     * and not just the type ids.
     */
    private static final int EMPTY_HEAD_VIEW = 0;
    private static final int TITLE_VIEW = 1;
    private static final int ITEM_VIEW = 2;

    private LayoutInflater mLayoutInflater;

    /**
     * Package-private because ItemHolder and TimeDownHandler read its size to find where the
     * relate section starts.
     */
    List<FlashSaleProductModel> mEvaluateGoodsList;
    private List<FlashSaleProductModel> mRelateGoodsList;

    /**
     * Read by ItemHolder for analytics events and link handling.
     */
    Context mContext;

    /**
     * Chooses the empty-header wording when there are no evaluate products; set only by setData.
     */
    private boolean mIsBeforeEval;
    /**
     * Target time for the evaluate title's countdown, compared against
     * MobileConfig.getServerTime(); 0 means the section has ended and the title shows the over
     * tip.
     */
    private long mEvaluateCountDownTime = 0;
    /**
     * Start of a queued later evaluate round, or 0 for none; when the countdown expires, the
     * handler moves it into mEvaluateCountDownTime.
     */
    private long mEvaluateNextTime = 0;
    /**
     * The relate pair below has the same meanings as the evaluate pair above.
     */
    private long mRelateCountDownTime = 0;
    private long mRelateNextTime = 0;

    private EvaluateType mEvaluateType;

    /**
     * The same two instances are shared by every title row; their bounds are set once in the
     * constructor.
     */
    private Drawable mDbGreyClock, mDbPinkClock;

    //倒计时
    private TimeDownHandler mTimeDownHandler;

    public FlashSaleAdapter(Context context) {
        super();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mEvaluateGoodsList = new ArrayList<>();
        mRelateGoodsList = new ArrayList<>();

        // The handler starts idle; setData posts the first tick.
        mTimeDownHandler = new TimeDownHandler(this);

        mDbPinkClock = ContextCompat.getDrawable(context, R.drawable.ic_time_pink);
        mDbGreyClock = ContextCompat.getDrawable(context, R.drawable.ic_time);
        // setCompoundDrawables draws with each drawable's own bounds, so without these calls the
        // clock icons would have zero size.
        mDbPinkClock.setBounds(0, 0, mDbPinkClock.getMinimumWidth(),
                mDbPinkClock.getMinimumHeight());
        mDbGreyClock.setBounds(0, 0, mDbGreyClock.getMinimumWidth(),
                mDbGreyClock.getMinimumHeight());
    }

    public void setEvaluateType(EvaluateType evaluateType) {
        mEvaluateType = evaluateType;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Example with 3 evaluate items: position 0 is the evaluate title, 1 to 3 are items, 4 is
        // the relate title and 5 onward are relate items. With no evaluate items, 0 is the empty
        // header and 1 is the relate title.
        if (position == EMPTY_HEAD_VIEW) {
            if (mEvaluateGoodsList.size() <= 0) {
                viewType = EMPTY_HEAD_VIEW;
            } else {
                viewType = TITLE_VIEW;
            }
        } else if (position == mEvaluateGoodsList.size() + 1) {
            viewType = TITLE_VIEW;
        } else {
            viewType = ITEM_VIEW;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case EMPTY_HEAD_VIEW:
                viewHolder = new EmptyHeadHolder(this,
                        mLayoutInflater.inflate(R.layout.item_flash_sale_empty_head, viewGroup, false));
                break;
            case TITLE_VIEW:
                viewHolder = new TitleHolder(this,
                        mLayoutInflater.inflate(R.layout.item_flash_sale_title, viewGroup, false));
                break;
            case ITEM_VIEW:
                viewHolder = new ItemHolder(this,
                        mLayoutInflater.inflate(R.layout.item_flash_sale, viewGroup, false));
                break;
            // getItemViewType returns only the three types above, so this branch is not reached.
            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof EmptyHeadHolder) {
            EmptyHeadHolder emptyHeadHolder = (EmptyHeadHolder) viewHolder;
            // PRODUCT_LAUNCH overrides the before or after wording chosen by mIsBeforeEval.
            if (mEvaluateType != null && mEvaluateType == EvaluateType.PRODUCT_LAUNCH) {
                emptyHeadHolder.mTvTitle.setText(R.string.flash_sale_empty_title_product_launch);
                emptyHeadHolder.mTvContent.setText(R.string.flash_sale_empty_content_product_launch);
            } else {
                if (mIsBeforeEval) {
                    emptyHeadHolder.mTvTitle.setText(mContext.getString(R.string.flash_sale_empty_title_before_flash));
                    emptyHeadHolder.mTvContent.setText(mContext.getString(R.string.flash_sale_empty_content_before_flash));
                } else {
                    emptyHeadHolder.mTvTitle.setText(mContext.getString(R.string.flash_sale_empty_title));
                    emptyHeadHolder.mTvContent.setText(mContext.getString(R.string.flash_sale_empty_content));
                }
            }

        } else if (viewHolder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) viewHolder;
            // Only position 0 can hold the evaluate title, so any other title row is the relate
            // one. Both branches set every styled property because holders are recycled between
            // the two sections.
            if (position == 0) {
                titleHolder.mVDivider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_transparent));
                titleHolder.mTvTitle.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_transparent));
                titleHolder.mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_pink_deep));
                titleHolder.mTvTitle.setText(mContext.getString(R.string.flash_sale_evaluate_title));
                // A zero countdown time means the section has ended. Otherwise the remaining span
                // is target minus current server time, and the next-round format is used while a
                // later round is still queued.
                if (mEvaluateCountDownTime == 0) {
                    titleHolder.mTvStatus.setCompoundDrawables(mDbGreyClock, null, null, null);
                    titleHolder.mTvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_grey));
                    titleHolder.mTvStatus.setText(R.string.flash_sale_evaluate_tip_over);
                } else {
                    titleHolder.mTvStatus.setCompoundDrawables(mDbPinkClock, null, null, null);
                    titleHolder.mTvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_pink));
                    String countDownText = DateUtils
                            .addTimeUnit(DateUtils.microCourseCountDown
                                            (mEvaluateCountDownTime - MobileConfig.getServerTime(),
                                                    true));
                    if (mEvaluateNextTime != 0) {
                        titleHolder.mTvStatus.setText(String.format(
                                mContext.getString(R.string.flash_sale_evaluate_tip_next),
                                countDownText));
                    } else {
                        titleHolder.mTvStatus.setText(String.format(
                                mContext.getString(R.string.flash_sale_evaluate_tip_ing), countDownText));
                    }
                }
            } else {
                titleHolder.mVDivider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.divider_line_gray_text));
                titleHolder.mTvTitle.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable
                        .flash_sale_relate_title_bg));
                titleHolder.mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_dark_gray));
                titleHolder.mTvTitle.setText(mContext.getString(R.string.flash_sale_relate_title));
                if (mRelateCountDownTime == 0) {
                    titleHolder.mTvStatus.setCompoundDrawables(mDbGreyClock, null, null, null);
                    titleHolder.mTvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_grey));
                    titleHolder.mTvStatus.setText(R.string.flash_sale_relate_tip_over);
                } else {
                    titleHolder.mTvStatus.setCompoundDrawables(mDbPinkClock, null, null, null);
                    titleHolder.mTvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_pink));
                    String countDownText = DateUtils
                            .addTimeUnit(DateUtils.microCourseCountDown
                                            (mRelateCountDownTime - MobileConfig.getServerTime(),
                                                    true));
                    if (mRelateNextTime != 0) {
                        titleHolder.mTvStatus.setText(String.format(
                                mContext.getString(R.string.flash_sale_evaluate_tip_next),
                                countDownText));
                    } else {
                        titleHolder.mTvStatus.setText(String.format(
                                mContext.getString(R.string.flash_sale_evaluate_tip_ing), countDownText));
                    }
                }
            }
        } else if (viewHolder instanceof ItemHolder) {
            ItemHolder productHolder = (ItemHolder) viewHolder;
            // getItemModel maps the adapter position to the right list through
            // getEvaluateListPosition or getRelateListPosition.
            FlashSaleProductModel item = getItemModel(position);
            productHolder.mSvGoods.setImageURI(Uri.parse(PictureUtils
                    .getPictureAccessUrl(item.getPictureUuid(), PictureSize.SMALL)));
            productHolder.mTvGoodsTitle.setText(item.getProductName());
            // TITLE_VIEW (1) stands for the evaluate title row here, so positions 1 to the list
            // size fall in the evaluate section.
            if (position < (mEvaluateGoodsList.size() + TITLE_VIEW)) {
                productHolder.mVDiscountLogo.setVisibility(View.VISIBLE);
                productHolder.mVGroupon.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getSign())) {
                    productHolder.mTvCornerSign.setVisibility(View.VISIBLE);
                    productHolder.mTvCornerSign.setText(oct.mama.utils.TextUtils.toDBC(item.getSign()));
                } else {
                    productHolder.mTvCornerSign.setVisibility(View.GONE);
                }
                // The divider is hidden under the last row of each section.
                if (getEvaluateListPosition(position) != mEvaluateGoodsList.size() - 1) {
                    productHolder.mVDivider.setVisibility(View.VISIBLE);
                } else {
                    productHolder.mVDivider.setVisibility(View.GONE);
                }
            } else {
                productHolder.mVDiscountLogo.setVisibility(View.GONE);
                productHolder.mVGroupon.setVisibility(View.VISIBLE);
                productHolder.mTvCornerSign.setVisibility(View.GONE);
                if (getRelateListPosition(position) != mRelateGoodsList.size() - 1) {
                    productHolder.mVDivider.setVisibility(View.VISIBLE);
                } else {
                    productHolder.mVDivider.setVisibility(View.GONE);
                }
            }
            productHolder.mTvSalePrice.setText(String.format("%s%s",
                    mContext.getString(R.string.rmb),
                    oct.mama.utils.TextUtils.getFormatPrice(item.getSalesPrice())));
            productHolder.mTvMarketPrice.setText(String.format(mContext
                    .getString(R.string.text_rmb), oct.mama.utils.TextUtils
                    .getFormatPrice(item.getMarketPrice())));
            // setFlags replaces all paint flags, so anti-aliasing is set again alongside
            // strike-through, and every recycled holder ends up with the same two flags.
            productHolder.mTvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // Items marked by setEvaluateGoodsListAllEnd or setRelateGoodsListAllEnd show the
            // sale-end overlay and the grey button.
            if (item.isEnd()) {
                productHolder.mVSaleEnd.setVisibility(View.VISIBLE);
                productHolder.mTvBuyButton.setBackgroundDrawable(ContextCompat
                        .getDrawable(mContext, R.drawable.button_robbed_gray_bg));
            } else {
                productHolder.mVSaleEnd.setVisibility(View.GONE);
                productHolder.mTvBuyButton.setBackgroundDrawable(ContextCompat
                        .getDrawable(mContext, R.drawable.button_pink_bg));
            }
        }
    }

    @Override
    public int getItemCount() {
        // There is always one row for the evaluate title or empty header. The relate title and
        // items appear only when that list is non-empty: 0 evaluate and 2 relate items give 1 + 2
        // + 1 = 4 rows.
        int count = mEvaluateGoodsList.size() + 1;
        if (mRelateGoodsList.size() > 0) {
            count = count + mRelateGoodsList.size() + 1;
        }
        return count;
    }

    public long getEvaluateCountDownTime() {
        return mEvaluateCountDownTime;
    }

    public void setEvaluateCountDownTime(long evaluateCountDownTime) {
        mEvaluateCountDownTime = evaluateCountDownTime;
    }

    public long getEvaluateNextTime() {
        return mEvaluateNextTime;
    }

    public void setEvaluateNextTime(long evaluateNextTime) {
        mEvaluateNextTime = evaluateNextTime;
    }

    public long getRelateCountDownTime() {
        return mRelateCountDownTime;
    }

    public void setRelateCountDownTime(long relateCountDownTime) {
        mRelateCountDownTime = relateCountDownTime;
    }

    public long getRelateNextTime() {
        return mRelateNextTime;
    }

    public void setRelateNextTime(long relateNextTime) {
        mRelateNextTime = relateNextTime;
    }

    /**
     * Removes pending tick messages, which ends the chain; the handler otherwise keeps posting
     * while the adapter is reachable and a section is counting.
     */
    public void destroyAdapter() {
        mTimeDownHandler.removeMessages(1);
    }

    /**
     * The handler calls this when the last evaluate round runs out, then redraws all rows so each
     * one shows its ended state.
     */
    public void setEvaluateGoodsListAllEnd() {
        for (int i = 0; i < mEvaluateGoodsList.size(); i++) {
            mEvaluateGoodsList.get(i).setEnd(true);
        }
    }

    public void setRelateGoodsListAllEnd() {
        for (int i = 0; i < mRelateGoodsList.size(); i++) {
            mRelateGoodsList.get(i).setEnd(true);
        }
    }

    /**
     * Null lists are skipped. The time arguments are compared directly against
     * MobileConfig.getServerTime().
     */
    public void setData(List<FlashSaleProductModel> evaluateGoodsList, List<FlashSaleProductModel>
            relateGoodsList, long evaluateCountDownTime, long evaluateNextTime, long
            relateCountDownTime, long relateNextTime, boolean isBeforeEval) {

        mIsBeforeEval = isBeforeEval;

        long serverTime = MobileConfig.getServerTime();
        // Example with server time 100, countdown 150 and next 200: both are kept and the count
        // runs to 150. At server time 160 the count switches to 200 with no next round. At 250, or
        // when next is not after the countdown (for instance next 0), the section counts as ended
        // with both fields 0.
        if (serverTime < evaluateCountDownTime && evaluateCountDownTime < evaluateNextTime) {
            mEvaluateCountDownTime = evaluateCountDownTime;
            mEvaluateNextTime = evaluateNextTime;
        } else if (evaluateCountDownTime <= serverTime && serverTime < evaluateNextTime) {
            mEvaluateCountDownTime = evaluateNextTime;
            mEvaluateNextTime = 0;
        } else {
            mEvaluateCountDownTime = 0;
            mEvaluateNextTime = 0;
        }

        if (serverTime < relateCountDownTime && relateCountDownTime < relateNextTime) {
            mRelateCountDownTime = relateCountDownTime;
            mRelateNextTime = relateNextTime;
        } else if (relateCountDownTime <= serverTime && serverTime < relateNextTime) {
            mRelateCountDownTime = relateNextTime;
            mRelateNextTime = 0;
        } else {
            mRelateCountDownTime = 0;
            mRelateNextTime = 0;
        }

        // The given products are appended to the lists the adapter already holds.
        if (evaluateGoodsList != null) {
            mEvaluateGoodsList.addAll(evaluateGoodsList);
        }
        if (relateGoodsList != null) {
            mRelateGoodsList.addAll(relateGoodsList);
        }

        // Removing pending ticks first leaves a single tick chain even when setData is called
        // again.
        mTimeDownHandler.removeMessages(1);
        mTimeDownHandler.sendEmptyMessage(1);

        this.notifyDataSetChanged();
    }

    /**
     * Precondition: position must be an item row. Either title position maps to index -1, and the
     * list lookup throws.
     */
    final FlashSaleProductModel getItemModel(int position) {
        if (position < (mEvaluateGoodsList.size() + TITLE_VIEW)) {
            return mEvaluateGoodsList.get(getEvaluateListPosition(position));
        } else {
            return mRelateGoodsList.get(getRelateListPosition(position));
        }
    }

    /**
     * Position 1 is the first evaluate item, so subtracting the title row gives index 0.
     */
    final int getEvaluateListPosition(int position) {
        return (position - TITLE_VIEW);
    }

    /**
     * Skips the evaluate title, the evaluate items and the relate title: with 3 evaluate items,
     * position 5 gives 5 - 4 - 1 = 0.
     */
    final int getRelateListPosition(int position) {
        return (position - (mEvaluateGoodsList.size() + TITLE_VIEW) - TITLE_VIEW);
    }
}
