package oct.mama.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

import oct.mama.R;
import oct.mama.fragment.GrouponFragment;

/**
 * Group-buy list: the groupons on sale and those coming soon, each a GrouponFragment.
 */
public class Groupon extends BaseMamaActivity implements TabLayout.OnTabSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupon);
        setTitle(R.string.screens1_groupon);
        TabLayout tabs = (TabLayout) findViewById(R.id.groupon_tabs);
        tabs.addTab(tabs.newTab().setText(R.string.screens1_groupon_sale));
        tabs.addTab(tabs.newTab().setText(R.string.screens1_groupon_coming));
        tabs.addOnTabSelectedListener(this);
        if (savedInstanceState == null) {
            showList(false);
        }
    }

    private void showList(boolean prepareSell) {
        GrouponFragment fragment = new GrouponFragment();
        fragment.setPrepareSell(prepareSell);
        getSupportFragmentManager().beginTransaction().replace(R.id.groupon_content, fragment).commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showList(tab.getPosition() == 1);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
