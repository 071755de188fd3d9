/*
 * Shows product categories as a paged grid of eight per page, with dot indicators and a tap that
 * opens the product list for the tapped category. update() rebuilds everything from a fresh list:
 * it prepends a local entry, splits the combined list into pages of eight, and builds one grid
 * page and one indicator dot per page. The page listener and the item-click handler share
 * mPreIndex, which holds the selected page and turns a grid position into an index in
 * mClassifyModelList.
 */
package oct.mama.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.ShoppingMallProductActivity;
import oct.mama.adapter.ViewPagerAdapter;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.PictureType;
import oct.mama.model.ProductCategoryModel;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.UIUtils;
import oct.mama.widget.WrapContentGridView;

public class ShoppingMallGoodsClassify extends RelativeLayout implements AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {

    /**
     * Categories per page; it sets the page count, the bounds of each page's sublist and the
     * grid-to-list index mapping in changeToDataPosition.
     */
    private final int classifySize = 8;
    private int mViewpageSize;
    /**
     * Last selected page. onPageSelected uses it to unfocus the old dot, and onItemClick uses it
     * as the current page. update() resets it to 0.
     */
    private int mPreIndex = 0;
    private ArrayList<View> mViews;
    private ViewPager mClassify;
    private LinearLayout mdotsLayout;
    private LinearLayout.LayoutParams mDotsLayoutParams;
    /**
     * Filled only when there is more than one page; onPageSelected checks mViewpageSize before
     * indexing it.
     */
    private ImageView[] mdotsViews;
    private LayoutInflater mLayoutInflater;
    /**
     * The local entry first, then the server categories in order; pages take consecutive slices of
     * this list.
     */
    private ArrayList<ProductCategoryModel> mClassifyModelList;

