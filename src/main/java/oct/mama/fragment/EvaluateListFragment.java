/*
 * Hosts a tab strip over a pager of evaluate tab pages and runs a chain of startup prompts. The
 * pager starts with a single home tab. That tab's fragment reports the category list through
 * onTabDataChange, which rebuilds the pages with one per category. On lazy load, when the
 * launching intent carries no jump target, control runs in order through checkClientVersion, then
 * checkGlobalAd, then checkCodeKey; each step starts the next after its dialog is dismissed or
 * skipped. Selecting a page logs an analytics event for its category, and changes to the hidden
 * state are passed on to the page fragments.
 */
package oct.mama.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.HashMap;
import java.util.List;

import oct.mama.R;
import oct.mama.adapter.EvaluateListFragmentPagerAdapter;
import oct.mama.alert.AdvertisementDialog;
import oct.mama.alert.MicroCourseDialog;
import oct.mama.alert.UpdateDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IUtilsApi;
import oct.mama.apiResult.GetPageInfoByCodeResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.model.ClassListModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.MicroCourseUtils;
import oct.mama.utils.PictureUtils;

/**
 * 评测列表总入口
 *
 */
public class EvaluateListFragment extends BaseFragment implements  EvaluateTabFragment.OnTabDataChangeListener, ViewPager.OnPageChangeListener {
    /**
     * Intent extra keys read by checkGlobalAd; both values must be non-empty for the advertisement
     * dialog to appear.
     */
    public static final String AD_SKIP_LINK = "ad_skip_link";
    public static final String AD_SKIP_UUID = "ad_skip_uuid";
    private EvaluateListFragmentPagerAdapter adapter;
    /**
     * Category list from the latest onTabDataChange. onPageSelected maps pages onto it, so no
     * event is logged before the first list arrives.
     */
    private List<ClassListModel> mData;
    TabLayout mTabLayout;
    ViewPager mViewPager;
    UpdateDialog mUpdateDialog;

