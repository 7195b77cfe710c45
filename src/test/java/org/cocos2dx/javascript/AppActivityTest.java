/*
 * Launches AppActivity through Host and checks what a launch builds, the device and locale queries
 * the game's script calls, WebSocket calls against a local server, and the lifecycle calls handed
 * on to SDKWrapper. WebSocket results reach the bridge from other threads, so those tests wait
 * with Host.await, which runs the main looper until the expected line appears or 5 s pass. A test
 * that starts a server leaves it in the field server, and stopServer stops it after that test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.ads.MaxAdView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Stays null unless startServer runs, so stopServer does nothing for tests that open no
     * server.
     */
    private WebSocketServer server = null;
    /**
     * Filled on the server's own threads and read with a timed poll, so a test blocks until a
     * message arrives or 5 s pass. The text closed marks a closed connection.
     */
    private final BlockingQueue<String> serverReceived = new LinkedBlockingQueue<>();

    @After
    public void stopServer() throws InterruptedException {
        if (server != null) {
            // Waits up to 1000 ms for the server to shut down.
            server.stop(1000);
        }
    }

    /** Starts a WebSocket server on 127.0.0.1 that answers each text with "echo: " and the text. */
    private String startServer() throws InterruptedException {
        // Counted down in onStart, so the URL below is handed out only once the server listens.
        CountDownLatch started = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which getPort reads back for the URL.
        server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {}

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                serverReceived.add("closed");
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                serverReceived.add(message);
                conn.send("echo: " + message);
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {}

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        server.start();
        assertTrue(started.await(5, TimeUnit.SECONDS));
        return "ws://127.0.0.1:" + server.getPort();
    }

    @Test
    public void launchReleasesDataAndBuildsTheFrame() throws Exception {
        AppActivity activity = Host.launch().get();

        // The file is read from a res folder inside the files directory, so a released sub-folder
        // is checked as well as the file.
        File released = new File(activity.getFilesDir(), "res/placeholder.txt");
        assertTrue(new String(Files.readAllBytes(released.toPath()), StandardCharsets.UTF_8).startsWith("Placeholder"));

        // The activity's content holds one frame: child 0 is the engine's surface and child 1 the
        // banner.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View engine = frame.getChildAt(0);
        assertTrue(engine instanceof Cocos2dxGLSurfaceView);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, engine.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, engine.getLayoutParams().height);
        // The EGL config is checked through the line the surface view logs, not read from the
        // view.
        assertTrue(Host.log("Cocos2dxGLSurfaceView").contains("EGL config red 5, green 6, blue 5, alpha 0, depth 16, stencil 8"));

        View banner = frame.getChildAt(1);
        assertTrue(banner instanceof MaxAdView);
        // The banner starts hidden and is pinned to the frame's bottom edge by a RelativeLayout
        // rule.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

        // The device id is a name-based UUID made from the ANDROID_ID's UTF-8 bytes, so with the
        // value Host sets it is the same on every run.
        assertEquals(UUID.nameUUIDFromBytes(Host.ANDROID_ID.getBytes(StandardCharsets.UTF_8)).toString(),
                AppActivity.getDeviceUuid());
        assertFalse(AppActivity.isLogined());
        // containsAll ignores any other SDKWrapper calls the launch logs alongside these two.
        assertTrue(Host.log("SDKWrapper").containsAll(Arrays.asList("init", "setGLSurfaceView")));
    }

    @Test
    public void deviceIdIsStoredAndKeptOverAChangedAndroidId() throws Exception {
        Host.launch();
        String first = AppActivity.getDeviceUuid();
        assertEquals(UUID.nameUUIDFromBytes(Host.ANDROID_ID.getBytes(StandardCharsets.UTF_8)).toString(), first);

        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0000000000000001");
        // Host.launch clears AppActivity.uuid, yet the first id is expected back despite the new
        // ANDROID_ID. The id must therefore be kept outside that field rather than derived again.
        Host.launch();
        assertEquals(first, AppActivity.getDeviceUuid());
    }

    @Test
    public void knownBadAndroidIdTakesTheSerial() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // For this ANDROID_ID the test expects the serial to be used instead, and expects it to
        // read unknown.
        Host.launch();
        assertEquals(UUID.nameUUIDFromBytes("unknown".getBytes(StandardCharsets.UTF_8)).toString(),
                AppActivity.getDeviceUuid());
    }

    @Test
    public void appVersionIsTheManifestsVersionName() throws Exception {
        Host.launch();
        assertEquals("1.0", AppActivity.getAppVersion());
    }

    @Test
    public void localeCheckTellsEuAndKorea() throws Exception {
        Host.launch();
        // setQualifiers changes the locale for later calls. The argument picks the region asked
        // about: 0 is true for Germany, 1 for Korea, and 3 is false for Germany.
        RuntimeEnvironment.setQualifiers("de-rDE");
        assertTrue(AppActivity.localeCheck(0));
        assertFalse(AppActivity.localeCheck(1));
        assertFalse(AppActivity.localeCheck(3));

        RuntimeEnvironment.setQualifiers("ko-rKR");
        assertFalse(AppActivity.localeCheck(0));
        assertTrue(AppActivity.localeCheck(1));
    }

    @Test
    public void webSocketOpensSendsReceivesAndCloses() throws Exception {
        String url = startServer();
        Host.launch();

        AppActivity.connectWebSocket(url);
        // Open, message and close reach the bridge from the socket's threads, so each is awaited
        // rather than read at once.
        Host.await("onWebSocketOpen()");
        AppActivity.sendWebSocket("hello");
        // The server's queue shows that the text arrived before the echo is awaited on the bridge.
        assertEquals("hello", serverReceived.poll(5, TimeUnit.SECONDS));
        Host.await("onWebSocketMessage(\"echo: hello\")");

        AppActivity.closeWebSocket();
        Host.await("onWebSocketClose()");
    }

    @Test
    public void badWebSocketUrlGivesErrorThenClose() throws Exception {
        Host.launch();
        AppActivity.connectWebSocket("ws://bad host");
        // A URL with a space fails during the call itself: both bridge lines are there right after
        // it, the error first and then the close.
        List<String> bridge = Host.bridge();
        assertEquals(2, bridge.size());
        assertTrue(bridge.get(0).startsWith("onWebSocketError(\"Illegal character"));
        assertEquals("onWebSocketClose()", bridge.get(1));
    }

    @Test
    public void refusedWebSocketGivesError() throws Exception {
        int port;
        // Binding to port 0 and closing at once leaves a port that nothing listens on, so the
        // connect is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        Host.launch();
        AppActivity.connectWebSocket("ws://127.0.0.1:" + port);
        Host.await("onWebSocketClose()");
        // Close is awaited first, and the error line is expected before it, at index 0.
        assertTrue(Host.bridge().get(0).startsWith("onWebSocketError(\"Connection refused"));
    }

    @Test
    public void destroyClosesAnOpenWebSocket() throws Exception {
        String url = startServer();
        ActivityController<AppActivity> controller = Host.launch();
        AppActivity.connectWebSocket(url);
        Host.await("onWebSocketOpen()");

        controller.pause().stop().destroy();
        // Destroying the activity is expected to close the open socket, which the server records
        // through onClose.
        assertEquals("closed", serverReceived.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void backKeyGoesToTheGame() throws Exception {
        AppActivity activity = Host.launch().get();
        // A down and up pair makes a full back press. The game is told through onBackKeyPressed,
        // and the activity is expected to stay open.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("onBackKeyPressed()"), Host.bridge());
        assertTrue(Host.log("SDKWrapper").contains("onBackPressed"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesSdkWrapper() throws Exception {
        ActivityController<AppActivity> controller = Host.launch();
        // Clearing leaves only the calls made by the chain below.
        ShadowLog.clear();
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        Bundle state = new Bundle();

        // Each controller step runs the matching lifecycle callback. containsAll checks neither
        // order nor extra calls.
        controller.pause().resume().saveInstanceState(state).stop().restart()
                .restoreInstanceState(state).newIntent(new Intent()).configurationChange(landscape)
                .pause().stop().destroy();

        assertTrue(Host.log("SDKWrapper").containsAll(Arrays.asList("onPause", "onResume",
                "onSaveInstanceState", "onStop", "onRestart", "onStart", "onRestoreInstanceState",
                "onNewIntent", "onConfigurationChanged", "onDestroy")));
        // Waits until no thread runs a method named gameCallback, so the polling thread has ended
        // before the next test launches.
        Host.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> Arrays
                .stream(thread.getStackTrace()).anyMatch(frame -> frame.getMethodName()
                .equals("gameCallback"))), "end of the polling thread");
    }
}
