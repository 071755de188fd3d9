/*
 * Lays out the evaluation detail page as one RecyclerView of typed rows. In order: an optional
 * banner, the overview card, the products card, and the details sections ending in a default
 * picture. Then come a discussion title, a comment input, one row per top-level comment, and one
 * empty row when there are none. Each block's size comes from an offset method. getItemViewType,
 * getItemCount and the holders' index arithmetic all add these in the same order, so they must
 * stay aligned. The overview row drives a per-second countdown through TimeDownHandler, which
 * shares serverTime, newTime, text and time.
 */
package oct.mama.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.alert.CommonDialog;
import oct.mama.alert.ConfirmDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ICommentApi;
import oct.mama.apiResult.EvaluateDetailsResult;
import oct.mama.dataType.EvaluateType;
import oct.mama.dataType.PictureSize;
import oct.mama.globalVar.MMContext;
import oct.mama.model.EvaluateInformationModel;
import oct.mama.model.EvaluateProductsModel;
import oct.mama.model.ViewCommentModel;
import oct.mama.utils.CoolNameByLevelUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.view.TryUseProduct;

public class EvaluateApplyAdapter extends RecyclerView.Adapter<EvaluateApplyAdapter$ViewHolder> {
    /**
     * View types 1 to 8, returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int TYPE_TOP_IMG = 0x01;
    private final int TYPE_OVERVIEW_CARD = 0x02;
    private final int TYPE_PRODUCT_CARD = 0x03;
    private final int TYPE_TITLE = 0x04;
    private final int TYPE_COMMENT_INPUT = 0x05;
    private final int TYPE_COMMENT = 0x06;
    private final int TYPE_EVALUATE_CARD = 0x07;
    private final int TYPE_EMPTY = 0x08;
    /**
     * Request-status values from getTagType, numbered 10 to 15 so they never clash with the view
     * types. They pick the banner tag and the apply button's look. OverViewHolder compares its
     * stored status with 12 directly.
     */
    private final int TYPE_BEFORE = 0x0a;
    private final int TYPE_NOT_APPLIED = 0x0c;
    private final int TYPE_EXAMINE = 0x0d;//            审核中
    private final int TYPE_NO_PASS = 0x0e;//            未通过
    private final int TYPE_PASS = 0x0f;//                已通过

    private LayoutInflater inflater;
    /**
     * Set only by addAll. getTagType and the overview's rule row read it, and the overview bind
     * dereferences it without a null check.
     */
    EvaluateDetailsResult result;
    /**
     * While this is null, the banner, overview and details blocks all count zero rows.
     */
    EvaluateInformationModel evaluateInformationModel;
    private List<EvaluateProductsModel> evaluateProductsModels;
    /**
     * One entry per top-level comment, holding a root and its children. Holders remove entries and
     * children from this list directly.
     */
    List<ViewCommentModel> talks;
    Context context;
    Fragment fragment;
    private ImageLoader imageLoader;
    private CoolNameByLevelUtils mCoolNameByLevelUtils;

    MMContext mmContext;
    ICommentApi mCommentApi;

    /**
     * Created on first use by OverViewHolder and then reused for later taps.
     */
    CommonDialog commonDialog, ruleDialog;
    /**
     * Replaced each time a delete confirmation is shown. The confirm listeners dismiss whichever
     * dialog is current.
     */
    ConfirmDialog mConfirmDialog;

    public EvaluateApplyAdapter(Fragment fragment) {
        this.fragment = fragment;
        // Fragment.getContext() returns null while the fragment is detached, so the adapter must
        // be built while the fragment is attached.
        context = fragment.getContext();
        inflater = LayoutInflater.from(context);
        evaluateProductsModels = new ArrayList<>();
        talks = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
        mCoolNameByLevelUtils = CoolNameByLevelUtils.getInstance();
        mmContext = MMContext.context();
        mCommentApi = ApiInvoker.getInvoker(ICommentApi.class);
    }