    /**
     * Set in checkClientVersion from the online config value "AppForceUpdate"; only the exact
     * string "1" makes the update dialog forced.
     */
    boolean isForceUpdate = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.evaluate_cate_nor_vp_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = (TabLayout) view.findViewById(R.id.home_TabLayout);
        mViewPager = (ViewPager) view.findViewById(R.id.home_viewpager);
        adapter = new EvaluateListFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // Keeps neighbouring pages alive; onTabDataChange raises this to the tab count once the
        // categories are known.
        mViewPager.setOffscreenPageLimit( 2 );
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(this);
        // Starts with the home tab alone; its fragment later delivers the category list through
        // onTabDataChange.
        addHomeTab();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // When the activity was opened with a jump target, the whole update, advertisement and
        // clipboard chain is skipped.
        if (TextUtils.isEmpty(getMMLMUri())) {
            checkClientVersion();
        }
    }

    //获取跳转目标的Uri
    private String getMMLMUri() {
        // Returns null when there is no activity or intent. The "schema_data" extra takes
        // precedence and is passed through ConnectUtils.handleWebViewUrl; otherwise the intent's
        // data URI is used as its plain string.
        if (getActivity() == null || getActivity().getIntent() == null) {
            return null;
        }
        String schemaData = getActivity().getIntent().getStringExtra("schema_data");
        String mmlmUri = null;
        if (!TextUtils.isEmpty(schemaData)) {
            mmlmUri = ConnectUtils.handleWebViewUrl(schemaData);
        } else {
            Uri data = getActivity().getIntent().getData();
            if (data != null) {
                mmlmUri = data.toString();
            }
        }
        return mmlmUri;
    }

    private void checkClientVersion() {
        isForceUpdate = OnlineConfigAgent.getInstance().getConfigParams(getContext(), "AppForceUpdate").equals("1");
        // Turns off the update agent's own check config and popup, so the listener below decides
        // what the user sees.
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, final UpdateResponse updateInfo) {
                // Any status other than 0 goes straight to the advertisement step, so the chain
                // continues when there is no update or the check fails.
                switch (updateStatus) {
                    case 0: // has update
                        mUpdateDialog = new UpdateDialog(getContext());
                        // In the forced case, tapping OK starts the download and also finishes the
                        // activity. In the other case, OK only starts the download.
                        if (isForceUpdate) {
                            mUpdateDialog.setIsForceUpdate(true);
                            mUpdateDialog.setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UmengUpdateAgent.startDownload(getContext(), updateInfo);
                                 if(getActivity() != null){
                                     getActivity().finish();
                                 }
                                }
                            });
                        } else {
                            mUpdateDialog.setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UmengUpdateAgent.startDownload(getContext(), updateInfo);
                                }
                            });
                        }
                        mUpdateDialog.setUpdateContent(updateInfo.updateLog);
                        mUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // The chain continues to checkGlobalAd only when the dialog closes
                                // without OK having been pressed; after OK, the advertisement and
                                // clipboard steps do not run.
                                if(!mUpdateDialog.isHasClickYes()){
                                    checkGlobalAd();
                                    mUpdateDialog = null;
                                }

                            }
                        });
                        mUpdateDialog.show();
                        break;
                    default:
                        checkGlobalAd();
                        break;
                }
                // Removes the listener after one response, so a later update check does not re-run
                // this chain.
                UmengUpdateAgent.setUpdateListener(null);
            }
        });
        // Starts the check; its result arrives in the listener above.
        UmengUpdateAgent.forceUpdate(getContext());
    }

    /**
     * Second step of the chain. The advertisement dialog is shown only when the fragment is
     * attached and the intent carries both extras, and checkCodeKey then waits for its dismissal.
     * Otherwise checkCodeKey runs immediately.
     */
    final void checkGlobalAd() {
        if (isAdded()) {
            Intent intent = getActivity().getIntent();
            String uuid = intent.getStringExtra(AD_SKIP_UUID);
            String link = intent.getStringExtra(AD_SKIP_LINK);
            if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(link)) {
                AdvertisementDialog d = new AdvertisementDialog(getContext(), 2, uuid, link);
                d.show();
                d.setMyDismissListener(new AdvertisementDialog.MyDismissListener() {
                    @Override
                    public void dismissEvent() {
                        checkCodeKey();
                    }
                });
            } else {
                checkCodeKey();
            }
        } else {
            checkCodeKey();
        }
    }

    /**
     * Last step of the chain. It looks for a page code in the clipboard text and, when the server
     * resolves it, offers a dialog that opens that page. It does nothing without a context.
     */
    final void checkCodeKey() {
        if (getContext() == null) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager.hasPrimaryClip()) {
            ClipData clip = clipboardManager.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence clipText = clip.getItemAt(0).coerceToText(getContext());
                String text = clipText.toString();
                // the page code is enclosed between the first and the last '#'
                int start = text.indexOf("#");
                int end = text.lastIndexOf("#");
                // Example: "see #A7K# now" gives start 4 and end 8, so the code is "A7K". A single
                // '#' makes start equal end, and no '#' makes both -1, so neither case sends a
                // request; "##" sends an empty code.
                if (end > start) {
                    final String pageCode = text.substring(start + 1, end);
                    ApiInvoker.getInvoker(IUtilsApi.class).getPageInfoByCode(getContext(), new RequestParams("page_code", pageCode),
                            new GenericResultResponseHandler<GetPageInfoByCodeResult>(GetPageInfoByCodeResult.class, getContext(), false, 2) {
                                @Override
                                public void onSuccess(final GetPageInfoByCodeResult result) {
                                    super.onSuccess(result);
                                    // Only result code 0 shows the dialog, which is kept in the
                                    // static MicroCourseUtils.courseDialog. Its right button opens
                                    // the returned page URL through ConnectUtils.handleMmlmUri.
                                    if (result.getCode() == 0) {
                                        MicroCourseUtils.courseDialog = new MicroCourseDialog(getContext(), 0);
                                        MicroCourseUtils.courseDialog.setContent(result.getPageTitle())
                                                .setImage(PictureUtils.getPictureAccessUrl(result.getPagePic(), PictureSize.MINI));
                                        MicroCourseUtils.courseDialog.setRightClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ConnectUtils.handleMmlmUri(getContext(), result.getPageUrl());
                                            }
                                        }).show();
                                    }
                                }
                            });
                    // Clears the clipboard as soon as the request is sent, whatever the server
                    // answers, so the same code is not looked up again on a later start.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
                }
            }
        }
    }

    private void addHomeTab() {
        // Created with null arguments, unlike the category pages, which get an "id". Registering
        // this fragment as its listener lets the home tab deliver the category list.
        EvaluateTabFragment f = EvaluateTabFragment.getInstance(null);
        f.setTabDataChangeListener(this);
        adapter.addFragment(f, getContext().getString(R.string.mmb_home_index));
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the category pages, one per model, each with its id as argument and its class name
     * as tab title; a null list leaves the pages unchanged.
     */
    @Override
    public void onTabDataChange(List<ClassListModel> data) {
        if (data != null) {
            this.mData = data;
            adapter.clearFragmentWithoutHost();

            for (int i = 0; i < data.size(); i++) {
                ClassListModel model = data.get(i);
                Bundle args = new Bundle();
                args.putInt("id", model.getId());
                EvaluateTabFragment f = EvaluateTabFragment.getInstance(args);
                adapter.addFragment(f, model.getClassName());
            }
            adapter.notifyDataSetChanged();
            // Posted so it runs after the pager and tab strip have handled the change. It selects
            // the first tab and keeps every tab alive: 6 tabs give a limit of 6, while 1 tab keeps
            // the minimum of 2.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    mTabLayout.getTabAt(0).select();
                    int count = mTabLayout.getTabCount();
                    mViewPager.setOffscreenPageLimit( count > 2 ? count : 2);
                }
            });
        }
    }

    /**
     * Drops every page and restores the single home tab, the same state that onViewCreated builds.
     */
    @Override
    public void clearAllTab() {
        adapter.clearAllFragment();
        addHomeTab();
    }

    /**
     * Passes this fragment's hidden state on to every page fragment the adapter holds.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if ( adapter != null ) {
            List<Fragment> fragments = adapter.getFragments();
            if ( fragments != null ) {
                for (Fragment fragment : fragments) {
                    fragment.onHiddenChanged(hidden);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Logs the "EVALUATE_LIST_MENU" event with the category id and name. Page n is read as mData
     * entry n - 1, so page 0 logs nothing, and selecting page 3 reports mData.get(2).
     */
    @Override
    public void onPageSelected(int position) {
        if (mData != null) {
            if (position != 0) {
                if (mData.get(position - 1) != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", String.valueOf(mData.get(position - 1).getId()));
                    map.put("name", String.valueOf(mData.get(position - 1).getClassName()) );
                    MobclickAgent.onEvent(getContext(), "EVALUATE_LIST_MENU", map);
                }
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
