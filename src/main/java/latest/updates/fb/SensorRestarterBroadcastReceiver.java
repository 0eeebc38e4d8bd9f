/*
 * Starts SensorService again whenever any broadcast reaches this receiver, without checking the
 * intent's action; SensorServiceTest expects a service start after SensorService is destroyed.
 */
package latest.updates.fb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SensorRestarterBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(SensorRestarterBroadcastReceiver.class.getSimpleName(), "restarting SensorService");
        context.startService(new Intent(context, SensorService.class));
    }
}
