/*
 * A RecyclerView adapter that lists evaluation reports, with an optional summary header row above
 * them. setData replaces the three counters and the list, addAll appends reports, and both redraw
 * everything. getTopItemOffset decides whether the header exists, and the item count, the view
 * types, row binding and click handling all shift adapter positions by that offset to index the
 * data. Each report row shows the avatar, level, name, time, group, rating, tag chips, text, a
 * horizontal picture strip and an optional badge. Tapping the badge opens a help page, and tapping
 * the row opens the report details.
 */
package oct.mama.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.UnionDynamicDetails;
import oct.mama.dataType.PictureSize;
import oct.mama.model.ReportInfoModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.CoolNameByLevelUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.TextUtils;
import oct.mama.view.MyRatingView;
import oct.mama.view.TagView;

public class EvaluateStoryAdapter extends RecyclerView.Adapter {
    /**
     * Package-private because ItemViewHolder.onClick reads it directly. It starts empty, and
     * setData never leaves it null.
     */
    List<ReportInfoModel> data = new ArrayList<ReportInfoModel>();
    /**
     * These view types link getItemViewType to onCreateViewHolder; any type other than TYPE_TOP
     * inflates a report row.
     */
    private static final int TYPE_TOP = 1;
    private static final int TYPE_ITEM = 2;
    private CoolNameByLevelUtils mCoolNameByLevelUtils;
    /**
     * These three counters feed the header text, and any one of them being non-zero makes the
     * header appear.
     */
    private int evalCount;
    private int evalHeightCount;
    private int recommendSum;

    public EvaluateStoryAdapter() {
        super();
        mCoolNameByLevelUtils = CoolNameByLevelUtils.getInstance();
    }

    /**
     * The given list reference is stored as it is, so a later addAll appends into the caller's
     * list. A null list becomes an empty one, so that getItemCount and addAll can rely on a
     * non-null list.
     */
    public void setData(int evalCount, int evalHeightCount, int recommendSum, List<ReportInfoModel> data) {
        this.evalCount = evalCount;
        this.evalHeightCount = evalHeightCount;
        this.recommendSum = recommendSum;
        this.data = data;
        if (this.data == null) {
            this.data = new ArrayList<ReportInfoModel>();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to whatever list setData last stored and then redraws every row rather than just the
     * new ones.
     */
    public void addAll(List<ReportInfoModel> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_TOP) {
            vh = new TopInfoHolder(this, layoutInflater.inflate(R.layout.item_evaluate_story_top, parent, false));
        } else {
            vh = new ItemViewHolder(this, layoutInflater.inflate(R.layout.item_evaluate_story, parent, false));
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bindItemViewHolder((ItemViewHolder) holder, position);
        } else {
            bindTopInfoHolder((TopInfoHolder) holder);
        }
    }

    @Override
    public int getItemCount() {
        // With no reports there are no rows at all, not even the header. For example, 3 reports
        // with evalCount 5 give 4 rows, while 3 reports with all counters at 0 give 3.
        return data.isEmpty() ? 0 : data.size() + getTopItemOffset();
    }

    @Override
    public int getItemViewType(int position) {
        // With the offset at 1, only position 0 is the header; with the offset at 0, every
        // position is a report.
        return position < getTopItemOffset() ? TYPE_TOP : TYPE_ITEM;
    }

    // The summary header is shown only when at least one of the counters is set
    final int getTopItemOffset() {
        return evalCount != 0 || evalHeightCount != 0 || recommendSum != 0 ? 1 : 0;
    }

    private void bindTopInfoHolder(TopInfoHolder topInfoHolder) {
        // TextUtils writes the header into mContent. It takes recommendSum before evalHeightCount,
        // which is a different order from the fields here.
        TextUtils.getEvaluateStoryText(topInfoHolder.mContent, evalCount, recommendSum, evalHeightCount);
    }

    private void bindItemViewHolder(final ItemViewHolder itemViewHolder, int position) {

        // Turns the adapter position into a list index. With a header, position 1 becomes index 0.
        position -= getTopItemOffset();

        final Context context = itemViewHolder.itemView.getContext();
        ReportInfoModel reportInfoModel = data.get(position);

        // A new picture adapter is made on every bind and replaces the one a recycled holder was
        // already carrying.
        itemViewHolder.itemEvaluateReportAdapter = new ItemEvaluateReportAdapter(context);
        itemViewHolder.avaImg.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(reportInfoModel.getAvatarUrl(), PictureSize.MINI)));
        // 设置等级
        mCoolNameByLevelUtils.setLevelImage(itemViewHolder.level, reportInfoModel.getUserLevel(), false);
        itemViewHolder.nameText.setText(mCoolNameByLevelUtils.getUserName(reportInfoModel.getName(), reportInfoModel.getUserLevel()));
        itemViewHolder.time.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", reportInfoModel.getPublishTime()));

