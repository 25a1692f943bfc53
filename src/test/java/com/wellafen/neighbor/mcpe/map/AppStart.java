package com.wellafen.neighbor.mcpe.map;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, with Robolectric as its host: launches the activity that the manifest marks
 * MAIN/LAUNCHER, waits for the splash's config, opens the screen that the splash starts and prints
 * the screen it ends on. Run it with: mvn -q test -Dtest=AppStart (not part of the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the activity the manifest marks MAIN/LAUNCHER.
        Activity screen = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        awaitConfig(screen);
        // Null when the splash started nothing, as while it shows the promotion; then the splash
        // itself is printed.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            screen = launch(next);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    /**
     * Runs the main looper until the splash has its config's answer: it shows the promotion or
     * goes on.
     */
    static void awaitConfig(Activity splash) throws InterruptedException {
        View frame = splash.findViewById(R.id.frameCross);
        // Up to 300 rounds of 50 ms, about 15 s. Sleeping between idles lets an answer posted from
        // another thread arrive.
        for (int i = 0; i < 300 && !splash.isFinishing() && frame.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Activity launch(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException where the component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        // Hidden views and all their children are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button extends TextView, so buttons are told apart inside this branch.
        if (view instanceof TextView) {
            System.out.println((view instanceof Button ? "  [button] " : "  ") + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println("  [page] " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
