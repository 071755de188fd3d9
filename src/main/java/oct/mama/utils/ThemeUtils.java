/*
 * Downloads a theme zip into the external files directory and extracts it into the theme folder,
 * after clearing that folder first. The other methods decode named PNGs from that folder to
 * restyle views: backgrounds, image views, the status-bar colour taken from bg_top.png, and
 * state-list icons for radio-button tabs and evaluate buttons. Extraction must finish before those
 * methods have files to read. When a file is missing, most of them leave the view unchanged, while
 * getEvaluateDrawable falls back to a bundled icon. Every decoded bitmap is tagged with xxhigh
 * density so that it scales as if drawn for that screen class.
 */
package oct.mama.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import oct.mama.R;
import oct.mama.api.ApiInvoker;

/**
 * 换肤工具类
 */
public class ThemeUtils {
	
	/**
	 * Both paths are fixed when the class loads, from whatever FileUtils.getExternalFileDir
	 * returns at that moment.
	 */
	public static final String ZIP_FILE_PATH=FileUtils.getExternalFileDir()+File.separator+"theme.zip";
	public static final String UNZIP_FOLDER_PATH=FileUtils.getExternalFileDir()+File.separator+"theme"+File.separator;//解压目录
	
	public static final String BG_TOP="bg_top.png";
	
	public static final String BG_BOTTOM="bg_bottom.png";
	
	public static final String ICON_PUBLISH="icon_publish.png";
	
	public static final String ICON_CHECK_IN="icon_check_in.png";
	
	/**
	 * These values select the icon array in getStateListDrawableFromDir; any value other than 0–3
	 * falls through to the evaluate icons.
	 */
	public static final int UNION=0;
	public static final int DISCOVERY=1;
	public static final int SHOPPING_MALL=2;
	public static final int PERSONAL=3;
	public static final int EVALUATE=4;
	
	/**
	 * Tagging bitmaps with 480 dpi makes BitmapDrawable scale them by device density / 480: on a
	 * 320 dpi screen a 96 px image gets an intrinsic width of 64.
	 */
	private static final int TARGET_DENSITY=DisplayMetrics.DENSITY_XXHIGH;
	
	/**
	 * Index i maps to switch case i: 0 unchecked+new, 1 unchecked+read, 2 checked+new, 3
	 * checked+read.
	 */
	private final static String[] ICON_UNION={//数组元素必须按照控件state的不同排放图片
		"icon_union_normal_new.png",
		"icon_union_normal.png",
		"icon_union_selected_new.png",
		"icon_union_selected.png"
	};
	
	private final static String[] ICON_DISCOVERY={
		"icon_discovery_normal_new.png",
		"icon_discovery_normal.png",
		"icon_discovery_selected_new.png",
		"icon_discovery_selected.png"
	};
	
	private final static String[] ICON_SHOPPING_MALL={
		"icon_shopping_mall_normal_new.png",
		"icon_shopping_mall_normal.png",
		"icon_shopping_mall_selected_new.png",
		"icon_shopping_mall_selected.png"
	};
	
	/**
	 * Index 0 is the unchecked image and index 1 the checked one; ICON_EVALUATE below follows the
	 * same order.
	 */
	private final static String[] ICON_PERSONAL={
		"icon_personal_normal.png",
		"icon_personal_selected.png"
	};
	
	/**
	 * Shared by evaluate-type tab icons and by getEvaluateDrawable.
	 */
	public final static String[] ICON_EVALUATE={
		"icon_evaluate_normal.png",
		"icon_evaluate_selected.png"
	};

