/*
 * Binds one parenting row of the search results to its views and, on tap, opens that row's
 * category page in CommonWebView. The adapter fills the views found here while binding, and
 * onClick reads the adapter's parenting list, context and activity.
 */
package oct.mama.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.model.SalesCategoryItemModel;
import oct.mama.utils.ConnectUtils;

class ParentingHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    ImageView mImageIcon;
    TextView mTxtTitle;
    TextView mTxtRecommendTag;

    final SearchResultAdapter adapter;
    /**
     * 类型图标 优惠 众测 普通
     */
    ImageView mImageType;
    /**
     * 推荐宝贝 话题 总数
     */
    TextView mTxtRecommendNum;

    /**
     * 浏览次数
     */
    TextView mTxtBrowsedNum;
    public ParentingHolder(SearchResultAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        mImageType = (ImageView) view.findViewById(R.id.image_type);
        mImageIcon = (ImageView) view.findViewById(R.id.image_icon);
        mTxtTitle = (TextView) view.findViewById(R.id.txt_title);
        mTxtRecommendTag = (TextView)view.findViewById(R.id.txt_recommendation_tag);
        mTxtRecommendNum = (TextView)view.findViewById(R.id.txt_recommendation_num);
        mTxtBrowsedNum = (TextView)view.findViewById(R.id.txt_browsed_num);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        v.setClickable(false);
        Intent intent = new Intent(adapter.mContext, CommonWebView.class);
        // Row 0 is always the section title, so adapter position p maps to parenting index p - 1;
        // position 3 reads mParentingList.get(2).
        SalesCategoryItemModel item = adapter.mParentingList.get(getAdapterPosition() - 1);
        // The id goes through String.valueOf because MessageFormat would format a bare number with
        // grouping separators, which would put 1234 into the URL as 1,234.
        intent.putExtra("url", ConnectUtils.getUrlByRelativePath(MessageFormat.format("/index.php?m=Product&c=Index&a=index&cat={0}", String.valueOf(item.getId()))));
        adapter.activity.startActivity(intent);
        v.setClickable(true);
    }
}
