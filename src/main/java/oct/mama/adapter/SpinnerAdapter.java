/*
 * Wraps ArrayAdapter for strings with the platform spinner layouts for the closed view and the
 * drop-down. When center is true, it centers the text of both by adjusting the views the base
 * class returns.
 */
package oct.mama.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 文字下拉框适配器，center 为 true 时文字居中
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    private boolean center;

    public SpinnerAdapter(Context context, List<String> items, boolean center) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.center = center;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return align(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return align(super.getDropDownView(position, convertView, parent));
    }

    private View align(View view) {
        // Views that are not a TextView are returned unchanged. Gravity is applied on every call,
        // so recycled views stay centered.
        if (center && view instanceof TextView) {
            ((TextView) view).setGravity(Gravity.CENTER);
        }
        return view;
    }
}
