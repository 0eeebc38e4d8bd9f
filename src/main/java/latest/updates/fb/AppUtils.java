/*
 * Static helpers used by both the screen and the background service: reading a response body into
 * a JSONArray, a shared progress dialog, a network check and a long toast. None of them throw;
 * failures are printed or logged and come back as null or false.
 */
package latest.updates.fb;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit.client.Response;

public class AppUtils {
    static String TAG = "AppUtils";
    static JSONArray response1 = null;
    Context ctx;
    /**
     * Shared by every caller; dismissDialog closes the most recently shown dialog and does nothing
     * if none was ever shown.
     */
    protected static ProgressDialog progressDialog = null;

    String res;

    /**
     * Reads the body line by line and parses the joined text, dropping line breaks, which JSON
     * whitespace rules allow. Returns null when the text is not a JSON array, so callers must
     * null-check; a read error leaves partial text that usually fails to parse and also gives
     * null.
     */
    public static JSONArray ConvertResponseToJSONArr(Response result) {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(
                    new InputStreamReader(result.getBody().in()));

            String line;

            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line);

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();

        }
        JSONArray jsonArr=null;
        try {
            jsonArr = new JSONArray(sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArr;
    }

    public static void showDialog(Context ctx) {
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage("Loading....");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public static void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns false when there is no active network, when it is not connected, or when the lookup
     * throws.
     */
    public static boolean checkConnectivity(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connService =
                    (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connService.getActiveNetworkInfo();
            if (network != null) {
                network.getState();
                if (network.isConnected()) {
                    connected = true;
                }
            } else {
                connected = false;
                Logger.info(TAG, "NO NETWORK AVAILABLE");
            }
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
        return connected;
    }
    public static void showToast(Context ctx, String msg)
    {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }

}
