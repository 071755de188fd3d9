/*
 * Shows a chat room's messages in a RecyclerView, newest at index 0 and older history appended at
 * the end, using one of eight row layouts chosen from the element type and from whether the
 * current user sent it. Every bind first runs setBaseInfo for the time header, avatar, name and
 * send status, then a type-specific display method. Voice rows play through one static
 * MediaPlayer, tracked by each model's isVoicePlaying flag, and a finished received clip can chain
 * into the next unread one. Outgoing videos pass through treatVideoMessage: snapshot upload to
 * Qiniu storage, then the video upload with progress sent to rows as bind payloads, then the IM
 * send. Holders reach the list and helpers through their adapter field, and onDestroy sets a flag
 * that cancels running video uploads.
 */
package oct.mama.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.tencent.TIMConversation;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.Gallery;
import oct.mama.activity.PersonalPageGuestActivity;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.RoleType;
import oct.mama.globalVar.MMContext;
import oct.mama.model.ChatAppraiserModel;
import oct.mama.model.CustomIMMedia;
import oct.mama.model.EvaluateMembersModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.CoolNameByLevelUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.FileUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.PictureUtils.IAfterGetPictureConfig;
import oct.mama.utils.PictureUtils.QiNiuPictureConfig;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.UIUtils;

/**
 * Adapter over ChatAppraiserModel items; setTIMConversation has to be called before any resend or
 * video send, because both call sendMessage on that field directly.
 */
