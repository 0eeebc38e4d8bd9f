/*
 * Launch screen that starts SensorService unless it is already running, loads a full-screen ad and
 * then hands over to HomeScreen. The ad listener drives navigation: the ad is shown once loaded,
 * and HomeScreen opens when the ad closes or fails to load.
 */
package latest.updates.fb;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {

    private final int SPLASH_DISPLAY_LENGTH = 2000;
    Context ctx;
    Intent mServiceIntent;
    private SensorService mSensorService;
    AdRequest adRequestfull;
    InterstitialAd mInterstitialAd;

    public Context getCtx() {
        return ctx;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_splash_activity);
        ctx = this;
        showFullAdd();
        // This instance only supplies the service class; the system creates the running service
        // itself from the intent.
        mSensorService = new SensorService(getCtx());
        mServiceIntent = new Intent(getCtx(), mSensorService.getClass());
        if (!isMyServiceRunning(mSensorService.getClass())) {
            startService(mServiceIntent);
        }

    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name against the services the activity manager reports,
        // and returns true on the first match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", true + "");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", false + "");
        return false;
    }

    private void showFullAdd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        adRequestfull = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestfull);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                showInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                moveToHomeScreen();

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                moveToHomeScreen();
            }
        });
    }

    /**
     * The isFinishing guard keeps a second listener callback from starting HomeScreen again once
     * finish has been called.
     */
    private void moveToHomeScreen() {
        if (isFinishing()) {
            return;
        }
        Intent mainIntent = new Intent(this, HomeScreen.class);
        startActivity(mainIntent);
        finish();
    }

    private void showInterstitial() {
        // The ad is shown only when it has loaded and the activity is not already finishing.
        if (!isFinishing() && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
