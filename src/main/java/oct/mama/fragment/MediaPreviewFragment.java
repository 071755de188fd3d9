/*
 * Shows one media item as either a zoomable picture loaded through Fresco or a video preview with
 * a snapshot, play button, loading spinner and playback controls. The item arrives as a parcelable
 * under the "data" argument, and showData routes it: a non-empty picture URL selects the picture
 * path, anything else the video path. For video, tapping play starts the VideoView from the local
 * file, or, when no local file exists, only shows the spinner and sets the model's loading flag.
 * While playing, a weakly referenced Handler reposts itself every second to move the seek bar and
 * elapsed-time label. showVideo puts the view back into its snapshot state on completion, when the
 * page becomes invisible, and in onStop.
 */
package oct.mama.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.lang.ref.WeakReference;

import oct.mama.R;
import oct.mama.globalVar.MobileConfig;
import oct.mama.globalVar.MyApplication;
import oct.mama.model.CustomIMMedia;
import oct.mama.utils.DateUtils;
import oct.mama.utils.UIUtils;
import oct.mama.widget.CircleProgressDrawable;
import oct.mama.widget.CircleProgressView;
import oct.mama.widget.zoomable.ZoomableDraweeView;

public class MediaPreviewFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * 视频控件所在layout
     */
    private View mVideoLayout;
    /**
     * 播放触发按钮
     */
    View mPlay;
    /**
     * 图片预览框
     */
    SimpleDraweeView mSnapView;
    /**
     * 进度条
     */
    private CircleProgressView mProgressBar;
    /**
     * 视频控件
     */
    VideoView mVideoView;
    /**
     * 视频播放操作栏
     */
    private View mControlLayout;
    /**
     * 视频播放/暂停按钮
     */
    private ImageView mActionBtn;
    /**
     * 当前播放时间
     */
    TextView mCurrentTime;
    /**
     * 播放进度条
     */
    SeekBar mSeekBar;
    /**
     * 视频播放总时间
     */
    private TextView mTotalTime;
    /**
     * Playback position in milliseconds. It is saved when the action button pauses and set when
     * the user drags the seek bar, and seekTo resumes from it on play. It starts at 0.
     */
    private int currentPosition;
    private ZoomableDraweeView mDraweeView;
    /**
     * 用于限制低分辨率图片缓存在内存中的尺寸
     */
    private ResizeOptions mResizeOptions;
    private CustomIMMedia model;

    /**
     * Gives the thumbnail request the room left for the image: full screen width, and screen
     * height minus the top offset dimension and 104dp. For example, a 1920 px height with a 144 px
     * offset and 104dp at 3x (312 px) leaves 1464 px.
     */
    public MediaPreviewFragment(){
        int screenWidth = MobileConfig.screenWidth;
        int screenHeight = MobileConfig.screenHeight;
        // 减去顶部和底部的预留空间
        float actionBarSize = MyApplication.getMyApplicationContext().getResources().getDimension(R.dimen.media_preview_top_offset);
        screenHeight = (int) (screenHeight - actionBarSize - UIUtils.dip2px(104));

        mResizeOptions = new ResizeOptions(screenWidth, screenHeight);
    }

    /**
     * The bundle must hold the media under "data", because onActivityCreated reads it from there.
     */
    public static MediaPreviewFragment getInstance(Bundle arguments){
        MediaPreviewFragment fragment = new MediaPreviewFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mVideoLayout = view.findViewById(R.id.include_video_player);
        mSnapView = (SimpleDraweeView) view.findViewById(R.id.iv_snapshot);
        mPlay = view.findViewById(R.id.tv_play);
        mProgressBar = (CircleProgressView) view.findViewById(R.id.video_progress);
        mVideoView = (VideoView) view.findViewById(R.id.videoview);
        mControlLayout = view.findViewById(R.id.video_control);
        mActionBtn = (ImageView) view.findViewById(R.id.iv_action);
        mCurrentTime = (TextView) view.findViewById(R.id.currentTime);
        mSeekBar = (SeekBar) view.findViewById(R.id.video_progressbar);
        mTotalTime = (TextView) view.findViewById(R.id.video_duration);

        mPlay.setOnClickListener(this);
        // Stops playback and the per-second ticks, then lets showVideo restore the snapshot and
        // play button.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.setLooping(false);
                mVideoView.stopPlayback();
                stopCountDown();
                showVideo();
                mVideoView.setVisibility(View.GONE);
                mSnapView.setVisibility(View.VISIBLE);
                mPlay.setVisibility(View.VISIBLE);
            }
        });
        // Must be created before the prepared listener can fire, because onPrepared calls
        // startCountDown, which uses this handler.
        mCountdownHandler = new WeakHandler(this);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The seek bar's max is the duration in milliseconds, so its progress values can
                // be passed straight to seekTo.
                mSeekBar.setMax(mVideoView.getDuration());
                startCountDown();
                mCurrentTime.setText("0:00");
            }
        });
        mActionBtn.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);

        mDraweeView = (ZoomableDraweeView) view.findViewById(R.id.sdv_picture);
        // A fade duration of 0 shows each image at once. The placeholder and the loaded image both
        // fit centre, and CircleProgressDrawable shows the load progress.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                .setProgressBarImage(new CircleProgressDrawable())
                .setFadeDuration(0)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setPlaceholderImage(R.drawable.media_preview_placeholder, ScalingUtils.ScaleType.FIT_CENTER)
                .build();
        mDraweeView.setHierarchy(hierarchy);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments are read only after the views exist, because showData writes to them at
        // once. Without a bundle nothing is shown.
        Bundle bundle = getArguments();
        if(null != bundle){
            CustomIMMedia data = bundle.getParcelable("data");
            showData(data);
        }
    }

    public void showData(CustomIMMedia data){
        // Every later call reads the model stored here, including the play, visibility and stop
        // handlers.
        model = data;
        if (!TextUtils.isEmpty(model.getPictureUrl())){
            showPicture();
        } else {
            showVideo();
        }
    }

    private void showPicture(){
        // Both URLs are normalised first, so the checks below see null for empty strings and a
        // file-scheme URI for local paths.
        model.setPictureUrl(convertToFrescoUrl(model.getPictureUrl()));
        model.setThumbUrl(convertToFrescoUrl(model.getThumbUrl()));

        mVideoLayout.setVisibility(View.GONE);
        mDraweeView.setVisibility(View.VISIBLE);

        //创建DraweeController
        com.facebook.drawee.controller.AbstractDraweeController controller = null;
        // With only a thumbnail or only a picture, that single URI is loaded. With both, the
        // thumbnail becomes a low-resolution request capped to mResizeOptions and is shown until
        // the full picture arrives. setOldController lets the view reuse its existing controller.
        if (TextUtils.isEmpty(model.getPictureUrl())){
            controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setUri(model.getThumbUrl())
                    .setOldController(mDraweeView.getController())
                    .build();
        } else if (TextUtils.isEmpty(model.getThumbUrl())){
            controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setUri(model.getPictureUrl())
                    .setOldController(mDraweeView.getController())
                    .build();
        }else {
            //低分辨率图像请求
            ImageRequest lowResQuest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(model.getThumbUrl()))
                    .setResizeOptions(mResizeOptions)
                    .build();
            //高分辨率图像请求
            controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setLowResImageRequest(lowResQuest)
                    .setUri(model.getPictureUrl())
                    .setOldController(mDraweeView.getController())
                    .build();
        }

        //保持controller到draweeView上
        mDraweeView.setController(controller);
    }

    /**
     * 将URL转换为Fresco所要求的格式， 如果是网络地址（http://、https://）不做处理，否则统一转为file://开头的
     */
    private String convertToFrescoUrl(String url){
        if (TextUtils.isEmpty(url)){
            url = null;
        } else {
            if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://")){
                Uri uri = new Uri.Builder()
                        .scheme("file")
                        .path(url)
                        .build();
                url = uri.toString();
            }
        }
        return url;
    }

    /**
     * Resets the video page to its pre-play state. It only pauses a running video and does not
     * stop it, then hides the VideoView.
     */
    final void showVideo() {
        mDraweeView.setVisibility(View.GONE);
        mVideoLayout.setVisibility(View.VISIBLE);
        if (mVideoView.isPlaying()){
            mVideoView.pause();
        }
        mVideoView.setVisibility(View.GONE);
        // 缩略图不存在就取源视频
        String path = TextUtils.isEmpty(model.getLocalSnapshotPath()) ? model.getLocalVideoPath() : convertToFrescoUrl(model.getLocalSnapshotPath());
        mSnapView.setImageURI(path);
        mSnapView.setVisibility(View.VISIBLE);
        mTotalTime.setText(DateUtils.formatTime("m:ss", model.getDuration()));

        // While the model is loading, the spinner takes the play button's place, so the two are
        // never visible together here.
        if(model.isLoading()){
            mPlay.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mPlay.setVisibility(View.VISIBLE);
        }

        mControlLayout.setVisibility(View.GONE);
    }

    /**
     * Returns true whenever a model is set, even when nothing starts because there is no local
     * file or the video is already playing. It returns false only for a null model. start() leads
     * to onPrepared, which begins the ticks.
     */
    public boolean startPlay(){
        if (null != model){
            if (!(TextUtils.isEmpty(model.getLocalVideoPath())) && !mVideoView.isPlaying()){
                mPlay.setVisibility(View.GONE);
                mSnapView.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                mVideoView.setVideoPath(model.getLocalVideoPath());
                mVideoView.start();
                mControlLayout.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }

    /**
     * Without a local file it only shows the spinner and raises the loading flag, and returns
     * true. Otherwise it returns whatever startPlay returns.
     */
    public boolean startPlayOrDownload(){
        if (null != model){
            if (TextUtils.isEmpty(model.getLocalVideoPath())){
                mPlay.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                if (!model.isLoading())
                    model.setLoading(true);
                return true;
            } else {
                return startPlay();
            }
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 页面不可见时重置视频状态
        if (!isVisibleToUser){
            if (null != model){
                // 只针对视频进行处理
                if (TextUtils.isEmpty(model.getPictureUrl())){
                    showVideo();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen resets a video page in the same way.
        if (null != model){
            if (TextUtils.isEmpty(model.getPictureUrl())){
                showVideo();
            }
        }
    }

    /**
     * 消息类型标识（倒计时）
     */
    int MESSAGE_COUNT_DOWN = 1;
    /**
     * 倒计时handler
     */
    private WeakHandler mCountdownHandler;

    @Override
    public void onClick(View v) {
        // The tv_play case follows the same rule as startPlayOrDownload but has no return value.
        // The iv_action case toggles: pausing saves the position and stops the ticks, and playing
        // seeks back to that position and restarts them.
        switch (v.getId()) {
            case R.id.tv_play:
                mPlay.setVisibility(View.GONE);
                if(TextUtils.isEmpty(model.getLocalVideoPath())){
                    mProgressBar.setVisibility(View.VISIBLE);
                    // 没缓存就标记为加载中
                    if (!model.isLoading())
                        model.setLoading(true);
                } else {
                    startPlay();
                }
                break;
            case R.id.iv_action:
                if (mVideoView.isPlaying()) {
                    mActionBtn.setImageResource(R.drawable.ic_video_play);
                    currentPosition = mVideoView.getCurrentPosition();
                    mVideoView.pause();
                    stopCountDown();
                } else {
                    mActionBtn.setImageResource(R.drawable.ic_video_pause);
                    mVideoView.seekTo(currentPosition);
                    mVideoView.start();
                    startCountDown();
                }
                break;
        }
    }

    /**
     * The weak reference keeps pending delayed messages from holding a discarded fragment. Once
     * the fragment is gone, a message does nothing. The handler binds to the looper of the thread
     * that creates it in onViewCreated.
     */
    static class WeakHandler extends Handler{
        private WeakReference<MediaPreviewFragment> fragmentReference;

        public WeakHandler(MediaPreviewFragment fragment){
            fragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaPreviewFragment fragment = fragmentReference.get();
            if(null != fragment) {
                // Each tick copies the position to the seek bar. It reposts only while playing, so
                // the chain ends by itself after a pause or completion.
                int current = fragment.mVideoView.getCurrentPosition();
                fragment.mSeekBar.setProgress(current);
                if (fragment.mVideoView.isPlaying()) {
                    sendEmptyMessageDelayed(fragment.MESSAGE_COUNT_DOWN, 1000);
                }

                // The division is integer division before ceil. For example, 7400 ms gives 7 and
                // "0:07", and 12500 ms gives 12 and "0:12".
                int roundup = (int) Math.ceil(current / 1000);
                if (roundup < 10) {
                    fragment.mCurrentTime.setText(String.format("0:0%s", roundup));
                } else {
                    fragment.mCurrentTime.setText(String.format("0:%s", roundup));
                }
            }
        }
    }

    /**
     * 启动倒计时
     */
    final void startCountDown() {
        // The hasMessages guard keeps a second chain of ticks from starting, for example when
        // onPrepared and a play press both call this method.
        if (!mCountdownHandler.hasMessages(MESSAGE_COUNT_DOWN)) {
            mCountdownHandler.sendEmptyMessageDelayed(MESSAGE_COUNT_DOWN, 1000);
        }
    }

    /**
     * 取消倒计时
     */
    final void stopCountDown() {
        // Removes only the pending tick. A tick already being handled can still repost if the
        // video is playing.
        mCountdownHandler.removeMessages(MESSAGE_COUNT_DOWN);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {// progress为当前的进度
        // The handler's setProgress also calls this method, with fromUser false. The check limits
        // seeking to real drags, so the video does not seek to its own position every second.
        if (fromUser) {
            mVideoView.seekTo(progress);
            currentPosition = progress;
            // The label uses the same arithmetic as the handler: a drag to 9999 ms shows "0:09".
            int roundup = (int) Math.ceil(progress / 1000);
            if(roundup < 10){
                mCurrentTime.setText(String.format("0:0%s", roundup));
            } else {
                mCurrentTime.setText(String.format("0:%s", roundup));
            }
        }
    }

    /**
     * Left empty because a drag is handled entirely in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Left empty for the same reason. Playback continues from the position already sought during
     * the drag.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
