/*
 * Shows the user's header and a refreshable, auto-loading list fed by the profile API.
 * onViewCreated wires the views, registers the fragment with MMContext for four keys and draws the
 * header from the shared context; onDestroyView removes the same registrations. onRefresh redraws
 * the header and, only when the user is logged in, reloads the first page with userInfoWithFollow.
 * onLoadMore fetches later feed items, continuing from the adapter's last feed time. Context
 * changes arrive in propertyChange, which moves to the UI thread and then either reloads the page
 * or only redraws the header.
 */
package oct.mama.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import oct.mama.R;
import oct.mama.activity.MessageCenter;
import oct.mama.activity.MyCoupon;
import oct.mama.activity.MyData;
import oct.mama.activity.MyEvaluate;
import oct.mama.activity.Setting;
import oct.mama.activity.ShoppingCart;
import oct.mama.adapter.PersonalPageHostAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProfileApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.PersonalPageFeedResult;
import oct.mama.apiResult.UserInfoWithFollowResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.globalVar.MMContext;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.refresh.SuperRefreshLayout;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.SharedPreferencesUtils;

/**
 * The "me" tab: profile header, order shortcuts and entry rows, then the PersonalPageHostAdapter
 * list (baby info, hobbies, trial story and the user's own feed).
 */
