/*
 * Lists the save folder's entries in a grid and opens tapped videos in MyShareActivity as type
 * Video, using the same ad gating and request code 22 as ObjectRemoveFragment. getFromSdcard
 * refills the static imagedata and gives that list to a new ImageAdepter. onClick stores position
 * and routes by extension, and onActivityResult passes position to the adapter's setChanges after
 * a RESULT_OK return. Two static handles exist: folderFragment follows the view lifetime, while
 * allFolderFragment is set in onCreate.
 */
package com.altarel.ai.inpaint.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.FullAdsCustom.FullCustomAdsDailog;
import com.example.base.MyStaggeredGridLayoutManager;
import com.example.watermark.R;
import com.altarel.ai.inpaint.MyShareActivity;
import com.altarel.ai.inpaint.adpaters.ImageAdepter;

import com.example.ads.AdCallback;
import com.example.ads.AdConfig;
import com.example.ads.AdManager;
import app.base.BaseFragment;
import com.example.utils.AppPrefs2;

import java.io.File;
import java.util.ArrayList;

public class WatermarkFragment extends BaseFragment implements ImageAdepter.Listener {

    public static WatermarkFragment folderFragment;
    /**
     * Set in onCreate and not cleared in onDestroy, so getInsance keeps returning the last created
     * instance even after its view is gone.
     */
    public static WatermarkFragment allFolderFragment;
    @BindView(R.id.mTxtNoImg)
    public TextView mTxtNoImg;
    public RecyclerView mRecyclerView;
    public ImageAdepter mImageAdepter;
    public File[] listFile;
    public static ArrayList<String> imagedata = new ArrayList<>();

    public int position = -1;
    public FullCustomAdsDailog fullCustomAdsDailog;

    public static WatermarkFragment getInsance() {
        return allFolderFragment;
    }

    public static WatermarkFragment getInstance() {
        return folderFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_folder;
    }

    @Override
    public View onViewCreated(View view) {

        // Set before the load, because getFromSdcard passes it to the adapter.
        folderFragment = WatermarkFragment.this;

        mRecyclerView = view.findViewById(R.id.mRecyclerView);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getFromSdcard();
            }
        });
        return view;
    }

    public void getFromSdcard() {
        imagedata.clear();
        File file = AppPrefs2.getFolder(getContext(), getContext().getResources().getString(R.string.save_folder));

        if (file.isDirectory()) {
            if (file.exists()) {
                listFile = file.listFiles();
                // The null check covers listFiles returning null, which it does when the folder
                // cannot be listed.
                if (listFile != null && listFile.length > 0) {
                    for (int i = 0; i < listFile.length; i++) {
                        imagedata.add(listFile[i].getAbsolutePath());
                    }
                }
            }
        }
        if (imagedata.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mTxtNoImg.setVisibility(View.GONE);
            mRecyclerView.setLayoutManager(new MyStaggeredGridLayoutManager(getContext(), 4));
            // The adapter receives the static list itself; no copy is made here.
            mImageAdepter = new ImageAdepter(this, imagedata, getContext(), folderFragment);
            mRecyclerView.setAdapter(mImageAdepter);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mTxtNoImg.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allFolderFragment = this;

    }

    @Override
    public void onActivityResult(int requestCode, int requestResult, Intent data) {
        super.onActivityResult(requestCode, requestResult, data);
        // Request code 22 matches getNextActivity. A canceled return leaves the adapter untouched.
        if (requestCode == 22) {
            if (requestResult == Activity.RESULT_OK) {
                if (position != -1 && mImageAdepter != null) {
                    mImageAdepter.setChanges(position);
                }
            }
        }
    }

    /**
     * Reads position at launch time, which matters when an ad callback calls this later.
     */
    private void getNextActivity() {
        Intent intent = new Intent(getContext(), MyShareActivity.class);
        intent.putExtra("imagePath", imagedata.get(position));
        intent.putExtra("TYPE", "Video");
        startActivityForResult(intent, 22);
    }

    /**
     * Only video extensions open anything here; an image such as "a.jpg" falls to default and
     * shows the toast. A readable path with no dot throws in substring and is caught the same way.
     */
    @Override
    public void onClick(int i) {
        position = i;
        File imgFile = new File(imagedata.get(i));

        if (imgFile.canRead()) {
            try {
                String imagePath = imagedata.get(i);
                String ext = imagePath.substring(imagePath.lastIndexOf("."));

                switch (ext.toLowerCase()) {
                    case ".mp4":
                    case ".mkv":
                    case ".avi":
                    case ".flv":
                    case ".wmv":
                    case ".mov":
                    case ".3gp":
                    case ".divx":
                        if (AdConfig.isAdsEnabled(getActivity())) {
                            // The counter is static and shared with ObjectRemoveFragment, so taps
                            // in either screen count toward the same limit. At the limit an ad is
                            // shown and the count resets; otherwise the count grows by one and the
                            // video opens at once.
                            if (AdConfig.clickCount == AdConfig.clickLimit) {
                                if (AdConfig.fullAdsEnabled) {
                                    AdManager.getInstance().showAd(getActivity(), new AdCallback() {
                                        @Override
                                        public void onAdClosed() {
                                            getNextActivity();
                                        }

                                        @Override
                                        public void onAdFailedToLoad() {
                                            getNextActivity();
                                        }
                                    });
                                } else {
                                    // Non-cancelable custom dialog used when full ads are off; its
                                    // callback dismisses it and then opens the video.
                                    fullCustomAdsDailog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                        @Override
                                        public void delete() {
                                            fullCustomAdsDailog.dismiss();
                                            getNextActivity();
                                        }
                                    });
                                    fullCustomAdsDailog.setCancelable(false);
                                    fullCustomAdsDailog.show(getActivity().getSupportFragmentManager(), "");
                                }
                                // The break after the reset skips the direct launch, so the video
                                // opens only from the ad or dialog callback.
                                AdConfig.clickCount = 0;
                                // the ad callbacks open the next screen
                                break;
                            } else {
                                ++AdConfig.clickCount;
                            }
                        }

                        getNextActivity();
                        break;
                    default:
                        Toast.makeText(getContext(), "File can`t open..!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "File can`t open..!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only folderFragment is cleared here; allFolderFragment keeps its reference.
        folderFragment = null;
    }

    /**
     * Shows the empty text and hides the grid without touching imagedata.
     */
    public void mSetVisibility() {
        mTxtNoImg.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

}
