/*
 * Holds the optional first row of the personal page: baby info, a horizontal hobby tag strip with
 * its own HobbyAdapter, and an evaluation story area. PersonalPageGuestAdapter's bindTopInfoHolder
 * fills these parts and shows or hides them. This holder handles only taps on the story area.
 */
package oct.mama.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import oct.mama.R;
import oct.mama.activity.EvaluateStoryActivity;
import oct.mama.globalVar.MyApplication;

class TopInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    View mBabyInfoLayout;
    TextView mBabyInfo;
    RecyclerView mHobbyView;
    HobbyAdapter mAdapter;
    View mStoryLayout;
    TextView mStoryContent;
    final PersonalPageGuestAdapter adapter;

    public TopInfoViewHolder(PersonalPageGuestAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        mBabyInfoLayout = itemView.findViewById(R.id.baby_info_layout);
        mBabyInfo = (TextView) itemView.findViewById(R.id.baby_info);
        mHobbyView = (RecyclerView) itemView.findViewById(R.id.hobby);
        mHobbyView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Created once per holder; bindTopInfoHolder clears it and refills it with the current
        // tags on each bind.
        mAdapter = new HobbyAdapter(adapter);
        mHobbyView.setAdapter(mAdapter);
        mStoryLayout = itemView.findViewById(R.id.layout_story);
        mStoryContent = (TextView) itemView.findViewById(R.id.tv_story);
        mStoryLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_story:
                Context context = view.getContext();
                // A tap on the story logs an analytics event, then opens EvaluateStoryActivity for
                // the user id of the page's profile.
                MobclickAgent.onEvent(MyApplication.getMyApplicationContext(), "PERSONAL_GUEST_EVALUATE_STORY");
                context.startActivity(EvaluateStoryActivity.getIntent(context, adapter.mResult.getUserInfo().getId()));
                break;
        }
    }
}
