/*
 * Pages MediaFragments, one per CustomIMMedia model, and starts playback when a page becomes
 * primary. On the first visit to the page at index, playback is started through
 * startPlayOrDownload, and after that through startPlay. A local broadcast receiver, registered in
 * the constructor, matches "success" and "fail" download results to a model by video path, clears
 * its loading flag and, on success, stores the downloaded file path. onDestroy must be called to
 * unregister that receiver.
 */
package oct.mama.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import oct.mama.fragment.MediaFragment;
import oct.mama.globalVar.MyApplication;
import oct.mama.model.CustomIMMedia;

public class MediaFragmentAdapter extends FragmentStatePagerAdapter {
    List<CustomIMMedia> models;
    private LocalBroadcastManager mManager;
    private BroadcastReceiver mReceiver;
    /**
     * -1 means no page has started playing yet.
     */
    private int mLastPrimaryPosition = -1;

    /**
     * Page that gets the one-time play-or-download. Set to -1 after it succeeds so it never runs
     * again.
     */
    private int index;

    public MediaFragmentAdapter(FragmentManager
                                        fm, List<CustomIMMedia> models, final int index) {
        super(fm);

        this.models = models;
        if (this.models == null) this.models = new ArrayList<>();
        this.index = index;
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String path = intent.getStringExtra("download_video_path");
                // Only the first model whose video path equals the broadcast path is updated.
                for (CustomIMMedia model : MediaFragmentAdapter.this.models) {
                    if (model.getVideoPath().equals(path)) {
                        model.setLoading(false);
                        // Both actions clear the loading flag, but only "success" records the
                        // local file path.
                        if (intent.getAction().equals("success")) {
                            model.setLocalVideoPath(intent.getStringExtra("download_file_path"));
                        }
                        break;
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("success");
        filter.addAction("fail");
        mManager = LocalBroadcastManager.getInstance(MyApplication.getMyApplicationContext());
        mManager.registerReceiver(mReceiver, filter);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    /**
     * Each page gets its model in its arguments under "data".
     */
    @Override
    public Fragment getItem(int i) {
        Bundle args = new Bundle();
        args.putParcelable("data", models.get(i));

        return MediaFragment.getInstance(args);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        //同一个item
        if (mLastPrimaryPosition == position) return;

        if (object instanceof MediaFragment) {

            //首次自动播放和下载
            if (position == index) {
                // On false, neither field changes and the method returns without calling
                // startPlay, so the next setPrimaryItem call for this page retries.
                if (((MediaFragment) object).startPlayOrDownload()) {
                    mLastPrimaryPosition = position;
                    index = -1;
                }
                return;
            }

            // The position is recorded only when playback starts. A false result lets later calls
            // for the same page try again.
            if (((MediaFragment) object).startPlay()) {
                mLastPrimaryPosition = position;
            }
        }
    }

    /**
     * Unregisters the receiver added in the constructor. Without this call it keeps receiving
     * broadcasts and stays referenced by the manager.
     */
    public void onDestroy() {
        mManager.unregisterReceiver(mReceiver);
    }
}
