/*
 * Lists the goods of a multi-goods evaluation, titling each row by its 1-based place in the list.
 * Each row has one action button whose label and target depend on whether that goods item's report
 * was submitted. The holder reuses the shared picture-text row with its image and subtitle hidden,
 * and only the action button takes clicks. On a click the model is read again by adapter position,
 * so the button acts on the same isSubmit flag that chose its label during bind.
 */
package oct.mama.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import oct.mama.R;
import oct.mama.activity.EvaluateReportEditorActivity;
import oct.mama.activity.UnionDynamicDetails;
import oct.mama.dataType.EntityType;
import oct.mama.model.MultiGoodsItemModel;

/**
 * 多商品测评的商品列表：已交报告的查看报告，未交的去写报告
 */
public class MyEvaluateMultipleGoodsAdapter extends ArrayRecyclerAdapter<MultiGoodsItemModel, MyEvaluateMultipleGoodsAdapter.GoodsHolder> {

    private LayoutInflater mInflater;

    public MyEvaluateMultipleGoodsAdapter(Context context) {
        super(false);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Gives callers the base adapter's item list through getAll.
     */
    public List<MultiGoodsItemModel> getModels() {
        return getAll();
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsHolder(this, mInflater.inflate(R.layout.ui_item_picture_text, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, int position) {
        MultiGoodsItemModel model = getItem(position);
        // The number is the list position plus one, not an id from the model: the first row gets 1
        // formatted into ui_goods_index, the third gets 3.
        holder.title.setText(holder.itemView.getContext().getString(R.string.ui_goods_index, position + 1));
        holder.action.setText(model.isSubmit() ? R.string.look_report : R.string.submit_report);
    }

    static class GoodsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final MyEvaluateMultipleGoodsAdapter adapter;
        TextView title;
        TextView action;

        GoodsHolder(MyEvaluateMultipleGoodsAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            // The image and subtitle are hidden once, at creation, because no row of this adapter
            // uses them and its holders only ever come from this adapter.
            itemView.findViewById(R.id.ui_image).setVisibility(View.GONE);
            itemView.findViewById(R.id.ui_subtitle).setVisibility(View.GONE);
            title = (TextView) itemView.findViewById(R.id.ui_title);
            action = (TextView) itemView.findViewById(R.id.ui_action);
            action.setVisibility(View.VISIBLE);
            action.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            Context context = v.getContext();
            MultiGoodsItemModel model = adapter.getItem(getAdapterPosition());
            // The same flag picks the button label in onBindViewHolder, so the label and what the
            // click opens stay in step.
            if (model.isSubmit()) {
                // 已提交：打开报告（文章）详情
                Intent intent = new Intent(context, UnionDynamicDetails.class);
                intent.putExtra("entity_id", model.getArticleId());
                intent.putExtra("entity_type", EntityType.ARTICLES.toString());
                context.startActivity(intent);
            } else {
                // Not yet submitted: opens the report editor with the evaluate request id and this
                // goods item's id, passing null as the last argument.
                context.startActivity(EvaluateReportEditorActivity.getIntent(context,
                        model.getEvaluateRequestId(), model.getId(), null));
            }
        }
    }
}
