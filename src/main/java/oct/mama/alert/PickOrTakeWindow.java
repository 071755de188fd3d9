/*
 * A dialog offering a choice between taking a photo with the camera and picking one from the
 * gallery. Each choice passes the context, cast to Activity, to the shared GetPhotoUtils instance
 * and then closes the dialog. The context must therefore be an Activity. The two setters replace
 * these default actions, including the dismiss.
 */
package oct.mama.alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import oct.mama.R;
import oct.mama.utils.GetPhotoUtils;

public class PickOrTakeWindow extends Dialog{

    private TextView txtCamera;
    private TextView txtGallery;


    public PickOrTakeWindow(final Context context) {
        super(context, R.style.pushWindow);

        // The layout must be set before the findViewById calls, because they search the dialog's
        // content.
        setContentView(R.layout.pick_or_take_window);

        txtCamera = (TextView) findViewById(R.id.camera);
        txtGallery = (TextView) findViewById(R.id.gallery);

        setCameraOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetPhotoUtils.getInstance().takePhoto((Activity) context);
                dismiss();
            }
        });

        setGalleryOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetPhotoUtils.getInstance().pickPhoto((Activity) context);
                dismiss();
            }
        });
    }

    public void setCameraOnClickListener(View.OnClickListener listener){
        txtCamera.setOnClickListener(listener);
    }

    public void setGalleryOnClickListener(View.OnClickListener listener){
        txtGallery.setOnClickListener(listener);
    }

}
