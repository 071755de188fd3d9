/*
 * Shows one group chat room's messages, using the Tencent IM SDK, in a RecyclerView with reverse
 * layout, so position 0 is drawn at the bottom; above the list sit an evaluation status bar with a
 * timer and an enlarge button. initConversation must run after onViewCreated and
 * onActivityCreated, because it uses views and the broadcast manager set there; it stores the room
 * id and member map, opens the group conversation and loads the first page of history.
 * getOldMessage pages in older messages, anchored on the adapter's last item, and its success path
 * registers msgListener once; that listener appends live messages for this room, then either
 * follows the bottom or shows the new-message indicator. Locally sent messages enter through
 * getNewMessage, and their send results are passed on to the adapter. A local broadcast on
 * EVALUATE_TOOLS_BAR shows or hides the status bar and enlarge button, and onDestroyView removes
 * the listener, receiver, timer and conversation.
 */
package oct.mama.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oct.mama.R;
import oct.mama.adapter.ChatAppraiserListAdapter;
import oct.mama.apiResult.EvaluateDetailsResult;
import oct.mama.collection.MMCollection;
import oct.mama.dataType.EvaluateStatus;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MyApplication;
import oct.mama.model.ChatAppraiserModel;
import oct.mama.model.EvaluateMembersModel;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.utils.ImMessageUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.widget.CheckImageView;
import oct.mama.widget.NotFlashDefaultItemAnimator;

/**
 * 公屏FM
 *
 */

