/*
 * Prompt view that inflates a location-settings message onto a white background. Tapping its
 * txt_setting text opens the system location source settings screen through
 * Settings.ACTION_LOCATION_SOURCE_SETTINGS.
 */
package oct.mama.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import oct.mama.R;

public class SetGPSView extends LinearLayout {

    public SetGPSView(Context context) {
        this(context, null);
    }

    public SetGPSView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * Orientation and background are set on this view before inflating, so the inflated content
     * sits inside the white vertical container.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.background_white);
        inflate(context, R.layout.layout_setting_gps, this);

        TextView txtSetting = (TextView) findViewById(R.id.txt_setting);
        txtSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                getContext().startActivity(intent);
            }
        });
    }
}
