/*
 * Shows a paged grid of products for one product class, optionally filtered by a keyword, and
 * loads further pages when the user pulls up. firstSearch resets the query state (class id,
 * keyword, page counter, more flag) and replaces the models list. pullFromBottom is driven by the
 * pull-to-refresh listener; it requests the page in curPage and appends the results to that same
 * list. Both paths build a new GridViewAdapter over the shared models list, and tapping a cell
 * opens GoodDetails with that product's id and bn. setEmptyView must be called before any search
 * result arrives, because the success path shows or hides that view.
 */
package oct.mama.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;

import oct.mama.R;
import oct.mama.widget.WrapContentGridView;
import oct.mama.activity.GoodDetails;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProductApi;
import oct.mama.apiResult.ProductClassPageResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.BusinessType;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.PictureType;
import oct.mama.globalVar.MobileConfig;
import oct.mama.model.StoreProductItemModel;
import oct.mama.utils.PictureUtils;

public class ShoppingMallDetail extends LinearLayout {

    private WrapContentGridView gridView;
    private PullToRefreshScrollView refreshScrollView;
    private List<StoreProductItemModel> models;
    private IProductApi api;
    private View mView;
    /**
     * Side length in pixels of each square product image, computed once in initView from the
     * screen width.
     */
    private int imgHeight;
    private LinearLayout promot;
    /**
     * Keyword, and below it the class id, of the last firstSearch; pullFromBottom reuses both.
     * curPage is the next page number to request.
     */
    private String curKeyword = "";
    private int curPage = 1;
    private String curId = "";
    private RelativeLayout emptyView;
    /**
     * More flag from the latest response. Zero means no further pages, so the next pull ends at
     * once with a toast and sends no request.
     */
    private int more;
    /**
     * Total count from the first page; zero replaces the grid with the empty view.
     */
    private int total;
    private ImageView kuaJingImg;
    /**
     * Label drawables are created once, with bounds set to their minimum size, so the image spans
     * in the grid cells can draw them.
     */
    private Drawable directMail;
    private Drawable kuaJing;
    private ScrollView scrollView;

    public ShoppingMallDetail(Context context) {
        super(context);
        initView(context);
    }

    public ShoppingMallDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShoppingMallDetail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflates the layout without attaching it and then adds it as a child, so every view lookup
     * below goes through mView.
     */
    private void initView(Context context) {
        mView = LayoutInflater.from(context)
                .inflate(R.layout.shopping_mall_detail, this, false);
        kuaJingImg = (ImageView) mView.findViewById(R.id.img);
        promot = (LinearLayout) mView.findViewById(R.id.promot);
        refreshScrollView = (PullToRefreshScrollView) mView.findViewById(R.id.detail_scroll_view);
        // Only pulling up from the end is enabled, so the refresh listener acts as a load-more
        // trigger rather than a reload.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        gridView = (WrapContentGridView) mView.findViewById(R.id.detail_grid_view);
        addView(mView);
        directMail = getResources().getDrawable(R.drawable.direct_mail_text);
        directMail.setBounds(0, 0, directMail.getMinimumWidth(), directMail.getMinimumHeight());
        kuaJing = getResources().getDrawable(R.drawable.kua_jing_gou_text);
        kuaJing.setBounds(0, 0, kuaJing.getMinimumWidth(), kuaJing.getMinimumHeight());
        api = ApiInvoker.getInvoker(IProductApi.class);
        // Half the screen width minus twice the grid padding; for example, a 1080-pixel screen
        // with 12-pixel padding gives 540 - 24 = 516.
        imgHeight = (int) (MobileConfig.screenWidth / 2 - getContext().getResources()
                .getDimension(R.dimen.shopping_mall_grid_padding) * 2);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                // With no more pages no request is sent, but the refresh indicator still has to be
                // closed.
                if (more == 0) {
                    Toast.makeText(getContext(), R.string.no_more, Toast.LENGTH_SHORT).show();
                    // Completion is sent through the handler from another thread, so
                    // onRefreshComplete runs later on the handler's thread instead of inside this
                    // onRefresh callback.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }).start();
                } else {
                    pullFromBottom();
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), GoodDetails.class);
                Bundle bundle = new Bundle();
                // The click position indexes models directly, which matches the adapter's getCount
                // over the same list.
                bundle.putInt("id", models.get(i).getProductId());
                bundle.putString("bn", models.get(i).getBn());
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Must be set before firstSearch gets a response, because the success path changes this view's
     * visibility whether or not results were found.
     */
    public void setEmptyView(RelativeLayout emptyView) {
        this.emptyView = emptyView;
    }

