/*
 * Lets the user pick a pregnancy or baby status and, for a born baby, a gender and birth date,
 * then saves them to the profile. The server stores the status in one baby_birth value: -1, -2 and
 * -3 stand for the preparing, waiting and other states, and any other value is the birth time in
 * Unix seconds. onDelayLoad loads the profile, checks the matching item and builds the date
 * picker. Until that load succeeds, currentItem stays -1 and every click, including save, is
 * ignored. On save the choice is converted back into the single value, and the screen closes once
 * the server accepts it.
 */
package oct.mama.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Locale;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProfileApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.SaveBabyInfoResult;
import oct.mama.apiResult.UserInfoResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.Gender;
import oct.mama.utils.DateUtils;
import oct.mama.utils.TextUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.view.MyStatusItem;

public class SetMyStatus extends BaseMamaActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * Sentinels for baby_birth, which otherwise holds a birth time in seconds.
	 */
	private static final int WAITING = -2;

	private static final int PREPARE = -1;

	private static final int GROWING = 0;
	private static final int OTHER = -3;

	private IProfileApi profileApi;

	private LinearLayout babyData;

	/**
	 * The index into these arrays is currentItem: 0 prepare, 1 waiting, 2 growing, 3 other. Both
	 * arrays must keep this order.
	 */
	private int[] statusId = { R.id.prepare, R.id.waiting, R.id.growing, R.id.other };

	private int[] statusString = { R.string.personal_status_prepare, R.string.personal_status_waiting, R.string.personal_status_growing, R.string.other_status};

	MyStatusItem[] myStatusItems;

	Spinner genderSpinner;
	private String[] gender = { "男宝", "女宝" };
	TextView txDate;

	Calendar calendar = Calendar.getInstance(Locale.CHINA);

	DatePickerDialog datePickerDialog;

	/**
	 * -1 means the profile has not loaded yet. It is the gate checked in onClick.
	 */
	int currentItem = -1;
	Gender babyGender;
	long babyBirth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_status_edit);
		setTitle(R.string.personal_status);
		genderSpinner = (Spinner) findViewById(R.id.genderSpinner);
		genderSpinner.setOnItemSelectedListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		txDate = (TextView) findViewById(R.id.growing_date);
		txDate.setOnClickListener(this);
		babyData = (LinearLayout) findViewById(R.id.babyData);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, gender);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		genderSpinner.setAdapter(adapter);
		myStatusItems = new MyStatusItem[4];
		for (int i = 0; i < 4; ++i) {
			myStatusItems[i] = (MyStatusItem) findViewById(statusId[i]);
			myStatusItems[i].init(getString(statusString[i]));
			myStatusItems[i].setOnClickListener(SetMyStatus.this);

		}
		profileApi = ApiInvoker.getInvoker(IProfileApi.class);
	}

	@Override
	protected void onDelayLoad() {
		super.onDelayLoad();
		profileApi.getUserInfo(this, new RequestParams(), new GenericResultResponseHandler<UserInfoResult>(UserInfoResult.class, this) {

			@Override
			public void onSuccess(UserInfoResult result) {
				super.onSuccess(result);
				if (result.getCode() == 0) {
					babyGender = result.getUserProfile().getBabyGender();
					babyBirth = result.getUserProfile().getBabyBirth();
					// Any value that is not a sentinel counts as a birth time and selects item 2.
					if (babyBirth == PREPARE) {
						currentItem = 0;
					} else if (babyBirth == WAITING) {
						currentItem = 1;
					} else if (babyBirth == OTHER) {
						currentItem = 3;
					} else {
						currentItem = 2;
					}
					myStatusItems[currentItem].setChecked(true);
					BabyDataVisible();
					// Any gender other than MALE, including none, selects the second entry.
					genderSpinner.setSelection(babyGender == Gender.MALE ? 0 : 1);
					if (currentItem == 2) {

						// The stored birth is in seconds, so it is scaled to milliseconds for
						// Calendar. For other states the picker starts at today.
						calendar.setTimeInMillis(babyBirth * 1000L);
						txDate.setText(DateUtils.formatTime("yyyy-MM-dd", babyBirth));
					} else {
						calendar.setTimeInMillis(System.currentTimeMillis());
					}
					datePickerDialog = new DatePickerDialog(SetMyStatus.this, SetMyStatus.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DATE));

				} else {
					// This calls the overridden onFailure below, so a non-zero code also closes
					// the screen.
					onFailure(result);
				}

			}

			@Override
			public void onFailure(GenericResult result) {
				super.onFailure(result);
				finish();

			}

		});

	}

	@Override
	public void onClick(View v) {
		if (currentItem != -1) {
			switch (v.getId()) {
			case R.id.prepare:
				radioSelection(0);
				break;
			case R.id.waiting:
				radioSelection(1);
				break;
			case R.id.growing:
				radioSelection(2);
				break;

			case R.id.other:
				radioSelection(3);
				break;
			case R.id.save:
				saveBabyRequest();
				break;
			case R.id.growing_date:
				// datePickerDialog is created only on a successful load, which the currentItem
				// gate ensures has happened.
				datePickerDialog.show();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Converts the selected item back into the stored value. For item 2 it divides the calendar
	 * time to seconds, so 1500000000000 ms becomes 1500000000.
	 */
	protected long babyBirthTranslation() {
		long babyBirth = 0;
		switch (currentItem) {
		case 0:// prepare
			babyBirth = PREPARE;
			break;
		case 1:// waiting
			babyBirth = WAITING;
			break;
		case 2:// growing
			babyBirth = calendar.getTimeInMillis() / 1000;
			break;
		case 3:// other
			babyBirth = OTHER;
			break;
		}
		return babyBirth;
	}

	protected void saveBabyRequest() {
		RequestParams params = new RequestParams();
		params.put("baby_gender", babyGender);
		params.put("baby_birth", babyBirthTranslation());
		ApiInvoker.getInvoker(IProfileApi.class).saveBabyInfo(this, params, new GenericResultResponseHandler<SaveBabyInfoResult>(SaveBabyInfoResult.class, this) {
			@Override
			public void onSuccess(SaveBabyInfoResult result) {
				super.onSuccess(result);
				if (result.getCode() == 0) {
					if (result.getAddedExp() > 0) {
						ToastUtil.getInstance().showToast(MessageFormat.format(getString(R.string.msg_save_baby_info_success_with_exp), result.getAddedExp()));
					} else {
						ToastUtil.getInstance().showToast(R.string.msg_save_baby_info_success);
					}
					// Passes the new status text to the shared context so that other screens can
					// refresh their baby info.
					mmContext.setNeedRefreshBabyInfo(TextUtils.getPersonalBabyStatusText(babyGender, babyBirthTranslation()));

					finish();
				} else {
					super.onFailure(result);
				}
			}

		});
	}

	/**
	 * Relies on currentItem being a valid index, which the gate in onClick guarantees. Selecting
	 * the current item does nothing.
	 */
	protected void radioSelection(int position) {
		if (position != currentItem) {
			myStatusItems[currentItem].setChecked(false);
			myStatusItems[position].setChecked(true);
			currentItem = position;
			BabyDataVisible();
		}

	}

	protected void BabyDataVisible() {
		if (currentItem == 2) {
			babyData.setVisibility(View.VISIBLE);
		} else {
			babyData.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DATE, day);
		txDate.setText(DateUtils.formatTime("yyyy-MM-dd", calendar.getTimeInMillis() / 1000));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		babyGender = (position == 0 ? Gender.MALE : Gender.FEMALE);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
