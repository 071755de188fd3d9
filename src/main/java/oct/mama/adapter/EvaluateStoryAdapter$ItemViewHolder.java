package oct.mama.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.UnionDynamicDetails;
import oct.mama.utils.ConnectUtils;
import oct.mama.view.MyRatingView;

/**
 * Holds the views of one report row. Tapping the badge opens a help page; tapping anywhere else on
 * the row opens the report's details.
 */
class EvaluateStoryAdapter$ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    SimpleDraweeView avaImg;
    TextView nameText, time, group;
    ImageView level, ivAppraiseGroup;
    HorizontalScrollView evaluatePointLayout;
    TextView productContext;
    LinearLayout horizontalScrollView;
    ItemEvaluateReportAdapter itemEvaluateReportAdapter;
    RecyclerView productRecyclerView;
    MyRatingView mRatingView;
    final EvaluateStoryAdapter adapter;

    public EvaluateStoryAdapter$ItemViewHolder(EvaluateStoryAdapter adapter,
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
        // This field is the LinearLayout that holds the tags. evaluatePointLayout is the scroll
        // view wrapping it, and it is hidden when there are no tags.
        horizontalScrollView = (LinearLayout) itemView.findViewById(R.id.tags);
        productContext = (TextView) itemView.findViewById(R.id.productContext);
        productRecyclerView = (RecyclerView) itemView.findViewById(R.id.productRecyclerView);
        evaluatePointLayout = (HorizontalScrollView) itemView.findViewById(R.id.evaluatePointLayout);

        // The badge has its own listener, so a tap on it opens the help page instead of the
        // report.
        ivAppraiseGroup.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (v.getId() == R.id.ivAppraiseGroup) {
            Intent i = new Intent(context, CommonWebView.class);
            i.putExtra("url", ConnectUtils.getUrlByRelativePath("/index.php?id=84&c=help&a=detail&m=foundation"));
            context.startActivity(i);
        } else {
            MobclickAgent.onEvent(context, "EVALUATE_DETAILS_FINISH_REPORT");
            Intent i = new Intent(context, UnionDynamicDetails.class);
            // Subtracts the header offset so that the adapter position matches the index in data.
            i.putExtra("entity_id", adapter.data.get(getAdapterPosition() - adapter.getTopItemOffset()).getId());
            i.putExtra("entity_type", "articles");
            context.startActivity(i);
        }
    }

}
