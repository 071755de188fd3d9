/*
 * Runs a group search for the keyword passed in the Intent and shows one of two inflated layouts:
 * a no-results view or a result list. onCreate sends the request. The success callback picks
 * searchNoUnion when the result has no group list and searchUnion otherwise, while a non-zero code
 * shows the server message in a toast. Tapping a result opens UnionDetails with that group's id.
 */
package oct.mama.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.text.MessageFormat;
import java.util.List;

import oct.mama.R;
import oct.mama.adapter.SearchUnionListAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IGroupApi;
import oct.mama.apiResult.GroupSearchResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.model.GroupListItemModel;

public class SearchUnion extends BaseMamaActivity {
    private TextView textKeyword;
    private ViewStub nothadUnionStub;
    private ViewStub hadUnionStub;
    private ListView listView;
    private TextView createUnion;
    private String keyword;
    private SearchUnionListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_union);
        Intent intent = getIntent();
        keyword = intent.getStringExtra("keyword");
        // Without a keyword (the group-search entries) the search form opens instead.
        if (keyword == null) {
            startActivity(new Intent(this, SearchUnionResultActivity.class));
            finish();
            return;
        }
        // Line breaks are removed, for example "mums\n" becomes "mums". The request and the
        // displayed heading both use the cleaned keyword.
        keyword = keyword.replace("\n", "");
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        IGroupApi joinUnionInvoker = ApiInvoker.getInvoker(IGroupApi.class);
        joinUnionInvoker.groupSearch(this,params,new GenericResultResponseHandler<GroupSearchResult>(GroupSearchResult.class,this){
            public void onSuccess(GroupSearchResult genericResult){
                super.onSuccess(genericResult);
                if(genericResult.getCode()==0){
                    // Only a null list counts as no match; an empty list goes to searchUnion and
                    // shows an empty list.
                    if(genericResult.getGroups()==null){
                        searchNoUnion();
                    }else{
                        searchUnion(genericResult.getGroups());
                    }
                }else{
                    Toast.makeText(SearchUnion.this,genericResult.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void searchNoUnion(){
        nothadUnionStub = (ViewStub)findViewById(R.id.not_had_union_viewstub);
        // Each stub is inflated once per screen because onCreate sends a single request, and only
        // after inflation can the keyword TextView inside it be found.
        nothadUnionStub.inflate();
        textKeyword = (TextView) findViewById(R.id.text_no_keyword);
        textKeyword.setText(MessageFormat.format(getString(R.string.search_for), keyword));


    }
    public void searchUnion(final List<GroupListItemModel> dataList){
        hadUnionStub = (ViewStub)findViewById(R.id.had_union_viewstub);
        hadUnionStub.inflate();
        listView = (ListView)findViewById(R.id.search_union_had_union_listview);
        adapter=new SearchUnionListAdapter(this);
        listView.setAdapter(adapter);
        if(dataList!=null){
            adapter.addAll(dataList);
        }
        textKeyword = (TextView) findViewById(R.id.text_yes_keyword);
        textKeyword.setText(MessageFormat.format(getString(R.string.search_for),keyword));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent=new Intent(SearchUnion.this,UnionDetails.class);
                // The position indexes dataList directly, which matches the adapter because the
                // adapter was filled from that same list; the id is passed as a String under
                // UnionId.
                intent.putExtra("UnionId", dataList.get(position).getId().toString());
                startActivity(intent);
            }
        });
    }
}
