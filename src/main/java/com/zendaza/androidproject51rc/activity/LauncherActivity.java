/*
 * Shows a fading splash image while doing start-up work, then picks the next screen from stored
 * preferences. onCreate runs the animation setup, starts a one-time background copy of the bundled
 * dictionary database, sets the splash picture, and starts location lookup if coarse location is
 * granted (otherwise it asks first). When the animation ends, onAnimationEnd routes to help, a
 * main screen or the role switcher and finishes this activity. LocationReceiver stops the client
 * after the first fix and stores the city in CrashApplication.city; onDestroy stops and
 * unregisters the client if one was created.
 */
package com.zendaza.androidproject51rc.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.view.BaseActivity;
import com.zendaza.androidproject51rc.base.CrashApplication;
import com.zendaza.androidproject51rc.base.SiteInfoLoader;
import com.zendaza.androidproject51rc.cp.activity.CpMainActivity;
import com.zendaza.androidproject51rc.pa.activity.PaMainActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * App启动activity
 */
public class LauncherActivity extends BaseActivity implements Animation.AnimationListener {
    //地图定位入口
    private LocationClient locationClient = null;
    /**
     * Created only in startLocation, so it stays null when location permission is never granted.
     */
    private LocationReceiver locationListener = null;

    private ImageView launcherImage;
    private Animation welcomeAnimation = null;

    /**
     * Must run before loadLaunchImage, because it is the only place launcherImage is assigned.
     */
    private void startWelcomeAnimation() {
        launcherImage = (ImageView) findViewById(R.id.launcher_iv);
        welcomeAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_welcome);

        welcomeAnimation.setFillEnabled(true);
        // Keeps the image at the animation's final frame after it ends instead of jumping back to
        // its start state.
        welcomeAnimation.setFillAfter(true);
        launcherImage.setAnimation(welcomeAnimation);

        // Registers this activity, so onAnimationEnd decides where the app goes once the fade
        // finishes.
        welcomeAnimation.setAnimationListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void bindWidgets(View.OnClickListener onClickListener) {

    }

    @Override
    protected View.OnClickListener getClickListener() {
        return null;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        Intent intent;
        SharedPreferences sp = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // A missing FirstStart key defaults to true, so a fresh install always opens HelpActivity
        // first.
        if (sp.getBoolean("FirstStart", true)) {
            intent = new Intent(this, HelpActivity.class);
        } else {
            // Example: AccountType 1 with PaMainID 5 opens PaMainActivity; AccountType 2 with
            // CaMainID 0 falls to SwitcherActivity. Any positive type other than 1 takes the
            // company branch.
            if (getIntPref("AccountType") > 0) { // 如果类型设置了的话
                if (getIntPref("AccountType") == 1) { // 是求职者
                    if (getIntPref("PaMainID") > 0) {
                        intent = new Intent(this, PaMainActivity.class);
                    } else {
                        intent = new Intent(this, SwitcherActivity.class);
                    }
                } else {
                    if (getIntPref("CaMainID") > 0) {
                        intent = new Intent(this, CpMainActivity.class);
                    } else {
                        intent = new Intent(this, SwitcherActivity.class);
                    }
                }
            } else {
                intent = new Intent(this, SwitcherActivity.class);
            }
        }

        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back on the next screen does not
        // return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so these run ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Sets launcherImage, which loadLaunchImage below needs; swapping these calls would
        // dereference a null view.
        startWelcomeAnimation();
        copyDatabaseIfNeeded();
        loadLaunchImage();
        // 进入页面首先判断是否有定位权限，没有则请求权限，有则开始定位
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The result comes back to onRequestPermissionsResult under the same request code
            // 10001.
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, 10001);
        } else {
            startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when startLocation never ran, and then there is nothing to stop.
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    private void loadLaunchImage() {
        // 判断是否更新默认LOGO
        File launchImage = new File(getFilesDir(), "Laucher.png");
        if (launchImage.exists()) {
            BitmapFactory.Options op = new BitmapFactory.Options();
            Bitmap bm = BitmapFactory.decodeFile(launchImage.getAbsolutePath(), op);
            launcherImage.setImageBitmap(bm);
        } else {
            SiteInfoLoader siLoader = new SiteInfoLoader();
            // Fallback: the image resource chosen per site by SiteInfoLoader, keyed by the
            // website_id string.
            launcherImage.setImageResource(siLoader.getSiteInfo(getString(R.string.website_id)).getLanchureImg());
        }
    }

    @SuppressLint("SdCardPath")
    private class DatabaseCopyTask extends Thread {
        private Context context;

        public DatabaseCopyTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            InputStream is = null;
            OutputStream os = null;
            try {
                is = context.getAssets().open("dictionary.db");
                String outFileName = "/data/data/com.zendaza.androidproject51rc/databases/";
                File f = new File(outFileName);
                // mkdir creates only the last directory, so this relies on its parent already
                // existing.
                if (!f.exists()) {
                    f.mkdir();
                }

                File dbFile = new File(outFileName + "dictionary.db");
                // Any existing copy is deleted so the asset always replaces it in full.
                if (dbFile.exists()) {
                    dbFile.delete();
                }
                os = new FileOutputStream(outFileName + "dictionary.db");
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, ending the loop; each chunk is at most 1024
                // bytes.
                while((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }

                os.flush();
                os.close();
                is.close();
                // Set only after a complete copy; a failed copy leaves the flag unset, so the next
                // launch retries.
                putBooleanPref("IsLocalDataBaseCopy3.1.7", true);
            } catch (IOException e) {
                Log.e("LauncherActivity", "dictionary.db copy failed", e);
            } finally {
                // Closes run again here so streams are released when an exception skips the closes
                // above; close errors are ignored.
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    private void copyDatabaseIfNeeded() {
        // Once the flag is stored as true, later launches skip the copy.
        if (!getBooleanPref("IsLocalDataBaseCopy3.1.7")) {
            DatabaseCopyTask dctTask = new DatabaseCopyTask(this);
            dctTask.start();
        }
    }

    private void startLocation() {
        // 初始化定位
        locationClient = new LocationClient(this);
        locationListener = new LocationReceiver();
        locationClient.registerLocationListener(locationListener);

        LocationClientOption locationOption = new LocationClientOption();
        // High accuracy mode combined with address lookup lets getCity return a value in the
        // callback.
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationOption.setCoorType("bd09ll");
        // Asks for updates every 1000 ms, but the listener stops the client after the first
        // non-null result.
        locationOption.setScanSpan(1000);
        locationOption.setIsNeedAddress(true);
        locationOption.setNeedDeviceDirect(true);
        locationClient.setLocOption(locationOption);
        locationClient.start();
    }

    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation bdLocation) {
            // A null result is ignored and the client keeps running until a usable fix arrives.
            if (bdLocation == null) {
                return;
            }

            Double bdlatitude = bdLocation.getLatitude();
            Double bdlongitude = bdLocation.getLongitude();
            final String city = bdLocation.getCity();

            // One city is enough, so periodic updates are stopped after the first fix.
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A null or empty city is stored as an empty string, otherwise the city name
                    // as returned.
                    CrashApplication.city = (!(city != null && !"".equals(city))) ? "" : city;
                }
            });
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10001) {
            // An empty result array, as on a cancelled request, counts as denied and shows the
            // message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                showMessage("权限不足，请在设置中启用定位权限！");
            }
        }
    }
}
