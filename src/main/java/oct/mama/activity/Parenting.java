/*
 * Shows a paged list of sales categories under a header grid of popular tags, and opens either a
 * category web page or a tag-filtered copy of this screen when something is tapped. onCreate wires
 * the views and reads an optional tag name from the intent. onDelayLoad calls loadFirst, and each
 * later scroll to the end calls update, which reuses mRefreshHandler. Both requests send mCurPage;
 * a success appends categories, rebuilds the tag header while mCurPage is still 1, and advances
 * mCurPage only after a full page. The header starts collapsed to eight tags, and the more button
 * toggles between that and the full list.
 */
package oct.mama.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;

import java.text.MessageFormat;
import java.util.List;

import oct.mama.R;
import oct.mama.adapter.ParentingListAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProductApi;
import oct.mama.apiInterface.IStatisticApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.GuidePageResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.model.SalesCategoryItemModel;
import oct.mama.model.TagModel;
import oct.mama.refresh.AutoLoadListView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.utils.ConnectUtils;
import oct.mama.view.EmptyView;

public class Parenting extends BaseMamaActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, LoadMoreInterface.onLoadMoreListener {
    /**
     * Backs the popular-tag grid; updateDataHeadView and onClick empty it and refill it from
     * mTagListData.
     */
    private ParentingTagAdapter mTagAdapter;

    public static final String TAG_NAME = "Tag_Name";
    /**
     * True while the grid shows every tag rather than the first eight; flipped in onClick and
     * reset to false on each page-one header rebuild.
     */
    boolean isTagListOpen = false;
    /**
     * Page number sent with the next guidePage request; it starts at 1, only grows, and the
     * success handlers advance it only after a page of exactly 10 results that the server says has
     * more.
     */
    int mCurPage = 1;

    private RotateAnimation mRotateAnimation;
    EmptyView emptyView;

    private IProductApi api;
    AutoLoadListView mListParenting;

    /**
     * Full tag list from the last page-one response; the grid always holds a prefix of it starting
     * at index 0, which lets ParentingTagViewHolder index it by adapter position.
     */
    List<TagModel> mTagListData;

    /**
     * Tag taken from the TAG_NAME extra, or null for the unfiltered screen; when set, requests
     * filter by it and never ask for the tag list.
     */
    private String mTagName;

