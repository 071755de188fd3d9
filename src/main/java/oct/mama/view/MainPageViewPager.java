/*
 * Rotating advertisement banner. update turns each advertisement into an image page with its own
 * click handler and, when there are several, a row of dots. A Handler-posted runnable advances the
 * pager every four seconds and wraps around at the end. onPageScrollStateChanged flags user drags,
 * and the rotation then waits ten seconds instead of moving. preIndex, kept by onPageSelected, is
 * both the dot to clear and the page to advance from. update restarts the rotation and detaching
 * from the window stops it.
 */
package oct.mama.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oct.mama.R;
import oct.mama.adapter.ViewPagerAdapter;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.PictureType;
import oct.mama.model.AdvertisementGroupModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.UIUtils;

public class MainPageViewPager extends RelativeLayout implements ViewPager.OnPageChangeListener{

	private ViewPager mViewPager;
	private ArrayList<View> data;
	private List<AdvertisementGroupModel> models;
	private ImageView[] imageViews;
	private LinearLayout dotsLayout;
	private LinearLayout.LayoutParams dotsLayoutParams;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	/**
	 * True only while the user is dragging the pager.
	 */
	private boolean isScrolled = false;
	private int preIndex = 0;
	
	private Handler handler = new Handler();
	// 自动轮播: 正常时每4秒翻页, 用户拖动时延后10秒再检查
	private Runnable refreshRunnable =new Runnable(){

		@Override
		public void run() {
			// A null or single-item list ends the chain without reposting; the next update starts
			// it again.
			if(models != null && models.size() > 1 && !isScrolled){
				int index = preIndex;
				// Wraps to the first page, e.g. with 3 banners and preIndex 2, (2 + 1) % 3 is 0.
				mViewPager.setCurrentItem((index + 1)%models.size(), true);
				handler.postDelayed(refreshRunnable, 4000);
			} else if(isScrolled){
				// Keeps the loop alive during a drag without moving the page.
				handler.postDelayed(refreshRunnable, 10000);
			}
		}
	};
	
	public MainPageViewPager(Context context) {
		// Delegates so that every construction path inflates the banner layout and wires the
		// pager.
		this(context, null);
	}

	public MainPageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(getContext());
		inflate(getContext(), R.layout.main_page_banner_layout, this);
		mViewPager = (ViewPager) findViewById(R.id.banner_view_pager);
		dotsLayout = (LinearLayout) findViewById(R.id.banner_dots_layout);
		data = new ArrayList<View>();
		int dotSize = UIUtils.dip2px(getContext(), 8);
		dotsLayoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
		dotsLayoutParams.setMargins(dotSize/2, 0, dotSize/2, 0);
		
		mViewPager.setOnPageChangeListener(this);
		
		imageLoader = ImageLoader.getInstance();
	}
	
	public void update(List<AdvertisementGroupModel> models){
		if(models == null || models.size() == 0){
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		mViewPager.setBackgroundDrawable(null);
		this.models = models;
		// Drops any pending tick so only one rotation chain runs after the post below.
		handler.removeCallbacks(refreshRunnable);
		imageViews = new ImageView[models.size()];
		dotsLayout.removeAllViewsInLayout();
		data.clear();
		preIndex = 0;
		for(int index = 0; index < models.size(); index++){
			ImageView img = (ImageView) inflater.inflate(R.layout.fragment_main_page_viewpager_item, null);
			
			imageLoader.displayImage(PictureUtils.getPictureAccessUrl(
					models.get(index).getPictureUuid(), PictureSize.LARGE, 
					PictureType.ADVERTISE), img, PictureUtils.getResourceDisplayOption(R.drawable.holder_banner));
			
			// Each page gets a listener bound to its own advertisement model.
			img.setOnClickListener(new MainPageBannerClickListener(getContext(), models.get(index)));
			data.add(img);
			if(models.size() > 1){
				ImageView imageView = new ImageView(getContext());
				if(index == 0)
					imageView.setImageResource(R.drawable.dot_focused_pink);
				else
					imageView.setImageResource(R.drawable.dot_normal_white);
				imageView.setLayoutParams(dotsLayoutParams);;
				imageViews[index] = imageView;
				dotsLayout.addView(imageView);
			}
		}
		mViewPager.setAdapter(new ViewPagerAdapter(data));
		// Posted with no delay, so the first tick moves from page 0 to page 1 as soon as the main
		// looper handles it; later ticks come every four seconds.
		handler.post(refreshRunnable);
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if(models.size() > 1){
			imageViews[preIndex].setImageResource(R.drawable.dot_normal_white);
			imageViews[position].setImageResource(R.drawable.dot_focused_pink);
		}
		preIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Settling and idle both clear the flag, so rotation resumes on the next tick.
		if(state == ViewPager.SCROLL_STATE_DRAGGING){
			isScrolled = true;
		} else {
			isScrolled = false;
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the pending tick so the runnable stops posting itself once the view is detached.
		handler.removeCallbacks(refreshRunnable);
	}
	
	public class MainPageBannerClickListener implements View.OnClickListener {
		private Context context;
		private AdvertisementGroupModel itemModel;
		
		public MainPageBannerClickListener(Context context, AdvertisementGroupModel itemModel){
			this.context = context; 
			this.itemModel = itemModel;
		}
		
		@Override
		public void onClick(View view) {
			HashMap<String, String> keys = new HashMap<String, String>();
			// The url parameter is added only for a non-empty link, but the event is sent either
			// way.
			if (itemModel!=null && !TextUtils.isEmpty(itemModel.getLink())) {
				keys.put("url", itemModel.getLink());
			}
			MobclickAgent.onEvent(context, "111", keys); 
			
			// Navigation is handed to ConnectUtils with the raw link, even when it was empty.
			ConnectUtils.handleMmlmUri(MainPageViewPager.this.getContext(), itemModel.getLink());
		}
	}
}