public class ChatAppraiserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Layout codes come in pairs per element type: even values are the current user's rows (right
     * side), odd values are other senders' rows (left side).
     */
    public static final int TYPE_TEXT_RIGHT = 0x00;
    public static final int TYPE_TEXT_LEFT = 0x01;
    public static final int TYPE_IMAGE_RIGHT = 0x02;
    public static final int TYPE_IMAGE_LEFT = 0x03;
    public static final int TYPE_VOICE_RIGHT = 0x04;
    public static final int TYPE_VOICE_LEFT = 0x05;
    public static final int TYPE_VIDEO_RIGHT = 0x06;
    public static final int TYPE_VIDEO_LEFT = 0x07;

    /**
     * Set by onDestroy and read by the cancellation signal of every video upload, so uploads stop
     * once the screen is gone; nothing sets it back to false.
     */
    boolean isDestroy = false;
    /**
     * Newest-first list: new messages are inserted at index 0 and older history is appended, so
     * position + 1 is always the older neighbour and position - 1 the newer one.
     */
    List<ChatAppraiserModel> mListMessage;
    Context mContext;
    private MMContext mmContext;
    private LayoutInflater mInflater;
    private CoolNameByLevelUtils mCoolNameByLevelUtils;
    private RoundingParams mRpPresenter;
    private RoundingParams mRpGuest;
    private RoundingParams mRpDefault;
    /**
     * Conversation used for resends and for video messages; null until setTIMConversation is
     * called.
     */
    TIMConversation mTIMConversation;

    /**
     * Static, so a single clip plays at a time across all adapter instances; startRadio creates
     * it, and stopVoice or the completion listener releases it and sets it back to null.
     */
    static MediaPlayer mMediaPlayer = null;

    /**
     * Builds the three avatar ring styles once so each bind only picks one instead of allocating
     * new RoundingParams.
     */
    public ChatAppraiserListAdapter(Context c) {
        mContext = c;
        mmContext = MMContext.context();
        mInflater = LayoutInflater.from(mContext);
        mCoolNameByLevelUtils = CoolNameByLevelUtils.getInstance();
        mListMessage = new ArrayList<>();

        // The three circular styles differ only in border colour: one for hosts, one for teachers,
        // one for every other sender; setBaseInfo chooses by the sender's role.
        mRpPresenter = new RoundingParams()
                .setRoundAsCircle(true).setBorder(ContextCompat.getColor(c, R.color.host_ring_boarder_color), c.getResources().getDimension(R.dimen.border_width_1));
        mRpGuest = new RoundingParams()
                .setRoundAsCircle(true).setBorder(ContextCompat.getColor(c, R.color.guest_ring_border_color), c.getResources().getDimension(R.dimen.border_width_1));
        mRpDefault = new RoundingParams()
                .setRoundAsCircle(true).setBorder(ContextCompat.getColor(c, R.color.icon_ring_border_color), c.getResources().getDimension(R.dimen.border_width_1));
    }

    /**
     * Returns the raw IM message behind a row; the null checks in addFootAll and sendMsgSuccess
     * show that some models carry none.
     */
    public TIMMessage getItemMessage(int position) {
        return mListMessage.get(position).getMessage();
    }

    /**
     * Linear search that compares the argument with each video element's remote path from
     * getVideoPath, not its local path; an empty argument or no match gives null.
     */
    public ChatAppraiserModel getItemModelFromVideoDownKey(String localVideoPath) {
        if (!TextUtils.isEmpty(localVideoPath)) {
            for (ChatAppraiserModel model : mListMessage) {
                if (model.getElem() instanceof CustomIMMedia && localVideoPath.equals(((CustomIMMedia) model.getElem()).getVideoPath())) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Uses CustomIMMedia.equals on video elements only; it returns 0 when nothing matches, the
     * same value as a match at the top row.
     */
    public int getItemModelPosition(CustomIMMedia video) {
        int position = 0;
        for (ChatAppraiserModel model : mListMessage) {
            if (model.getElem() instanceof CustomIMMedia && model.getElem().equals(video)) {
                return position;
            }
            position += 1;
        }
        return 0;
    }

    /**
     * The conversation stored here is used by the resend tap in BaseHolder and by
     * sendIMVideoMessage.
     */
    public void setTIMConversation(TIMConversation conversation) {
        mTIMConversation = conversation;
    }

    /**
     * Empties the list without any change notification, so the caller has to refresh the view.
     */
    public void clear() {
        mListMessage.clear();
    }

    /**
     * 新信息都是从头部插入
     */
    public void addFoot(ChatAppraiserModel chatAppraiserModel, CustomIMMedia video) {
        // A null model is ignored; otherwise it is placed at index 0 as the newest row and the
        // video argument is handed to treatVideoMessage to start its upload steps.
        if (chatAppraiserModel != null) {
            mListMessage.add(0, chatAppraiserModel);
            notifyItemInserted(0);

            treatVideoMessage(video);
        }
    }

    /**
     * Inserts a batch of newer messages at the top in one range notification.
     */
    public void addFootAll(List<ChatAppraiserModel> messages) {
        // Duplicate guard: the batch is skipped when its first message has the same id as the
        // current newest row, e.g. a refresh returning the same latest message; an empty list or a
        // top model without a message always accepts it.
        if (messages != null && !messages.isEmpty() && (mListMessage.size() <= 0 || mListMessage.get(0).getMessage() == null
                || !messages.get(0).getMessage().getMsgId().equals(mListMessage.get(0).getMessage().getMsgId()))) {
            // The batch keeps its own order, so messages.get(0) becomes the new index 0.
            mListMessage.addAll(0, messages);
            notifyItemRangeInserted(0, messages.size());
        }
    }

    /**
     * 加载更多的消息都是放到尾部
     */
    public void addHeadAll(List<ChatAppraiserModel> messages) {
        // The range start is computed after addAll, e.g. 10 rows plus 5 new gives start 15 - 5 =
        // 10 and count 5.
        if (messages != null) {
            mListMessage.addAll(messages);
            notifyItemRangeInserted(mListMessage.size() - messages.size(), messages.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A Custom element is always mapped to a video layout here; element types outside the four
        // checked give -1.
        ChatAppraiserModel model = mListMessage.get(position);
        int viewType = -1;
        if (model.getElem().getType() == TIMElemType.Text) {
            viewType = model.isSelf() ? TYPE_TEXT_RIGHT : TYPE_TEXT_LEFT;
        } else if (model.getElem().getType() == TIMElemType.Sound) {
            viewType = model.isSelf() ? TYPE_VOICE_RIGHT : TYPE_VOICE_LEFT;
        } else if (model.getElem().getType() == TIMElemType.Image) {
            viewType = model.isSelf() ? TYPE_IMAGE_RIGHT : TYPE_IMAGE_LEFT;
        } else if (model.getElem().getType() == TIMElemType.Custom) {
            viewType = model.isSelf() ? TYPE_VIDEO_RIGHT : TYPE_VIDEO_LEFT;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Each left/right pair shares one holder class; only the inflated layout file differs
        // between the sides.
        switch (viewType) {
            case TYPE_TEXT_RIGHT:
                viewHolder = new TextHolder(ChatAppraiserListAdapter.this, mInflater.inflate(R.layout.item_chat_appraiser_text_right, parent, false));
                break;
            case TYPE_TEXT_LEFT:
                viewHolder = new TextHolder(ChatAppraiserListAdapter.this, mInflater.inflate(R.layout.item_chat_appraiser_text_left, parent, false));
                break;
            case TYPE_IMAGE_RIGHT:
                viewHolder = new PicHolder(ChatAppraiserListAdapter.this, mInflater.inflate(R.layout.item_chat_appraiser_pic_right, parent, false));
                break;
            case TYPE_IMAGE_LEFT:
                viewHolder = new PicHolder(ChatAppraiserListAdapter.this, mInflater.inflate(R.layout.item_chat_appraiser_pic_left, parent, false));
                break;
            case TYPE_VOICE_RIGHT:
                viewHolder = new VoiceHolder(ChatAppraiserListAdapter.this, mInflater.inflate(R.layout.item_chat_appraiser_voice_right, parent, false));
                break;
            case TYPE_VOICE_LEFT:
                viewHolder = new VoiceHolder(ChatAppraiserListAdapter.this, mInflater.inflate(R.layout.item_chat_appraiser_voice_left, parent, false));
                break;
            case TYPE_VIDEO_RIGHT:
                viewHolder = new VideoHolder(ChatAppraiserListAdapter.this, mInflater.inflate(R.layout.item_chat_appraiser_video_right, parent, false));
                break;
            case TYPE_VIDEO_LEFT:
                viewHolder = new VideoHolder(ChatAppraiserListAdapter.this, mInflater.inflate(R.layout.item_chat_appraiser_video_left, parent, false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // setBaseInfo runs before the type-specific method for every row, so time, avatar and
        // status are refreshed on each full bind.
        ChatAppraiserModel model = mListMessage.get(position);
        TIMElem elem = model.getElem();
        setBaseInfo(holder, position, model, model.getStatus());

        if (holder instanceof TextHolder) {
            displayTextMsg((TextHolder) holder, elem);
        } else if (holder instanceof VoiceHolder) {
            displayVoiceMsg((VoiceHolder) holder, position, elem, model.isSelf());
        } else if (holder instanceof PicHolder) {
            displayPicMsg((PicHolder) holder, elem, model.isSelf());
        } else if (holder instanceof VideoHolder) {
            displayVideoMsg((VideoHolder) holder, elem, model);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Binds without an adapter position are ignored.
        if (position == -1) {
            return;
        }

        // Only video rows accept partial binds; any other row, or a video row with no payload,
        // goes to super, which runs the full two-argument bind. The payload is the Integer percent
        // sent by the upload progress handler.
        if (!(holder instanceof VideoHolder) || payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // 更新上传进度
        ((VideoHolder)holder).mPbDownLoad.setProgress((Integer) payloads.get(0));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Resets state that earlier binds or taps may have changed, so a reused holder shows no
        // stale avatar, disabled retry icon or running speaker animation.
        BaseHolder myHolder = (BaseHolder) holder;
        myHolder.mImgAvatar.setImageURI("");
        // Right-side layouts are the ones whose status icon a resend tap in BaseHolder.onClick can
        // disable.
        if (holder.getItemViewType() == TYPE_TEXT_RIGHT || holder.getItemViewType() == TYPE_VOICE_RIGHT
                || holder.getItemViewType() == TYPE_IMAGE_RIGHT || holder.getItemViewType() == TYPE_VIDEO_RIGHT) {
            myHolder.mImgStatus.setEnabled(true);
        }
        if (holder.getItemViewType() == TYPE_VOICE_RIGHT || holder.getItemViewType() == TYPE_VOICE_LEFT) {
            VoiceHolder voiceHolder = (VoiceHolder) holder;
            // The animation is stopped and detached here; displayVoiceMsg attaches a fresh
            // AnimationDrawable on the next bind.
            voiceHolder.mAnimationDrawable.stop();
            voiceHolder.mImgVoiceIcon.setBackgroundDrawable(null);
            voiceHolder.mAnimationDrawable = null;

            voiceHolder.mFlContent.setEnabled(true);
        }

        super.onViewRecycled(holder);
    }

    /**
     * Row count is the list size; every notify call in this class indexes into the same list.
     */
    @Override
    public int getItemCount() {
        return mListMessage.size();
    }

    /**
     * Only raises the flag read by the upload cancellation signal; it does not stop voice
     * playback.
     */
    public void onDestroy() {
        isDestroy = true;
    }

    /**
     * Fills the views every layout shares; the holder is cast to BaseHolder, which all four holder
     * classes extend.
     */
    private void setBaseInfo(RecyclerView.ViewHolder holder, int position, ChatAppraiserModel model, TIMMessageStatus status) {
        BaseHolder appraiserHolder = (BaseHolder) holder;

        // A time header is shown above the oldest row (last index) and wherever
        // DateUtils.LongInterval reports a long gap to the next older message; otherwise it is
        // hidden so close messages group together.
        if (position == mListMessage.size() - 1) {
            appraiserHolder.mTxtSendTime.setText(DateUtils.formatTime("MM月dd日 HH:mm", model.getTime()));
            appraiserHolder.mTxtSendTime.setVisibility(View.VISIBLE);
        } else if (DateUtils.LongInterval(model.getTime(), mListMessage.get(position + 1).getTime())) {
            appraiserHolder.mTxtSendTime.setText(DateUtils.formatTime("MM月dd日 HH:mm", model.getTime()));
            appraiserHolder.mTxtSendTime.setVisibility(View.VISIBLE);
        } else
            appraiserHolder.mTxtSendTime.setVisibility(View.GONE);

        // Own rows show the current user's avatar from MMContext in MINI size, then a status area:
        // a spinner while Sending, except for videos whose progress bar sits in the content; a
        // tappable retry icon on SendFail; nothing once sent.
        if (model.isSelf()) {
            appraiserHolder.mImgAvatar.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(mmContext.getAvatarUrl(), PictureSize.MINI)));
            if (status == TIMMessageStatus.Sending) { //消息正在发送中
                if (model.getElem().getType() == TIMElemType.Custom) {
                    appraiserHolder.mPbStatus.setVisibility(View.GONE);
                } else {
                    appraiserHolder.mPbStatus.setVisibility(View.VISIBLE);
                }
                appraiserHolder.mImgStatus.setVisibility(View.GONE);
            } else if (status == TIMMessageStatus.SendFail) { //消息发送失败
                appraiserHolder.mPbStatus.setVisibility(View.GONE);
                appraiserHolder.mImgStatus.setVisibility(View.VISIBLE);
                appraiserHolder.mImgStatus.setEnabled(true);
            } else { //消息发送成功
                appraiserHolder.mImgStatus.setVisibility(View.GONE);
                appraiserHolder.mPbStatus.setVisibility(View.GONE);
            }
        } else {
            // Other senders are styled by role: HOST and TEACHER each get their own bubble, ring
            // and avatar badge with the level icon hidden; everyone else gets the default bubble
            // and a level icon from CoolNameByLevelUtils.
            EvaluateMembersModel memberInfo = mListMessage.get(position).getMemberInfo();
            if (memberInfo != null) {
                appraiserHolder.mTxtName.setText(mCoolNameByLevelUtils.getUserName(memberInfo.getName(), memberInfo.getUserLevel()));
                if (memberInfo.getRole().equals(RoleType.HOST)) {
                    appraiserHolder.mFlContent.setBackgroundResource(R.drawable.bg_host_chat_room_item);
                    appraiserHolder.mImgAvatar.getHierarchy().setRoundingParams(mRpPresenter);
                    appraiserHolder.mImgAvatarBg.setImageResource(R.drawable.ic_chat_avatar_host);
                    appraiserHolder.mImgAvatarBg.setVisibility(View.VISIBLE);
                    appraiserHolder.mImgLevel.setVisibility(View.GONE);
                } else if (memberInfo.getRole().equals(RoleType.TEACHER)) {
                    appraiserHolder.mFlContent.setBackgroundResource(R.drawable.bg_guest_chat_room_item);
                    appraiserHolder.mImgAvatar.getHierarchy().setRoundingParams(mRpGuest);
                    appraiserHolder.mImgAvatarBg.setImageResource(R.drawable.ic_chat_avatar_guest);
                    appraiserHolder.mImgAvatarBg.setVisibility(View.VISIBLE);
                    appraiserHolder.mImgLevel.setVisibility(View.GONE);
                } else {
                    appraiserHolder.mFlContent.setBackgroundResource(R.drawable.bg_common_chat_room_item);
                    appraiserHolder.mImgAvatar.getHierarchy().setRoundingParams(mRpDefault);
                    appraiserHolder.mImgAvatarBg.setVisibility(View.GONE);
                    mCoolNameByLevelUtils.setLevelImage(appraiserHolder.mImgLevel, memberInfo.getUserLevel(), false);
                    appraiserHolder.mImgLevel.setVisibility(View.VISIBLE);
                }

                if (memberInfo.isIdentGroup()) {
                    appraiserHolder.mImgAppraiserGroup.setVisibility(View.VISIBLE);
                } else {
                    appraiserHolder.mImgAppraiserGroup.setVisibility(View.GONE);
                }

                // A non-null group name is wrapped in parentheses, e.g. Alpha is shown as (Alpha).
                if (memberInfo.getGroupName() != null) {
                    appraiserHolder.mTxtGroup.setText(String.format("(%s)", memberInfo.getGroupName()));
                    appraiserHolder.mTxtGroup.setVisibility(View.VISIBLE);
                } else {
                    appraiserHolder.mTxtGroup.setVisibility(View.GONE);
                }
                appraiserHolder.mImgAvatar.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(memberInfo.getAvatarUrl(), PictureSize.MINI)));
            } else {
                // Without member info the raw sender id is shown as the name and every
                // role-specific view returns to its default, so a reused holder keeps nothing from
                // an earlier sender.
                appraiserHolder.mTxtName.setText(model.getSendId());
                appraiserHolder.mImgAppraiserGroup.setVisibility(View.GONE);
                appraiserHolder.mImgLevel.setVisibility(View.GONE);
                appraiserHolder.mTxtGroup.setVisibility(View.GONE);
                appraiserHolder.mImgAvatar.setImageResource(R.drawable.ic_personal_page_avatar_default);
                appraiserHolder.mImgAvatar.getHierarchy().setRoundingParams(mRpDefault);
                appraiserHolder.mImgAvatarBg.setVisibility(View.GONE);
                appraiserHolder.mFlContent.setBackgroundResource(R.drawable.bg_common_chat_room_item);
            }
        }
    }

    /**
     * The element is cast to TIMTextElem; getItemViewType only gives text layouts for Text
     * elements, so the cast holds.
     */
    private void displayTextMsg(TextHolder holder, TIMElem elem) {
        TIMTextElem textElem = (TIMTextElem) elem;
        holder.mTxtContent.setText(textElem.getText());
    }

    private void displayVoiceMsg(VoiceHolder holder, int positon, TIMElem elem, boolean isSelf) {
        TIMSoundElem soundElem = (TIMSoundElem) elem;
        // The duration is followed by a double quote mark, e.g. 7 is shown as 7".
        String duration = String.valueOf(soundElem.getDuration()) + "\"";
        holder.mTxtTotalTime.setText(duration);
        if (isSelf) {
            // The speaker background is an AnimationDrawable and is kept on the holder so
            // recycling and the playing flag can start or stop it.
            holder.mImgVoiceIcon.setBackgroundResource(R.drawable.anim_right_speaker);
            holder.mAnimationDrawable = (AnimationDrawable) holder.mImgVoiceIcon.getBackground();
        } else {
            // The unread dot applies to received messages only; own rows never show it.
            if (mListMessage.get(positon).isUnRead()) {
                holder.mVUnRead.setVisibility(View.VISIBLE);
            } else {
                holder.mVUnRead.setVisibility(View.GONE);
            }
            holder.mImgVoiceIcon.setBackgroundResource(R.drawable.anim_left_speaker);
            holder.mAnimationDrawable = (AnimationDrawable) holder.mImgVoiceIcon.getBackground();
        }

        // Animation follows the model's isVoicePlaying flag, so calling notifyItemChanged after
        // changing the flag is what starts or stops it on screen.
        if (mListMessage.get(positon).isVoicePlaying()) {
            holder.mAnimationDrawable.start();
        } else {
            holder.mAnimationDrawable.stop();
        }
    }

    /**
     * The image element's list decides the source: when the list has items, its entry at index 1
     * is loaded as the picture.
     */
    private void displayPicMsg(PicHolder holder, TIMElem elem, boolean isSelf) {
        TIMImageElem imageElem = (TIMImageElem) elem;
        if (imageElem.getImageList() != null && !imageElem.getImageList().isEmpty()) {
            holder.mSvPicContent.setVisibility(View.VISIBLE);
            loadPic(holder, Uri.parse(imageElem.getImageList().get(1).getUrl()));
        } else {
            // With no image list, own pictures load from the element's local path as a file URI
            // and others' pictures are hidden.
            if (isSelf) {
                holder.mSvPicContent.setVisibility(View.VISIBLE);
                Uri uri;
                uri = new Uri.Builder().scheme("file").path(imageElem.getPath()).build();
                loadPic(holder, uri);
            } else {
                holder.mSvPicContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The element is cast to CustomIMMedia, which the Custom view types always carry.
     */
    private void displayVideoMsg(VideoHolder holder, TIMElem elem, ChatAppraiserModel model) {
        CustomIMMedia video = (CustomIMMedia) elem;
        // Own videos prefer the local snapshot file; otherwise, and always for received videos,
        // the uploaded snapshot key becomes a SMALL access URL through PictureUtils.
        if (model.isSelf()) {
            if (video.getLocalSnapshotPath() != null) {
                Uri uri;
                uri = new Uri.Builder().scheme("file").path(video.getLocalSnapshotPath()).build();
                loadPic(holder, uri);
            } else {
                loadPic(holder, Uri.parse(PictureUtils.getPictureAccessUrl(video.getSnapshotPath(), PictureSize.SMALL)));
            }
        } else {
            loadPic(holder, Uri.parse(PictureUtils.getPictureAccessUrl(video.getSnapshotPath(), PictureSize.SMALL)));
        }

        // Size is shown only while no local copy exists; getSize() is multiplied by 1024 and
        // rounded to bytes before formatting, e.g. 2048.0 gives 2097152 bytes, shown as about 2
        // MB.
        if (TextUtils.isEmpty(video.getLocalVideoPath())) {
            holder.mTvSize.setText(android.text.format.Formatter.formatShortFileSize(mContext, Math.round(video.getSize() * 1024)));
            holder.mTvSize.setVisibility(View.VISIBLE);
        } else {
            holder.mTvSize.setVisibility(View.GONE);
        }
        holder.mTvDuration.setText(DateUtils.formatTime("m:ss", video.getDuration()));

        // Three states: an own video without a remote path is uploading, a video with no local
        // copy and isLoading set is downloading, both showing the model's progress; otherwise the
        // play icon shows and progress goes back to 0.
        if (model.isSelf() && TextUtils.isEmpty(video.getVideoPath())) {
            // 正在上传视频
            holder.mIvPlay.setVisibility(View.GONE);
            holder.mPbDownLoad.setProgress(model.getProgress());
            holder.mPbDownLoad.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(video.getLocalVideoPath()) && video.isLoading()) {
            // 正在下载视频
            holder.mPbDownLoad.setProgress(model.getProgress());
            holder.mPbDownLoad.setVisibility(View.VISIBLE);
            holder.mIvPlay.setVisibility(View.GONE);
        } else {
            holder.mIvPlay.setVisibility(View.VISIBLE);
            holder.mPbDownLoad.setProgress(0);
            holder.mPbDownLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Index of the Custom element equal to the argument, or -1; the upload callbacks use it to
     * check the message is still listed before touching its row.
     */
    final int findVideoPosition(CustomIMMedia video) {
        for (int i = 0; i < mListMessage.size(); i += 1) {
            if (mListMessage.get(i).getElem().getType() == TIMElemType.Custom
                    && mListMessage.get(i).getElem().equals(video)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * First row flagged as playing, or -1; startRadio stops the current row before flagging
     * another.
     */
    final int findVoicePlayingPosition() {
        for (int i = 0; i < mListMessage.size(); i += 1) {
            if (mListMessage.get(i).isVoicePlaying()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Releases the shared player first, then clears the playing flag: an out-of-range position
     * such as -1 means clear whichever row is found playing.
     */
    public void stopVoice(int position) {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (position < 0 || position >= mListMessage.size()) {
            int voicePlayingPosition = findVoicePlayingPosition();
            if (voicePlayingPosition != -1) {
                mListMessage.get(voicePlayingPosition).setIsVoicePlaying(false);
                notifyItemChanged(voicePlayingPosition);
            }
        } else {
            mListMessage.get(position).setIsVoicePlaying(false);
            notifyItemChanged(position);
        }
    }

    /**
     * Loads into the snapshot view of a video row or the picture view of a picture row; other
     * holders return at once. The listener sizes the view once the image's dimensions are known.
     */
    public void loadPic(final BaseHolder holder, Uri uri) {
        // Scale for the base dp sizes: landscape width 140 * 1.5 = 210 dp, portrait width 87 * 1.5
        // = 130.5 dp.
        float multiple = 1.5F;
        final SimpleDraweeView view;
        if (holder instanceof VideoHolder) {
            view = ((VideoHolder) holder).mSvSnapshot;
        } else if (holder instanceof PicHolder) {
            view = ((PicHolder) holder).mSvPicContent;
        } else {
            return;
        }

        BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);

                if (imageInfo == null) {
                    return;
                }

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                // Height keeps the image's ratio at the chosen width, e.g. an 800x600 image gets
                // the 210 dp width in px and a height of width * 600 / 800; square images take the
                // portrait width.
                if (imageInfo.getWidth() > imageInfo.getHeight()) {
                    params.width = UIUtils.dip2px(140 * multiple);
                    params.height = params.width * imageInfo.getHeight() / imageInfo.getWidth();
                } else {
                    params.width = UIUtils.dip2px(87 * multiple);
                    params.height = params.width * imageInfo.getHeight() / imageInfo.getWidth();
                }
                view.setLayoutParams(params);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);

                // When loading fails the view becomes a 210 dp square.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                params.width = UIUtils.dip2px(140 * multiple);
                params.height = params.width;
                view.setLayoutParams(params);
            }
        };
        // Passing the old controller lets Fresco reuse it when the holder is rebound with a new
        // URI.
        view.setController(Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener).setOldController(view.getController()).setUri(uri).build());
    }

    /**
     * Matches by message id, stores the server's status and its first element in place of the
     * local one, and redraws only the first match.
     */
    public void sendMsgSuccess(TIMMessage message) {
        for (int i = 0; i < mListMessage.size(); i += 1) {
            if (mListMessage.get(i).getMessage() != null &&
                    mListMessage.get(i).getMessage().getMsgId().equals(message.getMsgId())) {
                mListMessage.get(i).setStatus(message.status());
                mListMessage.get(i).setElem(message.getElement(0));
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Same id lookup as sendMsgSuccess; the failed status makes setBaseInfo show the retry icon.
     */
    public void sendMsgFail(String msgId) {
        for (int i = 0; i < mListMessage.size(); i += 1) {
            if (mListMessage.get(i).getMessage() != null
                    && mListMessage.get(i).getMessage().getMsgId().equals(msgId)) {
                mListMessage.get(i).setStatus(TIMMessageStatus.SendFail);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Text rows add only the content view to the shared base views.
     */
    class TextHolder extends BaseHolder {
        TextView mTxtContent;

        public TextHolder(ChatAppraiserListAdapter adapter, View view) {
            super(adapter, view);
            mTxtContent = (TextView) view.findViewById(R.id.txt_content);
        }
    }

    /**
     * Picture rows open the gallery when the bubble is tapped.
     */
    class PicHolder extends BaseHolder implements View.OnClickListener {
        SimpleDraweeView mSvPicContent;

        public PicHolder(ChatAppraiserListAdapter adapter, View view) {
            super(adapter, view);
            mSvPicContent = (SimpleDraweeView) view.findViewById(R.id.sv_pic_content);
            mFlContent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The base switch handles only the avatar, name, group badge and status ids, so for
            // the bubble it does nothing.
            super.onClick(v);

            // A position of -1 means the row is being removed or not yet laid out, so the tap is
            // dropped.
            if (v.getId() == R.id.fl_content && getAdapterPosition() != -1) {
                adapter.jumpToGallery(getAdapterPosition());
            }
        }
    }

    /**
     * Voice rows: a tap on the bubble toggles playback, and a finished received clip moves on to
     * the next newer unread voice message.
     */
    class VoiceHolder extends BaseHolder implements View.OnClickListener {
        TextView mTxtTotalTime;
        ImageView mImgVoiceIcon;
        View mVUnRead;
        AnimationDrawable mAnimationDrawable;

        public VoiceHolder(ChatAppraiserListAdapter adapter, View view) {
            super(adapter, view);
            mTxtTotalTime = (TextView) view.findViewById(R.id.txt_total_time);
            mImgVoiceIcon = (ImageView) view.findViewById(R.id.img_voice_icon);
            mVUnRead = view.findViewById(R.id.v_un_read);
            mFlContent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

            if (v.getId() == R.id.fl_content) {
                // The element is cast to TIMSoundElem, which voice view types always carry.
                startRadio(getAdapterPosition(), (TIMSoundElem) adapter.mListMessage.get(getAdapterPosition()).getElem());
            }
        }

        /**
         * Stops anything playing; if the tapped row was the one playing, the tap only stops it.
         * Otherwise the row is flagged playing and, when received, marked read before the audio is
         * fetched.
         */
        private void startRadio(final int position, TIMSoundElem soundElem) {
            final int voicePlayingPosition = adapter.findVoicePlayingPosition();
            if (voicePlayingPosition != -1) {
                adapter.stopVoice(voicePlayingPosition);
                if (voicePlayingPosition == position) {
                    return;
                }
            }
            adapter.mListMessage.get(position).setIsVoicePlaying(true);

            if (!adapter.mListMessage.get(position).isSelf()
                    && adapter.mListMessage.get(position).isUnRead()) {
                adapter.mListMessage.get(position).setUnRead(false);
            }

            final ChatAppraiserModel model = adapter.mListMessage.get(position);
            // getSound fetches the bytes asynchronously; playback only starts from onSuccess.
            soundElem.getSound(new TIMValueCallBack<byte[]>() {
                @Override
                public void onError(int code, String desc) {
                    // When fetching fails for an own message that still has voice data on its
                    // model, that data is played through the same onSuccess path.
                    if (model.isSelf() && model.getVoiceData() != null && model.getVoiceData().length > 0) {
                        onSuccess(model.getVoiceData());
                        return;
                    }
                    // Otherwise the flag is cleared, the row found playing is redrawn and a toast
                    // shows the error code.
                    int voicePlayingPosition = adapter.findVoicePlayingPosition();
                    model.setIsVoicePlaying(false);
                    adapter.notifyItemChanged(voicePlayingPosition);

                    ToastUtil.getInstance().showToast(String.format(adapter.mContext.getString(R.string.chat_voice_play_fail), code));
                }

                @Override
                public void onSuccess(final byte[] data) {
                    ((Activity) adapter.mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each clip is written to the path from FileUtils.getIMVoiceFile
                            // before playing, creating its parent directory if missing.
                            String localPath = FileUtils.getIMVoiceFile();
                            try {
                                File audioFile = new File(localPath);
                                if (!audioFile.getParentFile().exists()) {
                                    audioFile.getParentFile().mkdirs();
                                }
                                FileOutputStream fos = new FileOutputStream(audioFile);
                                fos.write(data);
                                fos.flush();
                                fos.close();

                                // Redrawing now starts the speaker animation, because startRadio
                                // already flagged the model as playing.
                                adapter.notifyItemChanged(position);

                                mMediaPlayer = new MediaPlayer();
                                mMediaPlayer.setDataSource(localPath);
                                mMediaPlayer.prepare();
                                mMediaPlayer.start();
                                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        // On completion the shared player is released and the
                                        // playing flag of the finished row cleared.
                                        if (mMediaPlayer != null) {
                                            mMediaPlayer.release();
                                            mMediaPlayer = null;
                                        }
                                        int voicePlayingPosition = adapter.findVoicePlayingPosition();
                                        if (voicePlayingPosition != -1) {
                                            adapter.mListMessage.get(voicePlayingPosition).setIsVoicePlaying(false);
                                            adapter.notifyItemChanged(voicePlayingPosition);
                                        }

                                        // The newer neighbour sits at index - 1; auto-continue
                                        // only follows a received clip, e.g. finishing row 5
                                        // searches rows 4, 3 down to 0. With no row found playing
                                        // the start is -2 and nothing runs.
                                        int textUnReadPosition = voicePlayingPosition - 1;
                                        if (textUnReadPosition >= 0 && !adapter.mListMessage.get(voicePlayingPosition).isSelf()) {
                                            playUnReadRadio(textUnReadPosition);
                                        }
                                    }
                                });
                            } catch (IllegalArgumentException | IOException e) {
                                ToastUtil.getInstance().showToast(R.string.chat_voice_play_fail);
                            }
                        }
                    });

                }
            });
        }

        /**
         * Walks toward index 0, the newer messages, starts the first unread sound message, marks
         * it read and stops after that one.
         */
        final void playUnReadRadio(int unReadTextPosition) {
            for (int i = unReadTextPosition; i >= 0; i -= 1) {
                if (adapter.mListMessage.get(i).getElem().getType() == TIMElemType.Sound
                        && adapter.mListMessage.get(i).isUnRead()) {
                    startRadio(i, (TIMSoundElem) adapter.mListMessage.get(i).getElem());
                    adapter.mListMessage.get(i).setUnRead(false);
                    break;
                }
            }
        }
    }

    /**
     * Video rows: a bubble tap opens the gallery, and upload progress reaches mPbDownLoad through
     * partial binds.
     */
    class VideoHolder extends BaseHolder implements View.OnClickListener {
        SimpleDraweeView mSvSnapshot;
        ImageView mIvPlay;
        ProgressBar mPbDownLoad;
        TextView mTvSize;
        TextView mTvDuration;

        public VideoHolder(ChatAppraiserListAdapter adapter, View view) {
            super(adapter, view);
            mSvSnapshot = (SimpleDraweeView) view.findViewById(R.id.sv_snapshot);
            mPbDownLoad = (ProgressBar) view.findViewById(R.id.pb_download);
            mIvPlay = (ImageView) view.findViewById(R.id.iv_play);
            mTvSize = (TextView) view.findViewById(R.id.tv_size);
            mTvDuration = (TextView) view.findViewById(R.id.tv_duration);
            mFlContent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

            if (v.getId() == R.id.fl_content && getAdapterPosition() != -1) {
                adapter.jumpToGallery(getAdapterPosition());
            }
        }
    }

    /**
     * 没数据的引用地址都用 ""
     */
    class BaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTxtSendTime;
        public SimpleDraweeView mImgAvatar;
        public ImageView mImgAvatarBg;
        public TextView mTxtName;
        public TextView mTxtGroup;
        public ImageView mImgLevel;
        public ProgressBar mPbStatus;
        public ImageView mImgStatus;
        public ImageView mImgAppraiserGroup;
        public FrameLayout mFlContent;
        /**
         * Owning adapter; holders go through this field to reach the list, the conversation and
         * the helper methods.
         */
        final ChatAppraiserListAdapter adapter;

        /**
         * Views missing from some layouts (name, status icon, group badge) may be null, so their
         * listeners are only set when found; the avatar is used unconditionally and has to exist
         * in every layout.
         */
        public BaseHolder(ChatAppraiserListAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            mFlContent = (FrameLayout) view.findViewById(R.id.fl_content);
            mTxtSendTime = (TextView) view.findViewById(R.id.txt_send_time);
            mTxtName = (TextView) view.findViewById(R.id.txt_name);
            mTxtGroup = (TextView) view.findViewById(R.id.txt_group);
            mImgAvatar = (SimpleDraweeView) view.findViewById(R.id.img_avatar);
            mImgAvatarBg = (ImageView) view.findViewById(R.id.img_avatar_bg);
            // Default avatar for failed loads; setBaseInfo supplies the URI on each bind.
            mImgAvatar.getHierarchy().setFailureImage(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_personal_page_avatar_default));
            mImgLevel = (ImageView) view.findViewById(R.id.img_level);
            mPbStatus = (ProgressBar) view.findViewById(R.id.pb_status);
            mImgStatus = (ImageView) view.findViewById(R.id.img_status);
            mImgAppraiserGroup = (ImageView) view.findViewById(R.id.img_appraiser_group);

            mImgAvatar.setOnClickListener(this);
            if (mTxtName != null) {
                mTxtName.setOnClickListener(this);
            }
            if (mImgStatus != null) {
                mImgStatus.setOnClickListener(this);
            }
            if (mImgAppraiserGroup != null) {
                mImgAppraiserGroup.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(final View v) {
            // Avatar or name: logs an analytics event and opens the sender's profile, parsing the
            // sender id as an int, so a non-numeric id throws NumberFormatException.
            switch (v.getId()) {
                case R.id.img_avatar:
                case R.id.txt_name:
                    MobclickAgent.onEvent(adapter.mContext, "CHAT_APPRAISER_USER");
                    adapter.mContext.startActivity(PersonalPageGuestActivity.getIntent(adapter.mContext, Integer.parseInt(adapter.mListMessage.get(getAdapterPosition()).getSendId())));
                    break;
                // The group badge opens a help page in CommonWebView, with the address built by
                // ConnectUtils from a relative path.
                case R.id.img_appraiser_group:
                    Intent intent = new Intent(adapter.mContext, CommonWebView.class);
                    intent.putExtra("url", ConnectUtils.getUrlByRelativePath("/index.php?id=84&c=help&a=detail&m=foundation"));
                    adapter.mContext.startActivity(intent);
                    break;
                case R.id.img_status:
                    // Resend: the icon is disabled against repeat taps, a spinner shows, and the
                    // model is set to Sending before anything is sent.
                    v.setEnabled(false);
                    mImgStatus.setVisibility(View.GONE);
                    mPbStatus.setVisibility(View.VISIBLE);
                    adapter.mListMessage.get(getAdapterPosition()).setStatus(TIMMessageStatus.Sending);
                    final ChatAppraiserModel model = adapter.mListMessage.get(getAdapterPosition());
                    // Videos go back into treatVideoMessage, which resumes at the first step not
                    // yet done; their spinner is hidden because the row's progress bar shows
                    // upload state.
                    if (model.getElem().getType() == TIMElemType.Custom) {
                        adapter.treatVideoMessage((CustomIMMedia) model.getElem());
                        mPbStatus.setVisibility(View.GONE);
                        break;
                    }
                    // Other messages are resent as the stored TIMMessage; the callbacks look the
                    // row up again with indexOf since its position may have shifted while sending,
                    // and re-enable the icon.
                    adapter.mTIMConversation.sendMessage(adapter.mListMessage.get(getAdapterPosition()).getMessage(), new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int i, String s) {
                            ToastUtil.getInstance().showToast(R.string.failed_to_send_message);
                            model.setStatus(TIMMessageStatus.SendFail);
                            adapter.notifyItemChanged(adapter.mListMessage.indexOf(model));

                            v.setEnabled(true);
                        }

                        @Override
                        public void onSuccess(TIMMessage timMessage) {
                            model.setStatus(timMessage.status());
                            model.setElem(timMessage.getElement(0));
                            adapter.notifyItemChanged(adapter.mListMessage.indexOf(model));

                            v.setEnabled(true);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the gallery list from every image and video row, oldest first by walking from the
     * end, and passes the tapped row's index in that list. Example: rows [video, text, image] at
     * 0..2 give [image, video], and tapping row 0 selects index 1.
     */
    final void jumpToGallery(int position) {
        Intent intent = new Intent(mContext, Gallery.class);
        ArrayList<CustomIMMedia> models = new ArrayList<>();
        int index = 0;
        int selectedIndex = 0;
        for (int i = mListMessage.size() - 1; i >= 0; i -= 1) {
            ChatAppraiserModel model = mListMessage.get(i);
            if (model.getElem() instanceof TIMImageElem) {
                TIMImageElem picture = (TIMImageElem) model.getElem();
                selectedIndex = position == i ? index : selectedIndex;

                CustomIMMedia video = new CustomIMMedia();
                // With an image list, entry 0 becomes the full picture and entry 1 the thumbnail;
                // without one, the local path is the picture.
                if (!picture.getImageList().isEmpty()) {
                    video.setPictureUrl(picture.getImageList().get(0).getUrl());
                    video.setThumbUrl(picture.getImageList().get(1).getUrl());
                } else {
                    video.setPictureUrl(picture.getPath());
                }

                models.add(video);
                index += 1;
            } else if (model.getElem() instanceof CustomIMMedia) {
                CustomIMMedia video = (CustomIMMedia) model.getElem();
                if (position == i) {
                    selectedIndex = index;
                }
                models.add(video);
                index += 1;
            }
        }

        intent.putExtra("index", selectedIndex);
        intent.putParcelableArrayListExtra("video_models", models);
        mContext.startActivity(intent);
    }


    /**
     * Shows the upload failure toast and, if the video row is still listed, marks it SendFail so
     * the retry icon appears.
     */
    final void sendVideoFail(CustomIMMedia video) {
        ToastUtil.getInstance().showToast(R.string.chat_video_upload_fail);
        int position = findVideoPosition(video);
        if (position != -1) {
            mListMessage.get(position).setStatus(TIMMessageStatus.SendFail);
            notifyItemChanged(position);
        }
    }

    /**
     * Resumes at the first missing piece: no snapshot key uploads the snapshot, which then goes on
     * to the video; no video key uploads the video; with both keys only the IM message is sent. A
     * retry after a failed step repeats that step and those after it.
     */
    final void treatVideoMessage(CustomIMMedia video) {
        if (TextUtils.isEmpty(video.getSnapshotPath())) {
            //先上传缩略图到七牛
            upLoadSnapshotToQiNiu(video);
        } else if (TextUtils.isEmpty(video.getVideoPath())) {
            //再上传视频到七牛
            upLoadVideoToQiNiu(video);
        } else {
            //在发送视频消息到IM
            sendIMVideoMessage(video);
        }
    }

    /**
     * Requests an upload config asynchronously with the current timestamp, login token and a key
     * from ConnectUtils; a null config fails the send, otherwise the local snapshot file is
     * uploaded.
     */
    private void upLoadSnapshotToQiNiu(final CustomIMMedia video) {
        long currentTime = System.currentTimeMillis() / 1000;

        Map<String, String> params = new HashMap<>();
        params.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("token", mmContext.getToken());
        params.put("key", ConnectUtils.getEncryptedKeyString(currentTime, true));

        PictureUtils.getUploadPictureConfigWithAsyncMode("", 1, params, new IAfterGetPictureConfig() {
            @Override
            public void returnConfig(QiNiuPictureConfig config) {
                if (config == null) {
                    sendVideoFail(video);
                    return;
                }

                PictureUtils.uploadPicture(video.getLocalSnapshotPath(), config, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // A failed response, a row no longer listed or a response without "key"
                        // (getString throws) all call sendVideoFail; otherwise the returned key
                        // becomes the snapshot path and the video upload starts.
                        if (!info.isOK()) {
                            sendVideoFail(video);
                            return;
                        }

                        try {
                            int position = findVideoPosition(video);
                            if (position != -1) {
                                video.setSnapshotPath(response.getString("key"));
                                upLoadVideoToQiNiu(video);
                            } else {
                                sendVideoFail(video);
                            }
                        } catch (Exception e) {
                            sendVideoFail(video);
                        }
                    }
                }, null);
            }
        }, mContext);
    }

    /**
     * Same config request as the snapshot step, then uploads the local video file with progress
     * reporting and a cancellation signal.
     */
    final void upLoadVideoToQiNiu(final CustomIMMedia video) {
        long currentTime = System.currentTimeMillis() / 1000;

        Map<String, String> params = new HashMap<>();
        params.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("token", mmContext.getToken());
        params.put("key", ConnectUtils.getEncryptedKeyString(currentTime, true));

        PictureUtils.getUploadPictureConfigWithAsyncMode("", 1, params, new IAfterGetPictureConfig() {
            @Override
            public void returnConfig(QiNiuPictureConfig config) {
                if (config == null) {
                    sendVideoFail(video);
                    return;
                }

                UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        // percent arrives between 0 and 1 and is truncated to whole percent, e.g.
                        // 0.456 becomes 45; repeated or lower values are dropped so the bar only
                        // moves forward.
                        int progress = (int)(percent * 100.00);
                        final int position = findVideoPosition(video);
                        if (position == -1) {
                            return;
                        }
                        if (mListMessage.get(position).getProgress() >= progress) {
                            return;
                        }

                        mListMessage.get(position).setProgress(progress);
                        // The Integer payload makes the partial bind update only the progress bar.
                        notifyItemChanged(position, progress);
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // The upload SDK polls this; it turns true once onDestroy has been called.
                        return isDestroy;
                    }
                });

                PictureUtils.uploadPicture(video.getLocalVideoPath(), config, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (!info.isOK()) {
                            sendVideoFail(video);
                            return;
                        }

                        try {
                            int position = findVideoPosition(video);
                            if (position != -1) {
                                // On success the remote key is stored, the status set to Sending,
                                // and the local file copied to the IM video path named after that
                                // key with ".MP4" added; the local path then points to the copy
                                // before the IM send.
                                video.setVideoPath(response.getString("key"));
                                mListMessage.get(position).setStatus(TIMMessageStatus.Sending);
                                File file = new File(video.getLocalVideoPath());
                                String filePath = FileUtils.getIMVideoFilePath(video.getVideoPath()) + ".MP4";
                                FileUtils.copy(file, new File(filePath));
                                video.setLocalVideoPath(filePath);

                                sendIMVideoMessage(video);
                            } else {
                                sendVideoFail(video);
                            }
                        } catch (Exception e) {
                            sendVideoFail(video);
                        }
                    }
                }, uploadOptions);
            }
        }, mContext);
    }

    /**
     * Wraps the video element in a new TIMMessage; a nonzero result from addElement only shows a
     * toast.
     */
    final void sendIMVideoMessage(final CustomIMMedia video) {
        TIMMessage message = new TIMMessage();
        if (message.addElement(video) != 0) {
            ToastUtil.getInstance().showToast(R.string.chat_video_upload_fail);
        } else {
            // The row's element is set to the video, now holding both remote keys, and the
            // callbacks find the row with indexOf because its position may have changed meanwhile.
            int position = findVideoPosition(video);
            final ChatAppraiserModel model = mListMessage.get(position);
            model.setElem(video);
            mTIMConversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s) {
                    ToastUtil.getInstance().showToast(R.string.failed_to_send_message);
                    model.setStatus(TIMMessageStatus.SendFail);
                    notifyItemChanged(mListMessage.indexOf(model));
                }

                @Override
                public void onSuccess(TIMMessage msg) {
                    model.setStatus(msg.status());
                    notifyItemChanged(mListMessage.indexOf(model));
                }
            });
        }
    }
}
