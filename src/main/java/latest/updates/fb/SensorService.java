/*
 * Background service that, once started, polls the same version list as the home screen every
 * twelve hours and posts a notification when the installed version of pkgName differs from the
 * remote one. onStartCommand restarts a Timer whose task calls apiCall; the reply goes to
 * parseAPIResponse, which refreshes installVersn and updatedVersn and calls pushMsg on a mismatch.
 * Returning START_STICKY asks the system to recreate the service after it is killed, and onDestroy
 * broadcasts a restart action before cancelling the timer.
 */
package latest.updates.fb;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SensorService extends Service {
    private Timer timer;
    /**
     * Incremented on every timer run and written to the log.
     */
    public int counter=0;
    private TimerTask timerTask;
    private String TAG=getClass().getSimpleName();
    private String updatedVersn;
    private String pkgName="com.facebook.katana";
    private String installVersn="0";
    long oldTime = 0L;

    /**
     * The context argument is not kept; SplashActivity builds an instance this way only to take
     * its class for the start intent.
     */
    public SensorService(Context applicationContext) {
        super();
        Log.i("HERE", "here I am!");
    }

    public SensorService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Runs on every start request; startTimer replaces any previous schedule, so repeated
        // starts do not stack timers.
        startTimer();
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("EXIT", "ondestroy!");
        Intent broadcastIntent = new Intent("uk.ac.shef.oak.ActivityRecognition.RestartSensor");
        sendBroadcast(broadcastIntent);
        stoptimertask();
    }
    public void startTimer() {

        stoptimertask();
        timer = new Timer();
        initializeTimerTask();
        // 1000*60*60*12 = 43,200,000 ms, well inside int range; the first run comes 1 s after
        // scheduling and then one every twelve hours.
        long HALF_DAY_IN_MS = 1000 * 60 * 60 * 12;
        timer.schedule(timerTask, 1000, HALF_DAY_IN_MS);

    }
    public void initializeTimerTask() {

        timerTask = new TimerTask() {
            // Runs on the Timer's own thread, not the main thread.
            public void run() {
                Log.i("in timer", "in timer ++++  "+ (counter++));
                apiCall();
            }
        };
    }
    private void apiCall() {
        // Without a connection this round is skipped silently; the next attempt comes one period
        // later.
        boolean isInternet = AppUtils.checkConnectivity(this);
        if (isInternet) {

            RestAdapter rAdapter = new RestAdapter.Builder().setEndpoint(System.getProperty("service.url", "http://203.0.113.4:4001/PensionWeb/SocialService")).setLogLevel(RestAdapter.LogLevel.FULL).build();
            RetrofitInterface restInt = rAdapter.create(RetrofitInterface.class);
            rAdapter.getLogLevel();
            restInt.getData(new Callback<Response>() {
                @Override
                public void success(Response result, Response response) {
                    Log.v(TAG, "code--->" + response.getStatus());
                    try {
                        parseAPIResponse(AppUtils.ConvertResponseToJSONArr(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.v(TAG, error.toString() + "--getCause--" + error.getCause() + "---getMessage--" + error.getMessage());
                }
            });
        }
    }
    private void parseAPIResponse(JSONArray resArr) {
        if (resArr != null) {
            try {
                for (int i = 0; i < resArr.length(); i++) {
                    JSONObject objt = resArr.optJSONObject(i);
                    // Only the entry for pkgName matters; the installed version is re-read each
                    // time, so an update made since the last poll is seen.
                    if (objt != null && objt.optString("AppPackageName").equalsIgnoreCase(pkgName)) {
                        Log.v(TAG, "version----" + objt.optString("Version"));

                        installVersn = getInstalledVer();
                        updatedVersn = objt.optString("Version");
                        // Exact text comparison ignoring case: with the package absent,
                        // getInstalledVer returns "0", so any remote version other than 0 also
                        // triggers a notification.
                        if (!installVersn.equalsIgnoreCase(updatedVersn)) {
                            Logger.info(TAG, "PUSH MSG");
                            pushMsg();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Posts with id 0, so each new alert replaces the previous one; FLAG_ONLY_ALERT_ONCE keeps a
     * replacement from sounding again while the old one is still shown, and auto-cancel removes it
     * when tapped. Tapping opens HomeScreen through a back stack built by TaskStackBuilder.
     */
    private void pushMsg() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
        Intent resultIntent = new Intent(this, HomeScreen.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.fb_icon_120);
        Notification noti = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.f_small_ltr)
                .setAutoCancel(true)
                .setLargeIcon(icon)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Facebook new version available")
                .setStyle(notiStyle)
                .setPriority(Notification.PRIORITY_MAX)
                .build();

        // Defaults and flags are OR-ed onto the built notification, so the settings made by the
        // builder are kept.
        noti.defaults |= Notification.DEFAULT_LIGHTS;
        noti.defaults |= Notification.DEFAULT_SOUND;
        noti.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

        mNotificationManager.notify(0, noti);
    }

    private String getInstalledVer() {
        String version="0";
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(pkgName, 0);
            version = pInfo.versionName;
            Log.e("prblm", "latest version@@--->" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    /**
     * Does nothing when no timer exists; cancel stops future runs, and the field is cleared so
     * startTimer makes a fresh Timer.
     */
    public void stoptimertask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
