/*
 * Shows one media item in a fragment: a zoomable picture loaded through Fresco, or a video that is
 * fetched on demand and played from a local file. The item arrives as the "data" parcelable in the
 * arguments and is held in model, whose loading flag and local video path are shared by the click
 * handlers, the download receiver and the lifecycle callbacks. Downloads are requested by sending
 * a local "start_download" broadcast, and results come back as "success", "fail" or "progress"
 * broadcasts, matched to this item by video path. During playback a weakly referenced handler
 * moves the seek bar and time label once per second; onStop or losing visibility puts the video
 * back to its snapshot state.
 */
package oct.mama.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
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
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.lang.ref.WeakReference;

import oct.mama.R;
import oct.mama.model.CustomIMMedia;
import oct.mama.utils.DateUtils;
import oct.mama.widget.CircleProgressDrawable;
import oct.mama.widget.CircleProgressView;
import oct.mama.widget.zoomable.ZoomableDraweeView;

public class MediaFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    View mPlay;
    CircleProgressView mProgressBar;
    SimpleDraweeView mSnapView;
    VideoView mVideoView;
    TextView mCurrentTime;
    SeekBar mSeekBar;

    CustomIMMedia model;

    private ZoomableDraweeView mDraweeView;
    private View mVideoLayout;
    private View mControlLayout;
    private ImageView mActionBtn;

    private TextView mTotalTime;

    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager mManager;
    /**
     * Playback position in milliseconds, saved when the user pauses or drags the seek bar;
     * play_btn seeks back to it on resume.
     */
    private int currentPosition;
    /**
     * Ticks once per second while the video plays; created in onViewCreated, so the countdown
     * methods are only usable after the view exists.
     */
    private WeakHandler mCountdownHandler;
    /**
     * The only message code the countdown handler sends, checks for and removes.
     */
    int MESSAGE_COUNT_DOWN = 1;

    public static MediaFragment getInstance(Bundle bundle) {
        MediaFragment fragment = new MediaFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mVideoLayout = view.findViewById(R.id.video_layout);
        mSnapView = (SimpleDraweeView) view.findViewById(R.id.media_frame);
        mPlay = view.findViewById(R.id.media_play);
        mProgressBar = (CircleProgressView) view.findViewById(R.id.media_progress);
        mVideoView = (VideoView) view.findViewById(R.id.media_video);
        mControlLayout = view.findViewById(R.id.play_control_layout);
        mActionBtn = (ImageView) view.findViewById(R.id.play_btn);
        mCurrentTime = (TextView) view.findViewById(R.id.play_current_time);
        mSeekBar = (SeekBar) view.findViewById(R.id.play_seekbar);
        mTotalTime = (TextView) view.findViewById(R.id.play_total_time);

        mPlay.setOnClickListener(this);
        // On completion the player stops, the tick chain is cancelled, and showVideo resets the
        // layout so the snapshot and play button show again.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != null) {
                    mp.setLooping(false);
                }
                mVideoView.stopPlayback();
                stopCountDown();
                showVideo();
                mVideoView.setVisibility(View.GONE);
                mSnapView.setVisibility(View.VISIBLE);
                mPlay.setVisibility(View.VISIBLE);
            }
        });
        mCountdownHandler = new WeakHandler(this);
        // The seek bar range is set to the duration in milliseconds, so its progress values can go
        // straight to seekTo and the handler's position updates.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mSeekBar.setMax(mVideoView.getDuration());
                startCountDown();
                mCurrentTime.setText("00:00");
            }
        });

        mActionBtn.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);

        mDraweeView = (ZoomableDraweeView) view.findViewById(R.id.iv_picture_message);

        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                .setProgressBarImage(new CircleProgressDrawable())
                .setFadeDuration(0)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setPlaceholderImage(R.drawable.icon_default_photo_pic, ScalingUtils.ScaleType.FIT_CENTER)
                .build();
        mDraweeView.setHierarchy(hierarchy);

        mManager = LocalBroadcastManager.getInstance(getContext());

        // Download results for every video reach this receiver, so each broadcast is first matched
        // against this item's video path and any other path is ignored.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String videoPath = intent.getStringExtra("download_video_path");
                if (model == null || TextUtils.isEmpty(videoPath)
                        || !videoPath.equals(model.getVideoPath())) {
                    // path does not match
                    return;
                }
                switch (intent.getAction()) {
                    case "success":
                        String path = intent.getStringExtra("download_file_path");
                        if (!TextUtils.isEmpty(path)) {
                            model.setLocalVideoPath(path);
                            model.setLoading(false);
                            mProgressBar.setVisibility(View.GONE);
                            // Playback starts on its own only if the fragment is visible to the
                            // user; otherwise the snapshot and play button are shown, and playing
                            // waits for a tap.
                            if (getUserVisibleHint()) {
                                startPlay();
                            } else {
                                // 没有对用户可见
                                mSnapView.setVisibility(View.VISIBLE);
                                mVideoView.setVisibility(View.GONE);
                                mPlay.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case "fail":
                        // On failure the loading flag is cleared, so the next tap on the play
                        // button sends a new download request.
                        model.setLoading(false);
                        mProgressBar.setVisibility(View.GONE);
                        mSnapView.setVisibility(View.VISIBLE);
                        mVideoView.setVisibility(View.GONE);
                        mPlay.setVisibility(View.VISIBLE);
                        break;
                    case "progress":
                        int progress = intent.getIntExtra("progress", 0);
                        mProgressBar.setProgress(progress);
                        break;
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("success");
        filter.addAction("fail");
        filter.addAction("progress");
        // Registered here and unregistered in onDestroyView, so the receiver lives only as long as
        // the view it updates.
        mManager.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mManager.unregisterReceiver(mReceiver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            CustomIMMedia data = bundle.getParcelable("data");
            showData(data);
        }
    }

    /**
     * data must not be null, because its picture URL is read at once. A non-empty picture URL
     * picks the image path; anything else is treated as a video.
     */
    public void showData(CustomIMMedia data) {
        this.model = data;
        if (!TextUtils.isEmpty(model.getPictureUrl())) {
            // show image
            showPicture();
        } else {
            // show video
            showVideo();
        }
    }

    /**
     * Both URLs are normalised first so local paths can be loaded by Fresco. With both a thumbnail
     * and a full picture, the thumbnail goes in as a low-resolution request and is shown until the
     * full image arrives; with only one of them, that one is loaded alone. Passing the old
     * controller lets Fresco reuse it.
     */
    private void showPicture() {
        model.setPictureUrl(convertToFrescoUrl(model.getPictureUrl()));
        model.setThumbUrl(convertToFrescoUrl(model.getThumbUrl()));
        mVideoLayout.setVisibility(View.GONE);
        mDraweeView.setVisibility(View.VISIBLE);

        com.facebook.drawee.controller.AbstractDraweeController controller;
        if (TextUtils.isEmpty(model.getPictureUrl())) {
            controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setUri(model.getThumbUrl()).setOldController(mDraweeView.getController())
                    .build();
        } else if (TextUtils.isEmpty(model.getThumbUrl())) {
            controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setUri(model.getPictureUrl()).setOldController(mDraweeView.getController())
                    .build();
        } else {
            ImageRequest lowImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(model.getThumbUrl()))
                    .build();
            controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setLowResImageRequest(lowImageRequest).setUri(model.getPictureUrl())
                    .setOldController(mDraweeView.getController())
                    .build();
        }
        mDraweeView.setController(controller);
    }

    /**
     * Empty input gives null, and http, https and file URLs come back as they are. Any other
     * string is taken as a local file path and built into a file-scheme Uri.
     */
    private String convertToFrescoUrl(String snapPath) {
        String url = snapPath;
        if (TextUtils.isEmpty(snapPath)) {
            return null;
        } else if (!snapPath.startsWith("http://")
                && !snapPath.startsWith("https://")
                && !snapPath.startsWith("file://")) {
            Uri.Builder builder = new Uri.Builder();
            Uri uri = builder.scheme("file").path(snapPath).build();
            url = uri.toString();
        }
        return url;
    }

    /**
     * Resets the video area to its idle state: playback is paused, the snapshot shows in place of
     * the video, and the controls are hidden. The spinner shows instead of the play button while
     * model is marked as loading, so a download still in progress stays visible after a reset.
     */
    final void showVideo() {
        mDraweeView.setVisibility(View.GONE);
        mVideoLayout.setVisibility(View.VISIBLE);
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        mVideoView.setVisibility(View.GONE);
        mSnapView.setImageURI(model.getMediumSnapPath());
        mSnapView.setVisibility(View.VISIBLE);

        mTotalTime.setText(DateUtils.formatTime("m:ss", model.getDuration()));
        if (model.isLoading()) {
            mPlay.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mPlay.setVisibility(View.VISIBLE);
        }
        mControlLayout.setVisibility(View.GONE);
    }

    /**
     * 播放本地视频，如果没有缓存，则不处理
     *
     * @return 是否完成
     */
    public boolean startPlay() {
        if (model != null) {
            if (!TextUtils.isEmpty(model.getLocalVideoPath())
                    && !mVideoView.isPlaying()) {
                mSeekBar.setProgress(0);
                mCurrentTime.setText("0:00");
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
     * 播放或者下载
     *
     * @return 是否完成
     */
    public boolean startPlayOrDownload() {
        if (model != null) {
            if (!TextUtils.isEmpty(model.getPictureUrl())
                    || !TextUtils.isEmpty(model.getThumbUrl())) {
                // single picture message
                return true;
            }

            if (TextUtils.isEmpty(model.getLocalVideoPath())) {
                // download
                mPlay.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                if (!model.isLoading()) {
                    String videoPath = model.getVideoPath();
                    Intent intent = new Intent("start_download");
                    intent.putExtra("download_video_path", videoPath);
                    mManager.sendBroadcast(intent);
                    model.setLoading(true);
                }
            } else {
                // play local video
                startPlay();
            }
            return true;
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // 没有对用户可见
            if (model != null && TextUtils.isEmpty(model.getPictureUrl())) {
                showVideo();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Same reset as on losing visibility, so a video is never left playing after the fragment
        // stops; picture items are left alone.
        if (model != null && TextUtils.isEmpty(model.getPictureUrl())) {
            showVideo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Works like the video branch of startPlayOrDownload, but expects model to be set. The
            // loading flag again stops a second download broadcast while one is in progress.
            case R.id.media_play:
                mPlay.setVisibility(View.GONE);
                if (TextUtils.isEmpty(model.getLocalVideoPath())) {
                    // download
                    mProgressBar.setVisibility(View.VISIBLE);
                    if (!model.isLoading()) {
                        String videoPath = model.getVideoPath();
                        Intent intent = new Intent("start_download");
                        intent.putExtra("download_video_path", videoPath);
                        mManager.sendBroadcast(intent);
                        model.setLoading(true);
                    }
                } else {
                    // play local video
                    startPlay();
                }
                break;
            case R.id.play_btn:
                // Toggles between playing and paused. Pausing saves the position and cancels the
                // tick; resuming seeks to the saved or dragged position and starts the tick again.
                if (mVideoView.isPlaying()) {
                    mActionBtn.setImageResource(R.drawable.play_button_bg);
                    currentPosition = mVideoView.getCurrentPosition();
                    mVideoView.pause();
                    stopCountDown();
                } else {
                    mActionBtn.setImageResource(R.drawable.pause_button_bg);
                    mVideoView.seekTo(currentPosition);
                    mVideoView.start();
                    startCountDown();
                }
                break;
        }
    }

    /**
     * Holds the fragment only weakly, so queued messages do not keep a destroyed fragment alive;
     * if it has been collected, the message is dropped.
     */
    static class WeakHandler extends Handler {
        private WeakReference<MediaFragment> objectWeakReference;

        public WeakHandler(MediaFragment object) {
            objectWeakReference = new WeakReference<>(object);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaFragment object = objectWeakReference.get();
            if (object != null) {
                int currentPosition = object.mVideoView.getCurrentPosition();
                object.mSeekBar.setProgress(currentPosition);
                if (object.mVideoView.isPlaying()) {
                    // The next tick is queued only while the video is still playing, so the chain
                    // ends on its own after a pause or completion.
                    sendEmptyMessageDelayed(object.MESSAGE_COUNT_DOWN, 1000);
                }
                // Milliseconds become whole seconds by integer division: 7300 gives 7 and shows
                // "0:07", and 12500 gives 12 and shows "0:12".
                int currentSecond = (int) Math.ceil(currentPosition / 1000);
                if (currentSecond < 10) {
                    object.mCurrentTime.setText(String.format("0:0%s", currentSecond));
                } else {
                    object.mCurrentTime.setText(String.format("0:%s", currentSecond));
                }
            }
        }
    }


    final void startCountDown() {
        // Both onPrepared and the resume button call this; the hasMessages check keeps a second
        // chain from starting, which would double the update rate.
        if (!mCountdownHandler.hasMessages(MESSAGE_COUNT_DOWN)) {
            mCountdownHandler.sendEmptyMessageDelayed(MESSAGE_COUNT_DOWN, 1000);
        }
    }

    final void stopCountDown() {
        mCountdownHandler.removeMessages(MESSAGE_COUNT_DOWN);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. The handler's setProgress calls arrive with fromUser false, so the
        // timer's updates do not trigger a seek back to the same spot.
        if (fromUser) {
            // Saved so that a play_btn resume after a drag starts from the dragged position, not
            // from where it was last paused.
            currentPosition = progress;
            mVideoView.seekTo(progress);
            // The label uses the same integer division as the handler: dragging to 45200 ms shows
            // "0:45".
            int currentSecond = (int) Math.ceil(progress / 1000);
            if (currentSecond < 10) {
                mCurrentTime.setText(String.format("0:0%s", currentSecond));
            } else {
                mCurrentTime.setText(String.format("0:%s", currentSecond));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
