/*
 * Shows a shop screen: it loads categories and best sellers from the product API, fills a radio
 * row and a category grid with them, and swaps the best-seller list for a search-result view
 * whenever a scope or search text is chosen. Most searches go through mallSearch, which turns a
 * button label into a scope id, stores it in curId and starts the detail search. The radio group's
 * listener is detached while buttons are unchecked in code, so those changes start no search. The
 * activity also supplies the text used when the mall is shared as a web page.
 */
package oct.mama.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.alert.ChooseShareWindow;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProductApi;
import oct.mama.apiResult.MallResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.BusinessType;
import oct.mama.model.BestSellerModel;
import oct.mama.model.ProductCategoryModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.UIUtils;
import oct.mama.utils.WxUtils;
import oct.mama.view.ShoppingMallDetail;
import oct.mama.view.ShoppingMallListView;

public class ShoppingMall extends BaseMamaActivity implements View.OnClickListener, WxUtils.IWxWebpageShareObject {

	private RadioButton all;
	private RadioButton first;
	private RadioButton second;
	private RadioButton kuajing;
	private RadioButton zhiyou;
	private RadioGroup group;
	private ImageView imgShowKinds;
	private LinearLayout linearKinds;
	private LinearLayout lineLayout;
	private LinearLayout gridLayout;
	private GridView categoryGrid;
	private RelativeLayout emptyView;
	private ShoppingMallDetail mallDetail;
	private ShoppingMallListView mallList;

	private EditText content;
	/**
	 * Scope id of the most recent search, where empty means all goods; the search button reuses it
	 * while a business-type button is checked.
	 */
	private String curId = "";
	private ImageView shareImageButton;
	private IProductApi api;
	/**
	 * Replaced by the list from the mall response, which may be null; GridAdapter.getCount and
	 * getDescription check for that.
	 */
	private List<ProductCategoryModel> categoryModels = new ArrayList<ProductCategoryModel>();
	private ChooseShareWindow chooseShareWindow;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (chooseShareWindow != null) {
			chooseShareWindow.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_mall);

		imgShowKinds = (ImageView) findViewById(R.id.shopping_mall_show_kinds);
		linearKinds = (LinearLayout) findViewById(R.id.shopping_mall_kinds_linear_layout);
		lineLayout = (LinearLayout) findViewById(R.id.line_layout);
		group = (RadioGroup) findViewById(R.id.radio_group);
		all = (RadioButton) findViewById(R.id.all_goods);
		// Group children are taken by position: 0 and 1 are the two business-type buttons, and 2
		// and 3 show the first two category names set in initMallInfo.
		first = (RadioButton) group.getChildAt(2);
		second = (RadioButton) group.getChildAt(3);
		kuajing = (RadioButton) group.getChildAt(1);
		zhiyou = (RadioButton) group.getChildAt(0);
		gridLayout = (LinearLayout) findViewById(R.id.grid_view_layout);
		categoryGrid = (GridView) findViewById(R.id.grid_view);
		emptyView = (RelativeLayout) findViewById(R.id.empty_view);
		content = (EditText) findViewById(R.id.shopping_mall_search_text);
		mallDetail = (ShoppingMallDetail) findViewById(R.id.shopping_mall_detail);
		mallList = (ShoppingMallListView) findViewById(R.id.shopping_mall_list);
		shareImageButton = (ImageView) findViewById(R.id.share_image_btn);

		// The share window is anchored to the root view and asks this activity for the page URL,
		// title and description.
		chooseShareWindow = new ChooseShareWindow(this, findViewById(R.id.parent));
		chooseShareWindow.setWebpageShareObject(this);

		shareImageButton.setOnClickListener(this);
		all.setOnClickListener(this);
		imgShowKinds.setOnClickListener(this);
		findViewById(R.id.shopping_mall_search).setOnClickListener(this);
		findViewById(R.id.grid_translucence).setOnClickListener(this);
		group.setOnCheckedChangeListener(categoryChangeListener);
		categoryGrid.setOnItemClickListener(categoryClickListener);
		mallDetail.setEmptyView(emptyView);

		api = ApiInvoker.getInvoker(IProductApi.class);

