/*
 * Offers three ways to find a group. A keyword search hands off to SearchUnion. A recommended list
 * loads once in onCreate. A list of groups near the device loads only after onResume finds a last
 * known location. Until a location is found the settings prompt stays visible, and each resume
 * tries again. Nearby groups are paged: gpsPage records the last page that loaded, and the "more"
 * view asks for the next one. A tap on an item in either list opens UnionDetails.
 */
package oct.mama.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.adapter.GPSRecommendationAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IGroupApi;
import oct.mama.apiResult.GpsRecommendationResult;
import oct.mama.apiResult.RecommendationResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.utils.ToastUtil;
import oct.mama.widget.WrapContentListView;

/**
 * Finding a group: a keyword search (results in SearchUnion, Group/groupSearch), recommended
 * groups (Group/recommendation) and groups near the last known location (Group/gpsRecommendation,
 * paged); without a location the location-settings prompt is shown.
 */
public class SearchUnionResultActivity extends BaseMamaActivity implements View.OnClickListener {

    private EditText keywordText;
    private GPSRecommendationAdapter recommendAdapter;
    private GPSRecommendationAdapter gpsAdapter;
    private View gpsSetting, gpsMore, gpsEmpty;
    private IGroupApi api;
    private Location location;
    /**
     * Last GPS page loaded without error. It only moves on a code-0 reply, so a failed "more"
     * request retries the same page.
     */
    private int gpsPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_union_result);
        setTitle(R.string.screens2_search_union_title);
        api = ApiInvoker.getInvoker(IGroupApi.class);
        keywordText = (EditText) findViewById(R.id.search_union_keyword);
        // The keyboard's search key runs the same search as the button; other actions return false
        // and keep their default handling.
        keywordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        // The search button and gps_more share onClick; any view other than gps_more is treated as
        // search.
        findViewById(R.id.join_union_search_union_button).setOnClickListener(this);

        WrapContentListView recommendList = (WrapContentListView) findViewById(R.id.search_union_recommend_list);
        recommendAdapter = new GPSRecommendationAdapter(this);
        recommendList.setAdapter(recommendAdapter);
        recommendList.setOnItemClickListener(new GroupClickListener(recommendAdapter));
        WrapContentListView gpsList = (WrapContentListView) findViewById(R.id.gps_listview);
        gpsAdapter = new GPSRecommendationAdapter(this);
        gpsList.setAdapter(gpsAdapter);
        gpsList.setOnItemClickListener(new GroupClickListener(gpsAdapter));
        gpsSetting = findViewById(R.id.gps_setting);
        gpsMore = findViewById(R.id.gps_more_view);
        gpsEmpty = findViewById(R.id.gps_empty_view);
        gpsMore.setOnClickListener(this);
        gpsMore.setVisibility(View.GONE);
        gpsEmpty.setVisibility(View.GONE);

        // Recommendations do not depend on location, so they load once here, not on each resume.
        loadRecommendation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on return from the location settings.
        if (location == null) {
            location = getLastLocation();
            gpsSetting.setVisibility(location == null ? View.VISIBLE : View.GONE);
            if (location != null) {
                loadGps(1);
            }
        }
    }

    /**
     * Walks the enabled providers in the order the manager lists them and returns the first
     * non-null last known fix. It returns null when there is no manager, no provider has a fix, or
     * location permission is missing.
     */
    private Location getLastLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    return last;
                }
            }
        } catch (SecurityException e) {
            // No location permission: treated as no location.
        }
        return null;
    }

    private void search() {
        String keyword = keywordText.getText().toString().trim();
        // Trimmed first, so a keyword of only spaces counts as empty.
        if (keyword.length() == 0) {
            ToastUtil.getInstance().showToast(R.string.screens2_search_union_empty_keyword);
            return;
        }
        Intent intent = new Intent(this, SearchUnion.class);
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }

    private void loadRecommendation() {
        api.recommendation(this, new RequestParams(), new GenericResultResponseHandler<RecommendationResult>(
                RecommendationResult.class, this, false) {
            @Override
            public void onSuccess(RecommendationResult result) {
                super.onSuccess(result);
                // A failed reply or a null group list leaves the list already shown unchanged.
                if (result.getCode() == 0 && result.getRecommendationGroups() != null) {
                    recommendAdapter.clear();
                    recommendAdapter.addAll(result.getRecommendationGroups());
                }
            }
        });
    }

    private void loadGps(final int page) {
        RequestParams params = new RequestParams();
        // Coordinates are sent as decimal strings.
        params.put("latitude", String.valueOf(location.getLatitude()));
        params.put("longitude", String.valueOf(location.getLongitude()));
        params.put("page", page);
        api.gpsRecommendation(this, params, new GenericResultResponseHandler<GpsRecommendationResult>(
                GpsRecommendationResult.class, this, false) {
            @Override
            public void onSuccess(GpsRecommendationResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    gpsPage = page;
                    // Page 1 replaces the list and later pages append. For example, with gpsPage 1
                    // a tap on "more" calls loadGps(2); its success sets gpsPage to 2 and adds the
                    // new groups below.
                    if (page == 1) {
                        gpsAdapter.clear();
                    }
                    if (result.getGpsRecommendationGroupModel() != null) {
                        gpsAdapter.addAll(result.getGpsRecommendationGroupModel());
                    }
                    // The "more" view is shown only while the server reports a next page.
                    gpsMore.setVisibility(result.getNextPage() ? View.VISIBLE : View.GONE);
                    // Checked after merging, so the empty view appears only when no nearby groups
                    // were loaded at all.
                    gpsEmpty.setVisibility(gpsAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gps_more_view) {
            loadGps(gpsPage + 1);
        } else {
            search();
        }
    }

    /**
     * Bound to one adapter, so each list resolves a clicked position against its own data. The
     * group id is passed to UnionDetails as a string.
     */
    private class GroupClickListener implements AdapterView.OnItemClickListener {
        private final GPSRecommendationAdapter adapter;

        GroupClickListener(GPSRecommendationAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(SearchUnionResultActivity.this, UnionDetails.class);
            intent.putExtra(UnionDetails.GROUP_ID, String.valueOf(adapter.getItem(position).getGroupId()));
            startActivity(intent);
        }
    }
}
