/*
 * Home screen that makes sure the native video library and a CPU-specific folder are downloaded
 * before it opens the watermark, image and creations screens. Launch and each button press check
 * for files in app storage, then download the video library first; its completion callback starts
 * the zip download, and that callback runs initialize. Screen changes go through a shared click
 * counter in AdConfig, so every few taps an interstitial or custom ad dialog appears first and
 * navigation happens in its callback. Back press routes through an exit ad before the task is
 * cleared.
 */
package com.example.watermark;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.FullAdsCustom.FullCustomAdsDailog;
import com.example.ads.AdCallback;
import com.example.ads.AdConfig;
import com.example.ads.AdManager;
import com.example.base.BaseActivity;
import com.example.download.FFmpegDownloadTask;
import com.example.utils.AppPrefs2;
import com.example.view.CustomHorizontalProgresNoNum;
import com.google.android.material.card.MaterialCardView;
import com.altarel.ai.inpaint.DownloadZipFile;
import com.altarel.ai.inpaint.Helper;
import com.altarel.ai.inpaint.MycreationActivity;
import com.altarel.ai.inpaint.PhotoActivity;
import com.altarel.ai.inpaint.lib.CpuArch;
import com.altarel.ai.inpaint.lib.CpuArchHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Acts as the listener for both download tasks; each task reports back through the onDownload
 * callbacks below, which hide the progress UI and move to the next step.
 */
public class HomeActivity extends BaseActivity implements FFmpegDownloadTask.DownloadListener, DownloadZipFile.DownloadCompletionInterface {
    @BindView(R.id.mMCVAdd)
    public MaterialCardView mMCVAdd;
    @BindView(R.id.mMCVRemove)
    public MaterialCardView mMCVRemove;
    @BindView(R.id.mMCVSelectImg)
    public MaterialCardView mMCVSelectImg;
    @BindView(R.id.mMCVCreation)
    public MaterialCardView mMCVCreation;
    /**
     * Set to true here and not read in this class.
     */
    public boolean isConnected = true;
    /**
     * Must match the requestCode checked in onActivityResult for the video pick result.
     */
    public static final int REQ_SELECT_VIDEO = 2;
    public static String out;
    /**
     * Keeps the non-cancelable download dialog so onDownloadComplete or onDownloadFailed can close
     * it; it is replaced each time showMsgDialog runs.
     */
    public androidx.appcompat.app.AlertDialog alertDialog;
    public TextView tv_progress;
    public CustomHorizontalProgresNoNum progressBar;
    public FFmpegDownloadTask downloadFFmpeg;
    public String mDownloandFile;
    public static boolean isDownloading;
    public Uri videoFile;
    /**
     * Set in initView and returned by getInstance, so it holds the most recently initialised
     * instance and is null before any initView call.
     */
    public static HomeActivity homeActivity;
    /**
     * Holds "x86" or "armeabi-v7a" once an arch switch matches; switches with no matching case
     * leave the old value, which can still be null.
     */
    public String cpuArchNameFromAssets = null;
    public String file_path = null;
    /**
     * Chooses the flow: 1 from the add button, 2 from remove, 3 from select image;
     * mCheckVideoFormate opens AddVideoWatermarkActivity only for 1 and RemoveWaterMarkActivity
     * for any other value.
     */
    public int mType = 1;
    public AlertDialog mAlertDialog;

    @BindView(R.id.mTxtProgress)
    public TextView mTxtProgress;
    @BindView(R.id.progress)
    public CustomHorizontalProgresNoNum progress;
    @BindView(R.id.mRelProgress)
    public RelativeLayout mRelProgress;

    /**
     * Zip download for the CPU-specific folder; its progress is shown in mRelProgress through
     * progress and mTxtProgress.
     */
    public DownloadZipFile downloadAsyncTask;
    public int downloadIdFourteen;
    public String filePath;
    /**
     * Name of the zip that downloadFile picks; the zip callbacks delete this file from
     * Helper.getFolder, so downloadFile must run before either of them.
     */
    public String deletefilename;
    public FullCustomAdsDailog fullCustomAdsDailog;

    public static HomeActivity getInstance() {
        return homeActivity;
    }

    /**
     * Full path of libvideokit.so in the app files directory, set in initView; mLetsGo and
     * mLetStart test it to decide whether the library must be downloaded.
     */
    public String videokitLibPath;

