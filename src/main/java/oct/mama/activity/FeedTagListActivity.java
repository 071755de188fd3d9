/*
 * Shows the page for one feed tag, named by the TAG_NAME intent extra, and closes with a toast
 * when that extra is empty. initViews wires the layout, a horizontal related-goods strip and a
 * two-tab pager of FeedTagListFragment pages, then subscribes to the shared context's token
 * changes. onDelayLoad enables sharing and requests the tag album. Its success callback picks the
 * starting tab, fills in the description, best-selling goods and related goods, and keeps the
 * share info that the share getters read. A token change while logged in recreates the activity so
 * the page is built again.
 */
package oct.mama.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import oct.mama.R;
import oct.mama.adapter.MyFragmentPagerAdapter;
import oct.mama.adapter.TagRelateGoodsAdapter;
import oct.mama.alert.ChooseShareDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ITagApi;
import oct.mama.apiResult.TagAlbumResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.fragment.FeedTagListFragment;
import oct.mama.globalVar.MMContext;
import oct.mama.model.ShareInfoModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.WxUtils.IWxWebpageShareObject;

public class FeedTagListActivity extends BaseMamaActivity implements PropertyChangeListener, IWxWebpageShareObject {

    LinearLayout mLlRelativeGoods;
    TagRelateGoodsAdapter mTagRelateGoodsAdapter;
    ViewPager mViewPager;
    TextView mTvIntroduction;
    LinearLayout mLlGoodsList;
    LinearLayout mLlGoodsOne;
    LinearLayout mLlGoodsTwo;
    View mVGoodsDivider;
    SimpleDraweeView mIvGoodsIconOne;
    SimpleDraweeView mIvGoodsIconTwo;
    TextView mTvContentOne;
    TextView mTvContentTwo;

    /**
     * Tag name from the intent. It is used as the title, as the analytics attribute, as a fragment
     * argument and as the request parameter.
     */
    String mName;

    public static final String TAG_NAME = "tag_name";

    public static final String IS_QUALITY = "IsQuality";

