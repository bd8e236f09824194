/*
 * Screen listing the user's saved creations in two tabs, a watermark list and an object-removal
 * list, each a fragment in a ViewPager linked to a TabLayout, with a small ad above. initView
 * builds the tab titles before creating the adapter, because getPageTitle reads them. While the
 * activity exists, other code can reach it through the static getInstance, which is set in
 * initView and cleared in onDestroy.
 */
package com.altarel.ai.inpaint;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.example.ads.AdManager;
import com.example.base.BaseActivity;

import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.example.watermark.R;
import com.google.android.material.tabs.TabLayout;
import com.altarel.ai.inpaint.fragment.ObjectRemoveFragment;
import com.altarel.ai.inpaint.fragment.WatermarkFragment;

public class MycreationActivity extends BaseActivity {

    /**
     * Holds the live instance between initView and onDestroy and is null otherwise, so callers of
     * getInstance must check for null.
     */
    public static MycreationActivity mGalleryActivity;
    /**
     * Starts at -1 and is only incremented by performNoBackStackTransaction in this class; nothing
     * here reads it.
     */
    public static int count = -1;

    public static MycreationActivity getInstance() {
        return mGalleryActivity;
    }

    @BindView(R.id.mTabLayout)
    public TabLayout mTabLayout;

    @BindView(R.id.mViewPager)
    public ViewPager mViewPager;

    public String[] mTabName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mycreation;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        AdManager.showSmallAd(this, findViewById(R.id.fl_adplaceholdersmall));
        mGalleryActivity = this;

        mFindViewId();
        // Index 0 is the watermark title and index 1 the object-removal title, matching FIRST_TAB
        // and SECOND_TAB in the adapter.
        mTabName = new String[]{getResources().getString(R.string.watermarks), getResources().getString(R.string.objremove)};
        addPages();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void mFindViewId() {
        ImageView mIVBack = findViewById(R.id.mIVBack);
        mIVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void addPages() {
        SamplePagerAdapter pagerAdapter = new SamplePagerAdapter(mViewPager.getContext(), getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Passing true makes the tabs refresh their titles when the adapter's data changes.
        mTabLayout.setupWithViewPager(mViewPager, true);
    }


    /**
     * Non-static inner class, so it can read the activity's mTabName. TABS maps each page position
     * to a tab id, so a position outside 0..1 throws ArrayIndexOutOfBoundsException.
     */
    public class SamplePagerAdapter extends FragmentPagerAdapter {
        public static final int FIRST_TAB = 0;
        public static final int SECOND_TAB = 1;
        public int[] TABS;
        public Context mContext;

        public SamplePagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context.getApplicationContext();
            TABS = new int[]{FIRST_TAB, SECOND_TAB};
        }

        @Override
        public int getCount() {
            return TABS.length;
        }

        /**
         * Creates a fresh fragment for the page; FragmentPagerAdapter calls this only when it
         * holds no fragment for that position yet.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            final int anInt = TABS[position];
            switch (anInt) {
                case FIRST_TAB:
                    fragment = new WatermarkFragment();
                    break;
                case SECOND_TAB:
                    fragment = new ObjectRemoveFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            final int anInt = TABS[position];
            switch (anInt) {
                case FIRST_TAB:
                    title = mTabName[0];
                    break;
                case SECOND_TAB:
                    title = mTabName[1];
                    break;
            }
            return title;
        }
    }

    /**
     * Adds one to the shared counter; from the initial -1, the first call brings it to 0.
     */
    public static void performNoBackStackTransaction() {
        count++;
    }

    /**
     * Clearing the static reference stops getInstance from returning a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mGalleryActivity = null;
    }
}
