/*
 * Runs the group chat of one live evaluation session: it shows the session status and timer, loads
 * history, listens for new messages, and sends text, image, voice and video. The host calls
 * initConversation once the view and activity exist. That call sets the room, loads the first page
 * of history through getOldMessage, and only then registers msgListener, so live messages always
 * follow history. The list uses a reversed layout, so position 0 is the newest message: the
 * adapter's foot holds new messages and its head holds older pages. Local broadcasts carry
 * tool-bar visibility and video download requests and progress between this fragment and other
 * screens.
 */
package oct.mama.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.IMPhotoSelectedActivity;
import oct.mama.adapter.ChatAppraiserListAdapter;
import oct.mama.alert.RadioDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.apiResult.EvaluateDetailsResult;
import oct.mama.collection.MMCollection;
import oct.mama.connect.JsonParserFactory;
import oct.mama.dataType.EvaluateStatus;
import oct.mama.globalVar.AppConstant;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MobileConfig;
import oct.mama.globalVar.MyApplication;
import oct.mama.model.ChatAppraiserModel;
import oct.mama.model.CustomIMMedia;
import oct.mama.model.EvaluateMembersModel;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.utils.DateUtils;
import oct.mama.utils.FileUtils;
import oct.mama.utils.ImMessageUtils;
import oct.mama.utils.LogUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.widget.CheckImageView;
import oct.mama.widget.NotFlashDefaultItemAnimator;

