/*
 * Screen that fetches a remote list of package/version entries, compares the entry for pkgName
 * with the version installed on the device and reports whether it is current. onCreate starts the
 * request and then fills installVersn; when the reply arrives, parseRes reads installVersn, sets
 * the status texts and stores downLoadLink, which onClick later opens. A second entry keyed
 * "apk1.1" controls whether the download card is shown. The ad view is created in onCreate and
 * paused, resumed and destroyed along with the activity.
 */
package latest.updates.fb;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeScreen extends AppCompatActivity implements View.OnClickListener {
    private AdView mAdView;
    private String appName = "Facebook";
    private String pkgName = "com.facebook.katana";
    private String TAG = getClass().getSimpleName();
   @BindView(R.id.tvStatus)
   TextView tvStatus;
    @BindView(R.id.lldwload)
    CardView lldwload;
    /**
     * Filled by parseRes from the matching entry; it stays null until a reply arrives, so the
     * download card does nothing before then.
     */
    private String downLoadLink;
    @BindView(R.id.tvUpdate)
    TextView tvUpdate;
    @BindView(R.id.tvinstal)
    TextView tvinstal;
    /**
     * Installed versionName of pkgName, or null when the package is absent; parseRes treats null
     * as an old version.
     */
    String installVersn;
    @BindView(R.id.llplaystore)
    CardView llplaystore;
    @BindView(R.id.txtUpdate)
    TextView txtUpdate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // The request is asynchronous, so this returns before the installed version is read below;
        // the reply is handled in parseRes.
        serviceCall();
        boolean isAppInstalled = appInstalledOrNot(pkgName);
        Log.e("prblm", "latest isAppInstalled--->" + isAppInstalled);
        if (isAppInstalled) {
          installVersn = getInstalledVer();
            tvinstal.setText("Installed Version : " + installVersn);
        } else {
            tvinstal.setText("It seems to be " + appName + " not installed in your mobile");
            // The install line itself opens the store listing only when the package is missing.
            tvinstal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveToPlayStore();
                }
            });
        }
        llplaystore.setOnClickListener(this);
        lldwload.setOnClickListener(this);
        loadSmallAdd();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    private void loadSmallAdd() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Tries the store's market: scheme first; if no installed app handles it, startActivity throws
     * ActivityNotFoundException and the same listing opens as a web page instead.
     */
    private void moveToPlayStore() {
        final String appPackageName = pkgName;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));

        }
    }

    /**
     * Returns null rather than throwing when the package is not found.
     */
    private String getInstalledVer() {
        String version = null;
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
     * Presence check only: getPackageInfo throws NameNotFoundException for an unknown package,
     * which maps to false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
        private void serviceCall() {
      boolean isInternet = AppUtils.checkConnectivity(this);
        if (!isInternet) {
            tvStatus.setText("check your internet connection");

        } else {

            // The endpoint comes from the service.url system property when it is set, otherwise
            // from the built-in default; the adapter logs full requests and responses.
            RestAdapter rAdapter = new RestAdapter.Builder().setEndpoint(System.getProperty("service.url", "http://203.0.113.4:4001/PensionWeb/SocialService")).setLogLevel(RestAdapter.LogLevel.FULL).build();
            RetrofitInterface restInt = rAdapter.create(RetrofitInterface.class);
            rAdapter.getLogLevel();
            restInt.getData(new Callback<Response>() {
                // Both arguments carry the same raw response here; a body that is not a JSON array
                // reaches parseRes as null and changes nothing on screen.
                @Override
                public void success(Response result, Response response) {
                    Log.v(TAG, "code--->" + response.getStatus());
                    try {
                        parseRes(AppUtils.ConvertResponseToJSONArr(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // On any transport or HTTP error the download card is hidden and a failure message
                // replaces the status.
                @Override
                public void failure(RetrofitError error) {
                    lldwload.setVisibility(View.GONE);
                    tvStatus.setText("sorry...unable to show updated version");
                    Log.v(TAG, error.toString() + "--getCause--" + error.getCause() + "---getMessage--" + error.getMessage());
                }
            });
        }
    }

    /**
     * Scans every entry, skipping those whose AppPackageName matches neither pkgName nor the
     * control key. If several entries match pkgName, the last one decides the texts and the link.
     */
    private void parseRes(JSONArray resArr) {

        if (resArr != null) {
            try {
                for (int i = 0; i < resArr.length(); i++) {
                    JSONObject objt = resArr.optJSONObject(i);
                    if (objt != null && objt.optString("AppPackageName").equalsIgnoreCase(pkgName)) {
                        Log.v(TAG, "version----" + objt.optString("Version"));
                       downLoadLink= objt.optString("DownloadLink");
                        tvUpdate.setText("Updated version : " +objt.optString("Version"));
                        // Versions are compared as exact text, ignoring case: installed 2.0
                        // against remote 2.0 reports latest, but 2.0 against 2.0.1, or a null
                        // installed version, reports old.
                        if (installVersn != null && installVersn.equalsIgnoreCase(objt.optString("Version"))) {
                             tvStatus.setText("Good, you are using latest version");
                        }else{
                            tvStatus.setText("You are using OLD version");
                        }
                    }

                    // Control entry: a Version of exactly 0 hides the download card and relabels
                    // txtUpdate; any other value shows the card.
                    if (objt != null && objt.optString("AppPackageName").equalsIgnoreCase("apk1.1")) {
                        if (objt.optString("Version").equalsIgnoreCase("0")) {
                            lldwload.setVisibility(View.GONE);
                            txtUpdate.setText("UPDATE");
                        }else{
                            lldwload.setVisibility(View.VISIBLE);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llplaystore:
                moveToPlayStore();
                break;
            case R.id.lldwload:
                // Ignores the tap until parseRes has stored a non-empty link.
                if (!TextUtils.isEmpty(downLoadLink)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downLoadLink)));
                }
                break;
        }
    }
}
