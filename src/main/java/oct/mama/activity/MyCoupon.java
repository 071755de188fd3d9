/*
 * Shows the user's coupons under four tabs whose positions equal the COUPON_TYPE constants,
 * driving a single CouponFragment by status. onCreate picks the starting status from the intent,
 * tells the fragment, and adds the tabs with that one selected before attaching the listener.
 * Later tab changes, including those from onNewIntent, set the fragment's status, search again and
 * expand the app bar. The right-hand text opens a coupon-code web page, going through sign-in
 * first when the user is not logged in.
 */
package oct.mama.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TabLayout.OnTabSelectedListener;
import android.support.design.widget.TabLayout.Tab;

import com.umeng.analytics.MobclickAgent;

import oct.mama.R;
import oct.mama.fragment.CouponFragment;
import oct.mama.utils.ConnectUtils;

public class MyCoupon extends BaseMamaActivity {

    public static final String COUPON_TYPE = "counpon_type";

    /**
     * Each value doubles as a tab position, so a position read from a tab can be used directly as
     * a status.
     */
    public static final int COUPON_TYPE_PENDING = 0;
    public static final int COUPON_TYPE_ACQUIRED = 1;
    public static final int COUPON_TYPE_USED = 2;
    public static final int COUPON_TYPE_OVERDUE = 3;


    private TabLayout mTabLayout;

    @Override
    protected boolean isUseCustomTitle() {
        return true;
    }

    CouponFragment couponFragment;

    int couponType;

    AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        appBarLayout = (AppBarLayout) findViewById(R.id.coupon_app_bar);
        initToolBar();
        setTitle(R.string.mm_merchant_my_coupon);
        setRightTextView(R.string.mm_recommendation_coupon_code);
        couponFragment = (CouponFragment) getSupportFragmentManager().findFragmentById(R.id.my_coupon_fragment);
        // A missing extra defaults to pending (0).
        couponType = getIntent().getIntExtra(COUPON_TYPE, 0);
        // Pending is kept only when the context reports at least one coupon; with a count of zero
        // the screen opens on the acquired tab instead.
        if (couponType == COUPON_TYPE_PENDING){
            if (mmContext.getCouponNum() > 0){
                couponType = COUPON_TYPE_PENDING;
            }else {
                couponType = COUPON_TYPE_ACQUIRED;
            }
        }
        couponFragment.setStatus(couponType);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tabs are inserted at indexes 0 to 3 and only the one matching couponType is selected.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.mm_developing), COUPON_TYPE_PENDING, couponType == 0);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.mm_acquired_coupon), COUPON_TYPE_ACQUIRED, couponType == 1);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.mm_my_coupon_used), COUPON_TYPE_USED, couponType == 2);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.mm_seller_already_overdue), COUPON_TYPE_OVERDUE, couponType == 3);
        // The listener is attached after the tabs exist, so the initial selection does not reach
        // it and the fragment only gets setStatus here.
        mTabLayout.setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // Works because tab positions match the status constants, e.g. the third tab gives
                // 2, COUPON_TYPE_USED.
                couponType = tab.getPosition();
                couponFragment.setStatus(couponType);
                couponFragment.searchCoupon();
                appBarLayout.setExpanded(true, true);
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
    protected void onRightTextClick() {
        super.onRightTextClick();
        MobclickAgent.onEvent(this,"PERSONAL_COUPON_CODE");
        Intent intent = new Intent(this,CommonWebView.class);
        intent.putExtra("url", ConnectUtils.getUrlByRelativePath("/index.php?m=Coupon&c=Voucher&a=acquire"));
        // When not logged in, the web-page intent is passed to the sign-in intent rather than
        // started directly.
        if (!mmContext.hasLogin()) {
            startActivity(ConnectUtils.getSignInIntent(this,intent,false));
        }else{
            startActivity(intent);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -1 marks a missing extra, which leaves the current tab as is; an index with no tab gives
        // null and is skipped too.
        int type = intent.getIntExtra(COUPON_TYPE, -1);
        if (type >= 0) {
            Tab tab = mTabLayout.getTabAt(type);
            if (tab != null) {
                // Selecting the tab runs the listener, which refreshes the fragment; selecting the
                // tab already shown reaches only onTabReselected, which does nothing.
                tab.select();
            }
        }
    }

}