public class PersonalPageHostFragment extends BaseFragment implements View.OnClickListener, PropertyChangeListener,
        SuperRefreshLayout.OnRefreshListener, LoadMoreInterface.onLoadMoreListener {

    /**
     * The same array drives registration in onViewCreated and removal in onDestroyView, so the two
     * stay paired when a key is added here.
     */
    private static final String[] CONTEXT_KEYS = {"token", "userName", "avatarUrl", "groupName"};

    private MMContext mmContext;
    private IProfileApi mApi;
    private PersonalPageHostAdapter mAdapter;
    private SuperRefreshLayout mRefreshLayout;
    private AutoLoadRecyclerView mRecyclerView;
    private ImageView mAvatar;
    private TextView mName, mGroupName, mLogin;
    private View mUserInfo, mLoginHint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_page_host, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mmContext = MMContext.context();
        mApi = ApiInvoker.getInvoker(IProfileApi.class);
        mAvatar = (ImageView) view.findViewById(R.id.personal_host_avatar);
        mName = (TextView) view.findViewById(R.id.personal_host_name);
        mGroupName = (TextView) view.findViewById(R.id.personal_host_group);
        mLogin = (TextView) view.findViewById(R.id.personal_host_login);
        mUserInfo = view.findViewById(R.id.personal_host_user_info);
        mLoginHint = view.findViewById(R.id.personal_host_login_hint);
        mAvatar.setOnClickListener(this);
        mUserInfo.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        view.findViewById(R.id.personal_host_cart).setOnClickListener(this);
        view.findViewById(R.id.personal_host_coupon).setOnClickListener(this);
        view.findViewById(R.id.personal_host_evaluate).setOnClickListener(this);
        view.findViewById(R.id.personal_host_message).setOnClickListener(this);
        view.findViewById(R.id.personal_host_setting).setOnClickListener(this);

        mRefreshLayout = (SuperRefreshLayout) view.findViewById(R.id.personal_host_refresh);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (AutoLoadRecyclerView) view.findViewById(R.id.personal_host_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PersonalPageHostAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadMoreListener(this);
        // Registration comes after every view is looked up, because a change event redraws those
        // views.
        for (String key : CONTEXT_KEYS) {
            mmContext.registerListener(key, this);
        }
        // Draws the header at once from the stored context, before any network reply arrives.
        updateHeader();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The first time the tab loads it runs a full refresh.
        onRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back to the tab shows what changed on the other screens.
        if (!hidden && isResumed()) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // The header is redrawn first, so the logged-out look appears even though no request is
        // sent.
        updateHeader();
        if (!mmContext.hasLogin()) {
            // Clears a spinner that a pull may have started, since nothing will be loaded.
            mRefreshLayout.setRefreshing(false);
            return;
        }
        // Set here because onRefresh is also called from onLazyLoad, onHiddenChanged and
        // propertyChange, where no pull started the spinner.
        mRefreshLayout.setRefreshing(true);
        RequestParams params = new RequestParams();
        params.put("uid", mmContext.getUserId());
        mApi.userInfoWithFollow(getContext(), params, new GenericResultResponseHandler<UserInfoWithFollowResult>(
                UserInfoWithFollowResult.class, getContext(), false) {
            @Override
            public void onSuccess(UserInfoWithFollowResult result) {
                super.onSuccess(result);
                // A code of 0 means success; any other code goes to the handler's failure path.
                if (result.getCode() == 0) {
                    // Keeps the shared login context (name, avatar, group) in step with the profile.
                    if (result.getUserInfo() != null && result.getUserInfo().getId() == mmContext.getUserId()) {
                        MMContext.updateContext(result.getUserInfo());
                    }
                    mAdapter.setResult(result);
                    // Tells the list whether another page can be loaded.
                    mRecyclerView.onSuccess(result.isHasMore());
                } else {
                    super.onFailure(result);
                }
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                // The spinner is stopped here rather than inside the code-0 branch, so replies
                // with a non-zero code stop it too.
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        RequestParams params = new RequestParams();
        params.put("uid", mmContext.getUserId());
        // Pages by the update time of the last feed item the adapter holds, so each call continues
        // from the end of the list.
        params.put("time_line", mAdapter.getLastFeedUpdateTime());
        mApi.getArticleAndCommentByUid(getContext(), params, new GenericResultResponseHandler<PersonalPageFeedResult>(
                PersonalPageFeedResult.class, getContext(), false) {
            @Override
            public void onSuccess(PersonalPageFeedResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    // Appends to the existing rows; onRefresh replaces them through setResult
                    // instead.
                    mAdapter.addAll(result.getData());
                    mRecyclerView.onSuccess(result.isHasMore());
                } else {
                    // A non-zero code uses the override below, so the list is told of the failure
                    // the same way as for any other failure the handler reports.
                    onFailure(result);
                }
            }

            @Override
            public void onFailure(GenericResult result) {
                super.onFailure(result);
                mRecyclerView.onFailure();
            }
        });
    }

    /**
     * Called both logged in and logged out; the login flag picks the user block or the login hint,
     * while the name is set in either case.
     */
    private void updateHeader() {
        boolean login = mmContext.hasLogin();
        mUserInfo.setVisibility(login ? View.VISIBLE : View.GONE);
        mLoginHint.setVisibility(login ? View.GONE : View.VISIBLE);
        mName.setText(mmContext.getUserName());
        // TextUtils.isEmpty is true for both null and "", and the group line is hidden in both
        // cases.
        if (TextUtils.isEmpty(mmContext.getGroupName())) {
            mGroupName.setVisibility(View.GONE);
        } else {
            mGroupName.setVisibility(View.VISIBLE);
            mGroupName.setText(mmContext.getGroupName());
        }
        if (login) {
            // The avatar is loaded at small size, with the avatar display options.
            ImageLoader.getInstance().displayImage(PictureUtils.getPictureAccessUrl(mmContext.getAvatarUrl(), PictureSize.SMALL), mAvatar, PictureUtils.getAvatarUserDisplayOption());
        } else {
            mAvatar.setImageResource(R.drawable.avatar_group);
            // Logged out the adapter counts no rows, so the old feed disappears too.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        // Events can arrive after the fragment is detached; with no activity there is no UI thread
        // to post to, so the event is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view may already be destroyed by the time the posted task runs.
                if (getView() == null) {
                    return;
                }
                // A new login (or logout) reloads the page; the other keys only redraw the header.
                if ("token".equals(event.getPropertyName()) || "combine_property".equals(event.getPropertyName())
                        && ((Map<?, ?>) event.getNewValue()).containsKey("token")) {
                    // Reached for a "token" event or, because && binds before ||, for a
                    // "combine_property" event whose map of changes has a "token" entry. The cast
                    // relies on combined events carrying a Map.
                    onRefresh();
                } else {
                    updateHeader();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_host_login:
                startActivity(ConnectUtils.getSignInIntent(getContext(), null, false));
                break;
            case R.id.personal_host_avatar:
            case R.id.personal_host_user_info:
                // The avatar and the user-info block act the same: profile data when logged in,
                // sign-in otherwise.
                if (mmContext.hasLogin()) {
                    startActivity(new Intent(getContext(), MyData.class));
                } else {
                    startActivity(ConnectUtils.getSignInIntent(getContext(), null, false));
                }
                break;
            case R.id.personal_host_cart:
                // The view time clears the matching part of the tab badge (MainActivity).
                SharedPreferencesUtils.setPreferenceLong("PERSONAL_HOST_CART_TIME", System.currentTimeMillis());
                MobclickAgent.onEvent(getContext(), "PERSONAL_HOST_CART");
                startActivity(new Intent(getContext(), ShoppingCart.class));
                break;
            case R.id.personal_host_coupon:
                // Same view-time pattern as the cart, under the coupon key.
                SharedPreferencesUtils.setPreferenceLong("PERSONAL_HOST_COUPON_TIME", System.currentTimeMillis());
                MobclickAgent.onEvent(getContext(), "PERSONAL_HOST_COUPON");
                startActivity(new Intent(getContext(), MyCoupon.class));
                break;
            case R.id.personal_host_evaluate:
                // Same view-time pattern, under the evaluate key.
                SharedPreferencesUtils.setPreferenceLong("PERSONAL_HOST_EVALUATE_TIME", System.currentTimeMillis());
                MobclickAgent.onEvent(getContext(), "PERSONAL_HOST_EVALUATE");
                startActivity(new Intent(getContext(), MyEvaluate.class));
                break;
            // The message and settings entries record no view time.
            case R.id.personal_host_message:
                startActivity(new Intent(getContext(), MessageCenter.class));
                break;
            case R.id.personal_host_setting:
                startActivity(new Intent(getContext(), Setting.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the adapter's own listener and then the fragment's registrations, so MMContext
        // stops calling back into a fragment whose view is gone.
        mAdapter.removePropertyChangeListener();
        for (String key : CONTEXT_KEYS) {
            mmContext.removeListener(key, this);
        }
    }
}