    /**
     * This constructor chains with null attributes to the two-argument constructor, which inflates
     * the layout and sets up every field.
     */
    public ShoppingMallGoodsClassify(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this view and prepares the shared dot layout params before any
     * update() call. Dots are 7dp squares with half that as left and right margin: at 14px for
     * 7dp, each dot gets 7px on each side.
     */
    public ShoppingMallGoodsClassify(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = LayoutInflater.from(getContext());
        inflate(getContext(), R.layout.shopping_mall_classify_layout, this);

        mClassify = (ViewPager) findViewById(R.id.banner_view_pager);
        mdotsLayout = (LinearLayout) findViewById(R.id.banner_dots_layout);
        mClassifyModelList = new ArrayList<>();
        mViews = new ArrayList<>();
        int params = UIUtils.dip2px(getContext(), 7);
        mDotsLayoutParams = new LinearLayout.LayoutParams(params, params);
        mDotsLayoutParams.setMargins(params / 2, 0, params / 2, 0);
        // Fixes the pager height from the shopping_mall_classify dimension, the same dimension
        // ClassifyAdapter halves to size two rows of items.
        mClassify.setLayoutParams(new RelativeLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.shopping_mall_classify)));
        mClassify.setOnPageChangeListener(ShoppingMallGoodsClassify.this);
    }

    /**
     * Rebuilds pages and dots from scratch on every call, so it can be called again with new data.
     * A null list leaves only the local entry, which gives one page and no dots.
     */
    public void update(List<ProductCategoryModel> classifyModel) {
        mViews.clear();
        mPreIndex = 0;
        mClassifyModelList.clear();

        // Id -1 and the duty_free_sale string as name and icon mark this entry; ClassifyAdapter
        // recognizes it by that name.
        ProductCategoryModel model = new ProductCategoryModel();
        model.setIcon(getResources().getString(R.string.duty_free_sale));
        model.setId(-1);
        model.setName(getResources().getString(R.string.duty_free_sale));
//在服务器端没有免税的分类数据时也保证分类有数据
        mClassifyModelList.add(model);

        if (classifyModel != null) {
            mClassifyModelList.addAll(classifyModel);
        }

        // Clears the previous dots first so repeated updates don't stack indicators.
        mdotsLayout.removeAllViewsInLayout();

        // Ceiling division of the list size by eight. The list always holds at least the local
        // entry, so there is at least one page; 11 entries give 11 / 8 + 1 = 2 pages.
        if (mClassifyModelList.size() % classifySize == 0) {
            mViewpageSize = mClassifyModelList.size() / classifySize;
        } else {
            mViewpageSize = mClassifyModelList.size() / classifySize + 1;
        }

        // A single page gets no indicator. Otherwise the first dot starts focused, matching
        // mPreIndex = 0.
        if (mViewpageSize > 1) {
            mdotsViews = new ImageView[mViewpageSize];
            for (int i = 0; i < mViewpageSize; i++) {
                ImageView imageView = new ImageView(getContext());
                if (i == 0) {
                    imageView.setImageResource(R.drawable.shopping_mall_dot_focused);
                } else {
                    imageView.setImageResource(R.drawable.shopping_mall_dot_normal);
                }
                imageView.setLayoutParams(mDotsLayoutParams);
                mdotsViews[i] = imageView;
                mdotsLayout.addView(imageView);
            }
        }

        // Each page gets its own inflated grid and adapter holding that page's slice, and all
        // grids share this view as click listener.
        for (int i = 0; i < mViewpageSize; i++) {
            View view = mLayoutInflater.inflate(R.layout.fragment_shopping_mall_classify_girdview, null);
            WrapContentGridView gridView = (WrapContentGridView) view.findViewById(R.id.girdView);
            ClassifyAdapter classifyAdapter = new ClassifyAdapter(getContext());
            gridView.setAdapter(classifyAdapter);

            // The last page takes only the remainder. For 11 entries, page 1 gets subList(8, 8 +
            // 11 % 8) = entries 8 to 10. A size that divides evenly takes the full last eight
            // instead.
            if (i+1 == mViewpageSize) {
                if (mClassifyModelList.size()%classifySize == 0) {
                    classifyAdapter.addAll(mClassifyModelList.subList(i * classifySize, mClassifyModelList.size()));
                } else {
                    classifyAdapter.addAll(mClassifyModelList.subList(i * classifySize, i * classifySize + mClassifyModelList.size()%classifySize));
                }
            } else {
                classifyAdapter.addAll(mClassifyModelList.subList(i * classifySize, (i + 1) * classifySize));
            }
            gridView.setOnItemClickListener(this);
            mViews.add(view);
        }
        mClassify.setAdapter(new ViewPagerAdapter(mViews));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent goToShoppingMallProduct = new Intent(getContext(), ShoppingMallProductActivity.class);
        goToShoppingMallProduct.putExtra("classify",
                mClassifyModelList.get(changeToDataPosition(mPreIndex, position)).getName()
        );
        getContext().startActivity(goToShoppingMallProduct);
    }

    // Maps a position within the current page's grid to an index in the full category list
    private int changeToDataPosition(int viewpageSize, int onClickPosition) {
        if (viewpageSize == 0) {
            return onClickPosition;
        } else {
            // On page 1, grid position 2 maps to 2 + 1 * 8 = 10.
            return onClickPosition + viewpageSize*classifySize;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (mViewpageSize > 1) {
            mdotsViews[mPreIndex].setImageResource(R.drawable.shopping_mall_dot_normal);
            mdotsViews[position].setImageResource(R.drawable.shopping_mall_dot_focused);
        }
        mPreIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Adapter for one page's grid, holding at most eight categories.
     */
    private class ClassifyAdapter extends ArrayAdapter<ProductCategoryModel> {

        /**
         * Row height is the pager height minus 17dp, split between two rows: a 200px pager with
         * 17dp = 34px gives 83px per item.
         */
        private float mItemHeight = (getResources().getDimension(R.dimen.shopping_mall_classify) - UIUtils.dip2px(getContext(), 17))/2;
        private ImageLoader mImageLoader;

        public ClassifyAdapter(Context context) {
            super(context, R.layout.fragment_shopping_mall_classify_item);
            mImageLoader = ImageLoader.getInstance();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MyViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_shopping_mall_classify_item, parent, false);
                holder = new MyViewHolder();
                holder.classifyItem = (FrameLayout) convertView.findViewById(R.id.frameLayout_classify_item);
                holder.classifyImg = (ImageView) convertView.findViewById(R.id.image_classify_item);
                holder.classifyName = (TextView) convertView.findViewById(R.id.text_classify_item);


                // Applied only when a new item view is made; recycled views keep the height they
                // already have.
                holder.classifyItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) mItemHeight));

                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            ProductCategoryModel item = getItem(position);

            holder.classifyName.setText(item.getName());
            // The local entry is recognized by its name and gets a bundled drawable. Every other
            // category loads its icon through a URL built from its icon field.
            if (item.getName().equals(getContext().getString(R.string.duty_free_sale))) {
                holder.classifyImg.setImageResource(R.drawable.shopping_classify_duty_free_sale);
            } else {
                mImageLoader.displayImage(PictureUtils.getPictureAccessUrl(item.getIcon(), PictureSize.SMALL, PictureType.DEFAULT), holder.classifyImg);
            }

            return convertView;
        }

        /**
         * Caches an item's child views in its tag so recycled views skip findViewById.
         */
        class MyViewHolder {
            FrameLayout classifyItem;
            ImageView classifyImg;
            TextView classifyName;
        }
    }
}
