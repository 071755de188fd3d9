package oct.mama.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import oct.mama.R;

/**
 * Holds the header text view, which is filled from the adapter's three counters.
 */
class TopInfoHolder extends RecyclerView.ViewHolder {
    TextView mContent;
    final EvaluateStoryAdapter adapter;
    public TopInfoHolder(EvaluateStoryAdapter adapter,View itemView) {
        super(itemView);
        this.adapter =adapter;
        mContent = (TextView) itemView.findViewById(R.id.mContent);
    }
}
