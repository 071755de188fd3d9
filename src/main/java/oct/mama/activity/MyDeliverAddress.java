/*
 * Shows the user's delivery addresses in a paged single-choice list. Depending on the requestCode
 * extra it runs in one of two modes: manage addresses (add, edit, delete, mark default) or pick
 * one for the shopping cart settlement and return it. onDelayLoad fetches the first page through
 * initDeliverAddress, and scrolling fetches later pages through loadDeliverAddress. Both pass rows
 * to updateData, which appends them and decides which row is checked. The fields page,
 * requestCode, currentId and editPosition are shared by the network callbacks, the adapter's row
 * views and onActivityResult. In manage mode, onStop sends the checked row to the server as the
 * new default.
 */
package oct.mama.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.util.List;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IAddressApi;
import oct.mama.apiResult.AddressListResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.connect.JsonParserFactory;
import oct.mama.model.AddressModel;
import oct.mama.refresh.AutoLoadListView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.view.EmptyView;
import oct.mama.view.ShoppingCartSettlement;

public class MyDeliverAddress extends BaseMamaActivity implements
		AdapterView.OnItemClickListener {
	MyAddressListAdapter listAdapter;
	EmptyView emptyView;
	/**
	 * Read from the intent, -1 when absent; every mode switch in this file compares it with
	 * ShoppingCartSettlement.CHOOSE_ADDRESS.
	 */
	int requestCode = -1;

	private IAddressApi api;

	/**
	 * Id of the address to pre-check in choose mode; -1 means none was passed.
	 */
	private int currentId = -1;
	public static final int ADD_ADDRESS = 100;
	public static final int EDIT_ADDRESS = 200;

	AutoLoadListView mListView;
	/**
	 * Next page to request; it advances only when the server reports more pages.
	 */
	int page = 1;
	private int pageSize = 5;

	/**
	 * Row last opened for editing; -1 when none. After an accepted edit in choose mode it makes
	 * loadDeliverAddress return that row immediately.
	 */
	int editPosition = -1;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_deliver_address);

		setTitle(R.string.my_address);
		setRightTextView(R.string.add_deliver_address);

		mListView = (AutoLoadListView) findViewById(R.id.my_address_list);
		// Single choice mode keeps at most one checked row; AddressView implements Checkable so
		// the list drives its radio button or checkbox.
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setOnItemClickListener(this);

		emptyView = (EmptyView) findViewById(R.id.empty);
		emptyView.setText(R.string.empty_data);

		listAdapter = new MyAddressListAdapter(this, this);
		mListView.setAdapter(listAdapter);

		requestCode = getIntent().getIntExtra("requestCode", -1);
		currentId = getIntent().getIntExtra("id", -1);
		api = ApiInvoker.getInvoker(IAddressApi.class);

		mListView.setOnLoadMoreListener(new LoadMoreInterface.onLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadDeliverAddress();
			}
		});
	}

	@Override
	protected void onDelayLoad() {
		super.onDelayLoad();
		initDeliverAddress();
	}

	private void initDeliverAddress() {
		// Starts again from the first page; the handler's third argument is true here but false in
		// loadDeliverAddress.
		page = 1;
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("page_size", pageSize);

		api.viewMyAddress(this, params,
				new GenericResultResponseHandler<AddressListResult>(
						AddressListResult.class, this, true) {

					@Override
					public void onSuccess(AddressListResult result) {
						super.onSuccess(result);
						// Rows are used only when the call succeeded with code 0 and the list is
						// non-null.
						if (result.getCode() == 0
								&& result.getAddresses() != null) {
							boolean hasNext = result.isHasNext();
							mListView.setIsHaveMore(hasNext);
							if (hasNext) {
								// Example: page 1 returns hasNext true, so page becomes 2 and the
								// next load-more requests page 2; when hasNext is false, page is
								// left unchanged.
								MyDeliverAddress.this.page++;
							}
							updateData(result.getAddresses());
						}
					}

					@Override
					protected void afterCallback() {
						super.afterCallback();
						// The empty view is attached only after the first response, so the empty
						// message does not appear while the first request is pending.
						if (mListView.getEmptyView() == null) {
							mListView.setEmptyView(emptyView);
						}
					}
				});
	}

	/**
	 * Requests the page currently held in page; used by scrolling and by the reload after an add
	 * or edit.
	 */
	final void loadDeliverAddress() {

		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("page_size", pageSize);

		api.viewMyAddress(this, params,
				new GenericResultResponseHandler<AddressListResult>(
						AddressListResult.class, this, false) {

					@Override
					public void onSuccess(AddressListResult result) {
						super.onSuccess(result);
						if (result.getCode() == 0) {
							boolean hasNext = result.isHasNext();
							// The list's load-more state is updated on code 0 even when no address
							// list came back.
							mListView.onSuccess(hasNext);
							if (result.getAddresses() != null) {
								if (hasNext) {
									MyDeliverAddress.this.page++;
								}
								updateData(result.getAddresses());
							}
						}
					}

					@Override
					public void onFailure(GenericResult result) {
						super.onFailure(result);
						// Failure is reported to the list's load-more state as well.
						mListView.onFailure();
					}

					@Override
					protected void afterCallback() {
						super.afterCallback();

						// After an accepted edit in choose mode, the reloaded row is selected as
						// if tapped, which returns it and finishes. The bound check matters
						// because the reload restarts at page 1: with editPosition 6 and page_size
						// 5, only 5 rows exist, so nothing is picked.
						if (editPosition != -1
								&& requestCode == ShoppingCartSettlement.CHOOSE_ADDRESS) {
							if (editPosition < listAdapter.getCount()) {
								onItemClick(mListView,
										mListView.getChildAt(editPosition),
										editPosition, editPosition);
							}
						}
					}
				});

	}

	/**
	 * Appends a page of rows, then sets the checked row from either the passed address id or the
	 * server's default flags.
	 */
	final void updateData(List<AddressModel> items) {
		if (items != null) {
			listAdapter.addAll(items);
			// In choose mode with a known id, the scan covers every loaded row, checks the match
			// and returns early, so the default flags are ignored.
			if (requestCode == ShoppingCartSettlement.CHOOSE_ADDRESS
					&& currentId != -1) {
				for (int i = 0; i < listAdapter.getCount(); i++) {
					if (listAdapter.getItem(i).getId() == currentId) {
						mListView.setItemChecked(i, true);
						return;
					}
				}
			}
			// Otherwise each row's default flag is applied; since single choice allows one checked
			// row, the last default row visited ends up checked.
			for (int i = 0; i < listAdapter.getCount(); i++) {
				mListView.setItemChecked(i, listAdapter.getItem(i)
						.isDefault());
			}
		}
	}

	@Override
	protected void onRightTextClick() {
		super.onRightTextClick();

		Intent intent = new Intent(this, AddDeliverAddress.class);
		// The result comes back in onActivityResult under ADD_ADDRESS.
		startActivityForResult(intent, ADD_ADDRESS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled edit clears editPosition, so a later reload does not auto-pick that row.
		if (requestCode == EDIT_ADDRESS && resultCode != RESULT_OK) {
			editPosition = -1;
		}
		if (resultCode == RESULT_OK) {
			if (requestCode == ADD_ADDRESS || requestCode == EDIT_ADDRESS) {
				// After a successful add or edit the list is emptied and reloaded from page 1 to
				// show the server's state.
				listAdapter.clear();
				page = 1;
				loadDeliverAddress();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		int position = mListView.getCheckedItemPosition();
		// Only manage mode saves a default, and only when a row is checked (position not -1) and
		// rows exist.
		if (position != -1 && requestCode != ShoppingCartSettlement.CHOOSE_ADDRESS
				&& listAdapter.getCount() > 0) {
			final RequestParams params = new RequestParams();
			params.put("addrId", listAdapter.getItem(position).getId());

			ApiInvoker.getInvoker(IAddressApi.class).setDefaultAddress(this,
					params,
					new GenericResultResponseHandler<GenericResult>(
							GenericResult.class, this) {

					});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In manage mode a tap only moves the checked row through choice mode; in choose mode the
		// tapped address is returned as Gson JSON under "data".
		if (requestCode == ShoppingCartSettlement.CHOOSE_ADDRESS) {
			Intent data = new Intent();
			data.putExtra("data", JsonParserFactory.getGson().toJson(
					listAdapter.getItem(position)));
			this.setResult(RESULT_OK, data);

			this.finish();
		}
	}

	/**
	 * Builds one AddressView per row and routes its edit and delete clicks back to the activity.
	 */
	class MyAddressListAdapter extends ArrayAdapter<AddressModel> {
		final MyDeliverAddress activity;

		public MyAddressListAdapter(MyDeliverAddress activity, Context context) {
			super(context, R.layout.my_address_item);

			this.activity = activity;
		}

		/**
		 * One holder per row view; getView refreshes position each time, so clicks act on the item
		 * currently shown.
		 */
		class ViewHolder implements View.OnClickListener {
			int position;

			public void setPosition(int position) {
				this.position = position;
			}

			TextView address, name, phone, editAddress, delAddress;
			final MyAddressListAdapter adapter;

			ViewHolder(MyAddressListAdapter adapter) {
				this.adapter = adapter;
			}

			@Override
			public void onClick(View v) {
				// 修改地址
				v.setEnabled(false);
				switch (v.getId()) {
				case R.id.my_address_edit_address:

					// Remembered so onActivityResult and loadDeliverAddress can find this row
					// after the edit screen returns.
					adapter.activity.editPosition = position;

					Intent intent = new Intent(adapter.activity,
							AddDeliverAddress.class);
					AddressModel model = adapter.getItem(position);
					// These extras let AddDeliverAddress open with the current address values
					// filled in.
					intent.putExtra("position", position);
					intent.putExtra("addrId", model.getId());
					intent.putExtra("mobile", model.getContactMobile());
					intent.putExtra("province", model.getProvince());
					intent.putExtra("city", model.getCity());
					intent.putExtra("district", model.getDistrict());
					intent.putExtra("description", model.getDescription());
					intent.putExtra("name", model.getContactName());
					adapter.activity
							.startActivityForResult(intent, EDIT_ADDRESS);
					break;
				// 删除地址
				case R.id.my_address_del_address:
					AlertDialog.Builder builder = new AlertDialog.Builder(
							adapter.activity);
					builder.setMessage(R.string.delete_address_confirmation);
					builder.setNegativeButton(R.string.dialog_btn_cancel, null);
					builder.setPositiveButton(R.string.dialog_btn_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// If the deleted row is the checked one, its check is cleared
									// first, so onStop does not send it as the default.
									if (position == adapter.activity.mListView
											.getCheckedItemPosition()) {
										adapter.activity.mListView
												.setItemChecked(position, false);
									}
									RequestParams params = new RequestParams();
									params.put("addrId", adapter.getItem(
											position).getId());
									ApiInvoker
											.getInvoker(IAddressApi.class)
											.deleteAddress(
													adapter.activity,
													params,
													new GenericResultResponseHandler<GenericResult>(
															GenericResult.class,
															adapter.activity) {
														@Override
														public void onSuccess(
																GenericResult result) {
															super.onSuccess(result);
															// The row is removed only after the server confirms.
															// Re-attaching the empty view lets a now-empty list
															// show its message.
															adapter.remove(adapter
																	.getItem(position));
															adapter.activity.mListView
																	.setEmptyView(adapter.activity.emptyView);
														}
													});
								}
							});

					builder.show();
					break;
				default:
					break;
				}
				// startActivityForResult and builder.show return at once, so the button is
				// disabled only while this handler runs.
				v.setEnabled(true);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A new row view and holder are built when there is no recycled view or it carries no
			// holder tag.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder(this);
				convertView = new AddressView(this, activity);
				holder.name = (TextView) convertView
						.findViewById(R.id.my_address_name);
				holder.phone = (TextView) convertView
						.findViewById(R.id.my_address_phone);
				holder.address = (TextView) convertView
						.findViewById(R.id.my_address_address);
				holder.editAddress = (TextView) convertView
						.findViewById(R.id.my_address_edit_address);
				holder.delAddress = (TextView) convertView
						.findViewById(R.id.my_address_del_address);
				holder.editAddress.setOnClickListener(holder);
				holder.delAddress.setOnClickListener(holder);

				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();

			// pick address
			if (activity.requestCode == ShoppingCartSettlement.CHOOSE_ADDRESS) {
				// Choose mode hides the delete button and the action area, so rows there can only
				// be tapped.
				holder.delAddress.setVisibility(View.GONE);
				convertView.findViewById(R.id.my_address_action).setVisibility(
						View.GONE);
			} else {
				holder.delAddress.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.my_address_action).setVisibility(
						View.VISIBLE);
			}

			holder.setPosition(position);
			AddressModel model = getItem(position);

			holder.name.setText(model.getContactName());
			holder.phone.setText(model.getContactMobile());
			// The parts are joined with no separator, e.g. province, city, district, then the
			// description.
			holder.address.setText(String.format("%s%s%s%s", model.getProvince(),
					model.getCity(), model.getDistrict(),
					model.getDescription()));

			return convertView;
		}

		/**
		 * Row root implementing Checkable so the list's choice mode can check it. Choose mode
		 * shows a checkbox; manage mode shows a radio button whose label says default or not
		 * default.
		 */
		public class AddressView extends LinearLayout implements Checkable {
			final MyAddressListAdapter adapter;

			AddressView(MyAddressListAdapter adapter, Context context) {
				super(context);
				this.adapter = adapter;
				init(context);
			}

			private boolean mChecked = false;
			private CheckBox defaultBox;
			private RadioButton defaultButton;

			private void init(Context context) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.my_address_item, this, true);
				defaultButton = (RadioButton) view
						.findViewById(R.id.my_address_default);
				defaultBox = (CheckBox) view
						.findViewById(R.id.my_address_default2);

				if (adapter.activity.requestCode == ShoppingCartSettlement.CHOOSE_ADDRESS) {
					defaultBox.setVisibility(View.VISIBLE);
					defaultButton.setVisibility(View.GONE);
				} else {
					defaultBox.setVisibility(View.GONE);
					defaultButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void setChecked(boolean checked) {
				// The state is kept in mChecked because isChecked must answer the same way in both
				// modes, whichever widget is visible.
				mChecked = checked;

				if (adapter.activity.requestCode == ShoppingCartSettlement.CHOOSE_ADDRESS) {
					defaultBox.setChecked(checked);
				} else {
					defaultButton.setChecked(checked);
					if (checked) {
						defaultButton.setText(R.string.my_address_default);
					} else {
						defaultButton.setText(R.string.my_address_not_default);
					}
				}
			}

			@Override
			public boolean isChecked() {
				return mChecked;
			}

			@Override
			public void toggle() {
				// Flips the stored state through setChecked, so the visible widget and its label
				// stay in step.
				setChecked(!mChecked);
			}
		}
	}

}
