/*
 * Shows a paged list of vote entries fetched from the guide-page endpoint five at a time, appended
 * to a pull-to-refresh list that pulls only from the end. onCreate loads the first page. Each pull
 * either loads the next page or, when the last response reported no next page, shows a notice and
 * ends the refresh. page and haveMore are shared between the response handler and the pull
 * listener.
 */
package oct.mama.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.List;

import oct.mama.R;
import oct.mama.adapter.ParentingListAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProductApi;
import oct.mama.apiResult.GuidePageResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.model.SalesCategoryItemModel;

public class Vote extends BaseMamaActivity {
	private PullToRefreshListView refreshListView;
	private ListView              listView;
	private LayoutInflater        mInflater;
	private ParentingListAdapter  listAdapter;
    private int                   firstVisiblePosition;
    private View                  view;
    private int                   top;
	/**
	 * Built on the main thread in the field initializer. Messages sent from the background thread
	 * in onRefresh end the refresh spinner here.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			refreshListView.onRefreshComplete();
		}
	};
	private int page = 1;
	/**
	 * Copy of the last response's hasNext. A value of 0 makes a pull show the no-more notice
	 * instead of loading.
	 */
	private int haveMore = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote);
		mInflater = LayoutInflater.from(this);
		refreshListView = (PullToRefreshListView) findViewById(R.id.list_view);
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView = refreshListView.getRefreshableView();
		listAdapter = new ParentingListAdapter(this);
		listView.setAdapter(listAdapter);
		loadVote();
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(haveMore == 0){
					Toast.makeText(Vote.this,R.string.no_more,Toast.LENGTH_SHORT).show();
					// The refresh is ended through a message from another thread rather than
					// directly inside this listener, so it completes after onRefresh returns.
					new Thread(new Runnable() {
						@Override
						public void run() {
							handler.sendEmptyMessage(1);
						}
					}).start();
				}else {
					loadVote();
				}

			}
		});
	}

	private void loadVote() {
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("page_size", 5);
		params.put("type", "vote");
		IProductApi api = ApiInvoker.getInvoker(IProductApi.class);
		api.guidePage(Vote.this, params, new GenericResultResponseHandler<GuidePageResult>(GuidePageResult.class,
				Vote.this) {
			@Override
			public void onSuccess(GuidePageResult result) {
				super.onSuccess(result);
				if (result.getCode() == 0) {
					haveMore = result.isHasNext();
					if (result.getCategories() != null) {
						// page advances only on a full page of 5 with hasNext set. For example, 3
						// items with hasNext 1 leave page unchanged, so the next pull requests the
						// same page again.
						if (result.getCategories().size() == 5 && result.isHasNext() != 0) {
							page++;
						}
						updateData(result.getCategories());
					}
				} else {
					// A nonzero code is passed to the handler's failure path.
					super.onFailure(result);
				}
			}

			@Override
			public void afterCallback() {
				super.afterCallback();
				// A fresh empty view is inflated after every response, whether it succeeded or
				// not.
				refreshListView.setEmptyView(mInflater.inflate(R.layout.empty_content_viewstub, null,
						false));
				refreshListView.onRefreshComplete();
			}
		});
	}
    /**
     * Appends items and keeps the scroll position where it was.
     */
    private void updateData(List<SalesCategoryItemModel> itemModels){
    	listAdapter.addAll(itemModels);
    	// Records the first visible row and its top offset (0 when no row is laid out), then
    	// reapplies them with setSelectionFromTop so the list does not jump after addAll.
    	firstVisiblePosition = listView.getFirstVisiblePosition();
    	view = listView.getChildAt(0);
    	top = (view == null) ? 0 : view.getTop();
    	listView.setSelectionFromTop(firstVisiblePosition, top);
		refreshListView.onRefreshComplete();
    }
}
