/*
 * Shows the detail screen for either a plain product or a group-buy offer, chosen by whether the
 * launching intent carries a positive groupon id. onCreate binds the views and two response
 * handlers, then initSearch calls one of two product API endpoints. Whichever handler succeeds
 * stores the model, pictures, categories, detail URL and comments in fields, then calls
 * updateProductDetailModel to fill the header image, name, prices, related reading, Q&A row,
 * comments and, for group buys, a countdown. onClick ignores taps until a load has set
 * detailModel. Returning from a comment screen reloads the first two comments. The share window
 * pulls its URL, text and thumbnail back from this activity through the share-object callbacks.
 */
package oct.mama.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;

import oct.mama.R;
import oct.mama.adapter.RelateReadingListAdapter;
import oct.mama.adapter.UserCommentAdapter;
import oct.mama.alert.ChooseShareWindow;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ICommentApi;
import oct.mama.apiInterface.IProductApi;
import oct.mama.apiResult.GrouponDetailResult;
import oct.mama.apiResult.ProductDetailResult;
import oct.mama.apiResult.ViewCommentResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.EntityType;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.PictureType;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MobileConfig;
import oct.mama.model.GrouponModel;
import oct.mama.model.ProductDetailModel;
import oct.mama.model.ProductPictureModel;
import oct.mama.model.RelatedCategoryModel;
import oct.mama.model.ViewCommentItemModel;
import oct.mama.model.ViewCommentModel;
import oct.mama.utils.CommonCountDown;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.WxUtils;
import oct.mama.view.AlignCenterImageSpan;
import oct.mama.view.BottomBuyView;
import oct.mama.view.WrapContentListView;

