/*
 * Shows the user's evaluation requests in a RecyclerView and routes taps on each row. addAll
 * appends items and stores the server clock. onBindViewHolder compares each item's live start, end
 * and close times to that clock, and combines the result with the activity status, request status
 * and evaluate version to choose the status label, icon, hint lines and action button. The view
 * holder reads the same list by adapter position and sends each tap to the screen that matches the
 * label the row shows. clear empties the list and re-enables the slide-in animation that rows get
 * on the first page.
 */
package oct.mama.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.BuyGoodsNow;
import oct.mama.activity.CommonEditor;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.EvaluateDetailActivity;
import oct.mama.activity.EvaluateReportEditorActivity;
import oct.mama.activity.MyEvaluateMultipleGoodsActivity;
import oct.mama.activity.UnionDynamicDetails;
import oct.mama.alert.CommonDialog;
import oct.mama.dataType.ActivityStatus;
import oct.mama.dataType.EntityType;
import oct.mama.dataType.EvaluateRequestStatus;
import oct.mama.dataType.PictureSize;
import oct.mama.model.EvaluateListItemModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;

/**
 * Colors and drawables are resolved once in the constructor so that binding only assigns them;
 * models and serverTime are shared with the view holder's click handling.
 */
public class MyEvaluateListAdapter extends RecyclerView.Adapter<MyEvaluateListAdapter.TryUseViewHolder> {
    Context mContext;
    /**
     * Set to true when any entrance animation ends; after that no bind animates until clear resets
     * it.
     */
    boolean isFirstPageLoadFinish = false;
    /**
     * Backing list; the view holder indexes it directly with getAdapterPosition, so it must only
     * change together with a notify call.
     */
    List<EvaluateListItemModel> models = new ArrayList<>();
    /**
     * Highest position already animated; starting at -1 lets position 0 qualify for the first
     * animation.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Clock from the latest addAll; every live start, end and close time is compared with it
     * rather than with the device clock.
     */
    private long serverTime;
    private int orangeColor;
    private int greenColor;
    private int pinkColor;
    private int greyColor;
    private int whiteColor;
    /**
     * Cached action-button backgrounds; each bind attaches a new drawable built from one of these
     * rather than the cached instance itself.
     */
    private Drawable pinkShape;
    private Drawable greyShape;
    private Drawable allPinkShape;
    /**
     * Status icons shown left of the status text.
     */
    private Drawable pendingDrawable;
    private Drawable approvedDrawable;
    private Drawable rejectedDrawable;
    private LayoutInflater mInflater;