    // Downlaod the ffmpeg .so file
    private void getFFmpeg() {
        // Network state is checked before the download dialog opens; with no active or connecting
        // network only a toast is shown and nothing is downloaded.
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            showMsgDialog(this, "", true);
        } else {
            Toast.makeText(getApplicationContext(), "Plz..Connect Intenet..", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        homeActivity = this;
        // Must be set before mLetsGo runs on the next lines, since mLetsGo tests this path.
        videokitLibPath = getFilesDir() + "/libvideokit.so";

        FrameLayout banner_container = findViewById(R.id.fl_adplaceholder);
        AdManager.loadNativeAd(this, banner_container);
        // Starts the startup check for the native library and CPU folder as soon as the screen is
        // set up.
        mLetsGo();
    }



    /**
     * Shows a non-cancelable progress dialog and, when libvideokit.so is absent, starts its
     * download on the thread pool with the dialog's own progress bar and text view.
     */
    public void showMsgDialog(Activity activity, String str, boolean z) {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        View inflate = getLayoutInflater().inflate(R.layout.dialog_download, null);
        tv_progress = inflate.findViewById(R.id.tv_progress);
        progressBar = inflate.findViewById(R.id.progress);

        // Picks the library build from Build.CPU_ABI: x86 and armeabi-v7a map to CpuArch.x86;
        // arm64-v8a keeps ARMv7; x86_64 keeps ARMv7 only if the JNI arch string contains "v7"; any
        // other ABI becomes NONE.
        CpuArch cpuArch = CpuArch.ARMv7;

        if (android.os.Build.CPU_ABI.equals("x86") || android.os.Build.CPU_ABI.equals("armeabi-v7a")) {
            cpuArch = CpuArch.x86;
        } else if (android.os.Build.CPU_ABI.equals("x86_64")) {
            if (!CpuArchHelper.cpuArchFromJNI().contains("v7")) {
                cpuArch = CpuArch.NONE;
            }
        } else if (!android.os.Build.CPU_ABI.equals("arm64-v8a")) {
            cpuArch = CpuArch.NONE;
        }

        switch (cpuArch) {
            case x86:
                cpuArchNameFromAssets = "x86";
                break;
            case ARMv7:
                cpuArchNameFromAssets = "armeabi-v7a";
                break;
        }
        out = getFilesDir().toString();
        // For example, an armeabi-v7a device gets "x86" here and downloads baseUrl +
        // "ffmpeg/armeabi-v7a/libvideokit.zip"; an arm64-v8a device gets "armeabi-v7a" and, like
        // the null or NONE case, downloads the arm64-v8a zip.
        mDownloandFile= "x86".equals(cpuArchNameFromAssets)? AppPrefs2.baseUrl + "ffmpeg/armeabi-v7a"  + "/libvideokit.zip": AppPrefs2.baseUrl + "ffmpeg/arm64-v8a"  + "/libvideokit.zip" ;
        file_path=getFilesDir().toString();


        // The download only starts when the library is missing; the dialog below is shown either
        // way and is closed only by the download callbacks.
        if (!new File(file_path + "/libvideokit.so").exists()) {
            downloadFFmpeg = new FFmpegDownloadTask(progressBar, tv_progress, "", file_path, this, this);
            downloadFFmpeg.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mDownloandFile, file_path);
        }

        final androidx.appcompat.app.AlertDialog dialog = builder.setView(inflate).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Non-cancelable so the user can't leave the dialog while the library is downloading.
        dialog.setCancelable(false);
        dialog.show();

        alertDialog = dialog;
    }