public class LiveChatAppraiserFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Page size for history requests; a page shorter than this marks the end of history.
     */
    private static final int LOAD_MSG_NUM = 10;
    AutoLoadRecyclerView mRVMsgAppraiser;
    ChatAppraiserListAdapter mChatAppraiserListAdapter;
    /**
     * Guards setMessageLister so msgListener is added to TIMManager at most once per view;
     * onDestroyView resets it so a recreated view registers again.
     */
    private boolean isSetMessageListener = false;
    ImageView mImgNewMessage;
    LinearLayoutManager mLayoutManger;
    LiveChatAppraiserListener mLiveChatAppraiserListener;
    String mChatRoomId;
    private LocalBroadcastManager mManager;
    /**
     * Set to false once a history page comes back empty, short, or ending in a message whose id is
     * "0"; passed to onSuccess so the list knows whether to offer loading more.
     */
    boolean mHasMore = true;
    float mDownX;
    float mDownY;
    int mTouchSlop;
    /**
     * Number of new messages that arrived while the user was scrolled away from the bottom; the
     * indicator click uses it to jump to the earliest unread one, and it is reset to 0 whenever
     * the list returns to the bottom.
     */
    int mLastReadPosition = 0;

    // 接收消息列表
    List<ChatAppraiserModel> listNewMessage = new ArrayList<>();
    // 历史消息列表
    List<ChatAppraiserModel> listOldMessage = new ArrayList<>();
    // 发送消息列表
    private List<ChatAppraiserModel> listSendMessage = new ArrayList<>();
    /**
     * Member details keyed by sender id, supplied by initConversation and looked up in
     * addMemberInfo.
     */
    private HashMap<String, EvaluateMembersModel> mUserInfoMap;
    private BroadcastReceiver mGoneStatusEnlarge;

    /**
     * appraiser
     */
    private CheckImageView mIvEnlarge;
    private LinearLayout mLlEvaluateStatus;
    private TextView mTvEvaluateStatus;
    private Chronometer mCtEvaluateTime;
    private boolean isAppraiser;
    /**
     * 发送中的语音数据
     */
    private byte[] voiceFileData;
    /**
     * Filters incoming SDK messages down to this room and turns each usable element into its own
     * list row, so a message with two readable elements yields two rows.
     */
    private TIMMessageListener msgListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {

            // 应用不在前台时不处理新消息
            if(!MyApplication.isAppRunningForeground(getContext())){
                // Returning false lets any other registered listener still receive the messages.
                return false;
            }
            if (list.size() == 0) {
                return false;
            }
            // 将消息上报已读
            if (list.size() > 0) {
                // Only the first message of the batch is reported to setReadMessage, and this
                // happens before the room filter below, so it runs even if the batch belongs to
                // another room.
                mTimConversation.setReadMessage(list.get(0));
            }

            // listNewMessage is reused on every callback; scrollToBottom reads its size, so it
            // must be filled before that call.
            listNewMessage.clear();
            for (TIMMessage i : list) {
                if (mChatRoomId.equals(i.getConversation().getPeer()) && list.size() > 0) {
                    for (int j = 0; j < i.getElementCount(); j++) {
                        if (i.getElement(j) == null) {
                            continue;
                        }
                        // Messages that are invalid or deleted are skipped for every one of their
                        // elements.
                        if (i.status() == TIMMessageStatus.Invalid || i.status() == TIMMessageStatus.HasDeleted) {
                            continue;
                        }
                        if (i.getElement(j).getType() == TIMElemType.Image || i
                                .getElement(j).getType() == TIMElemType.Sound) {
                            // 将所有的新消息存入到新消息的显示中
                            ChatAppraiserModel obj = new ChatAppraiserModel();
                            obj.setMessage(i);
                            obj.setElem(i.getElement(j));
                            obj.setIsSelf(i.isSelf());
                            obj.setTime(i.timestamp());
                            obj.setType(i.getConversation().getType());
                            obj.setSendId(i.getSender());
                            obj.setStatus(i.status());
                            if (i.getElement(j).getType() == TIMElemType.Sound){
                                // Only voice rows are flagged unread; image and text rows keep the
                                // model's default.
                                obj.setUnRead(true);
                            }
                            listNewMessage.add(obj);
                        }else if (i.getElement(j).getType() == TIMElemType.Text){
                            // 将所有的新消息存入到新消息的显示中
                            ChatAppraiserModel obj = new ChatAppraiserModel();
                            obj.setMessage(i);
                            obj.setElem(i.getElement(j));
                            obj.setIsSelf(i.isSelf());
                            obj.setTime(i.timestamp());
                            obj.setType(i.getConversation().getType());
                            obj.setSendId(i.getSender());
                            obj.setStatus(i.status());
                            listNewMessage.add(obj);
                        }
                    }
                }
            }
            if (listNewMessage.size() > 0) {
                // Member info is attached before the rows reach the adapter, so they render with
                // sender details from the first draw.
                addMemberInfo(listNewMessage);
                mChatAppraiserListAdapter.addFootAll(listNewMessage);
                scrollToBottom();
            }
            return false;
        }
    };
    TIMConversation mTimConversation;

    public void setLiveChatAppraiserListener(LiveChatAppraiserListener liveChatAppraiserListener) {
        this.mLiveChatAppraiserListener = liveChatAppraiserListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up in onViewCreated rather than here.
        return inflater.inflate(R.layout.fragment_chat_appraiser_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mIvEnlarge = (CheckImageView) view.findViewById(R.id.iv_enlarge);
        mLlEvaluateStatus = (LinearLayout) view.findViewById(R.id.ll_evaluate_status);
        mTvEvaluateStatus = (TextView) view.findViewById(R.id.tv_evaluate_status);
        mCtEvaluateTime = (Chronometer)view.findViewById(R.id.ct_evaluate_time);
        mImgNewMessage = (ImageView) view.findViewById(R.id.img_new_message);
        mRVMsgAppraiser = (AutoLoadRecyclerView) view.findViewById(R.id.msg_list_appraiser);
        mRVMsgAppraiser.setNestedScrollingEnabled(false);
        // Reverse layout puts item 0 at the bottom, which is why every scroll to the newest
        // message targets position 0.
        mLayoutManger = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        mRVMsgAppraiser.setLayoutManager(mLayoutManger);
        mImgNewMessage.setOnClickListener(this);
        mChatAppraiserListAdapter = new ChatAppraiserListAdapter(getContext());
        mRVMsgAppraiser.setAdapter(mChatAppraiserListAdapter);
        mRVMsgAppraiser.setItemAnimator(new NotFlashDefaultItemAnimator());

        mRVMsgAppraiser.setOnLoadMoreListener(new LoadMoreInterface.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads the next older page when the list asks for more.
                getOldMessage();
            }
        });
        mRVMsgAppraiser.setScrolledListener(new AutoLoadRecyclerView.OnScrolledListener() {
            @Override
            public void scrollStateChanged(RecyclerView recyclerView, int newState) {
                // 停止滑动且接近底部时隐藏新消息提示
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLayoutManger.findFirstVisibleItemPosition() <= 2) {
                    // Reaching one of the three lowest items counts as having read everything new,
                    // so the indicator and the unread count are cleared.
                    mImgNewMessage.setVisibility(View.GONE);
                    mLastReadPosition = 0;
                }
            }

            @Override
            public void scrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        // A gesture counts as a tap only if the finger moves no farther than the system touch slop
        // on either axis between down and up.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mRVMsgAppraiser.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getX();
                        mDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mLiveChatAppraiserListener != null
                                && Math.abs(event.getX() - mDownX) <= mTouchSlop
                                && Math.abs(event.getY() - mDownY) <= mTouchSlop) {
                            // Only taps are forwarded; drags beyond the slop are left to the
                            // list's own scrolling.
                            mLiveChatAppraiserListener.onTouchEvent();
                        }
                        break;
                    default:
                        break;
                }
                // 让消息列表也可以拖动
                return false;
            }
        });
        // The button starts unchecked; each later toggle is logged with MobclickAgent and passed
        // to the listener as the enlarge state.
        mIvEnlarge.setChecked(false);
        mIvEnlarge.setCheckChangeListener(new CheckImageView.onCheckChangeListener() {
            @Override
            public void onCheckChange(CheckImageView radioImageView, boolean isChecked) {
                MobclickAgent.onEvent(getContext(),"CHAT_VIEWER_ENLARGE");
                if (mLiveChatAppraiserListener != null) {
                    mLiveChatAppraiserListener.enlargeSmallEvent(isChecked);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mManager is first set here, so showToolsBar and initConversation must not run before
        // this point.
        mManager = LocalBroadcastManager.getInstance(getContext());

        mGoneStatusEnlarge = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // A broadcast without the extra is treated as a visible tool bar.
                boolean isShowEnlarge = intent.getBooleanExtra("TOOLS_BAR_IS_VISIBLE", true);
                showStatusAndEnlarge(isShowEnlarge);
            }
        };
        mManager.registerReceiver(mGoneStatusEnlarge, new IntentFilter("EVALUATE_TOOLS_BAR"));
    }

    /**
     * Sets up the room and returns the conversation to the caller. Both branches broadcast a
     * visible tool bar, which this fragment's own receiver turns into showing the status bar; they
     * differ only in whether the enlarge button is shown.
     */
    public TIMConversation initConversation(boolean isAppraiser, String chatRoomId, HashMap<String, EvaluateMembersModel> userInfoMap) {
        this.isAppraiser = isAppraiser;

        if(isAppraiser){
            mIvEnlarge.setVisibility(View.GONE);

            showToolsBar();
        }else {
            mIvEnlarge.setVisibility(View.VISIBLE);
            showToolsBar();
        }

        this.mUserInfoMap = userInfoMap;
        this.mChatRoomId = chatRoomId;
        // The room is always opened as a Group conversation, and the adapter receives the same
        // instance so its rows act on this room.
        mTimConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, mChatRoomId);
        mChatAppraiserListAdapter.setTIMConversation(mTimConversation);
        // Loads the first history page; its success path is what registers the live message
        // listener.
        getOldMessage();
        return mTimConversation;
    }

    /** 广播通知显示工具栏 */
    private void showToolsBar() {
        Intent it = new Intent("EVALUATE_TOOLS_BAR");
        it.putExtra("TOOLS_BAR_IS_VISIBLE", true);
        // Every receiver registered for EVALUATE_TOOLS_BAR gets this, including this fragment's
        // own mGoneStatusEnlarge.
        mManager.sendBroadcast(it);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any voice playing in the list is stopped whenever the fragment leaves the screen.
        onStopVoice();
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before the conversation is deleted, so no callback touches views
        // that are going away.
        TIMManager.getInstance().removeMessageListener(msgListener);
        isSetMessageListener = false;
        // Deletes the room's conversation and then its locally stored messages; the outcome of the
        // local delete is ignored.
        TIMManager.getInstance().deleteConversation(TIMConversationType.Group, mChatRoomId);
        if (mTimConversation != null) {
            mTimConversation.deleteLocalMessage(new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onSuccess() {
                }
            });
        }

        mCtEvaluateTime.stop();

        // Pairs with the registration in onActivityCreated.
        mManager.unregisterReceiver(mGoneStatusEnlarge);

        super.onDestroyView();
    }

    /**
     * Callbacks to the host: taps on the message list, and toggles of the enlarge button.
     */
    public interface LiveChatAppraiserListener {
        void onTouchEvent();

        void enlargeSmallEvent(boolean isEnlarge);
    }

    @Override
    public void onClick(View view) {
        // The view is made unclickable while the click is handled and clickable again at the end;
        // the scroll itself is posted and runs later.
        view.setClickable(false);
        switch (view.getId()) {
            case R.id.img_new_message:
                mImgNewMessage.setVisibility(View.GONE);
                mRVMsgAppraiser.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLastReadPosition > 0) {
                            // Example: with mLastReadPosition at 5, the five newest rows sit at
                            // positions 0 to 4, so the pre-decrement scrolls to 4, the earliest of
                            // them.
                            mRVMsgAppraiser.scrollToPosition(--mLastReadPosition);
                            mLastReadPosition = 0;
                        } else {
                            mRVMsgAppraiser.scrollToPosition(0);
                        }
                    }
                });
                break;
        }
        view.setClickable(true);
    }

    /**
     * Called after new rows are added. Near the bottom (first visible position 0 to 2) it follows
     * the new messages; otherwise it leaves the scroll position alone and counts the unread rows
     * instead.
     */
    final void scrollToBottom() {
        if (mLayoutManger.findFirstVisibleItemPosition() <= 2) {
            mImgNewMessage.setVisibility(View.GONE);
            mRVMsgAppraiser.post(new Runnable() {
                @Override
                public void run() {
                    mRVMsgAppraiser.scrollToPosition(0);
                }
            });
            mLastReadPosition = 0;
        } else {
            mImgNewMessage.setVisibility(View.VISIBLE);
            // Example: scrolled up, 3 messages arrive and then 2 more, so the count becomes 5 and
            // the indicator stays visible.
            mLastReadPosition += listNewMessage.size();
        }
    }
    // 添加用户信息
    final void addMemberInfo(List<ChatAppraiserModel> list) {
        for (int i = 0; i < list.size(); i++) {
            // HashMap.get gives null for an unknown sender, so such rows get null member info.
            list.get(i).setMemberInfo(mUserInfoMap.get(list.get(i).getSendId()));
        }
    }

    /**消息监听只注册一次*/
    final void setMessageLister() {
        if (!isSetMessageListener) {
            // Called from both history success paths, including an empty first page, so live
            // messages are received even for a room with no history.
            TIMManager.getInstance().addMessageListener(msgListener);
            isSetMessageListener = true;
        }
    }

    /**
     * Fetches up to LOAD_MSG_NUM messages older than the anchor. It does nothing before
     * initConversation, and without a network it shows a toast and reports failure to the list.
     */
    final void getOldMessage() {
        if (mTimConversation == null) {
            return;
        }
        if (!ImMessageUtils.getNetWorkStatus(getContext())) {
            ToastUtil.getInstance().showToast(R.string.message_connect_fail);
            mRVMsgAppraiser.onFailure();
            return;
        }
        TIMMessage m = null;
        // When the adapter holds more than one item, the message of its last item becomes the
        // anchor; otherwise the anchor stays null and the request starts from the newest messages.
        if (mChatAppraiserListAdapter.getItemCount() > 1) {
            m = mChatAppraiserListAdapter.getItemMessage(mChatAppraiserListAdapter.getItemCount() - 1);
        }
        mTimConversation.getMessage(LOAD_MSG_NUM, m, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int i, String s) {
                // On error the listener is not registered and paging state is unchanged; the list
                // is told the load failed.
                mRVMsgAppraiser.onFailure();
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {

                if (list.size() == 0) {
                    mHasMore = false;
                    mRVMsgAppraiser.onSuccess(false);
                    // 防止历史消息为0时添加监听不到消息
                    setMessageLister();
                    return;
                } else {
                    // 将消息上报已读
                    if (list.size() > 0) {
                        mTimConversation.setReadMessage(list.get(0));
                    }
                }

                // Example: asking for 10 and getting 7 means history is exhausted, so mHasMore
                // becomes false.
                if (list.size() < LOAD_MSG_NUM || list.get(list.size() - 1).getMsgId().equals("0")) {
                    mHasMore = false;
                }
                listOldMessage.clear();
                for (int j = 0; j < list.size(); j++) {
                    final TIMMessage mes = list.get(j);
                    for (int k = 0; k < mes.getElementCount(); k++) {
                        if (mes.getElement(k) == null) {
                            continue;
                        }

                        if (mes.status() == TIMMessageStatus.Invalid || mes.status() == TIMMessageStatus.HasDeleted) {
                            continue;
                        }

                        // Unlike live messages, history rows are never flagged unread, even for
                        // voice.
                        if (mes.getElement(k).getType() == TIMElemType.Image || mes.getElement(k).getType() == TIMElemType.Sound ||
                                mes.getElement(k).getType() == TIMElemType.Text) {
                            // 将所有的新消息存入到新消息的显示中
                            ChatAppraiserModel obj = new ChatAppraiserModel();
                            obj.setMessage(mes);
                            obj.setElem(mes.getElement(k));
                            obj.setIsSelf(mes.isSelf());
                            obj.setTime(mes.timestamp());
                            obj.setType(mes.getConversation().getType());
                            obj.setSendId(mes.getSender());
                            obj.setStatus(mes.status());
                            listOldMessage.add(obj);
                        }
                    }
                }
                addMemberInfo(listOldMessage);
                // Older rows are added with addHeadAll, while live and sent rows use addFootAll.
                mChatAppraiserListAdapter.addHeadAll(listOldMessage);
                // 设置消息监听
                setMessageLister();
                // Reported last, after the rows are in the adapter and the listener is set.
                mRVMsgAppraiser.onSuccess(mHasMore);
            }
        });
    }

    /**
     * Adds a locally sent message as one row built from its first element only, then always jumps
     * to the bottom, whatever the current scroll position.
     */
    public void getNewMessage(TIMMessage message) {
        listSendMessage.clear();
        // 将所有的新消息存入到新消息的显示中
        ChatAppraiserModel obj = new ChatAppraiserModel();
        obj.setMessage(message);
        if (message.getElement(0).getType() == TIMElemType.Sound && (message.status() == TIMMessageStatus.SendFail|| message.status() == TIMMessageStatus.Sending)) {
            // For a voice message that is sending or failed, the bytes from setVoiceFileData are
            // attached to the row, so setVoiceFileData must be called beforehand.
            if(voiceFileData.length > 0){
                obj.setVoiceData(voiceFileData);
            }
        }
        obj.setElem(message.getElement(0));
        obj.setIsSelf(message.isSelf());
        obj.setTime(message.timestamp());
        obj.setType(message.getConversation().getType());
        obj.setSendId(message.getSender());
        obj.setStatus(message.status());
        listSendMessage.add(obj);

        // 设置新消息存放到界面
        mChatAppraiserListAdapter.addFootAll(listSendMessage);
        // 无论如何直接显示消息列表下一条。
        mImgNewMessage.setVisibility(View.GONE);
        mRVMsgAppraiser.post(new Runnable() {
            @Override
            public void run() {
                mRVMsgAppraiser.scrollToPosition(0);
            }
        });
    }

    public void setVoiceFileData(byte[] voiceFileData) {
        // Stores the recorded voice bytes that getNewMessage attaches to the next voice row it
        // adds while sending or failed.
        this.voiceFileData = voiceFileData;
    }

    public void sendMsgFail(TIMMessage message) {
        // The adapter finds the row to mark as failed by message id.
        mChatAppraiserListAdapter.sendMsgFail(message.getMsgId());
    }

    public void sendMsgSuccess(TIMMessage message) {
        // Queues a "post_evaluate" collection event with the current user id before the adapter
        // marks the row as sent.
        MMCollection.getInstance().addToQueue("post_evaluate", "evaluating", MMContext.context().getUserId());
        mChatAppraiserListAdapter.sendMsgSuccess(message);
    }

    public void onStopVoice() {
        // Skipped when the fragment is not attached, such as an onStop call after the fragment has
        // been removed.
        if(isAdded()){
            mChatAppraiserListAdapter.stopVoice(-1);
        }
    }

    /**
     * Shows whether the evaluation is in progress and, while it is, starts the elapsed-time
     * counter.
     */
    public void setTvEvaluateStatus(EvaluateDetailsResult evaluateDetailsResult) {
        if(evaluateDetailsResult.getEvaluateStatus() == EvaluateStatus.EVALING){
            mTvEvaluateStatus.setText(getString(R.string.evaluate_status_ing));
            mCtEvaluateTime.setVisibility(View.VISIBLE);
            /**
             * 服务器时间 - （开播时间）和客户端的时间差 = elapsedMillis
             */
            mCtEvaluateTime.setBase(SystemClock.elapsedRealtime() - (evaluateDetailsResult.getServerTime() -
                    evaluateDetailsResult.getEvaluateInformationModel().getLiveStartTime()) * 1000L);
            mCtEvaluateTime.start();
        }else {
            mTvEvaluateStatus.setText(R.string.evaluate_status_end);
            // For any other status the timer is hidden but not stopped here; onDestroyView stops
            // it.
            mCtEvaluateTime.setVisibility(View.GONE);
        }

        mLlEvaluateStatus.setVisibility(View.VISIBLE);
    }
    public void setAppraiserGuide(boolean isAppraiserGuide) {
        if(!isAdded()){
            return;
        }
    }

    /**
     * 根据工具栏是否可见显示或隐藏状态栏和放大按钮
     */
    public void showStatusAndEnlarge(boolean isShowEnlarge) {
        if(isAdded()){
            if(isShowEnlarge){
                mLlEvaluateStatus.setVisibility(View.VISIBLE);
                if(!isAppraiser){
                    mIvEnlarge.setVisibility(View.VISIBLE);
                }

            }else {
                mLlEvaluateStatus.setVisibility(View.GONE);

                if(!isAppraiser){
                    mIvEnlarge.setVisibility(View.GONE);
                }
            }
        }
    }
}