public class EvaluatingAppraiserFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Page size for history requests. A page with fewer messages than this also ends paging.
     */
    private static final int LOAD_MSG_NUM = 10;
    private MMContext mmContext;

    AsyncHttpClient mClient;

    ImageView mImgNewMessage;
    LinearLayoutManager mLayoutManger;
    ChatAppraiserListAdapter mChatAppraiserListAdapter;

    EditText mEtMsg;
    private ImageView mImgChangeMode;
    TextView mTxtSendVoice;

    long mLastClickTime;
    LiveChatAppraiserListener mLiveChatAppraiserListener;
    RadioDialog mRadioDialog;

    LocalBroadcastManager mManager;
    private BroadcastReceiver mStartDownLoadListener;

    private CheckImageView mIvEnlarge;
    private BroadcastReceiver mGoneStatusEnlarge;

    private LinearLayout mLlEvaluateStatus;
    private TextView mTvEvaluateStatus;
    private Chronometer mCtEvaluateTime;
    private LinearLayout mLlAppraiserTools;

    private InputMethodManager inputKeyBoard;
    private boolean mIsAppraiser;
    /**
     * Peer id that incoming messages are filtered against. It is set by initConversation before
     * msgListener can be registered, because registration happens only after getOldMessage, which
     * initConversation starts.
     */
    String mChatRoomId;
    /**
     * 点击文字时，用来判断是点击还是滑动
     */
    float mDownX, mDownY;
    /**
     * System touch slop in pixels. A tap on the list counts as a click only if the finger moved no
     * more than this on both axes between down and up.
     */
    int mTouchSlop;

    AutoLoadRecyclerView mRVMsgAppraiser;

    /**
     * Maps sender id to member details. addMemberInfo reads it for every displayed message; an id
     * with no entry gives the model a null member.
     */
    private HashMap<String, EvaluateMembersModel> mUserInfoMap;
     TIMConversation mTimConversation;

    /**
     * Cleared once a history page comes back short, empty, or ending in a message whose id is "0";
     * it is then passed to the list's onSuccess.
     */
    boolean mHasMore = true;
    /**
     * Counts new messages that arrived while the user was scrolled away from the newest end. The
     * new-message button uses it to jump to the oldest unseen one, and it is reset to 0 whenever
     * the list returns near position 0.
     */
    int mLastReadPosition = 0;

    /**
     * Scratch lists, cleared and refilled on every incoming batch, history page or sent message,
     * then handed to the adapter.
     */
    List<ChatAppraiserModel> listNewMessage = new ArrayList<>();
    List<ChatAppraiserModel> listOldMessage = new ArrayList<>();
    private List<ChatAppraiserModel> listSendMessage = new ArrayList<>();
    /**
     * 录音
     */
    private MediaRecorder mMediaRecorder = null;
    private long mVoiceTime;
    /**
     * Bytes of the last voice clip read by sendFile, kept so getNewMessage can attach them to the
     * local model while the message is still sending or has failed.
     */
    private byte[] voiceFileData;
    File mVoiceFile;
    /**
     * Guards setMessageLister so the listener is added to TIMManager at most once per fragment,
     * even though every history page calls it.
     */
    private boolean isSetMessageListener = false;
    /**
     * Converts each incoming batch into list models. It keeps only messages of this room, only
     * valid, undeleted elements of four displayable types, and it returns false in every case.
     */
    private TIMMessageListener msgListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            // Batches that arrive while the app is in the background are dropped here and are not
            // marked read.
            if (!MyApplication.isAppRunningForeground(getContext())) {
                return false;
            } else if (list.size() == 0) {
                return false;
            }
            if (list.size() > 0) {
                // Marks the conversation read up to the first message of the batch before the
                // batch is filtered.
                mTimConversation.setReadMessage(list.get(0));
            }
            listNewMessage.clear();
            List<TIMMessage> currentMessages = list;
            for (TIMMessage message : currentMessages) {

                // One message may contain several elements; each displayable element becomes its
                // own list row.
                if (mChatRoomId.equals(message.getConversation().getPeer())) {
                    if (list.size() <= 0) {
                        continue;
                    }

                    for (int i = 0; i < message.getElementCount(); ++i) {
                        TIMElem elem = message.getElement(i);

                        //获取当前元素的类型
                        if (null == elem || message.status() == TIMMessageStatus.Invalid || message.status() == TIMMessageStatus.HasDeleted) {
                            continue;
                        }

                        if (elem.getType() == TIMElemType.Image || elem.getType() == TIMElemType.Sound || elem.getType() == TIMElemType.Text || elem.getType() == TIMElemType.Custom) {
                            ChatAppraiserModel model = new ChatAppraiserModel();

                            if (elem.getType() == TIMElemType.Custom) {
                                //获取自定义消息
                                TIMCustomElem custom = (TIMCustomElem) elem;
                                // Custom elements carry CustomIMMedia as JSON bytes, decoded with
                                // the platform default charset; if parsing yields null, that
                                // element is skipped.
                                String customStr = new String(custom.getData());
                                CustomIMMedia customIMMedia = JsonParserFactory.getGson().fromJson(customStr, CustomIMMedia.class);
                                if (customIMMedia == null) {
                                    continue;
                                }
                                customIMMedia.checkMediaPath();
                                model.setElem(customIMMedia);
                            } else {
                                model.setElem(elem);
                            }

                            model.setMessage(message);
                            model.setIsSelf(message.isSelf());
                            model.setTime(message.timestamp());
                            model.setType(message.getConversation().getType());
                            model.setSendId(message.getSender());
                            model.setStatus(message.status());

                            // Incoming voice starts flagged unread. History rows built in
                            // getOldMessage do not set this flag.
                            if (elem.getType() == TIMElemType.Sound) {
                                model.setUnRead(true);
                            }

                            listNewMessage.add(model);
                        }
                    }
                }
            }
            // Member info is attached before the rows reach the adapter. scrollToBottom then reads
            // listNewMessage.size() to grow mLastReadPosition when the user is not at the newest
            // end.
            if (listNewMessage.size() > 0) {
                addMemberInfo(listNewMessage);
                mChatAppraiserListAdapter.addFootAll(listNewMessage);
                scrollToBottom();
            }

            return false;
        }
    };


    /**
     * Optional host callback for taps on the list and for the enlarge toggle; both call sites
     * check it for null.
     */
    public void setLiveChatAppraiserListener(EvaluatingAppraiserFragment.LiveChatAppraiserListener mLiveChatAppraiserListener) {
        this.mLiveChatAppraiserListener = mLiveChatAppraiserListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_evaluating_appraiser, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mIvEnlarge = (CheckImageView) view.findViewById(R.id.iv_enlarge_to_full);
        mLlEvaluateStatus = (LinearLayout) view.findViewById(R.id.ll_evaluating_status);
        mTvEvaluateStatus = (TextView) view.findViewById(R.id.tv_evaluating_status);
        mCtEvaluateTime = (Chronometer) view.findViewById(R.id.ct_evaluating_time);

        mImgNewMessage = (ImageView) view.findViewById(R.id.imv_new_message);

        mRVMsgAppraiser = (AutoLoadRecyclerView) view.findViewById(R.id.rv_msg_appraiser);
        mRVMsgAppraiser.setNestedScrollingEnabled(false);
        // Reverse layout puts item 0 at the bottom. That is why scrolling to position 0 shows the
        // newest message and why a first visible position of 2 or less counts as being at the
        // bottom.
        mLayoutManger = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        mRVMsgAppraiser.setLayoutManager(mLayoutManger);

        mImgNewMessage.setOnClickListener(this);

        mChatAppraiserListAdapter = new ChatAppraiserListAdapter(getContext());
        mRVMsgAppraiser.setAdapter(mChatAppraiserListAdapter);
        mRVMsgAppraiser.setItemAnimator(new NotFlashDefaultItemAnimator());
        // Fired when the user scrolls toward the oldest end; it fetches the page before the oldest
        // loaded message.
        mRVMsgAppraiser.setOnLoadMoreListener(new LoadMoreInterface.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getOldMessage();
            }
        });
        mRVMsgAppraiser.setScrolledListener(new AutoLoadRecyclerView.OnScrolledListener() {
            @Override
            public void scrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void scrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once scrolling stops within two rows of the newest message, the user has seen
                // the new ones, so the button hides and the unseen count resets.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLayoutManger.findFirstVisibleItemPosition() <= 2) {
                    mImgNewMessage.setVisibility(View.GONE);
                    mLastReadPosition = 0;
                }
            }
        });
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Records where the finger went down and treats an up within touch slop as a tap that is
        // forwarded to the host; the list itself still scrolls normally.
        mRVMsgAppraiser.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getX();
                        mDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mLiveChatAppraiserListener != null) {
                            if (Math.abs(event.getX() - mDownX) <= mTouchSlop && Math.abs(event.getY() - mDownY) <= mTouchSlop) {
                                mLiveChatAppraiserListener.onTouchEvent();
                            }
                        }
                        break;
                }
                return false;    //此处必须返回false，否则OnClickListener获取不到监听
            }
        });

        //点击放大缩小事件
        mIvEnlarge.setChecked(false);
        mIvEnlarge.setCheckChangeListener(new CheckImageView.onCheckChangeListener() {
            @Override
            public void onCheckChange(CheckImageView u, boolean isCheck) {
                // The analytics event is logged on every toggle, even when no host listener is
                // set.
                MobclickAgent.onEvent(getContext(), "CHAT_VIEWER_ENLARGE");
                if (mLiveChatAppraiserListener == null) {
                    return;
                }
                mLiveChatAppraiserListener.enlargeSmallEvent(isCheck);
            }
        });

        mLlAppraiserTools = (LinearLayout) view.findViewById(R.id.ll_appraiser_edit_tool);

        mEtMsg = (EditText) view.findViewById(R.id.et_msg);
        mEtMsg.setRawInputType(1);
        mImgChangeMode = (ImageView) view.findViewById(R.id.img_change_mode);
        mTxtSendVoice = (TextView) view.findViewById(R.id.tv_send_voice);

        mImgChangeMode.setOnClickListener(this);

        view.findViewById(R.id.img_send_picture).setOnClickListener(this);
        mRadioDialog = new RadioDialog(getContext());
        inputKeyBoard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the soft keyboard hidden when the screen opens; it appears only when the text
        // field gets focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Sends on the key-up of Enter, which is the only event consumed here. An empty field only
        // shows a toast in sendText and the text is kept.
        mEtMsg.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean b = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    mSendMsg = mEtMsg.getText().toString();
                    sendText(mSendMsg);
                    b = true;
                }

                return b;
            }
        });

        // Hold-to-talk: a press starts recording and shows the dialog; release or cancel dismisses
        // it; the dialog's dismiss listener then stops recording and sends.
        mTxtSendVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press within 200 ms of the last release is ignored, so a quick double
                        // tap cannot start a second recording right after one ended.
                        if ((System.currentTimeMillis() - mLastClickTime) <= 200) {
                            return false;
                        }
                        if (startVoice()) {
                            if (isAdded()) {
                                // Stops any voice playing in the list before recording begins. The
                                // dialog is shown only if the recorder actually started.
                                mChatAppraiserListAdapter.stopVoice(-1);
                            }
                            mRadioDialog.show();
                            mTxtSendVoice.setText(R.string.released);
                            mTxtSendVoice.setBackgroundResource(R.drawable.bg_btn_message_bar);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mLastClickTime = System.currentTimeMillis();
                        if (mRadioDialog.isShowing()) {
                            mRadioDialog.dismiss();
                            mTxtSendVoice.setText(R.string.press_down_to_talk);
                            mTxtSendVoice.setBackgroundResource(R.drawable.bg_message_bar);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mRadioDialog.isShowing()) {
                            // Above the lower fifth of the screen the dialog switches to cancel
                            // mode. Example: with screenHeight 1920 the line is 1536, so rawY 1600
                            // stays normal and rawY 1400 cancels.
                            if (e.getRawY() > (MobileConfig.screenHeight * 4 / 5)) {
                                mRadioDialog.changeToNormal();
                            } else {
                                mRadioDialog.changeToCancel();
                            }
                        }
                        break;
                }
                // Returning true keeps the later move, up and cancel events of the gesture coming
                // to this listener.
                return true;
            }
        });

        // Every dismissal stops the recorder. A clip is sent only if stopVoice reports at least
        // one second and the user did not drag into cancel mode. The dialog is then reset to
        // normal for the next press.
        mRadioDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (stopVoice()) {
                    if (!mRadioDialog.isCancel()) {
                        sendFile(mVoiceFile.getAbsolutePath(), TIMElemType.Sound);
                    }
                }

                mRadioDialog.changeToNormal();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Supplies the user id used as sender of locally built video rows in sendFile.
        mmContext = MMContext.context();

        mManager = LocalBroadcastManager.getInstance(getContext());
        // Shows or hides the status bar and enlarge button. The extra defaults to visible when it
        // is missing.
        mGoneStatusEnlarge = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean isVisible = intent.getBooleanExtra("TOOLS_BAR_IS_VISIBLE", true);

                showStatusAndEnlarge(isVisible);
            }
        };
        // showToolsBar sends this same action, so initConversation reaches showStatusAndEnlarge
        // through this receiver.
        mManager.registerReceiver(mGoneStatusEnlarge, new IntentFilter("EVALUATE_TOOLS_BAR"));

        mClient = ApiInvoker.getClient();

        // Handles a "start_download" request for a chat video. It answers on the same local
        // broadcast channel with actions "success", "fail" or "progress", carrying the file path
        // and the original video path.
        mStartDownLoadListener = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                String videoPath = intent.getStringExtra("download_video_path");
                String videoUrl = PictureUtils.getVideoAccessPath(videoPath);

                final Intent downLoadIntent = new Intent();
                //失败
                if (TextUtils.isEmpty(videoUrl)) {
                    ToastUtil.getInstance().showToast("下载失败");
                    return;
                } else {
                    // Any https scheme is rewritten to http before the request.
                    videoUrl = videoUrl.startsWith("https://") ? videoUrl.replace("https://", "http://") : videoUrl;
                    // The local file name comes from the video path plus ".MP4". An existing file
                    // is reported as success at once and no request is made.
                    final File file = new File(FileUtils.getIMVideoFilePath(videoPath) + ".MP4");

                    downLoadIntent.putExtra("download_file_path", file.getPath());
                    downLoadIntent.putExtra("download_video_path", videoPath);

                    // Nothing happens unless the adapter holds a row for this video path; the
                    // row's element is assumed to be a CustomIMMedia.
                    final ChatAppraiserModel itemModelFromVideoDownKey = mChatAppraiserListAdapter.getItemModelFromVideoDownKey(videoPath);
                    if (itemModelFromVideoDownKey != null) {
                        final CustomIMMedia elem = (CustomIMMedia) itemModelFromVideoDownKey.getElem();
                        if (file.exists()) {
                            //下载成功
                            downLoadIntent.setAction("success");
                            mManager.sendBroadcast(downLoadIntent);
                            elem.setLocalVideoPath(file.getPath());
                        } else {

                            try {

                                // The response body is streamed into the target file. On failure
                                // or cancel the partial file is deleted, so the exists check above
                                // only matches complete downloads.
                                mClient.get(mContext, videoUrl, new FileAsyncHttpResponseHandler(file) {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        elem.setLoading(true);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File responseFile) {
                                        //下载失败通知
                                        downLoadIntent.setAction("fail");
                                        mManager.sendBroadcast(downLoadIntent);
                                        file.delete();
                                        elem.setLoading(false);
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, File responseFile) {
                                        //下载成功通知
                                        downLoadIntent.setAction("success");
                                        mManager.sendBroadcast(downLoadIntent);
                                        elem.setLoading(false);
                                        elem.setLocalVideoPath(file.getPath());
                                        // Only the success path refreshes the adapter row so it
                                        // can show the local video.
                                        mChatAppraiserListAdapter.notifyItemChanged(mChatAppraiserListAdapter.getItemModelPosition(elem));
                                    }

                                    @Override
                                    public void onProgress(long bytesWritten, long totalSize) {
                                        super.onProgress(bytesWritten, totalSize);
                                        // Progress is a whole percentage, for example 512000 of
                                        // 2048000 bytes gives 25. It is broadcast only when it
                                        // goes up, so repeated values send nothing.
                                        int progress = (int) (((float) bytesWritten * 100) / (float) totalSize);
                                        if (progress > itemModelFromVideoDownKey.getProgress()) {
                                            downLoadIntent.setAction("progress");
                                            downLoadIntent.putExtra("progress", progress);
                                            mManager.sendBroadcast(downLoadIntent);
                                            itemModelFromVideoDownKey.setProgress(progress);
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        super.onCancel();
                                        downLoadIntent.setAction("fail");
                                        mManager.sendBroadcast(downLoadIntent);
                                        file.delete();
                                        elem.setLoading(false);
                                    }
                                });
                            } catch (AssertionError t) {
                            }
                        }
                    }
                }
            }
        };
        // Both receivers registered here are unregistered in onDestroyView.
        mManager.registerReceiver(mStartDownLoadListener, new IntentFilter("start_download"));

    }

    @Override
    public void onDestroyView() {
        // Teardown removes the listener first, then deletes this room's group conversation and its
        // local messages, stops the timer and unregisters both receivers.
        mChatAppraiserListAdapter.onDestroy();
        TIMManager.getInstance().removeMessageListener(msgListener);
        /**
         * 清除当前聊天室的会话数据
         */
        TIMManager.getInstance().deleteConversation(TIMConversationType.Group, mChatRoomId);
        /**
         * 删除会话的本地消息
         */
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
        mManager.unregisterReceiver(mGoneStatusEnlarge);
        mManager.unregisterReceiver(mStartDownLoadListener);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picked item with a picture URL is sent as an image, otherwise one with a local
        // video path is sent as a custom video; items with neither are skipped.
        if (requestCode == AppConstant.CODE_IM_SEND_PIC && resultCode == Activity.RESULT_OK) {

            ArrayList<CustomIMMedia> multiMedias = data.getParcelableArrayListExtra("IM_MULTI_MEDIA");
            if (multiMedias != null) {
                for (CustomIMMedia customIMMedia : multiMedias) {
                    if (!TextUtils.isEmpty(customIMMedia.getPictureUrl())) {
                        sendFile(customIMMedia.getPictureUrl(), TIMElemType.Image);
                    } else if (!TextUtils.isEmpty(customIMMedia.getLocalVideoPath())) {
                        sendFile(customIMMedia.getLocalVideoPath(), TIMElemType.Custom);
                    }
                }
            }
        }

    }

    @Override
    public void onClick(final View v) {
        // The clicked view is disabled while the handler runs and enabled again at the end.
        v.setClickable(false);
        switch (v.getId()) {
            case R.id.img_change_mode:
                // Switches between the text field and the hold-to-talk button and swaps the mode
                // icon to match.
                if (mEtMsg.getVisibility() == View.VISIBLE) {
                    hideMsgInputKeyBroad();
                    mEtMsg.setVisibility(View.GONE);
                    mTxtSendVoice.setVisibility(View.VISIBLE);
                    mImgChangeMode.setImageResource(R.mipmap.message_voice);
                } else {
                    mEtMsg.setVisibility(View.VISIBLE);
                    mTxtSendVoice.setVisibility(View.GONE);
                    mImgChangeMode.setImageResource(R.mipmap.message_text);
                    //显示文字输入框之后，要获取焦点弹出键盘，否则需要点两次，第一次才能获取焦点
                    mEtMsg.requestFocus();
                }
                break;
            case R.id.img_send_picture:
                // The keyboard is hidden before the picker opens; its result returns through
                // onActivityResult under CODE_IM_SEND_PIC.
                hideMsgInputKeyBroad();
                Intent intent = new Intent(getContext(), IMPhotoSelectedActivity.class);
                startActivityForResult(intent, AppConstant.CODE_IM_SEND_PIC);
                break;
            case R.id.imv_new_message:
                mImgNewMessage.setVisibility(View.GONE);
                // Posted so the scroll runs after pending layout.
                mRVMsgAppraiser.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a reversed list the unseen messages sit at positions 0 to count-1,
                        // so the oldest unseen one is at count-1. Example: 3 unseen gives position
                        // 2.
                        if (mLastReadPosition > 0) {
                            mRVMsgAppraiser.scrollToPosition(--mLastReadPosition);
                            mLastReadPosition = 0;
                        } else {
                            mRVMsgAppraiser.scrollToPosition(0);
                        }
                    }
                });
                break;
            default:
                break;
        }
        v.setClickable(true);
    }

    private void hideMsgInputKeyBroad() {
        // The keyboard is hidden only when some view has focus, because hiding needs that view's
        // window token.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null) {
                inputKeyBoard.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Keeps the message it was created with so failures can report which message failed. The plain
     * two-argument onError is forwarded to the three-argument form, and onSuccess does nothing
     * unless overridden.
     */
    public abstract class MyTIMCallBack<T> implements TIMValueCallBack<T> {
        private T originObject;

        public MyTIMCallBack(T originObject) {
            this.originObject = originObject;
        }

        public void onError(int errorCode, String errorDesc, T originObject) {
        }

        @Override
        public void onError(int errorCode, String errorDesc) {
            onError(errorCode, errorDesc, originObject);
        }

        @Override
        public void onSuccess(T t) {
        }
    }

    /**
     * Last text taken from the field by the Enter handler.
     */
    String mSendMsg;

    /***
     * 发送文字
     */
    final void sendText(String msg) {

        // Empty text only shows a toast and builds no message.
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.getInstance().showToast(R.string.msg_null);
            return;

        }

        TIMMessage Message = new TIMMessage();
        //添加文本内容
        TIMTextElem Text = new TIMTextElem();
        Text.setText(msg);

        //将elem添加到消息
        if (Message.addElement(Text) != 0) {

            return;
        }
        // The field is cleared before the send result is known; on failure the row is marked
        // failed but the text is not restored.
        mEtMsg.setText("");
        //发送消息
        mTimConversation.sendMessage(Message, new MyTIMCallBack<TIMMessage>(Message) {
            @Override
            public void onError(int errorCode, String errorDesc, TIMMessage msg) {
                //错误
                if (!ImMessageUtils.getNetWorkStatus(getContext())) {
                    ToastUtil.getInstance().showToast(R.string.no_net);
                } else {
                    ToastUtil.getInstance().showToast(R.string.network_error);
                }
                sendMsgFail(msg);
            }

            @Override
            public void onSuccess(final TIMMessage message) {
                //发送成功
                sendMsgSuccess(message);

            }
        });
        getNewMessage(Message);

    }

    /**
     * Creates a new temp file, and a recorder only when none exists; stopVoice always nulls it, so
     * a fresh recorder normally records each clip. The start time goes into mVoiceTime, which
     * stopVoice turns into the clip length. Any exception gives a toast and false, and the dialog
     * is then not shown.
     */
    final boolean startVoice() {
        boolean isSuccess = true;
        try {
            mVoiceFile = File.createTempFile(FileUtils.saveVoiceFileName(), "mp3");

            if (mMediaRecorder == null) {
                mMediaRecorder = new MediaRecorder();
                // 设置用来录音的音频源为麦克风
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                // 设置写入 MediaRecorder 输出文件的格式为 MPEG_4
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                // 设置要捕获的文件的位置
                mMediaRecorder.setOutputFile(mVoiceFile.getAbsolutePath());
                // 设置音频编码器为 AAC
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

                mMediaRecorder.setPreviewDisplay(null);
                mMediaRecorder.prepare();
            }

            mVoiceTime = System.currentTimeMillis();
            // A recorder error stops the recording through stopVoice; the dialog stays until the
            // finger lifts.
            mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    stopVoice();
                }
            });
            mMediaRecorder.start();
        } catch (Exception e) {
            isSuccess = false;
            ToastUtil.getInstance().showToast(R.string.start_record_fail);
        }

        return isSuccess;
    }

    /**
     * Releases the recorder whether or not stop succeeds and returns false if stop throws.
     * Otherwise it turns the start time in mVoiceTime into whole seconds. Clips under 1000 ms show
     * a toast and return false; 2700 ms becomes 2.
     */
    final boolean stopVoice() {
        if (mMediaRecorder != null) {
            mMediaRecorder.setOnErrorListener(null);
            try {
                mMediaRecorder.stop();
            } catch (IllegalStateException e) {
                LogUtils.printLogE(e.getMessage());
                mMediaRecorder.release();
                mMediaRecorder = null;
                return false;
            } catch (Exception e) {
                LogUtils.printLogE(e.getMessage());
                mMediaRecorder.release();
                mMediaRecorder = null;
                return false;
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }

        mVoiceTime = System.currentTimeMillis() - mVoiceTime;
        if (mVoiceTime < 1000) {
            ToastUtil.getInstance().showToast(R.string.record_time_short);
            return false;
        }
        mVoiceTime = mVoiceTime / 1000;
        return true;
    }

    /**
     * 发送文件
     */
    final void sendFile(String fileUrl, TIMElemType type) {
        // An empty path, or a file that is empty or missing (length 0), sends nothing. The whole
        // file is then read into memory.
        if (fileUrl.length() == 0) {
            return;
        }
        File file = new File(fileUrl);
        if (file.length() == 0) {
            return;
        }

        //构造一条消息
        byte[] byteFiles = new byte[(int) file.length()];
        try {
            DataInputStream dis = new DataInputStream(new FileInputStream(file));
            dis.readFully(byteFiles);
            dis.close();

        } catch (IOException e) {
            ToastUtil.getInstance().showToast(getContext().getString(R.string.operation_fail));
            return;
        }
        // Video path: reads duration and size from the file, makes a thumbnail and adds a sending
        // row through the adapter's addFoot with the media. No TIM message is built in this
        // method.
        if (type == TIMElemType.Custom) {
            CustomIMMedia customIMMedia = new CustomIMMedia();
            File videoFile = new File(fileUrl);
            long currentTime = System.currentTimeMillis() / 1000;
            // MediaPlayer.create returns null when the file cannot be opened as media; that aborts
            // with a toast.
            MediaPlayer mp = MediaPlayer.create(getContext(), Uri.parse(fileUrl));
            if (mp == null) {
                ToastUtil.getInstance().showToast(getContext().getString(R.string.operation_fail));
                return;
            }
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(fileUrl,
                    MediaStore.Video.Thumbnails.MINI_KIND);

            customIMMedia.setLocalVideoPath(fileUrl);
            customIMMedia.setLocalSnapshotPath(FileUtils.createSnapshotFile(thumbnail, DateUtils.getIMFileName(false)));
            // Duration is stored in seconds and size in kilobytes. For example 3145728 bytes gives
            // 3072 and 15400 ms gives 15.
            customIMMedia.setDuration(mp.getDuration() / 1000);
            customIMMedia.setSize(((int) videoFile.length() / 1024));
            customIMMedia.setWidth(mp.getVideoWidth());
            customIMMedia.setHeight(mp.getVideoHeight());
            mp.release();

            final ChatAppraiserModel model = new ChatAppraiserModel();
            model.setIsSelf(true);
            model.setTime(currentTime);
            model.setType(TIMConversationType.Group);
            model.setSendId(String.valueOf(mmContext.getUserId()));
            model.setStatus(TIMMessageStatus.Sending);
            model.setElem(customIMMedia);
            mChatAppraiserListAdapter.addFoot(model, customIMMedia);

            mRVMsgAppraiser.post(new Runnable() {
                @Override
                public void run() {
                    mRVMsgAppraiser.scrollToPosition(0);
                }
            });
        } else {
            // Image and sound are sent as native TIM elements; any failure while building the
            // message returns silently.
            final TIMMessage Message = new TIMMessage();

            try {
                if (type == TIMElemType.Image) {
                    TIMImageElem image = new TIMImageElem();
                    image.setLevel(0);
                    image.setPath(fileUrl);
                    //将elem添加到消息
                    if (Message.addElement(image) != 0) {
                        return;
                    }
                } else if (type == TIMElemType.Sound) {
                    TIMSoundElem sound = new TIMSoundElem();
                    sound.setData(byteFiles);
                    // Only durations from 1 to 65 seconds are kept; anything else is sent as 1,
                    // for example 70 becomes 1.
                    if (1 <= mVoiceTime && mVoiceTime <= 65) {
                        sound.setDuration(mVoiceTime);
                    } else {
                        sound.setDuration(1);
                    }
                    // Stored for getNewMessage, which attaches these bytes to the local row while
                    // it is sending or failed.
                    voiceFileData = byteFiles;
                    //将elem添加到消息
                    if (Message.addElement(sound) != 0) {
                        return;
                    }
                }
            } catch (Exception e) {
                return;
            }

            //发送消息
            mTimConversation.sendMessage(Message, new MyTIMCallBack<TIMMessage>(Message) {
                @Override
                public void onError(int errorCode, String errorDesc, TIMMessage msg) {
                    //错误
                    if (!ImMessageUtils.getNetWorkStatus(getActivity())) {
                        ToastUtil.getInstance().showToast(R.string.no_net);
                    } else {
                        ToastUtil.getInstance().showToast(R.string.network_error);
                    }
                    sendMsgFail(msg);

                }

                @Override
                public void onSuccess(final TIMMessage message) {
                    //发送成功
                    sendMsgSuccess(message);

                }
            });
            getNewMessage(Message);

        }
    }

    /**
     * 发送广播，显示工具栏
     */
    private void showToolsBar() {
        // Received by this fragment's own mGoneStatusEnlarge and by any other receiver of this
        // action.
        Intent showToolsBarIntent = new Intent("EVALUATE_TOOLS_BAR");
        showToolsBarIntent.putExtra("TOOLS_BAR_IS_VISIBLE", true);
        mManager.sendBroadcast(showToolsBarIntent);
    }

    /**
     * 滚动到最新的那个位置
     */
    final void scrollToBottom() {
        // Within two rows of the newest end, the view jumps to position 0 and the unseen count
        // resets. Otherwise the new-message button appears and the batch size is added to the
        // unseen count.
        if (mLayoutManger.findFirstVisibleItemPosition() <= 2) {//避免误差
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
            mLastReadPosition = mLastReadPosition + listNewMessage.size();
        }
    }


    /**
     * 为消息的发送者添加名字、头像等信息
     *
     * @param listEntity 消息列表
     */
    final void addMemberInfo(List<ChatAppraiserModel> listEntity) {
        // Needs mUserInfoMap, which initConversation sets before any message is loaded.
        for (int i = 0; i < listEntity.size(); i++) {
            listEntity.get(i).setMemberInfo(mUserInfoMap.get(listEntity.get(i).getSendId()));
        }
    }

    /**
     * Called after every history response, including an empty one, so live updates start even when
     * the room has no history.
     */
    final void setMessageLister() {
        if (!isSetMessageListener) {
            //刷新监听
            TIMManager.getInstance().addMessageListener(msgListener);
            isSetMessageListener = true;
        }
    }

    /**
     * 获取以前的消息，从最后的那条开始获取
     */
    final void getOldMessage() {
        // Nothing is loaded before initConversation sets the conversation. With no network the
        // list's loading state fails with a toast.
        if (mTimConversation == null) return;
        if (!ImMessageUtils.getNetWorkStatus(getContext())) {
            ToastUtil.getInstance().showToast(R.string.no_net_refreshing);
            mRVMsgAppraiser.onFailure();
        } else {
            final TIMMessage oldMsg;
            // The adapter's last item is the oldest loaded message, since the list is reversed,
            // and it anchors the next page. With one item or none, null is passed to the SDK.
            if (mChatAppraiserListAdapter.getItemCount() > 1) {
                oldMsg = mChatAppraiserListAdapter.getItemMessage(mChatAppraiserListAdapter.getItemCount() - 1);
            } else {
                oldMsg = null;
            }
            mTimConversation.getMessage(LOAD_MSG_NUM, oldMsg, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String des) {
                    mRVMsgAppraiser.onFailure();
                }

                @Override
                public void onSuccess(List<TIMMessage> timMessages) {
                    // An empty page ends paging, reports no more to the list and still registers
                    // the live listener.
                    if (timMessages.size() == 0) {
                        mHasMore = false;
                        mRVMsgAppraiser.onSuccess(false);
                        setMessageLister();
                        return;
                    }
                    if (timMessages.size() > 0) {
                        mTimConversation.setReadMessage(timMessages.get(0));
                    }
                    // A short page, or one whose last message id is "0", means this is the final
                    // page.
                    if (timMessages.size() < LOAD_MSG_NUM || timMessages.get(timMessages.size() - 1).getMsgId().equals("0")) {
                        mHasMore = false;
                    }
                    listOldMessage.clear();
                    for (int i = 0; i < timMessages.size(); i++) {
                        TIMMessage message = timMessages.get(i);

                        for (int j = 0; j < message.getElementCount(); ++j) {
                            TIMElem elem = message.getElement(j);

                            //获取当前元素的类型
                            if (null == elem || message.status() == TIMMessageStatus.Invalid || message.status() == TIMMessageStatus.HasDeleted) {
                                continue;
                            }

                            if (elem.getType() == TIMElemType.Image || elem.getType() == TIMElemType.Sound || elem.getType() == TIMElemType.Text || elem.getType() == TIMElemType.Custom) {
                                ChatAppraiserModel model = new ChatAppraiserModel();

                                if (elem.getType() == TIMElemType.Custom) {
                                    //获取自定义消息
                                    TIMCustomElem custom = (TIMCustomElem) elem;
                                    String customStr = new String(custom.getData());
                                    CustomIMMedia customIMMedia = JsonParserFactory.getGson().fromJson(customStr, CustomIMMedia.class);
                                    if (customIMMedia == null) {
                                        continue;
                                    }
                                    customIMMedia.checkMediaPath();
                                    model.setElem(customIMMedia);
                                } else {
                                    model.setElem(elem);
                                }

                                model.setMessage(message);
                                model.setIsSelf(message.isSelf());
                                model.setTime(message.timestamp());
                                model.setType(message.getConversation().getType());
                                model.setSendId(message.getSender());
                                model.setStatus(message.status());

                                // History rows, unlike live ones, are not flagged unread for
                                // voice.
                                listOldMessage.add(model);
                            }
                        }
                    }
                    addMemberInfo(listOldMessage);
                    // Older messages go to the adapter's head, which the reversed layout draws at
                    // the top.
                    mChatAppraiserListAdapter.addHeadAll(listOldMessage);

                    setMessageLister();

                    mRVMsgAppraiser.onSuccess(mHasMore);

                }
            });
        }
    }

    /**
     * 专业评论员发送消息后，将消息添加到列表
     */
    private void getNewMessage(TIMMessage message) {
        // Builds one row from the message's first element only, for a message this user just sent,
        // and always scrolls to the newest end.
        listSendMessage.clear();
        ChatAppraiserModel model = new ChatAppraiserModel();
        model.setMessage(message);
        if (message.getElement(0).getType() == TIMElemType.Sound) {
            // Voice bytes are attached only while the message is sending or has failed, so the row
            // can play the clip before it comes from the server.
            if (message.status() == TIMMessageStatus.SendFail || message.status() == TIMMessageStatus.Sending) {
                if (voiceFileData.length > 0) {
                    model.setVoiceData(voiceFileData);
                }
            }
        }

        if (message.getElement(0).getType() == TIMElemType.Custom) {
            //获取自定义消息
            TIMCustomElem custom = (TIMCustomElem) message.getElement(0);
            String customStr = new String(custom.getData());
            CustomIMMedia customIMMedia = JsonParserFactory.getGson().fromJson(customStr, CustomIMMedia.class);
            // A custom element that cannot be parsed adds no row.
            if (customIMMedia == null) {
                return;
            }
            customIMMedia.checkMediaPath();
            model.setElem(customIMMedia);
        } else {
            model.setElem(message.getElement(0));
        }

        model.setIsSelf(message.isSelf());
        model.setTime(message.timestamp());
        model.setType(message.getConversation().getType());
        model.setSendId(message.getSender());
        model.setStatus(message.status());

        listSendMessage.add(model);
        mChatAppraiserListAdapter.addFootAll(listSendMessage);
        mImgNewMessage.setVisibility(View.GONE);
        //发送消息后，不管是不是在最底部，都滚动到最底部
        mRVMsgAppraiser.post(new Runnable() {
            @Override
            public void run() {
                mRVMsgAppraiser.scrollToPosition(0);
            }
        });
    }

    /**
     * 专业评论员发送消息失败
     */
    final void sendMsgFail(TIMMessage message) {
        // The adapter finds the failed row by message id.
        mChatAppraiserListAdapter.sendMsgFail(message.getMsgId());
    }

    /**
     * 专业评论员发送消息成功
     */
    final void sendMsgSuccess(TIMMessage message) {
        // A successful send queues a "post_evaluate" collection event for the current user before
        // the adapter updates the row.
        MMCollection.getInstance().addToQueue("post_evaluate", "evaluating", MMContext.context().getUserId());
        mChatAppraiserListAdapter.sendMsgSuccess(message);
    }

    /**
     * While an evaluation is running, the chronometer base is moved back by the time already
     * elapsed. Example: serverTime 1000 and liveStartTime 880 are 120 seconds apart, so it starts
     * at 02:00 and counts up. Any other status shows "evaluated" and hides the timer.
     */
    private void setTvEvaluateStatus(EvaluateDetailsResult evaluateDetailsResult){
        if(evaluateDetailsResult.getEvaluateStatus() == EvaluateStatus.EVALING){
            mTvEvaluateStatus.setText(getString(R.string.evaluating));
            mCtEvaluateTime.setVisibility(View.VISIBLE);
            mCtEvaluateTime.setBase(SystemClock.elapsedRealtime() - (evaluateDetailsResult.getServerTime()
                    - evaluateDetailsResult.getEvaluateInformationModel().getLiveStartTime()) * 1000);
            mCtEvaluateTime.start();
        }else{
            mTvEvaluateStatus.setText(R.string.evaluated);
            mCtEvaluateTime.setVisibility(View.GONE);
        }
        mLlEvaluateStatus.setVisibility(View.VISIBLE);
    }

    /**
     * Host callbacks for the enlarge toggle and for taps on the chat list.
     */
    public interface LiveChatAppraiserListener {
        void enlargeSmallEvent(boolean isEnlarge);

        void onTouchEvent();
    }

    public void showStatusAndEnlarge(boolean isVisible) {
        // Ignored when the fragment is not attached, because it touches views.
        if (!isAdded()) {
            return;
        }
        if (isVisible) {
            mLlEvaluateStatus.setVisibility(View.VISIBLE);
            // The enlarge button is never shown or hidden here for an appraiser; initConversation
            // hides it for them.
            if (!mIsAppraiser) {
                mIvEnlarge.setVisibility(View.VISIBLE);
            }
        } else {
            mLlEvaluateStatus.setVisibility(View.GONE);
            if (!mIsAppraiser) {
                mIvEnlarge.setVisibility(View.GONE);
            }
        }
    }

    public void setAppraiserEnterBar(boolean isAddViews) {
        // Does nothing if called before onViewCreated has found the tool bar.
        if (mLlAppraiserTools != null) {
            if (isAddViews) {
                mLlAppraiserTools.setVisibility(View.VISIBLE);
            } else {
                mLlAppraiserTools.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 初始化聊天室
     */
    public void initConversation(boolean isAppraiser, String chatRoomId, HashMap<String, EvaluateMembersModel> userInfoMap, String liveInfo) {
        mIsAppraiser = isAppraiser;
        mChatRoomId = chatRoomId;

        EvaluateDetailsResult evaluateDetailsResult = JsonParserFactory.getGson().fromJson(liveInfo, EvaluateDetailsResult.class);
        setTvEvaluateStatus(evaluateDetailsResult);

        if (isAppraiser) {
            mLlAppraiserTools.setVisibility(View.VISIBLE);
        } else {
            mLlAppraiserTools.setVisibility(View.GONE);
        }

        // The conversation must exist before the adapter gets it and before getOldMessage runs,
        // since that method returns early while it is null.
        mTimConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomId);

        if (isAppraiser) {
            mIvEnlarge.setVisibility(View.GONE);
            showToolsBar();
        } else {
            //观看者显示放大按钮
            mIvEnlarge.setVisibility(View.VISIBLE);
            showToolsBar();
        }
        mUserInfoMap = userInfoMap;
        mChatAppraiserListAdapter.setTIMConversation(mTimConversation);
        getOldMessage();
    }

}
