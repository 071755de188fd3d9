/*
 * Shows a discovery result as up to three rows in a RecyclerView: a paging ad carousel, a
 * two-column grid of hot-topic ads and a two-column grid of topic-class ads. Each row appears only
 * when its list in the result is non-empty. setResult stores the result and refreshes the list.
 * getItemCount and getItemViewType work out the rows from the three offset helpers, and
 * onCreateViewHolder inflates the matching holder. onBindViewHolder picks the bind method by
 * holder class. Each holder keeps a reference to this adapter so its nested adapter can reuse
 * mInflater.
 */
package oct.mama.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.apiResult.DiscoveryListResult;
import oct.mama.model.AdvertisementGroupModel;
import oct.mama.model.ViewPagerModel;

public class DiscoveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_VIEW_PAGER = 1;
    private static final int TYPE_HOT_EDIT = 2;
    private static final int TYPE_TOPIC_CLASSIFY = 3;

    private DiscoveryListResult mResult;
    /**
     * Package-visible so the nested grid adapters can inflate their cells with the same inflater.
     */
    LayoutInflater mInflater;

    public DiscoveryAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setResult(DiscoveryListResult result) {
        this.mResult = result;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_VIEW_PAGER){
            return new DiscoveryPagerViewHolder(DiscoveryAdapter.this, mInflater.inflate(R.layout.list_item_advertisement_view_pager, parent, false));
        }else if(viewType == TYPE_HOT_EDIT){
            return new DiscoveryHotEditViewHolder(DiscoveryAdapter.this, mInflater.inflate(R.layout.list_item_discovery_hot_recycler_view, parent, false));
        }else {
            return new DiscoveryTopicClassifyViewHolder(DiscoveryAdapter.this, mInflater.inflate(R.layout.list_item_discovery_topic_classify_recycler_view, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof DiscoveryPagerViewHolder){
            bindPagerViewHolder((DiscoveryPagerViewHolder) holder);
        }else if(holder instanceof DiscoveryHotEditViewHolder){
            bindHotEditViewHolder((DiscoveryHotEditViewHolder) holder);
        }else {
            bindTopicClassifyViewHolder((DiscoveryTopicClassifyViewHolder) holder);
        }
    }

    @Override
    public int getItemCount() {
        // Each non-empty list adds one row, so the count runs from 0 to 3. A null result gives 0,
        // so the offset helpers, which dereference mResult, are not reached before a result is
        // set.
        return mResult == null ? 0 : getEveryWeekAdsOffset() + getHotTagAdsOffset() + getTagClassAdsOffset();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows keep a fixed order and empty ones are skipped. If the weekly list is empty but both
        // others are not, position 0 gives 0 < 0 false and 0 < 1 true, so it is hot edit, and
        // position 1 falls through to topic classify.
        return position < getEveryWeekAdsOffset() ? TYPE_VIEW_PAGER :
                position < getEveryWeekAdsOffset() + getHotTagAdsOffset() ? TYPE_HOT_EDIT : TYPE_TOPIC_CLASSIFY;
    }

    private int getEveryWeekAdsOffset(){
        return isEmptyList(mResult.getEveryWeekAds()) ? 0 : 1;
    }

    private int getHotTagAdsOffset(){
        return isEmptyList(mResult.getHotTagWeekAds()) ? 0 : 1;
    }

    private int getTagClassAdsOffset(){
        return isEmptyList(mResult.getTagClassAds()) ? 0 : 1;
    }

    private boolean isEmptyList(List list){
        return list == null || list.isEmpty();
    }

    private void bindPagerViewHolder(DiscoveryPagerViewHolder holder){
        ArrayList<ViewPagerModel> viewPagerModels = new ArrayList<>();
        for (AdvertisementGroupModel advertisementGroupModel : mResult.getEveryWeekAds()){
            ViewPagerModel viewPagerModel = new ViewPagerModel();
            viewPagerModel.setPictureUuid(advertisementGroupModel.getPictureUuid());
            viewPagerModel.setTargetUrl(advertisementGroupModel.getLink());
            viewPagerModels.add(viewPagerModel);
        }
        holder.mViewPager.setAdapterDataSize(viewPagerModels.size());
        holder.mAdapter.setData(viewPagerModels);
        // start far into the endless pager, on a page that shows the first item
        int page = 10000 - (10000 % viewPagerModels.size());
        holder.mViewPager.setCurrentItem(page, false);
    }

    private void bindHotEditViewHolder(DiscoveryHotEditViewHolder holder){
        // Clearing first makes a recycled holder show the current list instead of adding to its
        // previous contents.
        holder.mAdapter.clear();
        holder.mAdapter.addAll(mResult.getHotTagWeekAds());
    }

    private void bindTopicClassifyViewHolder(DiscoveryTopicClassifyViewHolder holder){
        holder.mAdapter.clear();
        holder.mAdapter.addAll(mResult.getTagClassAds());
    }
}