		// The request is asynchronous: the grid, the radio labels and the best-seller list stay
		// unset until onSuccess runs.
		getMallInfo();

		content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// The cursor is shown only while the field holds text.
				if (TextUtils.isEmpty(s))
					content.setCursorVisible(false);
				else
					content.setCursorVisible(true);
			}
		});
	}

	private void getMallInfo() {
		api.mall(ShoppingMall.this, new RequestParams(), new GenericResultResponseHandler<MallResult>(MallResult.class, this) {
			@Override
			public void onSuccess(MallResult result) {
				super.onSuccess(result);
				// Categories must be stored before initMallInfo, which reads them for the radio
				// labels and the grid.
				categoryModels = result.getProductCateogries();
				initMallInfo(result.getBestSeller());
			}
		});
	}

	private void initMallInfo(BestSellerModel bestSellerModel) {
		// At most two categories get radio buttons: with 5 categories count is 2 and children 2
		// and 3 are relabelled; with 1 category only child 2 is.
		int count = categoryModels.size() <= 2 ? categoryModels.size() : 2;
		for (int i = 0; i < count; i++) {
			((RadioButton) group.getChildAt(i + 2)).setText(categoryModels.get(i).getName());
		}
		categoryGrid.setAdapter(new GridAdapter());
		// The grid container is sized to three rows of grid children plus 15dp of padding.
		LinearLayout.LayoutParams params = UIUtils.getHeightBasedOnThreeGridViewChildren(categoryGrid);
		params.height += UIUtils.dip2px(this, 15);
		gridLayout.setLayoutParams(params);
		mallList.init(this, bestSellerModel);
	}

	/**
	 * Toggles the category panel, its divider line and the icon state together.
	 */
	private void changeMenuStatus() {
		if (linearKinds.getVisibility() == View.VISIBLE) {
			imgShowKinds.setImageResource(R.drawable.category_unselected);
			lineLayout.setVisibility(View.GONE);
			linearKinds.setVisibility(View.GONE);
		} else {
			linearKinds.setVisibility(View.VISIBLE);
			lineLayout.setVisibility(View.VISIBLE);
			imgShowKinds.setImageResource(R.drawable.category_selected);
		}
	}

	/**
	 * Maps a button label to a search id: "" stays "" (all goods), the two business-type labels
	 * map to their BusinessType values, and any other label is looked up by category name, so
	 * "Toys" with id 7 gives "7".
	 */
	private void mallSearch(String classType, String searchStr) {
		String searId = "";
		if (classType.equals("")) {
			searId = "";
		} else if (classType.equals(getString(R.string.over_sea_direct_mail))) {
			searId = BusinessType.OVERSEA.getValue();
		} else if (classType.equals(getString(R.string.kua_jing_gou))) {
			searId = BusinessType.KUAJING.getValue();
		} else {
			// A label that matches no category leaves searId empty, which searches all goods.
			for (ProductCategoryModel item : categoryModels) {
				if (item.getName().equals(classType)) {
					searId = String.valueOf(item.getId());
					break;
				}
			}
		}
		curId = searId;
		mallDetail.firstSearch(searId, searchStr);
		// Results replace the best-seller list, and an open category panel is closed the same way
		// changeMenuStatus would close it.
		mallList.setVisibility(View.GONE);
		mallDetail.setVisibility(View.VISIBLE);
		if (linearKinds.getVisibility() == View.VISIBLE) {
			imgShowKinds.setImageResource(R.drawable.category_unselected);
			lineLayout.setVisibility(View.GONE);
			linearKinds.setVisibility(View.GONE);
		}

	}

	class MyHolder {
		TextView name;
	}

	/**
	 * Grid of every category name, read straight from categoryModels by position.
	 */
	class GridAdapter extends BaseAdapter {
		private MyHolder holder;

		@Override
		public int getCount() {
			return categoryModels == null ? 0 : categoryModels.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated only when no recycled view is offered; otherwise the holder
			// stored in its tag is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(ShoppingMall.this).inflate(R.layout.category_grid_item, parent, false);
				holder = new MyHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}
			holder.name.setText(categoryModels.get(position).getName());
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_image_btn:
			if (chooseShareWindow != null) {
				chooseShareWindow.show();
			}

			break;

		case R.id.shopping_mall_search:
			String searchStr = content.getText().toString();
			if (TextUtils.isEmpty(searchStr))
				Toast.makeText(this, R.string.not_empty, Toast.LENGTH_SHORT).show();
			else {
				// With a business-type scope checked, the stored id is searched again with the new
				// text, without going through mallSearch.
				if (kuajing.isChecked() || zhiyou.isChecked()) {
					mallDetail.firstSearch(curId, searchStr);
					mallList.setVisibility(View.GONE);
					mallDetail.setVisibility(View.VISIBLE);
				} else {
					if (first.isChecked() || second.isChecked()) {
						// Detached as in the all-goods branch: unchecking fires the listener's category search.
						group.setOnCheckedChangeListener(null);
						first.setChecked(false);
						second.setChecked(false);
						group.setOnCheckedChangeListener(categoryChangeListener);
						all.setChecked(true);
						curId = "";
					}
					// After the reset curId is "", so this searches the text across all goods.
					mallSearch(curId, searchStr);

				}
			}
			break;

		case R.id.all_goods:
			// Search all goods first, then clear every group button with the listener detached, so
			// the clearing starts no category searches.
			mallSearch("", "");
			group.setOnCheckedChangeListener(null);
			for (int i = 0; i < group.getChildCount(); i++) {
				((RadioButton) group.getChildAt(i)).setChecked(false);
			}
			group.setOnCheckedChangeListener(categoryChangeListener);
			all.setChecked(true);
			break;

		case R.id.shopping_mall_show_kinds:
			changeMenuStatus();

			break;

		// The translucent backdrop toggles the panel just as the category icon does.
		case R.id.grid_translucence:
			changeMenuStatus();

			break;

		default:
			break;
		}
	}

	private AdapterView.OnItemClickListener categoryClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			changeMenuStatus();
			// Position 1 is already the label of the second button, so checking it lets the group
			// listener run the search.
			if (position == 1) {
				second.setChecked(true);
			} else {
				// Any other category takes the first button's slot. setChecked fires the group
				// listener only when the state changes, and the direct mallSearch covers the case
				// where first was already checked.
				first.setText(categoryModels.get(position).getName());
				first.setChecked(true);
				mallSearch(categoryModels.get(position).getName(), "");
			}
		}
	};

	/**
	 * Finds the group child with the checked id, unchecks the all-goods button and searches by
	 * that child's label.
	 */
	private RadioGroup.OnCheckedChangeListener categoryChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i).getId() == checkedId) {
					all.setChecked(false);
					mallSearch(((RadioButton) group.getChildAt(i)).getText().toString(), "");
				}
			}
		}
	};

	@Override
	public String getTargetWebpageUrl(int shareType) {
		// The same relative page is shared whatever shareType is asked for.
		return ConnectUtils.getUrlByRelativePath(ShoppingMall.this, "/index.php?m=Product&c=Index&a=getProductByClass");
	}

	@Override
	public String getShareTitle(int shareType) {
		return "";
	}

	@Override
	public String getDescription(int shareType) {
		// Joins up to 20 category names with spaces and inserts them into the description string;
		// ["A","B","C"] gives "A B C", and no categories give "".
		if (categoryModels != null && categoryModels.size() > 0) {
			StringBuffer sb = new StringBuffer();
			int count = categoryModels.size() > 20 ? 20 : categoryModels.size();
			for (int i = 0; i < count; i++) {
				if (i == 0) {
					sb.append(categoryModels.get(i).getName());
				} else {
					sb.append(" ").append(categoryModels.get(i).getName());
				}
			}
			return MessageFormat.format(getString(R.string.share_mall_description), sb.toString());
		}
		return "";
	}

	@Override
	public String getThumbImageUrl(int shareType) {
		return null;
	}

	@Override
	public void shareSuccess(int shareType) {
		// The share window is closed only on success; shareFailed leaves it open.
		if (chooseShareWindow != null) {
			chooseShareWindow.dismiss();
		}
	}

	@Override
	public void shareFailed(int shareType) {
	}
}
