/*
 * Entry screen that loads the station's full-screen image with Glide and then at once starts
 * MainActivity and finishes itself, so the splash appears only briefly and is dropped from the
 * back stack.
 */
package vellavio.ru.relaxfm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import vellavio.ru.relaxfm.config.ConfigClass;

public class SplashScreen extends Activity {

    private final int COUNT_CHECK_AD = 50;
    private final long CHECK_AD_TIMEOUT = 100;
    private int currentCountCheckAd;

    private Handler handler;
    private Runnable checkAd = new Runnable() {
        @Override
        public void run() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);

        ImageView logo = (ImageView) findViewById(R.id.splash_img);
        // The drawable is found by name, for example "energy_fullscreen" for AppName "energy".
        // getIdentifier returns 0 when no such drawable exists.
        int id = getResources().getIdentifier(ConfigClass.AppName +"_fullscreen","drawable", getPackageName());

        // RESULT caches the transformed image on disk, and the memory cache is skipped for this
        // one-off picture.
        Glide.with(SplashScreen.this)
                .load(id)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .skipMemoryCache(true)
                .into(logo);

        handler = new Handler();

        startActivity(mainIntent);
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Performs the same start-and-finish step as the end of onCreate.
     */
    private void startMainActivity() {
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mainIntent);
        this.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Removes any pending checkAd posts. The handler is created in onCreate, which runs before
        // onStop.
        handler.removeCallbacks(checkAd);
    }
}
