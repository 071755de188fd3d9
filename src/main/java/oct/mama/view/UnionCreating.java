/*
 * Shows the state of a group being created: the group name, a message naming the admin's WeChat
 * account fetched from the group API, and a button that switches MainActivity to its first tab.
 * The constructors do nothing beyond the superclass. init must therefore run first to inflate the
 * layout and bind the views, and update relies on the fragment and image that init stores.
 */
package oct.mama.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.activity.MainActivity;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IGroupApi;
import oct.mama.apiResult.ViewCreateGroupResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.utils.UIUtils;

public class UnionCreating extends LinearLayout {

    private TextView unionName;
    private TextView admin;
    private Fragment fragment;
    private ImageView rightImg;

    public UnionCreating(Context context) {
        super(context);
    }

    public UnionCreating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnionCreating(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The fragment's activity must be a MainActivity, because the look-around click casts to it.
     * The padding is 20 dp on every side, converted to pixels.
     */
    public void init(final Fragment fragment, ImageView img) {
        this.fragment = fragment;
        inflate(fragment.getActivity(), R.layout.union_creating, this);
        int paddingTen = UIUtils.dip2px(fragment.getActivity(), 20);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(paddingTen, paddingTen, paddingTen, paddingTen);
        setBackgroundColor(getResources().getColor(R.color.shadow));
        rightImg = img;
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        findViewById(R.id.look_around).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) fragment.getActivity()).changeTab(0);
            }
        });
        admin = (TextView) findViewById(R.id.admin);
        unionName = (TextView) findViewById(R.id.union_name);

    }

    /**
     * Hides the image given to init, then requests the creation result with no parameters and, on
     * success, fills in the admin message and the group name.
     */
    public void update() {
        rightImg.setVisibility(View.GONE);
        IGroupApi api = ApiInvoker.getInvoker(IGroupApi.class);
        api.createResult(fragment.getActivity(), new RequestParams(), new GenericResultResponseHandler<ViewCreateGroupResult>(ViewCreateGroupResult.class, getContext(), false) {
            @Override
            public void onSuccess(ViewCreateGroupResult genericResult) {
                super.onSuccess(genericResult);
                // The admin's WeChat account is inserted into the add_manager_wechat_to_consult
                // template.
                String msg = MessageFormat.format(getResources().getString(R.string.add_manager_wechat_to_consult), genericResult.getAdminWechatAccount());
                admin.setText(msg);
                unionName.setText(genericResult.getGroupName());
            }
        });
    }
}
