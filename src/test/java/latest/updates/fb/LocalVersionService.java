/*
 * Gives tests a real HTTP endpoint on a system-chosen loopback port, plus helpers for the
 * simulated device. Opening an instance points the service.url property at it, and close stops the
 * server and restores the value seen when that instance was made, so nested instances must close
 * in reverse order of opening. The server's handler counts answered requests, and awaitAnswer
 * polls that count while idling Robolectric's main looper, where the answer is posted.
 */
package latest.updates.fb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** A test's own version service on 127.0.0.1, which service.url points at while it is open. */
class LocalVersionService implements AutoCloseable {
    private final HttpServer server;
    /**
     * Read before the constructor overwrites the property, so close can restore the earlier value.
     */
    private final String serviceUrl = System.getProperty("service.url");
    /**
     * Marked volatile so that the test thread sees increments made on the server's handler thread.
     */
    volatile int requests;

    LocalVersionService(String body) throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path is served, and every request to it gets the same body.
        server.createContext("/PensionWeb/SocialService/alldata", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            // Counted only after the body is written and the exchange closed, so a nonzero count
            // means a full answer went out.
            requests++;
        });
        server.start();
        System.setProperty("service.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/PensionWeb/SocialService");
    }

    /**
     * Builds the two-record array the app reads; for example, records("2.0", "1") gives katana
     * version 2.0 with a download link and apk1.1 version 1.
     */
    static String records(String katanaVersion, String apkVersion) {
        return "[{\"AppPackageName\":\"com.facebook.katana\",\"Version\":\"" + katanaVersion
                + "\",\"DownloadLink\":\"http://127.0.0.1/katana.apk\"},"
                + "{\"AppPackageName\":\"apk1.1\",\"Version\":\"" + apkVersion + "\"}]";
    }

    /** Installs the watched app at the given version on the simulated device. */
    static void install(String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.facebook.katana";
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Idles the main looper until the condition holds, for at most five seconds. */
    static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each pass idles, then tests, then sleeps 50 ms; work on other threads, such as the HTTP
        // call, goes on during the sleeps, and false comes back after five seconds of wall time.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Waits until a request has been answered, then idles the main looper once its answer is posted there. */
    void awaitAnswer() throws InterruptedException {
        assertTrue(idleUntil(() -> requests > 0));
        // Gives the client thread time to post its result to the main looper after the request was
        // counted; without the pause, the idle could run before anything is posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void close() {
        // Stops at once, without waiting for exchanges that are still in progress.
        server.stop(0);
        System.setProperty("service.url", serviceUrl);
    }
}
