/*
 * Acts as a splash screen. It fetches a page in a background AsyncTask, takes the JSON between the
 * first two "#JSON#" markers of the body, and parses it with Gson into an AppConfig. The result is
 * stored in the static crossEntity for the other screens. If the config has a non-empty package
 * name, a promotion panel is filled in and shown. Otherwise, or on failure, MainActivity starts at
 * once. The panel's button opens the store listing, and its close control hides the panel and
 * moves on to MainActivity.
 */
package com.wellafen.neighbor.mcpe.map;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellafen.neighbor.mcpe.map.config.AppConfig;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class CrossActivity extends AppCompatActivity {

    /**
     * Shared with the three screens; null until the fetch finishes or when it failed.
     */
    static AppConfig crossEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        try {
            LoadCrossTask loadCrossTask = new LoadCrossTask();
            // execute returns at once, and navigation happens later in onPostExecute. The catch
            // covers only failures while starting the task; fetch errors are handled inside
            // fetchCrossEntity.
            loadCrossTask.execute(getString(R.string.pageUrl));
        } catch (Exception e) {
            e.printStackTrace();
            launchMainActivity();
        }
    }


    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    /**
     * finish() ends the splash activity, so Back from MainActivity does not return to it.
     */
    private void launchMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Async task for getting cross promotion info
     *
     */
    class LoadCrossTask extends AsyncTask<String, Void, AppConfig> {
        @Override
        protected AppConfig doInBackground(String... urls) {
            // Runs on a background thread and yields null on any failure.
            return fetchCrossEntity(urls);
        }

        @Override
        protected void onPostExecute(AppConfig result) {
            // Runs on the UI thread, which is why the views are looked up and changed there.
            showCrossPromotion(result);
        }

        protected AppConfig fetchCrossEntity(String... urls) {

            try {

                // Sends the form field query=JavaScript with user agent "Chrome" and a 10-second
                // timeout. With ignoreHttpErrors, an error page's body is still read.
                Connection.Response response = Jsoup.connect(urls[0])
                        .data("query", "JavaScript")
                        .userAgent("Chrome")
                        .ignoreHttpErrors(true)
                        .timeout(10000)
                        .execute();

                String s = response.body();
                // For example, a body "<p>#JSON#{...}#JSON#</p>" yields "{...}". A body without
                // the marker throws ArrayIndexOutOfBoundsException, which is caught below and
                // turns into null.
                String json = s.split("#JSON#")[1];

                Type type = new TypeToken<AppConfig>() {}.getType();

                // Also written here on the background thread; showCrossPromotion writes it again
                // on the UI thread.
                crossEntity = new Gson().fromJson(json, type);
                return crossEntity;

            } catch (Exception e) {
                Log.e("CrossEntity", e.getMessage());
            }
            return null;
        }

        protected void showCrossPromotion(AppConfig crossEntity) {
            super.onPostExecute(crossEntity);

            // Overwrites the shared config, with null after a failed fetch.
            CrossActivity.crossEntity = crossEntity;

            // The panel needs both a parsed config and a non-empty package name; anything else
            // goes straight to the main screen.
            if (crossEntity!=null && crossEntity.getAppPackage().length()>0) {
                final LinearLayout crossFrame = (LinearLayout) findViewById(R.id.frameCross);
                final Button button = (Button) findViewById(R.id.buttonCross);
                TextView title = (TextView) findViewById(R.id.textViewCrossTitle);
                TextView description = (TextView) findViewById(R.id.textViewCrossDescription);
                TextView closeView = (TextView) findViewById(R.id.closeCrossPromotion);
                ImageView logo = (ImageView) findViewById(R.id.imageViewLogoCross);

                // The launcher icon shows until the remote logo has loaded.
                Picasso.with(CrossActivity.this.getApplicationContext())
                        .load(CrossActivity.crossEntity.getAppLogoUrl())
                        .placeholder(R.drawable.ic_launcher)
                        .into(logo);

                title.setText(CrossActivity.crossEntity.getAppTitle());

                description.setText(CrossActivity.crossEntity.getAppDescription());


                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // If no app handles the market: scheme, startActivity throws, and the
                            // catch opens the same listing as a web URL instead.
                            Uri uri = Uri.parse("market://details?id=" + CrossActivity.crossEntity.getAppPackage());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + CrossActivity.crossEntity.getAppPackage());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                });

                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hides the panel, then starts MainActivity, which also finishes this
                        // activity.
                        crossFrame.setVisibility(View.GONE);
                        launchMainActivity();
                    }
                });

                // Made visible only after the logo, texts and both listeners are set.
                crossFrame.setVisibility(View.VISIBLE);

            } else {
                launchMainActivity();
            }
        }
    }

}
