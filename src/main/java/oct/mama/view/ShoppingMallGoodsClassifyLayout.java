/*
 * Shows product categories as a swipeable grid. update puts a "more" entry in front of the given
 * list, cuts the list into pages of eight, and gives each page a four-column RecyclerView inside
 * the ViewPager. A row of dot images, built only when there is more than one page, follows the
 * current page through onPageSelected. onPageSelected relies on mDotsViews and mPreIndex, which
 * update resets. Tapping a cell opens ShoppingMallProductActivity with the category name and logs
 * a MobclickAgent event.
 */
package oct.mama.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.ShoppingMallProductActivity;
import oct.mama.adapter.ArrayRecyclerAdapter;
import oct.mama.adapter.ViewPagerAdapter;
import oct.mama.dataType.PictureSize;
import oct.mama.model.ProductCategoryModel;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.UIUtils;

public class ShoppingMallGoodsClassifyLayout extends RelativeLayout
        implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

    /**
     * Cells per page; with the four-column grid below this makes two rows per page.
     */
    private final static int CLASSIFY_ITEM_SIZE = 8;

    private ViewPager mClassify;

    private LinearLayout mDotsLayout;

    private LinearLayout.LayoutParams mDotsLayoutParams;

    /**
     * Flat list behind every page. update rebuilds it, and each page is filled from a subList of
     * it.
     */
    private ArrayList<ProductCategoryModel> mClassifyModelList;

    private ArrayList<View> mViews;

    private ImageView[] mDotsViews;

    /**
     * Page count from the last update, rounded up. It also decides whether dots are built.
     */
    private int mViewpageSize;

    /**
     * Page whose dot is currently highlighted, so onPageSelected can switch that dot back to
     * normal.
     */
    private int mPreIndex = 0;

    public ShoppingMallGoodsClassifyLayout(Context context) {
        this(context, null);
    }

    public ShoppingMallGoodsClassifyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.shopping_mall_goods_classify_layout, this);
        mClassify = (ViewPager) findViewById(R.id.classify);
        mDotsLayout = (LinearLayout) findViewById(R.id.dots_layout);
        mClassifyModelList = new ArrayList<>();
        mViews = new ArrayList<>();
        // Dot size, also used as half-size margins on each side. With a 14 px dot the margins are
        // 7 + 7, so neighbouring dots sit one dot width apart.
        int size = UIUtils.dip2px(7f);

        mDotsLayoutParams = new LinearLayout.LayoutParams(size, size);
        mDotsLayoutParams.setMargins(size / 2, 0, size / 2, 0);

        // Pager height comes from a dimension resource and replaces whatever the inflated layout
        // declared.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.goods_classify_layout_height));
        mClassify.setLayoutParams(params);
        mClassify.setOnPageChangeListener(this);
    }

    /**
     * Rebuilds everything on each call. A null list still gives one page that holds only the
     * "more" entry.
     */
    public void update(List<ProductCategoryModel> models) {
        mViews.clear();
        mPreIndex = 0;
        mClassifyModelList.clear();

        // Leading "more" entry, shown with a local icon instead of a loaded one
        ProductCategoryModel fake = new ProductCategoryModel();
        // The icon field holds the "more" string, not a picture path. onBindViewHolder recognises
        // this entry by its name and shows a local drawable instead.
        fake.setIcon(getResources().getString(R.string.more));
        fake.setId(-1);
        fake.setName(getResources().getString(R.string.more));
        mClassifyModelList.add(fake);

        if (models != null) {
            mClassifyModelList.addAll(models);
        }

        // Old dots are removed even when no new dots follow, so a single page shows none.
        mDotsLayout.removeAllViewsInLayout();

        // Ceiling division. "More" plus 12 categories gives 13 entries: 13 / 8 = 1 remainder 5, so
        // 2 pages. Exactly 16 entries give 2 full pages.
        if (mClassifyModelList.size() % CLASSIFY_ITEM_SIZE == 0) {
            mViewpageSize = mClassifyModelList.size() / CLASSIFY_ITEM_SIZE;
        } else {
            mViewpageSize = mClassifyModelList.size() / CLASSIFY_ITEM_SIZE + 1;
        }

        // The first dot starts highlighted to match mPreIndex 0.
        if (mViewpageSize > 1) {
            mDotsViews = new ImageView[mViewpageSize];
            for (int i = 0; i < mDotsViews.length; i++) {
                ImageView imageView = new ImageView(getContext());
                if (i == 0) {
                    imageView.setImageResource(R.drawable.main_index_icon_point_achieve);
                } else {
                    imageView.setImageResource(R.drawable.main_index_icon_point_normal);
                }

                imageView.setLayoutParams(mDotsLayoutParams);
                mDotsViews[i] = imageView;

                mDotsLayout.addView(imageView);
            }
        }

        for (int i = 0; i < mViewpageSize; i++) {
            RecyclerView view = new RecyclerView(getContext());
            ClassifyAdapter classifyAdapter = new ClassifyAdapter(getContext());
            view.setLayoutManager(new GridLayoutManager(getContext(), 4));
            view.setAdapter(classifyAdapter);
            // Only the last page can be partial. With 13 entries, page 1 takes subList(8, 8 + 13 %
            // 8) = subList(8, 13). With 16 entries the remainder is 0, so that branch would give
            // an empty range, and the page takes subList(8, 16) instead.
            if (i + 1 == mViewpageSize) {
                if (mClassifyModelList.size() % CLASSIFY_ITEM_SIZE == 0) {
                    classifyAdapter.addAll(mClassifyModelList.subList(i * CLASSIFY_ITEM_SIZE, mClassifyModelList
                            .size()));
                } else {
                    classifyAdapter.addAll(mClassifyModelList.subList(i * CLASSIFY_ITEM_SIZE, i * CLASSIFY_ITEM_SIZE + mClassifyModelList.size() % CLASSIFY_ITEM_SIZE));
                }
            } else {
                classifyAdapter.addAll(mClassifyModelList.subList(i * CLASSIFY_ITEM_SIZE, (i + 1) * CLASSIFY_ITEM_SIZE));
            }
            mViews.add(view);
        }

        // A fresh pager adapter replaces the old pages with the views just built.
        mClassify.setAdapter(new ViewPagerAdapter(mViews));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The size guard keeps single-page updates away from mDotsViews, which is then either null
        // or holds dots from an earlier update.
        if (mViewpageSize > 1) {
            mDotsViews[mPreIndex].setImageResource(R.drawable.main_index_icon_point_normal);
            mDotsViews[position].setImageResource(R.drawable.main_index_icon_point_achieve);
        }
        mPreIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Empty; cell taps are handled in ClassifyHolder instead.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }


    /**
     * Adapter for one page's grid. Items go in through ArrayRecyclerAdapter's addAll and are read
     * back with getItem.
     */
    class ClassifyAdapter extends ArrayRecyclerAdapter<ProductCategoryModel, ClassifyAdapter.ClassifyHolder> {

        private LayoutInflater mLayoutInflater;

        private ImageLoader mImageLoader;

        public ClassifyAdapter(Context context) {
            super();
            mLayoutInflater = LayoutInflater.from(context);
            mImageLoader = ImageLoader.getInstance();
        }

        @Override
        public ClassifyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ClassifyHolder(mLayoutInflater.inflate(R.layout.shopping_mall_goods_classify_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ClassifyHolder holder, int position) {
            ProductCategoryModel model = getItem(position);
            holder.mTxtClassifyName.setText(model.getName());
            // Matches the "more" entry by name, so a real category with that same name also gets
            // the local icon.
            if (model.getName().equals(ShoppingMallGoodsClassifyLayout.this.getContext().getString(R.string.more))) {
                holder.mImgClassify.setImageResource(R.drawable.mall_icon_more);
            } else {
                // Other icons go through PictureUtils.getPictureAccessUrl with PictureSize.MINI
                // and are loaded into the cell by the shared ImageLoader.
                mImageLoader.displayImage(PictureUtils.getPictureAccessUrl(model.getIcon(), PictureSize.MINI), holder.mImgClassify);
            }
        }

        class ClassifyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView mImgClassify;
            TextView mTxtClassifyName;

            public ClassifyHolder(View itemView) {
                super(itemView);
                mImgClassify = (ImageView) itemView.findViewById(R.id.goods_classify_img);
                mTxtClassifyName = (TextView) itemView.findViewById(R.id.goods_classify_txt);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Every cell, including "more", passes its display name as the "classify" extra.
                // The position is read when the click happens, so it matches the item bound at
                // that moment.
                Context context = ShoppingMallGoodsClassifyLayout.this.getContext();
                Intent intent = new Intent(context, ShoppingMallProductActivity.class);
                intent.putExtra("classify", getItem(getAdapterPosition()).getName());
                context.startActivity(intent);
                MobclickAgent.onEvent(context, "MALL_CLASS_ICON");
            }
        }
    }
}
