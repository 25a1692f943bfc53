/*
 * Shows the map's description page and installs the bundled map. The download button checks write
 * access, then extracts the map.zip asset into the Minecraft worlds folder. Only after that
 * succeeds does it reveal the button that launches Minecraft and offer a rating dialog. Ads come
 * from the shared config that CrossActivity holds: when it is present, onCreate shows the first
 * banner and preloads the first interstitial, and the failure callbacks switch to the second
 * network once each. The adBanner field is shared by both ad paths, so after onCreate it holds
 * whichever adapter was created last.
 */
package com.wellafen.neighbor.mcpe.map;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.wellafen.neighbor.mcpe.map.adapters.AdAdapter;
import com.wellafen.neighbor.mcpe.map.adapters.AdFailureListener;
import com.wellafen.neighbor.mcpe.map.adapters.AdMobAdapter;
import com.wellafen.neighbor.mcpe.map.adapters.FacebookAdapter;
import com.wellafen.neighbor.mcpe.map.adapters.StartAppAdapter;
import com.wellafen.neighbor.mcpe.map.config.AppConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadActivity extends AppCompatActivity implements AdFailureListener {

    /**
     * Launch button that unzipAsset makes visible only after every entry has been extracted
     * without an exception.
     */
    private Button goToMinecraftButton;
    private AdAdapter adBanner;
    private FrameLayout adContainer;
    /**
     * Set only when CrossActivity.crossEntity is non-null. The fallback callbacks read it without
     * a check; adapters get this activity as listener only through showAd and preloadAd, which
     * onCreate reaches only after this is set.
     */
    private AppConfig adConfig;
    /**
     * One-shot flags: each failure callback tries its second network while its flag is true and
     * then clears it. Each ad slot therefore falls back at most once, and a failing second network
     * is not retried.
     */
    private boolean bottomAdPending = true;
    private boolean topAdPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        TextView title = (TextView) findViewById(R.id.title);
        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/Minecrafter.ttf");
        title.setTypeface(myFont);
        adContainer = (FrameLayout)findViewById(R.id.frameLayout);

        WebView web = (WebView) findViewById(R.id.wbdesc);
        // The description text is a bundled HTML asset rather than a layout string.
        web.loadUrl("file:///android_asset/index3.html");

        Button download = (Button) findViewById(R.id.btnNext);
        goToMinecraftButton = (Button) findViewById(R.id.btnGoToMinecraft);
        download.setTypeface(myFont);
        goToMinecraftButton.setTypeface(myFont);

        download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // From Android 6 on, runtime checks apply: when the check fails, a request with
                // code 2909 is made and extraction waits for onRequestPermissionsResult. Older
                // versions extract at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(DownloadActivity.this)) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2909);
                    } else {
                        unzipAsset("map.zip");
                    }
                } else {
                    unzipAsset("map.zip");
                }
            }
        });

        goToMinecraftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // getLaunchIntentForPackage returns null when the game is not installed, and
                    // the toast branch reports that case.
                    Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                    if (LaunchIntent != null) {
                        startActivity(LaunchIntent);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.mcpe_not_found), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Without a config, neither ad is requested and the failure callbacks never fire.
        if (CrossActivity.crossEntity != null) {
            adConfig = CrossActivity.crossEntity;

            showAd(adConfig.getFirstBannerNetwork(), adConfig.getFirstBannerId());
            preloadAd(adConfig.getFirstInterstitialNetwork(), adConfig.getFirstInterstitialId());
        }
    }

    /**
     * Extracts the bundled zip asset into the Minecraft worlds folder on external storage, using
     * each entry name as a path relative to that folder. On success it shows a toast, reveals the
     * launch button and asks for a rating; any exception aborts the rest of the archive and shows
     * the error toast, leaving already written files in place.
     */
    private void unzipAsset(String zipFile) {

        AssetManager assetManager = getApplicationContext().getAssets();

        // Worked example: an entry named World/level.dat is written to <external
        // storage>/games/com.mojang/minecraftWorlds/World/level.dat, because entry names are
        // appended as they are.
        String destinationPath = "";
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        destinationPath += sdcard;
        destinationPath += "/games/com.mojang/minecraftWorlds/";
        InputStream stream;
        ZipInputStream zipStream = null;
        BufferedOutputStream bufout = null;

        try {
            stream = assetManager.open(zipFile);
            zipStream = new ZipInputStream(stream);
            ZipEntry zEntry = null;
            while ((zEntry = zipStream.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + zEntry.getName());
                if (zEntry.isDirectory()) {
                    // Directory entries only create folders. A file entry needs its folder to
                    // exist already, for example from an earlier directory entry; otherwise
                    // opening it throws and the catch stops the extraction.
                    createDirectory(zEntry.getName(), destinationPath);
                } else {
                    FileOutputStream fout = new FileOutputStream(destinationPath + zEntry.getName());
                    bufout = new BufferedOutputStream(fout);
                    // Copies the current entry in 1 KB chunks; read returns -1 at the end of the
                    // entry, not the end of the archive.
                    byte[] buffer = new byte[1024];
                    int read = 0;

                    while ((read = zipStream.read(buffer)) != -1) {
                        bufout.write(buffer, 0, read);
                    }
                    // The buffered stream is closed before moving on so its remaining bytes reach
                    // the file; if an exception is thrown earlier in the entry, the finally block
                    // closes it.
                    bufout.close();
                    zipStream.closeEntry();
                    fout.close();
                }
            }
            zipStream.close();
            Log.d("Unzip", "Unzipping complete. path :  " + destinationPath);
            // These steps run only if every entry was copied without an exception.
            Toast.makeText(this, getResources().getString(R.string.okprocess), Toast.LENGTH_SHORT).show();
            goToMinecraftButton.setVisibility(View.VISIBLE);

            // Show rating window
            showRatePrompt();
        } catch (Exception e) {
            Log.e("Decompress", "unzip", e);
            System.out.println(e);
            Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
        } finally {
            // Closing again after success does nothing; after a failure it releases the open file
            // and the asset.
            try {
                if (bufout != null) {
                    bufout.close();
                }
                if (zipStream != null) {
                    zipStream.close();
                }
            } catch (IOException e) {
                Log.e("Decompress", "close", e);
            }
        }
    }

    /**
     * Appends the entry name to the base folder, so World/db/ becomes
     * .../minecraftWorlds/World/db/, and creates every missing parent. A failed mkdirs is not
     * reported here; it surfaces when a file inside that folder is opened.
     */
    private void createDirectory(String zEntry, String location) {
        File unzipFile = new File(location + zEntry);
        if (!unzipFile.isDirectory()) {
            unzipFile.mkdirs();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 2909: {

                // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE because it
                // comes first in the request. An empty result array, as when the request is
                // interrupted, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("Permission", "Granted");
                    unzipAsset("map.zip");
                } else {
                    Log.e("Permission", "Denied");
                    Toast.makeText(this, getResources().getString(R.string.permission_needed), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void showRatePrompt() {

        // The positive button opens the app's store page through a market: URI built from the
        // package name; the negative button only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Please, vote app.")
                .setMessage(getResources().getString(R.string.sucessfull))
                .setPositiveButton(getResources().getString(R.string.yes_rate),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                                startActivity(goToMarket);
                            }
                        })

                .setNegativeButton(getResources().getString(R.string.no_rate),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    protected void showAd(String type, String id) {
        // A switch on a String throws NullPointerException for a null network name. An unknown
        // name adds no banner and sets no listener, so no fallback can follow.
        switch (type) {
            case "ADMOB":
                adBanner = new AdMobAdapter();
                adBanner.listener = this;

                // Each branch registers this activity as the failure listener before building the
                // view, so onBannerFailed can move to the second network.
                com.google.android.gms.ads.AdView admobView = (com.google.android.gms.ads.AdView) adBanner.createBannerView(this, id);

                AdRequest.Builder addb = new AdRequest.Builder();

                // addTestDevice tells AdMob to treat the device with this ID as a test device.
                addb.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

                AdRequest request = addb.build();
                admobView.loadAd(request);

                adContainer.addView(admobView);

                break;
            case "FACEBOOK":
                adBanner = new FacebookAdapter();
                adBanner.listener = this;

                AdView facebookView = (AdView) adBanner.createBannerView(this, id);
                adContainer.addView(facebookView);

                break;
            case "STARTAPP":
                adBanner = new StartAppAdapter();
                adBanner.listener = this;

                adContainer.addView(adBanner.createBannerView(this, id));

                break;
        }
    }

    /**
     * Preload interstitial ad to show later
     */
    protected void preloadAd(String type, String id) {
        // Uses the same dispatch as showAd, but the adapter only loads an interstitial for later.
        // It overwrites adBanner, and onCreate calls this right after showAd.
        switch (type) {
            case "ADMOB":
                adBanner = new AdMobAdapter();
                adBanner.listener = this;
                adBanner.loadInterstitial(this, id);

                break;
            case "FACEBOOK":
                adBanner = new FacebookAdapter();
                adBanner.listener = this;
                adBanner.loadInterstitial(this, id);

                break;
            case "STARTAPP":
                adBanner = new StartAppAdapter();
                adBanner.listener = this;
                adBanner.loadInterstitial(this, id);

                break;
        }
    }

    @Override
    public void onBannerFailed() {
        // Trigger showing second top ad
        if (topAdPending) {
            // The second banner is added to the same container, next to any view the first attempt
            // left there.
            showAd(adConfig.getSecondBannerNetwork(), adConfig.getSecondBannerId());
        }

        topAdPending = false;
    }

    @Override
    public void onInterstitialFailed() {
        // Trigger loading second bottom ad
        if (bottomAdPending) {
            preloadAd(adConfig.getSecondInterstitialNetwork(), adConfig.getSecondInterstitialId());
        }

        bottomAdPending = false;
    }
}
