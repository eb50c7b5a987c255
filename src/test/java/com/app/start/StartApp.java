/*
 * Starts the stub server from a seed file and points the app's saved preferences at it, with a
 * signed-in token. It then launches the launcher activity under Robolectric with native graphics.
 * After letting the app run for about three seconds, it prints every visible non-empty text on
 * screen, writes a PNG of the window to target/screen.png, and stops the server.
 */
package com.app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.util.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import server.AppServer;

/**
 * The README's start: runs the server replacement, then launches the app as the launcher would,
 * signed in as a seeded user (the token a device that signed in before holds), prints the texts
 * on screen and saves a picture of it in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer("stubs/seed.json");
        // Port 0 is passed for both the HTTP and the notices server, and the ports they return are
        // written into the preferences below.
        int port = server.start(0);
        int noticesPort = server.startNotices(0);
        Context context = RuntimeEnvironment.getApplication();
        PrefsManager prefs = PrefsManager.getInstance();
        prefs.putString(PrefsManager.KEY_BASE_URL, "http://localhost:" + port);
        prefs.putString(PrefsManager.KEY_WS_URL, "ws://localhost:" + noticesPort);
        // The token comes from the token system property, for example -Dtoken=token-2, and falls
        // back to token-1.
        prefs.putString(PrefsManager.KEY_TOKEN, System.getProperty("token", "token-1"));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity class is found the way the launcher would find it, from the package's
        // launch intent. setup takes the activity through its full start-up lifecycle.
        Activity activity = Robolectric.buildActivity(loadClass(launch), launch).setup().get();
        // Three seconds of wall time. Each turn sleeps 50 ms so background request threads can
        // answer, then runs the main looper's tasks due in the next 50 ms so callbacks posted to
        // the main thread execute.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getSimpleName() + " as " + prefs.getString(PrefsManager.KEY_TOKEN) + " ===");
        printTexts(screen);
        // The picture is the size of the decor view as Robolectric laid it out.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== saved target/screen.png ===");
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> loadClass(Intent launch) throws ClassNotFoundException {
        return (Class<Activity>) Class.forName(launch.getComponent().getClassName());
    }

    private static void printTexts(View view) {
        // A view that is not shown skips its whole subtree. Texts are printed in depth-first
        // order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
