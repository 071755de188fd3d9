/*
 * Pager adapter that serves fragments and titles from two parallel lists, which every mutator
 * keeps the same length. After the lists change, getItemPosition keeps each remaining fragment at
 * its current index. It marks removed fragments POSITION_NONE so the pager drops them.
 */
package oct.mama.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 测评列表分类页的适配器：第 0 页为首页，其余分类页随数据增删
 */
public class EvaluateListFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    public EvaluateListFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
    }

    public void clearAllFragment() {
        mFragments.clear();
        mTitles.clear();
    }

    /** 保留第 0 页（首页），去掉其余分类页 */
    public void clearFragmentWithoutHost() {
        // Removes from the end until one page is left; with zero or one page nothing changes.
        while (mFragments.size() > 1) {
            mFragments.remove(mFragments.size() - 1);
            mTitles.remove(mTitles.size() - 1);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Fragment> getFragments() {
        return mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // 已去掉的页重建，保留的页不动
        int index = mFragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