    @Override
    public int getItemViewType(int position) {
        // Running end positions of each block. Take a banner, a non-offline model with subject and
        // requirement, products and 3 comments: top 1, card 2, products 3, details 6, talkTopEnd
        // 8, commentsEnd 11. So position 5 is the default picture, 6 the title, 7 the input, and 8
        // to 10 the comments.
        int topPosition = getTopImgOffset();
        int cardPosition = topPosition + getCardOffSet();
        int productCardPosition = cardPosition + getProductCardOffSet();
        int detailsPosition = productCardPosition + getDetailsCardOffSet();
        int talkTopEnd = detailsPosition + getTalkTop();
        int commentsEnd = talkTopEnd + getTalkOffSet();
        // commentsEnd is always at least 2, because getTalkTop adds 2. So position commentsEnd,
        // the only empty row getItemCount ever adds, falls below this bound.
        int emptyPosition = commentsEnd + commentsEnd;

        //第一个是顶部的大图
        if (position < topPosition) {
            return TYPE_TOP_IMG;
        } else if (position < cardPosition) {
            return TYPE_OVERVIEW_CARD;
        } else if (position < productCardPosition) {
            // The products block uses TYPE_EVALUATE_CARD and EvaluateCardHolder. TYPE_PRODUCT_CARD
            // is used for the details sections.
            return TYPE_EVALUATE_CARD;
        } else if (position < detailsPosition) {
            // the last details slot shows the default picture
            if (position == detailsPosition - 1) {
                // This is the extra slot from getDetailsCardOffSet's final +1. The overview row
                // always comes before it, so its position is never 0, and the image bind gives it
                // the placeholder picture.
                return TYPE_TOP_IMG;
            } else {
                return TYPE_PRODUCT_CARD;
            }
        } else if (position < talkTopEnd) {
            // The first of the two talkTop rows is the title and the second is the comment input.
            if (position - detailsPosition == 0) {
                return TYPE_TITLE;
            } else {
                return TYPE_COMMENT_INPUT;
            }
        } else if (position < commentsEnd) {
            return TYPE_COMMENT;
        } else if (position < emptyPosition) {
            return TYPE_EMPTY;
        } else {
            // Returned only for positions past the last row. onCreateViewHolder has no case for
            // it.
            return -1;
        }
    }

    @Override
    public EvaluateApplyAdapter$ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type outside the switch leaves this null, and that null is returned.
        EvaluateApplyAdapter$ViewHolder holder = null;
        View v = null;
        switch (viewType) {
            case TYPE_TOP_IMG:
                v = inflater.inflate(R.layout.list_mm_imageview, viewGroup, false);
                holder = new EvaluateApplyAdapter$ImageHolder(this, v);
                break;
            case TYPE_OVERVIEW_CARD:
                v = inflater.inflate(R.layout.item_apply_evaluate_header, viewGroup, false);
                holder = new EvaluateApplyAdapter$OverViewHolder(this, v);
                break;
            case TYPE_PRODUCT_CARD:
                // The details sections and the products row inflate the same layout.
                // onBindViewHolder tells them apart by holder class.
                v = inflater.inflate(R.layout.item_evaluate_details_card, viewGroup, false);
                holder = new EvaluateApplyAdapter$DetailsCardHolder(this, v);
                break;
            case TYPE_TITLE:
                v = inflater.inflate(R.layout.item_manage_divider, viewGroup, false);
                holder = new EvaluateApplyAdapter$TitleHolder(this, v);
                break;
            case TYPE_COMMENT_INPUT:
                v = inflater.inflate(R.layout.item_target_comment, viewGroup, false);
                holder = new EvaluateApplyAdapter$InputHolder(this, v);
                break;
            case TYPE_COMMENT:
                v = inflater.inflate(R.layout.item_fragment_detail_dynamic_entity, viewGroup, false);
                holder = new EvaluateApplyAdapter$CommentHolder(this, v);
                break;
            case TYPE_EVALUATE_CARD:
                v = inflater.inflate(R.layout.item_evaluate_details_card, viewGroup, false);
                holder = new EvaluateApplyAdapter$EvaluateCardHolder(this, v);
                break;
            case TYPE_EMPTY:
                v = inflater.inflate(R.layout.item_empty, viewGroup, false);
                holder = new EvaluateApplyAdapter$EmptyHolder(this, v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(EvaluateApplyAdapter$ViewHolder viewHolder, int position) {
        if (viewHolder instanceof EvaluateApplyAdapter$ImageHolder) {
            EvaluateApplyAdapter$ImageHolder holder = (EvaluateApplyAdapter$ImageHolder) viewHolder;
            // Only position 0 with a banner present shows the banner and status tag. Every other
            // ImageHolder is the details placeholder.
            if (position == 0 && getTopImgOffset() > 0) {
                holder.tag.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse(PictureUtils.getPictureAccessUrl(evaluateInformationModel.getBannerUuid(), PictureSize.MEDIUM));
                holder.topImg.setImageURI(uri);

                // The before-start state gets its own background and text. The four applied-phase
                // states share one look. Any other value leaves only the white text colour and
                // visibility set.
                int currentType = getTagType(result);
                holder.tag.setTextColor(context.getResources().getColor(R.color.wight));
                if (currentType == TYPE_BEFORE) {
                    holder.tag.setBackgroundResource(R.drawable.icon_is_on);
                    holder.tag.setText(R.string.evaluate_before);
                    holder.tag.setVisibility(View.VISIBLE);
                } else if (currentType == TYPE_NOT_APPLIED) {
                    holder.tag.setBackgroundResource(R.drawable.icon_status_eight);
                    holder.tag.setText(R.string.evaluate_proclaim);
                    holder.tag.setVisibility(View.VISIBLE);
                } else if (currentType == TYPE_EXAMINE) {
                    holder.tag.setBackgroundResource(R.drawable.icon_status_eight);
                    holder.tag.setText(R.string.evaluate_proclaim);
                    holder.tag.setVisibility(View.VISIBLE);
                } else if (currentType == TYPE_NO_PASS) {
                    holder.tag.setBackgroundResource(R.drawable.icon_status_eight);
                    holder.tag.setText(R.string.evaluate_proclaim);
                    holder.tag.setVisibility(View.VISIBLE);
                } else if (currentType == TYPE_PASS) {
                    holder.tag.setBackgroundResource(R.drawable.icon_status_eight);
                    holder.tag.setText(R.string.evaluate_proclaim);
                    holder.tag.setVisibility(View.VISIBLE);
                }
            } else {
//          利用fresco设置drawable对象
                holder.tag.setVisibility(View.GONE);
                // A res URI with the drawable id as its path lets Fresco load a local resource
                // into the same view.
                Uri placeholderUri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.picture_default)).build();
                holder.topImg.setImageURI(placeholderUri);
            }
        } else if (viewHolder instanceof EvaluateApplyAdapter$OverViewHolder) {
            EvaluateApplyAdapter$OverViewHolder holder = (EvaluateApplyAdapter$OverViewHolder) viewHolder;
            // TextUtils.isEmpty treats null and "" alike, so either one hides the rule row.
            if (TextUtils.isEmpty(result.getRulesTips())) {
                holder.llSiftRule.setVisibility(View.GONE);
            } else {
                holder.llSiftRule.setVisibility(View.VISIBLE);
            }
//            如果用户等级为0，说不限等级，可申请
            if (evaluateInformationModel.getMinUserLevel() == 0) {
                holder.levelImageView.setVisibility(View.GONE);
                holder.levelDesc.setText(R.string.evaluate_get_process);
            } else {
                // levelDesc switches to the service-number text together with showing the level
                // image.
                CoolNameByLevelUtils.getInstance().setLevelImage(holder.levelImageView, evaluateInformationModel.getMinUserLevel(), false);
                holder.levelImageView.setVisibility(View.VISIBLE);
                holder.levelDesc.setText(R.string.evaluate_service_num);
            }
            SpannableStringBuilder sBuilder = new SpannableStringBuilder();
            sBuilder.append(context.getString(R.string.evaluate_about));
            // pos marks where the coloured part starts. If the prefix is 3 characters long, the
            // span runs from 3 to the end and covers the quantity and its suffix.
            int pos = sBuilder.length();
            sBuilder.append(String.valueOf(evaluateInformationModel.getQuantity())).append(context.getString(R.string.evaluate_for_product));
            sBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color)), pos, sBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.allCountText.setText(sBuilder);
            holder.tryCountText.setText(String.valueOf(evaluateInformationModel.getPeopleCount()));
            // Shares the overview's time view with TimeDownHandler, which keeps writing to it on
            // every tick.
            time = holder.time;

