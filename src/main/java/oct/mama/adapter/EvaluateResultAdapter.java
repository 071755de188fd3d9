/*
 * Feeds a RecyclerView on an evaluation results screen with four row kinds: a summary header, a
 * product picker row, one row per report, and an empty row shown in place of reports when none are
 * loaded. The row count and each row's kind are worked out on every call from three pieces of
 * state: the information model, the product list and the report list. addAll, addReports,
 * clearReports and clearAll change that state and then call notifyDataSetChanged. The holders are
 * inner classes, so they read the adapter's lists, context and selected product index directly.
 * Picking a product stores its index, requests that product's first page of reports through the
 * API with the handler passed to the constructor, and passes the product id to the fragment. Most
 * click paths log an analytics event and then open a web page, the member list, a user profile or
 * a report's details.
 */
package oct.mama.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.EvaluateMemberActivity;
import oct.mama.activity.PersonalPageGuestActivity;
import oct.mama.activity.UnionDynamicDetails;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IEvaluateApi;
import oct.mama.apiResult.ReportInfoResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.fragment.EvaluateResultFragment;
import oct.mama.model.EvaluateInformationModel;
import oct.mama.model.EvaluateProductsModel;
import oct.mama.model.ReportInfoModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.CoolNameByLevelUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.TextUtils;
import oct.mama.view.EmptyView;
import oct.mama.view.MyRatingView;
import oct.mama.view.ProductEvaluateView;
import oct.mama.view.TagView;
import oct.mama.view.TryUseProduct;

public class EvaluateResultAdapter extends RecyclerView.Adapter<EvaluateResultAdapter.ViewHolder> {

    /**
     * View type ids that getItemViewType returns and onCreateViewHolder switches on, so the four
     * values must stay distinct.
     */
    private final int TYPE_TOP = 1;
    private final int TYPE_PRODUCT = 2;
    private final int TYPE_REPORT = 3;
    private final int TYPE_EMPTY = 4;

    /**
     * A null value means there is no header row. Only addAll sets it, and only with a non-null
     * value; clearAll nulls it.
     */
    EvaluateInformationModel evaluateInformationModel;
    List<EvaluateProductsModel> productsModels;
    List<ReportInfoModel> reportInfoModels;
    EvaluateResultFragment fragment;
    GenericResultResponseHandler<ReportInfoResult> reportHandler;
    /**
     * Index into productsModels of the selected product. The product row's bind, the picker
     * callback and the buy click all share it.
     */
    int productPosition = 0;
    IEvaluateApi api;
    private CoolNameByLevelUtils coolNameByLevelUtils;
    /**
     * Taken from the fragment once at construction and used to read strings and colours, build
     * custom views and start activities.
     */
    Context context;

    /**
     * Both lists start empty rather than null, so the offset methods and the add methods can use
     * them at once. The API invoker is fetched here once for the picker's report requests.
     */
    public EvaluateResultAdapter(EvaluateResultFragment fragment_, GenericResultResponseHandler<ReportInfoResult> reportHandler) {
        fragment = fragment_;
        context = fragment.getContext();
        coolNameByLevelUtils = CoolNameByLevelUtils.getInstance();
        productsModels = new ArrayList<>();
        reportInfoModels = new ArrayList<>();
        this.reportHandler = reportHandler;
        api = ApiInvoker.getInvoker(IEvaluateApi.class);
    }

