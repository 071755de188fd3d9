/*
 * Shows a full-screen popup for sharing one web page to WeChat, either to a chat or to Moments,
 * through WxUtils. While this window holds the share object, it is published in the static
 * WxUtils.wxWebpageShareObject. setWebpageShareObject and show set that static, and dismiss clears
 * it only if it still points at this window's object. Each share calls
 * WxUtils.sendWebPageShareRequest on a fresh thread, which prepares a Looper, queues quitLooper
 * and loops until quitLooper runs. The four animations are loaded once in the constructor. The
 * fade animations drive isAnimating, and the end of the fade-out performs the real dismiss.
 */
package oct.mama.alert;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import oct.mama.R;
import oct.mama.utils.WxUtils;

public class ChooseShareWindow extends PopupWindow implements View.OnClickListener {

	private Context context = null;
	private View parent = null;
	
	private LinearLayout allLayout = null;
	private LinearLayout shareToUser = null;
	private LinearLayout shareToMoments = null;
	private FrameLayout content = null;
	private Button closeWindowButton = null;
	
	private Animation fadeinAnimation = null;
	private Animation fadeOutAnimation = null;
	private Animation slideinAnimation = null;
	private Animation slideOutAnimation = null;
	
	private WxUtils.IWxWebpageShareObject webpageShareObject = null;
	/**
	 * Only the fade-in and fade-out listeners set this; the slide animations never touch it.
	 */
	private boolean isAnimating = false;

	/** Posted on a share thread's Looper after the share, so that thread's loop ends. */
	private final Runnable quitLooper = new Runnable() {
		@Override
		public void run() {
			// This runs on the share thread, so myLooper returns that thread's Looper, not the
			// main one.
			Looper.myLooper().quit();
		}
	};
	
	public ChooseShareWindow(final Context context, final View parent) {
		this.context = context;
		this.parent = parent;
		
		View mView = LayoutInflater.from(context).inflate(R.layout.choose_share_window, null);
		
		setContentView(mView);
		
		allLayout = (LinearLayout) mView.findViewById(R.id.all_layout);
		shareToUser = (LinearLayout) mView.findViewById(R.id.wechat_user_layout);
		shareToMoments = (LinearLayout) mView.findViewById(R.id.wechat_moments_layout);
		content = (FrameLayout) mView.findViewById(R.id.content);
		closeWindowButton = (Button) mView.findViewById(R.id.close_share_window);
		
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x33000000));
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		content.setOnClickListener(this);
		shareToUser.setOnClickListener(this);
		shareToMoments.setOnClickListener(this);
		closeWindowButton.setOnClickListener(this);
		
		this.fadeinAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		this.fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
		this.slideinAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
		this.slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
		
		this.fadeinAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				isAnimating = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				isAnimating = false;
			}
		});
		
		this.fadeOutAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				isAnimating = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// After the exit fade, the real dismiss is posted to parent so that it runs after
				// this callback has returned.
				isAnimating = false;
				parent.clearAnimation();
				parent.post(new Runnable() {
					@Override
					public void run() {
						ChooseShareWindow.super.dismiss();
					}
				});
			}
		});
	}
	
	public void setWebpageShareObject(WxUtils.IWxWebpageShareObject webpageShareObject) {
		
		// A null argument is ignored, which keeps any earlier object both here and in WxUtils.
		if (null != webpageShareObject) {
			this.webpageShareObject = webpageShareObject;
			WxUtils.wxWebpageShareObject = this.webpageShareObject;
		}
	}
	
	public void show() {
		
		showAtLocation(parent, Gravity.CENTER, 0, 0);
		content.startAnimation(this.fadeinAnimation);
		allLayout.startAnimation(this.slideinAnimation);
		
		// Each show publishes this window's object again. If none was ever set, this writes null
		// over any object another window had published.
		WxUtils.wxWebpageShareObject = this.webpageShareObject;
	}
	
	@Override
	public void dismiss() {
		
		// If the fade-in or fade-out is running, no exit animation starts and the window stays
		// open. The share object below is still released in that case.
		if (!isAnimating) {
			
			allLayout.startAnimation(this.slideOutAnimation);
			content.startAnimation(this.fadeOutAnimation);
		}
		
		// The static is compared by identity, so it is cleared only if no other window has
		// replaced it in the meantime.
		if (this.webpageShareObject == WxUtils.wxWebpageShareObject) {
			
			WxUtils.wxWebpageShareObject = null;
			this.webpageShareObject  = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
			case R.id.content:
				dismiss();
				break;
				
			case R.id.wechat_user_layout:
				if (null != webpageShareObject) {
					// Runs on a new thread with its own Looper. The loop runs what the share queued
					// on it, then quitLooper ends it and the thread finishes.
					new Thread(new Runnable() {

						@Override
						public void run() {
							// Each tap starts its own thread, so prepare runs exactly once per
							// thread, and the Handler below binds to this Looper.
							Looper.prepare();
							
							// 0: 微信好友会话，1: 朋友圈
							WxUtils.sendWebPageShareRequest(context,
									webpageShareObject.getTargetWebpageUrl(0),
									webpageShareObject.getShareTitle(0),
									webpageShareObject.getDescription(0),
									webpageShareObject.getThumbImageUrl(1),
									0, webpageShareObject);
							
							new Handler().post(quitLooper);
							Looper.loop();
						}
					}).start();
				}
				break;
				
			case R.id.wechat_moments_layout:
				if (null != webpageShareObject) {
					// This uses the same thread scheme as the chat share, with index 1 for the
					// title, URL and description getters and scene argument 1.
					new Thread(new Runnable() {

						@Override
						public void run() {
							Looper.prepare();
							
							WxUtils.sendWebPageShareRequest(context,
									webpageShareObject.getTargetWebpageUrl(1),
									webpageShareObject.getShareTitle(1),
									webpageShareObject.getDescription(1),
									webpageShareObject.getThumbImageUrl(1),
									1, webpageShareObject);
							
							new Handler().post(quitLooper);
							Looper.loop();
						}
					}).start();
				}
				break;
				
			case R.id.close_share_window:
				dismiss();
				break;
				
			default: 
				break;
		}
	}
}
