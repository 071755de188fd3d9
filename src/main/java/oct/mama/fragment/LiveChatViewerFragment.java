/*
 * Shows a group chat's text messages as a scrolling list, loading older history page by page and
 * adding live messages as they arrive. A host calls initConversation to bind the group, which
 * triggers the first history page. Each page becomes row models, and sender names missing from a
 * shared id-to-name cache are fetched from the account API before the rows reach the adapter. The
 * live message listener is registered once, after the first page has been handled, and removed
 * when the view is destroyed. Messages the user sends come in through sendSuccess and are always
 * scrolled into view.
 */
package oct.mama.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oct.mama.R;
import oct.mama.adapter.ChatViewerListAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IAccountApi;
import oct.mama.apiResult.FetchUserInfoResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.collection.MMCollection;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.EvaluateType;
import oct.mama.globalVar.MyApplication;
import oct.mama.globalVar.MMContext;
import oct.mama.model.ChatViewerModel;
import oct.mama.model.EvaluateMembersModel;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.utils.ImMessageUtils;
import oct.mama.utils.ToastUtil;

public class LiveChatViewerFragment extends Fragment {
    /**
     * Page size for history requests; a page returning fewer than this many messages ends paging.
     */
    private static final int LOAD_MSG_NUM = 10;

    private IAccountApi mAccountApi;
    private LinearLayoutManager mLayoutManager;
    /**
     * Guards setMessageLister so the listener is added only once, however many pages or lookups
     * finish.
     */
    private boolean isSetMessageListener = false;
    AutoLoadRecyclerView mRvMsgViewer;
    ChatViewerListAdapter mChatViewerListAdapter;
    TIMConversation mTimConversation;
    EvaluateType mEvaluateType;
    String mChatRoomId;
    /**
     * Passed to the loader after each page. It becomes false after an empty page, a short page, or
     * a page whose oldest message has the id "0"; from then on the loader is told no more pages
     * exist.
     */
    boolean mHasMore = true;
    /**
     * Shared by every history page: it is cleared at the start of each non-empty page and then
     * filled with senders that have no cached name.
     */
    List<String> mUnKnowUserIdOldMessage = new ArrayList<>();
    List<ChatViewerModel> listOldMessage = new ArrayList<>();
    /**
     * Maps sender id to display name. It is filled from account lookups and kept for the
     * fragment's life, so senders already resolved are not looked up again.
     */
    HashMap<String, String> mUserInfoMap = new HashMap<>();
    /**
     * Null until the first non-empty page arrives; after that it holds the last, that is the
     * oldest, message of the latest page.
     */
    private TIMMessage mOldestMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_live_chat_viewer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRvMsgViewer = (AutoLoadRecyclerView) view.findViewById(R.id.rvMsgViewer);
        // Reverse layout draws adapter position 0 at the bottom, which is why every scroll to the
        // bottom here targets position 0.
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        mRvMsgViewer.setLayoutManager(mLayoutManager);
        mChatViewerListAdapter = new ChatViewerListAdapter(getContext());
        mRvMsgViewer.setAdapter(mChatViewerListAdapter);
        // Pulling for more loads the next older page, anchored at mOldestMessage.
        mRvMsgViewer.setOnLoadMoreListener(new LoadMoreInterface.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getOldMessage();
            }
        });
        mAccountApi = ApiInvoker.getInvoker(IAccountApi.class);
    }

    /**
     * Used only when the first page comes back empty, to choose the placeholder row the adapter
     * shows.
     */
    public void setEvaluateType(EvaluateType evaluateType) {
        this.mEvaluateType = evaluateType;
    }

    /**
     * Must run after onViewCreated, because loading touches the list view. Returns null when no
     * group conversation exists. The hosting activity is finished only if the fragment is
     * attached; otherwise getOldMessage is still called but does nothing.
     */
    public TIMConversation initConversation(String chatRoomId) {
        mChatRoomId = chatRoomId;
        mTimConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group,
                mChatRoomId);
        if (mTimConversation == null && isAdded()) {
            getActivity().finish();
            return null;
        } else {
            getOldMessage();
            return mTimConversation;
        }
    }

    /**
     * Live delivery is stopped first, then the local group conversation and its cached messages
     * are dropped. The result of the deletion is ignored either way.
     */
    @Override
    public void onDestroyView() {
        TIMManager.getInstance().removeMessageListener(msgListener);
        TIMManager.getInstance().deleteConversation(TIMConversationType.Group,
                mChatRoomId);
        if (mTimConversation != null) {
            mTimConversation.deleteLocalMessage(new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {

                }

                @Override
                public void onSuccess() {

                }
            });
        }
        super.onDestroyView();
    }

    final void scrollToBottom() {
        // Only follows new messages when the user is already near the bottom, meaning the first
        // visible position is 3 or lower. Someone scrolled up to position 20 keeps their place.
        if (mLayoutManager.findFirstVisibleItemPosition() <= 3) {
            // Posting defers the scroll until the adapter change has been laid out.
            mRvMsgViewer.post(new Runnable() {
                @Override
                public void run() {
                    mRvMsgViewer.scrollToPosition(0);
                }
            });
        }
    }

    /**
     * Unlike scrollToBottom, jumps from any position; it does nothing when position 0 is already
     * the first visible item.
     */
    public void compelScrollToBottom() {
        if (mLayoutManager.findFirstVisibleItemPosition() != 0) {
            mRvMsgViewer.post(new Runnable() {
                @Override
                public void run() {
                    mRvMsgViewer.scrollToPosition(0);
                }
            });
        }
    }

    /**
     * Joins ids for the lookup request, e.g. ["7","12","30"] gives "7,12,30"; returns null for a
     * null or empty list.
     */
    final String listToStringSplitComma(List<String> list) {
        String users = null;
        if (list != null && list.size() != 0) {
            users = list.get(0);
            for (int i = 1; i < list.size(); i++) {
                users = users + "," + list.get(i);
            }
        }
        return users;
    }

    /**
     * Looks up names for the comma-joined users and caches them. Then, in afterCallback,
     * listMessage goes to the head of the adapter for history or to the foot for live messages.
     */
    final void getUserInfo(String users, final List<ChatViewerModel> listMessage, final boolean isAddHead) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("users", users);
        mAccountApi.fetchUsersInfo(
                getContext(), requestParams, new GenericResultResponseHandler<FetchUserInfoResult>(FetchUserInfoResult.class, getContext(), false) {
                    @Override
                    public void onSuccess(FetchUserInfoResult result) {
                        super.onSuccess(result);
                        // Only a result code of 0 updates the cache. Other codes leave names
                        // unresolved, and rows keep whatever name they already carry.
                        if (result.getCode() == 0) {
                            List<EvaluateMembersModel> list = result.getUserInfoList();
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < result.getUserInfoList().size(); i++) {
                                    // Entries with no name are skipped, so that sender stays
                                    // unknown and is looked up again on the next page or batch.
                                    if (list.get(i) != null && !TextUtils.isEmpty(list.get(i).getName())) {
                                        mUserInfoMap.put(String.valueOf(list.get(i).getId()), list.get(i).getName());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(GenericResult result) {

                    }

                    // Runs after success and failure alike, so the rows are shown, the listener is
                    // registered and the loader is told the state even if the lookup fails.
                    @Override
                    protected void afterCallback() {
                        super.afterCallback();
                        addMemberInfo(listMessage);
                        if (isAddHead) {
                            mChatViewerListAdapter.addHeadAll(listMessage);
                        } else {
                            mChatViewerListAdapter.addFootAll(listMessage);
                        }
                        setMessageLister();
                        mRvMsgViewer.onSuccess(mHasMore);
                    }
                });
    }

    /**
     * Overwrites the member name only for senders found in the cache; a nickname already set from
     * the sender profile stays when the cache has no entry.
     */
    final void addMemberInfo(List<ChatViewerModel> list) {
        for (int i = 0; i < list.size(); i++) {
            if (mUserInfoMap.containsKey(list.get(i).getSendId())) {
                list.get(i).setMemberName(mUserInfoMap.get(list.get(i).getSendId()));
            }
        }
    }

    /**
     * Called from every path that finishes a page, so live messages start only once the first
     * history result is in place.
     */
    final void setMessageLister() {
        if (!isSetMessageListener) {
            TIMManager.getInstance().addMessageListener(msgListener);
            isSetMessageListener = true;
        }
    }

    /**
     * Loads one page of older history and hands it to the adapter. Without a conversation it does
     * nothing, and without a network it fails the load at once and shows a toast.
     */
    final void getOldMessage() {
        if (mTimConversation != null) {
            if (!ImMessageUtils.getNetWorkStatus(getContext())) {
                ToastUtil.getInstance().showToast(R.string.no_active_network);
                mRvMsgViewer.onFailure();
            } else {
                // The oldest message of the last fetched page is the paging anchor for older
                // history; before any page, msg is null and the page starts from the newest message.
                TIMMessage msg = mOldestMessage;
                mTimConversation.getMessage(LOAD_MSG_NUM, msg, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                        mRvMsgViewer.onFailure();
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> msgs) {
                        // An empty page ends paging. On the very first load it shows the
                        // placeholder row; later it only tells the user everything is loaded.
                        if (msgs.size() == 0) {
                            mHasMore = false;
                            mRvMsgViewer.onSuccess(false);
                            if (mChatViewerListAdapter.getItemCount() == 0) {
                                mChatViewerListAdapter.addDefaultMessage(mEvaluateType);
                            } else {
                                ToastUtil.getInstance().showToast(getString(R.string.loadingComplete));
                            }
                            setMessageLister();
                        } else {
                            if (msgs.size() > 0) {
                                // The page is newest first, so index 0 marks the conversation read
                                // up to its newest message.
                                mTimConversation.setReadMessage(msgs.get(0));
                            }
                            mOldestMessage = msgs.get(msgs.size() - 1);
                            // Example: a page of 7 messages is short of 10, so paging ends; a full
                            // page of 10 keeps it going unless its oldest id is "0".
                            if (msgs.size() < LOAD_MSG_NUM || msgs.get(msgs.size() - 1).getMsgId().equals("0")) {
                                mHasMore = false;
                            }
                            mUnKnowUserIdOldMessage.clear();
                            listOldMessage.clear();
                            for (int i = 0; i < msgs.size(); i++) {
                                TIMMessage timMessage = msgs.get(i);
                                for (int j = 0; j < timMessage.getElementCount(); j++) {
                                    // Only successfully sent text elements become rows, one row
                                    // per element. A message with two text elements shows twice,
                                    // and a message with only non-text elements shows nothing.
                                    if (timMessage.getElement(j) != null && (timMessage.status() == TIMMessageStatus.SendSucc) && (timMessage.getElement(j).getType() == TIMElemType.Text)) {
                                        ChatViewerModel chatViewerModel = new ChatViewerModel();
                                        chatViewerModel.setMessage(timMessage);
                                        chatViewerModel.setElem(timMessage.getElement(j));
                                        chatViewerModel.setIsSelf(timMessage.isSelf());
                                        chatViewerModel.setTime(timMessage.timestamp());
                                        chatViewerModel.setType(timMessage.getConversation().getType());
                                        chatViewerModel.setSendId(timMessage.getSender());
                                        chatViewerModel.setStatus(timMessage.status());
                                        listOldMessage.add(chatViewerModel);
                                        // Each unknown sender is listed once per page, even if
                                        // they sent several messages in it.
                                        if (!(mUserInfoMap.containsKey(timMessage.getSender())) && !(mUnKnowUserIdOldMessage.contains(timMessage.getSender()))) {
                                            mUnKnowUserIdOldMessage.add(timMessage.getSender());
                                        }
                                    }
                                }
                            }
                            // When every name is cached, rows are added at once; otherwise adding
                            // waits for the account lookup.
                            if (mUnKnowUserIdOldMessage.size() == 0) {
                                addMemberInfo(listOldMessage);
                                mChatViewerListAdapter.addHeadAll(listOldMessage);
                                setMessageLister();
                                mRvMsgViewer.onSuccess(mHasMore);
                            } else {
                                getUserInfo(listToStringSplitComma(mUnKnowUserIdOldMessage), listOldMessage, true);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Handles messages pushed in real time; they are added at the foot, while history goes to the
     * head.
     */
    private TIMMessageListener msgListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            // Messages arriving while the app is in the background are dropped here and are not
            // marked read.
            if (MyApplication.isAppRunningForeground(getContext()) && msgs.size() != 0) {
                if (msgs.size() > 0) {
                    mTimConversation.setReadMessage(msgs.get(0));
                }
                List<ChatViewerModel> listNewMessage = new ArrayList<>();
                List<String> unKnowUserId = new ArrayList<>();
                for (TIMMessage msg : msgs) {
                    // The listener is global, so messages from other conversations are filtered
                    // out by comparing their peer with mChatRoomId.
                    if ((mChatRoomId.equals(msg.getConversation().getPeer())) && msgs.size() > 0) {
                        for (int j = 0; j < msg.getElementCount(); j++) {
                            if (msg.getElement(j) != null && msg.status() == TIMMessageStatus.SendSucc && msg.getElement(j).getType() == TIMElemType.Text) {
                                ChatViewerModel chatViewerModel = new ChatViewerModel();
                                chatViewerModel.setMessage(msg);
                                chatViewerModel.setElem(msg.getElement(j));
                                chatViewerModel.setIsSelf(msg.isSelf());
                                chatViewerModel.setTime(msg.timestamp());
                                chatViewerModel.setType(msg.getConversation().getType());
                                chatViewerModel.setSendId(msg.getSender());
                                chatViewerModel.setStatus(msg.status());
                                listNewMessage.add(chatViewerModel);
                                // The profile nickname gives an immediate name; addMemberInfo
                                // later replaces it if the cache knows the sender.
                                if (msg.getSenderProfile() != null && !TextUtils.isEmpty(msg.getSenderProfile().getNickName())) {
                                    chatViewerModel.setMemberName(msg.getSenderProfile().getNickName());
                                }
                                if (!mUserInfoMap.containsKey(msg.getSender()) && !unKnowUserId.contains(msg.getSender())) {
                                    unKnowUserId.add(msg.getSender());
                                }
                            }
                        }
                    }
                }
                // A batch with no matching text rows causes no adapter change and no lookup.
                if (listNewMessage.size() > 0) {
                    if (unKnowUserId.size() == 0) {
                        addMemberInfo(listNewMessage);
                        mChatViewerListAdapter.addFootAll(listNewMessage);
                        scrollToBottom();
                    } else {
                        // In this path nothing scrolls after the lookup, and afterCallback also
                        // reports mHasMore to the loader.
                        getUserInfo(listToStringSplitComma(unKnowUserId), listNewMessage, false);
                    }
                }
            }
            return false;
        }
    };

    /**
     * Called by the host after its own send completes. Only the first element is inspected, and
     * only a successfully sent text element becomes a row.
     */
    public void sendSuccess(TIMMessage msg) {
        if (msg != null) {
            mTimConversation.setReadMessage(msg);
            if (msg.getElement(0) != null && msg.status() == TIMMessageStatus.SendSucc && msg.getElement(0).getType() == TIMElemType.Text) {
                ChatViewerModel chatViewerModel = new ChatViewerModel();
                chatViewerModel.setMessage(msg);
                chatViewerModel.setElem(msg.getElement(0));
                chatViewerModel.setIsSelf(msg.isSelf());
                chatViewerModel.setTime(msg.timestamp());
                chatViewerModel.setType(msg.getConversation().getType());
                chatViewerModel.setSendId(msg.getSender());
                chatViewerModel.setStatus(msg.status());
                mChatViewerListAdapter.addFootView(chatViewerModel);
                // Scrolls to position 0 no matter where the user was, so their own message is
                // always visible.
                mRvMsgViewer.post(new Runnable() {
                    @Override
                    public void run() {
                        mRvMsgViewer.scrollToPosition(0);
                    }
                });
                //添加收集
                MMCollection.getInstance().addToQueue("post_evaluate", "evaluating", MMContext.context().getUserId());
            }
        }
    }
}
