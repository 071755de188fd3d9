/*
 * Image helpers built around Qiniu storage. The static token, expiry, upload host and uuid stack
 * form a shared cache. getQiNiuUploadConfig fills it, and both public getters read it and refill
 * it when needed. Each config handed out pops one uuid, and uploadPicture uses that uuid as the
 * storage key with the cached token and host. The rest of the file builds Qiniu access URLs,
 * decodes downsampled bitmaps, blurs views, sizes inline pictures, and sets up image-loader
 * options and cache clearing.
 */
package oct.mama.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout.LayoutParams;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;
import java.util.Stack;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IPictureApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.InitInfoResult;
import oct.mama.apiResult.QiNiuUploadConfigResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.PictureType;
import oct.mama.globalVar.MobileConfig;
import oct.mama.globalVar.MyApplication;

/**
 * 图片处理工具
 */
public class PictureUtils {

	/**
	 * Used whenever a caller asks for fewer than one config. For example, a count of 0 or -3
	 * requests 8 uuids.
	 */
	public static final int DEFAULT_PICTURE_CONFIGURATION_COUNT = 8;
	/**
	 * Expiry in seconds since the epoch, since it is compared with currentTimeMillis()/1000. A
	 * value of -1 means nothing is cached.
	 */
	static long pictureConfigExpireTime = -1;
	static String qiniuUploadToken = "";
	/**
	 * Upload host named by the upload config; empty uses the SDK's own hosts.
	 */
	static String qiniuUploadHost = "";
	/**
	 * Each config handed out pops one uuid, so every upload gets a distinct key until the stack
	 * empties and triggers a refresh.
	 */
	static Stack<String> pictureUuid = new Stack<String>();

	/**
	 * Both getters call this. isSync picks the loopj response mode. The callBack, when given,
	 * receives either the first uuid of the fresh batch or null on failure.
	 */
	private static void getQiNiuUploadConfig(String scence, int count, boolean isSync, Map<String, String> params, final IAfterGetPictureConfig callBack, Context ctx) {
		IPictureApi pictureApiInvoker = ApiInvoker.getInvoker(IPictureApi.class);
		RequestParams param = new RequestParams();
		param.put("scence", scence);

		if (count < 1) {
			count = DEFAULT_PICTURE_CONFIGURATION_COUNT;
		}
		param.put("count", count);

		// Extra pairs are copied in after scence and count. A null or empty map adds nothing.
		if (null != params && params.size() > 0) {
			for (String k : params.keySet()) {
				param.put(k, params.get(k));
			}
		}

		GenericResultResponseHandler<QiNiuUploadConfigResult> handler = new GenericResultResponseHandler<QiNiuUploadConfigResult>(QiNiuUploadConfigResult.class, ctx, false) {

			@Override
			public void onSuccess(QiNiuUploadConfigResult result) {
				if (result.getCode() == 0) {
					pictureConfigExpireTime = result.getExpireTime();
					qiniuUploadToken = result.getQiNiuToken();
					qiniuUploadHost = result.getUploadHost();
					// The stack is cleared before the new batch is added, so uuids from an older
					// token are never mixed with the new one.
					pictureUuid.clear();
					pictureUuid.addAll(result.getUuids());

					if (callBack != null) {
						QiNiuPictureConfig config = new QiNiuPictureConfig();
						config.setUploadToken(qiniuUploadToken);
						// The first uuid goes straight to the callback, and the rest stay cached
						// for later calls.
						config.setUuid(pictureUuid.pop());
						callBack.returnConfig(config);
					}

				} else {
					// Routes a non-zero code into the override below, so the caller's callback
					// gets null instead of a config.
					onFailure(result);
				}
			}

			@Override
			public void onFailure(GenericResult result) {
				if (callBack != null) {
					callBack.returnConfig(null);
				}
			}
		};
		// The sync getter depends on this mode. It reads pictureUuid right after getUploadConfig
		// returns, expecting onSuccess to have filled it.
		handler.setUseSynchronousMode(isSync);
		pictureApiInvoker.getUploadConfig(ctx, param, handler);

	}

