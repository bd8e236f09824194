/*
 * Lists every entry of the removal output folder in a grid and opens the tapped one in
 * MyShareActivity, sometimes after an ad. getFromSdcard fills the static imagedata with absolute
 * paths and hands that same list to a new ImageAdepter. The adapter reports taps through onClick,
 * which records position, picks type Image or Video by file extension and launches the share
 * screen with request code 22. When that screen returns RESULT_OK, onActivityResult passes the
 * stored position to the adapter's setChanges. The ad decision uses the static
 * AdConfig.clickCount, which WatermarkFragment also reads and changes.
 */
package com.altarel.ai.inpaint.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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

public class ObjectRemoveFragment extends BaseFragment implements ImageAdepter.Listener {

    /**
     * Static handle to the live instance. It is set when the view is created and cleared in
     * onDestroy, so getInstance returns null before the first view exists and after destruction.
     */
    public static ObjectRemoveFragment folderFragment;
    @BindView(R.id.mTxtNoImg)
    public TextView mTxtNoImg;
    public RecyclerView mRecyclerView;
    public ImageAdepter mImageAdepter;
    public File[] listFile;
    public boolean mImg = false;
    /**
     * Static, so it is shared by all instances. getFromSdcard clears it before refilling it, and
     * onClick indexes it with the position the adapter reports.
     */
    public static ArrayList<String> imagedata = new ArrayList<>();
    /**
     * Index of the last tapped entry. It is -1 until the first tap, and onActivityResult checks
     * for that before notifying the adapter.
     */
    public int position = -1;

    public FullCustomAdsDailog fullCustomAdsDailog;

    public static ObjectRemoveFragment getInstance() {
        return folderFragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_folder;
    }

    @Override
    public View onViewCreated(View view) {
        // Stored before loading, because getFromSdcard passes this same reference to the adapter.
        folderFragment = ObjectRemoveFragment.this;

        mRecyclerView = view.findViewById(R.id.mRecyclerView);

        // The load touches views, so it goes through the activity's UI thread; runOnUiThread runs
        // it at once when the caller is already on that thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getFromSdcard();
            }
        });


        return view;
    }

    /**
     * Switches to the empty-state text without changing imagedata or the adapter.
     */
    public void mSetVisibility() {
        mTxtNoImg.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    public void getFromSdcard() {
        // Clearing first keeps a reload from duplicating paths.
        imagedata.clear();
        File file = AppPrefs2.getFolder(getContext(), getResources().getString(R.string.remove_folder));

        if (file.isDirectory()) {
            if (file.exists()) {
                // Every entry the folder returns is listed, with no filtering by type; onClick
                // decides later whether a path can be opened.
                listFile = file.listFiles();
                if (listFile.length > 0) {
                    for (int i = 0; i < listFile.length; i++) {
                        imagedata.add(listFile[i].getAbsolutePath());
                    }
                }
            }
        }
        // A new layout manager and a new adapter are built on each load rather than updating the
        // old adapter.
        if (imagedata.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mTxtNoImg.setVisibility(View.GONE);
            mRecyclerView.setLayoutManager(new MyStaggeredGridLayoutManager(getContext(), 4));
            // The adapter gets this fragment twice: once as the tap listener and once through the
            // static reference.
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 22 is the request code that both launch methods use, so only returns from
        // MyShareActivity are handled here.
        if (requestCode == 22) {
            if (resultCode == Activity.RESULT_OK) {
                if (position != -1 && mImageAdepter != null) {
                    mImageAdepter.setChanges(position);
                }

            }
        }
    }

    /**
     * Reads imagedata at launch time, so it relies on position still holding the tapped index when
     * an ad callback calls it later.
     */
    private void getNextActivity() {
        Intent intent = new Intent(getContext(), MyShareActivity.class);
        intent.putExtra("imagePath", imagedata.get(position));
        intent.putExtra("TYPE", "Video");
        startActivityForResult(intent, 22);
    }

    private void getNextActivityImage() {
        Intent intent = new Intent(getContext(), MyShareActivity.class);
        intent.putExtra("imagePath", imagedata.get(position));
        intent.putExtra("TYPE", "Image");
        startActivityForResult(intent, 22);
    }

    /**
     * Called by the adapter with the tapped index. Unreadable files are ignored with no message,
     * while readable ones are routed by lowercase extension; for example, "/x/a.JPG" yields ".jpg"
     * and opens as Image.
     */
    @Override
    public void onClick(int i) {
        position = i;
        File imgFile = new File(imagedata.get(i));

        if (imgFile.canRead()) {
            try {
                String imagePath = imagedata.get(i);
                // The extension is everything from the last dot. A path with no dot makes
                // lastIndexOf return -1, so substring throws and the catch shows the toast. A dot
                // only in a folder name, as in "/out.v2/photo", gives ".v2/photo" and falls to
                // default.
                String ext = imagePath.substring(imagePath.lastIndexOf("."));

                switch (ext.toLowerCase()) {
                    case ".jpg":
                    case ".jpeg":
                    case ".png":
                    case ".gif":
                    case ".bmp":
                    case ".img":
                    case ".tiff":
                        // With ads off the counter is left alone and the screen opens directly
                        // below.
                        if (AdConfig.isAdsEnabled(getActivity())) {
                            // With clickLimit 2 and a count of 0, the first two taps raise the
                            // count to 1 and 2 and open the screen directly. The third tap finds 2
                            // == 2, so it shows an ad and resets the count to 0.
                            if (AdConfig.clickCount == AdConfig.clickLimit) {
                                if (AdConfig.fullAdsEnabled) {
                                    AdManager.getInstance().showAd(getActivity(), new AdCallback() {
                                        @Override
                                        public void onAdClosed() {
                                            getNextActivityImage();
                                        }

                                        @Override
                                        public void onAdFailedToLoad() {
                                            getNextActivityImage();
                                        }
                                    });
                                } else {
                                    // Used when full ads are off: a custom dialog whose button
                                    // callback dismisses it and then opens the screen.
                                    fullCustomAdsDailog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                        @Override
                                        public void delete() {
                                            fullCustomAdsDailog.dismiss();
                                            getNextActivityImage();
                                        }
                                    });
                                    // Not cancelable, so the screen opens only through that
                                    // callback.
                                    fullCustomAdsDailog.setCancelable(false);
                                    fullCustomAdsDailog.show(getActivity().getSupportFragmentManager(), "");
                                }
                                // The reset happens as soon as the ad is requested, not when it
                                // closes. The break that follows skips the direct launch below, so
                                // the screen does not open twice.
                                AdConfig.clickCount = 0;
                                // the ad callbacks open the next screen
                                break;
                            } else {
                                ++AdConfig.clickCount;
                            }
                        }
                        getNextActivityImage();
                        break;

                    // Video extensions follow the same ad flow but launch with TYPE Video.
                    case ".mp4":
                    case ".mkv":
                    case ".avi":
                    case ".flv":
                    case ".wmv":
                    case ".mov":
                    case ".3gp":
                    case ".divx":
                        if (AdConfig.isAdsEnabled(getActivity())) {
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
                                AdConfig.clickCount = 0;
                                // the ad callbacks open the next screen
                                break;
                            } else {
                                ++AdConfig.clickCount;
                            }
                        }

                        getNextActivity();
                        break;
                    // Readable files with any other extension, such as .txt, only show the toast.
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
        // Clears the static handle so a destroyed fragment is not returned by getInstance;
        // imagedata is left as it is.
        folderFragment = null;
    }


}
