/*
 * Hosts one content fragment, picked from the launching intent's "fragmentTag" extra, under a
 * toolbar and above a compact player bar showing the current cover, artist, track and a play/pause
 * button. Player state and track info arrive by two routes that both end in handleMsg. One is the
 * static handleMessageS entry, which works only between onResume and onPause while iMsg points at
 * this instance. The other is a Messenger registered with the service in onServiceConnected. User
 * clicks go the other way through sendMessageToService2, a direct call on PlayerService.iMsg.
 */
package vellavio.ru.relaxfm.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.config.StaticValues;
import vellavio.ru.relaxfm.fragment.AboutCompanyFragment;
import vellavio.ru.relaxfm.fragment.ActionFragment;
import vellavio.ru.relaxfm.fragment.AlarmClockFragment;
import vellavio.ru.relaxfm.fragment.ChartFragment;
import vellavio.ru.relaxfm.fragment.ContactFragment;
import vellavio.ru.relaxfm.fragment.IMsg;
import vellavio.ru.relaxfm.fragment.InStudioFragment;
import vellavio.ru.relaxfm.fragment.NewsFragment;
import vellavio.ru.relaxfm.fragment.NoveltiesFragment;
import vellavio.ru.relaxfm.fragment.ProgrammsFragment;
import vellavio.ru.relaxfm.fragment.WhatIsSongFragment;
import vellavio.ru.relaxfm.service.PlayerService;

import java.lang.ref.WeakReference;

public class UniversalActivity extends AppCompatActivity implements ServiceConnection, IMsg {

    Toolbar toolbar;
    Fragment currentFragment;
    TextView track, artist;
    ImageView cover;
    ImageView playPauseButton;
    boolean mIsBound;
    ProgressBar progressBarPlayerPrewiew;
    /**
     * Static slot through which handleMessageS reaches the resumed instance; it is set in onResume
     * and cleared in onPause, so messages that come while the activity is paused are dropped.
     */
    public static IMsg iMsg;
    /**
     * Reply target handed to the service in onServiceConnected; its handler feeds the same
     * handleMsg as the static path.
     */
    private final Messenger mMessenger = new Messenger(new IncomingMessageHandler());
    private ServiceConnection mConnection = this;
    /**
     * Service end of the bound connection, set in onServiceConnected and reset to null in
     * onServiceDisconnected.
     */
    private Messenger mServiceMessenger = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TypedValue typedValue = new TypedValue ();
        // The theme attribute is resolved with references followed, so data holds the final color
        // value that becomes the toolbar title color.
        getTheme ().resolveAttribute (R.attr.toolbarAccent, typedValue, true);
        int color = typedValue.data;
        toolbar.setTitleTextColor(color);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        progressBarPlayerPrewiew = (ProgressBar) findViewById(R.id.progress_player_prewiew);

