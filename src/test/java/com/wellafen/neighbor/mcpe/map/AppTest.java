/*
 * Drives the app end to end under Robolectric. Each splash test serves a config page from a local
 * HttpServer on the port named in the pageUrl resource, launches the launcher activity and lets
 * AppStart.awaitConfig run the main looper until the splash either shows its promotion or
 * finishes. The other tests open the intro, description and download screens directly, or by
 * following the activity each screen started last. CrossActivity.crossEntity is static and holds
 * the parsed config, so it is cleared before each test, and the server is stopped after each test
 * so the next one can bind the same port.
 */
package com.wellafen.neighbor.mcpe.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's jobs, from its launcher activity on, with the config page served on pageUrl's port.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void clearConfig() {
        CrossActivity.crossEntity = null;
    }

    @After
    public void stopServer() {
        // JUnit makes a new instance for each test, so this is null where no page was served.
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Serves the page (none when null), starts the app and waits for the splash's answer.
     */
    private Activity launch(final String page) throws Exception {
        if (page != null) {
            // Binds localhost on the port of the app's pageUrl, so the splash's fetch reaches this
            // server; with no server, that fetch fails.
            server = HttpServer.create(new InetSocketAddress("localhost", Uri.parse(app.getString(R.string.pageUrl)).getPort()), 0);
            // Every path gets the whole page with status 200 and its exact byte length.
            server.createContext("/", exchange -> {
                byte[] body = page.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
        }
        Activity splash = AppStart.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        AppStart.awaitConfig(splash);
        return splash;
    }

    private static Activity next(Activity activity) throws Exception {
        // Opens the activity the given one started last, taking that record off the shadow.
        return AppStart.launch(shadowOf(activity).getNextStartedActivity());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String page(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.wbdesc)).getLastLoadedUrl();
    }

    private void setCanWrite(int mode) {
        // Sets this app's WRITE_SETTINGS app-op; the download tests use MODE_ERRORED to make the
        // install button ask for storage and MODE_ALLOWED to make it install at once.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void splashSharesConfigAndGoesOnWithoutPackage() throws Exception {
        // The JSON is the text between the first two #JSON# markers; the text around them and the
        // extra marker do not stop it being read. An empty appPackage means no promotion, so the
        // splash finishes and opens MainActivity.
        Activity splash = launch("a#JSON#{\"appPackage\": \"\", \"firstBannerId\": \"unit-1\"}#JSON#b#JSON#");

        assertEquals("unit-1", CrossActivity.crossEntity.getFirstBannerId());
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashGoesOnWithoutConfigWhenFetchFailsOrMarkerIsMissing() throws Exception {
        // A null page serves nothing, so the fetch fails; the other page has no marker. Either way
        // no config is shared.
        for (String page : new String[]{null, "<html>no config</html>"}) {
            Activity splash = launch(page);

            assertNull(CrossActivity.crossEntity);
            assertTrue(splash.isFinishing());
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void promotionOpensStoreAndCloseGoesOn() throws Exception {
        Activity splash = launch("#JSON#{\"appPackage\": \"com.other\", \"appTitle\": \"Other\", \"appDescription\": \"More maps\"}#JSON#");

        assertEquals(View.VISIBLE, splash.findViewById(R.id.frameCross).getVisibility());
        assertEquals("Other", text(splash, R.id.textViewCrossTitle));
        assertEquals("More maps", text(splash, R.id.textViewCrossDescription));
        assertNotNull(((ImageView) splash.findViewById(R.id.imageViewLogoCross)).getDrawable());
        splash.findViewById(R.id.buttonCross).performClick();
        // The first click tries the store app's market scheme for the promoted package.
        assertEquals("market://details?id=com.other", shadowOf(splash).getNextStartedActivity().getDataString());

        // Only a browser takes the store page: the market link fails and the https page opens.
        String storePage = "https://play.google.com/store/apps/details?id=com.other";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Browser";
        // Only the https store page has a handler; with checkActivities on, starting the market
        // intent fails, and the app opens the https page instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage)), browser);
        shadowOf(app).checkActivities(true);
        splash.findViewById(R.id.buttonCross).performClick();
        assertEquals(storePage, shadowOf(splash).getNextStartedActivity().getDataString());

        shadowOf(app).checkActivities(false);
        splash.findViewById(R.id.closeCrossPromotion).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void introAndDescriptionLeadToDownload() throws Exception {
        // No page is served, so the splash goes straight on to MainActivity.
        Activity main = next(launch(null));
        assertEquals("file:///android_asset/index.html", page(main));
        assertEquals("fonts/Minecrafter.ttf", shadowOf(((TextView) main.findViewById(R.id.title)).getTypeface()).getFontDescription().getFamilyName());

        // Each screen's Next button starts the following screen, which loads the next local HTML
        // asset.
        main.findViewById(R.id.btnNext).performClick();
        Activity description = next(main);
        assertEquals("file:///android_asset/index2.html", page(description));

        description.findViewById(R.id.btnNext).performClick();
        assertEquals("file:///android_asset/index3.html", page(next(description)));
    }

    @Test
    public void downloadAsksForStorageAndInstallsTheMapOnGrant() throws Exception {
        setCanWrite(AppOpsManager.MODE_ERRORED);
        Activity download = Robolectric.setupActivity(DownloadActivity.class);
        download.findViewById(R.id.btnNext).performClick();
        // With the app-op errored, the click asks for storage permission under request code 2909,
        // the code that the result below answers to.
        assertEquals(2909, shadowOf(download).getLastRequestedPermission().requestCode);

        // A grant delivered by hand installs the sample world under external storage at once, with
        // its level name file and its db folder.
        download.onRequestPermissionsResult(2909, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        File world = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds/Sample World");
        assertEquals("Sample World", new String(Files.readAllBytes(new File(world, "levelname.txt").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(world, "db/CURRENT").isFile());
        // Success shows the okprocess toast and reveals the play button.
        assertEquals(app.getString(R.string.okprocess), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, download.findViewById(R.id.btnGoToMinecraft).getVisibility());
    }

    @Test
    public void downloadReportsDenialAndFailedInstall() throws Exception {
        Activity download = Robolectric.setupActivity(DownloadActivity.class);
        download.onRequestPermissionsResult(2909, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.permission_needed), ShadowToast.getTextOfLatestToast());

        // Where the check passes, the map installs at once; a file in the way of its folder fails it.
        setCanWrite(AppOpsManager.MODE_ALLOWED);
        // A plain file named games sits where the world's top folder must be created, so the
        // install fails.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "games").createNewFile());
        download.findViewById(R.id.btnNext).performClick();
        // No permission request, because the app-op allows writing; the install ran on the click
        // itself.
        assertNull(shadowOf(download).getLastRequestedPermission());
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        // The play button, hidden from the start, stays hidden after a failed install.
        assertEquals(View.GONE, download.findViewById(R.id.btnGoToMinecraft).getVisibility());
    }

    @Test
    public void ratePromptOpensThisAppsStorePageOrCloses() {
        Activity download = Robolectric.setupActivity(DownloadActivity.class);
        // With the app-op left at its default, this click shows the rate prompt.
        download.findViewById(R.id.btnNext).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted; after that, the store page for this app's own
        // package has been started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.wellafen.neighbor.mcpe.map", shadowOf(download).getNextStartedActivity().getDataString());

        download.findViewById(R.id.btnNext).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only dismisses the prompt; nothing is started.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(download).getNextStartedActivity());
    }

    @Test
    public void playOpensTheGameWhenInstalled() {
        Activity download = Robolectric.setupActivity(DownloadActivity.class);
        download.findViewById(R.id.btnGoToMinecraft).performClick();
        // Without the game's launcher activity, the button only shows the mcpe_not_found toast.
        assertEquals(app.getString(R.string.mcpe_not_found), ShadowToast.getTextOfLatestToast());

        ComponentName game = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers the game's package with a MAIN/LAUNCHER activity, so its launch intent
        // resolves and the second click starts that activity.
        packageManager.addIntentFilterForActivity(game, launcher);
        download.findViewById(R.id.btnGoToMinecraft).performClick();
        assertEquals(game, shadowOf(download).getNextStartedActivity().getComponent());
    }
}