    /**
     * Returns the text after the last dot in lower case, or null when there is no dot or the only
     * dot is the first character: "clip.MP4" gives "mp4", while ".hidden" and "clip" give null.
     */
    public String mGetExt(String file) {
        int findex = file.lastIndexOf(".");
        if (findex > 0) {
            return file.substring(file.lastIndexOf(".") + 1).toLowerCase();
        } else {
            return null;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields; they stay null until this bind runs, so code that touches
        // them must run after it.
        ButterKnife.bind(this);
    }

    /**
     * Startup check: a missing library starts its download, and the folder check waits for
     * onDownloadComplete; with the library present, a missing folder starts downloadFile.
     */
    private void mLetsGo() {
        if (!new File(videokitLibPath).exists()) {
            getFFmpeg();
        } else if (!isFilePresent("armeabi-v7a") || !isFilePresent("arm64-v8a")) {
            downloadFile();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored; only RESULT_OK results are routed by request
        // code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_SELECT_VIDEO:
                    videoFile = data.getData();
                    // Turns the picked content Uri into a file path through AppPrefs2; the check
                    // that follows does nothing when this path is null.
                    final String path = AppPrefs2.getPath(this, videoFile);
                    mCheckVideoFormate(path);
                    break;
                case 3:
                    Toast.makeText(this, "Trim video success", Toast.LENGTH_SHORT).show();
                    break;
                // Request code 22 is an image pick; the Uri is handed to PhotoActivity, and a null
                // Uri only shows a toast.
                case 22:
                    final Uri uri = data.getData();
                    if (uri != null) {
                        Intent intent = new Intent(this, PhotoActivity.class);
                        intent.putExtra(AppPrefs2.EXTRA_IMAGE_URI, uri);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, R.string.please_select_picture, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Opens the add or remove watermark screen only for an existing .mp4 with at least one whole
     * second of playback; anything else shows a blocking dialog with one dismiss button.
     */
    private void mCheckVideoFormate(String path) {
        if (path != null) {
            File sourceFile = new File(path);
            if (sourceFile.exists()) {
                try {
                    String sVideoFormate = mGetExt(path);
                    if (sVideoFormate != null && sVideoFormate.equalsIgnoreCase("mp4")) {
                        // MediaPlayer.create returns null when the file can't be opened, so
                        // getDuration then throws and the catch below shows the same "empty"
                        // dialog.
                        MediaPlayer mediaPlayer = MediaPlayer.create(this, Uri.parse(path));
                        int duration = mediaPlayer.getDuration();
                        mediaPlayer.release();
                        // Duration is in milliseconds and integer division drops the remainder:
                        // 900 ms gives 0 and is treated as empty, 1500 ms gives 1 and passes.
                        int videoDurationInSeconds = (duration / 1000);

                        if (videoDurationInSeconds > 0) {
                            AppPrefs2.videoPath = null;
                            // The chosen path is shared through the static AppPrefs2.videoPath, so
                            // the next screen reads it from there and not from the Intent.
                            AppPrefs2.videoPath = path;
                            Intent iSel = null;
                            if (mType == 1)
                                iSel = new Intent(HomeActivity.this, AddVideoWatermarkActivity.class);
                            else
                                iSel = new Intent(HomeActivity.this, RemoveWaterMarkActivity.class);
                            startActivity(iSel);
                        } else {
                            mAlertDialog = new AlertDialog.Builder(this)
                                    .setMessage("Sorry..Video is empty!!")
                                    .setPositiveButton(android.R.string.VideoView_error_button, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (mAlertDialog != null && mAlertDialog.isShowing())
                                                mAlertDialog.dismiss();
                                        }
                                    }).setCancelable(false).show();
                        }
                    } else
                        mAlertDialog = new AlertDialog.Builder(this)
                                .setMessage("Select video formate..!!")
                                .setPositiveButton(android.R.string.VideoView_error_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (mAlertDialog != null && mAlertDialog.isShowing())
                                            mAlertDialog.dismiss();
                                    }
                                }).setCancelable(false).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    mAlertDialog = new AlertDialog.Builder(this)
                            .setMessage("Sorry..Video is empty!!")
                            .setPositiveButton(android.R.string.VideoView_error_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mAlertDialog != null && mAlertDialog.isShowing())
                                        mAlertDialog.dismiss();
                                }
                            }).setCancelable(false).show();
                }
            }
        }
    }

    @Override
    public void onDownloadComplete() {

        try {
            try {
                // Sets the downloaded library to owner read, write and execute; a failure here is
                // only logged and the dialog still closes.
                Runtime.getRuntime().exec("chmod 700 " + file_path + "/libvideokit.so");
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (alertDialog != null && alertDialog.isShowing())
                alertDialog.cancel();

            // Chains the CPU folder download once the library is in place, the same check mLetsGo
            // makes when the library already exists.
            if (!isFilePresent("armeabi-v7a") || !isFilePresent("arm64-v8a")) {
                downloadFile();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDownloadFailed() {

        // A failed library download only closes the dialog; the next button press calls getFFmpeg
        // again because the file is still missing.
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.cancel();
    }

    @OnClick({R.id.mMCVRemove, R.id.mMCVAdd,R.id.mMCVCreation ,R.id.mMCVSelectImg})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.mMCVRemove:
                mType =2;
                mLetStart();
                break;
            case R.id.mMCVAdd:
                mType =1;
                mLetStart();
                break;
            case R.id.mMCVCreation:

                // Permission is requested only when both storage permissions are denied; if either
                // is granted, the creations screen opens.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

                } else {

                    if (AdConfig.isAdsEnabled(this)) {

                        // Shared tap counter: with clickLimit 3, taps at counts 0, 1 and 2
                        // increment and navigate at once; the tap at 3 shows an ad, resets to 0,
                        // and navigation happens only in the ad callback.
                        if (AdConfig.clickCount == AdConfig.clickLimit) {
                            if (AdConfig.fullAdsEnabled) {

                                // Both ad outcomes open the creations screen, so a failed load
                                // does not block navigation.
                                AdManager.getInstance().showAd(this, new AdCallback() {
                                    @Override
                                    public void onAdFailedToLoad() {

                                        getNextActivityMyFile();
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        getNextActivityMyFile();
                                    }
                                });
                            } else {
                                // Custom ad dialog used when full ads are off; its delete callback
                                // closes the dialog and then opens the creations screen.
                                fullCustomAdsDailog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                    @Override
                                    public void delete() {
                                        fullCustomAdsDailog.dismiss();
                                        getNextActivityMyFile();

                                    }
                                });

                                fullCustomAdsDailog.setCancelable(false);
                                fullCustomAdsDailog.show(getSupportFragmentManager(), "");
                            }

                            // Reset straight after showing the ad, before the user has closed it,
                            // so the next count starts from zero.
                            AdConfig.clickCount = 0;
                        }
                        else {
                            AdConfig.clickCount++;
                            getNextActivityMyFile();
                        }



                    } else {
                        getNextActivityMyFile();
                    }


                }


                break;
            case R.id.mMCVSelectImg:
                mType =3;
                mLetStart();
                break;
        }
    }

    /**
     * Shared path for the add, remove and select image buttons: download what is missing, or else
     * run initialize and open the next screen; a tap that starts a download does not navigate, so
     * the user taps again afterwards.
     */
    private void mLetStart() {
        if (!new File(videokitLibPath).exists()) {
            getFFmpeg();
        } else if (!isFile()) {
            downloadFile();
        } else {
            initialize();
            mStartAct();
        }
    }

    private void mStartAct() {

        // Same permission rule, click counter and ad flow as the creations button, but each path
        // ends in getNextActivity.
        if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {

            if (AdConfig.isAdsEnabled(this)) {

                if (AdConfig.clickCount == AdConfig.clickLimit) {
                    if (AdConfig.fullAdsEnabled) {
                        AdManager.getInstance().showAd(this, new AdCallback() {
                            @Override
                            public void onAdFailedToLoad() {

                                getNextActivity();
                            }

                            @Override
                            public void onAdClosed() {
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
                        fullCustomAdsDailog.show(getSupportFragmentManager(), "");
                    }
                    AdConfig.clickCount = 0;
                } else {
                    AdConfig.clickCount++;
                    getNextActivity();
                }
            }
            else {
                getNextActivity();
            }
        }
    }

    /**
     * Opens GalleryActivity for every mType; the chosen type stays in the mType field for the
     * later video check.
     */
    public void getNextActivity() {

        Intent i = new Intent(this, GalleryActivity.class);
        startActivity(i);
    }


    public void getNextActivityMyFile() {

        Intent i = new Intent(this, MycreationActivity.class);
        startActivity(i);
    }

    /**
     * Clears the whole task so CustomAdsActivity is the only screen left, then finishes this one.
     */
    private void getNextExitActivity() {
        Intent intent = new Intent(this, CustomAdsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Runs after a folder download completes and before the gallery opens; any exception is logged
     * and not thrown.
     */
    private void initialize() {
        try {
            CGENativeLibrary.a = null;

        } catch (Exception e) {
            Log.e("TAG", Log.getStackTraceString(e));
        }

    }


    @Override
    public void onBackPressed() {

        // Back press never calls super, so leaving always goes through an ad or straight to
        // getNextExitActivity.
        if (AdConfig.isAdsEnabled(this)) {

            if (AdConfig.fullAdsEnabled) {
                AdManager adManager = AdManager.getInstance();
                adManager.callback = new AdCallback() {
                    @Override
                    public void onAdFailedToLoad() {
                        getNextExitActivity();
                    }

                    @Override
                    public void onAdClosed() {
                        getNextExitActivity();
                    }
                };
                // Flags the coming ad as the exit ad before it is shown, and the callback is set
                // first so both ad outcomes lead to the exit screen.
                adManager.isExitAd = true;
                if (AdConfig.isAdsEnabled(this)) {
                    // No interstitial ready yet: load one and show it once it arrives
                    if (adManager.interstitialAd == null) {
                        AdManager.loadAd(this);
                        adManager.callback = adManager.callback;
                        adManager.showWhenLoaded(this);
                        return;
                    }
                    adManager.interstitialAd.c(this);
                } else if (adManager.callback != null) {
                    adManager.callback.onAdFailedToLoad();
                }

            } else {
                // Without full ads, the custom dialog's delete callback closes it and runs the
                // exit.
                fullCustomAdsDailog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {


                    @Override
                    public void delete() {
                        fullCustomAdsDailog.dismiss();
                        getNextExitActivity();

                    }
                });

                fullCustomAdsDailog.setCancelable(false);
                fullCustomAdsDailog.show(getSupportFragmentManager(), "");
            }
        } else {
            getNextExitActivity();
        }

    }

    /**
     * Picks the zip for this CPU, where "x86" maps to the armeabi-v7a zip and anything else to
     * arm64-v8a, stores its folder path in Helper.sofile_url, and downloads only when neither
     * folder exists yet.
     */
    public void downloadFile() {

        filePath = new File(Helper.getFolder(HomeActivity.this) + "").toString();

        switch (CpuArchHelper.getCpuArch()) {
            case x86:
                cpuArchNameFromAssets = "x86";
                break;
            case ARMv7:
                cpuArchNameFromAssets = "armeabi-v7a";
                break;
        }

        if ("x86".equals(cpuArchNameFromAssets)) {
            // Helper.sofile_url is set even when no download follows, so it always names the
            // folder chosen by the latest call.
            mDownloandFile = Helper.base_url + "armeabi-v7a.zip";
            Helper.sofile_url = Helper.getFolder(HomeActivity.this) + "/armeabi-v7a";
            deletefilename = "armeabi-v7a.zip";
        } else {
            mDownloandFile = Helper.base_url + "arm64-v8a.zip";
            Helper.sofile_url = Helper.getFolder(HomeActivity.this) + "/arm64-v8a";
            deletefilename = "arm64-v8a.zip";
        }

        // With one or both folders present, no download starts and initialize runs at once.
        if (!isFilePresent("armeabi-v7a") && !isFilePresent("arm64-v8a")) {
            mRelProgress.setVisibility(View.VISIBLE);
            downloadAsyncTask = new DownloadZipFile(progress, mTxtProgress, "", filePath, this, this);
            downloadAsyncTask.execute(mDownloandFile, filePath);

        } else {
            initialize();
        }
    }

    /**
     * Reports whether the folder for this device's CPU exists: "x86" checks armeabi-v7a, anything
     * else including null checks arm64-v8a; it also refreshes filePath and cpuArchNameFromAssets
     * as side effects.
     */
    public boolean isFile() {
        filePath = new File(Helper.getFolder(HomeActivity.this) + "").toString();
        String sUrl;
        switch (CpuArchHelper.getCpuArch()) {
            case x86:
                cpuArchNameFromAssets = "x86";
                break;
            case ARMv7:
                cpuArchNameFromAssets = "armeabi-v7a";
                break;
        }

        if ("x86".equals(cpuArchNameFromAssets)) {
            sUrl = "/armeabi-v7a";

        } else {
            sUrl = "/arm64-v8a";
        }

        if (new File(filePath + sUrl).exists()) {
            return true;
        } else
            return false;
    }

    /**
     * Takes a bare folder name such as "arm64-v8a" and checks it directly under Helper.getFolder.
     */
    public boolean isFilePresent(String sUrl) {

        if (new File(Helper.getFolder(HomeActivity.this) + "/" + sUrl).exists())
            return true;
        else
            return false;

    }

    @Override
    public void onDownloadZipFailed() {

        // Hides the progress panel and deletes the zip named by deletefilename so a partial file
        // doesn't stay behind.
        mRelProgress.setVisibility(View.GONE);
        new File(Helper.getFolder(HomeActivity.this), deletefilename).delete();

    }

    @Override
    public void onDownloadZipComplete() {

        isDownloading = false;
        mRelProgress.setVisibility(View.GONE);
        // The zip is deleted once the download reports complete; the folder it leaves is what
        // isFile and isFilePresent check.
        new File(Helper.getFolder(HomeActivity.this), deletefilename).delete();

        initialize();
    }


    /**
     * Loads images by name from the app assets and returns null when the asset can't be opened, so
     * callers must handle a null bitmap.
     */
    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            Log.i("libCGE_java", "Loading file: " + name);
            AssetManager am = getAssets();
            Bitmap bmp = null;
            try {
                InputStream is = am.open(name);
                bmp = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                Log.e("libCGE_java", "Can not open file " + name);
            }

            return bmp;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            Log.i("libCGE_java", "Loading bitmap over, you can choose to recycle or cache");
            // The bitmap is recycled as soon as loading is reported done, so it must not be drawn
            // or cached after this callback.
            bmp.recycle();
        }
    };



}
