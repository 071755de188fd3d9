/*
 * List section of the main page for parenting guides, which fetches pages of ten items through
 * IProductApi.guidePage and shows them in a list adapter. init must run first to inflate the
 * layout and create the adapter. Callers drive paging: updateFromTop requests page 1 and
 * updateFromBottom a page they pass in. Each sets fromTop, and updateData replaces the list or
 * appends to it depending on which of the two ran last.
 */
package oct.mama.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;

import java.util.List;

import oct.mama.R;
import oct.mama.adapter.ParentingListAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProductApi;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.model.SalesCategoryItemModel;

public class MainPageParenting extends LinearLayout {

    private ScrollView scrollView;
    private WrapContentListView listView;
    private ParentingListAdapter listAdapter;
    private Fragment fragment;
    /**
     * Starts at 2 because updateFromTop already loads page 1. It is only changed through
     * addCurPage and InitCurPage; updateFromBottom uses its argument, not this field.
     */
    private int curPage = 2;
    /**
     * Set when a request is sent and read when data arrives in updateData.
     */
    private boolean fromTop = false;

    public MainPageParenting(Context context) {
        super(context);
    }

    public MainPageParenting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainPageParenting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(Fragment fragment, PullToRefreshScrollView scrollView) {
        this.scrollView = scrollView.getRefreshableView();
        this.fragment = fragment;
        inflate(getContext(), R.layout.fragment_main_page_parenting, this);
        setOrientation(VERTICAL);

        listView = (WrapContentListView) findViewById(R.id.fragment_parenting_list_view);

        listAdapter = new ParentingListAdapter(fragment.getActivity());
        listView.setAdapter(listAdapter);

    }

    public void addCurPage() {
        curPage++;
    }

    public int getCurPage() {
        return curPage;
    }

    public void InitCurPage(int cur) {
        curPage = cur;
    }

    public void updateFromTop(GenericResultResponseHandler handler) {
        RequestParams requestParams = new RequestParams();

        // Set before the request so that the response replaces the list.
        fromTop = true;
        requestParams.put("page", 1);
        requestParams.put("page_size", 10);
        requestParams.put("type", "all");
        IProductApi api = ApiInvoker.getInvoker(IProductApi.class);
        api.guidePage(fragment.getActivity(), requestParams, handler);
    }

    public void updateFromBottom(int currentPage, GenericResultResponseHandler handler) {
        // Set before the request so that the response is appended to the list.
        fromTop = false;
        RequestParams requestParams = new RequestParams();
        requestParams.put("page", currentPage);
        requestParams.put("page_size", 10);
        requestParams.put("type", "all");
        IProductApi api = ApiInvoker.getInvoker(IProductApi.class);
        api.guidePage(fragment.getActivity(), requestParams, handler);
    }

    public void updateData(List<SalesCategoryItemModel> items, Number haveNext) {
        // Null or empty items return early without clearing, so a refresh from the top that
        // returns nothing keeps the old list.
        if (items == null || items.isEmpty()) return;
        if (!fromTop) {
            listAdapter.addAll(items);
        } else {
            listAdapter.clear();
            listAdapter.addAll(items);
        }
    }
}
