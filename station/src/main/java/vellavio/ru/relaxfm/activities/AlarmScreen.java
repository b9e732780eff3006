/*
 * Alarm screen that shows the hour and minute passed in the intent, starts AlarmPlayService on
 * creation, and stops it when the button is pressed or the activity is destroyed. While the screen
 * is in front, onResume turns the screen on, keeps it on over the lock screen, and holds a wake
 * lock and a keyguard lock. onPause gives both locks back, and the next onResume takes them again.
 */
package vellavio.ru.relaxfm.activities;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.service.AlarmPlayService;

public class AlarmScreen extends AppCompatActivity {

    ImageView icon_alarm;
    Toolbar toolbar;
    String tone;
    private PowerManager.WakeLock mWakeLock;
    private KeyguardManager.KeyguardLock mKeyguardLock;
    public final String TAG = this.getClass().getSimpleName();
    private static final int WAKELOCK_TIMEOUT = 60 * 1000;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_alarm_screen);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.alarm_tab_name);
        setSupportActionBar(toolbar);
        // The background drawable is found by name, as the AppName config value plus "_bg", and
        // loaded through Glide; it is set on the root view only once ready, so it can appear a
        // moment after the rest.
        Glide
            .with(this)
            .load(getResources().getIdentifier(ConfigClass.AppName + "_bg",
                                               "drawable", this.getPackageName()))
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    findViewById(R.id.root_layout_alarm_screen).setBackground(resource);
                }
            });

        this.icon_alarm = (ImageView) findViewById(R.id.icon_alarm);
        this.icon_alarm.setColorFilter(R.attr.alarmTextColor);
        Glide.with(this).load(R.drawable.alarm_screen_icon).diskCacheStrategy(DiskCacheStrategy.RESULT).into(this.icon_alarm);
        // Missing extras default to 0; the %02d format pads both parts, so 7 and 5 show as "07 :
        // 05".
        int timeHour = getIntent().getIntExtra("timeHour", 0);
        int timeMinute = getIntent().getIntExtra("timeMinute", 0);
        ((TextView) findViewById(R.id.alarm_screen_time)).setText(String.format("%02d : %02d", timeHour, timeMinute));
        ((Button) findViewById(R.id.alarm_screen_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing stops the sound service and closes the screen.
                stopService(new Intent(AlarmScreen.this, AlarmPlayService.class));
                AlarmScreen.this.finish();
            }
        });
        startService(new Intent(this, AlarmPlayService.class));
        // These four flags are cleared at creation and added again in every onResume.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
             }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
        // A bright screen wake lock with ACQUIRE_CAUSES_WAKEUP switches the screen on when
        // acquired, instead of only keeping an already lit screen on.
        int levelAndFlags = PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;
        // Created once and reused, so repeated resumes share one lock and onPause and onDestroy
        // release the same object.
        if (mWakeLock == null) {
            mWakeLock = pm.newWakeLock(levelAndFlags, TAG);
        }
        if (!mWakeLock.isHeld()) {
            // Acquired with no timeout; onPause releases it.
            mWakeLock.acquire();
        }
        KeyguardManager km = (KeyguardManager) getApplicationContext().getSystemService(KEYGUARD_SERVICE);
        // One lock for the screen's life, so onPause re-enables the keyguard this lock disabled.
        if (mKeyguardLock == null) {
            mKeyguardLock = km.newKeyguardLock("TAG");
        }
        mKeyguardLock.disableKeyguard();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen, by dismissing it or with home, gives back what onResume took: the
        // screen may sleep and the lock screen returns. The next onResume takes both again.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
        }
    }

    /**
     * Releases the wake lock if onPause has not, and stops the sound service, so playback ends
     * however the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        stopService(new Intent(AlarmScreen.this, AlarmPlayService.class));
        finish();
    }
}