        // The background drawable is looked up by name at runtime, e.g. AppName "relaxfm" gives
        // drawable "relaxfm_bg"; Glide decodes it and the SimpleTarget sets it on the root layout
        // once ready, so the background can appear after onCreate returns.
        Glide.with(this)
                .load(getResources().getIdentifier(ConfigClass.AppName+"_bg", "drawable", getPackageName()))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        findViewById(R.id.root_layout_universal).setBackground(resource);
                    }
                });
        cover = (ImageView) findViewById(R.id.cover);
        artist = (TextView) findViewById(R.id.artist);
        track = (TextView) findViewById(R.id.track);
        playPauseButton = (ImageView) findViewById(R.id.playPauseButton);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is swapped for the spinner at once; only MSG_PLAYER_STOPPED or
                // MSG_PLAYER_STARTING in handleMsg brings it back.
                playPauseButton.setVisibility(View.GONE);
                progressBarPlayerPrewiew.setVisibility(View.VISIBLE);
                sendMessageToService(StaticValues.MSG_STARTSTOP_BUTTON_CLICKED, 0, null);
            }
        });
        String exsta;
        // A missing extras bundle or "fragmentTag" entry, or any failure while reading it, falls
        // back to the action tab.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                exsta = extras.getString("fragmentTag", getResources().getString(R.string.action_tab_name));
            } else {
                exsta = getResources().getString(R.string.action_tab_name);
            }
        } catch (Exception e) {
            exsta = getResources().getString(R.string.action_tab_name);
        }

        // Tab names are compared with localized string resources, so the extra has to carry the
        // text of one of these resources in the current locale; e.g. the chart tab's name opens
        // ChartFragment under that title, while an unrecognised value falls through to the news
        // fragment at the end.
        if (exsta.equals(getResources().getString(R.string.action_tab_name))) {
            getSupportActionBar().setTitle(getResources().getString(R.string.action_tab_name));
            currentFragment = ActionFragment.getInstance();
        } else if (exsta.equals(getResources().getString(R.string.in_studio_tab_name))) {
            getSupportActionBar().setTitle(getResources().getString(R.string.in_studio_tab_name));
            currentFragment = InStudioFragment.getInstance();
        } else if (exsta.equals(getResources().getString(R.string.alarm_tab_name))) {
            getSupportActionBar().setTitle(getResources().getString(R.string.alarm_tab_name));
            currentFragment = AlarmClockFragment.getInstance();
        } else if (exsta.equals(getResources().getString(R.string.chart_tab_name))) {
            getSupportActionBar().setTitle(getResources().getString(R.string.chart_tab_name));
            currentFragment = ChartFragment.getInstanse();
        } else if (exsta.equals(getResources().getString(R.string.contact_tab_name))) {
            getSupportActionBar().setTitle(getResources().getString(R.string.contact_tab_name));
            currentFragment = ContactFragment.getInstanse();
        } else if (exsta.equals(getResources().getString(R.string.news_tab_name))) {
            getSupportActionBar().setTitle(getResources().getString(R.string.news_tab_name));
            currentFragment = NewsFragment.getInstance();
        } else if (exsta.equals(getResources().getString(R.string.programms_tab_name))) {
            getSupportActionBar().setTitle(getResources().getString(R.string.programms_tab_name));
            currentFragment = ProgrammsFragment.getInstanse();
        } else if (exsta.equals(getResources().getString(R.string.whatIsSong_tab_name))) {
            getSupportActionBar().setTitle(getResources().getString(R.string.whatIsSong_tab_name));
            currentFragment = WhatIsSongFragment.getInstanse();
        } else if (exsta.equals(getResources().getString(R.string.novelties_tab_name))) {
            getSupportActionBar().setTitle(getResources().getString(R.string.novelties_tab_name));
            currentFragment = NoveltiesFragment.getInstanse();
        } else if (exsta.equals(getResources().getString(R.string.tab_about_company))) {
            getSupportActionBar().setTitle(getResources().getString(R.string.tab_about_company));
            currentFragment = AboutCompanyFragment.getInstance();
        } else {
            getSupportActionBar().setTitle(getResources().getString(R.string.news_tab_name));
            currentFragment = NewsFragment.getInstance();
        }

        // The chosen fragment is read back from the weak reference inside the transaction and the
        // field is cleared, so after onCreate the activity keeps no field reference to it and the
        // fragment manager holds it from the replace on.
        final WeakReference<Fragment> fragmentWeakReference = new WeakReference<>(currentFragment);
        currentFragment = null;
        try {
            // replace puts the fragment into the frame container in place of any fragment already
            // there.
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_to_fragment, fragmentWeakReference.get()).commit();
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's up arrow, enabled in onCreate, acts like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void doBindService() {
    }

    private void doUnbindService() {
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // Wraps the binder so messages can be sent to the service; the register message carries
        // mMessenger as replyTo so the service has a target to answer.
        mServiceMessenger = new Messenger(service);
        try {
            Message msg = Message.obtain(null, StaticValues.MSG_REGISTER_CLIENT);
            msg.replyTo = mMessenger;
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        doBindService();
        // iMsg is set before the register message goes out, so anything sent back through
        // handleMessageS in response already finds this instance; this register message carries no
        // replyTo.
        iMsg = this;
        PlayerService.handleMessageS(Message.obtain(null, StaticValues.MSG_REGISTER_CLIENT));
    }

    @Override
    protected void onPause() {
        super.onPause();
        doUnbindService();
        // From here until the next onResume, handleMessageS drops what it receives.
        iMsg = null;
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        mServiceMessenger = null;
    }

    /**
     * Static entry for code that holds no reference to the activity; with iMsg null, nothing
     * resumed, the call does nothing.
     */
    public static void handleMessageS(Message message) {
        if (iMsg != null) {
            iMsg.handleMessage(message);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        handleMsg(msg);
    }

    /**
     * Handler behind mMessenger; created in a field initializer, so it is bound to the looper of
     * the thread that constructs the activity.
     */
    private class IncomingMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }
    }

    /**
     * Updates the player bar from the message's what code; codes not listed here are ignored.
     */
    private void handleMsg(Message msg){
        switch (msg.what){

            // show the play button
            case StaticValues.MSG_PLAYER_STOPPED:
                try {
                    if (playPauseButton != null) {
                        Glide
                                .with(this)
                                .load(R.drawable.ic_play_circle_outline)
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(playPauseButton);
                        playPauseButton.setVisibility(View.VISIBLE);
                        // The spinner shown since the play/pause click is hidden again here.
                        progressBarPlayerPrewiew.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }
                break;

            // show the pause button
            case StaticValues.MSG_PLAYER_STARTING:
                try {
                    if (playPauseButton != null) {
                        playPauseButton.setVisibility(View.VISIBLE);
                        progressBarPlayerPrewiew.setVisibility(View.GONE);
                        Glide
                                .with(this)
                                .load(R.drawable.ic_pause_circle_outline)
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(playPauseButton);
                    }
                } catch (Exception e) {

                }
                break;
            // player is connecting
            case StaticValues.MSG_STATE_BUFFERING:
                // While buffering the spinner stays in place of the button until a stopped or
                // starting message arrives.
                playPauseButton.setVisibility(View.GONE);
                progressBarPlayerPrewiew.setVisibility(View.VISIBLE);
                break;
            // track info update
            case StaticValues.MSG_TITLE:
                try {
                    // Track info comes in the message bundle under "Artist", "Track" and "Cover";
                    // a Cover of "NoCover" selects the flavor's placeholder drawable named AppName
                    // + "_nocover_track", any other value is handed to Glide as the image source.
                    // A bundle without "Cover" throws after both texts are set, so the old cover
                    // stays.
                    artist.setText(msg.getData().getString("Artist"));
                    track.setText(msg.getData().getString("Track"));
                    if (msg.getData().getString("Cover").equals("NoCover")) {
                        Glide
                                .with(this)
                                .load(getResources().getIdentifier(ConfigClass.AppName+"_nocover_track", "drawable", getPackageName()))
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(cover);
                    } else {
                        Glide
                                .with(this)
                                .load(msg.getData().getString("Cover"))
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(cover);
                    }
                } catch (Exception e) { }
                break;
        }
    }

    public static void sendMessageToService2(int state, int intvaluetosend, Bundle data) {
        // arg1 carries intvaluetosend and arg2 is always 0; a bundle is attached only when one is
        // given. E.g. the play/pause click sends what MSG_STARTSTOP_BUTTON_CLICKED, arg1 0 and no
        // data.
        Message msg = Message.obtain(null, state, intvaluetosend, 0);
        if(data != null){
            msg.setData(data);
        }
        // Delivered by a direct method call on the service's static iMsg, not through
        // mServiceMessenger.
        PlayerService.iMsg.handleMessage(msg);
    }

    private void sendMessageToService(int state, int intvaluetosend, Bundle data) {
        // Instance wrapper used by the play/pause click.
        sendMessageToService2(state, intvaluetosend, data);
    }
}