	/**
	 * 下载主题包并解压
	 */
	public static void downloadThemeZip(Context context,String url) {
		if(TextUtils.isEmpty(url))
			return;
		// String.replace rewrites every occurrence, not just the prefix, so an https link inside
		// the query string changes too.
		if(url.startsWith("https://")) {
			String orStr="https://";
			String replacementStr="http://";
			url=url.replace(orStr, replacementStr);
		}
		AsyncHttpClient client=ApiInvoker.getClient();
		// The old zip is removed so the response handler writes a fresh file at the same path.
		File file=new File(ZIP_FILE_PATH);//下载目标文件
		if(file.exists())
			file.delete();
		try {
			// The download is asynchronous, and extraction runs only in onSuccess; on failure
			// nothing happens and the previously extracted theme stays in place.
			client.get(context, url, new FileAsyncHttpResponseHandler(file){
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, File file) {
					unZipThemeFile(file);
				}
			});
		} catch(AssertionError e){//什么都不做
		}
	}
	
	/**
	 * Clears the theme folder, then extracts every entry of the given zip into it; a null file
	 * returns at once.
	 */
	public static void unZipThemeFile(File file) {
		if(file==null)
			return;
		if(!file.isDirectory()&&!file.getParentFile().isDirectory())
			file.getParentFile().mkdirs();
		File foder=new File(UNZIP_FOLDER_PATH);
		if(!foder.exists())
			foder.mkdirs();
		else {
			// File.delete removes only empty directories, so each subdirectory's direct children
			// are deleted before the subdirectory itself.
			for(File tmpFile:foder.listFiles()) {
				if(tmpFile.isDirectory()) {
					File[] tmplist=tmpFile.listFiles();
					for(File file2:tmplist) {
						file2.delete();
					}
				}
				tmpFile.delete();
			}
		}
		try {
			FileInputStream fileInputStream=new FileInputStream(file);
			BufferedInputStream mBufferedInputStream=new BufferedInputStream(fileInputStream);
			ZipInputStream mZipInputStream=new ZipInputStream(mBufferedInputStream);
			byte[] buffer=new byte[1024];
			ZipEntry zipEntry=null;
			FileOutputStream fileOutputStream=null;
			// getNextEntry advances to the next entry's data; the inner read loop then returns -1
			// at the end of that entry, not of the whole archive.
			while((zipEntry=mZipInputStream.getNextEntry())!=null) {
				String str=UNZIP_FOLDER_PATH+zipEntry.getName();
				// Entries whose resolved path falls outside the theme folder are skipped; for
				// example, an entry named ../x.png resolves to a path above it.
				if(!isInsideFolder(foder,new File(str)))
					continue;
				if(zipEntry.isDirectory()) {
						new File(str).mkdirs();//创建空目录
				} else {
                    fileOutputStream=new FileOutputStream(str);
                    int readLength=0;
    				while((readLength=mZipInputStream.read(buffer))!=-1) {
    					fileOutputStream.write(buffer,0,readLength);
    				}
    				fileOutputStream.close();
					mZipInputStream.closeEntry();
				}
			}
			if(fileOutputStream!=null)
				fileOutputStream.close();
			mZipInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The trailing separator prevents a sibling such as "theme2" from matching the base "theme/";
	 * getCanonicalPath resolves ".." and links before the comparison.
	 */
	private static boolean isInsideFolder(File folder,File target) throws IOException {
		String base=folder.getCanonicalPath()+File.separator;
		return target.getCanonicalPath().startsWith(base);
	}
	
	/**
	 * Returns null if any icon for the type fails to decode, so callers keep the existing
	 * drawable. Bounds come from the last icon's intrinsic size, or from defaultRect if every size
	 * was zero.
	 */
	private static StateListDrawable getStateListDrawableFromDir(Context context,Rect defaultRect,int type) {
		StateListDrawable stateListDrawable=new StateListDrawable();
		stateListDrawable.mutate();
		Rect realRect=defaultRect;
		int iconlen=0;
		String[] iconPicArray=null;
		if(type==UNION) {
			iconPicArray=ICON_UNION;
		} else if(type==DISCOVERY)
			iconPicArray=ICON_DISCOVERY;
		else if(type==SHOPPING_MALL)
			iconPicArray=ICON_SHOPPING_MALL;
		// The three tab types use four images covering checked × new-message states; PERSONAL and
		// all other types use two.
		if(type==UNION||type==DISCOVERY||type==SHOPPING_MALL)
			iconlen=4;
		else if(type==PERSONAL) {
			iconlen=2;
			iconPicArray=ICON_PERSONAL;
		} else {
			iconlen=2;
			iconPicArray=ICON_EVALUATE;
		}
		for(int i=0;i<iconlen;i++) {
			Bitmap bitmap=BitmapFactory.decodeFile(UNZIP_FOLDER_PATH+iconPicArray[i]);
			if(bitmap==null)
				return null;
			bitmap.setDensity(TARGET_DENSITY);
			BitmapDrawable bmDrawable=new BitmapDrawable(context.getResources(),bitmap);
			// realRect is overwritten on each pass, so the last icon's size sets the bounds.
			if(bmDrawable.getIntrinsicWidth()!=0&&bmDrawable.getIntrinsicHeight()!=0)
				realRect=new Rect(0,0,bmDrawable.getIntrinsicWidth(),bmDrawable.getIntrinsicHeight());
			bmDrawable.mutate();
			if(type==UNION||type==DISCOVERY||type==SHOPPING_MALL) {
				switch(i) {
				case 0://未选中,消息未读
					// The four state sets are mutually exclusive, so StateListDrawable's
					// first-match lookup does not depend on the order they are added.
					stateListDrawable.addState(new int[]{R.attr.isNewDynamic,-android.R.attr.state_checked}, bmDrawable);
					break;
				case 1://未选中,消息已读
					stateListDrawable.addState(new int[]{-R.attr.isNewDynamic,-android.R.attr.state_checked}, bmDrawable);
					break;
				case 2://选中,消息未读
					stateListDrawable.addState(new int[]{R.attr.isNewDynamic,android.R.attr.state_checked}, bmDrawable);
					break;
				case 3://选中,消息已读
					stateListDrawable.addState(new int[]{-R.attr.isNewDynamic,android.R.attr.state_checked}, bmDrawable);
					break;
				}
			} else if(type==PERSONAL) {
				switch(i) {
				case 0://未选中
					stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, bmDrawable);
					break;
				case 1://选中
					stateListDrawable.addState(new int[]{android.R.attr.state_checked}, bmDrawable);
					break;
				}
			} else {
				switch(i) {
				case 0://未选中
					stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, bmDrawable);
					break;
				case 1://选中
					stateListDrawable.addState(new int[]{android.R.attr.state_checked}, bmDrawable);
					break;
				}
			}
		}
		// Bounds are needed because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
		// draws a drawable at its current bounds.
		stateListDrawable.setBounds(realRect);
		return stateListDrawable;
	}
	
	/**
	 * 更改RadioButton样式（只能更改纵向排列的）
	 * @param radioButton 要更改的控件
	 * @param radioButtonType RadioButton类型
	 */
	public static void changeRadioButtonDrawable(RadioButton radioButton,int radioButtonType) {
		// Only the top compound drawable (index 1) is replaced; a button without one is left
		// alone, and any left, right or bottom drawables are cleared by the set call.
		if(radioButton==null||radioButton.getCompoundDrawables().length<2||radioButton.getCompoundDrawables()[1]==null)
			return;
		// The current top icon's bounds serve as the fallback size.
		StateListDrawable stateListDrawable=getStateListDrawableFromDir(radioButton.getContext(),radioButton.getCompoundDrawables()[1].getBounds(),radioButtonType);
		if(stateListDrawable!=null)
			radioButton.setCompoundDrawables(null, stateListDrawable, null, null);
	}
	
	/**
	 * 替换背景图片
	 * @param view 要替换背景的视图
	 * @param imagePath 背景图片路径
	 */
	public static void changeBackgroundDrawable(View view,String imagePath) {
		// imagePath is a file name inside the theme folder, such as BG_TOP.
		Bitmap bitmap=BitmapFactory.decodeFile(UNZIP_FOLDER_PATH+imagePath);
		if(bitmap!=null) {
			bitmap.setDensity(TARGET_DENSITY);
			BitmapDrawable drawable=new BitmapDrawable(view.getResources(),bitmap);
			drawable.mutate();
			view.setBackgroundDrawable(drawable);
		}
	}
	
	/**
	 * 获取状态栏颜色
	 * @return 状态栏颜色
	 */
	public static int getStatusBarColor() {
		int color;
		Bitmap bg=BitmapFactory.decodeFile(UNZIP_FOLDER_PATH+BG_TOP);//若图片存在，取第一个像素点的颜色
		// The default pink is used when bg_top.png is absent or cannot be decoded.
		if(bg==null)
			color=StatusBarCompat.COLOR_DEFAULT_PINK;
		else {
			// The resulting colour is the top-left pixel's full ARGB value, alpha included.
			int pixel=bg.getPixel(0, 0);
			int red=Color.red(pixel);
			int blue=Color.blue(pixel);
			int green=Color.green(pixel);
			int alpha=Color.alpha(pixel);
			color=Color.argb(alpha, red, green, blue);
		}
		return color;
	}
	
	/**
	 * 替换ImageView图片
	 * @param imageView 要替换图片的视图
	 * @param imagePath 图片路径
	 */
	public static void changeImageDrawable(ImageView imageView,String imagePath) {
		Bitmap bitmap=BitmapFactory.decodeFile(UNZIP_FOLDER_PATH+imagePath);
		if(bitmap!=null) {
			bitmap.setDensity(TARGET_DENSITY);
			imageView.setImageBitmap(bitmap);
		}
	}
	
	/**
	 * 替换评价（点赞，红心）按钮图片
	 * @param imageButton 要替换的图片
	 */
	public static void changeImageButtonDrawable(ImageButton imageButton) {
		// Only buttons whose current image is a StateListDrawable are restyled.
		if(imageButton==null||!(imageButton.getDrawable() instanceof StateListDrawable))
			return;
		StateListDrawable stateListDrawable=getEvaluateDrawable(imageButton.getContext(),imageButton.getDrawable().getBounds());
		if(stateListDrawable!=null)
			imageButton.setImageDrawable(stateListDrawable);
	}
	
	/**
	 * Never returns null: each state whose theme file is missing or undecodable uses
	 * R.drawable.icon_support instead. It keys on state_selected, so it follows setSelected rather
	 * than checked state.
	 */
	private static StateListDrawable getEvaluateDrawable(Context context,Rect defaultRect) {
		StateListDrawable stateListDrawable=new StateListDrawable();
		Rect realRect=defaultRect;
		for(int i=0;i<2;i++) {
			Bitmap bitmap=BitmapFactory.decodeFile(UNZIP_FOLDER_PATH+ICON_EVALUATE[i]);
			if(bitmap==null) {
				bitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_support);
			}
			// The density is overwritten to 480 even for the bundled fallback, whatever resource
			// folder it was decoded from.
			bitmap.setDensity(TARGET_DENSITY);
			BitmapDrawable bmDrawable=new BitmapDrawable(context.getResources(),bitmap);
			if(bmDrawable.getIntrinsicWidth()!=0&&bmDrawable.getIntrinsicHeight()!=0)
				realRect=new Rect(0,0,bmDrawable.getIntrinsicWidth(),bmDrawable.getIntrinsicHeight());
			bmDrawable.mutate();
			switch(i) {
			case 0://未选中
				stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, bmDrawable);
				break;
			case 1://选中
				stateListDrawable.addState(new int[]{android.R.attr.state_selected}, bmDrawable);
				break;
			}
		}
		stateListDrawable.setBounds(realRect);
		return stateListDrawable;
	}
	
}