    // Ends the pull-to-refresh animation on the UI thread
    private Handler handler = new Handler() {
        // Any message ends the refresh, whatever its what code. As a field initializer, the
        // handler exists before initView installs the listener that uses it.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshScrollView.onRefreshComplete();
        }
    };

    /**
     * Starts a new query from page 1 with a page size of 10. A null or empty keyword leaves out
     * the keyword parameter, while class_id is always sent. id must be non-null, because it is
     * compared with equals below.
     */
    public void firstSearch(String id, String keyword) {
        RequestParams params = new RequestParams();
        curId = id;
        curKeyword = keyword;
        if (!TextUtils.isEmpty(curKeyword)) params.put("keyword", curKeyword);
        params.put("class_id", curId);
        params.put("page", 1);
        params.put("page_size", 10);
        // The banner image shows only for the KUAJING class. The promot bar shows for KUAJING and
        // OVERSEA and is hidden for every other id.
        if (curId.equals(BusinessType.KUAJING.getValue())) {
            kuaJingImg.setVisibility(VISIBLE);
            promot.setVisibility(VISIBLE);
        } else if (curId.equals(BusinessType.OVERSEA.getValue())) {
            kuaJingImg.setVisibility(GONE);
            promot.setVisibility(VISIBLE);
        } else {
            kuaJingImg.setVisibility(GONE);
            promot.setVisibility(GONE);
        }
        api.productClassPage(getContext(), params, new GenericResultResponseHandler<ProductClassPageResult>(ProductClassPageResult.class, getContext()) {
            @Override
            public void onSuccess(ProductClassPageResult genericResult) {
                super.onSuccess(genericResult);
                models = genericResult.getProducts();
                // Page 1 is now loaded, so if more pages exist the next pull asks for page 2;
                // otherwise curPage stays 1.
                more = genericResult.getMore();
                if (more > 0)
                    curPage = 2;
                else
                    curPage = 1;
                total = genericResult.getTotal();
                // With no results the grid is hidden and the empty view shown. When a keyword was
                // used, the empty text is formatted with it; otherwise the text is left as it is.
                if (total == 0) {
                    gridView.setVisibility(GONE);
                    emptyView.setVisibility(VISIBLE);
                    if (!TextUtils.isEmpty(curKeyword)) {
                        ((TextView) emptyView.findViewById(R.id.empty_content_viewstub_text)).setText(MessageFormat.format(getContext().getString(R.string.no_this_type_data), curKeyword));
                    }
                } else {
                    gridView.setVisibility(VISIBLE);
                    emptyView.setVisibility(GONE);
                }
                // A new adapter over the replaced models list rebinds every cell.
                gridView.setAdapter(new GridViewAdapter());
                scrollView = refreshScrollView.getRefreshableView();
                // Posting the scroll queues it behind pending layout work, so the new results are
                // shown from the top.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, 0);
                    }
                });
            }
        });
    }

    /**
     * Loads page curPage with the stored class id and keyword and appends it to models. models
     * must already hold a list from firstSearch for the append to work.
     */
    public void pullFromBottom() {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(curKeyword)) params.put("keyword", curKeyword);
        params.put("class_id", curId);
        params.put("page", curPage);
        params.put("page_size", 10);
        api.productClassPage(getContext(), params, new GenericResultResponseHandler<ProductClassPageResult>(ProductClassPageResult.class, getContext()) {
            @Override
            protected void afterCallback() {
                super.afterCallback();
                // Closes the pull indicator in the handler's afterCallback hook.
                refreshScrollView.onRefreshComplete();
            }

            @Override
            public void onSuccess(ProductClassPageResult genericResult) {
                super.onSuccess(genericResult);
                List<StoreProductItemModel> itemModels = null;
                itemModels = genericResult.getProducts();
                more = genericResult.getMore();
                if (itemModels != null) {
                    // The counter advances only on a full page of 10 while more pages remain. For
                    // example, curPage 2 with 10 items and more 1 moves it to 3, while 7 items
                    // leave it at 2.
                    if (more > 0 && itemModels.size() == 10)
                        curPage++;
                    models.addAll(itemModels);
                }
                // Tells the user at once that this was the last page.
                if (more == 0) {
                    Toast.makeText(getContext(), R.string.no_more, Toast.LENGTH_SHORT).show();
                }
                // Resetting the adapter rebinds every cell from the enlarged list.
                gridView.setAdapter(new GridViewAdapter());
            }
        });
    }

    /**
     * Caches one cell's child views so recycled cells skip findViewById.
     */
    class MyViewHolder {
        ImageView img;
        ImageView tag;
        TextView name;
        TextView price;
        TextView count;
    }

    private class GridViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * Refers only to the most recently bound cell; each getView call reassigns it before use.
         */
        private MyViewHolder holder;
        private ImageLoader loader;

        public GridViewAdapter() {
            loader = ImageLoader.getInstance();
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            // Zero until the first search stores a list.
            return models == null ? 0 : models.size();
        }

        @Override
        public Object getItem(int i) {
            // Neither an item nor an id is provided; click handling reads models by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int index, View convertView,
                            ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.mall_goods_detail_grid_item, parent, false);
                holder = new MyViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.tag = (ImageView) convertView.findViewById(R.id.tag);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            final StoreProductItemModel item = models.get(index);
            // Forces each image to a square of imgHeight pixels per side.
            holder.img.setLayoutParams(new RelativeLayout.LayoutParams(imgHeight, imgHeight));
            loader.displayImage(PictureUtils.getPictureAccessUrl(item.getPictureUuid(), PictureSize.MEDIUM, PictureType.PRODUCT), holder.img);
            SpannableString spannaStr = null;
            // A null business type, or DEFAULT, hides the tag and shows the plain name. OVERSEA
            // and KUAJING show their tag icon and put the matching label drawable in front of the
            // name.
            if (item.getBusinessType() != null)
                switch (item.getBusinessType()) {
                    case OVERSEA:
                        holder.tag.setVisibility(VISIBLE);
                        holder.tag.setImageResource(R.drawable.direct_mail_icon);
                        // The name is prefixed with three spaces and the first one is covered by
                        // the image span, leaving a two-space gap between the label and the name.
                        spannaStr = new SpannableString("   " + item.getProductName());
                        spannaStr.setSpan(new AlignCenterImageSpan(directMail), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        break;
                    case KUAJING:
                        holder.tag.setVisibility(VISIBLE);
                        holder.tag.setImageResource(R.drawable.kua_jing_gou_icon);
                        spannaStr = new SpannableString("   " + item.getProductName());
                        spannaStr.setSpan(new AlignCenterImageSpan(kuaJing), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        break;
                    case DEFAULT:
                        holder.tag.setVisibility(GONE);
                        spannaStr = new SpannableString(item.getProductName());
                        break;
                }
            else {
                holder.tag.setVisibility(GONE);
                spannaStr = new SpannableString(item.getProductName());
            }
            holder.name.setText(spannaStr);
            // The sale price is shown with exactly two decimals, rounded half up; for example,
            // 19.5 becomes 19.50.
            holder.price.setText(new BigDecimal(item.getSalesPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            // The ordered-count line appears only when the count is non-zero, formatted into the
            // already_sale_one string.
            if (models.get(index).getPeopleOrderedCount() != 0) {
                holder.count.setVisibility(VISIBLE);
                holder.count.setText(MessageFormat.format(getContext().getString(R.string.already_sale_one), String.valueOf(item.getPeopleOrderedCount())));
            } else {
                holder.count.setVisibility(GONE);
            }
            return convertView;
        }
    }
}
