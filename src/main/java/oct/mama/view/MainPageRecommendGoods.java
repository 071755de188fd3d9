/*
 * Shows recommended products as a swipeable pager, three products to a page, with one indicator
 * dot per page. init inflates the layout, wires the pager and the title click, and hides the view.
 * update then takes the product list and builds one page view per group of three. It fills each
 * slot through setItemInfo and updateView, which bind the image, name, price and badge, plus a
 * click that opens the product or group-buy page in CommonWebView. The page-change listener reads
 * the models, dot array and preIndex that update writes, so init must run before update.
 */
package oct.mama.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.MainActivity;
import oct.mama.adapter.ViewPagerAdapter;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.PictureType;
import oct.mama.globalVar.MobileConfig;
import oct.mama.model.RecommendProductModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.UIUtils;
import oct.mama.widget.WrapContentViewPager;

public class MainPageRecommendGoods extends RelativeLayout implements View.OnClickListener{

	// 每一页三件商品;
	private WrapContentViewPager mViewPager;
	/**
	 * Page views handed to the pager adapter; cleared and refilled on each update.
	 */
	private ArrayList<View> data;
	private List<RecommendProductModel> models;
	/**
	 * Indicator dots indexed by page; the array is sized to the product count, which is never
	 * smaller than the page count.
	 */
	private ImageView[] imageViews;
	private LinearLayout dotsLayout;
	private LinearLayout.LayoutParams layoutParams;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	/**
	 * Page whose dot is currently highlighted, so the next selection can reset it.
	 */
	private int preIndex = 0;
	private int imgWidth = 0;
	
	public MainPageRecommendGoods(Context context) {
		super(context);
	}