        // 设置所属部落
        if (reportInfoModel.getGroupName() != null) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(context.getString(R.string.belongs_to));
            // start marks where the group name begins, so the colour span covers only the name and
            // not the "belongs to" prefix.
            int start = sb.length();
            sb.append(reportInfoModel.getGroupName()).setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_text_1)), start, sb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            itemViewHolder.group.setText(sb);
        } else {
            itemViewHolder.group.setText("");
        }
        // A recommend rate of 0 hides the rating view entirely instead of showing an empty rating.
        if (reportInfoModel.getRecommendRate() == 0) {
            itemViewHolder.mRatingView.setVisibility(View.GONE);
        } else {
            itemViewHolder.mRatingView.setVisibility(View.VISIBLE);
            itemViewHolder.mRatingView.setRating(reportInfoModel.getRecommendRate());
        }

        // Removes the tag chips left by the row's previous report before adding this report's
        // tags.
        itemViewHolder.tagsLayout.removeAllViews();

        if (reportInfoModel.getTags() != null && reportInfoModel.getTags().size() > 0) {
            itemViewHolder.evaluatePointLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < reportInfoModel.getTags().size(); i++) {
                TagView tagView = new TagView(context);
                // Each tag shows as its class name followed by ": " on the left and its tag name
                // on the right.
                tagView.setLeftText(reportInfoModel.getTags().get(i).getClassName() + ": ");
                tagView.setRightText(reportInfoModel.getTags().get(i).getTagName());
                itemViewHolder.tagsLayout.addView(tagView);

            }

        } else {
            itemViewHolder.evaluatePointLayout.setVisibility(View.GONE);
        }
        itemViewHolder.productContext.setText(reportInfoModel.getContent());
        itemViewHolder.itemEvaluateReportAdapter.clearAll();
        itemViewHolder.itemEvaluateReportAdapter.addAll(reportInfoModel.getPictureUuid());

        // A horizontal layout manager is created on each bind so that the pictures scroll sideways
        // inside the row.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        itemViewHolder.productRecyclerView.setLayoutManager(manager);
        itemViewHolder.productRecyclerView.setAdapter(itemViewHolder.itemEvaluateReportAdapter);
        // The badge is shown only for ident-group reports; its tap is handled in onClick.
        if (reportInfoModel.isIdentGroup()) {
            itemViewHolder.ivAppraiseGroup.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.ivAppraiseGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the views of one report row. Tapping the badge opens a help page; tapping anywhere else on
     * the row opens the report's details. Inside EvaluateStoryAdapter this name hides the top-level
     * adapter/ItemViewHolder, which this adapter does not use.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView avaImg;
        TextView nameText, time, group;
        ImageView level, ivAppraiseGroup;
        HorizontalScrollView evaluatePointLayout;
        TextView productContext;
        LinearLayout tagsLayout;
        ItemEvaluateReportAdapter itemEvaluateReportAdapter;
        RecyclerView productRecyclerView;
        MyRatingView mRatingView;
        /**
         * onClick uses this reference to read the adapter's data and header offset.
         */
        final EvaluateStoryAdapter adapter;

        public ItemViewHolder(EvaluateStoryAdapter adapter,
                              final View itemView) {
            super(itemView);
            this.adapter = adapter;
            avaImg = (SimpleDraweeView) itemView.findViewById(R.id.avaImg);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
            level = (ImageView) itemView.findViewById(R.id.level);
            ivAppraiseGroup = (ImageView) itemView.findViewById(R.id.ivAppraiseGroup);

            time = (TextView) itemView.findViewById(R.id.time);
            group = (TextView) itemView.findViewById(R.id.group);
            mRatingView = (MyRatingView) itemView.findViewById(R.id.my_rating_view);
            // The tags are added to this LinearLayout. evaluatePointLayout is the scroll view
            // wrapping it, and it is hidden when there are no tags.
            tagsLayout = (LinearLayout) itemView.findViewById(R.id.tags);
            productContext = (TextView) itemView.findViewById(R.id.productContext);
            productRecyclerView = (RecyclerView) itemView.findViewById(R.id.productRecyclerView);
            evaluatePointLayout = (HorizontalScrollView) itemView.findViewById(R.id.evaluatePointLayout);

            // The badge and the whole row share one listener, and onClick tells them apart by view
            // id.
            ivAppraiseGroup.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // A badge tap opens CommonWebView on a fixed help path, which ConnectUtils turns into
            // a full URL.
            if (v.getId() == R.id.ivAppraiseGroup) {
                Intent i = new Intent(context, CommonWebView.class);
                i.putExtra("url", ConnectUtils.getUrlByRelativePath("/index.php?id=84&c=help&a=detail&m=foundation"));
                context.startActivity(i);
            } else {
                // An analytics event is sent through MobclickAgent before the details screen
                // opens.
                MobclickAgent.onEvent(context, "EVALUATE_DETAILS_FINISH_REPORT");
                Intent i = new Intent(context, UnionDynamicDetails.class);
                // The header offset is subtracted here just as in binding. With a header, a tap at
                // position 2 opens the report at index 1.
                i.putExtra("entity_id", adapter.data.get(getAdapterPosition() - adapter.getTopItemOffset()).getId());
                i.putExtra("entity_type", "articles");
                context.startActivity(i);
            }
        }

    }

    /**
     * Holds the single header TextView, which bindTopInfoHolder fills from the adapter's counters.
     */
    static class TopInfoHolder extends RecyclerView.ViewHolder {
        TextView mContent;
        final EvaluateStoryAdapter adapter;
        public TopInfoHolder(EvaluateStoryAdapter adapter,View itemView) {
            super(itemView);
            this.adapter =adapter;
            mContent = (TextView) itemView.findViewById(R.id.mContent);
        }
    }
}
