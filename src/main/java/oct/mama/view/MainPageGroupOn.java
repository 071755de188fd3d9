/*
 * Builds a home-page card that shows groupon advertisements as swipeable pages in a ViewPager,
 * with a row of dots marking the current page and a title bar naming the current advertisement.
 * update() turns each model into a page through getEachView, which picks a one- or two-product
 * layout and then fills the shared header picture and first product through showTitleView; a model
 * whose product list is null or holds another count gets no page. pageModelIndexes records which
 * model each page came from, so onPageSelected and onClick can map a pager position back to its
 * model and its dot. Each product shows a TimeCount countdown, and taps log an analytics event or
 * open CommonWebView with a URL built from a relative path.
 */
package oct.mama.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.adapter.ViewPagerAdapter;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.PictureType;
import oct.mama.model.AdvertisementGroupModel;
import oct.mama.model.CommentWithUserModel;
import oct.mama.model.GrouponAdvertisementModel;
import oct.mama.model.GrouponAdvertisementProduct;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.CountDownTimerUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.UIUtils;

public class MainPageGroupOn extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * One shared size for every indicator dot, built once in the constructor: a square of the 8dp
     * pixel value with half of it as left and right margin.
     */
    private LinearLayout.LayoutParams dotsLayoutParams;
    /**
     * Page views handed to ViewPagerAdapter; update() clears and refills this list.
     */
    private ArrayList<View> data;

    /**
     * Overwritten for each page that is built, so after update() these refer to the sections of
     * the last page that had them.
     */
    private View goods_1;
    private View goods_2;
    private View comment;

    /**
     * Indicator dots indexed by model position, not page position; a model that produced no page
     * leaves its slot null, which is why onPageSelected goes through pageModelIndexes.
     */
    private ImageView[] imageViews;
    private ImageView adImg;

    /**
     * Page position of the previously selected page, used to reset its dot to the normal image.
     */
    private int preIndex = 0;

    private ImageLoader imageLoader;
    private LayoutInflater inflater;

    private HashMap<Integer, TimeCount> countHashMap = new HashMap<>();
    /**
     * Last non-empty list given to update(); onPageSelected and onClick read it, so both rely on
     * update() having run first.
     */
    private List<GrouponAdvertisementModel> advertisementModels;
    /**
     * For each page position, the index in advertisementModels of the model it came from. Example:
     * three models where model 1 has three products give pages for models 0 and 2, so this holds
     * [0, 2].
     */
    private List<Integer> pageModelIndexes = new ArrayList<>();

    private ViewPager mViewPager;
    private LinearLayout dotsLayout;
    private LinearLayout titleLayout;
    private TextView adName;

    /**
     * Delegates to the two-argument constructor with no attributes.
     */
    public MainPageGroupOn(Context context) {
        this(context, null);
    }

    public MainPageGroupOn(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates the layout into this view as its parent; the child lookups below depend on it
        // having run first.
        inflate(getContext(), R.layout.fragment_main_page_groupon, this);
        setBackgroundResource(R.drawable.white_background_half_stroke_corners);
        inflater = LayoutInflater.from(getContext());
        mViewPager = (ViewPager) findViewById(R.id.groupon_view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.groupon_dots_layout);
        titleLayout = (LinearLayout) findViewById(R.id.groupon_title_layout);
        adName = (TextView) findViewById(R.id.groupon_ad_name);
        titleLayout.setOnClickListener(this);

        data = new ArrayList<>();

        // p is the pixel value for 8dp; half of it goes on each side, so neighbouring dots sit one
        // full p apart.
        int p = UIUtils.dip2px(getContext(), 8);
        dotsLayoutParams = new LinearLayout.LayoutParams(p, p);
        dotsLayoutParams.setMargins(p / 2, 0, p / 2, 0);
        mViewPager.setOnPageChangeListener(this);
        imageLoader = ImageLoader.getInstance();
        // The card stays hidden until update() receives at least one model.
        setVisibility(GONE);
    }

    /**
     * Rebuilds pages, dots and title from the given models; a null or empty list only hides the
     * card and keeps the previous pages, models and mapping. The title comes from model 0 even if
     * that model yields no page.
     */
    public void update(List<GrouponAdvertisementModel> advertisementModels) {
        if (advertisementModels == null || advertisementModels.size() == 0) {
            setVisibility(GONE);
            return;
        }
        this.advertisementModels = advertisementModels;
        setVisibility(VISIBLE);
        // Sized by model count, not page count, so slots line up with model indexes.
        imageViews = new ImageView[advertisementModels.size()];
        // Clears everything left by the previous call so pages, dots and the index mapping do not
        // pile up.
        dotsLayout.removeAllViewsInLayout();
        data.clear();
        pageModelIndexes.clear();
        // Reset together with the new adapter so the first page change unmarks the dot of page 0.
        preIndex = 0;
        GrouponAdvertisementModel model = advertisementModels.get(0);
        if (model != null && model.getAdvertisement() != null) {
            adName.setText(model.getAdvertisement().getAdvertisementName());
        }

        for (int i = 0; i < advertisementModels.size(); i++) {
            // A null result means the model's product list is missing or does not hold exactly one
            // or two products; that model gets neither a page nor a dot.
            View view = getEachView(advertisementModels.get(i));

            if (view != null) {
                data.add(view);
                pageModelIndexes.add(i);

                // The test is on model count: with two models of which only one yields a page, one
                // dot is still added.
                if (advertisementModels.size() > 1) {
                    ImageView imageView = new ImageView(getContext());
                    if (i == 0) {
                        imageView.setImageResource(R.drawable.dot_focused_green);
                    } else {
                        imageView.setImageResource(R.drawable.dot_normal);
                    }
                    imageView.setLayoutParams(dotsLayoutParams);

                    imageViews[i] = imageView;
                    dotsLayout.addView(imageView);
                }

            }
        }
        // A single model needs no indicator, so the whole dot row is hidden.
        if (advertisementModels.size() == 1) {
            dotsLayout.setVisibility(GONE);
        }
        // A new adapter is set on every call with the rebuilt page list.
        mViewPager.setAdapter(new ViewPagerAdapter(data));
    }

    /**
     * Chooses the layout by product count: one product gives the one-good layout with the latest
     * comment, two give the two-goods layout. Both layouts then go through showTitleView, so both
     * must contain groupon_picture and groupon_goods_1.
     */
    private View getEachView(GrouponAdvertisementModel advertisementModel) {
        List<GrouponAdvertisementProduct> models = advertisementModel.getProducts();
        View view = null;
        if (models != null) {
            switch (models.size()) {
                case 1:
                    view = ShowOneGoods(models, advertisementModel.getLatestComment());
                    break;
                case 2:
                    view = ShowTwoGoods(models);
                    break;
            }

            if (view != null) {
                showTitleView(view, advertisementModel.getAdvertisement(), models);
            }
        }
        return view;
    }

    /**
     * Inflated with attachToRoot false so the pager adapter can add the view; the comment section
     * is filled only when a comment exists and is otherwise left as inflated.
     */
    private View ShowOneGoods(final List<GrouponAdvertisementProduct> models, CommentWithUserModel commentModel) {
        View view = inflater.inflate(R.layout.main_page_groupon_one_good, this, false);

        if (commentModel != null) {
            comment = view.findViewById(R.id.groupon_comment);

            // Shows "name:" when the group source name is empty, otherwise "name(source):".
            if (TextUtils.isEmpty(commentModel.getFromUserGroupSourceName())) {
                ((TextView) comment.findViewById(R.id.name)).setText(commentModel.getFromUserName() + ":");
            } else {
                ((TextView) comment.findViewById(R.id.name)).setText(commentModel.getFromUserName() + "(" + commentModel.getFromUserGroupSourceName() + "):");
            }

            ((TextView) comment.findViewById(R.id.content)).setText(commentModel.getContent());
            comment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), CommonWebView.class);
                    Bundle bundle = new Bundle();
                    // String.valueOf hands MessageFormat a string, so an id such as 12345 stays
                    // "12345" instead of being formatted as a grouped number like "12,345". The
                    // path links to the first product's sales category, scrolled to its comments.
                    String url = ConnectUtils.getUrlByRelativePath(
                            getContext(),
                            MessageFormat.format("/index.php?m=Product&c=Index&a=index&cat={0}&_scrollTo=comment",
                                    String.valueOf(models.get(0).getSalesCategoryId())));
                    bundle.putString("url", url);
                    bundle.putString("title", getContext().getString(R.string.parenting));
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                }
            });
        }

        return view;
    }

    /**
     * Binds only the second product (index 1) into goods_2; the first product is filled later by
     * showTitleView.
     */
    private View ShowTwoGoods(final List<GrouponAdvertisementProduct> models) {
        View view = inflater.inflate(R.layout.main_page_groupon_two_goods, this, false);
        goods_2 = view.findViewById(R.id.groupon_goods_2);
        ((TextView) goods_2.findViewById(R.id.title)).setText(models.get(1).getGrouponTitle());

        TextView time = ((TextView) goods_2.findViewById(R.id.time));
        time.setText(models.get(1).getGrouponTitle());

        Date endDate = models.get(1).getEndDate();
        Date startDate = models.get(1).getStartDate();
        // Initial text is the time left until the end date, shown before the timer's first tick.
        time.setText(DateUtils.getRemainTime(new Date(System.currentTimeMillis()), endDate));

        // Not started yet: count down to the start and pass the end time on, so onFinish chains a
        // second timer to the end; already started: count down to the end with 0, meaning no
        // follow-up. Example: start in 60 s and end in 3600 s give a 60000 ms timer first, then
        // one for the time left until the end.
        if (startDate.getTime() > System.currentTimeMillis()) {
            TimeCount timeCount = new TimeCount(startDate.getTime() - System.currentTimeMillis(), time, endDate.getTime());
            timeCount.start();
        } else {
            TimeCount timeCount = new TimeCount(endDate.getTime() - System.currentTimeMillis(), time, 0);
            timeCount.start();
        }

        imageLoader.displayImage(PictureUtils.getPictureAccessUrl(models.get(1).getGrouponPicture(), PictureSize.MEDIUM, PictureType.DEFAULT),
                ((ImageView) goods_2.findViewById(R.id.picture)));

        goods_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CommonWebView.class);
                // The {0} placeholder is filled after the relative path has been turned into a
                // full URL.
                intent.putExtra("url",
                        MessageFormat.format(
                                ConnectUtils.getUrlByRelativePath(
                                        getContext(),
                                        "/index.php?m=Groupon&c=Index&a=detail&groupon_id={0}"),
                                String.valueOf(models.get(1).getGrouponId())));

                HashMap<String, String> keys = new HashMap<>();
                keys.put("groupon_id", String.valueOf(models.get(1).getGrouponId()));
                // Logs event "121" with the groupon id, the same event used for the first product.
                MobclickAgent.onEvent(getContext(), "121", keys);

                getContext().startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Fills the header picture and the first product (index 0) of a page; called for both layouts.
     */
    private void showTitleView(View view, final AdvertisementGroupModel advertisementGroupModel, final List<GrouponAdvertisementProduct> models) {
        adImg = ((ImageView) view.findViewById(R.id.groupon_picture));

        // The advertisement's own picture is preferred; the first product's groupon picture is the
        // fallback.
        String grouponPicture = advertisementGroupModel.getPictureUuid();
        // when pictureUuid is null or empty, use groupon picture
        if (grouponPicture == null || "".equals(grouponPicture)) {
            imageLoader.displayImage(PictureUtils.getPictureAccessUrl(models.get(0).getGrouponPicture(), PictureSize.MEDIUM, PictureType.DEFAULT),
                    adImg);
        } else {
            imageLoader.displayImage(PictureUtils.getPictureAccessUrl(grouponPicture, PictureSize.MEDIUM, PictureType.DEFAULT),
                    adImg);
        }

        // Tapping the header logs event "120" with the target URL and opens the sales category of
        // the advertisement's entity id.
        adImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String targetUrl = ConnectUtils.getUrlByRelativePath(
                        getContext(),
                        MessageFormat.format("/index.php?m=Product&c=Index&a=index&cat={0}",
                                String.valueOf(advertisementGroupModel.getEntityId())));

                HashMap<String, String> keys = new HashMap<>();
                keys.put("url", targetUrl);
                MobclickAgent.onEvent(getContext(), "120", keys);

                Intent salesCategoryIntent = new Intent(getContext(), CommonWebView.class);
                salesCategoryIntent.putExtra("title", getContext().getString(R.string.parenting));
                salesCategoryIntent.putExtra("url", targetUrl);
                getContext().startActivity(salesCategoryIntent);
            }
        });


        // Same binding as for goods_2 in ShowTwoGoods, here for product 0.
        goods_1 = view.findViewById(R.id.groupon_goods_1);
        ((TextView) goods_1.findViewById(R.id.title)).setText(models.get(0).getGrouponTitle());

        TextView time = ((TextView) goods_1.findViewById(R.id.time));

        Date endDate = models.get(0).getEndDate();
        Date startDate = models.get(0).getStartDate();
        time.setText(DateUtils.getRemainTime(new Date(System.currentTimeMillis()), endDate));

        // Same start/end choice as for the second product: a pre-start timer chained to the end,
        // or one end timer.
        if (startDate.getTime() > System.currentTimeMillis()) {
            TimeCount timeCount = new TimeCount(startDate.getTime() - System.currentTimeMillis(), time, endDate.getTime());
            timeCount.start();
        } else {
            TimeCount timeCount = new TimeCount(endDate.getTime() - System.currentTimeMillis(), time, 0);
            timeCount.start();
        }

        imageLoader.displayImage(PictureUtils.getPictureAccessUrl(models.get(0).getGrouponPicture(), PictureSize.MEDIUM, PictureType.DEFAULT),
                ((ImageView) goods_1.findViewById(R.id.picture)));

        goods_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> keys = new HashMap<>();
                keys.put("groupon_id", String.valueOf(models.get(0).getGrouponId()));
                // The event is logged before the groupon detail page is opened.
                MobclickAgent.onEvent(getContext(), "121", keys);


                Intent intent = new Intent(getContext(), CommonWebView.class);
                intent.putExtra("url",
                        MessageFormat.format(
                                ConnectUtils.getUrlByRelativePath(
                                        getContext(),
                                        "/index.php?m=Groupon&c=Index&a=detail&groupon_id={0}"),
                                String.valueOf(models.get(0).getGrouponId())));
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Required by the listener interface; scrolling needs no handling.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * index is a page position; the title and the dots are found through pageModelIndexes.
     */
    @Override
    public void onPageSelected(int index) {
        // Maps the page position to its model to pick the title.
        GrouponAdvertisementModel model = advertisementModels.get(pageModelIndexes.get(index));
        if (model != null && model.getAdvertisement() != null) {
            adName.setText(model.getAdvertisement().getAdvertisementName());
        }

        if (advertisementModels.size() > 1) {
            // preIndex and index are page positions; they are mapped to imageViews slots by model.
            imageViews[pageModelIndexes.get(preIndex)].setImageResource(R.drawable.dot_normal);
            imageViews[pageModelIndexes.get(index)].setImageResource(R.drawable.dot_focused_green);
        }
        // Stored as a page position, to be mapped again on the next change.
        preIndex = index;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Handles taps on the title bar only: logs event "119" and opens the current page's
     * advertisement category scrolled to its products.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.groupon_title_layout:
                MobclickAgent.onEvent(getContext(),"119");
                // Maps the current pager position to a model index, so this assumes update() ran
                // with a non-empty list.
                // With no page at all, the first model is used.
                int current = pageModelIndexes.isEmpty() ? 0 : pageModelIndexes.get(mViewPager.getCurrentItem());
                // When the model or its advertisement is null nothing opens, though the event has
                // already been logged.
                if(advertisementModels.get(current)!=null){
                    AdvertisementGroupModel ad = advertisementModels.get(current).getAdvertisement();
                    if(ad!=null){
                        Intent salesCategoryIntent = new Intent(getContext(), CommonWebView.class);
                        salesCategoryIntent.putExtra("title", getContext().getString(R.string.parenting));
                        salesCategoryIntent.putExtra("url",
                                ConnectUtils.getUrlByRelativePath(
                                        getContext(),
                                        MessageFormat.format("/index.php?m=Product&c=Index&a=index&cat={0}&_scrollTo=product",
                                                String.valueOf(ad.getEntityId()))));
                        getContext().startActivity(salesCategoryIntent);
                    }
                }

                break;
        }
    }

    /**
     * Countdown with a 1000 ms interval bound to one TextView. A nonzero nextTimeStartDate marks
     * the pre-start phase, with a green background and the start text; 0 marks the phase that runs
     * until the end.
     */
    class TimeCount extends CountDownTimerUtils {

        TextView textView;
        long nextTimeStartDate;

        public TimeCount(long millisInFuture, TextView textView, long nextTimeStartDate) {
            super(millisInFuture, 1000);

            this.textView = textView;
            this.nextTimeStartDate = nextTimeStartDate;

            if (nextTimeStartDate != 0) {
                textView.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.time_count_green_background_corner));
                textView.setText(R.string.start_groupon);
            } else {
                textView.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.time_count_background_corner));
            }
        }

        @Override
        public void onTick(long l) {
            // Only the end phase updates the text each tick, formatting the remaining milliseconds
            // l as the span from the epoch to l; the cast assumes the context is an Activity, and
            // a finishing Activity cancels the timer.
            if (!((Activity) getContext()).isFinishing() && nextTimeStartDate == 0) {
                textView.setText(DateUtils.getRemainTime(new Date(0), new Date(l)));
            } else {
                cancel();
            }
        }

        @Override
        public void onFinish() {
            // When the pre-start phase ends, a new end-phase timer runs until nextTimeStartDate,
            // which holds the end date; when the end phase ends, the ended text is shown.
            if (nextTimeStartDate != 0) {
                TimeCount timeCount = new TimeCount(nextTimeStartDate - System.currentTimeMillis(), textView, 0);
                timeCount.start();
            } else {
                textView.setText(R.string.groupon_end);
            }
        }
    }
}
