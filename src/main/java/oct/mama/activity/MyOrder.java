/*
 * Order list screen that hosts OrderFragment under a six-tab status strip and an optional top
 * banner. The TYPE extra (ALL to REFUND, default ALL) sets the fragment's starting status and
 * decides which tab starts selected. Selecting a tab expands the app bar and makes the fragment
 * search again, with the tab position as the status. setBannerView shows or hides the banner image
 * and stores the link that a banner click opens. onActivityResult refreshes the list after an
 * appraisal or a status change.
 */
package oct.mama.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TabLayout.OnTabSelectedListener;
import android.support.design.widget.TabLayout.Tab;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.fragment.OrderFragment;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.PictureUtils;

/**
 * 我的订单列表
 *
 */
public class MyOrder extends BaseMamaActivity implements View.OnClickListener {
    AppBarLayout appBarLayout;
    OrderFragment orderFragment;
    private SimpleDraweeView bannerView;
    private String mTopAdsLink;
    private String mTopAds;
    /**
     * Intent extra key. The status constants below equal the tab positions, so the order of the
     * addTab calls must match them.
     */
    public static final String TYPE = "type";
    public static final int ALL = 0;
    public static final int UNPAID = 1;
    public static final int DELIVER_PENDING = 2;
    public static final int DELIVER_DELIVERING = 3;
    public static final int DELIVER_DELIVERED = 4;
    public static final int REFUND = 5;

    @Override
    protected boolean isUseCustomTitle() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        orderFragment = (OrderFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        bannerView = (SimpleDraweeView) findViewById(R.id.banner);
        bannerView.setOnClickListener(this);
        bannerView.setVisibility(View.GONE);
        initToolBar();
        setTitle(R.string.my_order);

        // The status is given to the fragment before any tab exists. A value outside 0 to 5 passes
        // through unchanged and matches none of the selected flags below.
        int type = getIntent().getIntExtra(TYPE, ALL);
        orderFragment.setStatus(type);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_first_title), 0, type == 0);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.unpaid), 1, type == 1);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.paid), 2, type == 2);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.delivering), 3, type == 3);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.delivered), 4, type == 4);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.order_refund), 5, type == 5);

        // The listener is registered after the tabs are added, so the initial selection does not
        // call firstSearch; only later user selections do.
        tabLayout.setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                appBarLayout.setExpanded(true, true);
                orderFragment.setStatus(tab.getPosition());
                orderFragment.firstSearch();
            }

            @Override
            public void onTabUnselected(Tab tab) {

            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the list and the counters untouched.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case OrderAppraise.ORDER_APPRAISE:
            case OrderDetail.StatusChange:
                orderFragment.firstSearch();
                // Either request code reduces the uncommented-order count by exactly one per
                // result. A status change from OrderDetail therefore lowers it too.
                mmContext.setUnCommentOrderCount(mmContext.getUnCommentOrderCount() - 1);
                break;
            default:
                break;
        }
    }

    /**
     * A null topAds hides the banner and forgets the stored ad. A new or different value shows the
     * banner and loads its medium-size picture. The same value as before skips reloading the
     * image, but ads_link is stored in every case. For example, calling it twice with "a" loads
     * the image once and keeps the second link.
     */
    public void setBannerView(String topAds, String ads_link) {
        if (topAds == null) {
            mTopAds = null;
            bannerView.setVisibility(View.GONE);
        } else if (mTopAds == null || !mTopAds.equals(topAds)) {
            mTopAds = topAds;
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(mTopAds, PictureSize.MEDIUM)));
        }
        mTopAdsLink = ads_link;
    }

    @Override
    public void onClick(View v) {
        // The view is made unclickable while the link is handled, then clickable again.
        v.setClickable(false);
        ConnectUtils.handleMmlmUri(this, mTopAdsLink);
        v.setClickable(true);
    }
}
