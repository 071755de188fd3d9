/*
 * Launcher splash that moves on to MainActivity after SHOW_TIME unless the user acts first.
 * onCreate schedules goMain on the handler. onDelayLoad asks for the start-up ad and shows it with
 * the skip control if it has a picture and the screen is not already leaving. Every exit goes
 * through openMain, which the leaving flag lets run only once. openMain cancels the pending timer
 * and forwards incoming link data. It also adds either the tapped ad's link as schema_data or the
 * skipped ad's picture and link as extras.
 */
package oct.mama.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IUtilsApi;
import oct.mama.apiResult.CommonAdResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.fragment.EvaluateListFragment;
import oct.mama.model.BannerModel;
import oct.mama.utils.PictureUtils;

/**
 * Launcher screen: shows the start-up ad of the server for a moment, then opens MainActivity.
 * A skipped ad is handed on to the first tab, a tapped one is opened there as a link.
 */
public class Welcome extends BaseMamaActivity implements View.OnClickListener {

    /**
     * Milliseconds before goMain fires, counted from onCreate, not from when the ad appears.
     */
    private static final long SHOW_TIME = 2000;

    private final Handler handler = new Handler();
    private SimpleDraweeView adView;
    private View skipView;
    private BannerModel ad;
    /**
     * Set by the first openMain call; it blocks a second launch and keeps a late ad reply from
     * showing.
     */
    private boolean leaving;

    private final Runnable goMain = new Runnable() {
        @Override
        public void run() {
            // The timer path passes no ad details.
            openMain(null, null, null);
        }
    };

    @Override
    protected boolean isUseCustomTitle() {
        return true;
    }

    @Override
    protected boolean isNeedStatusBarCompat() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started again from the launcher while the app runs: go back to where the user was.
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
        adView = (SimpleDraweeView) findViewById(R.id.welcome_ad);
        skipView = findViewById(R.id.welcome_skip);
        adView.setOnClickListener(this);
        skipView.setOnClickListener(this);
        handler.postDelayed(goMain, SHOW_TIME);
    }

    @Override
    protected void onDelayLoad() {
        super.onDelayLoad();
        ApiInvoker.getInvoker(IUtilsApi.class).getCommonAd(this, new RequestParams(),
                new GenericResultResponseHandler<CommonAdResult>(CommonAdResult.class, this, false, GenericResultResponseHandler.TYPE_NOT_SHOW) {
                    @Override
                    public void onSuccess(CommonAdResult result) {
                        // An ad without a picture uuid is ignored, and the screen waits for the
                        // timer.
                        if (result.getCode() == 0 && result.getCommonAd() != null
                                && !TextUtils.isEmpty(result.getCommonAd().getPictureUuid()) && !leaving) {
                            ad = result.getCommonAd();
                            adView.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(ad.getPictureUuid(), PictureSize.LARGE)));
                            adView.setVisibility(View.VISIBLE);
                            skipView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Until an ad has arrived, taps on either view do nothing.
        if (ad == null) {
            return;
        }
        if (v.getId() == R.id.welcome_skip) {
            // Skip: the ad's picture uuid and link are handed on to the first tab.
            openMain(ad.getPictureUuid(), ad.getLink(), null);
        } else if (v.getId() == R.id.welcome_ad) {
            // Tap: the ad's link goes on as schema_data.
            openMain(null, null, ad.getLink());
        }
    }

    private void openMain(String adUuid, String adLink, String link) {
        if (leaving) {
            return;
        }
        leaving = true;
        // Whichever path got here, the timer must not fire a second launch attempt.
        handler.removeCallbacks(goMain);
        Intent intent = new Intent(this, MainActivity.class);
        // A link that opened the app is passed on to MainActivity.
        Intent incoming = getIntent();
        if (incoming.getData() != null) {
            intent.setData(incoming.getData());
        }
        if (incoming.getStringExtra("schema_data") != null) {
            intent.putExtra("schema_data", incoming.getStringExtra("schema_data"));
        }
        // Set after the incoming schema_data, so a tapped ad's link replaces it. For example,
        // incoming "x" and an ad link "y" give MainActivity "y".
        if (!TextUtils.isEmpty(link)) {
            intent.putExtra("schema_data", link);
        }
        // Both values are needed; a skipped ad with an empty link passes nothing.
        if (!TextUtils.isEmpty(adUuid) && !TextUtils.isEmpty(adLink)) {
            intent.putExtra(EvaluateListFragment.AD_SKIP_UUID, adUuid);
            intent.putExtra(EvaluateListFragment.AD_SKIP_LINK, adLink);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the timer so goMain cannot start MainActivity after this screen is gone.
        handler.removeCallbacks(goMain);
        super.onDestroy();
    }
}
