/*
 * Test harness (not part of the app): runs the stand-in for the firm's server
 * (stubs/server, com.fenrelia.pclawgo.server.FirmServer, data in stubs/server/firm-data.json)
 * inside the test's own process on the port of R.string.baseurl (127.0.0.1:18080), and gives the
 * Robolectric device a connected Wi-Fi network, which ApiHelper.isNetworkAvailable asks for before
 * the app sends anything.
 *
 * As a JUnit rule:  @Rule public final FirmServerRule firm = new FirmServerRule();
 *   before each test: server started (if not yet running) and Wi-Fi connected;
 *   after each test: server stopped, so the next test starts from the data file again
 *   (new FirmServerRule(false) keeps it running for the rest of the JVM).
 * From the start command: FirmServerRule.startServer(); FirmServerRule.connectWifi(context); ...
 * FirmServerRule.stopServer(). Starting and stopping are idempotent, also across Robolectric
 * sandboxes (the server is registered once per JVM).
 */
package com.fenrelia.pclawgo.testing;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.fenrelia.pclawgo.server.FirmServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;

public class FirmServerRule extends ExternalResource {

    /** The port of R.string.baseurl. */
    public static final int PORT = FirmServer.DEFAULT_PORT;

    private final boolean stopAfterEachTest;

    public FirmServerRule() {
        this(true);
    }

    public FirmServerRule(boolean stopAfterEachTest) {
        this.stopAfterEachTest = stopAfterEachTest;
    }

    @Override
    protected void before() {
        startServer();
        connectWifi(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        if (stopAfterEachTest) {
            stopServer();
        }
    }

    /** Starts the firm's server on 127.0.0.1:18080 unless it already runs in this JVM. */
    public static void startServer() {
        try {
            FirmServer.startShared(PORT);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the firm server on 127.0.0.1:" + PORT + ": " + e, e);
        }
    }

    /** Stops the firm's server if it runs; its in-memory changes (entries sent by the app) are dropped. */
    public static void stopServer() {
        FirmServer.stopShared();
    }

    public static boolean isServerRunning() {
        return FirmServer.isSharedRunning();
    }

    /**
     * Makes a connected Wi-Fi network the device's active network, with Wi-Fi transport and
     * internet capability. Robolectric resets this between tests, so call it in each test (the
     * rule does).
     */
    public static void connectWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadowCm = Shadows.shadowOf(cm);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowCm.setActiveNetworkInfo(wifi);
        shadowCm.setDefaultNetworkActive(true);
        Network network = cm.getActiveNetwork();
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowCm.setNetworkCapabilities(network, capabilities);
    }
}
