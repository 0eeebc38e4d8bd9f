/*
 * Tests SensorService with Robolectric. One test serves version records, lets the service's first
 * check finish and inspects the shadow notification manager; the other destroys the service and
 * checks the restart broadcast and the service start that follows. A notification is expected only
 * when the installed katana version differs from the served one.
 */
package latest.updates.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SensorServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Runs SensorService until its first check has had the service's answer, then destroys it. */
    private void checkOnce() throws Exception {
        // The server is opened before the service starts, so the first check reaches it; the try
        // block closes it only after the service is destroyed.
        try (LocalVersionService service = new LocalVersionService(LocalVersionService.records("2.0", "1"))) {
            ServiceController<SensorService> controller = Robolectric.buildService(SensorService.class).create().startCommand(0, 1);
            service.awaitAnswer();
            controller.destroy();
        }
    }

    @Test
    public void notifiesOnlyOfAnotherVersion() throws Exception {
        LocalVersionService.install("1.0");
        checkOnce();
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("Facebook new version available", shadowOf(notification).getContentText().toString());
        assertEquals("Latest Updates", shadowOf(notification).getContentTitle().toString());
        // getSavedIntent returns the intent the PendingIntent was built from, which here must
        // target HomeScreen.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeScreen.class.getName(), opened.getComponent().getClassName());

        // cancelAll clears the shadow's record, so the null below shows that the second check
        // posted nothing, rather than finding the first notification again.
        notifications.cancelAll();
        LocalVersionService.install("2.0");
        checkOnce();
        assertNull(shadowOf(notifications).getNotification(0));
    }

    @Test
    public void restartsWhenDestroyed() {
        // Create followed by destroy, with no start command, is enough to trigger the restart.
        Robolectric.buildService(SensorService.class).create().destroy();
        // Idling lets the broadcast be handled before the broadcasts and started services are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("uk.ac.shef.oak.ActivityRecognition.RestartSensor", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(SensorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
