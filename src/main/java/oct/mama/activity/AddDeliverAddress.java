/*
 * Lets the user create a delivery address, or edit one passed in through intent extras, and
 * submits it to IAddressApi. onCreate requests the province, city and district data, and its
 * success handler fills the province spinner. Each selection then cascades through onItemSelected
 * into setCity and setDistrict, which rebuild the lower spinners and record the chosen indexes. In
 * edit mode, the saved names found during filling are kept as spinner tags, and the first flag
 * lets the cascade restore them once. onClick runs checkDataValid, which also stores the trimmed
 * text fields, then sends an edit or an add request built from those indexes and texts.
 */
package oct.mama.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.loopj.android.http.RequestParams;

import java.util.List;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IAddressApi;
import oct.mama.apiResult.AddAddressResult;
import oct.mama.apiResult.EditAddressResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.StaticAddressDataResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.model.AddressProvinceModel;
import oct.mama.utils.ToastUtil;

public class AddDeliverAddress extends BaseMamaActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    /**
     * Intent extra key for the address id; a nonzero value switches the screen into edit mode.
     */
    public final static String PARAM_ADDRESS_ID = "addrId";

    /**
     * Address id read from the intent, or 0 when creating a new address; every edit-mode branch
     * tests it against 0.
     */
    Integer addrId;
    Spinner provincesSpinner;
    private Spinner citySpinner, districtSpinner;
    private EditText editName, editPhone, editAddress;
    /**
     * Province names in server order, null until the static data arrives; onClick refuses to
     * submit while it is null.
     */
    String[] provinces;
    List<AddressProvinceModel> addressList;
    /**
     * Indexes last chosen in each spinner, read by onClick to pick the names sent to the server.
     */
    private int provincesPosition = 0, cityPosition = 0, districtPosition = 0;
    private String[] city;
    private List<String> district;
    private String name, phone, address;
    /**
     * Saved province, city and district names from the intent in edit mode; the province and city
     * names are blanked once their index has been found.
     */
    String targetProvince;
    private String targetCity, targetDistrict;
    /**
     * True while edit mode is still restoring the saved city and district; it is set false after
     * the restore so later user choices are not overridden.
     */
    private boolean first = true;

    private IAddressApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_deliver_address);

        provincesSpinner = (Spinner) findViewById(R.id.provinces);
        citySpinner = (Spinner) findViewById(R.id.city);
        districtSpinner = (Spinner) findViewById(R.id.district);
        editName = (EditText) findViewById(R.id.editname);
        editPhone = (EditText) findViewById(R.id.editphone);
        editAddress = (EditText) findViewById(R.id.editaddress);
        addAddressButton = (Button) findViewById(R.id.addAddressButton);
        setTitle(R.string.addAddress);

        provincesSpinner.setOnItemSelectedListener(this);
        citySpinner.setOnItemSelectedListener(this);
        districtSpinner.setOnItemSelectedListener(this);
        addAddressButton.setOnClickListener(this);

        api = ApiInvoker.getInvoker(IAddressApi.class);
        // The handler reads addrId and targetProvince, which are taken from the intent further
        // down in this method.
        api.getStaticData(this, new RequestParams(),
                new GenericResultResponseHandler<StaticAddressDataResult>(StaticAddressDataResult.class, this) {
                    @Override
                    public void onSuccess(StaticAddressDataResult result) {
                        super.onSuccess(result);
                        addressList = result.getProvinces();
                        provinces = new String[addressList.size()];
                        for (int i = 0; i < addressList.size(); i++) {
                            provinces[i] = addressList.get(i).getName();

                            // Example: with provinces ["A", "B", "C"] and saved province "B", the
                            // tag becomes 1 and setSelection(1) below restores it; blanking
                            // targetProvince stops a later entry with the same name from replacing
                            // the tag.
                            if (addrId != 0 && targetProvince.equals(provinces[i])) {
                                provincesSpinner.setTag(i);
                                targetProvince = "";
                            }
                        }
                        provincesAd = new ArrayAdapter<String>(AddDeliverAddress.this,
                                android.R.layout.simple_spinner_item, provinces);
                        provincesAd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        provincesSpinner.setAdapter(provincesAd);

                        if (addrId != 0 && provincesSpinner.getTag() != null) {
                            provincesSpinner.setSelection((Integer) provincesSpinner.getTag());
                        }
                    }

                    @Override
                    public void onFailure(GenericResult result) {
                        super.onFailure(result);
                        // Without the address data the spinners stay empty, so the screen is
                        // closed.
                        finish();
                    }
                }
        );

        Intent it = getIntent();

        // An absent extra yields 0, so a plain launch creates a new address.
        addrId = it.getIntExtra(PARAM_ADDRESS_ID, 0);

        if (addrId != 0) {
            setTitle(R.string.modifyaddress);

            phone = it.getStringExtra("mobile");
            targetProvince = it.getStringExtra("province");
            targetCity = it.getStringExtra("city");
            targetDistrict = it.getStringExtra("district");
            String description = it.getStringExtra("description");
            name = it.getStringExtra("name");

            editName.setText(name);
            editPhone.setText(phone);
            editAddress.setText(description);

            // Until the lists load, the saved names show as spinner prompts.
            provincesSpinner.setPrompt(targetProvince);
            citySpinner.setPrompt(targetCity);
            districtSpinner.setPrompt(targetDistrict);

        } else {
            setTitle(R.string.addAddress);
        }
    }

    Button addAddressButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addAddressButton:
                // The button is disabled while a request is in flight to block duplicate
                // submissions, and afterCallback turns it back on whatever the outcome. A null
                // city or district array, meaning the province has no cities, is sent as an empty
                // string.
                if (provinces != null && checkDataValid()) {
                    addAddressButton.setEnabled(false);
                    if (addrId != 0) {
                        // Same fields as the add request plus addrId, so the server updates the
                        // existing record.
                        RequestParams requestParams = new RequestParams();
                        requestParams.put("addrId", addrId);
                        requestParams.put("mobile", phone);
                        requestParams.put("province", provinces[provincesPosition]);
                        requestParams.put("city", city == null ? "" : city[cityPosition]);
                        requestParams.put("district", district == null ? "" : district.get(districtPosition));
                        requestParams.put("description", address);
                        requestParams.put("name", name);
                        api.editAddress(this, requestParams, new GenericResultResponseHandler<EditAddressResult>(EditAddressResult.class, this) {
                            @Override
                            public void onSuccess(EditAddressResult result) {
                                super.onSuccess(result);
                                // A code of 0 means success; any other code shows the server's
                                // message and keeps the screen open.
                                if (result.getCode() == 0) {
                                    ToastUtil.getInstance().showToast(R.string.modifyadressle);
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                } else {
                                    ToastUtil.getInstance().showToast(result.getMessage());
                                }
                            }

                            @Override
                            protected void afterCallback() {
                                super.afterCallback();
                                addAddressButton.setEnabled(true);
                            }
                        });
                    } else {
                        RequestParams requestParams = new RequestParams();
                        requestParams.put("mobile", phone);
                        requestParams.put("province", provinces[provincesPosition]);
                        requestParams.put("city", city == null ? "" : city[cityPosition]);
                        requestParams.put("district", district == null ? "" : district.get(districtPosition));
                        requestParams.put("description", address);
                        requestParams.put("name", name);

                        api.addAddress(this, requestParams, new GenericResultResponseHandler<AddAddressResult>(AddAddressResult.class, this) {
                            @Override
                            public void onSuccess(AddAddressResult result) {
                                super.onSuccess(result);
                                if (result.getCode() == 0) {
                                    Intent resultObject = new Intent();
                                    ToastUtil.getInstance().showToast(R.string.addadressle);
                                    // The new address goes back to the caller as JSON in the
                                    // "data" extra.
                                    resultObject.putExtra("data", result.getJsonData());
                                    setResult(Activity.RESULT_OK, resultObject);
                                    finish();
                                } else {
                                    ToastUtil.getInstance().showToast(result.getMessage());
                                }
                            }

                            @Override
                            protected void afterCallback() {
                                super.afterCallback();
                                addAddressButton.setEnabled(true);
                            }
                        });
                    }
                }
                break;
        }
    }

    ArrayAdapter<String> provincesAd;

    /**
     * Checks run in order (receiver name, phone present, phone format, detailed address), and the
     * first failure shows a toast and stops. The trimmed values are also stored in name, phone and
     * address, which onClick reads, so this must run before the request is built.
     */
    public boolean checkDataValid() {
        name = editName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.getInstance().showToast(getString(R.string.receiver) + getString(R.string.isempty));
            return false;
        }

        phone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.getInstance().showToast(getString(R.string.phonenum)
                    + getString(R.string.isempty));
            return false;
        }

        if (!oct.mama.utils.TextUtils.isValidMobile(phone)) {
            ToastUtil.getInstance().showToast(R.string.phoneiserror);
            return false;
        }

        address = editAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtil
                    .getInstance()
                    .showToast(
                            getString(R.string.detailedaddress)
                                    + getString(R.string.isempty));
            return false;
        }
        return true;
    }

    /**
     * A province with no cities hides the city spinner and clears the city array. When editing,
     * the tag records the index of the saved city.
     */
    public void setCity(int position) {
        if (addressList.get(position).getCityList().size() == 0) {
            citySpinner.setVisibility(View.GONE);
            city = null;
        } else {
            citySpinner.setVisibility(View.VISIBLE);
            city = new String[addressList.get(position).getCityList().size()];
            for (int i = 0; i < city.length; i++) {
                city[i] = addressList.get(position).getCityList().get(i).getName();

                // Blanking targetCity stops later cities with the same name from replacing the
                // tag.
                if (addrId != 0 && targetCity.equals(city[i])) {
                    citySpinner.setTag(i);
                    targetCity = "";
                }
            }
            ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, city);
            cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            citySpinner.setAdapter(cityAdapter);
        }
    }

    /**
     * Fills the district spinner from the area list of the given city; when the province has no
     * cities, both the city and district spinners are hidden and district becomes null, which
     * onClick sends as an empty district.
     */
    public void setDistrict(int provincePosition, int cityPosition) {
        if (addressList.get(provincePosition).getCityList().size() == 0) {
            citySpinner.setVisibility(View.GONE);
            districtSpinner.setVisibility(View.GONE);
            district = null;
        } else {
            citySpinner.setVisibility(View.VISIBLE);
            districtSpinner.setVisibility(View.VISIBLE);

            // The city's own area list becomes the adapter's data, so district and the spinner
            // share the same entries.
            district = addressList.get(provincePosition).getCityList().get(cityPosition).getAreaList();
            ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, district);
            districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            districtSpinner.setAdapter(districtAdapter);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Choosing a province rebuilds the city list and loads the districts of its first city,
        // because the city spinner starts at index 0.
        if (parent.getId() == R.id.provinces) {
            setCity(position);
            provincesPosition = position;
            setDistrict(position, 0);

            // On the first restore pass, select the saved city if its index was found; if the
            // saved city is not in this province, restoring ends here.
            if (addrId != 0 && first) {
                if (citySpinner.getTag() != null) {
                    citySpinner.setSelection((Integer) citySpinner.getTag());
                } else {
                    first = false;
                }
            }
        } else if (parent.getId() == R.id.city) {
            // provincesPosition was stored by the province branch, so the districts come from the
            // currently chosen province.
            setDistrict(provincesPosition, position);
            cityPosition = position;

            // Completes the restore: reselects the saved city and picks the saved district by its
            // position in the new list, then clears first so further selections behave normally.
            if (addrId != 0 && first) {
                citySpinner.setSelection((Integer) citySpinner.getTag());
                districtSpinner.setSelection(district.indexOf(targetDistrict));
                first = false;
            }
        } else {
            // The district choice only needs its index; onClick looks up the name.
            districtPosition = position;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
