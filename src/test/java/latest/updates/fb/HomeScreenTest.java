/*
 * Robolectric tests of HomeScreen: each builds the activity, may install com.facebook.katana at
 * some version and serve version records from a LocalVersionService, then checks the texts, the
 * download card and the VIEW intents that taps start. The version check answers off the main
 * thread, so most tests idle the main looper until tvStatus has text before asserting. Each served
 * record set pairs a katana version with an apk1.1 version, and the tests show that the apk1.1
 * value decides whether the download card shows.
 */
package latest.updates.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private static final String MARKET = "market://details?id=com.facebook.katana";

    private HomeScreen open() {
        return Robolectric.buildActivity(HomeScreen.class).setup().get();
    }

    /**
     * Clicks the view and returns the data URI of the activity intent it started; the test fails
     * if that intent isn't ACTION_VIEW, and getAction throws NullPointerException if no activity
     * was started.
     */
    private String tapped(HomeScreen home, View view) {
        view.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void missingAppLeadsToTheStore() {
        HomeScreen home = open();
        assertEquals("It seems to be Facebook not installed in your mobile", home.tvinstal.getText().toString());
        assertEquals(MARKET, tapped(home, home.tvinstal));
        assertEquals(MARKET, tapped(home, home.llplaystore));
    }

    @Test
    public void showsInstalledVersion() {
        LocalVersionService.install("1.0");
        assertEquals("Installed Version : 1.0", open().tvinstal.getText().toString());
    }

    @Test
    public void noConnectionIsReported() {
        // A null active network must produce this status by the end of setup, because tvStatus is
        // read without any further idling.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("check your internet connection", open().tvStatus.getText().toString());
    }

    /**
     * Serves body for this one screen; the server is closed and service.url put back once tvStatus
     * has text.
     */
    private HomeScreen answered(String body) throws Exception {
        try (LocalVersionService service = new LocalVersionService(body)) {
            return openUntilStatus();
        }
    }

    /**
     * Fails the test if tvStatus is still empty when idleUntil's five-second limit runs out.
     */
    private HomeScreen openUntilStatus() throws InterruptedException {
        HomeScreen home = open();
        assertTrue(LocalVersionService.idleUntil(() -> home.tvStatus.length() > 0));
        return home;
    }

    @Test
    public void newestVersionDecidesTheStatus() throws Exception {
        HomeScreen home = answered(LocalVersionService.records("2.0", "1"));
        assertEquals("Updated version : 2.0", home.tvUpdate.getText().toString());
        assertEquals("You are using OLD version", home.tvStatus.getText().toString());

        // Installed 2.0 equal to the newest record gives the latest-version status, and installed
        // 1.0 against 2.0 gives the old-version status.
        LocalVersionService.install("2.0");
        assertEquals("Good, you are using latest version", answered(LocalVersionService.records("2.0", "1")).tvStatus.getText().toString());
        LocalVersionService.install("1.0");
        assertEquals("You are using OLD version", answered(LocalVersionService.records("2.0", "1")).tvStatus.getText().toString());
    }

    @Test
    public void downloadCardFollowsTheApkRecord() throws Exception {
        HomeScreen home = answered(LocalVersionService.records("2.0", "0"));
        assertEquals(View.GONE, home.lldwload.getVisibility());
        assertEquals("UPDATE", home.txtUpdate.getText().toString());

        home = answered(LocalVersionService.records("2.0", "1"));
        assertEquals(View.VISIBLE, home.lldwload.getVisibility());
        assertEquals("http://127.0.0.1/katana.apk", tapped(home, home.lldwload));
    }

    @Test
    public void failedCallIsReported() throws Exception {
        int port;
        // Binding port 0 and then closing the socket gives a port that nothing listens on
        // afterwards, so the request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // setProperty returns the previous service.url, which the finally block restores so that
        // later tests see it.
        String serviceUrl = System.setProperty("service.url", "http://127.0.0.1:" + port + "/PensionWeb/SocialService");
        try {
            HomeScreen home = openUntilStatus();
            assertEquals("sorry...unable to show updated version", home.tvStatus.getText().toString());
            assertEquals(View.GONE, home.lldwload.getVisibility());
        } finally {
            System.setProperty("service.url", serviceUrl);
        }
    }

    @Test
    public void bodyThatIsNotJsonLeavesTheScreen() throws Exception {
        try (LocalVersionService service = new LocalVersionService("not json")) {
            HomeScreen home = open();
            // tvStatus never gets text here, so the test waits for the served request instead of
            // polling for text.
            service.awaitAnswer();
            assertEquals("", home.tvStatus.getText().toString());
            assertEquals("", home.tvUpdate.getText().toString());
            assertEquals(View.VISIBLE, home.lldwload.getVisibility());
            home.lldwload.performClick();
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }
}