public class GoodDetails extends BaseMamaActivity implements android.view.View.OnClickListener, WxUtils.IWxWebpageShareObject,
        AdapterView.OnItemClickListener {

    /**
     * These keys serve twice: onCreate reads them as intent extras, and initSearch sends them as
     * request parameter names, so the caller's extras and the server's parameters must use the
     * same names.
     */
    public static final String SALES_CATEGORY_ID = "cat";
    public static final String PRODUCT_ID = "id";
    public static final String PRODUCT_BN = "bn";
    public static final String GROUPON_ID = "groupon_id";

    private BottomBuyView bottomBuyView;
    private PullToRefreshScrollView refreshScrollView;

    private TextView title;
    private TextView productNameText;
    private TextView remainTimeText = null;
    private TextView betweenTimeText = null;
    /**
     * Holds the detail base URL from the last successful load; clicking the details row replaces
     * it with the access URL built from it.
     */
    private String url;
    /**
     * Holds either a plain product model or a GrouponModel; later code tells the two apart with
     * instanceof, and onClick does nothing while it is still null.
     */
    private ProductDetailModel detailModel;
    private List<ProductPictureModel> pictureModels;
    private List<RelatedCategoryModel> salesCategories;
    private LinearLayout detailLayout;
    private LinearLayout QALayout;
    private String qaUrl;
    private Drawable directMail;
    private Drawable kuaJing;
    private LinearLayout countLayout;
    private LinearLayout grouponCountdownArea = null;
    private ImageView shareImageButton = null;
    private ChooseShareWindow chooseShareWindow = null;
    private GenericResultResponseHandler productDetailResponseHandler = null;
    private GenericResultResponseHandler grouponDetailResponseHandler = null;

    // 跨境购，海淘
    private ImageView tag;

    private ImageLoader imageLoader;
    /**
     * Filled from intent extras in onCreate; grouponId decides which API initSearch calls, and id
     * and bn are sent only on the plain-product path.
     */
    private Integer id;
    private String bn;
    private Integer cat;
    private Integer grouponId;

    /**
     * Created only when a group buy has not yet ended; onDestroy cancels it so it stops ticking
     * after the screen is gone.
     */
    private CommonCountDown grouponCountDown;

    private LinearLayout relativedReadView;
    private LinearLayout readAttentionLayout;
    private WrapContentListView readListView;
    private TextView readAttention;
    private View readLine;

    private LinearLayout commentTitleLayout;
    private TextView commentCount;
    private TextView readMoreComment;
    private WrapContentListView commentListView;
    private UserCommentAdapter commentAdapter;

    private List<ViewCommentModel> comments;
    private ViewCommentResult commentResult;
    /**
     * Product id that comments are attached to: for a group buy it is the underlying product id,
     * not the groupon id. Set by setUserComment and reused when comments are reloaded.
     */
    private Integer entityId;
    /**
     * Total comment count shown in brackets and passed to the full comment list; setUserComment
     * turns null into 0.
     */
    private Integer commentCountNumber;

    /**
     * Request code for replying to a comment from this screen; onActivityResult reloads comments
     * for any result with this code that is not RESULT_CANCELED.
     */
    public static final int COMMENT_FROM_GOOD_DETAILS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        setContentView(R.layout.activity_goods_details);
        bottomBuyView = (BottomBuyView) this.findViewById(R.id.bottom_buy_view);
        refreshScrollView = (PullToRefreshScrollView) this.findViewById(R.id.scroll_view);
        title = (TextView) this.findViewById(R.id.title);
        productNameText = (TextView) this.findViewById(R.id.goods_title);

        detailLayout = (LinearLayout) findViewById(R.id.details_layout);
        QALayout = (LinearLayout) findViewById(R.id.relatived_qa_layout);
        countLayout = (LinearLayout) findViewById(R.id.count_layout);

        shareImageButton = (ImageView) findViewById(R.id.share_image_btn);
        tag = (ImageView) findViewById(R.id.tag);

        grouponCountdownArea = (LinearLayout) findViewById(R.id.groupon_countdown_area);
        remainTimeText = (TextView) findViewById(R.id.remain_time);
        betweenTimeText = (TextView) findViewById(R.id.between_time);

        // Plain-product loader: the fields must be set before updateProductDetailModel runs,
        // because that method reads detailModel, pictureModels, salesCategories and commentResult
        // rather than taking them as arguments.
        productDetailResponseHandler = new GenericResultResponseHandler<ProductDetailResult>(
                ProductDetailResult.class, this
        ) {
            @Override
            public void onSuccess(ProductDetailResult productDetailResult) {
                super.onSuccess(productDetailResult);
                detailModel = productDetailResult.getProduct();
                pictureModels = productDetailResult.getPictures();
                salesCategories = productDetailResult.getSalesCategories();
                bottomBuyView.setStatus(productDetailResult.getAddtionInfo(), detailModel);

                url = productDetailResult.getDetailBaseUrl();

                // set data
                commentResult = productDetailResult.getRelatedComments();
                // Plain products have no end date, so the countdown strip is hidden; the groupon
                // handler shows it instead.
                grouponCountdownArea.setVisibility(View.GONE);
                updateProductDetailModel(productDetailResult.getRecommendation());
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                // Runs after success or failure, so the pull-to-refresh indicator is always
                // stopped once a request finishes.
                refreshScrollView.onRefreshComplete();
            }
        };

        // Group-buy loader; it follows the same steps as the product handler, but fills the fields
        // from the groupon result.
        grouponDetailResponseHandler = new GenericResultResponseHandler<GrouponDetailResult>(
                GrouponDetailResult.class, this
        ) {
            @Override
            public void onSuccess(GrouponDetailResult grouponDetailResult) {
                super.onSuccess(grouponDetailResult);
                // The groupon model is stored in detailModel, so later code tells the two cases
                // apart with instanceof GrouponModel.
                detailModel = grouponDetailResult.getGroupon();
                pictureModels = grouponDetailResult.getPictures();
                salesCategories = grouponDetailResult.getSalesCategories();
                bottomBuyView.setStatus(grouponDetailResult.getAddtionInfo(), detailModel);

                url = grouponDetailResult.getDetailBaseUrl();

                // set data
                commentResult = grouponDetailResult.getRelatedComments();
                // Makes the countdown strip visible before updateProductDetailModel fills it with
                // the time range and remaining time.
                grouponCountdownArea.setVisibility(View.VISIBLE);
                updateProductDetailModel(grouponDetailResult.getRecommendation());
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                refreshScrollView.onRefreshComplete();
            }
        };

        relativedReadView = (LinearLayout) this.findViewById(R.id.relatived_read_layout);
        readAttentionLayout = (LinearLayout) this.findViewById(R.id.read_attention_linear_layout);
        readListView = (WrapContentListView) this.findViewById(R.id.read_list);
        readAttention = (TextView) this.findViewById(R.id.read_attention);
        readLine = this.findViewById(R.id.read_line);

        commentTitleLayout = (LinearLayout) findViewById(R.id.comment_title_layout);
        commentCount = (TextView) findViewById(R.id.comment_count);
        readMoreComment = (TextView) findViewById(R.id.read_more_comment);
        commentListView = (WrapContentListView) findViewById(R.id.comment_list_view);

        // The adapter starts empty and is filled by setUserComment once a load or a comment reload
        // delivers comments; row clicks go to onItemClick.
        commentAdapter = new UserCommentAdapter(GoodDetails.this, false);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnItemClickListener(this);

        commentTitleLayout.setOnClickListener(this);
        readMoreComment.setOnClickListener(this);

        // The share window keeps this activity as its web-page share object, so the share text,
        // URL and thumbnail come from the getters at the end of this class.
        chooseShareWindow = new ChooseShareWindow(GoodDetails.this, this.findViewById(R.id.parent));
        chooseShareWindow.setWebpageShareObject(this);

        bottomBuyView.init(this);

        detailLayout.setOnClickListener(this);
        QALayout.setOnClickListener(this);
        shareImageButton.setOnClickListener(this);
        // Bounds are set to each drawable's own minimum size because an ImageSpan draws within its
        // drawable's bounds; these two badges are placed in front of the product name.
        directMail = getResources().getDrawable(R.drawable.direct_mail_text);
        directMail.setBounds(0, 0, directMail.getMinimumWidth(), directMail.getMinimumHeight());
        kuaJing = getResources().getDrawable(R.drawable.kua_jing_gou_text);
        kuaJing.setBounds(0, 0, kuaJing.getMinimumWidth(), kuaJing.getMinimumHeight());

        if (getIntent() != null){
            Bundle bundle = getIntent().getExtras();
            // A missing PRODUCT_ID or GROUPON_ID extra reads as 0, while a missing category reads
            // as -1, which initSearch treats as no category.
            id = bundle.getInt(PRODUCT_ID);
            bn = bundle.getString(PRODUCT_BN);
            cat = bundle.getInt(SALES_CATEGORY_ID, -1);
            grouponId = bundle.getInt(GROUPON_ID);

            //搜索
            initSearch();
            // Pull-to-refresh is switched off in this mode; the listener still re-runs the same
            // request through initSearch if a refresh fires.
            refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    initSearch();
                }
            });
        }
    }

    /**
     * Builds one request from the fields filled in onCreate. A positive grouponId selects the
     * group-buy endpoint and retitles the screen; otherwise id and bn are sent to the product
     * endpoint. The matching handler then fills the screen.
     */
    private void initSearch(){
        IProductApi api = ApiInvoker.getInvoker(IProductApi.class);
        RequestParams params = new RequestParams();
        params.put("all_group_count","1");
        // Only a positive category is sent; the -1 default and 0 leave the parameter out.
        if (cat > 0) {
            params.put(SALES_CATEGORY_ID, cat);
        }
        if(grouponId!=null && grouponId>0){
            title.setText(R.string.group_buy_detail);
            params.put(GROUPON_ID,grouponId);
            api.viewGrouponDetail(this,params,grouponDetailResponseHandler);
        } else {
            params.put(PRODUCT_ID, id);
            params.put(PRODUCT_BN, bn);
            api.viewProductDetail(this,params,productDetailResponseHandler);
        }
    }

    /**
     * Fills every detail view from the fields set by a response handler, with recommendation as
     * the only argument. It must run after detailModel, pictureModels, salesCategories and
     * commentResult are set, and for group buys it also starts the countdown.
     */
    private void updateProductDetailModel(String recommendation) {
        SpannableString spannaStr = null;
        // A missing business type is shown like DEFAULT: no badge and the bare name.
        if (detailModel.getBusinessType() == null) {
            tag.setVisibility(View.GONE);
            spannaStr = new SpannableString(detailModel.getName());
        } else {
            switch (detailModel.getBusinessType()) {
                case DEFAULT:
                    tag.setVisibility(View.GONE);
                    spannaStr = new SpannableString(detailModel.getName());
                    break;
                case KUAJING:
                    tag.setVisibility(View.VISIBLE);
                    tag.setImageResource(R.drawable.kua_jing_gou_icon);
                    // Three spaces are prepended and the image span covers only index 0, so the
                    // badge drawable replaces the first space and the other two separate it from
                    // the name.
                    spannaStr = new SpannableString("   " + detailModel.getName());
                    spannaStr.setSpan(new AlignCenterImageSpan(kuaJing), 0, 1,
                            SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case OVERSEA:
                    tag.setVisibility(View.VISIBLE);
                    tag.setImageResource(R.drawable.direct_mail_icon);
                    spannaStr = new SpannableString("   " + detailModel.getName());
                    spannaStr.setSpan(new AlignCenterImageSpan(directMail), 0, 1,
                            SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
            }
        }

        // Picks the header picture: with exactly two pictures the second is used, otherwise the
        // first, e.g. 1 picture uses index 0, 2 use index 1, 3 use index 0. With no pictures the
        // image view is left as it is.
        if ( null != pictureModels && !pictureModels.isEmpty() ) {
            String pictureUuid = pictureModels.get(0).getPictureUuid();
            if(pictureModels.size() == 2){
                pictureUuid = pictureModels.get(1).getPictureUuid();
            }
            imageLoader.displayImage(
                    PictureUtils.getPictureAccessUrl(pictureUuid, PictureSize.LARGE,
                            PictureType.PRODUCT),
                    (ImageView) this.findViewById(R.id.img),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            // Scales the view to the screen width while keeping the image's aspect
                            // ratio, e.g. a 600x800 image on a 1080-pixel-wide screen gives
                            // 1080*800/600 = 1440 pixels high. The multiplication happens before
                            // the integer division, so little precision is lost.
                            int height = MobileConfig.screenWidth * loadedImage.getHeight()
                                    / loadedImage.getWidth();
                            findViewById(R.id.img).setLayoutParams(
                                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
        }

        productNameText.setText(spannaStr);
        // The recommendation line is shown only when the server sends a non-empty text.
        if(TextUtils.isEmpty(recommendation)){
            ((TextView) findViewById(R.id.recommendation)).setVisibility(View.GONE);
        }else{
            ((TextView) findViewById(R.id.recommendation)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.recommendation)).setText(recommendation);
        }

        // Group buys show the group price and plain products the sales price, each rounded half up
        // to two decimals after the currency sign, e.g. 12.5 becomes "12.50".
        if (detailModel instanceof GrouponModel) {
            ((TextView) findViewById(R.id.sales_price)).setText(getString(R.string.money_logo)
                    + new BigDecimal(((GrouponModel) detailModel).getPrice()).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toString());
        } else {
            ((TextView) findViewById(R.id.sales_price)).setText(getString(R.string.money_logo)
                    + new BigDecimal(detailModel.getSalesPrice()).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toString());
        }

        ((TextView) findViewById(R.id.market_price)).setText(getString(R.string.money_logo)
                + new BigDecimal(detailModel.getMarketPrice()).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toString());
        ((TextView) findViewById(R.id.market_price)).getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG);

        // The ordered-count row appears only for a positive count; the count goes in as a string
        // so MessageFormat adds no grouping separators.
        if (detailModel.getPeopleOrderedCount() > 0) {
            ((TextView) findViewById(R.id.people_order_count)).setText(MessageFormat.format(
                    getString(R.string.already_buy), String.valueOf(detailModel.getPeopleOrderedCount())));
            countLayout.setVisibility(View.VISIBLE);
        } else {
            countLayout.setVisibility(View.GONE);
        }

        // 相关阅读
        String attentionContent = detailModel.getAttention();
        // The related-reading block appears when there are related categories, an attention text,
        // or both; each part inside is then shown or hidden on its own.
        if ((salesCategories != null && salesCategories.size() != 0) || !TextUtils.isEmpty(attentionContent)) {
            relativedReadView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(attentionContent)) {
                readAttention.setText(attentionContent);
                readAttentionLayout.setVisibility(View.VISIBLE);
            } else {
                readAttentionLayout.setVisibility(View.GONE);
            }

            if (salesCategories != null && salesCategories.size() != 0) {
                readListView.setAdapter(new RelateReadingListAdapter(GoodDetails.this, salesCategories));
                readListView.setVisibility(View.VISIBLE);
            } else {
                readListView.setVisibility(View.GONE);
            }

            // 设置中间的分占线
            if ((readAttentionLayout.getVisibility() == View.VISIBLE) && (readListView.getVisibility() == View.VISIBLE)) {
                readLine.setVisibility(View.VISIBLE);
            } else {
                readLine.setVisibility(View.GONE);
            }

        } else {
            relativedReadView.setVisibility(View.GONE);
        }

        // The Q&A row is offered only for products with a non-empty description; its click handler
        // builds the Q&A URL from the product id.
        if (TextUtils.isEmpty(detailModel.getDescription())) {
            QALayout.setVisibility(View.GONE);
        } else {
            QALayout.setVisibility(View.VISIBLE);
        }

        // 填充评论
        setUserComment(commentResult.getComments(), commentResult.getCommentsAllCount());

        // 判断是否是团购或已经结束了的话则没有倒计时
        if (detailModel instanceof GrouponModel) {
            // Shows the group buy's start-to-end range and then either a finished message or a
            // live countdown to the end date.
            betweenTimeText.setText(DateUtils.getBetweenTime(
                    ((GrouponModel) detailModel).getStartDate(),
                    ((GrouponModel) detailModel).getEndDate()));
            // An end time at or before now shows the finished text and starts no countdown, so
            // grouponCountDown stays null.
            if (((GrouponModel) detailModel).getEndDate().getTime() <= System.currentTimeMillis()) {
                remainTimeText.setText(R.string.groupon_has_finished);
            } else {
                // Remaining time in milliseconds with a one-second tick, e.g. an end 90 seconds
                // away gives 90000 ms. The bottom buy bar listens to the countdown so it can react
                // as time runs.
                long countTimeInMs = ((GrouponModel) detailModel).getEndDate().getTime()
                        - System.currentTimeMillis();
                grouponCountDown = new CommonCountDown(countTimeInMs, 1000L,
                        ((GrouponModel) detailModel).getStartDate(), remainTimeText);
                grouponCountDown.setCountDownListener(bottomBuyView);
                grouponCountDown.start();
            }
        }
    }

    /**
     * Stores the comment list and count, works out which product the comments belong to, and
     * refreshes the comment header and list. It is called after the first load and again after a
     * comment reload, and it needs detailModel to be set.
     */
    private void setUserComment(List<ViewCommentModel> comments, int commentCountNumber) {
        this.comments = comments;
        if (null != grouponId && grouponId > 0) {
            // grouponId > 0 means initSearch called the groupon API, so detailModel holds a
            // GrouponModel here.
            entityId = ((GrouponModel) detailModel).getProductId();
        } else {
            entityId = detailModel.getId();
        }
        this.commentCountNumber = commentCountNumber;

        // No comments hides the "read more" link and stores 0, so the count later passed to the
        // comment list is never null.
        if ((this.commentCountNumber == null) || (this.commentCountNumber == 0)) {
            readMoreComment.setVisibility(View.GONE);
            this.commentCountNumber = 0;
        } else {
            commentCount.setText("(" + this.commentCountNumber + ")");
            readMoreComment.setVisibility(View.VISIBLE);
        }

        // A null list leaves the adapter's current rows as they are; otherwise the rows are
        // replaced, not appended.
        if (comments != null){
            commentAdapter.clear();
            commentAdapter.addAll(comments);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Replying needs a signed-in user; guests get a prompt and the sign-in screen instead.
        if (!mmContext.hasLogin()) {
            Toast.makeText(this, R.string.please_log_in, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, SignIn.class));
        } else {
            // Users cannot reply to their own comment.
            if (comments.get(position).getRoot().getFromUser() == mmContext.getUserId()) {
                Toast.makeText(this, R.string.can_not_comment_yourself, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, PostDiscussion.class);
                // The position indexes comments, which holds the same list given to the adapter in
                // setUserComment, so the tapped row and this model match.
                ViewCommentItemModel model = comments.get(position).getRoot();

                intent.putExtra("entity_type", model.getEntityType());
                intent.putExtra("entity_id", model.getEntityId());
                intent.putExtra("to_comment", model.getId());
                intent.putExtra("to_comment_username", model.getUserName());
                // The groupon id is forwarded unless it is null or -1, so the reply screen can
                // relate the comment to the group buy.
                if (null != grouponId && -1 != grouponId) {
                    intent.putExtra("groupon_id", grouponId);
                }
                intent.putExtra("js_callback", false);
                // Started for a result so that onActivityResult can reload the comments after a
                // reply.
                this.startActivityForResult(intent, COMMENT_FROM_GOOD_DETAILS);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // All click targets need loaded data, so taps before the first successful response are
        // ignored.
        if (detailModel != null) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.read_more_comment:
                case R.id.comment_title_layout: {
                    intent.setClass(GoodDetails.this, UserComment.class);

                    intent.putExtra("entity_id", entityId);
                    intent.putExtra("comment_count", commentCountNumber);
                    intent.putExtra("groupon_id", grouponId);
                    intent.putExtra("entity_type", EntityType.PRODUCTS.getValue());
                    if (detailModel instanceof GrouponModel) {
                        // This overwrites the entity_id put a few lines above with the product id
                        // taken straight from the model, underlying product id for a group buy.
                        intent.putExtra("entity_id",
                                ((GrouponModel) detailModel).getProductId());
                    } else {
                        intent.putExtra("entity_id", detailModel.getId());
                    }
                    // request code for returning from the comment list (FragmentActivity takes 16 bits)
                    startActivityForResult(intent, 15523);
                }
                break;
                case R.id.share_image_btn:
                    if (chooseShareWindow != null) {
                        chooseShareWindow.show();
                    }
                    break;
                case R.id.details_layout:
                    // The stored base URL is turned into an access URL for the preview web view,
                    // and the result replaces url.
                    url = ConnectUtils.getAccessUrlFromBaseUrl(url, this, false);
                    intent.setClass(this, ShowPreviewPictureWebview.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", getString(R.string.goods_details));
                    startActivity(intent);
                    break;
                case R.id.relatived_qa_layout:
                    intent.setClass(this, CommonWebView.class);
                    Integer productId;
                    if (detailModel instanceof GrouponModel) {
                        productId = ((GrouponModel) detailModel).getProductId();
                    } else {
                        productId = detailModel.getId();
                    }

                    // The id is passed as a string so MessageFormat does not add grouping
                    // separators, e.g. 1234 would otherwise become "1,234". A null id leaves
                    // product_id empty.
                    qaUrl = ConnectUtils.getUrlByRelativePath(
                            this,
                            MessageFormat.format(
                                    "/index.php?m=Product&c=Index&a=viewRelatedQa&product_id={0}",
                                    productId == null ? "" : productId.toString()));
                    qaUrl = ConnectUtils.getAccessUrlFromBaseUrl(qaUrl, this, false);
                    intent.putExtra("url", qaUrl);
                    intent.putExtra("title", getString(R.string.related_QA));
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results never trigger a reload. Any other result reloads after a reply, but
        // after the comment list (15523) only RESULT_OK does.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case COMMENT_FROM_GOOD_DETAILS:
                case 15523:
                    if (requestCode == COMMENT_FROM_GOOD_DETAILS ||
                            (resultCode == RESULT_OK)) {
                        ICommentApi commentApi = ApiInvoker.getInvoker(ICommentApi.class);
                        RequestParams params = new RequestParams();
                        // Fetches only the first page of two comments, matching the short preview
                        // list on this screen, filtered by the product entity id stored by
                        // setUserComment.
                        params.put("page", 1);
                        params.put("page_size", 2);
                        // 显示点评
                        params.put("entity_type", EntityType.PRODUCTS.getValue());
                        params.put("entity_id", entityId);
                        params.put("all_group_count", "1");

                        commentApi.viewComment(this,
                                params,
                                new GenericResultResponseHandler<ViewCommentResult>(ViewCommentResult.class,
                                        GoodDetails.this, false) {
                                    @Override
                                    public void onSuccess(ViewCommentResult genericResult) {
                                        // A non-zero result code is passed on as a failure; a
                                        // successful but empty list leaves the current comments
                                        // and count unchanged.
                                        if ( genericResult.getCode() == 0 ) {
                                            List<ViewCommentModel> latestComments = genericResult.getComments();
                                            if (latestComments != null && latestComments.size() > 0) {
                                                commentCount.setText("(" + genericResult.getCommentsAllCount() + ")");
                                                commentCount.setVisibility(View.VISIBLE);
                                                setUserComment(latestComments, genericResult.getCommentsAllCount());

                                                // This runs after setUserComment, so hasMore from
                                                // the server decides the "read more" link's final
                                                // visibility, not the comment count.
                                                if (genericResult.getHasMore()) {
                                                    readMoreComment.setVisibility(View.VISIBLE);
                                                } else {
                                                    readMoreComment.setVisibility(View.GONE);
                                                }
                                            }
                                        } else {
                                            super.onFailure(genericResult);
                                        }
                                    }
                                }
                        );
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the remaining-time text and the buy bar; it
        // is null when the group buy had already ended or this was a plain product.
        if (grouponCountDown != null) {
            grouponCountDown.cancel();
        }

        if (chooseShareWindow != null) {
            chooseShareWindow.dismiss();
        }
    }

    @Override
    public String getTargetWebpageUrl(int sharetype) {
        String target;
        if (this.detailModel != null) {
            String path;
            if (this.detailModel instanceof GrouponModel) {
                path = MessageFormat
                        .format("/index.php?m=Groupon&c=Index&a=detail&groupon_id={0}&join_group_id={1}",
                                String.valueOf(((GrouponModel) this.detailModel).getGrouponId()),
                                MMContext.context().getGroupId() <= 0 ? ""
                                        : String.valueOf(MMContext.context().getGroupId()));
            } else {
                path = MessageFormat.format("/index.php?m=Product&c=Index&a=detail&bn={0}",
                        String.valueOf(this.detailModel.getBn()));
            }
            target = ConnectUtils.getUrlByRelativePath(this, path);
        } else {
            target = "";
        }
        return target;
    }

    @Override
    public String getShareTitle(int sharetype) {
        // Always empty, for every share type.
        return "";
    }

    @Override
    public String getDescription(int sharetype) {
        String description = null;
        if (this.detailModel != null) {
            description = "";
            if (!TextUtils.isEmpty(this.detailModel.getCategorySubTitle())) {
                description += MessageFormat.format(this.getString(R.string.share_tag),
                        this.detailModel.getCategorySubTitle());
            }
            if (this.detailModel instanceof GrouponModel) {
                description += MessageFormat.format(this
                                .getString(R.string.share_product_detail_description), this.detailModel.getName(),
                        new BigDecimal(((GrouponModel) this.detailModel).getPrice()).setScale(2,
                                BigDecimal.ROUND_HALF_UP).toString());
            } else {
                description += MessageFormat.format(this.getString(R.string.share_product_detail_description),
                        this.detailModel.getSaleName(),
                        new BigDecimal(this.detailModel.getSalesPrice()).setScale(2,
                                BigDecimal.ROUND_HALF_UP).toString());
            }
        }
        return description;
    }

    @Override
    public String getThumbImageUrl(int sharetype) {
        String imageUrl = null;
        if (this.pictureModels != null && this.pictureModels.size() > 0) {
            imageUrl = PictureUtils.getPictureAccessUrl(this.pictureModels.get(0).getPictureUuid(),
                    PictureSize.SMALL, PictureType.PRODUCT);
        }
        // With no pictures, no thumbnail URL is returned.
        return imageUrl;
    }

    @Override
    public void shareSuccess(int sharetype) {
        if (chooseShareWindow != null) {
            chooseShareWindow.dismiss();
        }
    }

    @Override
    public void shareFailed(int sharetype) {
    }
}
