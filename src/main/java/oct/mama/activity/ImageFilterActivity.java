/*
 * Lets the user pick a colour filter for one image, given as a path string, and saves the filtered
 * image as a JPEG. On start, a background thread decodes a small thumbnail into each model in the
 * static ImageFilterUtils list and then signals mLoadHandler, which fills the horizontal filter
 * list and hides the loading dialog. The large preview is decoded on the UI thread meanwhile.
 * Picking a filter only tints the preview view; the complete button redraws the preview bitmap
 * through the selected matrix into a new bitmap and writes it out, reporting the outcome through
 * setResult.
 */
package oct.mama.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.OutputStream;

import oct.mama.R;
import oct.mama.adapter.ImageFilterAdapter;
import oct.mama.crop.util.BitmapLoadUtils;
import oct.mama.globalVar.MobileConfig;
import oct.mama.model.ImageFilterModel;
import oct.mama.utils.GetPhotoUtils;
import oct.mama.utils.ImageFilterUtils;
import oct.mama.utils.LogUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.UIUtils;
import oct.mama.widget.RecyclerDivider;

public class ImageFilterActivity extends BaseMamaActivity implements ImageFilterAdapter.OnCheckChangeListener{

    private static final String DATA = "uri";

    private ImageView mImage;
    ImageFilterAdapter mImageFilterAdapter;

    String data;

    /**
     * The uri argument is a path string, not a Uri; its file extension later picks the pixel
     * format of the saved bitmap.
     */
    public static Intent getIntent(Context context,String uri){
        Intent intent = new Intent(context,ImageFilterActivity.class);
        intent.putExtra(DATA,uri);
        return intent;
    }

    @Override
    protected boolean isUseCustomTitle() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_image_filter);
        initToolBar();
        mImage = (ImageView) findViewById(R.id.image_filter_image);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.image_filter_recycler_view);
        mImageFilterAdapter = new ImageFilterAdapter(this);
        mImageFilterAdapter.setOnCheckChangeListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerDivider(LinearLayoutManager.HORIZONTAL)
                .setColor(ContextCompat.getColor(this, R.color.orange))
                .setSize(UIUtils.dip2px(5)));
        recyclerView.setAdapter(mImageFilterAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.mm_image_filter_title);
        data = getIntent().getStringExtra(DATA);
        // With no path there is nothing to filter, so the activity closes before any loading
        // dialog is shown or thread started.
        if (TextUtils.isEmpty(data)){
            finish();
            return;
        }
        setRightTextView(R.string.mm_public_element_complete);

        showLoadingDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Thumbnails are bounded to a quarter of the screen width, e.g. 1080 / 4 = 270 px
                // square bounds.
                final int w = MobileConfig.screenWidth/4;
                for (ImageFilterModel model:ImageFilterUtils.models){
                    model.setBitmap(PictureUtils.getBitmap(data, w, w,null));
                }
                // The handler ignores the message code, so any message means the thumbnails are
                // ready.
                mLoadHandler.sendEmptyMessage(10);
            }
        }).start();

        // The preview is decoded within screenWidth by screenWidth bounds and shown in a square
        // view of that height.
        Bitmap bitmap = PictureUtils.getBitmap(data,MobileConfig.screenWidth,MobileConfig.screenWidth,null);
        mImage.setImageBitmap(bitmap);
        mImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,MobileConfig.screenWidth));
    }

    /**
     * Created during construction on the UI thread, so handleMessage runs there and may touch the
     * adapter and dialog.
     */
    Handler mLoadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mImageFilterAdapter.addAll(ImageFilterUtils.models);
            hideLoadingDialog();
        }
    };

    @Override
    public void onCheckChange(int priorPos, int newPos) {
        // A newPos of -1 leaves the current filter on the preview untouched.
        if (newPos != -1){
            showLoadingDialog();
            ImageFilterModel newModel = ImageFilterUtils.models.get(newPos);
            // This tints only the ImageView; the bitmap itself is unchanged until the complete
            // button draws it through the same matrix.
            mImage.setColorFilter(new ColorMatrixColorFilter(newModel.getMatrix()));
            hideLoadingDialog();
        }
    }

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();

        // With no filter chosen, the button does nothing and the activity stays open.
        if (mImageFilterAdapter.getSelectedPosition() == -1){
            return;
        }

        Drawable drawable = mImage.getDrawable();

        if (drawable == null || !(drawable instanceof BitmapDrawable)){
            return;
        }

        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

        // The output is a w by w square taken from the preview bitmap's width; pixels the source
        // does not cover keep createBitmap's zeroed values.
        int w = bitmap.getWidth();

        Bitmap resultBitmap;

        // The source extension sets the in-memory format: "a.jpg" gives RGB_565, "a.png" gives
        // ARGB_4444, any other path ARGB_8888.
        if (data.endsWith(".jpeg") || data.endsWith(".jpg")){
            resultBitmap = Bitmap.createBitmap(w, w, Bitmap.Config.RGB_565);
        }else if (data.endsWith(".png")){
            resultBitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_4444);
        }else {
            resultBitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        }

        Paint paint = new Paint();
        // Uses the adapter's selected position, which the guard above has checked is not -1.
        paint.setColorFilter(new ColorMatrixColorFilter(
                ImageFilterUtils.models.get(mImageFilterAdapter.getSelectedPosition()).getMatrix()));

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        OutputStream os = null;
        try {
            Uri uri = GetPhotoUtils.getInstance().getImgUri();
            os = getContentResolver().openOutputStream(uri);
            // The file is always written as JPEG at quality 90, whatever pixel format was chosen
            // above.
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            setResultUri(uri);
            finish();
        }catch (Exception e){
            LogUtils.println("err");
            setResultException(e);
            finish();
        }finally {
            // Runs on both paths so the stream is closed after success and failure alike.
            BitmapLoadUtils.close(os);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the thumbnail bitmaps held by the shared models once this screen is gone.
        ImageFilterUtils.clearBitmapCache();
    }

    private void setResultUri(Uri uri) {
        setResult(RESULT_OK, new Intent().putExtra("oct.mama.OutputUri", uri));
    }

    private void setResultException(Throwable throwable) {
        setResult(96, new Intent().putExtra("oct.mama.Error", throwable));
    }
}