    @Override
    public int getItemViewType(int position) {
        // Row order is fixed: an optional top row, one product row when products are loaded, one row per report, then a
        // single empty row only when there are no reports. For example, top data with 3 reports
        // gives position 0 top, 1 product and 2 to 4 reports, 5 rows in all.
        if (position < getTopOffSet()) {
            return TYPE_TOP;
        } else if (position < getTopOffSet() + getProductOffSet()) {
            return TYPE_PRODUCT;
        } else if (position < getTopOffSet() + getProductOffSet() + getReportOffSet()) {
            return TYPE_REPORT;
        } else {
            return TYPE_EMPTY;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        ViewHolder result = null;
        View view;
        switch (i) {
            case TYPE_TOP:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_evaluate_result, viewGroup, false);
                result = new TopHolder(view);
                break;
            case TYPE_PRODUCT:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_evaluate_result_product, viewGroup, false);
                result = new ProductHolder(view);
                break;
            case TYPE_REPORT:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_evaluate_report, viewGroup, false);
                result = new ReportHolder(view);
                break;
            case TYPE_EMPTY:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.empty_view, viewGroup, false);
                result = new EmptyHolder(view);
                break;
        }
        return result;
    }

    @Override
    public void onBindViewHolder(ViewHolder evaluateResultViewHolder, final int position) {

        if (evaluateResultViewHolder instanceof TopHolder) {
            TopHolder holder = (TopHolder) evaluateResultViewHolder;

            // Formats the live end time with a fixed date pattern and fills in the member count
            // through the people-count string resource.
            holder.timeText.setText(DateUtils.formatTime("yyyy年MM月dd日", evaluateInformationModel.getLiveEndTime()));
            holder.peopleCount.setText(MessageFormat.format(context.getString(R.string.text_count_people), String.valueOf(evaluateInformationModel.getMemberCount())));

            // The expand block is shown only when both the URL and the content are non-empty. For
            // example, a URL with empty content reaches the inner branch and is hidden there. The
            // holder's URL is set only in the fully shown case.
            if (evaluateInformationModel.getWechatContentUrl() == null || "".equals(evaluateInformationModel.getWechatContentUrl())) {
                holder.evaluateExpand.setVisibility(View.GONE);
            } else {
                holder.evaluateExpand.setVisibility(View.VISIBLE);
                if (evaluateInformationModel.getWechatContent() == null || "".equals(evaluateInformationModel.getWechatContent())) {
                    holder.evaluateExpand.setVisibility(View.GONE);
                } else {
                    holder.evaluateExpand.setVisibility(View.VISIBLE);
                    holder.evaluateExpandText.setText(evaluateInformationModel.getWechatContent());
                    holder.setExpandUrl(evaluateInformationModel.getWechatContentUrl());
                }
            }
        } else if (evaluateResultViewHolder instanceof ProductHolder) {

            ProductHolder holder = (ProductHolder) evaluateResultViewHolder;

            // Registers this holder as the picker's listener again on each bind, so a recycled
            // holder still reports to itself.
            holder.mAdapter.setOnCheckChangeListener(holder);

            // The picker strip appears only with two or more products, since a single product
            // needs no choice. In both branches the report section is visible exactly when reports
            // exist.
            if (productsModels.size() > 1) {
                //少于等于1的时候隐藏
                holder.productRecyclerView.setVisibility(View.VISIBLE);
                holder.mAdapter.clear();
                holder.mAdapter.addAll(productsModels);
                if (reportInfoModels == null || reportInfoModels.isEmpty())
                    holder.reportLayout.setVisibility(View.GONE);
                else
                    holder.reportLayout.setVisibility(View.VISIBLE);
            } else {
                holder.productRecyclerView.setVisibility(View.GONE);
                if (reportInfoModels == null || reportInfoModels.isEmpty())
                    holder.reportLayout.setVisibility(View.GONE);
                else
                    holder.reportLayout.setVisibility(View.VISIBLE);
            }
            // productPosition is an index into productsModels set by the picker. It is reset to the
            // first product when it no longer fits the current list size.
            if (productPosition >= productsModels.size()) productPosition = 0;
            // The product row exists only when productsModels is non-empty, so after the reset
            // above this get stays in range.
            EvaluateProductsModel mProduct = productsModels.get(productPosition);
            holder.tryUseProduct.setImg(mProduct.getPictureUuid());
            holder.tryUseProduct.setTitleText(mProduct.getProductEvaluateName());
            holder.tryUseProduct.setEvaluateNewPrice(TextUtils.getFormatPrice(mProduct.getSalesPrice()));
            holder.tryUseProduct.setEvaluateOldPrice(TextUtils.getFormatPrice(mProduct.getMarketPrice()));

            holder.tryUseProduct.setBackgroundResource(R.color.white_color);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String reportCount = String.valueOf(mProduct.getReportCount());
            // Formats the report count through a string resource and enlarges, to 20dp, the
            // characters starting at index 1 that match the count's length. For example, a count
            // of 12 spans indices 1 to 3.
            builder.append(MessageFormat.format(context.getString(R.string.evaluate_report_count), reportCount));
            builder.setSpan(new AbsoluteSizeSpan(20, true), 1, reportCount.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            if (mProduct.getEvalScore() != null) {
                builder.append(", ");
                int start = builder.length();
                builder.append(MessageFormat.format(context.getString(R.string.text_mark), mProduct.getEvalScore()));
                // The score span ends one character before the end of the builder and starts the
                // score's length before that. For example, score "8.5" with a builder of length 20
                // enlarges indices 16 to 19.
                builder.setSpan(new AbsoluteSizeSpan(20, true), builder.length() - mProduct.getEvalScore().length() - 1, builder.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            holder.reportPeople.setText(builder);
            // Holders are recycled, so old tag views are removed before the product's tag view is
            // added again. Otherwise they would pile up across binds.
            holder.evaluatePointLayout.removeAllViews();
            if (mProduct.getTagModels() != null && !mProduct.getTagModels().isEmpty()) {
                ProductEvaluateView productEvaluateView = new ProductEvaluateView(context);
                productEvaluateView.setData(mProduct.getTagModels());
                holder.evaluatePointLayout.addView(productEvaluateView);
            }


        } else if (evaluateResultViewHolder instanceof ReportHolder) {
            // Subtracts the header and product rows. With both present, position 2 maps to report
            // 0.
            final int reportPosition = position - getTopOffSet() - getProductOffSet();
            ReportInfoModel mReportInfo = reportInfoModels.get(reportPosition);
            ReportHolder holder = (ReportHolder) evaluateResultViewHolder;

            // A fresh picture adapter is created on every bind, so no picture list carries over
            // from the report this holder showed before.
            holder.itemEvaluateReportAdapter = new ItemEvaluateReportAdapter(context);

            holder.avaImg.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(mReportInfo.getAvatarUrl(), PictureSize.MINI)));

            coolNameByLevelUtils.setLevelImage(holder.level, mReportInfo.getUserLevel(), false);

            holder.nameText.setText(coolNameByLevelUtils.getUserName(mReportInfo.getName(), mReportInfo.getUserLevel()));

            holder.time.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", mReportInfo.getPublishTime()));

            // Shows the group label followed by the group name in yellow. A null group sets empty
            // text, so a recycled row does not keep the previous report's group.
            if (mReportInfo.getGroupName() != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(context.getString(R.string.text_group));
                int start = builder.length();
                builder.append(mReportInfo.getGroupName());
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.yellow_color)),
                        start, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.group.setText(builder);
            } else {
                holder.group.setText("");
            }


            // A recommend rate of 0 hides both the stars and the score text. Any other rate shows
            // both.
            if (mReportInfo.getRecommendRate() == 0) {
                holder.mRatingView.setVisibility(View.GONE);
                holder.mTvRatingScore.setVisibility(View.GONE);
            } else {
                holder.mRatingView.setVisibility(View.VISIBLE);
                holder.mRatingView.setRating(mReportInfo.getRecommendRate());
                holder.mTvRatingScore.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(String.format(context.getString(R.string.score_desc_small), mReportInfo.getRecommendRate()));
                        // Shrinks to 85% the single character at index 2 of the formatted score
                        // text.
                        builder.setSpan(new RelativeSizeSpan(0.85f), 2, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.mTvRatingScore.setText(builder);


            }

            // Tags are cleared before refilling. The horizontal scroll container is hidden when
            // the report has no tags, whether the list is null or empty.
            holder.tagsLayout.removeAllViews();

            if (mReportInfo.getTags() == null || mReportInfo.getTags().size() <= 0) {
                holder.evaluatePointLayout.setVisibility(View.GONE);
            } else {
                holder.evaluatePointLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < mReportInfo.getTags().size(); i++) {
                    TagView textView = new TagView(context);
                    // Each tag shows its class name plus ": " on the left and its tag name on the
                    // right.
                    textView.setLeftText(mReportInfo.getTags().get(i).getClassName() + ": ");
                    textView.setRightText(mReportInfo.getTags().get(i).getTagName());
                    holder.tagsLayout.addView(textView);


                }

            }

            holder.productContext.setText(mReportInfo.getContent());
            // Replaces the picture list with this report's picture ids. A horizontal layout
            // manager and the adapter are attached again on each bind.
            holder.itemEvaluateReportAdapter.clearAll();
            holder.itemEvaluateReportAdapter.addAll(mReportInfo.getPictureUuid());
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.productRecyclerView.setLayoutManager(layoutManager);
            holder.productRecyclerView.setAdapter(holder.itemEvaluateReportAdapter);
            // Stores the report index so the click handler can find this report's user and id
            // later.
            holder.setPosition(reportPosition);

            // The group badge is shown only for reports where isIdentGroup is true.
            if (mReportInfo.isIdentGroup())
                ((ReportHolder) evaluateResultViewHolder).ivAppraiseGroup.setVisibility(View.VISIBLE);
            else
                ((ReportHolder) evaluateResultViewHolder).ivAppraiseGroup.setVisibility(View.GONE);
        } else if (evaluateResultViewHolder instanceof EmptyHolder) {
            ((EmptyHolder) evaluateResultViewHolder).emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The report and empty offsets add up to at least 1, so the list always has at least one
        // row. For example, no header, no products and no reports gives just the empty row.
        return getTopOffSet() + getProductOffSet() + getReportOffSet() + getEmptyOffSet();
    }

    /**
     * Nulling the info model removes the top row. Clearing the products removes the product row.
     */
    public void clearAll() {
        evaluateInformationModel = null;
        productsModels.clear();
        reportInfoModels.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the current reports. A null or empty argument adds nothing but still notifies.
     */
    public void addReports(List<ReportInfoModel> reportInfoModels_) {
        if (reportInfoModels_ != null && !reportInfoModels_.isEmpty())
            reportInfoModels.addAll(reportInfoModels_);
        notifyDataSetChanged();
    }

    /**
     * Drops only the reports. The header and product rows stay, and the empty row takes the
     * reports' place.
     */
    public void clearReports() {
        reportInfoModels.clear();
        notifyDataSetChanged();
    }

    /**
     * Null or empty arguments leave the existing state untouched. Products and reports are
     * appended, so calling this twice without clearAll in between duplicates them.
     */
    public void addAll(EvaluateInformationModel evaluateInformationModel_,
                       List<EvaluateProductsModel> productsModels_, List<ReportInfoModel> reportInfoModels_) {

        if (evaluateInformationModel_ != null)
            evaluateInformationModel = evaluateInformationModel_;

        if (productsModels_ != null && !productsModels_.isEmpty())
            productsModels.addAll(productsModels_);

        if (reportInfoModels_ != null && !reportInfoModels_.isEmpty())
            reportInfoModels.addAll(reportInfoModels_);

        notifyDataSetChanged();
    }

    /**
     * The header row exists exactly when the information model is non-null.
     */
    private int getTopOffSet() {
        return evaluateInformationModel == null ? 0 : 1;
    }

    private int getProductOffSet() {
        // productsModels is created in the constructor and only ever cleared, never set to null.
        // The product row is counted only when the list is not empty.
        return productsModels == null || productsModels.isEmpty() ? 0 : 1;
    }

    /**
     * Report rows and the empty row are complementary: a non-empty list gives one row per report,
     * and an empty or null list gives one empty row.
     */
    private int getReportOffSet() {
        return reportInfoModels == null ? 0 : reportInfoModels.size();
    }

    private int getEmptyOffSet() {
        return reportInfoModels == null || reportInfoModels.isEmpty() ? 1 : 0;
    }

    /**
     * Common base type so onCreateViewHolder can return any row kind. Binding then tests the
     * concrete subclass.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Header row holder. Its two clickable areas open the evaluator list or the expanded article.
     */
    public class TopHolder extends ViewHolder implements View.OnClickListener {

        TextView timeText;
        TextView peopleCount;
        RelativeLayout seeEvaluatePeople;
        LinearLayout evaluateExpand;
        TextView evaluateExpandText;
        /**
         * Set during bind only when both the article URL and its content are non-empty, and read
         * on click.
         */
        private String expandUrl;

        public TopHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.compute_time);
            seeEvaluatePeople = (RelativeLayout) view.findViewById(R.id.see_evaluate_people);
            peopleCount = (TextView) view.findViewById(R.id.evaluate_people_count);
            evaluateExpand = (LinearLayout) view.findViewById(R.id.evaluate_expand);
            evaluateExpandText = (TextView) view.findViewById(R.id.evaluate_expand_text);

            seeEvaluatePeople.setOnClickListener(this);
            evaluateExpand.setOnClickListener(this);
        }

        public void setExpandUrl(String url) {
            expandUrl = url;
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                // Reads the evaluation id from the adapter's current model at click time rather
                // than from data saved at bind.
                case R.id.see_evaluate_people:
                    MobclickAgent.onEvent(context, "EVALUATE_DETAILS_FINISH_APPRAISER");
                    v.getContext().startActivity(
                            EvaluateMemberActivity.
                                    getIntent(v.getContext(), evaluateInformationModel.getId()));
                    break;
                case R.id.evaluate_expand:
                    MobclickAgent.onEvent(context, "EVALUATE_DETAILS_FINISH_EXPAND");
                    // A click on the expand area does nothing beyond logging the event when no URL
                    // has been set.
                    if (expandUrl != null) {
                        intent = new Intent(v.getContext(), CommonWebView.class);
                        intent.putExtra("url", expandUrl);
                        v.getContext().startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * Product row holder. It listens both for clicks on the product card and for product
     * selections in the picker.
     */
    public class ProductHolder extends ViewHolder
            implements View.OnClickListener, ItemEvaluateProductAdapter.OnCheckChangeListener {

        ItemEvaluateProductAdapter mAdapter;
        RecyclerView productRecyclerView;
        TryUseProduct tryUseProduct;
        TextView reportPeople;
        LinearLayout evaluatePointLayout;
        LinearLayout moreProductPoint;
        LinearLayout reportLayout;

        public ProductHolder(View view) {
            super(view);
            productRecyclerView = (RecyclerView) view.findViewById(R.id.product_list);
            tryUseProduct = (TryUseProduct) view.findViewById(R.id.result_product_detail);
            reportPeople = (TextView) view.findViewById(R.id.report_people);
            evaluatePointLayout = (LinearLayout) view.findViewById(R.id.evaluate_product_points);
            moreProductPoint = (LinearLayout) view.findViewById(R.id.more_product_point);
            reportLayout = (LinearLayout) view.findViewById(R.id.report_layout);

            // The picker is a horizontal list with its own adapter, created once per holder. Bind
            // refills it.
            productRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            mAdapter = new ItemEvaluateProductAdapter(context);
            productRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnCheckChangeListener(this);
            tryUseProduct.setOnClickListener(this);
        }

        @Override
        public void onCheckChange(int position, int productId) {
            productPosition = position;
            RequestParams params = new RequestParams();
            params.put("evaluate_product_id", productId);
            params.put("page_size", 10);
            params.put("page", 1);
            api.getReportInfo(context, params, reportHandler);
            fragment.setProductId(productId);
            notifyDataSetChanged();

        }

        @Override
        public void onClick(View view) {
            // Builds the product detail URL from a relative path, putting the selected product's
            // id in place of {0}, and opens it in the in-app web view.
            if(productsModels.get(productPosition) != null) {
                MobclickAgent.onEvent(context, "EVALUATE_DETAILS_FINISH_TO_BUY");
                Intent intent = new Intent(context,CommonWebView.class);
                intent.putExtra("url", MessageFormat.format(ConnectUtils.getUrlByRelativePath("/index.php?m=Product&c=Index&a=detail&id={0}")
                        , String.valueOf(productsModels.get(productPosition).getProductId())));
                context.startActivity(intent);

            }
        }
    }

    /**
     * Report row holder. The avatar, name and group badge have their own clicks, and a tap
     * anywhere else on the row opens the report.
     */
    public class ReportHolder extends ViewHolder implements View.OnClickListener {

        SimpleDraweeView avaImg;
        TextView nameText;
        ImageView level;
        TextView time;
        TextView group;

        ImageView ivAppraiseGroup;
        LinearLayout tagsLayout;
        TextView productContext;
        RecyclerView productRecyclerView;
        ItemEvaluateReportAdapter itemEvaluateReportAdapter;
        HorizontalScrollView evaluatePointLayout;

        /**
         * Report list index set by setPosition during bind and used to look up the report on
         * click.
         */
        private int index;

        MyRatingView mRatingView;
        TextView mTvRatingScore;

        public ReportHolder(View view) {
            super(view);
            avaImg = (SimpleDraweeView) view.findViewById(R.id.result_product_ava);
            nameText = (TextView) view.findViewById(R.id.result_product_name);
            level = (ImageView) view.findViewById(R.id.result_product_level);
            ivAppraiseGroup = (ImageView) view.findViewById(R.id.iv_appraise_group);
            time = (TextView) view.findViewById(R.id.report_time);
            group = (TextView) view.findViewById(R.id.result_product_group);
            mRatingView = (MyRatingView) view.findViewById(R.id.product_rating);
            tagsLayout = (LinearLayout) view.findViewById(R.id.evaluate_points);
            productContext = (TextView) view.findViewById(R.id.evaluate_result_context);
            productRecyclerView = (RecyclerView) view.findViewById(R.id.evaluate_product_pictures);
            evaluatePointLayout = (HorizontalScrollView) view.findViewById(R.id.evaluate_points_layout);
            mTvRatingScore = (TextView) view.findViewById(R.id.rating_score);

            ivAppraiseGroup.setOnClickListener(this);
            avaImg.setOnClickListener(this);
            nameText.setOnClickListener(this);
            // The whole row is a listener too. Its id matches none of the named cases, so it falls
            // to the default branch.
            view.setOnClickListener(this);

        }

        public void setPosition(int position) {
            this.index = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The group badge opens a fixed help page and, unlike the other clicks, logs no
                // analytics event.
                case R.id.iv_appraise_group:
                    Intent intent = new Intent(context, CommonWebView.class);
                    intent.putExtra("url", ConnectUtils.getUrlByRelativePath("/index.php?id=84&c=help&a=detail&m=foundation"));
                    context.startActivity(intent);
                    break;
                case R.id.result_product_ava:
                case R.id.result_product_name:
                    MobclickAgent.onEvent(context, "EVALUATE_END_USER");
                    context.startActivity(PersonalPageGuestActivity.
                            getIntent(context, reportInfoModels.get(index).getUserId()));
                    break;
                // Opens the report's details screen, passing the report id as entity_id and
                // "articles" as entity_type.
                default:
                    //进入测评解读
                    MobclickAgent.onEvent(context, "EVALUATE_DETAILS_FINISH_REPORT");
                    Intent intent1 = new Intent(context, UnionDynamicDetails.class);
                    intent1.putExtra("entity_id", reportInfoModels.get(index).getId());
                    intent1.putExtra("entity_type", "articles");
                    context.startActivity(intent1);
            }
        }


    }

    /**
     * Empty-state holder. Its message is set once when the holder is created, and binding only
     * makes the view visible.
     */
    public class EmptyHolder extends ViewHolder {

        EmptyView emptyView;

        public EmptyHolder(View view) {
            super(view);
            emptyView = (EmptyView) view.findViewById(R.id.evaluate_result_empty);
            emptyView.setText(R.string.evaluate_empty_report);

        }
    }
}