	public MainPageRecommendGoods(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainPageRecommendGoods(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Must be called once after construction, since none of the constructors inflate the layout or
	 * set the fields that update uses.
	 */
	public void init(){
		inflate(getContext(), R.layout.fragment_main_page_recommend_goods, this);
		// The same five-dp dimension is used as the margin on all four sides.
		int bottomMargin = (int) getResources().getDimension(R.dimen.fiveDP);
		LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		margin.setMargins(bottomMargin, bottomMargin, bottomMargin, bottomMargin);
		setLayoutParams(margin);
		setBackgroundResource(R.drawable.white_background_half_stroke_corners);
		inflater = LayoutInflater.from(getContext());
		
		mViewPager = (WrapContentViewPager) findViewById(R.id.recommend_goods_view_pager);
		dotsLayout = (LinearLayout) findViewById(R.id.recommend_dots_layout);
		findViewById(R.id.recommend_title_layout).setOnClickListener(this);
		data = new ArrayList<View>();
		int dotSize = UIUtils.dip2px(getContext(), 8);
		layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
		layoutParams.setMargins(dotSize/2, 0, dotSize/2, 0);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// With a single product no dots exist, so only preIndex is tracked.
				if(models.size() > 1){
					imageViews[preIndex].setImageResource(R.drawable.dot_normal);
					imageViews[position].setImageResource(R.drawable.dot_focused_green);
				}
				preIndex = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		// 计算图片的宽度;
		float imagePading = getContext().getResources().getDimension(R.dimen.recommend_padding);
		float layoutPading = getContext().getResources().getDimension(R.dimen.recommend_layout_padding);
		// Width for each of three images across the screen: six image paddings (two per image) and
		// two layout paddings are taken off before dividing by three.
		imgWidth = (int) ((MobileConfig.screenWidth - 6 * imagePading - 2 * layoutPading)/3);
		
		imageLoader = ImageLoader.getInstance();
		// Stays hidden until update gets a non-empty list.
		setVisibility(View.GONE);
	}
	
	// 更新View的内容;
	public void update(List<RecommendProductModel> models){
		// A null or empty list hides the whole block and leaves the previous pages in place.
		if(models == null || models.size() == 0){
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		this.models = models;
		int pageCount = 0;
		// Rounds up: with 7 products, 7 % 3 is 1, so 7 / 3 + 1 gives 3 pages, and the last page
		// holds only product 6.
		if(models.size() % 3 == 0){
			pageCount = models.size() / 3;
		} else {
			pageCount = models.size() / 3 + 1;
		}
		imageViews = new ImageView[models.size()];
		dotsLayout.removeAllViewsInLayout();
		data.clear();
		// The new adapter starts on page 0, which matches the first dot being drawn focused below.
		preIndex = 0;
		for(int index = 0; index < pageCount; index++){
			View view = inflater.inflate(R.layout.main_page_recommend_goods_item, null);
			for(int i = 0; i < 3; i++){
				setItemInfo(view, index, i);
			}
			data.add(view);
			// Dots are made only when there is more than one product, so two or three products
			// give a single dot.
			if(models.size() > 1){
				ImageView imageView = new ImageView(getContext());
				if(index == 0)
					imageView.setImageResource(R.drawable.dot_focused_green);
				else
					imageView.setImageResource(R.drawable.dot_normal);
				imageView.setLayoutParams(layoutParams);;
				imageViews[index] = imageView;
				dotsLayout.addView(imageView);
			}
		}
		// A new adapter each time replaces all earlier pages.
		mViewPager.setAdapter(new ViewPagerAdapter(data));
	}
	
	// 设置每个item的信息;
	private void setItemInfo(View view, int page, int item){
		// Each slot gets its own intent; its url extra is filled only when the slot is clicked.
		final Intent intent = new Intent(getContext(), CommonWebView.class);
		Bundle bundle = new Bundle();
		// Flat product index, e.g. page 2, slot 1 is product 7.
		int index = page * 3 + item;
		switch(item){
		case 0:
			// The first slot needs no bounds check: a page exists only if page * 3 is below the
			// product count.
			updateView(view.findViewById(R.id.recommend_goods_item_1), index, intent, bundle);
			break;
		case 1:
			// Slots past the end of the list on the last page are left as the layout inflated
			// them.
			if(index < models.size()){
				updateView(view.findViewById(R.id.recommend_goods_item_2), index, intent, bundle);
			}
			break;
		case 2:
			if(index < models.size()){
				updateView(view.findViewById(R.id.recommend_goods_item_3), index, intent, bundle);
			}
			break;
		}
	}
	
	private void updateView(View view, int curIndex, final Intent intent, Bundle bundle){
		final RecommendProductModel model = models.get(curIndex);
		// The small product picture is loaded into the slot, and the price below gets a leading
		// currency sign and two decimals rounded half up, e.g. 9.5 shows as 9.50.
		imageLoader.displayImage(PictureUtils.getPictureAccessUrl(model.getPictureUuid(), PictureSize.SMALL, PictureType.PRODUCT), 
				(ImageView)view.findViewById(R.id.recommend_goods_img));
		((TextView) view.findViewById(R.id.recommend_goods_text)).setText(model.getName());
		((TextView) view.findViewById(R.id.recommend_goods_price)).setText("\uffe5" + new BigDecimal(model.getSalesPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
		((ImageView)view.findViewById(R.id.recommend_goods_img)).setVisibility(View.VISIBLE);
		
		//团购图标
		if (model.isGroupon()) {
			((ImageView)view.findViewById(R.id.recommend_goods_type)).setImageResource(R.drawable.recommend_groupon);
			
		} else if (model.isToday()) {
			((ImageView)view.findViewById(R.id.recommend_goods_type)).setImageResource(R.drawable.recommend_new);
			
		} else {
			((ImageView)view.findViewById(R.id.recommend_goods_type)).setVisibility(View.GONE);
		}
		
		view.setVisibility(View.VISIBLE);
		// The listener captures this model and this intent, so a click opens the product that was
		// bound when update ran.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Analytics parameters; each branch below adds exactly one of groupon_id,
				// product_bn or product_id.
				HashMap<String, String> keys = new HashMap<String, String>();
				//团购
				if (model.isGroupon()) {
			    	// Group-buy items open the group-buy detail page by id; the other branches
			    	// pick by product id, using bn when the product id is 0.
			    	intent.putExtra("url", MessageFormat.format(
		    				ConnectUtils.getUrlByRelativePath(MainPageRecommendGoods.this.getContext(), 
		    					"/index.php?m=Groupon&c=Index&a=detail&groupon_id={0}"), String.valueOf(model.getId())));
			    	
			    	keys.put("groupon_id", String.valueOf(model.getId()));
				}
				else if(model.getProductId() == 0){
					intent.putExtra("url", MessageFormat.format(
		    				ConnectUtils.getUrlByRelativePath(MainPageRecommendGoods.this.getContext(), 
		    				"/index.php?m=Product&c=Index&a=detail&bn={0}"), String.valueOf(model.getBn())));
					keys.put("product_bn", model.getBn());
			 	} else {
					intent.putExtra("url", MessageFormat.format(
			    		ConnectUtils.getUrlByRelativePath(MainPageRecommendGoods.this.getContext(), 
			    				"/index.php?m=Product&c=Index&a=detail&id={0}"), String.valueOf(model.getProductId())));
				    keys.put("product_id", String.valueOf(model.getProductId()));
				}
				
				// The event is sent before the activity starts, carrying the single key chosen
				// above.
				MobclickAgent.onEvent(MainPageRecommendGoods.this.getContext(), "126", keys);
			    MainPageRecommendGoods.this.getContext().startActivity(intent);
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		// Only the title row is registered with this listener, so the switch has a single case.
		switch(view.getId()){
		case R.id.recommend_title_layout:
			MobclickAgent.onEvent(getContext(), "125"); 
        	Intent intent = new Intent(getContext(), MainActivity.class);
        	// MainActivity is started with select_page set to 2; how that value is used is up to
        	// MainActivity.
        	intent.putExtra("select_page", 2);
    		getContext().startActivity(intent);
			break;
		}
	}

}