	/**
	 * 使用同步的方式获取图片配置文件
	 * 
	 * @param scence
	 *            应用场景
	 * @param count
	 *            返回的图片配置文件数量
	 * @param params
	 *            向服务器传递的参数
	 * @param ctx
	 *            android的上下文
	 * 
	 * @return 图片的配置文件
	 */
	public static QiNiuPictureConfig getUploadPictureConfigWithSyncMode(String scence, int count, Map<String, String> params, Context ctx) {
		// The cache is cleared before refreshing. If the request fails, the stack stays empty and
		// null is returned.
		if (TextUtils.isEmpty(qiniuUploadToken) || pictureConfigExpireTime < 0 || System.currentTimeMillis() / 1000 >= pictureConfigExpireTime || pictureUuid.size() == 0) {
			// A refresh happens when the token is empty, no expiry is set, the expiry has passed,
			// or no uuids are left. For example, with an expiry of 1000 and a current time of 1000
			// seconds, the >= check triggers a refresh.
			pictureConfigExpireTime = -1;
			qiniuUploadToken = "";
			pictureUuid.clear();
			getQiNiuUploadConfig(scence, count, true, params, null, ctx);
		}
		if (pictureUuid.isEmpty()) {
			return null;
		}
		// A cache hit costs no network call. Each call still consumes one uuid.
		QiNiuPictureConfig config = new QiNiuPictureConfig();
		config.setUploadToken(qiniuUploadToken);
		config.setUuid(pictureUuid.pop());

		return config;
	}

	/**
	 * 使用异步方式获取到图片的配置文件，此方法会从缓存中取两个变量，避免大量无用的网络请求
	 * 
	 * @param scence
	 *            图片的应用场景
	 * @param count
	 *            需要获取的图片配置文件的个数
	 * @param params
	 *            向服务器额外传递的键值对参数
	 * @param callBack
	 *            get到图片配置之后的回调函数
	 * @param ctx
	 *            android上下文
	 */
	public static void getUploadPictureConfigWithAsyncMode(String scence, int count, Map<String, String> params, final IAfterGetPictureConfig callBack, Context ctx) {
		// Uses the same refresh test as the sync getter. On a refresh, the result arrives later
		// through the response handler. On a cache hit, the callback runs immediately on the
		// caller's thread.
		if (TextUtils.isEmpty(qiniuUploadToken) || pictureConfigExpireTime < 0 || System.currentTimeMillis() / 1000 >= pictureConfigExpireTime || pictureUuid.size() == 0) {
			pictureConfigExpireTime = -1;
			qiniuUploadToken = "";
			pictureUuid.clear();
			getQiNiuUploadConfig(scence, count, false, params, callBack, ctx);
		} else {
			QiNiuPictureConfig config = new QiNiuPictureConfig();
			config.setUploadToken(qiniuUploadToken);
			config.setUuid(pictureUuid.pop());

			// With a null callBack, a uuid is still popped here and then dropped.
			if (callBack != null) {
				callBack.returnConfig(config);
			}
		}
	}

	/**
	 * 获取图片的configuration
	 */
	public static interface IAfterGetPictureConfig {

		/**
		 * Receives null when the request fails or returns a non-zero code.
		 */
		void returnConfig(QiNiuPictureConfig config);
	}

	/**
	 * 向七牛上传图片或资源的配置文件
	 */
	public static class QiNiuPictureConfig {

		private String uploadToken;
		private String uuid;

		public String getUploadToken() {
			return uploadToken;
		}

		public void setUploadToken(String uploadToken) {
			this.uploadToken = uploadToken;
		}

		public String getUuid() {
			return uuid;
		}

		public void setUuid(String uuid) {
			this.uuid = uuid;
		}
	}