    private ParentingListAdapter mParentingListAdapter;
    private LinearLayout mLinearTagLayout;
    ImageView mMoreTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parenting_home);
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_parenting_head_view, null);
        headView.setVisibility(View.GONE);
        mMoreTag = (ImageView) headView.findViewById(R.id.mImgMoreBtn);
        mLinearTagLayout = (LinearLayout) headView.findViewById(R.id.mLinearTagLayout);
        RecyclerView popularTagRecyclerView = (RecyclerView) headView.findViewById(R.id.mPopularTagRecyclerView);

        mListParenting = (AutoLoadListView) findViewById(R.id.list_parenting);
        emptyView = (EmptyView) this.findViewById(R.id.empty_view);

        // Four tags per row, so the collapsed eight fill two rows.
        popularTagRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        mTagAdapter = new ParentingTagAdapter(this);
        popularTagRecyclerView.setAdapter(mTagAdapter);

        mParentingListAdapter = new ParentingListAdapter(this);
        // On older platform versions addHeaderView must come before setAdapter; list positions
        // then include the header, which onItemClick subtracts.
        mListParenting.addHeaderView(headView);
        mListParenting.setAdapter(mParentingListAdapter);
        mListParenting.setOnItemClickListener(this);
        mMoreTag.setImageResource(R.mipmap.circle);
        // Half-turn about the icon's centre over 500 ms; fillAfter keeps the icon turned once the
        // animation ends.
        mRotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
        mRotateAnimation.setDuration(500);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // onClick flips isTagListOpen before starting the animation, so this icon choice
                // follows the new state.
                if (isTagListOpen) {
                    mMoreTag.setImageResource(R.mipmap.circle);
                } else {
                    mMoreTag.setImageResource(R.mipmap.circle_bottom);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mMoreTag.setOnClickListener(this);


        mListParenting.setOnLoadMoreListener(this);
        api = ApiInvoker.getInvoker(IProductApi.class);
        this.mTagName = this.getIntent().getStringExtra(TAG_NAME);
        // Tag screens use the tag as the title, and the two kinds of screen show different
        // empty-list tips.
        if (mTagName != null) {
            setTitle(mTagName);
            emptyView.setText(R.string.product_empty_tips_no_detail);
        } else {
            setTitle(R.string.activity_title_parenting);
            emptyView.setText(R.string.product_empty_tips_with_detail);
            mCurPage = 1;
        }
    }

    @Override
    protected void onDelayLoad() {
        super.onDelayLoad();
        loadFirst();
    }

    @Override
    public void onLoadMore() {
        update();
    }

    /**
     * First request, sent once delayed loading fires; its inline handler also installs the empty
     * view, while later pages go through update and mRefreshHandler.
     */
    private void loadFirst() {
        RequestParams params = new RequestParams();
        if (mTagName != null) {
            params.put("tags", mTagName);
        }
        params.put("page", mCurPage);
        params.put("page_size", 10);
        params.put("type", "all");

        // Tags are requested only for the first unfiltered page: page 1 with no tag sends
        // show_tags=1, while page 2 or any tag screen sends 0.
        if (mCurPage == 1 && mTagName == null) {
            params.put("show_tags", 1);
        } else {
            params.put("show_tags", 0);
        }

        api.guidePage(this, params, new GenericResultResponseHandler<GuidePageResult>(GuidePageResult.class, Parenting.this, true) {
            @Override
            public void onSuccess(GuidePageResult result) {
                if (result.getCode() == 0) {
                    // Runs before mCurPage may advance, so on the first reply mCurPage is still 1
                    // and the header is rebuilt.
                    updateDataHeadView(result.getTagList());

                    if(result.getCategories()!=null){
                        updateDataParentingList(result.getCategories());
                        // Advances only on a full page with more to come: 10 items with has-next 1
                        // moves page 1 to 2, while 7 items leave the page unchanged, so the next
                        // load asks for the same page again.
                        if (result.getCategories().size() == 10 && result.isHasNext() != 0) {
                            mCurPage += 1;
                        }
                    }

                    // Tells the auto-load list whether reaching the end should trigger onLoadMore
                    // again.
                    if (result.isHasNext() > 0) {
                        mListParenting.onSuccess(true);
                    } else {
                        mListParenting.onSuccess(false);
                    }
                } else {
                    // A non-zero code goes to the base failure handling only; unlike
                    // ParentingRefreshHandler, this path does not call the list's onFailure.
                    super.onFailure(result);
                }
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                // Attaching the empty view only after the first reply keeps it hidden while that
                // request is in flight; the null check means it is attached once.
                if (mListParenting.getEmptyView() == null) {
                    mListParenting.setEmptyView(emptyView);
                }
            }
        });
    }

    /**
     * Field initialisers run before onCreate; the handler reads this activity's views only in its
     * callbacks, which follow update calls made after onCreate. One instance serves every
     * load-more request.
     */
    private GenericResultResponseHandler mRefreshHandler = new ParentingRefreshHandler(this, GuidePageResult.class,this, false);

    /**
     * Builds the same parameters as loadFirst from the current mCurPage.
     */
    private void update() {
        RequestParams params = new RequestParams();
        if (mTagName != null) {
            params.put("tags", mTagName);
        }
        params.put("page", mCurPage);
        params.put("page_size", 10);
        params.put("type", "all");

        if (mCurPage == 1 && mTagName == null) {
            params.put("show_tags", 1);
        } else {
            params.put("show_tags", 0);
        }

        api.guidePage(this, params, mRefreshHandler);
    }

    /**
     * Reports a click on tag tagId to the statistics API; the handler shows no dialog and the
     * result is not used here.
     */
    final void hotTagStatistic(int tagId) {
        RequestParams params = new RequestParams();
        params.put("type", "click");
        params.put("entity_type", "tags");
        params.put("entity_id", tagId);
        IStatisticApi api = ApiInvoker.getInvoker(IStatisticApi.class);

        api.like(this, params, new GenericResultResponseHandler<GenericResult>(GenericResult.class, this, false));
    }

    final void updateDataHeadView(List<TagModel> tagModels) {
        // Only page-one replies rebuild the header; later pages leave the grid as it is.
        if (mCurPage == 1) {
            this.mTagAdapter.clearAll();
            if (tagModels != null) {
                mLinearTagLayout.setVisibility(View.VISIBLE);
                isTagListOpen = false;
                mTagListData = tagModels;
                // Collapsed state shows only the first 8 tags
                if (mTagListData.size() > 8) {
                    mTagAdapter.addAll(mTagListData.subList(0, 8));
                } else {
                    mTagAdapter.addAll(mTagListData);
                }

                // With eight or fewer tags there is nothing to expand, so the button is hidden,
                // keeping its space, and disabled; onClick's subList(0, 8) is therefore reached
                // only with more than eight tags.
                if(mTagListData.size() <= 8 ){
                    mMoreTag.setVisibility(View.INVISIBLE);
                    mMoreTag.setEnabled(false);
                }
            } else {
                // A reply without a tag list drops the tag layout from the list header.
                mListParenting.removeHeaderView(mLinearTagLayout);
            }
        }
    }

    /**
     * Appends, so earlier pages stay in the adapter.
     */
    final void updateDataParentingList(List<SalesCategoryItemModel> itemModels) {
        mParentingListAdapter.addAll(itemModels);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.list_parenting:
                // Positions count header rows first: with one header, position 3 maps to adapter
                // item 2, and taps on the header itself are ignored.
                if (position - mListParenting.getHeaderViewsCount() >= 0) {
                    Intent intent = new Intent(this, CommonWebView.class);
                    // String.valueOf keeps MessageFormat from grouping digits, so id 1234 gives
                    // cat=1234 rather than cat=1,234.
                    intent.putExtra("url", ConnectUtils.getUrlByRelativePath(MessageFormat.format("/index.php?m=Product&c=Index&a=index&cat={0}",
                            String.valueOf(mParentingListAdapter.getItem(position - mListParenting.getHeaderViewsCount()).getId()))));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        mListParenting.requestFocus();
        switch (v.getId()) {
            case R.id.mImgMoreBtn:
                // Taps are ignored until a page-one reply has stored the tags.
                if (mTagListData != null) {
                    isTagListOpen = !isTagListOpen;

                    mMoreTag.startAnimation(mRotateAnimation);
                    // The grid is emptied and refilled: the full list when opening, the first
                    // eight when closing.
                    mTagAdapter.clearAll();
                    if (isTagListOpen) {
                        mTagAdapter.addAll(mTagListData);
                    } else {
                        mTagAdapter.addAll(mTagListData.subList(0, 8));
                    }
                    mMoreTag.setFocusable(true);
                }
                break;
        }
    }
}
