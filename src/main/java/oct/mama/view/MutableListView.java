/*
 * A LinearLayout that creates every item of an adapter at once as direct children, with optional
 * dividers between them and per-item click callbacks, so it can sit inside a scrolling container.
 * Setting the adapter rebuilds all children from that adapter and from the divider layout stored
 * at that moment, so the divider must be set first. The item click listener is read only when a
 * click happens, so it may be set at any point.
 */
package oct.mama.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿照ListView的自定义列表视图, 一次性生成全部列表项, 可嵌入到ScrollView或其他可滚动视图中
 * 使用流程如下: 
 * 1. 新建MutableListViewAdapter类, 重写其中的getView方法. (需要添加时请重写MutableListViewAdapter中的构造函数及getItem方法)
 * 2. 调用MutableListView的setOnItemClickListener方法为其添加点击事件
 * 3. 调用MutableListView的setDividerLayout方法设置分割线样式
 * 4. 调用MutableListView的setMutableListViewAdapter方法为其添加适配器
 * 
 */

public class MutableListView extends LinearLayout {


	private MutableListViewAdapter mutableListViewAdapter = null;
	private MutableListItemClickListener onItemClickListener = null;
	/**
	 * Null means no dividers are inserted.
	 */
	private Integer dividerLayout = null;
	
	
	
	/********************************** 各种构造方法 ************************************/
	
	public MutableListView(Context context) {
		super(context);
	}

	public MutableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MutableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/********************************** 公开函数 ************************************/
	
	/** 添加列表项点击事件 **/
	public void setOnItemClickListener(MutableListItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	/** 设置分割线 (单项列表时不显示) **/
	public void setDividerLayout(int layoutRes) {
		this.dividerLayout = layoutRes;
	}
	
	/** 设置列表适配器 **/
	public void setMutableListViewAdapter(MutableListViewAdapter adapter) {
		this.mutableListViewAdapter = adapter;
		// The items of an earlier adapter go, so the list shows only the new one.
		removeAllViews();
		createChildViews();
	}
	
	

	/********************************** 私有函数 ************************************/

	// 构建子布局
	protected void createChildViews() {
		// Without an adapter the list stays empty.
		if(mutableListViewAdapter == null)
			return;

		final int itemCount = mutableListViewAdapter.getCount();
		final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		
		for (int i= 0; i<itemCount; i++) {
			final View view = mutableListViewAdapter.getView(layoutInflater, i);
			
			// Null views are skipped and get no click handler.
			if(view == null)
				continue;

			final int position = i;
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//如果有点击事件监听器，调用onItemClickListener
					if(onItemClickListener != null){
						// The item at this position is looked up only when the click happens, from
						// the adapter's own copy of the list.
						onItemClickListener.onItemClick(view, mutableListViewAdapter.getItem(position));
					}
				}
			});
			addView(view);
			
			// Dividers go only between items, e.g. 3 items get 2 dividers and 1 item gets none.
			if (dividerLayout != null && i<itemCount-1) {
				addView(layoutInflater.inflate(dividerLayout, null));
			}
		}

	}
	
	
	/********************************** 用于创建列表的适配器抽象类 ************************************/
	/**
	 * 注：列表项不采用BaseAdapter的回收机制，均采用New的方式生成
	 *
	 */
	public static abstract class MutableListViewAdapter<T> {

		protected Context context;
		
		/**
		 * The constructor copies the given list into this one, so later changes to the caller's
		 * list are not shown; a null list leaves it empty.
		 */
		protected List<T> mObjects  = new ArrayList<T>();
		
		protected ImageLoader imageLoader;
		
		public MutableListViewAdapter(Context context, List<T> objects) {
			this.context = context;

			imageLoader = ImageLoader.getInstance();

			if(objects != null)
				this.mObjects.addAll(objects);
		}

		// 子类需要重写该方法
		public abstract View getView(LayoutInflater layoutInflater, int position);

		public long getItemId(int position) {
			// Items carry no ids; -1 is returned for every position.
			return -1;
		}

		// 获取指定位置item对象
		public T getItem(int position){
			return mObjects.get(position);
		}
		
		public int getCount() {
			return mObjects.size();
		}

	}



	/********************************** 列表项点击事件监听器 ************************************/ 

	public static interface MutableListItemClickListener {
		public abstract void onItemClick(View view, Object objectData);
	}

}