    public MyEvaluateListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        orangeColor = ContextCompat.getColor(context, R.color.orange);
        greenColor = ContextCompat.getColor(context, R.color.green);
        pinkColor = ContextCompat.getColor(context, R.color.pink);
        greyColor = ContextCompat.getColor(context, R.color.grey);
        whiteColor = ContextCompat.getColor(context, R.color.white);
        pinkShape = ContextCompat.getDrawable(context, R.drawable.bg_click_btn);
        greyShape = ContextCompat.getDrawable(context, R.drawable.bg_grey_styled_button);
        allPinkShape = ContextCompat.getDrawable(context, R.drawable.btn_big_shape);
        pendingDrawable = ContextCompat.getDrawable(context, R.drawable.icon_registeration);
        // setCompoundDrawables draws only drawables that already have bounds, so each icon is
        // given its intrinsic size once here.
        pendingDrawable.setBounds(0, 0, pendingDrawable.getIntrinsicWidth(), pendingDrawable.getIntrinsicHeight());
        approvedDrawable = ContextCompat.getDrawable(context, R.drawable.icon_success);
        approvedDrawable.setBounds(0, 0, approvedDrawable.getIntrinsicWidth(), approvedDrawable.getIntrinsicHeight());
        rejectedDrawable = ContextCompat.getDrawable(context, R.drawable.icon_fail);
        rejectedDrawable.setBounds(0, 0, rejectedDrawable.getIntrinsicWidth(), rejectedDrawable.getIntrinsicHeight());

    }

    /**
     * Does nothing when already empty; otherwise it also re-arms the entrance animation so the
     * next first page slides in again.
     */
    public void clear() {
        if (!models.isEmpty()) {
            models.clear();
            isFirstPageLoadFinish = false;
            lastAnimatedPosition = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Pages accumulate across calls, so clear must run before reloading from the start; serverTime
     * is replaced even when list is null.
     */
    public void addAll(List<EvaluateListItemModel> list,long serverTime) {
        this.serverTime = serverTime;
        if (list != null) {
            models.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the backing list itself, so a caller that changes it must also trigger a notify
     * call.
     */
    public List<EvaluateListItemModel> getModels() {
        return models;
    }

    @Override
    public TryUseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached; RecyclerView attaches
        // the row itself.
        View convertView = mInflater.inflate(R.layout.evaluate_list_item, parent, false);
        // The holder gets the adapter so its click handler can reach models and mContext.
        return new TryUseViewHolder(this, convertView);
    }

    @Override
    public void onBindViewHolder(final TryUseViewHolder holder, int position) {
        // Runs before the data is bound, and only for positions not yet animated.
        runEnterAnimation(holder.itemView, position);
        EvaluateListItemModel model = models.get(position);
        holder.mImage.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(model.getPictureUuid(), PictureSize.MINI)));
        holder.mTitle.setText(model.getTitle());
        holder.mCount.setText(MessageFormat.format(mContext.getString(R.string.evaluate_count), model.getQuantity(), model.getAppliedNum()));
        String applyTime = DateUtils.formatTime("yyyy-MM-dd HH:mm:ss", model.getRequestTime());
        holder.mApplyTime.setText(MessageFormat.format(mContext.getString(R.string.evaluate_apply_time), applyTime));
        // Holders are recycled, so every optional view is hidden first and each branch below shows
        // only what its state needs; without this a reused row would keep the previous item's
        // button, warning or start time.
        holder.mCloseReason.setVisibility(View.GONE);
        holder.mStartTime.setVisibility(View.GONE);
        holder.mLiveButton.setVisibility(View.GONE);
        holder.mWarning.setVisibility(View.GONE);
        holder.mActionButton.setVisibility(View.GONE);

        // A closed activity overrides the request status: the row shows failure with the
        // request-later reason, has no bottom bar, and returns before the status switch.
        if (model.getActivityStatus() == ActivityStatus.CLOSE) {
            //报名失败
            holder.mStatus.setText(R.string.evaluate_fail);
            holder.mStatus.setTextColor(pinkColor);
            holder.mStatus.setCompoundDrawables(rejectedDrawable, null, null, null);
            holder.mCloseReason.setText(R.string.request_later);
            holder.mCloseReason.setVisibility(View.VISIBLE);
            holder.mBottomLayout.setVisibility(View.GONE);
            return;
        }

        // Restored because the recycled holder may have hidden it for a previous item.
        holder.mBottomLayout.setVisibility(View.VISIBLE);
        EvaluateRequestStatus status = model.getStatus();
        switch (status) {
            case ABANDONED:
            case REJECTED:
                // Rejected and abandoned share the pink style; only abandoned adds a give-reason
                // line built from the process result.
                if (status == EvaluateRequestStatus.REJECTED) {
                    holder.mStatus.setText(R.string.rejected);
                } else {
                    holder.mStatus.setText(R.string.disqualification);
                    holder.mCloseReason.setText(MessageFormat.format(mContext.getString(R.string.give_reason), model.getProcessResult()));
                    holder.mCloseReason.setVisibility(View.VISIBLE);
                }
                holder.mStatus.setTextColor(pinkColor);
                holder.mStatus.setCompoundDrawables(rejectedDrawable, null, null, null);
                // Live hints apply only to version 2 items with a start time. For example, with
                // start 100 and end 200: serverTime 150 shows the enter-room button, 50 shows the
                // start time, and 250 hides the bottom bar.
                if (model.getLiveStartTime() > 0 && model.getEvaluateVersion() == 2) {
                    //还在直播间
                    if (serverTime > model.getLiveStartTime() && model.getLiveEndTime() > serverTime) {
                        holder.mLiveButton.setText(R.string.evaluate_enter_room);
                        holder.mLiveButton.setVisibility(View.VISIBLE);
                    }else if (model.getLiveStartTime() > serverTime) {
                        //还没开始
                        String startTime = DateUtils.formatTime("MM-dd HH:mm", model.getLiveStartTime());
                        holder.mStartTime.setText(MessageFormat.format(mContext.getString(R.string.live_start_time), startTime));
                        holder.mStartTime.setVisibility(View.VISIBLE);
                    } else {
                        holder.mBottomLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.mBottomLayout.setVisibility(View.GONE);
                }
                break;
            case PENDING:
                holder.mStatus.setText(R.string.checking);
                holder.mStatus.setTextColor(orangeColor);
                holder.mStatus.setCompoundDrawables(pendingDrawable, null, null, null);
                // Unlike the rejected case, the live window is checked here for any version
                // whenever a start time is set. Without a start time, version 1 hides the bar and
                // other versions show the wait message.
                if (model.getLiveStartTime() > 0) {
                    // Because the start is checked first, the end time is only compared once the
                    // start has passed.
                    if (model.getLiveStartTime() > serverTime) {
                        //还没开始
                        String startTime = DateUtils.formatTime("MM-dd HH:mm", model.getLiveStartTime());
                        holder.mStartTime.setText(MessageFormat.format(mContext.getString(R.string.live_start_time), startTime));
                        holder.mStartTime.setVisibility(View.VISIBLE);
                    } else if (model.getLiveEndTime() > serverTime) {
                        //直播中，不需要显示开始时间
                        holder.mLiveButton.setText(R.string.evaluate_enter_room);
                        holder.mLiveButton.setVisibility(View.VISIBLE);
                    } else {
                        //活动已结束
                        holder.mBottomLayout.setVisibility(View.GONE);
                    }
                } else if (model.getEvaluateVersion() == 1) {
                    holder.mBottomLayout.setVisibility(View.GONE);
                } else {
                    holder.mStartTime.setText(R.string.wait_message);
                    holder.mStartTime.setVisibility(View.VISIBLE);
                }
                break;
            case APPROVED:
            case DELIVERED:
                holder.mStatus.setText(R.string.success);
                holder.mStatus.setTextColor(greenColor);
                holder.mStatus.setCompoundDrawables(approvedDrawable, null, null, null);
                // The warning shows while the live session is still running but the close time has
                // passed. For example, close 100, end 300 and serverTime 200 show it, while
                // serverTime 50 does not.
                if (model.getLiveEndTime() > serverTime && serverTime > model.getCloseTime()) {
                    holder.mWarning.setVisibility(View.VISIBLE);
                }
                // Here only the times decide, with no version check; once serverTime reaches the
                // live end, neither the start time nor the on-live button is shown.
                if (serverTime < model.getLiveStartTime()) {
                    String startTime = DateUtils.formatTime("MM-dd HH:mm", model.getLiveStartTime());
                    holder.mStartTime.setText(MessageFormat.format(mContext.getString(R.string.live_start_time), startTime));
                    holder.mStartTime.setVisibility(View.VISIBLE);
                } else if (serverTime < model.getLiveEndTime()) {
                    holder.mLiveButton.setText(R.string.evaluate_on_live);
                    holder.mLiveButton.setVisibility(View.VISIBLE);
                }
                // Made visible before the branches below, which may still hide the whole bottom
                // bar.
                holder.mActionButton.setVisibility(View.VISIBLE);
                // A submitted report gives a grey look-report button; onClick opens the report
                // article for this same state.
                if (model.isReportSubmitted()) {
                    // One Drawable instance can serve only one view at a time, so each row gets a
                    // new drawable from the cached one's constant state.
                    holder.mActionButton.setBackgroundDrawable(greyShape.getConstantState().newDrawable());
                    holder.mActionButton.setText(R.string.look_report);
                    holder.mActionButton.setTextColor(greyColor);
                } else {
                    // Version 1 hides the bar for approved items and offers report submission once
                    // delivered, which matches onClick's editor path for version 1 delivered.
                    if (model.getEvaluateVersion() == 1) {
                        if(model.getStatus() == EvaluateRequestStatus.APPROVED) {
                            holder.mBottomLayout.setVisibility(View.GONE);
                        }else {
                            holder.mActionButton.setBackgroundDrawable(pinkShape.getConstantState().newDrawable());
                            holder.mActionButton.setText(R.string.submit_report);
                            holder.mActionButton.setTextColor(pinkColor);
                        }
                    } else {
                        // Online items not yet bought show the product price on a solid pink
                        // button; a tap leads to the buy screen.
                        if (model.getEvaluateType().equals("online") && !model.isPurchased()) {
                            holder.mActionButton.setBackgroundDrawable(allPinkShape.getConstantState().newDrawable());
                            holder.mActionButton.setText(MessageFormat.format(mContext.getString(R.string.commit_evaluate), String.valueOf(model.getEvaluateProductPrice())));
                            holder.mActionButton.setTextColor(whiteColor);
                        } else {
                            holder.mActionButton.setBackgroundDrawable(pinkShape.getConstantState().newDrawable());
                            holder.mActionButton.setText(R.string.submit_report);
                            holder.mActionButton.setTextColor(pinkColor);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Moves the row 50 pixels up and fades it out, then animates it back into place with a start
     * delay of 40 ms per position. For example, position 5 starts after 200 ms and runs for 100
     * ms. The first animation to finish sets isFirstPageLoadFinish, so rows bound afterwards, such
     * as on scroll or for a second page, appear without animation.
     */
    private void runEnterAnimation(View view, int position) {
        // Requiring a position above the last animated one keeps a rebound row from replaying its
        // animation.
        if (!isFirstPageLoadFinish && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            view.setTranslationY(-50);
            view.setAlpha(0.f);
            view.animate()
                    .translationY(0)
                    .alpha(1.f)
                    .setStartDelay(position * 40)
                    .setInterpolator(new DecelerateInterpolator(2.f))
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

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Caches a row's views and handles taps on the row and on its three clickable children,
     * looking up the item by its current adapter position on every tap.
     */
    public static class TryUseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView mImage;
        TextView mTitle, mApplyTime, mCount;
        TextView mStartTime;
        TextView mStatus;
        TextView mCloseReason;
        View mBottomLayout;
        TextView mWarning;
        Button mLiveButton;
        Button mActionButton;
        /**
         * The class is static, so it needs an explicit adapter reference to read models and
         * mContext.
         */
        final MyEvaluateListAdapter adapter;
        /**
         * The reason dialog and its text view are created on the first reason tap and reused for
         * later taps on this holder.
         */
        private CommonDialog mReasonDialog;
        private TextView mReason;

        public TryUseViewHolder(MyEvaluateListAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            mImage = (SimpleDraweeView) itemView.findViewById(R.id.item_image);
            mTitle = (TextView) itemView.findViewById(R.id.item_title);
            mCount = (TextView) itemView.findViewById(R.id.count);
            mApplyTime = (TextView) itemView.findViewById(R.id.request_time);
            mStatus = (TextView) itemView.findViewById(R.id.item_status);
            mCloseReason = (TextView) itemView.findViewById(R.id.reason);
            mBottomLayout = itemView.findViewById(R.id.bottom_layout);
            mStartTime = (TextView) itemView.findViewById(R.id.start_time);
            mLiveButton = (Button) itemView.findViewById(R.id.live_btn);
            mActionButton = (Button) itemView.findViewById(R.id.action_btn);
            mWarning = (TextView) itemView.findViewById(R.id.warning);
            // One listener serves all four views; onClick dispatches on the view id, and a tap on
            // the row itself falls to the default case.
            mActionButton.setOnClickListener(this);
            mLiveButton.setOnClickListener(this);
            itemView.findViewById(R.id.check_reason).setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void onClick(View view) {
            // NO_POSITION means the holder no longer maps to an item, for example during a pending
            // data change, so the tap is ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                EvaluateListItemModel model = adapter.models.get(position);
                switch (view.getId()) {
                    case R.id.action_btn:
                        // Items with several products always open the multiple-goods screen,
                        // whatever the report state. Single-product items branch on report
                        // submitted, then version and status, then purchase state, in the same
                        // order as the button text chosen in onBindViewHolder.
                        if (model.getEvaluateProductNum() > 1) {
                            Intent intent = MyEvaluateMultipleGoodsActivity.getIntent(adapter.mContext, model.getTitle(), model.getEvaluateId(), model.getEvaluateProductNum());
                            adapter.mContext.startActivity(intent);
                        } else {
                            if (model.isReportSubmitted()) {
                                //我的单品测评中该测评活动已经提交报告后显示的状态栏->根据报告ID跳转至相对应的动态详情页展示测评报告
                                Intent intent = new Intent(adapter.mContext, UnionDynamicDetails.class);
                                intent.putExtra("entity_id", model.getArticleId());
                                intent.putExtra("entity_type", EntityType.ARTICLES.toString());
                                adapter.mContext.startActivity(intent);
                                MobclickAgent.onEvent(adapter.mContext, "MY_EVALUATE_CHECK_REPORT");
                            } else {
                                // The return keeps version 1 delivered items from also reaching
                                // the online purchase check below.
                                if (model.getEvaluateVersion() == 1 && model.getStatus() == EvaluateRequestStatus.DELIVERED) {
                                    MobclickAgent.onEvent(adapter.mContext, "MY_EVALUATE_SUBMIT_REPORT");
                                    Intent intent = new Intent(adapter.mContext, CommonEditor.class);
                                    intent.putExtra(CommonEditor.POST_TYPE, CommonEditor.POST_EVALUATE_REPORT);
                                    intent.putExtra("evaluate_request_id", model.getId());
                                    intent.putExtra("entity_type", EntityType.ARTICLES);
                                    adapter.mContext.startActivity(intent);
                                    return;
                                }
                                // Opens the buy screen keyed by the evaluate product id.
                                if (model.getEvaluateType().equals("online") && !model.isPurchased()) {
                                    //我的单品测评中该邀请码状态为通过后显示的状态栏->跳转至立即购买页
                                    MobclickAgent.onEvent(adapter.mContext, "MY_EVALUATE_GO_BUY");
                                    //可以购买
                                    Intent intent = new Intent(adapter.mContext, BuyGoodsNow.class);
                                    intent.putExtra("type", "evaluate_product");
                                    intent.putExtra("id", model.getEvaluateProductId());
                                    adapter.mContext.startActivity(intent);
                                } else {
                                    //跳转至提交测评报告页面
                                    MobclickAgent.onEvent(adapter.mContext, "MY_EVALUATE_SUBMIT_REPORT");
                                    // Version 2 reports use a dedicated editor; other versions use
                                    // the common editor in evaluate-report mode with the request
                                    // id.
                                    if (model.getEvaluateVersion() == 2) {
                                        Intent intent = EvaluateReportEditorActivity.getIntent(adapter.mContext, model.getId(), model.getEvaluateProductId(), null);
                                        adapter.mContext.startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(adapter.mContext, CommonEditor.class);
                                        intent.putExtra(CommonEditor.POST_TYPE, CommonEditor.POST_EVALUATE_REPORT);
                                        intent.putExtra("evaluate_request_id", model.getId());
                                        intent.putExtra("entity_type", EntityType.ARTICLES);
                                        adapter.mContext.startActivity(intent);
                                    }

                                }
                            }
                        }
                        break;
                    case R.id.live_btn:
                        // Version 2 opens the native detail screen; other versions open a web view
                        // on the detail page for the evaluate id.
                        MobclickAgent.onEvent(adapter.mContext, "MY_EVALUATE_GO_LIVE");
                        if (model.getEvaluateVersion() == 2) {
                            adapter.mContext.startActivity(EvaluateDetailActivity.getIntent(adapter.mContext, model.getEvaluateId()));
                        } else {
                            Intent intent = new Intent(adapter.mContext, CommonWebView.class);
                            // String.valueOf keeps MessageFormat from adding digit grouping to the
                            // id, which would turn 12345 into 12,345 in the URL.
                            intent.putExtra("url", ConnectUtils.getAccessUrlFromBaseUrl(ConnectUtils.getUrlByRelativePath(MessageFormat.format("/index.php?m=Evaluate&c=Index&a=detail&id={0}", String.valueOf(model.getEvaluateId())))));
                            adapter.mContext.startActivity(intent);
                        }
                        break;
                    case R.id.check_reason:
                        MobclickAgent.onEvent(adapter.mContext, "MY_EVALUATE_CHECK_REASON");
                        // The dialog is built on the first tap and kept for later taps.
                        if (mReasonDialog == null) {
                            mReasonDialog = new CommonDialog(adapter.mContext, 2);
                            mReasonDialog.setTitleText(R.string.look_reason);
                        }
                        // A view can have only one parent, so on later taps the reused text view
                        // is detached from the dialog content it joined the last time.
                        if (mReason == null) {
                            mReason = new TextView(adapter.mContext);
                            mReason.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        } else {
                            ((ViewGroup) mReason.getParent()).removeView(mReason);
                        }
                        // Shows the item's description, not the process result used in the row's
                        // reason line.
                        mReason.setText(model.getDescription());
                        mReasonDialog.setContent(mReason).show();
                        break;
                    default:
                        // A tap on the row goes to the same destination as the live button, but
                        // without recording the analytics event.
                        if (model.getEvaluateVersion() == 2) {
                            adapter.mContext.startActivity(EvaluateDetailActivity.getIntent(adapter.mContext, model.getEvaluateId()));
                        } else {
                            Intent intent = new Intent(adapter.mContext, CommonWebView.class);
                            intent.putExtra("url", ConnectUtils.getAccessUrlFromBaseUrl(ConnectUtils.getUrlByRelativePath(MessageFormat.format("/index.php?m=Evaluate&c=Index&a=detail&id={0}", String.valueOf(model.getEvaluateId())))));
                            adapter.mContext.startActivity(intent);
                        }
                        break;
                }
            }
        }
    }
}
