/*
 * Pages through a list of CustomIMMedia, creating a MediaPreviewFragment for each page with its
 * item under "data". When a page becomes primary, its fragment is asked to start. The page the
 * preview opened on (index) uses startPlayOrDownload, and every other page uses startPlay.
 * mLastPrimaryPosition stops repeat calls for the same page, and it is set only when the fragment
 * reports success, so a failed start is tried again on the next setPrimaryItem call.
 */
package oct.mama.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

import oct.mama.fragment.MediaPreviewFragment;
import oct.mama.model.CustomIMMedia;

/**
 * 选图预览的分页：每页一个 MediaPreviewFragment；翻到的页自动播放（视频），初始页可先下载
 */
public class PreviewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<CustomIMMedia> models;
    private int index;
    /**
     * -1 means no page has started yet.
     */
    private int mLastPrimaryPosition = -1;

    public PreviewPagerAdapter(FragmentManager fm, ArrayList<CustomIMMedia> models, int position) {
        super(fm);
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.models = models == null ? new ArrayList<CustomIMMedia>() : models;
        this.index = position;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putParcelable("data", models.get(position));
        return MediaPreviewFragment.getInstance(args);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (mLastPrimaryPosition == position || !(object instanceof MediaPreviewFragment)) {
            return;
        }
        MediaPreviewFragment fragment = (MediaPreviewFragment) object;
        if (position == index) {
            if (fragment.startPlayOrDownload()) {
                mLastPrimaryPosition = position;
                // Clearing index means the download path is taken only once. For example, if the
                // preview opens on page 2, then a swipe to 3 and back to 2 uses startPlay.
                index = -1;
            }
        } else if (fragment.startPlay()) {
            mLastPrimaryPosition = position;
        }
    }
}
