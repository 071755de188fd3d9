/*
 * Holds the single text view of a section title row; SearchResultAdapter.onBindViewHolder chooses
 * whether it shows the parenting or the product title.
 */
package oct.mama.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import oct.mama.R;

class TitleHolder extends RecyclerView.ViewHolder {
    TextView mTxtItemTitle;
    final SearchResultAdapter adapter;
    public TitleHolder(SearchResultAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        mTxtItemTitle = (TextView)view.findViewById(R.id.txt_recommendation_title);
    }
}
