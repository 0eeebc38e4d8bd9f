/*
 * Walks the launch chain by hand: the intents that the splash screen started are taken from its
 * shadow and turned into a running SensorService and HomeScreen. No LocalVersionService is opened,
 * so the version check goes to the service.url the run was started with. Each wait ends after five
 * seconds, and whatever is on screen by then is printed.
 */
package latest.updates.fb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The app's start on its host, Robolectric: `mvn -q test -Dtest=LaunchApp [-Dinstalled.version=V]`.
 * Launches SplashActivity, then the HomeScreen and SensorService that it asks for, and prints what they show.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        String installed = System.getProperty("installed.version");
        if (installed != null) {
            LocalVersionService.install(installed);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling lets the splash's posted work run, after which it has started HomeScreen, as
        // SplashActivityTest checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Each getNext call removes the intent from the shadow's queue, so each intent can be read
        // only once.
        Intent serviceIntent = shadowOf(splash).getNextStartedService();
        Intent homeIntent = shadowOf(splash).getNextStartedActivity();
        // Passes flags 0 and start id 1 to onStartCommand.
        ServiceController<SensorService> service = Robolectric.buildService(SensorService.class, serviceIntent).create().startCommand(0, 1);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, homeIntent).setup().get();
        // The result is ignored, so if no status arrives within five seconds the empty texts are
        // printed anyway.
        LocalVersionService.idleUntil(() -> home.tvStatus.length() > 0);
        System.out.println("tvinstal:  " + home.tvinstal.getText());
        System.out.println("tvUpdate:  " + home.tvUpdate.getText());
        System.out.println("tvStatus:  " + home.tvStatus.getText());
        System.out.println("txtUpdate: " + home.txtUpdate.getText());
        System.out.println("download card: " + (home.lldwload.getVisibility() == View.VISIBLE ? "visible" : "hidden"));

        NotificationManager notifications = (NotificationManager) splash.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification(0) gives null when no notification with id 0 was posted, which is
        // printed as none.
        LocalVersionService.idleUntil(() -> shadowOf(notifications).size() > 0);
        Notification notification = shadowOf(notifications).getNotification(0);
        System.out.println(notification == null ? "notification: none"
                : "notification: " + shadowOf(notification).getContentTitle() + ": " + shadowOf(notification).getContentText());
        // Destroying the service also sends its restart broadcast, as SensorServiceTest checks.
        service.destroy();
    }
}
