/*
 * Shows a two-tab picker over a ViewPager: tab 0 holds a VideoPickerFragment and tab 1 an
 * AllFolderFragment. initView publishes the activity through a static instance, copies mType from
 * HomeActivity and attaches the pager adapter, whose titles come from mTabName. Back presses, from
 * the system or the header arrow, go through mBackCall, which on the albums tab may start a folder
 * reload instead of closing.
 */
package com.example.watermark;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.example.ads.AdManager;
import com.example.base.BaseActivity;
import app.folder.AllFolderFragment;
import app.folder.VideoPickerFragment;

public class GalleryActivity extends BaseActivity {
    public TabLayout mTabLayout;
    public ViewPager mViewPager;
    public String[] mTabName;
    public int mType = 1;
    /**
     * Set in initView and cleared in onDestroy, so getInstance returns null outside that window.
     */
    public static GalleryActivity mGalleryActivity;
    public static int count = -1;
    public static void performNoBackStackTransaction() {
        count++;
    }
    public static GalleryActivity getInstance() {
        return mGalleryActivity;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        AdManager.showSmallAd(this, findViewById(R.id.fl_adplaceholdersmall));
        mGalleryActivity = this;
        mFindViewId();
        // HomeActivity.getInstance() must be non-null here or initView fails with a
        // NullPointerException.
        mType = HomeActivity.getInstance().mType;
        // Titles must exist before addPages, since the adapter reads mTabName when the TabLayout
        // builds its tabs.
        mTabName = new String[]{getResources().getString(R.string.allimg), getResources().getString(R.string.albums)};
        addPages();
    }
    private void mFindViewId() {
        mViewPager = findViewById(R.id.mViewPager);
        mTabLayout = findViewById(R.id.mTabLayout);
        ImageView mIVBack = findViewById(R.id.mIVBack);
        mIVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    private void addPages() {

        SamplePagerAdapter mSamplePagerAdapter = new SamplePagerAdapter(mViewPager.getContext(),getSupportFragmentManager());
        mViewPager.setAdapter(mSamplePagerAdapter);
        // With autoRefresh true the tabs are rebuilt from the adapter's page titles whenever its
        // data set changes.
        mTabLayout.setupWithViewPager(mViewPager, true);
    }

    @Override
    public void onBackPressed() {
        mBackCall();
    }

    private void mBackCall() {
        // On the albums tab, a back press while firstLoad is false sets it true, starts a reload
        // and keeps the screen open. A later press finishes. mType 3 loads image folders and any
        // other value video folders, on the thread pool rather than the serial AsyncTask executor.
        if (mTabLayout.getSelectedTabPosition() == 1) {
            // AllFolderFragment.instance is read directly, so it must be set whenever the albums
            // tab is selected.
            AllFolderFragment fragment = AllFolderFragment.instance;
            // On the albums tab the first back press reloads the list instead of closing
            if (!fragment.firstLoad) {
                if (!fragment.firstLoad) {
                    fragment.firstLoad = true;
                    if (HomeActivity.getInstance().mType == 3) {
                        fragment.new ImageFolderTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        fragment.new VideoFolderTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
                return;
            } else {
                finish();
            }
        } else {
            // Any tab other than albums closes the screen on the first back press.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mGalleryActivity=null;
    }

    public class SamplePagerAdapter extends FragmentPagerAdapter {

        public static final int FIRST_TAB = 0;
        public static final int SECOND_TAB = 1;

        /**
         * Maps each pager position to a tab id; getPageTitle and getItem both index it, so a
         * position outside 0 and 1 throws ArrayIndexOutOfBoundsException.
         */
        public int[] TABS;
        public Context mContext;


        public SamplePagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            // Keeps the application context, which outlives the activity, rather than the one
            // passed in.
            mContext = context.getApplicationContext();
            TABS = new int[]{FIRST_TAB, SECOND_TAB};
        }

        @Override
        public int getCount() {
            return TABS.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (TABS[position]) {
                case FIRST_TAB:
                    return mTabName[0];
                case SECOND_TAB:
                    return mTabName[1];
            }
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment for that position is
            // already attached, so these instances are not re-created on every page switch.
            switch (TABS[position]) {
                case FIRST_TAB:
                    return new VideoPickerFragment();
                case SECOND_TAB:
                    return new AllFolderFragment();
            }
            return null;
        }
    }
}
