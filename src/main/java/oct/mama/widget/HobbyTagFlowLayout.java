/*
 * Lays out one view per HobbyTagAdapter item and rebuilds every child whenever setAdapter or
 * onChanged runs. Each view gets a click handler that reports the view, its item position and this
 * layout to the listener. The listener field is read when the click happens, so it can be set
 * before or after the adapter.
 */
package oct.mama.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import oct.mama.adapter.HobbyTagAdapter;

/**
 * 显示兴趣标签的流式布局，标签由 HobbyTagAdapter 提供
 */
public class HobbyTagFlowLayout extends FlowLayout {

    private HobbyTagAdapter mAdapter;
    private OnHobbyTagClickListener mListener;

    public interface OnHobbyTagClickListener {
        boolean onHobbyTagClick(View view, int position, FlowLayout parent);
    }

    public HobbyTagFlowLayout(Context context) {
        super(context);
    }

    public HobbyTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HobbyTagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnHobbyTagListener(OnHobbyTagClickListener listener) {
        mListener = listener;
    }

    public void setAdapter(HobbyTagAdapter adapter) {
        mAdapter = adapter;
        onChanged();
    }

    /** 适配器数据变化后重新生成标签 */
    @SuppressWarnings("unchecked")
    public void onChanged() {
        // Old children are removed first, so a rebuild never duplicates tags, and a null adapter
        // leaves the layout empty.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final View tagView = mAdapter.getView(this, i, mAdapter.getItem(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The boolean the listener returns is not used.
                    if (mListener != null) {
                        mListener.onHobbyTagClick(tagView, position, HobbyTagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }
}
