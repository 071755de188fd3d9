/*
 * Shows entry rows for my feed messages. The comment and like rows open UnionDynamicFeedMessage
 * fixed to one type. The other two rows open MyPost on posts or on replies. The unread comment and
 * like counts come from mmContext and are shown as badges. They are read again in every onResume,
 * because the message lists reset them when opened.
 */
package oct.mama.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import oct.mama.R;
import oct.mama.view.BadgeNumberView;

/**
 * Entry rows for my feed messages: comments and likes on my posts (with the unread counts), my
 * posts and my replies.
 */
public class UnionDynamicFeedMessageCenter extends BaseMamaActivity implements View.OnClickListener {

    /**
     * Badges for unread comments and likes, set from mmContext in onResume.
     */
    private BadgeNumberView commentNumber;
    private BadgeNumberView likeNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_dynamic_feed_message_center);
        setTitle(R.string.screens2_feed_center_title);
        commentNumber = (BadgeNumberView) findViewById(R.id.feed_center_comment_number);
        likeNumber = (BadgeNumberView) findViewById(R.id.feed_center_like_number);
        // Both badges use the same corner text style.
        commentNumber.init(BadgeNumberView.CORNER_TEXT);
        likeNumber.init(BadgeNumberView.CORNER_TEXT);
        findViewById(R.id.feed_center_comment).setOnClickListener(this);
        findViewById(R.id.feed_center_like).setOnClickListener(this);
        findViewById(R.id.feed_center_my_post).setOnClickListener(this);
        findViewById(R.id.feed_center_my_reply).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counts are cleared by the message lists, so they are read again on return.
        commentNumber.setNumberText(mmContext.getNewCommentCount());
        likeNumber.setNumberText(mmContext.getNewGreatCount());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Replies are the default case, so any clicked view other than the first three opens my
        // replies.
        switch (v.getId()) {
            case R.id.feed_center_comment:
                intent = new Intent(this, UnionDynamicFeedMessage.class);
                // Passing a type hides the tabs in UnionDynamicFeedMessage and fixes its list to
                // that kind.
                intent.putExtra("type", UnionDynamicFeedMessage.TYPE_COMMENT);
                break;
            case R.id.feed_center_like:
                intent = new Intent(this, UnionDynamicFeedMessage.class);
                intent.putExtra("type", UnionDynamicFeedMessage.TYPE_LIKE);
                break;
            case R.id.feed_center_my_post:
                intent = new Intent(this, MyPost.class);
                // PARAM_SHOW_POST picks whether MyPost opens on my posts or my replies.
                intent.putExtra(MyPost.PARAM_SHOW_POST, MyPost.MY_POST);
                break;
            default:
                intent = new Intent(this, MyPost.class);
                intent.putExtra(MyPost.PARAM_SHOW_POST, MyPost.MY_REPLY);
                break;
        }
        startActivity(intent);
    }
}
