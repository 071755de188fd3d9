/*
 * Lists the members of the user's group along with the owner's info, and offers a server-side
 * member search. Two adapters share one recycler view: mAdUnionFriend holds the full list and
 * mAdSearchFriend holds search results, and each has its own page counter. An empty mSearchTarget
 * means full-list mode. initData creates mApi, loads the first page and sets the title.
 * searchFriend runs when the search button or the keyboard search action is used with changed
 * text. onLoadMore reuses getMoreDataHandler, which sends each page to one adapter or the other
 * depending on mSearchTarget.
 */
package oct.mama.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.adapter.UnionFriendAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProfileApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.GroupMemberListResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.utils.UIUtils;
import oct.mama.widget.RecyclerDivider;

/**
 * 群里成员列表
 *
 */
public class MyUnionFriend extends BaseMamaActivity implements View.OnClickListener, LoadMoreInterface.onLoadMoreListener {
    AutoLoadRecyclerView mRvUnionMember;
    EditText mEtMemberSearch;

    public static final int JUMP_TO_INVITE = 3;


    /**
     * 群成员
     */
    UnionFriendAdapter mAdUnionFriend;
    /**
     * 滤除后的群成员
     */
    UnionFriendAdapter mAdSearchFriend;
    /**
     * 网络请求 api
     */
    private IProfileApi mApi;

    /**
     * 群成员数据页码
     */
    int mUnionFriendPage = 1;
    /**
     * 滤除后的群成员数据页码
     */
    int mSearchFriendPage = 1;
    /**
     * 加载一页多少条加载的数据
     */
    private final int mPageSize = 10;

    /**
     * 群成员数据 ,是否还有更多
     */
    boolean mHasMore = false;
    /**
     * 需要查找的用户
     */
    String mSearchTarget = "";

