package oct.mama.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.model.ReportInfoModel;
import oct.mama.model.ReportPointModel;
import oct.mama.utils.CoolNameByLevelUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.TextUtils;
import oct.mama.view.TagView;

/**
 * Shows an optional summary header at position 0, followed by one row per report. The header
 * appears only when at least one counter is non-zero.
 */
public class EvaluateStoryAdapter extends RecyclerView.Adapter {
    List<ReportInfoModel> data = new ArrayList<ReportInfoModel>();
    private static final int TYPE_TOP = 1;
    private static final int TYPE_ITEM = 2;
    private CoolNameByLevelUtils mCoolNameByLevelUtils;
    private int evalCount;
    private int evalHeightCount;
    private int recommendSum;

    public EvaluateStoryAdapter() {
        super();
        mCoolNameByLevelUtils = CoolNameByLevelUtils.getInstance();
    }

    /**
     * The counters decide whether the header exists. A null list becomes an empty list. The passed
     * list is stored as is, so later addAll calls add to that same list.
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
            vh = new EvaluateStoryAdapter$ItemViewHolder(this, layoutInflater.inflate(R.layout.item_evaluate_story, parent, false));
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EvaluateStoryAdapter$ItemViewHolder) {
            bindItemViewHolder((EvaluateStoryAdapter$ItemViewHolder) holder, position);
        } else {
            bindTopInfoHolder((TopInfoHolder) holder);
        }
    }

    @Override
    public int getItemCount() {
        // With no reports the list is empty, even if the counters would show a header. For
        // example, 3 reports plus the header gives 4 items.
        return data.isEmpty() ? 0 : data.size() + getTopItemOffset();
    }

    @Override
    public int getItemViewType(int position) {
        // The offset is at most 1, so only position 0 can be the header.
        return position < getTopItemOffset() ? TYPE_TOP : TYPE_ITEM;
    }

    // The summary header is shown only when at least one of the counters is set
    final int getTopItemOffset() {
        return evalCount != 0 || evalHeightCount != 0 || recommendSum != 0 ? 1 : 0;
    }

    private void bindTopInfoHolder(TopInfoHolder topInfoHolder) {
        TextUtils.getEvaluateStoryText(topInfoHolder.mContent, evalCount, recommendSum, evalHeightCount);
    }

    private void bindItemViewHolder(final EvaluateStoryAdapter$ItemViewHolder itemViewHolder, int position) {

        // Converts the adapter position to a data index. With the header shown, position 1 maps to
        // data.get(0).
        position -= getTopItemOffset();

        final Context context = itemViewHolder.itemView.getContext();
        ReportInfoModel reportInfoModel = data.get(position);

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
            int start = sb.length();
            // The colour span starts after the prefix, so only the group name is tinted.
            sb.append(reportInfoModel.getGroupName()).setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_text_1)), start, sb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            itemViewHolder.group.setText(sb);
        } else {
            itemViewHolder.group.setText("");
        }
        // A rate of 0 means the report has no rating, so the stars are hidden.
        if (reportInfoModel.getRecommendRate() == 0) {
            itemViewHolder.mRatingView.setVisibility(View.GONE);
        } else {
            itemViewHolder.mRatingView.setVisibility(View.VISIBLE);
            itemViewHolder.mRatingView.setRating(reportInfoModel.getRecommendRate());
        }

        // Holders are reused, so the previous row's tags must be removed before this row's tags
        // are added.
        itemViewHolder.horizontalScrollView.removeAllViews();

        if (reportInfoModel.getTags() != null && reportInfoModel.getTags().size() > 0) {
            itemViewHolder.evaluatePointLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < reportInfoModel.getTags().size(); i++) {
                TagView tagView = new TagView(context);
                tagView.setLeftText(((ReportPointModel) reportInfoModel.getTags().get(i)).getClassName() + ": ");
                tagView.setRightText(((ReportPointModel) reportInfoModel.getTags().get(i)).getTagName());
                itemViewHolder.horizontalScrollView.addView(tagView);

            }

        } else {
            itemViewHolder.evaluatePointLayout.setVisibility(View.GONE);
        }
        itemViewHolder.productContext.setText(reportInfoModel.getContent());
        itemViewHolder.itemEvaluateReportAdapter.clearAll();
        itemViewHolder.itemEvaluateReportAdapter.addAll(reportInfoModel.getPictureUuid());

        // A horizontal layout makes the pictures scroll sideways in one strip.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        itemViewHolder.productRecyclerView.setLayoutManager(manager);
        itemViewHolder.productRecyclerView.setAdapter(itemViewHolder.itemEvaluateReportAdapter);
        // Visibility is set in both branches because a reused holder may still show the badge from
        // another row.
        if (reportInfoModel.isIdentGroup()) {
            itemViewHolder.ivAppraiseGroup.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.ivAppraiseGroup.setVisibility(View.GONE);
        }
    }
}
