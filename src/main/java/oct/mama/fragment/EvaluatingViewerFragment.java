/*
 * Hosts the viewer side of an evaluation chat room. A child LiveChatViewerFragment shows the
 * messages, while this fragment owns the input box and sends text through a Tencent IM
 * conversation. onCreate pulls the evaluate type out of the "evaluate_result" JSON argument, and
 * onViewCreated passes it to the child and wires Enter on the input to sendText.
 * initViewerConversation later gets the conversation from the child and hides the tools before the
 * live starts. sendText checks the text and allows one send at a time; on success it clears the
 * box and hands the sent message back to the child for display.
 */
package oct.mama.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMConversation;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.apiResult.EvaluateDetailsResult;
import oct.mama.connect.JsonParserFactory;
import oct.mama.dataType.EvaluateType;
import oct.mama.dataType.PictureSize;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ImMessageUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.ToastUtil;

public class EvaluatingViewerFragment extends BaseFragment {

    private TIMConversation mViewerTimConversation;
    LiveChatViewerFragment liveChatViewerFragment;
    EditText mEtMsg;
    private View mLlViewerTools;
    private EvaluateType mEvaluateType;

    /**
     * Longest comment a viewer may send, counted in chars as String.length counts them.
     */
    public static final int MAX_VIEWER_COMMENT_COUNT = 70;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mEvaluateType stays null, and that null is what gets passed to the
        // child.
        if (getArguments() != null) {
            String resultJson = getArguments().getString("evaluate_result");
            EvaluateDetailsResult result = JsonParserFactory.getGson().fromJson(resultJson, EvaluateDetailsResult.class);
            mEvaluateType = result.getEvaluateInformationModel().getEvaluateType();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_evaluate_chat_room, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child is declared in the layout, so it can be found only after inflation.
        liveChatViewerFragment = (LiveChatViewerFragment) getChildFragmentManager().findFragmentById(R.id.fragment_live_chat_viewer);
        liveChatViewerFragment.setEvaluateType(mEvaluateType);
        ImageView avatarView = (ImageView) view.findViewById(R.id.ivFrag1);
        mLlViewerTools = view.findViewById(R.id.llTools);
        mEtMsg = (EditText) view.findViewById(R.id.etMsg);
        MMContext context = MMContext.context();

        mEtMsg.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key release and consumes it; the key press and other keys
                // return false and reach the EditText as usual.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {

                    mSendMsg = mEtMsg.getText().toString();
                    sendText(mSendMsg);
                    return true;
                }
                return false;
            }
        });
        ImageLoader.getInstance().displayImage(PictureUtils.getPictureAccessUrl(context.getAvatarUrl(), PictureSize.MINI),
                avatarView, PictureUtils.getAvatarUserDisplayOption());
    }

    final void sendText(String content) {
        // Checks run in the order length, emptiness, network. A 71-character text shows the limit
        // toast with 70 and sends nothing, while an empty text passes the length check and is
        // stopped by the emptiness check.
        if (content.length() > MAX_VIEWER_COMMENT_COUNT) {
            ToastUtil.getInstance().showToast(
                    MessageFormat.format(
                            getString(R.string.max_comment_length), MAX_VIEWER_COMMENT_COUNT));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.getInstance().showToast(R.string.message_can_not_empty);
            return;
        }
        if (!ImMessageUtils.getNetWorkStatus(getContext())) {
            ToastUtil.getInstance().showToast(R.string.network_error);
            return;
        }

        TIMMessage msg = new TIMMessage();
        TIMTextElem e = new TIMTextElem();
        e.setText(content);
        // Sends only when the element was added, which the IM SDK reports by returning 0.
        if (msg.addElement(e) == 0) {
            // While a send is pending, further Enter presses are dropped without a message; both
            // callbacks clear the flag.
            if (!isSending) {
                isSending = true;
                // Needs initViewerConversation to have set the conversation first.
                mViewerTimConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int i, String s) {
                        ToastUtil.getInstance().showToast(R.string.send_message_fail);
                        isSending = false;
                    }

                    @Override
                    public void onSuccess(TIMMessage message) {
                        // Only a successful send clears the input, so text that failed to send
                        // stays in the box.
                        mEtMsg.setText("");
                        isSending = false;
                        liveChatViewerFragment.sendSuccess(message);
                    }
                });
            }
        }
    }

    boolean isSending = false;
    String mSendMsg;

    public void initViewerConversation(boolean isBeforeLive, String mediaId) {
        // Does nothing unless the fragment is added to an activity.
        if (isAdded()) {
            // Fetched again and null-checked here rather than relying on the field set in
            // onViewCreated.
            liveChatViewerFragment = (LiveChatViewerFragment) getChildFragmentManager().findFragmentById(R.id.fragment_live_chat_viewer);
            if (liveChatViewerFragment != null) {
                liveChatViewerFragment.setEvaluateType(mEvaluateType);
                mViewerTimConversation = liveChatViewerFragment.initConversation(mediaId);
            }
            // Viewers get no input tools before the live starts; this class does not show the row
            // again.
            if (isBeforeLive) {
                mLlViewerTools.setVisibility(View.GONE);
            }
        }
    }
}