    @Override
    protected boolean isUseCustomTitle() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_my_union_member);
        mRvUnionMember = (AutoLoadRecyclerView) findViewById(R.id.giv_head_group_user);
        mEtMemberSearch = (EditText) findViewById(R.id.tv_member_search);
        mAdUnionFriend = new UnionFriendAdapter(this);
        mAdSearchFriend = new UnionFriendAdapter(this, true);
        findViewById(R.id.tv_user_search).setOnClickListener(this);

        mEtMemberSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                // The search runs only when the text differs from the last search. Otherwise false
                // is returned and the editor's default handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !mSearchTarget.equals(mEtMemberSearch.getText().toString())) {
                    UIUtils.hideSoftInput(v);
                    mSearchTarget = mEtMemberSearch.getText().toString();
                    searchFriend();
                    handle = true;
                }
                return handle;
            }
        });

        mRvUnionMember.setLayoutManager(new LinearLayoutManager(this));
        mRvUnionMember.setOnLoadMoreListener(this);
        mRvUnionMember.addItemDecoration(new RecyclerDivider().setColor(ContextCompat.getColor(this, R.color.divider_color)).setSize(UIUtils.dip2px(0.5f)));
        mRvUnionMember.setAdapter(mAdUnionFriend);
        initToolBar();
        setTitle(R.string.sns_situation_bar);
    }

    @Override
    protected void initData() {
        super.initData();
        RequestParams params = new RequestParams();
        params.put("page", mUnionFriendPage);
        params.put("page_size", mPageSize);
        params.put("search_user", mSearchTarget);

        mApi = ApiInvoker.getInvoker(IProfileApi.class);
        // mApi is created here, and onLoadMore and searchFriend both use it, so neither can issue
        // a request before initData has run.
        mApi.member(this, params, new GenericResultResponseHandler<GroupMemberListResult>(GroupMemberListResult.class, this, true) {
            @Override
            public void onSuccess(GroupMemberListResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    // The member count is turned into a String first so MessageFormat does not
                    // apply number grouping to it (for example 1234 would otherwise become
                    // "1,234").
                    setTitle(MessageFormat.format(getString(R.string.my_union_title), result.getGroupOwner().getGroupName(),
                            String.valueOf(result.getGroupOwner().getMemberCount())));

                    // mHasMore keeps the full list's load-more state so it can be restored when a
                    // search is cleared.
                    mHasMore = result.getHasMore();
                    mAdUnionFriend.addOwnerInfo(result.getGroupOwner());
                    mAdUnionFriend.addMemberList(result.getMembers());
                    if (mHasMore)
                        mUnionFriendPage++;
                    mRvUnionMember.onSuccess(mHasMore);

                } else {
                    super.onFailure(result);
                }

            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.setClickable(false);
        switch (v.getId()) {
            case R.id.tv_user_search:
                // Submitting the same text as the current search changes nothing.
                if (mSearchTarget.equals(mEtMemberSearch.getText().toString())) {
                    break;
                }
                UIUtils.hideSoftInput(v);
                mSearchTarget = mEtMemberSearch.getText().toString();
                searchFriend();
                break;
        }
        v.setClickable(true);
    }

    /**
     * Shared by every load-more request. It checks mSearchTarget when the response arrives to
     * decide which adapter and page counter the response belongs to.
     */
    private GenericResultResponseHandler<GroupMemberListResult> getMoreDataHandler = new GenericResultResponseHandler<GroupMemberListResult>(GroupMemberListResult.class, this, false) {
        @Override
        public void onSuccess(GroupMemberListResult result) {
            super.onSuccess(result);
            if (result.getCode() == 0) {
                // In full-list mode both mHasMore and mUnionFriendPage advance. In search mode
                // only mSearchFriendPage advances, and mHasMore keeps the full list's value.
                if (TextUtils.isEmpty(mSearchTarget)) {
                    mHasMore = result.getHasMore();
                    mAdUnionFriend.addMemberList(result.getMembers());
                    if (mHasMore)
                        mUnionFriendPage++;
                } else {
                    mAdSearchFriend.addMemberList(result.getMembers());
                    if (result.getHasMore())
                        mSearchFriendPage++;
                }
                mRvUnionMember.onSuccess(result.getHasMore());
            } else {
                onFailure(result);
            }
        }

        @Override
        public void onFailure(GenericResult result) {
            super.onFailure(result);
            mRvUnionMember.onFailure();
        }
    };


    @Override
    public void onLoadMore() {
        RequestParams params = new RequestParams();
        // The page comes from the counter of whichever mode is current. For example, with a search
        // active after one page of results, page 2 is requested while mUnionFriendPage stays
        // unchanged.
        if (TextUtils.isEmpty(mSearchTarget)) {
            params.put("page", mUnionFriendPage);
        } else {
            params.put("page", mSearchFriendPage);
        }
        params.put("page_size", mPageSize);
        // In full-list mode search_user is sent as an empty string, as in initData.
        params.put("search_user", mSearchTarget);
        mApi.member(this, params, getMoreDataHandler);
    }

    final void searchFriend() {
        // Clearing the search swaps the full-list adapter back in without a request, and restores
        // its load-more state from mHasMore.
        if (TextUtils.isEmpty(mSearchTarget)) {
            mRvUnionMember.setAdapter(mAdUnionFriend);
            mRvUnionMember.onSuccess(mHasMore);
        } else {
            // Each new search starts again from page 1, and its first response replaces the search
            // adapter's contents instead of appending to them.
            mSearchFriendPage = 1;

            RequestParams params = new RequestParams();
            params.put("page", mSearchFriendPage);
            params.put("page_size", mPageSize);
            params.put("search_user", mSearchTarget);

            mApi.member(this, params, new GenericResultResponseHandler<GroupMemberListResult>(GroupMemberListResult.class, this, true) {
                @Override
                public void onSuccess(GroupMemberListResult result) {
                    super.onSuccess(result);
                    if (result.getCode() == 0) {
                        mAdSearchFriend.setMemberList(result.getMembers());
                        if (result.getHasMore())
                            mSearchFriendPage++;
                        // The search adapter is swapped in only after a successful response, so
                        // the previous list stays visible while the request runs and if it fails.
                        mRvUnionMember.setAdapter(mAdSearchFriend);
                        mRvUnionMember.onSuccess(result.getHasMore());
                    } else {
                        onFailure(result);
                    }
                }

                @Override
                protected void afterCallback() {
                    super.afterCallback();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        UIUtils.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }
}