    /**
     * Filled by a successful tag-album response. Until then the share getters return null, or an
     * empty string for the thumbnail.
     */
    ShareInfoModel mShareInfoModel;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_feed_tag_list);
        mName = getIntent().getStringExtra(TAG_NAME);
        // An empty or missing name ends the activity at once. All remaining setup, including the
        // token listener registration, is skipped.
        if (TextUtils.isEmpty(mName)) {
            finish();
            ToastUtil.getInstance().showToast(getString(R.string.toast_feed_tag_exception));
        }
        else {
            setTitle(mName);

            HashMap<String, String> map = new HashMap<>();
            map.put("tag", mName);
            // Records a page-view event in the analytics service with the tag name as its
            // attribute.
            MobclickAgent.onEvent(this, "FEED_TAG_SET_PV", map);

            mTvIntroduction = (TextView) findViewById(R.id.tv_introduction);

            mLlGoodsList = (LinearLayout) findViewById(R.id.ll_goods_list);
            mLlRelativeGoods = (LinearLayout) findViewById(R.id.ll_relative_goods);
            mLlGoodsOne = (LinearLayout) findViewById(R.id.ll_goods_one);
            mLlGoodsTwo = (LinearLayout) findViewById(R.id.ll_goods_two);
            mVGoodsDivider = findViewById(R.id.v_goods_divider);
            mIvGoodsIconOne = (SimpleDraweeView) findViewById(R.id.iv_goods_iconOne);
            mIvGoodsIconTwo = (SimpleDraweeView) findViewById(R.id.iv_goods_iconTwo);
            mTvContentOne = (TextView) findViewById(R.id.tv_content_one);
            mTvContentTwo = (TextView) findViewById(R.id.tv_content_two);
            TextView textView = (TextView) findViewById(R.id.tv_relative_goods);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_relative_goods);
            mViewPager = (ViewPager) findViewById(R.id.list_album);
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

            mTagRelateGoodsAdapter = new TagRelateGoodsAdapter(this, mName);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(mTagRelateGoodsAdapter);

            // Both tabs receive the tag name. Only the quality tab carries IS_QUALITY set to true;
            // the latest tab leaves that key out.
            FeedTagListFragment fragmentQuality = new FeedTagListFragment();
            FeedTagListFragment fragmentLatest = new FeedTagListFragment();
            Bundle bundleQuality = new Bundle();
            bundleQuality.putString(TAG_NAME, mName);
            bundleQuality.putBoolean(IS_QUALITY, true);
            fragmentQuality.setArguments(bundleQuality);
            Bundle bundleLatest = new Bundle();
            bundleLatest.putString(TAG_NAME, mName);
            fragmentLatest.setArguments(bundleLatest);

            MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
            // The order of addition fixes the tab indices: quality is page 0 and latest is page 1,
            // which the response handler relies on.
            pagerAdapter.addFragment(fragmentQuality, getString(R.string.album_quality));
            pagerAdapter.addFragment(fragmentLatest, getString(R.string.album_latest));

            // findViewById returns null for an id the layout lacks, so the pager and tabs are
            // wired only when found.
            if (mViewPager != null) {
                mViewPager.setAdapter(pagerAdapter);
            }
            if (tabLayout != null) {
                tabLayout.setupWithViewPager(mViewPager);
            }

            if (textView != null) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("tag", mName);
                        MobclickAgent.onEvent(FeedTagListActivity.this, "FEED_TAG_GOODS_MORE", map);
                        startActivity(TagRecommendGoodsActivity.getIntent(FeedTagListActivity.this, mName));
                    }
                });
            }

            // Registered only when the tag name is valid; onDestroy removes the listener under the
            // same token key.
            mmContext = MMContext.context();
            mmContext.registerListener("token", this);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onDelayLoad() {
        super.onDelayLoad();
        showRightShare();
        // An existing share dialog is reused, and this activity supplies the webpage data through
        // the IWxWebpageShareObject methods below.
        if (mShareDialog == null) {
            mShareDialog = new ChooseShareDialog(this);
        }
        mShareDialog.setWebpageShareObject(this);

        RequestParams params = new RequestParams();
        params.put("tag_name", mName);
        // All page updates in this callback run only when the result code is 0. Any other code
        // leaves the views as they were laid out.
        ApiInvoker.getInvoker(ITagApi.class).getTagAlbum(this, params, new GenericResultResponseHandler<TagAlbumResult>(TagAlbumResult.class, this, true) {
            @Override
            public void onSuccess(final TagAlbumResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    if (!result.hasRecommended()) {
                        // With no recommended items the pager moves to index 1, the latest tab,
                        // instead of opening on the quality tab at index 0.
                        mViewPager.setCurrentItem(1);
                    }

                    mShareInfoModel = result.getShareInfoModel();

                    // The introduction is hidden both when the description model is missing and
                    // when its text is empty.
                    if (result.getTagDescriptionModel() != null) {
                        if (TextUtils.isEmpty(result.getTagDescriptionModel().getDescriptionText())) {
                            mTvIntroduction.setVisibility(View.GONE);
                        } else {
                            mTvIntroduction.setVisibility(View.VISIBLE);
                            mTvIntroduction.setText(result.getTagDescriptionModel().getDescriptionText());
                        }
                    } else {
                        mTvIntroduction.setVisibility(View.GONE);
                    }

                    // A null or empty list hides the whole block. Otherwise the first entry is always shown
                    // and the second only when one exists.
                    if (result.getGoodsSalesList() == null || result.getGoodsSalesList().isEmpty()) {
                        mLlGoodsList.setVisibility(View.GONE);
                    } else {
                        mLlGoodsList.setVisibility(View.VISIBLE);
                        // Each icon loads from a MINI-size picture URL built from the entry's
                        // picture id.
                        mIvGoodsIconOne.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(result.getGoodsSalesList().get(0).getPictureUuid(), PictureSize.MINI)));
                        mTvContentOne.setText(result.getGoodsSalesList().get(0).getSubTitle());
                        mLlGoodsOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("tag", mName);
                                MobclickAgent.onEvent(FeedTagListActivity.this, "FEED_TAG_BEST_GOODS_LIST", map);
                                // The listener reads the list from the captured result at click
                                // time and passes that entry's category URL to
                                // ConnectUtils.handleMmlmUri.
                                ConnectUtils.handleMmlmUri(FeedTagListActivity.this, result.getGoodsSalesList().get(0).getCategoryUrl());
                            }
                        });
                        // A one-entry list hides the divider and the second row. With two or more
                        // entries, entry 1 fills the second row and any further entries are not
                        // shown.
                        if (result.getGoodsSalesList().size() < 2) {
                            mVGoodsDivider.setVisibility(View.GONE);
                            mLlGoodsTwo.setVisibility(View.GONE);
                        } else {
                            mVGoodsDivider.setVisibility(View.VISIBLE);
                            mLlGoodsTwo.setVisibility(View.VISIBLE);
                            mLlGoodsTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("tag", mName);
                                    MobclickAgent.onEvent(FeedTagListActivity.this, "FEED_TAG_BEST_GOODS_LIST", map);
                                    ConnectUtils.handleMmlmUri(FeedTagListActivity.this, result.getGoodsSalesList().get(1).getCategoryUrl());
                                }
                            });
                            mIvGoodsIconTwo.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(result.getGoodsSalesList().get(1).getPictureUuid(), PictureSize.MINI)));
                            mTvContentTwo.setText(result.getGoodsSalesList().get(1).getSubTitle());

                        }
                    }

                    // Related products are appended to the adapter created in initViews. The strip
                    // is shown only when at least one product arrives.
                    if (result.getRelateProductsList() != null && result.getRelateProductsList().size() > 0) {
                        mTagRelateGoodsAdapter.addAll(result.getRelateProductsList());
                        mLlRelativeGoods.setVisibility(View.VISIBLE);
                    } else {
                        mLlRelativeGoods.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The share getters ignore the platform argument and answer from mShareInfoModel.
     */
    @Override
    public String getTargetWebpageUrl(int platform) {
        return mShareInfoModel != null ? mShareInfoModel.getWebpageUrl() : null;
    }

    @Override
    public String getShareTitle(int platform) {
        return mShareInfoModel != null ? mShareInfoModel.getShareTitle() : null;
    }

    @Override
    public String getDescription(int platform) {
        return mShareInfoModel != null ? mShareInfoModel.getShareDescription() : null;
    }

    @Override
    public String getThumbImageUrl(int platform) {
        // Unlike the other getters, this returns an empty string rather than null when no share
        // info is loaded. Otherwise it builds a SMALL-size picture URL.
        return mShareInfoModel == null ? "" : PictureUtils.getPictureAccessUrl(mShareInfoModel.getPicture(), PictureSize.SMALL);
    }

    @Override
    public void shareSuccess(int platform) {
        // Closes the share dialog after a successful share; a failed share does nothing.
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
    }

    @Override
    public void shareFailed(int platform) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initViews, so the shared context stops calling this
        // activity.
        mmContext.removeListener("token", this);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        // Handling is posted to the UI thread because it may call recreate, which acts on the
        // activity.
        runOnUiThread(new Runnable() {
            public void run() {
                if (event.getPropertyName().equals("combine_property")) {
                    // a combined event carries the changed property names as map keys
                    Map<String, Object> map = (Map<String, Object>) event.getNewValue();
                    for (String key : map.keySet()) {
                        propertyChangeField(key);
                    }
                } else {
                    propertyChangeField(event.getPropertyName());
                }
            }
        }); // run on ui
    }


    /**
     * Only the token field is acted on, and only when the context reports a login. recreate
     * destroys and rebuilds the activity, so its setup and loading run again under the new
     * session. Other field names are ignored.
     */
    final void propertyChangeField(String fieldName) {
        switch (fieldName) {
            case "token":
                if (mmContext.hasLogin())
                    recreate();
                break;
        }
    }
}
