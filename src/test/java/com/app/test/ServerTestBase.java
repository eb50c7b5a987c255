package com.app.test;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import android.content.Context;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.util.PrefsManager;
import com.app.yuewangame.HomeActivity;
import com.hiyuyin.main.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import server.AppServer;

/** Runs the server replacement, new for each test, in the test's process and signs the app in as a seeded user. */
public abstract class ServerTestBase {
    protected static AppServer server;
    private static int port;
    private static int noticesPort;

    @Before
    public void startServer() throws Exception {
        serve("stubs/seed.json");
    }

    /** The server replacement, started anew from the seed file. */
    protected static void serve(String seedFile) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new AppServer(seedFile);
        port = server.start(0);
        noticesPort = server.startNotices(0);
    }

    /** The server replacement, started anew from the seed file as the change makes it. */
    protected static void serve(UnaryOperator<String> change) throws Exception {
        Path seed = Files.createTempFile("seed", ".json");
        Files.write(seed, change.apply(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8))
                .getBytes(StandardCharsets.UTF_8));
        serve(seed.toString());
    }

    /** What the server answers the signed-in user to a request of the API, as another device of theirs would ask. */
    protected static JSONObject api(String method, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + path
                + (path.contains("?") ? "&" : "?") + "token=" + PrefsManager.getInstance().getString(PrefsManager.KEY_TOKEN)).openConnection();
        connection.setRequestMethod(method);
        try (InputStream in = connection.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @After
    public void stopServer() {
        server.stop();
        server = null;
    }

    /** What a device that signed in as this seeded user before holds. */
    protected static void signIn(String token) {
        PrefsManager prefs = PrefsManager.getInstance();
        prefs.putString(PrefsManager.KEY_BASE_URL, "http://localhost:" + port);
        prefs.putString(PrefsManager.KEY_WS_URL, "ws://localhost:" + noticesPort);
        prefs.putString(PrefsManager.KEY_TOKEN, token);
    }

    /** Runs the main looper until the condition holds, as answers come back from the server. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** The home screen as the launcher opens it, signed in as the seeded user, once the user has loaded. */
    protected static HomeActivity launchHome(String token) {
        signIn(token);
        Context context = RuntimeEnvironment.getApplication();
        HomeActivity home = (HomeActivity) start(HomeActivity.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        waitFor(() -> ((TextView) home.findViewById(R.id.tv_username)).length() > 0);
        return home;
    }

    /** Where the screen the app started last goes: its activity, and its web page if it is the WebView screen. */
    protected static String nextScreen() {
        Intent intent = nextStartedActivity();
        Object param = intent.getSerializableExtra(CoreActivity.EXTRA_PARAM);
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + (param instanceof String ? " " + param : "");
    }

    /** Lets the time pass on the main looper. */
    protected static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** The screen the app asked to start last. */
    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** A finger dragged vertically over the view by dy pixels. */
    protected static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
