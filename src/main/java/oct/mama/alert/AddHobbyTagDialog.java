/*
 * Full-screen dialog for picking hobby tags: showTags rebuilds the tag grid from the server's
 * suggested tags plus the current selection, tag clicks toggle membership in mSelected, and typed
 * tags join the same list. On confirm, save sends the selection; on code 0 it records it in
 * mSaved, broadcasts a copy and dismisses. The dismiss listener always receives mSaved, which each
 * showDialog resets to null, so a plain cancel reports null. Suggestions are loaded on a show only
 * while none are cached.
 */
package oct.mama.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProfileApi;
import oct.mama.apiResult.ConfigUserTagResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.globalVar.BroadcastActions;
import oct.mama.utils.ToastUtil;
import oct.mama.widget.FlowLayout;

/**
 * 设置兴趣标签：在模糊背景上点选推荐标签（Profile/getConfigUserTag）或输入自定义标签，
 * 确定后保存（Profile/updateHobbyTags，参数 hobby_tags 为逗号分隔的标签）。
 * 关闭时通知 HobbyDismissListener：保存成功给出新标签，否则为 null。
 */
public class AddHobbyTagDialog extends Dialog implements View.OnClickListener {

    /**
     * Measured after trimming; e.g. an 11-character tag is refused with a toast, a 10-character
     * one is accepted.
     */
    private static final int MAX_TAG_LENGTH = 10;

    private View mRoot;
    private FlowLayout mTagLayout;
    private EditText mInput;
    private LayoutInflater mInflater;
    private IProfileApi mProfileApi;

    /**
     * Server suggestions, filled only by a successful loadConfigTags and kept across showings of
     * this instance.
     */
    private final List<String> mConfigTags = new ArrayList<>();
    /**
     * Selection in click order; it is what save sends, and it survives dismissal, so the
     * one-argument showDialog shows the last choices again.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    /**
     * Tags saved during the current showing, or null if none were saved.
     */
    private ArrayList<String> mSaved;
    private HobbyDismissListener mListener;

    public interface HobbyDismissListener {
        void dismissEvent(ArrayList<String> hobbyList);
    }

    public AddHobbyTagDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(R.layout.ui_add_hobby_tag_dialog);
        mInflater = LayoutInflater.from(context);
        mProfileApi = ApiInvoker.getInvoker(IProfileApi.class);
        mRoot = findViewById(R.id.ui_hobby_root);
        mTagLayout = (FlowLayout) findViewById(R.id.ui_hobby_tags);
        mInput = (EditText) findViewById(R.id.ui_hobby_input);
        findViewById(R.id.ui_hobby_add).setOnClickListener(this);
        findViewById(R.id.ui_hobby_cancel).setOnClickListener(this);
        findViewById(R.id.ui_hobby_confirm).setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface dialog) {
                if (mListener != null) {
                    // Runs on every dismissal, including cancel and back, so the listener must
                    // accept null.
                    mListener.dismissEvent(mSaved);
                }
            }
        });
    }

    public void setHobbyDismissListener(HobbyDismissListener listener) {
        mListener = listener;
    }

    /** background 为当前页面的模糊截图，保留上次的已选标签 */
    public void showDialog(Drawable background) {
        mRoot.setBackgroundDrawable(background);
        // Cleared so a save from an earlier showing is not reported again.
        mSaved = null;
        mInput.setText("");
        // Draws the cached suggestions before showing so the grid appears at once; a pending load
        // redraws it when it returns.
        showTags();
        show();
        if (mConfigTags.isEmpty()) {
            loadConfigTags();
        }
    }

    /** hobbies 为当前已有的标签 */
    public void showDialog(Drawable background, List<String> hobbies) {
        // Replaces the kept selection instead of merging, then shows as usual.
        mSelected.clear();
        if (hobbies != null) {
            mSelected.addAll(hobbies);
        }
        showDialog(background);
    }

    private void loadConfigTags() {
        mProfileApi.getConfigUserTag(getContext(), new RequestParams(),
                new GenericResultResponseHandler<ConfigUserTagResult>(ConfigUserTagResult.class, getContext(), false) {
                    @Override
                    public void onSuccess(ConfigUserTagResult result) {
                        super.onSuccess(result);
                        // A non-zero code or a null list leaves the cache empty or unchanged, so a
                        // later showDialog loads again while it is empty.
                        if (result.getCode() == 0 && result.getConfigUserTagList() != null) {
                            mConfigTags.clear();
                            mConfigTags.addAll(result.getConfigUserTagList());
                            showTags();
                        }
                    }
                });
    }

    // 推荐标签在前，其后是不在推荐中的已选标签
    private void showTags() {
        mTagLayout.removeAllViews();
        // Suggestions come first, then selected tags not among them, each once; e.g. suggestions
        // [A, B] and selection [B, C] give A, B, C with B and C highlighted.
        List<String> tags = new ArrayList<>(mConfigTags);
        for (String tag : mSelected) {
            if (!tags.contains(tag)) {
                tags.add(tag);
            }
        }
        for (final String tag : tags) {
            final TextView tagView = (TextView) mInflater.inflate(R.layout.ui_item_tag, mTagLayout, false);
            tagView.setText(tag);
            select(tagView, mSelected.contains(tag));
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns true only if the tag was selected, so one call both tests and
                    // deselects.
                    if (mSelected.remove(tag)) {
                        select(tagView, false);
                    } else {
                        mSelected.add(tag);
                        select(tagView, true);
                    }
                }
            });
            mTagLayout.addView(tagView);
        }
    }

    // 未选中的标签半透明
    private static void select(View tagView, boolean selected) {
        tagView.setSelected(selected);
        tagView.setAlpha(selected ? 1f : 0.5f);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ui_hobby_add) {
            String tag = mInput.getText().toString().trim();
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            if (tag.length() > MAX_TAG_LENGTH) {
                ToastUtil.getInstance().showToast(R.string.ui_hobby_too_long);
                return;
            }
            // A duplicate is not added twice, but the input is still cleared and the grid redrawn.
            if (!mSelected.contains(tag)) {
                mSelected.add(tag);
            }
            mInput.setText("");
            showTags();
        } else if (id == R.id.ui_hobby_confirm) {
            save();
        } else {
            // Cancel leaves mSaved as it is, so the listener gets null unless a save already
            // succeeded.
            dismiss();
        }
    }

    private void save() {
        // An empty selection is never sent; a toast is shown and the dialog stays open.
        if (mSelected.isEmpty()) {
            ToastUtil.getInstance().showToast(R.string.ui_hobby_empty);
            return;
        }
        // Snapshot taken before the request, so toggles made while it is in flight do not change
        // what is recorded or broadcast.
        final ArrayList<String> hobbies = new ArrayList<>(mSelected);
        RequestParams params = new RequestParams();
        params.put("hobby_tags", TextUtils.join(",", hobbies));
        mProfileApi.updateHobbyTags(getContext(), params,
                new GenericResultResponseHandler<GenericResult>(GenericResult.class, getContext()) {
                    @Override
                    public void onSuccess(GenericResult result) {
                        super.onSuccess(result);
                        if (result.getCode() == 0) {
                            mSaved = hobbies;
                            // 通知我的页面新标签（接收方会改动列表，故发副本）
                            Intent intent = new Intent(BroadcastActions.HOBBIES_SET);
                            intent.putExtra(BroadcastActions.HOBBY_DATA, new ArrayList<>(hobbies));
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                            dismiss();
                        } else {
                            // A non-zero code goes to the handler's failure path; the dialog stays
                            // open and mSaved is unchanged.
                            onFailure(result);
                        }
                    }
                });
    }
}