	/**
	 * Decodes in two passes. The first reads only the dimensions, which sets the sample size. The
	 * second decodes pixels at that reduced scale.
	 */
	public static Bitmap getBitmap(String pathName, int reqWidth, int reqHeight, Bitmap inBitmap) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);

		// For landscape images the required sizes are swapped before the call. This makes the
		// image's longer side get compared with the larger of the two targets, whichever way the
		// caller ordered them.
		if (options.outWidth > options.outHeight) {
			options.inSampleSize = calculateInSampleSize(options, reqHeight, reqWidth);
		} else {
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		}

		// The pixel format is chosen by extension, and the check is case-sensitive. JPEGs have no
		// alpha, so they use RGB_565. PNGs use ARGB_4444. Anything else, including ".JPG", uses
		// ARGB_8888.
		if (pathName.endsWith(".jpeg") || pathName.endsWith(".jpg")) {
			options.inPreferredConfig = Bitmap.Config.RGB_565;
		} else if (pathName.endsWith(".png")) {
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		} else {
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}

		// Android only reuses inBitmap if it fits the decoded image. A supplied bitmap lets the
		// decode write into existing memory.
		if (inBitmap != null) {
			options.inBitmap = inBitmap;
		}
		options.inDither = true;
		// Must be reset after the bounds pass. Otherwise the second decode would again return only
		// dimensions.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}

	/**
	 * Returns the largest power of two that keeps both decoded sides at or above the requested
	 * size. For example, a 4000x3000 image with a 1000x750 request has halves of 2000x1500. A
	 * factor of 1 passes and doubles to 2. At factor 2, 750 > 750 fails, so the result is 2 and
	 * the decode is 2000x1500.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int originHeight = options.outHeight;
		final int originWidth = options.outWidth;
		int inSampleSize = 1;

		if (originHeight > reqHeight || originWidth > reqWidth) {
			final int halfHeight = originHeight / 2;
			final int halfWidth = originWidth / 2;
			while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	public static String getPictureAccessUrl(String rawUrl, PictureSize s) {
		String url = "";
		// Returns "" for an empty input. Absolute http or https URLs come back unchanged and are
		// not resized.
		if (TextUtils.isEmpty(rawUrl)) {
			return url;
		} else if (rawUrl.startsWith("http://") || rawUrl.startsWith("https://")) {
			// 如果图片为第三方地址，则直接返回
			return rawUrl;
		}
		
		int size = 0;
		
		// The requested width scales with the screen width. For example, on a 1080-pixel screen
		// MINI gives 270, SMALL 540, MEDIUM 1080 and LARGE 1620.
		switch(s){
			case MINI:
				size = MobileConfig.screenWidth/4;
				break;
			case SMALL:
				size = MobileConfig.screenWidth/2;
				break;
			case MEDIUM:
				size = MobileConfig.screenWidth;
				break;
			case LARGE:
				size = (int)(MobileConfig.screenWidth*1.5);
				break;
			default:
				size = MobileConfig.screenWidth;
		}
		
		// An access host from the app's init info replaces MobileConfig.IMAGE_HOST when present
		// and non-empty.
		InitInfoResult initInfo = MyApplication.getApplicationConfig();
		String host = MobileConfig.IMAGE_HOST;
		if(initInfo != null && !TextUtils.isEmpty(initInfo.getQiNiuImageAccessHost()))
			host = initInfo.getQiNiuImageAccessHost();
		// Height 0 means only the width is constrained. Cut type 2 goes into the imageView2 path,
		// so SMALL on a 1080 screen ends in "?imageView2/2/w/540".
		url = makePictureAccessUrl(host, rawUrl, size, 0, 2);
		return url;
	}

	public static String getPictureAccessUrl(String rawUrl, PictureSize s, PictureType type) {
		return getPictureAccessUrl(rawUrl, s);
	}

	// 七牛图片地址拼接公式：
	// http://[picture-bucket][访问域名]/[图片uuid]?imageView2/[cut][gravity]/w/[width]/h/[height]/format/[format]/interlace/[interlace]/q/[quality]/ignore-error/[ignore-error]

	public static String makePictureAccessUrl(String accessHost, String uuid, int w, int h, int cutType) {
		StringBuilder picPath = accessHost.startsWith("http") ? new StringBuilder() : new StringBuilder("http://");

		picPath.append(accessHost).append("/").append(uuid).append("?imageView2/").append(cutType).append("/");

		// A width or height of 0 or less is left out of the path. Both present give "w/540/h/300",
		// width only gives "w/540", and neither leaves the URL ending in "imageView2/2/".
		if (w > 0)
			picPath.append("w/").append(w);

		if (h > 0) {
			// 宽高同时指定时需要用"/"分隔
			if (w > 0)
				picPath.append("/");
			picPath.append("h/").append(h);
		}

		return picPath.toString();
	}

	/**
	 * 获取七牛配置信息
	 */
	public static void getQiNiuPictureConfiguration(Context ctx, String configId, int count) {
		IPictureApi pictureApiInvoker = ApiInvoker.getInvoker(IPictureApi.class);

		if (TextUtils.isEmpty(configId)) {
		}

		// Unlike getQiNiuUploadConfig, this request sends null params and its success handler only
		// calls the base onSuccess. The static token, expiry and uuid stack are left untouched.
		pictureApiInvoker.getUploadConfig(ctx, null, new GenericResultResponseHandler<QiNiuUploadConfigResult>(QiNiuUploadConfigResult.class, ctx, false) {

			@Override
			public void onSuccess(QiNiuUploadConfigResult result) {
				super.onSuccess(result);
			}
		});
	}

	/**
	 * 向七牛上传的 图片/资源 文件（七牛官方请求）
	 */
	
	public static void uploadPicture(File file, QiNiuPictureConfig qiniuPictureConfig, UpCompletionHandler completionHandler, UploadOptions opt) {
		// The config's uuid becomes the storage key and its token authorizes the put. The config
		// should come from one of the getters above, since each uuid is handed out only once. The
		// three overloads differ only in the data source.
		UploadManager uploadManager = newUploadManager();
		uploadManager.put(file, qiniuPictureConfig.getUuid(), qiniuPictureConfig.getUploadToken(), completionHandler, opt);
	}

	public static void uploadPicture(byte[] data, QiNiuPictureConfig qiniuPictureConfig, UpCompletionHandler completionHandler, UploadOptions opt) {
		UploadManager uploadManager = newUploadManager();
		uploadManager.put(data, qiniuPictureConfig.getUuid(), qiniuPictureConfig.getUploadToken(), completionHandler, opt);
	}

	public static void uploadPicture(String filePath, QiNiuPictureConfig qiniuPictureConfig, UpCompletionHandler completionHandler, UploadOptions opt) {
		UploadManager uploadManager = newUploadManager();
		uploadManager.put(filePath, qiniuPictureConfig.getUuid(), qiniuPictureConfig.getUploadToken(), completionHandler, opt);
	}

	/**
	 * A new manager is built on every upload. With no upload host cached, the SDK's own zone is
	 * used. Otherwise the cached host is passed as both addresses of a FixedZone.
	 */
	private static UploadManager newUploadManager() {
		if (TextUtils.isEmpty(qiniuUploadHost)) {
			return new UploadManager();
		}
		ServiceAddress host = new ServiceAddress(qiniuUploadHost);
		return new UploadManager(new Configuration.Builder().zone(new FixedZone(host, host)).build());
	}

	/**
	 * 将Bitmap压缩为PNG格式的byte数组
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality value of 100.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling happens after compress has written every byte, so the returned array stays
		// valid. The caller must not draw the bitmap afterwards.
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			// Closing a ByteArrayOutputStream has no effect, so the ignored exception changes
			// nothing.
			output.close();
		} catch (Exception e) {
			// do nothing
		}
		return result;
	}

	/** Draws a drawable into a new bitmap; null when it has no size. */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Returns the drawable's own bitmap rather than a copy, so recycling the result affects
		// the drawable too.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// Drawables without an intrinsic size, such as plain color drawables, report -1 here and
		// get null.
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// This overwrites the drawable's bounds as a side effect.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 图片加载工具的显示配置及缓存清理
	 */

	public static DisplayImageOptions getAvatarUserDisplayOption() {
		// All three placeholder slots use the same default avatar. Images are cached in memory
		// only, never on disk.
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pic_user_avatar_default).showImageForEmptyUri(R.drawable.pic_user_avatar_default)
				.showImageOnFail(R.drawable.pic_user_avatar_default).cacheInMemory(true).cacheOnDisk(false).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	public static DisplayImageOptions getAvatarGroupDisplayOption() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pic_group_avatar_default).showImageForEmptyUri(R.drawable.pic_group_avatar_default)
				.showImageOnFail(R.drawable.pic_group_avatar_default).cacheInMemory(true).cacheOnDisk(false).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	public static DisplayImageOptions getResourceDisplayOption(int resource) {
		// Same settings as the avatar options, except that the caller's resource is the
		// placeholder.
		return new DisplayImageOptions.Builder().showImageOnLoading(resource).showImageForEmptyUri(resource).showImageOnFail(resource).cacheInMemory(true).cacheOnDisk(false)
				.imageScaleType(ImageScaleType.EXACTLY).displayer(new SimpleBitmapDisplayer()).build();
	}

	public static void clearMemoryCache() {
		// Clears only Fresco's memory caches. clearAllCache below also clears Fresco's disk cache
		// and both Universal Image Loader caches.
		Fresco.getImagePipeline().clearMemoryCaches();
	}

	public static void clearAllCache() {
		Fresco.getImagePipeline().clearCaches();
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * 获得内容中图片的适配参数
	 * 
	 * @param picWidth
	 * @param picHeight
	 * 
	 * @param margin 左右两侧的边距
	 * 
	 * @return
	 */
	public static LayoutParams getH5PictureParams(float picWidth, float picHeight, int margin) {
		// Sizes an inline picture from its dp size. For example, at density 3 a 400x300 picture
		// becomes 1200x900 pixels. On a 1080-pixel screen with a margin of 30, the 1020 available
		// pixels cap the width, and the height scales to 900*1020/1200 = 765.
		LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		DisplayMetrics metrics = MyApplication.getMyApplicationContext().getResources().getDisplayMetrics();
		int tempPicWidth = (int) (picWidth * metrics.density);
		int tempPicHeight = (int) (picHeight * metrics.density);
		// The margin is subtracted from both sides in raw pixels, not dp.
		int currentWidth = metrics.widthPixels - margin * 2;

		int finalPicWidth;
		int finalPicHeight;

		// Only oversized pictures shrink. Smaller ones keep their size and are never enlarged.
		// Integer division rounds the scaled height down.
		if (tempPicWidth > currentWidth) {
			finalPicWidth = currentWidth;
			finalPicHeight = tempPicHeight * finalPicWidth / tempPicWidth;
		} else {
			finalPicWidth = tempPicWidth;
			finalPicHeight = tempPicHeight;

		}
		p.width = finalPicWidth;
		p.height = finalPicHeight;
		p.gravity = Gravity.CENTER_HORIZONTAL;
		return p;
	}

	/**
	 * 将一个图像变为模糊画面
	 * 
	 * @param v
	 * @return
	 */
	public static Drawable getBlurBitmap(View v, int bgColor) {
		Bitmap viewBitmap = null;
		try {
			// Draws the view into a full-size bitmap first. Its cost grows with the view's pixel
			// count, which is why OutOfMemoryError is caught.
			viewBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(viewBitmap);
			v.draw(canvas);
			// drawColor blends bgColor over the captured view before blurring, so a translucent
			// color tints the result.
			canvas.drawColor(bgColor);
			// blurBitmap recycles viewBitmap, so only the blurred copy survives.
			Bitmap outBitmap = blurBitmap(viewBitmap);
			return new BitmapDrawable(v.getResources(), outBitmap);
		} catch (OutOfMemoryError e) {
			// 处理OOM的情况
			return new ColorDrawable(bgColor);
		}
	}

	/**
	 * TargetApi only silences lint. ScriptIntrinsicBlur still needs API 17 at runtime.
	 */
	@TargetApi(17)
	public static Bitmap blurBitmap(Bitmap in) {

		if (in == null)
			return null;
		// Let's create an empty bitmap with the same size of the bitmap we want
		// to blur
		Bitmap outBitmap = Bitmap.createBitmap(in.getWidth(), in.getHeight(), Bitmap.Config.ARGB_8888);

		// The application context is used so the RenderScript instance is not tied to any
		// activity.
		Context mContext = MyApplication.getMyApplicationContext();
		// Instantiate a new Renderscript
		RenderScript rs = RenderScript.create(mContext);

		// Create an Intrinsic Blur Script using the Renderscript
		ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

		// Create the Allocations (in/out) with the Renderscript and the in/out
		// bitmaps
		Allocation allIn = Allocation.createFromBitmap(rs, in);
		// The output gets its own allocation so that the blur reads and writes separate buffers.
		Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

		// Set the radius of the blur
		blurScript.setRadius(25.f);

		// Perform the Renderscript
		blurScript.setInput(allIn);
		// A radius of 25 is the largest ScriptIntrinsicBlur accepts.
		blurScript.forEach(allOut);

		// Copy the final bitmap created by the out Allocation to the outBitmap
		allOut.copyTo(outBitmap);
		// recycle the original bitmap
		in.recycle();
		// After finishing everything, we destroy the Renderscript.
		rs.destroy();
		// The input has been recycled by this point, so callers must use only the returned bitmap.
		return outBitmap;
	}

	/**
	 * 获取视频在七牛的地址
	 * 
	 * @param rawUrl
	 * @return
	 */
	public static String getVideoAccessPath(String rawUrl) {
		// Returns null for an empty input, whereas getPictureAccessUrl returns "".
		if (TextUtils.isEmpty(rawUrl))
			return null;
		String result = null;
		InitInfoResult initInfo = MyApplication.getApplicationConfig();
		String host = MobileConfig.IMAGE_HOST;
		// Uses the same host choice as getPictureAccessUrl, but an absolute rawUrl is not returned
		// unchanged; it is appended after the host.
		if(initInfo != null && !TextUtils.isEmpty(initInfo.getQiNiuImageAccessHost()))
			host = initInfo.getQiNiuImageAccessHost();
		StringBuilder sb = host.startsWith("http") ? new StringBuilder() : new StringBuilder("http://");

		// The same raw value is used twice, once as the path and once as the attname query value.
		sb.append(host).append("/").append(rawUrl).append("?&attname=").append(rawUrl);

		result = sb.toString();
		return result;
	}
}