            // Each status sets the button's look, records the status on the holder for its click
            // handler, and stores the format pattern in text for the ticker. newTime is set only
            // while no tick is pending, so rebinding does not move the target of a running
            // countdown.
            int currentType = getTagType(result);
            if (currentType == TYPE_BEFORE) {
                holder.apply.setTextColor(context.getResources().getColor(R.color.white));
                holder.apply.setBackgroundResource(R.drawable.theme_btn_bg);
                holder.apply.setText(R.string.evaluate_apply_not_open);
                holder.setCurrentType(TYPE_BEFORE);
                text = context.getString(R.string.evaluate_get_count_down);
                if (!timeHandler.hasMessages(1)) {
                    // Before the start, the countdown targets the start time. Every later state
                    // counts down to the close time.
                    newTime = evaluateInformationModel.getStartTime();
                    // This first text uses newTime - serverTime without the handler's five seconds
                    // of slack.
                    time.setText(getCountDownTime(context.getString(R.string.evaluate_get_count_down), newTime - serverTime));
                }
            } else if (currentType == TYPE_NOT_APPLIED) {
                holder.apply.setTextColor(context.getResources().getColor(R.color.wight));
                holder.apply.setBackgroundResource(R.drawable.status_eight_btn_bg);
                holder.apply.setText(R.string.evaluate_service_now);
                holder.setCurrentType(TYPE_NOT_APPLIED);
                text = context.getString(R.string.evaluate_service_count_down);
                if (!timeHandler.hasMessages(1)) {
                    newTime = evaluateInformationModel.getCloseTime();
                    time.setText(getCountDownTime(context.getString(R.string.evaluate_service_count_down), newTime - serverTime));
                }
            } else if (currentType == TYPE_EXAMINE) {
                holder.apply.setTextColor(context.getResources().getColor(R.color.white));
                holder.apply.setBackgroundResource(R.drawable.theme_btn_bg);
                holder.apply.setText(R.string.evaluate_look_now);
                holder.setCurrentType(TYPE_EXAMINE);
                text = context.getString(R.string.evaluate_service_count_down);
                if (!timeHandler.hasMessages(1)) {
                    newTime = evaluateInformationModel.getCloseTime();
                    time.setText(getCountDownTime(context.getString(R.string.evaluate_service_count_down), newTime - serverTime));
                }
            } else if (currentType == TYPE_NO_PASS) {
                holder.apply.setTextColor(context.getResources().getColor(R.color.theme_color));
                holder.apply.setBackgroundResource(R.drawable.theme_btn_hollow_bg);
                holder.apply.setText(R.string.evaluate_not_pass);
                holder.setCurrentType(TYPE_NO_PASS);
                text = context.getString(R.string.evaluate_service_count_down);
                if (!timeHandler.hasMessages(1)) {
                    newTime = evaluateInformationModel.getCloseTime();
                    time.setText(getCountDownTime(context.getString(R.string.evaluate_service_count_down), newTime - serverTime));
                }
            } else if (currentType == TYPE_PASS) {
                holder.apply.setTextColor(context.getResources().getColor(R.color.theme_blue));
                holder.apply.setBackgroundResource(R.drawable.theme_blue_hollow_bg);
                holder.apply.setText(R.string.evaluate_already_pass);
                holder.setCurrentType(TYPE_PASS);
                text = context.getString(R.string.evaluate_service_count_down);
                if (!timeHandler.hasMessages(1)) {
                    newTime = evaluateInformationModel.getCloseTime();
                    time.setText(getCountDownTime(context.getString(R.string.evaluate_service_count_down), newTime - serverTime));
                }
            }
            // Starts ticking once. After the finish broadcast the handler stops rescheduling, and
            // a later bind of this row starts it again.
            if (!timeHandler.hasMessages(1)) {
                timeHandler.sendEmptyMessage(1);
            }
        } else if (viewHolder instanceof EvaluateApplyAdapter$EvaluateCardHolder) {
            EvaluateApplyAdapter$EvaluateCardHolder holder = (EvaluateApplyAdapter$EvaluateCardHolder) viewHolder;
            holder.productLayout.setVisibility(View.VISIBLE);
            holder.title.setText(R.string.evaluate_share_product);
            // Recycled holders keep their old children, so the layout is emptied before one view
            // per product is added.
            holder.productLayout.removeAllViews();
            for (EvaluateProductsModel model : evaluateProductsModels) {
                TryUseProduct itemProduct = new TryUseProduct(context);
                itemProduct.setImg(model.getPictureUuid());
                itemProduct.setTitleText(model.getProductEvaluateName());
                itemProduct.setNewPrice(oct.mama.utils.TextUtils.getFormatPrice(model.getPrice()));
                itemProduct.setOldPrice(oct.mama.utils.TextUtils.getFormatPrice(model.getMarketPrice()));
                itemProduct.setProductId(model.getProductId());
                holder.productLayout.addView(itemProduct);
            }

            // Shows dividers only between product views, not at the ends.
            holder.productLayout.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.grid_split));
            holder.productLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } else if (viewHolder instanceof EvaluateApplyAdapter$DetailsCardHolder) {
            EvaluateApplyAdapter$DetailsCardHolder holder = (EvaluateApplyAdapter$DetailsCardHolder) viewHolder;
            // Zero-based index within the details block. In the layout from the earlier example,
            // position 3 gives 3 - (1 + 1 + 1) = 0.
            int detailsPosition = position - (getTopImgOffset() + getCardOffSet() + getProductCardOffSet());
            holder.producteLayout.removeAllViews();
            // Offline sections follow the order subject, place, requirement, tips, brand
            // advantages. Index k starts its search at the k-th entry and shows the first one
            // present. For example, with only subject and requirement, index 0 shows the subject,
            // and index 1 skips the missing place and shows the requirement.
            if (EvaluateType.OFFLINE == evaluateInformationModel.getEvaluateType()) {
                if (detailsPosition == 0) {
                    holder.producteLayout.setVisibility(View.VISIBLE);
                    if (evaluateInformationModel.getEvaluateSubject() != null && evaluateInformationModel.getEvaluateSubject().size() > 0) {
                        holder.title.setText(R.string.evaluate_sample);
                        oct.mama.utils.TextUtils.addViewFromStructModel(holder.producteLayout, evaluateInformationModel.getEvaluateSubject());
                    } else if (EvaluateType.OFFLINE == evaluateInformationModel.getEvaluateType() && evaluateInformationModel.getEvaluatePlace() != null) {
                        holder.title.setText(R.string.evaluate_receive_place);
                        TextView tView = new TextView(context);
                        tView.setText(evaluateInformationModel.getEvaluatePlace());
                        holder.producteLayout.addView(tView);
                    } else if (evaluateInformationModel.getEvaluateRequirement() != null) {
                        holder.title.setText(R.string.evaluate_require);
                        TextView tView = new TextView(context);
                        tView.setText(evaluateInformationModel.getEvaluateRequirement());
                        holder.producteLayout.addView(tView);
                    } else if (evaluateInformationModel.getTips() != null && !evaluateInformationModel.getTips().isEmpty()) {
                        holder.title.setText(R.string.evaluate_tips);
                        oct.mama.utils.TextUtils.addViewFromStructModel(holder.producteLayout, evaluateInformationModel.getTips());
                    } else if (evaluateInformationModel.getBrandContentModels() != null && !evaluateInformationModel.getBrandContentModels().isEmpty()) {
                        holder.title.setText(R.string.evaluate_product_advantage);
                        oct.mama.utils.TextUtils.addViewFromStructModel(holder.producteLayout, evaluateInformationModel.getBrandContentModels());
                    }
                } else if (detailsPosition == 1) {
                    if (EvaluateType.OFFLINE == evaluateInformationModel.getEvaluateType() && evaluateInformationModel.getEvaluatePlace() != null) {
                        holder.title.setText(R.string.evaluate_receive_place);
                        TextView tView = new TextView(context);
                        tView.setText(evaluateInformationModel.getEvaluatePlace());
                        holder.producteLayout.addView(tView);
                    } else if (evaluateInformationModel.getEvaluateRequirement() != null) {
                        holder.title.setText(R.string.evaluate_require);
                        TextView tView = new TextView(context);
                        tView.setText(evaluateInformationModel.getEvaluateRequirement());
                        holder.producteLayout.addView(tView);
                    } else if (evaluateInformationModel.getTips() != null && !evaluateInformationModel.getTips().isEmpty()) {
                        holder.title.setText(R.string.evaluate_tips);
                        oct.mama.utils.TextUtils.addViewFromStructModel(holder.producteLayout, evaluateInformationModel.getTips());
                    } else if (evaluateInformationModel.getBrandContentModels() != null && !evaluateInformationModel.getBrandContentModels().isEmpty()) {
                        holder.title.setText(R.string.evaluate_product_advantage);
                        oct.mama.utils.TextUtils.addViewFromStructModel(holder.producteLayout, evaluateInformationModel.getBrandContentModels());
                    }
                } else if (detailsPosition == 2) {
                    if (evaluateInformationModel.getEvaluateRequirement() != null) {
                        holder.title.setText(R.string.evaluate_require);
                        TextView tView = new TextView(context);
                        tView.setText(evaluateInformationModel.getEvaluateRequirement());
                        holder.producteLayout.addView(tView);
                    } else if (evaluateInformationModel.getTips() != null && !evaluateInformationModel.getTips().isEmpty()) {
                        holder.title.setText(R.string.evaluate_tips);
                        oct.mama.utils.TextUtils.addViewFromStructModel(holder.producteLayout, evaluateInformationModel.getTips());
                    } else if (evaluateInformationModel.getBrandContentModels() != null && !evaluateInformationModel.getBrandContentModels().isEmpty()) {
                        holder.title.setText(R.string.evaluate_product_advantage);
                        oct.mama.utils.TextUtils.addViewFromStructModel(holder.producteLayout, evaluateInformationModel.getBrandContentModels());
                    }
                } else if (detailsPosition == 3) {
                    if (evaluateInformationModel.getTips() != null && !evaluateInformationModel.getTips().isEmpty()) {
                        holder.title.setText(R.string.evaluate_tips);
                        oct.mama.utils.TextUtils.addViewFromStructModel(holder.producteLayout, evaluateInformationModel.getTips());
                    } else if (evaluateInformationModel.getBrandContentModels() != null && !evaluateInformationModel.getBrandContentModels().isEmpty()) {
                        holder.title.setText(R.string.evaluate_product_advantage);
                        oct.mama.utils.TextUtils.addViewFromStructModel(holder.producteLayout, evaluateInformationModel.getBrandContentModels());
                    }
                } else if (detailsPosition == 4) {
                    if (evaluateInformationModel.getBrandContentModels() != null && !evaluateInformationModel.getBrandContentModels().isEmpty()) {
                        holder.title.setText(R.string.evaluate_product_advantage);
                        oct.mama.utils.TextUtils.addViewFromStructModel(holder.producteLayout, evaluateInformationModel.getBrandContentModels());
                    }
                }
            } else {
                if (detailsPosition == 0) {
                    holder.producteLayout.setVisibility(View.VISIBLE);
                    if (evaluateInformationModel.getEvaluateSubject() != null && evaluateInformationModel.getEvaluateSubject().size() > 0) {
                        holder.title.setText(R.string.evaluate_sample);
                        oct.mama.utils.TextUtils.addViewFromStructModel(holder.producteLayout, evaluateInformationModel.getEvaluateSubject());
                    } else if (evaluateInformationModel.getEvaluateRequirement() != null) {
                        holder.title.setText(R.string.evaluate_require);
                        TextView tView = new TextView(context);
                        tView.setText(evaluateInformationModel.getEvaluateRequirement());
                        holder.producteLayout.addView(tView);
                    } else if (evaluateInformationModel.getTips() != null && !evaluateInformationModel.getTips().isEmpty()) {
                        holder.title.setText(R.string.evaluate_tips);
                        oct.mama.utils.TextUtils.addViewFromStructModel(holder.producteLayout, evaluateInformationModel.getTips());
                    } else if (evaluateInformationModel.getBrandContentModels() != null && !evaluateInformationModel.getBrandContentModels().isEmpty()) {
                        holder.title.setText(R.string.evaluate_product_advantage);
                        oct.mama.utils.TextUtils.addViewFromStructModel(holder.producteLayout, evaluateInformationModel.getBrandContentModels());
                    }
                } else if (detailsPosition == 1) {
                    if (evaluateInformationModel.getEvaluateRequirement() != null) {
                        holder.title.setText(R.string.evaluate_require);
                        TextView tView = new TextView(context);
                        tView.setText(evaluateInformationModel.getEvaluateRequirement());
                        holder.producteLayout.addView(tView);
                    } else if (evaluateInformationModel.getTips() != null && !evaluateInformationModel.getTips().isEmpty()) {
                        holder.title.setText(R.string.evaluate_tips);
                        oct.mama.utils.TextUtils.addViewFromStructModel(holder.producteLayout, evaluateInformationModel.getTips());
                    } else if (evaluateInformationModel.getBrandContentModels() != null && !evaluateInformationModel.getBrandContentModels().isEmpty()) {
                        holder.title.setText(R.string.evaluate_product_advantage);
                        oct.mama.utils.TextUtils.addViewFromStructModel(holder.producteLayout, evaluateInformationModel.getBrandContentModels());
                    }
                } else if (detailsPosition == 2) {
                    if (evaluateInformationModel.getTips() != null && !evaluateInformationModel.getTips().isEmpty()) {
                        holder.title.setText(R.string.evaluate_tips);
                        oct.mama.utils.TextUtils.addViewFromStructModel(holder.producteLayout, evaluateInformationModel.getTips());
                    } else if (evaluateInformationModel.getBrandContentModels() != null && !evaluateInformationModel.getBrandContentModels().isEmpty()) {
                        holder.title.setText(R.string.evaluate_product_advantage);
                        oct.mama.utils.TextUtils.addViewFromStructModel(holder.producteLayout, evaluateInformationModel.getBrandContentModels());
                    }
                } else if (detailsPosition == 3) {
                    if (evaluateInformationModel.getBrandContentModels() != null && !evaluateInformationModel.getBrandContentModels().isEmpty()) {
                        holder.title.setText(R.string.evaluate_product_advantage);
                        oct.mama.utils.TextUtils.addViewFromStructModel(holder.producteLayout, evaluateInformationModel.getBrandContentModels());
                    }
                }
            }
        } else if (viewHolder instanceof EvaluateApplyAdapter$TitleHolder) {
            EvaluateApplyAdapter$TitleHolder holder = (EvaluateApplyAdapter$TitleHolder) viewHolder;
            // The title row exists even without a model, hence the null check. A count of 4 shows
            // the label followed by "(4)".
            if (evaluateInformationModel != null && evaluateInformationModel.getCommentCount() > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(context.getResources().getString(R.string.evaluate_talk)).append("(").
                        append(String.valueOf(evaluateInformationModel.getCommentCount())).append(")");
                holder.divideText.setText(builder);
            } else {
                holder.divideText.setText(R.string.evaluate_talk);
            }
        } else if (viewHolder instanceof EvaluateApplyAdapter$CommentHolder) {
            EvaluateApplyAdapter$CommentHolder holder = (EvaluateApplyAdapter$CommentHolder) viewHolder;
            // The same arithmetic CommentHolder uses to find its entry in talks.
            int commentPostion = position - getTopImgOffset() - getCardOffSet() - getProductCardOffSet() - getDetailsCardOffSet() - getTalkTop();
            ViewCommentModel viewCommentModel = talks.get(commentPostion);
            imageLoader.displayImage(PictureUtils.getPictureAccessUrl(viewCommentModel.getRoot().getAvatarUrl(), PictureSize.MINI), holder.userImg, PictureUtils.getAvatarUserDisplayOption());
            holder.userName.setText(mCoolNameByLevelUtils.getUserName(viewCommentModel.getRoot().getUserName(), viewCommentModel.getRoot().getUserLevel()));
            mCoolNameByLevelUtils.setLevelImage(holder.imageUserLevel, viewCommentModel.getRoot().getUserLevel(), false);
            if (viewCommentModel.getRoot().getUserGroupSourceName() != null) {
                holder.userGroup.setText(MessageFormat.format("({0})", viewCommentModel.getRoot().getUserGroupSourceName()));
            } else {
                // Clears group text left behind by the comment this holder showed before being
                // recycled.
                holder.userGroup.setText("");
            }
            holder.userTime.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm:ss", viewCommentModel.getRoot().getPublishTime()));
            holder.content.setText(viewCommentModel.getRoot().getContent());

            if (viewCommentModel.getChildren() == null || viewCommentModel.getChildren().size() == 0) {
                holder.list.setVisibility(View.GONE);
            } else {
                holder.list.setVisibility(View.VISIBLE);
            }


            // A fresh nested adapter is built on every bind and kept on the holder, so
            // CommentHolder$2 can refresh it after deleting a reply.
            holder.adapter = new UnionDynamicEntityItemAdapter(context);
            holder.adapter.clear();
            if (viewCommentModel.getChildren() != null) {
                holder.adapter.addAll(viewCommentModel.getChildren());
            }
            holder.listView.setAdapter(holder.adapter);

            if (viewCommentModel.getRoot().isIdentGroup()) {
                holder.ivAppraiseGroup.setVisibility(View.VISIBLE);
            } else {
                holder.ivAppraiseGroup.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof EvaluateApplyAdapter$EmptyHolder) {
            EvaluateApplyAdapter$EmptyHolder holder = (EvaluateApplyAdapter$EmptyHolder) viewHolder;
            holder.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Adds the blocks in the same order as getItemViewType. For example, a loaded page with no
        // banner, no products and no comments, and a model with just requirement, gives 0 + 1 + 0
        // + 2 + 2 + 0 + 1 = 6.
        return getTopImgOffset() + getCardOffSet() + getProductCardOffSet() + getDetailsCardOffSet() + getTalkTop() + getTalkOffSet() + getEmptyOffSet();
    }

    /**
     * A null result gives -1. A null request status means applications have not started. Each of
     * the four known strings maps to its state, and any other string gives -1.
     */
    public int getTagType(EvaluateDetailsResult result) {
        if (result != null) {
            int currentType = -1;
            if (result.getRequestStatus() == null) {
                currentType = TYPE_BEFORE;
            } else {
                if ("weishenqing".equals(result.getRequestStatus())) {
                    currentType = TYPE_NOT_APPLIED;
                } else if ("shenhezhong".equals(result.getRequestStatus())) {
                    currentType = TYPE_EXAMINE;
                } else if ("weitongguo".equals(result.getRequestStatus())) {
                    currentType = TYPE_NO_PASS;
                } else if ("yitongguo".equals(result.getRequestStatus())) {
                    currentType = TYPE_PASS;
                }
            }
            return currentType;
        }
        return -1;
    }

    // Start of logic operation
    final int getTopImgOffset() {
        return (evaluateInformationModel != null && evaluateInformationModel.getBannerUuid() != null && !"".equals(evaluateInformationModel.getBannerUuid())) ?
                1 : 0;
    }

    final int getCardOffSet() {
        return evaluateInformationModel != null ? 1 : 0;
    }

    /**
     * One row, however many products there are. Their views all go into that single card.
     */
    final int getProductCardOffSet() {
        return (evaluateProductsModels != null && !evaluateProductsModels.isEmpty()) ? 1 : 0;
    }

    /**
     * Counts one row per section present, plus one for the trailing placeholder picture, and 0
     * without a model. For example, an offline model with subject, place and tips gives 3 + 1 = 4.
     */
    final int getDetailsCardOffSet() {
        int size = 0;
        if (evaluateInformationModel != null) {
            if (evaluateInformationModel.getEvaluateSubject() != null && evaluateInformationModel.getEvaluateSubject().size() > 0) size += 1;
            if (EvaluateType.OFFLINE == evaluateInformationModel.getEvaluateType() &&
                    evaluateInformationModel.getEvaluatePlace() != null) size += 1;
            if (evaluateInformationModel.getEvaluateRequirement() != null) size += 1;
            if (evaluateInformationModel.getTips() != null && !evaluateInformationModel.getTips().isEmpty()) size += 1;
            if (evaluateInformationModel.getBrandContentModels() != null && !evaluateInformationModel.getBrandContentModels().isEmpty()) size += 1;
            size += 1;
        }
        return size;
    }

    private int getTalkOffSet() {
        return (talks != null && !talks.isEmpty()) ? talks.size() : 0;
    }

    /**
     * The title and input rows. CommentHolder also subtracts a literal 2 in some branches, so this
     * value must stay in step with it.
     */
    final int getTalkTop() {
        return 2;
    }

    /**
     * Exactly one empty row when there are no comments, and none otherwise.
     */
    private int getEmptyOffSet() {
        return (talks != null && !talks.isEmpty()) ? 0 : 1;
    }
    // End

    public void clearAll() {
        result = null;
        evaluateInformationModel = null;
        evaluateProductsModels.clear();
        talks.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the current model when the result has none. Products and comments are appended rather
     * than replaced, so a second call without clearAll repeats them. serverTime is reset from the
     * result, which moves the countdown's base.
     */
    public void addAll(EvaluateDetailsResult result, List<ViewCommentModel> talks, int totalComments) {
        if (result != null) {
            this.result = result;
        }
        if (result.getEvaluateInformationModel() != null) {
            evaluateInformationModel = result.getEvaluateInformationModel();
        }
        if (result.getEvaluateProductsModels() != null) {
            evaluateProductsModels.addAll(result.getEvaluateProductsModels());
        }
        if (talks != null) {
            this.talks.addAll(talks);
        }
        serverTime = result.getServerTime();
        notifyDataSetChanged();
    }

    public List<ViewCommentModel> getComments() {
        // Returns the adapter's own list, so changes the caller makes show up after the next
        // notify.
        return talks;
    }

    /**
     * Appends another batch of comments after the existing ones.
     */
    public void addComments(List<ViewCommentModel> talks) {
        if (talks != null) {
            this.talks.addAll(talks);
        }
        notifyDataSetChanged();
    }

    public EvaluateInformationModel getEvaluateInformationModel() {
        return evaluateInformationModel;
    }

    /**
     * A null list leaves the current comments in place, but the view is still refreshed.
     */
    public void refreshComments(List<ViewCommentModel> talks) {
        if(talks != null) {
            this.talks.clear();
            this.talks.addAll(talks);
        }
        notifyDataSetChanged();
    }

    /**
     * The overview's time view, recorded on bind. It stays null until the overview has been bound,
     * and meanwhile the handler only advances serverTime.
     */
    TextView time;
    /**
     * MessageFormat pattern for the countdown, filled at {0} by getCountDownTime.
     */
    String text;
    /**
     * newTime is the countdown target and serverTime the current server time. The handler adds one
     * to serverTime per second.
     */
    long newTime, serverTime;
    /**
     * Created along with the adapter. The handler refers back to it only through a weak reference.
     */
    EvaluateApplyAdapter$TimeDownHandler timeHandler = new EvaluateApplyAdapter$TimeDownHandler(this);

    /**
     * Reads index 0 with the day label, 1 with the hour label and 2 with the minute label, padding
     * values below 10 with a zero. With days present, all three units are shown, so 2 days, 5
     * hours and 0 minutes gives 02, 05, 00. With only hours, the minutes are shown only when above
     * zero.
     */
    public String getDate(long endTime) {
        String result[] = DateUtils.microCourseCountDown(endTime, false);
        StringBuilder builder = new StringBuilder();
        if (Integer.parseInt(result[0]) > 0) {
            if (Integer.parseInt(result[0]) > 9) {
                builder.append(result[0]).append(context.getResources().getString(R.string.evaluate_day));
            } else {
                builder.append("0").append(result[0]).append(context.getResources().getString(R.string.evaluate_day));
            }
            if (Integer.parseInt(result[1]) > 0) {
                if (Integer.parseInt(result[1]) > 9) {
                    builder.append(result[1]).append(context.getResources().getString(R.string.play_video_hour));
                } else {
                    builder.append("0").append(result[1]).append(context.getResources().getString(R.string.play_video_hour));
                }
            } else {
                builder.append("00").append(context.getResources().getString(R.string.play_video_hour));
            }
            if (Integer.parseInt(result[2]) > 0) {
                if (Integer.parseInt(result[2]) > 9) {
                    builder.append(result[2]).append(context.getResources().getString(R.string.video_minute));
                } else {
                    builder.append("0").append(result[2]).append(context.getResources().getString(R.string.video_minute));
                }
            } else {
                builder.append("00").append(context.getResources().getString(R.string.video_minute));
            }
        } else if (Integer.parseInt(result[1]) > 0) {
            if (Integer.parseInt(result[1]) > 9) {
                builder.append(result[1]).append(context.getResources().getString(R.string.play_video_hour));
            } else {
                builder.append("0").append(result[1]).append(context.getResources().getString(R.string.play_video_hour));
            }
            if (Integer.parseInt(result[2]) > 0) {
                if (Integer.parseInt(result[2]) > 9) {
                    builder.append(result[2]).append(context.getResources().getString(R.string.video_minute));
                } else {
                    builder.append("0").append(result[2]).append(context.getResources().getString(R.string.video_minute));
                }
            }
        } else {
            if (Integer.parseInt(result[2]) > 0) {
                if (Integer.parseInt(result[2]) > 9) {
                    builder.append(result[2]).append(context.getResources().getString(R.string.video_minute));
                } else {
                    // Single-digit minutes are shown one higher, so 5 becomes 06.
                    builder.append("0").append(String.valueOf(Integer.parseInt(result[2]) + 1)).append(context.getResources().getString(R.string.video_minute));
                }
            } else {
                builder.append("00").append(context.getResources().getString(R.string.video_minute));
            }
        }
        return builder.toString();
    }

    /**
     * Uses only index 3 with the second label, padding below 10, so 7 becomes 07.
     */
    private String getTime(long time) {
        String result[] = DateUtils.microCourseCountDown(time, false);
        StringBuilder builder = new StringBuilder();
        if (Integer.parseInt(result[3]) > 9) {
            builder.append(result[3]).append(context.getString(R.string.event_second));
        } else {
            builder.append("0").append(result[3]).append(context.getString(R.string.event_second));
        }
        return builder.toString();
    }

    public String getCountDownTime(String text, long time) {
        // Below 60 the seconds form is used, so 59 takes getTime and 60 takes getDate. The chosen
        // text then fills {0} of the pattern.
        return time >= 60 ? MessageFormat.format(text, getDate(time)) : MessageFormat.format(text, getTime(time));
    }
}
