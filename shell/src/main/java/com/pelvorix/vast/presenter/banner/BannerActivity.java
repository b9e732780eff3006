/*
 * Shows a full-screen image ad. Its image source, click-through URL, tracking counters and close
 * delay all come from static VastConfig fields. onCreate fires two creative events and loads the
 * image with Glide. It then makes an image tap open the click-through URL, and either opens the
 * close gate at once or starts a countdown that opens it. Back press and the close label reach
 * CloseAdBanner only through that gate. handleMessage records the shown time and finishes with
 * RESULT_OK.
 */
package com.pelvorix.vast.presenter.banner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelvorix.IMsg;
import com.pelvorix.R;
import com.pelvorix.vast.data.VastConfig;
import com.pelvorix.vast.domain.interactors.inner.CloseAdBanner;
import com.pelvorix.vast.domain.interactors.inner.track.DoEvent;
import com.pelvorix.vast.domain.interactors.inner.track.DoEventFromAPI;
import com.pelvorix.vast.domain.interactors.inner.track.DoURLEvent;

public class BannerActivity extends AppCompatActivity implements IMsg {


    /**
     * Closing gate, opened either at once when there is no hide interval or when the countdown
     * ends; no code here sets it back to false.
     */
    public boolean finishPermitted = false;

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does nothing while the gate is closed.
        if (finishPermitted)
            CloseAdBanner.invoke();
    }

    /**
     * Unlike back and the close label, this skips the finishPermitted check.
     */
    public void doFinish() {
        CloseAdBanner.invoke();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from writing to tvClose and finishPermitted after
        // destroy; closeTimer is null when no interval was set.
        if (closeTimer != null) closeTimer.cancel();
        // Clears the static field only if it still points here, so a newer banner that registered
        // itself first keeps its entry.
        if (iMsg == this) iMsg = null;
    }

    /**
     * Holds the most recently created banner until it is destroyed.
     */
    public static IMsg iMsg;

    private CountDownTimer closeTimer;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        iMsg = this;

        setContentView(R.layout.activity_banner);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        final ImageView adImage = findViewById(R.id.bannerImage);
        final TextView tvClose = findViewById(R.id.tvClose);

        DoEvent.invoke(this, "onCreativeInit", 0L);
        DoEvent.invoke(this, "creativeView", 0L);

        if (VastConfig.adSrcImage != null && !VastConfig.adSrcImage.isEmpty()) {
            Glide.with(this)
                    .load(VastConfig.adSrcImage)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The failure counter is sent only when adAPICounters exists;
                            // returning false keeps Glide's usual failure handling.
                            if (VastConfig.adAPICounters != null) {
                                DoEventFromAPI.invoke(getBaseContext(), VastConfig.adAPICounters.failureRequest, 0L, "failureRequest");
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into((ImageView) findViewById(R.id.bannerImage));
        }

        tvClose.setOnClickListener(view -> {
            if (finishPermitted)
                CloseAdBanner.invoke();
        });

        adImage.setOnClickListener(v -> {
            try {
                // Set before the URL check, so a tap marks the ad shown even when there is no
                // click-through URL.
                VastConfig.adIsShown = true;

                String url = VastConfig.adClickThrough;
                if (url == null) return;
                // Only the first click-through counter in the list is fired, and only when the
                // list is non-empty.
                if (VastConfig.adClickThroughCounter != null && !VastConfig.adClickThroughCounter.isEmpty())
                    DoURLEvent.invoke(this, VastConfig.adClickThroughCounter.get(0));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // If no app can handle the URL, startActivity throws and the catch below only
                // prints the stack trace.
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // With no configured hide interval, the close label reads x and closing is allowed
        // straight away, with no timer.
        if (VastConfig.adDataOb == null || VastConfig.adDataOb.options == null || VastConfig.adDataOb.options.hideBannerInterval == null) {
            tvClose.setText("x");
            finishPermitted = true;
        } else {

            // Converts seconds to milliseconds, capped at the ad duration: an interval of 15 with
            // a duration of 10 gives 10000 ms, and an interval of 5 gives 5000 ms.
            long hideBannerInterval = (long) VastConfig.adDataOb.options.hideBannerInterval * 1000;
            if (hideBannerInterval > VastConfig.duration * 1000)
                hideBannerInterval = (long) (VastConfig.duration * 1000);

            closeTimer = new CountDownTimer(
                    hideBannerInterval,
                    1000) {
                @Override
                public void onTick(long until) {
                    // Integer division floors the remaining time, so 4999 ms shows 4.
                    tvClose.setText(String.valueOf(until / 1000));
                }

                @Override
                public void onFinish() {
                    tvClose.setText("x");
                    finishPermitted = true;
                }
            }.

                    start();
        }
    }

    /**
     * The msg value is ignored; VAST_SHOWN_DT takes VastConfig.tempDT, written asynchronously by
     * apply, and the caller gets result 1.
     */
    @Override
    public void handleMessage(int msg) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putLong("VAST_SHOWN_DT", VastConfig.tempDT);
        editor.apply();

        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", 1);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void notifyAboutMsg(int msg) {
    }

}
