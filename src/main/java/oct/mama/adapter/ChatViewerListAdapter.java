/*
 * Chat list for viewers of a live evaluation, kept newest first, so position 0 holds the latest
 * entry. addFootAll and addFootView insert at the head, and addHeadAll appends older entries at
 * the tail; each notifies only the inserted range. An entry may carry no message, as the default
 * hint does, and binding then hides the sender name. The content shows text elements only.
 */
package oct.mama.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.dataType.EvaluateType;
import oct.mama.model.ChatViewerModel;

/**
 * 直播测评观众聊天列表。列表倒序显示：位置 0 为最新消息，新消息从头部插入，更早的消息加在尾部
 */
public class ChatViewerListAdapter extends RecyclerView.Adapter<ChatViewerListAdapter.MessageHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ChatViewerModel> mListMessage = new ArrayList<>();

    public ChatViewerListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public TIMMessage getItemMessage(int position) {
        return mListMessage.get(position).getMessage();
    }

    /** 更早的消息，加在尾部 */
    public void addHeadAll(List<ChatViewerModel> messages) {
        if (messages != null && !messages.isEmpty()) {
            mListMessage.addAll(messages);
            // The range begins at the old size: 5 older entries added to 20 notify positions 20 to
            // 24.
            notifyItemRangeInserted(mListMessage.size() - messages.size(), messages.size());
        }
    }

    /** 新消息，加在头部；与当前最新一条相同的一批不重复加 */
    public void addFootAll(List<ChatViewerModel> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Compares only the first id of the batch with the current head, and entries without a
        // message skip the check. If the head has id A and the batch starts with A, the whole
        // batch is dropped.
        if (!mListMessage.isEmpty() && mListMessage.get(0).getMessage() != null && messages.get(0).getMessage() != null
                && messages.get(0).getMessage().getMsgId().equals(mListMessage.get(0).getMessage().getMsgId())) {
            return;
        }
        // The batch keeps its own order at the head, so its first element becomes position 0.
        mListMessage.addAll(0, messages);
        notifyItemRangeInserted(0, messages.size());
    }

    public void addFootView(ChatViewerModel model) {
        // Inserts one entry at position 0; null is ignored.
        if (model != null) {
            mListMessage.add(0, model);
            notifyItemInserted(0);
        }
    }

    /** 没有任何消息时显示的一条提示 */
    public void addDefaultMessage(EvaluateType evaluateType) {
        ChatViewerModel model = new ChatViewerModel();
        TIMTextElem elem = new TIMTextElem();
        // OFFLINE gets the offline hint, and any other type gets the general one.
        elem.setText(mContext.getString(evaluateType == EvaluateType.OFFLINE
                ? R.string.ui_chat_viewer_default_offline : R.string.ui_chat_viewer_default));
        model.setElem(elem);
        // Time in seconds.
        model.setTime(System.currentTimeMillis() / 1000);
        addFootView(model);
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(mInflater.inflate(R.layout.ui_item_chat_viewer, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        ChatViewerModel model = mListMessage.get(position);
        if (model.getMessage() == null) {
            holder.name.setVisibility(View.GONE);
        } else {
            holder.name.setVisibility(View.VISIBLE);
            // Own messages show a fixed label; others show the member name, or the sender id when
            // the name is empty.
            holder.name.setText(model.isSelf() ? mContext.getString(R.string.ui_chat_viewer_self)
                    : TextUtils.isEmpty(model.getMemberName()) ? model.getSendId() : model.getMemberName());
        }
        // Non-text elements, including a null one, show the unsupported text.
        if (model.getElem() instanceof TIMTextElem) {
            holder.content.setText(((TIMTextElem) model.getElem()).getText());
        } else {
            holder.content.setText(R.string.ui_chat_viewer_unsupported);
        }
    }

    @Override
    public int getItemCount() {
        return mListMessage.size();
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView content;

        MessageHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.ui_title);
            content = (TextView) itemView.findViewById(R.id.ui_subtitle);
        }
    }
}
