/*
 * Runs the radio's playback as a bound foreground media service. Clients send Messenger commands,
 * and hendleMsg turns them into fetching a stream server list, starting or stopping an ExoPlayer
 * for the live stream, a history sample, a separate file or a looping alarm, and setting a sleep
 * timer. Track titles arrive from a WebSocket and from TitleHelper.getCachedRestAPI calls;
 * setTitle turns them into a Bundle. That Bundle, like the thematic list, history and sleep-timer
 * label, is kept in a field, broadcast to the UI's static handlers and to every registered
 * Messenger, and replayed when a client registers. Playback state is shared through the static
 * isPlaying, historyId and anotherId and through isPrepared. playerStart fixes a player's listener
 * from its type only when it creates the player, so playerStop, which releases the player, has to
 * run before switching type.
 */
package vellavio.ru.relaxfm.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.media.MediaBrowserServiceCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;

import vellavio.ru.relaxfm.CustomLoadControl;
import vellavio.ru.relaxfm.MainActivity;
import vellavio.ru.relaxfm.MyApplication;
import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.Utils.model.Theme;
import vellavio.ru.relaxfm.activities.NewsDetatilsActivity;
import vellavio.ru.relaxfm.activities.UniversalActivity;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.config.StaticValues;
import vellavio.ru.relaxfm.fragment.ChartFragment;
import vellavio.ru.relaxfm.fragment.IMsg;
import vellavio.ru.relaxfm.fragment.InStudioFragment;
import vellavio.ru.relaxfm.fragment.StreamFragment;
import vellavio.ru.relaxfm.fragment.WhatIsSongFragment;
import vellavio.ru.relaxfm.model.cashe.DB;
import vellavio.ru.relaxfm.model.cashe.RCall;
import vellavio.ru.relaxfm.model.cashe.TitleHelperCallbackFirst;
import vellavio.ru.relaxfm.model.history.History;
import vellavio.ru.relaxfm.model.history.HistoryManager;
import vellavio.ru.relaxfm.model.history.HistoryManager101;
import vellavio.ru.relaxfm.model.listServers.ServerManager;
import vellavio.ru.relaxfm.model.thematics.ThematicManager;
import vellavio.ru.relaxfm.model.thematics.Thematics;
import vellavio.ru.relaxfm.model.title.Cover;
import vellavio.ru.relaxfm.model.title.Track;
import vellavio.ru.relaxfm.model.title.TrackManager;
import vellavio.ru.relaxfm.network.ApiFactory;
import vellavio.ru.relaxfm.network.ServiceApi;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds as a MediaBrowserServiceCompat but answers onBind with its own Messenger. It listens for
 * audio focus and media-source load events, and implements IMsg so static callers can reach the
 * live instance through iMsg.
 */
@SuppressWarnings("CanBeFinal")
public class PlayerService extends MediaBrowserServiceCompat
        implements
        AudioManager.OnAudioFocusChangeListener,
        ExtractorMediaSource.EventListener,
        AdaptiveMediaSourceEventListener,
        IMsg
{
    /**
     * Id of the separate file now playing, or -1 when none. It is set from the ANOTHER_Id extra
     * and reset by playerStop; while it is not -1, the start/stop button switches to the live
     * stream instead of stopping.
     */
    public static int anotherId = -1;
    /**
     * Index into histories of the sample now playing, or -1. A second MSG_START_HISTORY_PLAY with
     * the same index stops playback instead of restarting it.
     */
    public static int historyId = -1;
    /**
     * Static, so it is read alike by hendleMsg, the player listeners and the headset receiver; it
     * is true from a player's STATE_READY until playerStop.
     */
    public static boolean isPlaying = false;
    public final static String LOG = "PlayerService";
    /**
     * Set to the service in onCreate; handleMessageS forwards through it and drops messages while
     * it is still null.
     */
    public static IMsg iMsg;
    /**
     * Bound clients talk to this Messenger's binder; its handler routes every incoming message to
     * hendleMsg.
     */
    final private Messenger mMessenger = new Messenger(new IncomingMessageHandler());
    /**
     * Recent broadcast entries. setTitle and getTitle push a new entry to the front and drop the
     * last, so the length stays as the server sent it.
     */
    ArrayList<History> histories;
    Track track;
    /**
     * Last title, history JSON, sleep-timer label and progress, kept so that a client registering
     * later receives the current state at once.
     */
    Bundle bundleTrack, bundleHistoryMassive, sleepTimerTimeBundle, bundleCurrentProgress;
    /**
     * Reply Messengers of registered clients; sendMessageToUI removes any whose send throws
     * RemoteException.
     */
    private List<Messenger> mClients = new ArrayList<Messenger>();
    private GetNextTrackTimer getNextTrackTimer;
    private Timer mTimer;
    private Timer historyTimer;
    private GetNextHistoryTimer getNextHistoryTimer;
    /**
     * Turns true only in GetNextTrackTimer. Titles fetched at start therefore do not enter the
     * history, while titles found by a timed refresh do.
     */
    private boolean needAddtoHistory = false;
    private WifiManager.WifiLock wifiLock;
    private AudioManager audioManager;
    // Index of the next stream URL to try after a playback error
    int streamUrlsNumber;
    /**
     * Partial wake lock held while a player runs; playerStart and playerAlarmStart acquire a new
     * one, and playerStop releases it and clears the field.
     */
    private PowerManager.WakeLock wakeLock;
    PowerManager powerManager;
    WifiManager wifiManager;
    private ProgressBarRefresh progressBarRefresh;
    HeadsetIntentReceiver receiver;
    IntentFilter receiverFilter;

    private MediaControllerCompat mMediaController;
    private MediaSessionCompat mMediaSession;
    private PlaybackStateCompat mPlaybackState;

    private Bundle bundleThematical;

    ServiceApi service, service101;

    Call<ThematicManager> callThematic;

    Call<TrackManager> callTitle;
    Call<HistoryManager> callHistory;

    Call<ServerManager> callServer;
    ArrayList<String> urlString;
    private Handler sleepTimerHandler;

     /*
    Media Player Local
     */

    private ExoPlayer player;
    /**
     * Handler on the service thread, passed to media sources so that their load events reach this
     * service's listener methods.
     */
    private Handler mainHandler;

    /**
     * Built lazily on the first start and reused by later media sources; it carries the shared
     * bandwidth meter.
     */
    private DataSource.Factory mediaDataSourceFactory;
    private TrackSelector trackSelector;
    private DefaultBandwidthMeter BANDWIDTH_METER;
    /**
     * Limit of same-URL retries in onPlayerError while the device is offline.
     * currentBreakageCountInternet counts them, and STATE_READY resets it to 0.
     */
    public final int maxBreakageCountInternet = 100;
    public int currentBreakageCountInternet = 0;
    /**
     * True from the creation of a player until a source has been prepared into it, so each new
     * player is prepared once.
     */
    private boolean playerNeedsSource = true;
    /**
     * True from playerStart until STATE_READY, and again on STATE_BUFFERING; it lets the
     * start/stop button stop a player that is still loading.
     */
    private boolean isPrepared = false;
    /**
     * sendRequest starts the first server URL only when this is true. It is false when onCreate
     * fetches the list, so creating the service fills urlString without playing.
     */
    private boolean isAutoStart = false;
    /**
     * Listener for the live stream: readiness shows the notification and tells clients, and errors
     * walk the server list.
     */
    private Player.EventListener mExoPlayerListenerMainStream = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Readiness marks the stream as playing and clears isPrepared, so the start/stop
            // toggle now takes the isPlaying branch. The offline retry counter is reset, so a
            // later outage gets the full 100 retries again.
            if (playbackState == Player.STATE_READY) {
                isPlaying = true;
                isPrepared = false;

                showNotification();
                sendMessageToUI(StaticValues.MSG_PLAYER_STARTING, 0, null);
                currentBreakageCountInternet = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Setting the playing state keeps the system media session in step with the
                    // real player, without the session's onPlay refetching servers and starting
                    // the player again.
                    setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING);
                }
            }

            // Buffering sets isPrepared again, so the toggle stops, rather than starts, a stream
            // that stalls mid-playback.
            if (playbackState == Player.STATE_BUFFERING) {
                isPrepared = true;
                sendMessageToUI(StaticValues.MSG_STATE_BUFFERING, 0, null);

            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // playerStop releases the player, so the playerStart calls below build a new one with
            // this listener. Online, each error moves to the next URL. With three URLs,
            // sendRequest plays index 0 and sets streamUrlsNumber to 1; the next errors play index
            // 1 and index 2, and on the third error 3 equals the size, so clients get
            // MSG_CHANNEL_NOT_WORK. Offline, the same index is retried without advancing up to 100
            // times, then a toast asks the user to check the connection.
            setMediaPlaybackState(PlaybackStateCompat.STATE_PAUSED);
            playerStop();

            // Without a server list there is nothing to fail over to, so the error only stops
            // playback.
            if (urlString != null) {
                playerStop();


                if (streamUrlsNumber < urlString.size()) {

                    if (!StaticValues.isOnline(getApplicationContext())) {
                        if (currentBreakageCountInternet < maxBreakageCountInternet) {
                            currentBreakageCountInternet++;
                            playerStart(urlString.get(streamUrlsNumber), StaticValues.isStream);
                        } else {
                            currentBreakageCountInternet = 0;
                            Toast.makeText(PlayerService.this, "Проверьте соединение с интернетом", Toast.LENGTH_SHORT).show();
                            playerStop();
                        }
                    } else {
                        // The URL at the current index is started before the index advances, so
                        // the next error tries the one after it.
                        playerStart(urlString.get(streamUrlsNumber), StaticValues.isStream);
                        streamUrlsNumber++;
                    }
                } else {
                    // Reached once every URL has been tried. streamUrlsNumber is not reset here;
                    // only a new sendRequest sets it back to 1.
                    sendMessageToUI(StaticValues.MSG_CHANNEL_NOT_WORK, 0, null);
                    Toast.makeText(getApplicationContext(), "Канал недоступен, попробуйте позже", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onSeekProcessed() {

        }
    };
    /**
     * Listener for history samples: readiness tells clients with MSG_START_HISTORY_PLAY. The end
     * of the sample or an error stops the player, so the next start builds a new one.
     */
    private Player.EventListener mExoPlayerListenerHistory = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == Player.STATE_READY) {
                isPlaying = true;
                isPrepared = false;
                sendMessageToUI(StaticValues.MSG_START_HISTORY_PLAY, 0, null);
            }
            if (playbackState == Player.STATE_ENDED) {
                playerStop();
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_history), Toast.LENGTH_SHORT).show();
            playerStop();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onSeekProcessed() {

        }
    };
    /**
     * Listener for a separate file. It works like the history listener but reports
     * MSG_ANOTHER_READY on readiness and MSG_ANOTHER_ERROR after an error.
     */
    private Player.EventListener mExoPlayerListenerAnotherFile = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == Player.STATE_READY) {
                isPlaying = true;
                isPrepared = false;
                sendMessageToUI(StaticValues.MSG_ANOTHER_READY, 0, null);
            }
            if (playbackState == Player.STATE_ENDED) {
                playerStop();
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_history), Toast.LENGTH_SHORT).show();
            playerStop();
            sendMessageToUI(StaticValues.MSG_ANOTHER_ERROR, 0, null);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onSeekProcessed() {

        }
    };

    /**
     * Listener for the looping alarm: readiness tells no client, the end stops the player, and an
     * error reports MSG_ALARM_ERROR.
     */
    private Player.EventListener mExoPlayerListenerStandartAlarm = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == Player.STATE_READY) {
                isPlaying = true;
                isPrepared = false;
            }
            if (playbackState == Player.STATE_ENDED) {
                playerStop();
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_history), Toast.LENGTH_SHORT).show();

            playerStop();
            sendMessageToUI(StaticValues.MSG_ALARM_ERROR, 0, null);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onSeekProcessed() {

        }
    };
    /*
    Sleep timer
     */
    Runnable sleepTimer = new Runnable() {
        @Override
        public void run() {
            // The label is cleared before clients are told, so a client that registers afterwards
            // gets MSG_SLEEP_TIMER_END rather than the expired time.
            if (sleepTimerTimeBundle != null) {
                sleepTimerTimeBundle.clear();
                sleepTimerTimeBundle = null;
            }

            sendMessageToUI(StaticValues.MSG_SLEEP_TIMER_END, 0, null);
            playerStop();
        }
    };

    /*
    MediaSession
     */
    private MediaSessionCompat.Callback mMediaSessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            super.onPlay();
            try {
                // A media-button play starts the stream as the in-app toggle does.
                isAutoStart = true;
                getStreamUrlAndPlay();
                // The session is activated and marked as playing at once, before the asynchronous
                // server list arrives; STATE_READY in the stream listener sets the same state
                // again when sound starts.
                mMediaSession.setActive(true);
                setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING);
            } catch (Exception e) {
            }
        }

        // Pause stops and releases the player fully, and the state becomes STOPPED; the next
        // onPlay fetches a fresh server list rather than resuming.
        @Override
        public void onPause() {
            try {
                super.onPause();
                playerStop();
                setMediaPlaybackState(PlaybackStateCompat.STATE_STOPPED);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Setup order: enter the foreground, register the headset receiver, then start fetching
     * thematics, titles, history and the stream list. Each fetch is asynchronous, so its result
     * arrives later through its callback.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //Устанавливаем указатель на данный класс
        iMsg = this;

        // Called before any track data exists, so it shows the default title; startForeground here
        // puts the service in the foreground from creation.
        showNotification();

        // Обработчик отключения наушников
        receiverFilter = new IntentFilter(
                Intent.ACTION_HEADSET_PLUG);
        receiver = new HeadsetIntentReceiver();
        // ACTION_HEADSET_PLUG is a sticky broadcast, so the receiver gets the current plug state
        // right after registering; with no player yet, an unplugged state does nothing.
        registerReceiver(receiver,
                receiverFilter);

        getThematical();
        try {
            getTitle2();
        } catch (Exception e) {
            Toast.makeText(this, "Ошибка при получении титров", Toast.LENGTH_SHORT).show();
        }

        try {
            getHistory2();
        } catch (Exception e) {
            Toast.makeText(this, "Ошибка при получении истории", Toast.LENGTH_SHORT).show();
        }


        try {
            // isAutoStart is still false here, so this only fills urlString and the database cache
            // without starting playback.
            getStreamUrlAndPlay();

        } catch (Exception e) {
            Toast.makeText(this, "Ошибка при  проигрывании", Toast.LENGTH_SHORT).show();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Created last. Calls made before it, such as the setMetadata call inside
            // showNotification, meet a null session, and their exceptions are caught.
            createMediaSession();
        }

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // itself is not read.
        return START_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients receive the Messenger binder, so all their control goes through hendleMsg.
        return mMessenger.getBinder();
    }


    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind when clients bind again after all of them
        // have unbound.
        return true;
    }


    @Override
    public void handleMessage(Message msg) {

        // The IMsg path and the Messenger path end in the same dispatcher.
        hendleMsg(msg);
    }


    /**
     * Static entry for callers without a binding; messages are dropped until a service instance
     * has set iMsg.
     */
    public static void handleMessageS(Message msg) {
        if (iMsg != null) {

            iMsg.handleMessage(msg);


        }
    }

    /**
     * Delivers one Message directly to the static handlers of the app's screens, in process and
     * without a binding. The same Message object and Bundle go to every handler.
     */
    void  sendMessageToUI2( int typeMassage , int intvaluetosend , Bundle b){
        Message message = Message.obtain(null, typeMassage, intvaluetosend, 0);

        if(b != null) {

            message.setData(b);
        }
        MainActivity.handleMessageS(message);

        StreamFragment.handleMessageS(message);
        WhatIsSongFragment.handleMessageS(message);
        ChartFragment.handleMessageS(message);
        UniversalActivity.handleMessageS(message);
        UniversalActivity.handleMessageS(message);
        NewsDetatilsActivity.handleMessageS(message);
    }

    /**
     * Central command dispatcher: msg.what selects the action, and the Bundle extras carry ids and
     * URLs.
     */
    private void hendleMsg(Message msg) {


        switch (msg.what) {

            case StaticValues.MSG_REGISTER_CLIENT: // регистрация клиента


                // The new client is added, then the cached state is replayed: thematics, title,
                // history, the sleep-timer label or its end, and whether the live stream plays.
                // The replay goes through sendMessageToUI, so every registered client receives it
                // again, not only the new one.
                mClients.add(msg.replyTo);
                if (bundleThematical != null && !bundleThematical.isEmpty()) {
                    sendMessageToUI(StaticValues.MSG_THEMATICAL, 0, bundleThematical);
                }

                if (bundleTrack != null && !bundleTrack.isEmpty()) {
                    sendMessageToUI(StaticValues.MSG_TITLE, 0, bundleTrack);
                }

                if (bundleHistoryMassive != null) {
                    sendMessageToUI(StaticValues.MSG_HISTORY_ARRAY_FLAG, 0, bundleHistoryMassive);
                }

                if (sleepTimerTimeBundle != null && !sleepTimerTimeBundle.isEmpty()) {
                    sendMessageToUI(StaticValues.MSG_SLEEP_TIMER_REGISTER, 0, sleepTimerTimeBundle);
                } else {
                    sendMessageToUI(StaticValues.MSG_SLEEP_TIMER_END, 0, null);
                }

                // A history sample or separate file that is playing counts as stopped here,
                // because this flag reports only the live stream.
                if (isPlaying && historyId == -1 && anotherId == -1) {
                    sendMessageToUI(StaticValues.MSG_PLAYER_STARTING, 0, null);
                } else {
                    sendMessageToUI(StaticValues.MSG_PLAYER_STOPPED, 0, null);
                }


                break;

            case StaticValues.MSG_UNREGISTER_CLIENT: // удаление клиента

                mClients.remove(msg.replyTo);
                break;

            case StaticValues.MSG_STARTSTOP_BUTTON_CLICKED: // старт/стоп эфира
                Log.v("test123" , "1");
                // There are three cases. If a sample or file is playing, it is stopped and the
                // live stream is started. Otherwise a playing or still-loading stream is stopped,
                // and if there is none the stream is started. Starting goes through
                // getStreamUrlAndPlay, so sound begins only after the server list response
                // arrives.
                if ((isPlaying && historyId != -1) || (isPlaying && anotherId != -1)) {
                    Log.v("test123" , "2");
                    playerStop();
                    isAutoStart = true;
                    getStreamUrlAndPlay();
                    Log.v("test123" , "3");
                } else {
                    Log.v("test123" , "5");
                    if (isPlaying || isPrepared) {
                        playerStop();
                        Log.v("test123" , "6");

                    } else {
                        isAutoStart = true;
                        getStreamUrlAndPlay();
                        Log.v("test123" , "7");

                    }
                    Log.v("test123" , "8");

                }
                break;

            case StaticValues.MSG_ADM_START_CHANNEL: // перезапуск эфира
                Log.v("test123" , "11");
                Log.v("test123" , "15");

                // Restarts with a fresh server list. isAutoStart is not set here, so sendRequest
                // starts playback only if an earlier command already set it.
                playerStop();
                getStreamUrlAndPlay();
                Log.v("test123" , "16");
                Log.v("test123" , "18");

                break;

            case StaticValues.MSG_START_HISTORY_PLAY: // проигрывание трека из истории
                // The History_Id extra must be present, because it is cast to Integer and unboxed.
                // The same id as the one playing stops playback; a different id stops the current
                // player and plays that entry's sample, which needs histories to be fetched
                // already.
                if (historyId == (Integer) msg.getData().get("History_Id")) {
                    playerStop();
                } else {
                    playerStop();
                    historyId = (Integer) msg.getData().get("History_Id");
                    playerStart(histories.get((Integer) msg.getData().get("History_Id")).getShorting().getSample(), StaticValues.isHistory);
                }
                break;


            case StaticValues.MSG_START_ANOTHER_FILE: // проигрывание отдельного файла

                String text = msg.getData().getString("Sample");
                // An empty or missing Sample is ignored and current playback continues. ANOTHER_Id
                // is cast to int, so it must be present whenever Sample is.
                if (text != null && !text.equals("")) {
                    playerStop();

                    anotherId = (int) msg.getData().get("ANOTHER_Id");
                    playerStart(msg.getData().getString("Sample"), StaticValues.isAnother);
                    Log.d(LOG, text);
                    Log.d(LOG, String.valueOf(anotherId));
                }
                break;

            case StaticValues.MSG_STOP_PLAYER: // остановка
                playerStop();
                break;

            case StaticValues.MSG_START_STANDART_ALARM: // будильник
                // Stopped first because playerAlarmStart builds a new player without releasing an
                // existing one.
                playerStop();
                playerAlarmStart();
                break;

            case StaticValues.MSG_CHANGE_THEMATICAL: // смена тематики
                // History is refetched for the new channel in both branches. A playing sample or
                // file, or a playing or loading stream, is stopped. The new channel's list is then
                // fetched with isAutoStart set, so it plays once the list arrives; only the second
                // branch also refetches titles and reopens the title socket.
                getHistory2();

                if ((isPlaying && historyId != -1) || (isPlaying && anotherId != -1)) {
                    playerStop();
                    isAutoStart = true;
                    onChangeThematical();
                } else {


                    if (isPlaying || isPrepared) {
                        playerStop();
                    }
                    isAutoStart = true;
                    onChangeThematical();
                    getTitle2();

                }

                break;

            case StaticValues.MSG_GET_TITLES: // обновление титров
                getTitle2();
                break;

            case StaticValues.MSG_SLEEP_TIMER: // запуск таймера сна
                // Worked example: at 10:15:42 with an arg1 of 1,800,000 ms, c2 becomes 10:45:42.
                // Zeroing the seconds keeps the milliseconds and gives 10:45:00, so the delay is
                // 1,758,000 ms and the label reads 10:45. Rounding down makes the timer fire in
                // the minute the label shows.
                Calendar c1 = new GregorianCalendar();
                Calendar c2 = new GregorianCalendar();

                // Устанавливаем дату
                c2.setTimeInMillis(c1.getTimeInMillis() + msg.arg1);

                // Устанавливаем секунды
                c2.set(Calendar.SECOND, 0);


                if (sleepTimerHandler == null) {
                    sleepTimerHandler = new Handler();
                }
                // Any earlier pending run is removed first, so at most one sleep timer is pending.
                sleepTimerHandler.removeCallbacks(sleepTimer);
                sleepTimerHandler.postDelayed(sleepTimer, c2.getTimeInMillis() - c1.getTimeInMillis());


                Calendar c3 = new GregorianCalendar();
                c3.setTimeInMillis(c2.getTimeInMillis() - c1.getTimeInMillis());


                if (sleepTimerTimeBundle == null) {
                    sleepTimerTimeBundle = new Bundle();
                }
                sleepTimerTimeBundle.clear();
                sleepTimerTimeBundle = new Bundle();
                // The label holds the end time as 24-hour HH:mm, such as 10:45; clients that
                // register later receive it again through MSG_SLEEP_TIMER_REGISTER.
                sleepTimerTimeBundle.putString("time", String.format("%02d:%02d", c2.get(Calendar.HOUR_OF_DAY), c2.get(Calendar.MINUTE)));


                sendMessageToUI(StaticValues.MSG_SLEEP_TIMER_REGISTER, 0, sleepTimerTimeBundle);
                break;

            case StaticValues.MSG_SLEEP_TIMER_STOP: // отмена таймера сна
                try {
                    // A handler is created if needed only so that removeCallbacks can run; clients
                    // get MSG_SLEEP_TIMER_END even when no timer was set.
                    if (sleepTimerHandler == null) {
                        sleepTimerHandler = new Handler();
                    }
                    sleepTimerHandler.removeCallbacks(sleepTimer);


                    if (sleepTimerTimeBundle != null) {
                        sleepTimerTimeBundle.clear();
                        sleepTimerTimeBundle = null;
                    }

                    sendMessageToUI(StaticValues.MSG_SLEEP_TIMER_END, 0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;


        }
    }

    /**
     * Рассылает сообщение UI и всем зарегистрированным клиентам.
     */
    protected void sendMessageToUI(int what, int intvaluetosend, Bundle b) {
        // In-process screens are told first. Each bound client then gets its own Message, because
        // a Message cannot be sent twice.
        sendMessageToUI2(what, intvaluetosend, b);

        // Перебираем все регистрации и отсылаем всем сообщение.
        try {
            // Removing through the iterator drops a client whose process has gone while the loop
            // continues with the rest.
            for (Iterator<Messenger> iterator = mClients.iterator(); iterator.hasNext(); ) {
                Messenger messenger = iterator.next();
                try {

                    Message message = Message.obtain(null, what, intvaluetosend, 0);

                    if (b != null) {

                        message.setData(b);
                    }
                    messenger.send(message);
                } catch (RemoteException e) {
                    // В случае проблем удаляем клиента и пытаемся продолжить со следующим
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a URL with a type of isStream, isHistory or isAnother. Audio focus is requested and
     * the studio web view is reset before the URL is checked, so an empty URL still does both. A
     * player is created only when none exists, with its listener fixed by TYPE. Preparing it also
     * needs a non-empty urlString for every type, so a sample plays only once a server list has
     * arrived. Finally the wake lock and the Wi-Fi lock are taken.
     */
    public void playerStart(String streamURL, int TYPE) {

        if(InStudioFragment.iMsg != null){
            InStudioFragment.iMsg.handleMessage(Message.obtain(null, StaticValues.MSG_RESET_WEBVIEW, 0));
        }

        requestAudioFocus();
        if (streamURL == null || streamURL.equals("")) {
            return;
        }

        if (mainHandler == null) {
            mainHandler = new Handler();
        }

        if (mediaDataSourceFactory == null) {
            mediaDataSourceFactory = buildDataSourceFactory(true);
        }
        // The live-stream player is built with only an audio renderer; history and file players
        // use the simple factory.
        if (player == null) {
            trackSelector = new DefaultTrackSelector();
            if (TYPE == StaticValues.isStream) {
                CustomLoadControl loadControl = new CustomLoadControl(new DefaultAllocator(true, 131584), 4000, 10000, 0L, 0L);
                Renderer[] renderer = {new MediaCodecAudioRenderer(getBaseContext(), MediaCodecSelector.DEFAULT)};
                player = ExoPlayerFactory.newInstance(renderer, trackSelector);
                player.addListener(mExoPlayerListenerMainStream);
            }
            if (TYPE == StaticValues.isHistory) {
                player = ExoPlayerFactory.newSimpleInstance(this.getApplicationContext(), trackSelector);
                player.addListener(mExoPlayerListenerHistory);
            }
            if (TYPE == StaticValues.isAnother) {
                player = ExoPlayerFactory.newSimpleInstance(this.getApplicationContext(), trackSelector);
                player.addListener(mExoPlayerListenerAnotherFile);
            }
            // playWhenReady is set on creation, so playback begins as soon as the prepared source
            // reaches STATE_READY.
            player.setPlayWhenReady(true);
            playerNeedsSource = true;
        }


        if (playerNeedsSource) {
            if (urlString == null || urlString.size() == 0) {
                return;
            }
            // The forced MP3 extension makes Util.inferContentType report TYPE_OTHER.
            // buildMediaSource therefore builds an ExtractorMediaSource here whatever the URL's
            // path looks like.
            MediaSource mediaSource = buildMediaSource(Uri.parse(streamURL), "MP3");

            player.prepare(mediaSource);
            playerNeedsSource = false;

        }

        isPrepared = true;

        powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // A new wake lock is created and acquired on each start; the one still held from an
        // earlier start is released first, since playerStop releases only the one in the field.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "avtoradio:wake_lock");


        wakeLock.acquire();

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The lock still held from an earlier start is released before the field is replaced.
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        if (wifiManager != null) {
            // WIFI_MODE_FULL keeps the Wi-Fi radio active while the screen is off.
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "WIFI_LOCK_NAME");
        }
        // A failure of this kind is ignored, and playback continues without the Wi-Fi lock.
        try {
            // isHeld is checked before acquiring; a lock from an earlier start was released above.
            if (wifiLock != null && !wifiLock.isHeld()) {
                wifiLock.acquire();
            }
        } catch (UnsupportedOperationException e) {
        }

    }

    /**
     * Plays the bundled alarm.mp3 in a loop with a new player on each call, without checking
     * urlString. It takes a wake lock but no Wi-Fi lock, and its caller in hendleMsg stops any
     * current player first.
     */
    public void playerAlarmStart() {

        requestAudioFocus();
        if (mainHandler == null) {
            mainHandler = new Handler();
        }

        if (mediaDataSourceFactory == null) {
            mediaDataSourceFactory = buildDataSourceFactory(true);
        }
        trackSelector = new DefaultTrackSelector();

        player = ExoPlayerFactory.newSimpleInstance(this.getApplicationContext(), trackSelector);
        player.addListener(mExoPlayerListenerStandartAlarm);

        player.setPlayWhenReady(true);
        playerNeedsSource = true;


        // With no override, the type is inferred from the last path segment, alarm.mp3, which
        // gives TYPE_OTHER; LoopingMediaSource repeats it until playerStop.
        MediaSource mediaSource = buildMediaSource(Uri.fromFile(new File("//android_asset/alarm.mp3")), null);
        LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);

        player.prepare(loopingSource);
        isPrepared = true;

        powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "avtoradio:wake_lock");

        wakeLock.acquire();

    }

    /**
     * Tears down whatever is playing: it abandons audio focus, tells clients MSG_PLAYER_STOPPED,
     * releases the locks and the player, and resets the shared flags. It then sets the session to
     * STOPPED, and stopForeground(true) removes the notification. With nothing playing, it still
     * sends MSG_PLAYER_STOPPED and leaves the foreground.
     */
    public void playerStop() {
        abandonAudioFocus();

        Map<String, String> eventMap = new HashMap<>();
        ConnectivityManager cm = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isNetwork = false;
        try {
            // getActiveNetworkInfo() returns null without a network; the catch covers that case
            NetworkInfo nwInfo = cm.getActiveNetworkInfo();

            isNetwork = nwInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            e.printStackTrace();
            isNetwork = false;
        }

        eventMap.put("connection", String.valueOf(isNetwork));

        sendMessageToUI(StaticValues.MSG_PLAYER_STOPPED, 0, null);


        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }

        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }


        // The player is released and nulled, so the next playerStart or playerAlarmStart builds a
        // new one with the listener for its own type.
        if (player != null) {
            player.stop();
            player.release();
            player= null;
            trackSelector = null;
        }

        // With historyId and anotherId back at -1, a following history or file command starts
        // playback rather than toggling it off.
        isPlaying = false;
        isPrepared = false;
        anotherId = -1;
        historyId = -1;

        setMediaPlaybackState(PlaybackStateCompat.STATE_STOPPED);
        stopForeground(true);
    }

    /**
     * Playback starts later, in the response handled by sendRequest, and only when isAutoStart is
     * set. The database is opened around a read of the cached URLs and closed afterwards.
     */
    public void getStreamUrlAndPlay() {
        if (urlString == null) {
            urlString = new ArrayList<String>();
        }
        DB.getInstance(getApplicationContext()).open();
        Cursor cursorUrls = DB.getInstance(getApplicationContext()).getURLFromCashe();
        int countUrls = cursorUrls.getCount();
        sendRequest();

        if (cursorUrls != null) {
            cursorUrls.close();
        }
        DB.getInstance(getApplicationContext()).close();
    }

    /**
     * Follows the same path as getStreamUrlAndPlay. sendRequest reads the channel settings from
     * ConfigClass when it runs, so they must be updated before this call.
     */
    public void onChangeThematical() {
        if (urlString == null) {
            urlString = new ArrayList<String>();
        }
        DB.getInstance(getApplicationContext()).open();
        Cursor cursorUrls = DB.getInstance(getApplicationContext()).getURLFromCashe();
        int countUrls = cursorUrls.getCount();

        sendRequest();

        if (cursorUrls != null) {
            cursorUrls.close();
        }
        DB.getInstance(getApplicationContext()).close();
    }

    /**
     * Requests the channel's stream servers. A reply with status "1" and error code "0" replaces
     * urlString, starts index 0 when isAutoStart is set, and sets streamUrlsNumber to 1 so that
     * the first failover tries index 1. Any other reply keeps the old list and plays nothing.
     */
    public void sendRequest() {
        service101 = ((MyApplication) getApplication()).getServiceApi101();
        callServer = service101.listServers(((MyApplication) getApplication()).getRequestHeader(), ConfigClass.channelId, ConfigClass.channleType, ConfigClass.stationFormat, ConfigClass.quality);
        callServer.enqueue(new Callback<ServerManager>() {
            @Override
            public void onResponse(Call<ServerManager> call, Response<ServerManager> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus().equals("1")) {
                            if (response.body().getErrorCode().equals("0")) {
                                urlString.clear();
                                for (int i = 0; i < response.body().getResult().length; i++) {
                                    urlString.add(response.body().getResult()[i].getUrlStream());
                                }
                                String[] stockArr = new String[urlString.size()];
                                stockArr = urlString.toArray(stockArr);

                                if (isAutoStart) {
                                    // An empty result list makes get(0) throw; the catch below
                                    // absorbs that, so nothing plays and no new URLs are cached.
                                    playerStart(urlString.get(0), StaticValues.isStream);
                                }
                                streamUrlsNumber = 1;

                                // The URL array is written to the database cache after playback
                                // starts, stored with the channel id, type and format.
                                DB.getInstance(getApplicationContext()).addStreamURLtoCashe(String.valueOf(ConfigClass.channelId), ConfigClass.channleType, stockArr, ConfigClass.stationFormat);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<ServerManager> call, Throwable t) {
                try {
                    // Rethrowing lets the catch clauses sort the failure: an unknown host reports
                    // no internet, and anything else shows a toast and reports the channel as
                    // unavailable.
                    throw t;
                } catch (UnknownHostException e) {
                    sendMessageToUI(StaticValues.MSG_NO_INTERNET, 0, null);
                } catch (Throwable e) {
                    Toast.makeText(getApplicationContext(), "Канал недоступен, попробуйте позже", Toast.LENGTH_SHORT).show();
                    sendMessageToUI(StaticValues.MSG_CHANNEL_NOT_WORK, 0, null);
                }
            }
        });
    }

    /**
     * Publishes the thematic channel list as JSON in bundleThematical. With idGroup 999 the list
     * is built locally from the theme entries of ConfigClass.persDO, without a request. Otherwise
     * it comes through getCachedRestAPI under the key "getThematical" with the news timeout. Both
     * paths send MSG_THEMATICAL, and the bundle is replayed to clients that register later.
     */
    public void getThematical() {

        Log.v("log_threads" , "PlayerService.getThematical()");


        MyApplication myApplication = (MyApplication) getApplication();

        if(ConfigClass.idGroup == 999)
        {
            //нет необходимости идти на сервер за списком каналов в Fragment Change Channels
            com.google.gson.Gson gson = new Gson();
            ThematicManager thematicManager = new ThematicManager();

            List<Thematics> thematicsList = new ArrayList<>();
            // A missing persDO, addition list or theme array gives an empty result rather than an
            // error.
            if(ConfigClass.persDO != null) {
                if (ConfigClass.persDO.getThematicalAdditionList() != null) {
                    if (ConfigClass.persDO.getThematicalAdditionList().theme != null) {
                        for (Theme theme : ConfigClass.persDO.getThematicalAdditionList().theme) {
                            Thematics thematics = new Thematics();
                            thematics.setId(theme.id);
                            thematics.setAacFormat(1);//TODO: Может зависеть от theme.format === "AAC"
                            thematics.setRusName(theme.name);
                            thematics.format = theme.format;
                            thematics.quality = theme.quality;
                            thematicsList.add(thematics);
                        }
                    }
                }
            }
            thematicManager.setResult(thematicsList);

            String json = gson.toJson(thematicManager);

            bundleThematical = new Bundle();
            // The JSON serialises a ThematicManager whose result is the list, the same class the
            // server path serialises.
            bundleThematical.putString("json", json);
            sendMessageToUI(StaticValues.MSG_THEMATICAL, 0, bundleThematical);
        }
        else

            {
            // The lambda wraps the Retrofit call, and rCall.rCall() creates that call when
            // getCachedRestAPI is invoked. The callback reads the response that the helper places
            // in its field before run.
            RCall rCall = () -> {
               return ApiFactory.getService101().listChannels(myApplication.getRequestHeader(), ConfigClass.idGroup);
            };
            TitleHelperCallbackFirst callbackFirst = new TitleHelperCallbackFirst() {
                @Override
                public void run() {
                    try {
                        ThematicManager thematicManager = (ThematicManager) response;
                        com.google.gson.Gson gson = new Gson();
                        String json = gson.toJson(thematicManager);
                        bundleThematical = new Bundle();
                        bundleThematical.putString("json", json);
                        sendMessageToUI(StaticValues.MSG_THEMATICAL, 0, bundleThematical);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            TitleHelper.Companion.getCachedRestAPI(getBaseContext(), "getThematical", ThematicManager.class,ConfigClass.timeOutForNews,callbackFirst,rCall.rCall());
        }
    }

    /**
     * Uncached variant: it queries the channel list directly and publishes the body as JSON,
     * reporting no internet or an unavailable channel on failure.
     */
    private void getThematical2() {

        service101 = ((MyApplication) getApplication()).getServiceApi101();
        callThematic = service101.listChannels(((MyApplication) getApplication()).getRequestHeader(), ConfigClass.idGroup);

        // SERVER' JSON
        callThematic.enqueue(new Callback<ThematicManager>() {
            @Override
            public void onResponse(Call<ThematicManager> call, Response<ThematicManager> response) {
                try {

                    Log.v("0005", "123");
                    com.google.gson.Gson gson = new Gson();
                    String json = gson.toJson(response.body());
                    bundleThematical = new Bundle();
                    bundleThematical.putString("json", json);
                    sendMessageToUI(StaticValues.MSG_THEMATICAL, 0, bundleThematical);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ThematicManager> call, Throwable t) {
                Log.v("0005", "123");
                try {
                    throw t;
                } catch (UnknownHostException e) {
                    sendMessageToUI(StaticValues.MSG_NO_INTERNET, 0, null);
                } catch (Throwable e) {
                    Toast.makeText(getApplicationContext(), "Канал недоступен, попробуйте позже", Toast.LENGTH_SHORT).show();

                    sendMessageToUI(StaticValues.MSG_CHANNEL_NOT_WORK, 0, null);
                }
            }
        });
    }

    /**
     * Gain resumes a paused player, and permanent loss stops and releases everything through
     * playerStop. Transient loss only pauses through playWhenReady, leaving isPlaying true, so a
     * later gain resumes playback. Ducking is ignored, and the volume stays as it is.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                if (player != null) {
                    if (isPlaying) {
                        playerStop();
                    }


                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (player != null) {
                    if (isPlaying) {
                        player.setPlayWhenReady(false);
                    }
                }

                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:

                break;
        }

    }


    /**
     * Puts the service in the foreground with a notification whose tap reopens MainActivity, and
     * updates the media session metadata. With a title bundle it shows artist and track, loading a
     * cover first when one is known; otherwise it shows the default station name with empty text.
     * Every call uses the same notification id, so the shown notification is replaced rather than
     * added.
     */
    private void showNotification() {


        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);


        if (bundleTrack != null && !bundleTrack.isEmpty()) {

            Notification.Builder builder;

            // From API 26 the builder takes a fixed channel id; older versions use the deprecated
            // constructor with the same fields.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //noinspection deprecation
                builder = new Notification.Builder(getApplicationContext(), "Autoradio")
                        .setSmallIcon(R.drawable.ic_play_circle_outline)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle(bundleTrack.getString("Artist"))
                        .setContentIntent(pendingIntent)
                        .setContentText(bundleTrack.getString("Track")).setOnlyAlertOnce(true);
            } else {
                //noinspection deprecation
                builder = new Notification.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.ic_play_circle_outline)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle(bundleTrack.getString("Artist"))
                        .setContentIntent(pendingIntent)
                        .setContentText(bundleTrack.getString("Track")).setOnlyAlertOnce(true);
            }

            // "NoCover" is the value setTitle stores when there is no usable cover, so only a real
            // URL is loaded.
            if (bundleTrack.getString("Cover") != null && !bundleTrack.getString("Cover").equals("NoCover")) {
                final Notification.Builder finalBuilder = builder;
                // Glide's into must run on the main thread, so the load is posted to the main
                // looper. startForeground then runs from whichever of the two callbacks fires,
                // with or without the bitmap.
                new Handler(Looper.getMainLooper()).post(() ->
                        Glide.with(getApplicationContext())
                                .load(bundleTrack.getString("Cover"))
                                .asBitmap()
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                                        finalBuilder.setLargeIcon(bitmap);

                                        setMetadata(bundleTrack.getString("Artist"), bundleTrack.getString("Track"), bitmap);

                                        startForeground(1488, finalBuilder.build());

                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        super.onLoadFailed(e, errorDrawable);
                                        setMetadata(bundleTrack.getString("Artist"), bundleTrack.getString("Track"), null);

                                        startForeground(1488, finalBuilder.build());

                                    }

                                }));

            } else {
                setMetadata(bundleTrack.getString("Artist"), bundleTrack.getString("Track"), null);
                startForeground(1488, builder.build());
            }


        } else {

            // Used before any title is known, for example in the call from onCreate.
            Notification.Builder builder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //noinspection deprecation
                builder = new Notification.Builder(getApplicationContext(), "Autoradio")
                        .setSmallIcon(R.drawable.ic_play_circle_outline)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle("Авторадио")
                        .setContentIntent(pendingIntent)
                        .setContentText("").setOnlyAlertOnce(true);
            } else {
                builder = new Notification.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.ic_play_circle_outline)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle("Авторадио")
                        .setContentIntent(pendingIntent)
                        .setContentText("").setOnlyAlertOnce(true);
            }

            setMetadata("Авторадио", "", null);
            startForeground(1488, builder.build());
        }


    }

    /*
    Подключает сокет с титрами и запрашивает текущий трек.
     */
    private void getTitle2() {
        startOkHTTPSocket();
        getApiRequestGetTitle();
    }

    /**
     * Channel 100 uses the base API and every other channel uses the 101 API with the channel id
     * and type. The URL string serves as the cache key, used with the title timeout.
     */
    private void getApiRequestGetTitle() {
        String urlGroup = ConfigClass.channelId == 100 ? ConfigClass.baseUrl + "getTrackInfo" : "101.ru/getTrackInfo/" + ConfigClass.channelId;
        HashMap requestHeader = ((MyApplication) getApplication()).getRequestHeader();
        // The lambda also stores the service it uses into service or service101.
        RCall rCallTX = () -> ConfigClass.channelId == 100 ? (service = ApiFactory.getService()).getTrackInfo(requestHeader) : (service101 = ApiFactory.getService101()).getTrackInfo101(requestHeader, ConfigClass.channelId, ConfigClass.channleType);
        TitleHelperCallbackFirst callbackTX = new TitleHelperCallbackFirst() {
            @Override
            public void run() {
                Log.v("logAdmanHelper","getCachedRestAPI setTitle");
                Log.v("logAdmanHelper", response.toString());
                TrackManager trackManager = (TrackManager) response;
                setTitle(trackManager);
            }
        };
        TitleHelper.Companion.getCachedRestAPI(getBaseContext(),urlGroup,TrackManager.class,ConfigClass.timeOutForTitle,callbackTX,rCallTX.rCall());

    }

    /**
     * Turns a TrackManager from the socket or the REST call into bundleTrack and tells clients.
     * The cover falls back to "NoCover". The artist comes from the full performer name, else the
     * short one, else the plain title with an empty track: an empty full name, performer "A" and
     * track "B" give Artist A and Track B. When needAddtoHistory is set, the track is also pushed
     * onto histories.
     */
    private void setTitle(TrackManager trackManager) {
        Log.v("logAdmanHelper", "setTitle_" + trackManager);
        if (trackManager == null)
            return;

        track = (Track) trackManager.getResult();
        if (track != null && track.getShorting() != null) {
            if (bundleTrack == null) {
                bundleTrack = new Bundle();
            }
            bundleTrack.clear();

            //COVER CHECK

            Object jo = track.getShorting().getCover();


            // The cover arrives as an untyped value that can be the boolean false instead of an
            // object; a failed conversion also falls back to "NoCover".
            if (jo != null && !jo.equals(false)) {
                try {
                    Cover getCover = (Cover) StaticValues.getObject(jo, Cover.class);
                    bundleTrack.putString("Cover", getCover.getCover400());
                } catch (Exception e) {
                    bundleTrack.putString("Cover", "NoCover");
                }
            } else {
                bundleTrack.putString("Cover", "NoCover");
            }


            //TRACK CHECK
            if (track.getShorting().getTitleExecutorFull() != null && !track.getShorting().getTitleExecutorFull().equals("") && !track.getShorting().getTitleTrack().equals("")) {
                bundleTrack.putString("Artist", track.getShorting().getTitleExecutorFull());
                bundleTrack.putString("Track", track.getShorting().getTitleTrack());
            } else if (track.getShorting().getTitleExecutor() != null && !track.getShorting().getTitleExecutor().equals("") && !track.getShorting().getTitleTrack().equals("")) {
                bundleTrack.putString("Artist", track.getShorting().getTitleExecutor());
                bundleTrack.putString("Track", track.getShorting().getTitleTrack());
            } else {
                bundleTrack.putString("Artist", track.getShorting().getTitle());
                bundleTrack.putString("Track", "");
            }


            sendMessageToUI(StaticValues.MSG_TITLE, 0, bundleTrack);
            if (needAddtoHistory && histories != null) {

                if (track.getShorting().getTitleExecutorFull() != null && !track.getShorting().getTitleExecutorFull().equals("") && !track.getShorting().getTitleTrack().equals("")) {
                    History addHist = new History(getCurrentTime(), track.getShorting(), track.getShorting().getMdbUidTrack(), track.getShorting().getTitleExecutorFull(), track.getShorting().getTitleTrack());
                    // Adding at the front and removing the last keeps the length fixed: 20 entries
                    // stay 20, with the new one first. An empty list stays empty, because the
                    // entry just added is also the last one removed.
                    histories.add(0, addHist);
                    histories.remove(histories.size() - 1);
                    Log.d("History", "History");
                    bundleHistoryMassive = new Bundle();
                    bundleHistoryMassive.putString("History_Array", ((MyApplication) getApplication()).getGsonInstace().toJson(histories));
                    sendMessageToUI(StaticValues.MSG_HISTORY_ARRAY_FLAG, 0, bundleHistoryMassive);
                } else if (track.getShorting().getTitleExecutor() != null && !track.getShorting().getTitleExecutor().equals("") && !track.getShorting().getTitleTrack().equals("")) {

                    History addHist = new History(getCurrentTime(), track.getShorting(), track.getShorting().getMdbUidTrack(), track.getShorting().getTitleExecutor(), track.getShorting().getTitleTrack());
                    histories.add(0, addHist);
                    histories.remove(histories.size() - 1);
                    Log.d("History", "History");
                    bundleHistoryMassive = new Bundle();
                    bundleHistoryMassive.putString("History_Array", ((MyApplication) getApplication()).getGsonInstace().toJson(histories));
                    sendMessageToUI(StaticValues.MSG_HISTORY_ARRAY_FLAG, 0, bundleHistoryMassive);
                }
            }

            if (track.getShorting().getAdvertising() != null) {
                // Only the exact string "1" counts as advertising, and MSG_AD carries the history
                // bundle as its data.
                boolean isTA = track.getShorting().getAdvertising().equals("1");
                Log.v("logAdmanHelper", "isPlaying getAdvertising:" + isTA);
                if (isPlaying) {
                    Log.v("logAdmanHelper", "getAdvertising:" + isTA);
                    //Если мы сейчас не програем то не показываем.
                    if (isTA && MainActivity.isActive) {
                        //Если мы сейчас не запускали страницу то не показываем.
                        sendMessageToUI(StaticValues.MSG_AD, 0, bundleHistoryMassive);
                    }
                    // The notification is refreshed with the new title only while playing, so a
                    // stopped service does not re-enter the foreground.
                    showNotification();
                }
            }
        }

    }

    /**
     * Polls titles on a timer. A fresh Timer and GetNextTrackTimer are made on each call, because
     * a TimerTask that was scheduled or cancelled cannot be scheduled again. A reply sets the
     * title and schedules the next poll for when the song ends. Failures and songs that are nearly
     * over show "..." placeholders and retry after 10 s.
     */
    private void getTitle() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }

        mTimer = new Timer();
        if (getNextTrackTimer != null) {
            getNextTrackTimer.cancel();
            getNextTrackTimer = null;
        }
        getNextTrackTimer = new GetNextTrackTimer();

        if (progressBarRefresh != null) {
            progressBarRefresh.cancel(true);
            progressBarRefresh = null;
        }

        service = ((MyApplication) getApplication()).getServiceApi();
        callTitle = service.getTrackInfo(((MyApplication) getApplication()).getRequestHeader());

        // SERVER' JSON
        callTitle.enqueue(new Callback<TrackManager>() {
            @Override
            public void onResponse(Call<TrackManager> call, Response<TrackManager> response) {
                try {
                    if (response.body().getStatus().equals("1")) {
                        if (response.body().getErrorCode().equals("0")) {

                            track = (Track) response.body().getResult();


                            if (bundleTrack == null) {
                                bundleTrack = new Bundle();
                            }
                            bundleTrack.clear();

                            //COVER CHECK

                            Object jo = track.getShorting().getCover();


                            if (jo != null && !jo.equals(false)) {
                                try {
                                    Cover getCover = (Cover) StaticValues.getObject(jo, Cover.class);
                                    bundleTrack.putString("Cover", getCover.getCover400());
                                } catch (Exception e) {
                                    bundleTrack.putString("Cover", "NoCover");
                                }
                            } else {
                                bundleTrack.putString("Cover", "NoCover");
                            }


                            //TRACK CHECK
                            if (track.getShorting().getTitleExecutorFull() != null && !track.getShorting().getTitleExecutorFull().equals("") && !track.getShorting().getTitleTrack().equals("")) {
                                bundleTrack.putString("Artist", track.getShorting().getTitleExecutorFull());
                                bundleTrack.putString("Track", track.getShorting().getTitleTrack());
                            } else if (track.getShorting().getTitleExecutor() != null && !track.getShorting().getTitleExecutor().equals("") && !track.getShorting().getTitleTrack().equals("")) {
                                bundleTrack.putString("Artist", track.getShorting().getTitleExecutor());
                                bundleTrack.putString("Track", track.getShorting().getTitleTrack());
                            } else {
                                bundleTrack.putString("Artist", track.getShorting().getTitle());
                                bundleTrack.putString("Track", "");
                            }


                            sendMessageToUI(StaticValues.MSG_TITLE, 0, bundleTrack);


                            // Seconds left in the song: if finishSong is 95 s ahead, the next poll
                            // is scheduled in 95,000 ms. Below 2 s the song is treated as ended,
                            // placeholders replace the title just sent, and the next poll comes in
                            // 10 s.
                            long timeoutTask = getlastTime(track.getStat().getFinishSong());
                            if (timeoutTask < 2) {
                                mTimer.schedule(getNextTrackTimer, 10000);

                                if (bundleCurrentProgress == null) {
                                    bundleCurrentProgress = new Bundle();
                                }

                                bundleTrack.putString("Artist", "...");
                                bundleTrack.putString("Track", "...");
                                bundleTrack.putString("Cover", "NoCover");

                                sendMessageToUI(StaticValues.MSG_TITLE, 0, bundleTrack);


                            } else {

                                // History entries are added only in this branch, so a song that is
                                // nearly over is not recorded.
                                if (needAddtoHistory && histories != null) {

                                    if (track.getShorting().getTitleExecutorFull() != null && !track.getShorting().getTitleExecutorFull().equals("") && !track.getShorting().getTitleTrack().equals("")) {
                                        History addHist = new History(getCurrentTime(), track.getShorting(), track.getShorting().getMdbUidTrack(), track.getShorting().getTitleExecutorFull(), track.getShorting().getTitleTrack());
                                        histories.add(0, addHist);
                                        histories.remove(histories.size() - 1);
                                        Log.d("History", "History");
                                        bundleHistoryMassive = new Bundle();
                                        bundleHistoryMassive.putString("History_Array", ((MyApplication) getApplication()).getGsonInstace().toJson(histories));
                                        sendMessageToUI(StaticValues.MSG_HISTORY_ARRAY_FLAG, 0, bundleHistoryMassive);
                                    } else if (track.getShorting().getTitleExecutor() != null && !track.getShorting().getTitleExecutor().equals("") && !track.getShorting().getTitleTrack().equals("")) {

                                        History addHist = new History(getCurrentTime(), track.getShorting(), track.getShorting().getMdbUidTrack(), track.getShorting().getTitleExecutor(), track.getShorting().getTitleTrack());
                                        histories.add(0, addHist);
                                        histories.remove(histories.size() - 1);
                                        Log.d("History", "History");
                                        bundleHistoryMassive = new Bundle();
                                        bundleHistoryMassive.putString("History_Array", ((MyApplication) getApplication()).getGsonInstace().toJson(histories));
                                        sendMessageToUI(StaticValues.MSG_HISTORY_ARRAY_FLAG, 0, bundleHistoryMassive);
                                    }
                                }
                                mTimer.schedule(getNextTrackTimer, getlastTime(track.getStat().getFinishSong()) * 1000);


                            }
                            if(isPlaying) {
                                showNotification();
                            }

                        } else {

                            // A non-zero error code and a status other than "1" both lead to
                            // placeholders and a retry after 10 s.
                            mTimer.schedule(getNextTrackTimer, 10000);

                            if (bundleTrack == null) {
                                bundleTrack = new Bundle();
                            }
                            bundleTrack.clear();


                            bundleTrack.putString("Artist", "...");
                            bundleTrack.putString("Track", "...");
                            bundleTrack.putString("Cover", "NoCover");

                            sendMessageToUI(StaticValues.MSG_TITLE, 0, bundleTrack);
                        }
                    } else {

                        mTimer.schedule(getNextTrackTimer, 10000);

                        if (bundleTrack == null) {
                            bundleTrack = new Bundle();
                        }
                        bundleTrack.clear();

                        bundleTrack.putString("Artist", "...");
                        bundleTrack.putString("Track", "...");
                        bundleTrack.putString("Cover", "NoCover");

                        sendMessageToUI(StaticValues.MSG_TITLE, 0, bundleTrack);


                    }
                } catch (Exception e) {
                    // After an exception, the timer and task are replaced before rescheduling,
                    // because the task may already have been scheduled above.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer.purge();
                        mTimer = null;
                    }

                    mTimer = new Timer();
                    if (getNextTrackTimer != null) {
                        getNextTrackTimer.cancel();
                        getNextTrackTimer = null;
                    }
                    getNextTrackTimer = new GetNextTrackTimer();
                    mTimer.schedule(getNextTrackTimer, 10000);


                    if (bundleTrack == null) {
                        bundleTrack = new Bundle();
                    }
                    bundleTrack.clear();

                    bundleTrack.putString("Artist", "...");
                    bundleTrack.putString("Track", "...");
                    bundleTrack.putString("Cover", "NoCover");

                    sendMessageToUI(StaticValues.MSG_TITLE, 0, bundleTrack);


                }
            }

            @Override
            public void onFailure(Call<TrackManager> call, Throwable t) {

                // On a network failure the poll is retried in 10 s with placeholders shown, and no
                // internet is reported only for an unknown host.
                mTimer.schedule(getNextTrackTimer, 10000);

                if (bundleTrack == null) {
                    bundleTrack = new Bundle();
                }
                bundleTrack.clear();

                bundleTrack.putString("Artist", "...");
                bundleTrack.putString("Track", "...");
                bundleTrack.putString("Cover", "NoCover");

                sendMessageToUI(StaticValues.MSG_TITLE, 0, bundleTrack);


                try {
                    throw t;
                } catch (UnknownHostException e) {
                    sendMessageToUI(StaticValues.MSG_NO_INTERNET, 0, null);
                } catch (Throwable e) {
                }
            }
        });


    }

    /**
     * Fetches the broadcast history through getCachedRestAPI. Channel 100 and other channels use
     * different URL keys and response classes: the list sits inside the result for 100 and is the
     * result itself for the others. Both store histories and send its JSON in
     * bundleHistoryMassive.
     */
    public void getHistory2() {

        HashMap requestHeader = ((MyApplication) getApplication()).getRequestHeader();
        RCall rCallTX = () -> ConfigClass.channelId == 100 ? (service = ApiFactory.getService()).getHistoryBroadcast(requestHeader) : (service101 = ApiFactory.getService101()).getHistoryBroadcast101(requestHeader, ConfigClass.channelId, ConfigClass.channleType);

        if(ConfigClass.channelId == 100){

            String urlGroup = ConfigClass.baseUrl + "getHistoryBroadcast";

            TitleHelperCallbackFirst callbackFirst = new TitleHelperCallbackFirst() {
                @Override
                public void run() {
                    HistoryManager historyManager = (HistoryManager) response;
                    histories = historyManager.getResult().getList();
                    if (bundleHistoryMassive == null) {
                        bundleHistoryMassive = new Bundle();
                    }
                    bundleHistoryMassive.clear();
                    bundleHistoryMassive.putString("History_Array", ((MyApplication) getApplication()).getGsonInstace().toJson(histories));
                    sendMessageToUI(StaticValues.MSG_HISTORY_ARRAY_FLAG, 0, bundleHistoryMassive);
                }
            };
            TitleHelper.Companion.getCachedRestAPI(getBaseContext(),urlGroup,HistoryManager.class,ConfigClass.timeOutForHistory,callbackFirst,rCallTX.rCall());

        }else{
            String urlGroup101 = "101.ru/getHistoryBroadcast101/" + ConfigClass.channelId;
            TitleHelperCallbackFirst callbackFirst101 = new TitleHelperCallbackFirst() {
                @Override
                public void run() {
                    HistoryManager101 historyManager101 = (HistoryManager101) response;
                    histories = historyManager101.getResult();
                    if (bundleHistoryMassive == null) {
                        bundleHistoryMassive = new Bundle();
                    }
                    bundleHistoryMassive.clear();
                    bundleHistoryMassive.putString("History_Array", ((MyApplication) getApplication()).getGsonInstace().toJson(histories));
                    sendMessageToUI(StaticValues.MSG_HISTORY_ARRAY_FLAG, 0, bundleHistoryMassive);
                }
            };
            TitleHelper.Companion.getCachedRestAPI(getBaseContext(),urlGroup101,HistoryManager101.class,ConfigClass.timeOutForHistory,callbackFirst101,rCallTX.rCall());
        }
    }

    /**
     * Uncached variant for the base API: success stores and sends the list, and failure schedules
     * GetNextHistoryTimer, which refetches through getHistory2 after 10 s.
     */
    public void getHistory() {

        if (historyTimer != null) {
            historyTimer.cancel();
            historyTimer.purge();
            historyTimer = null;
        }

        historyTimer = new Timer();

        getNextHistoryTimer = new GetNextHistoryTimer();


        service = ((MyApplication) getApplication()).getServiceApi();
        callHistory = service.getHistoryBroadcast(((MyApplication) getApplication()).getRequestHeader());

        // SERVER' JSON
        callHistory.enqueue(new Callback<HistoryManager>() {
            @Override
            public void onResponse(Call<HistoryManager> call, Response<HistoryManager> response) {
                try {
                    if (response.body().getStatus().equals("1")) {
                        if (response.body().getErrorCode().equals("0")) {
                            histories = response.body().getResult().getList();

                            if (bundleHistoryMassive == null) {
                                bundleHistoryMassive = new Bundle();
                            }
                            bundleHistoryMassive.clear();
                            bundleHistoryMassive.putString("History_Array", ((MyApplication) getApplication()).getGsonInstace().toJson(histories));
                            sendMessageToUI(StaticValues.MSG_HISTORY_ARRAY_FLAG, 0, bundleHistoryMassive);
                        }
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<HistoryManager> call, Throwable t) {
                historyTimer.schedule(getNextHistoryTimer, 10000);
                try {
                    throw t;
                } catch (UnknownHostException e) {
                    sendMessageToUI(StaticValues.MSG_NO_INTERNET, 0, null);
                } catch (Throwable e) {
                }
            }
        });


    }

    /**
     * Runs on the Timer's thread and hands off to a new thread. Setting needAddtoHistory here
     * makes titles found by timed refreshes enter the history.
     */
    class GetNextTrackTimer extends TimerTask {
        public void run() {

            new Thread(new Runnable() {

                public void run() {
                    needAddtoHistory = true;
                    getTitle();
                }
            }).start();
        }
    }

    class ProgressBarRefresh extends AsyncTask<Integer, Integer, Void> {


        @Override
        protected void onProgressUpdate(Integer... values)
        {

            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Integer... params) {

            return null;


        }
    }

    /**
     * Same hand-off as GetNextTrackTimer, but it refetches the history.
     */
    class GetNextHistoryTimer extends TimerTask {
        public void run() {

            new Thread(new Runnable() {

                public void run() {
                    getHistory2();
                }
            }).start();
        }
    }

    /**
     * BroadcastReceivers---------------------------------------------------------------------------
     */


public String getCurrentTime() {

    // Time stamp for new history entries, as HH:mm in the device's default time zone, such as
    // 09:05.
    return new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
}


/*
 * Requests the audio focus.
 */

private void requestAudioFocus() {
    // The service is its own focus listener, so later focus changes arrive in onAudioFocusChange.
    // Focus is requested on each playerStart and playerAlarmStart.
    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
}


/**
 * Abandons the audio focus.
 */

private void abandonAudioFocus() {
    // audioManager is null only before the first request, when there is no focus to give up.
    if (audioManager != null) {
        audioManager.abandonAudioFocus(this);
    }
}

 /*
CALLBACK MEDIA PLAYER
 */

    /**
     * Returns a new DataSource factory.
     *
     * @param useBandwidthMeter Whether to set {@link #BANDWIDTH_METER} as a listener to the new
     *                          DataSource factory.
     * @return A new DataSource factory.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // One bandwidth meter is created and shared by every factory built with useBandwidthMeter
        // set.
        if (BANDWIDTH_METER == null) {
            BANDWIDTH_METER = new DefaultBandwidthMeter();
        }
        return ((MyApplication) getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Picks a source by the content type inferred from the override extension, or from the URL's
     * last path segment when the override is empty. DASH, HLS and SmoothStreaming manifests get
     * their own sources, and anything else gets an extractor source. This service is the event
     * listener for all of them, and an unknown type returns null.
     */
    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        @C.ContentType
        int type = Util.inferContentType(!TextUtils.isEmpty(overrideExtension) ? "." + overrideExtension
                : uri.getLastPathSegment());
        switch (type) {
            case C.TYPE_SS:
                return new SsMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory), mainHandler, this);
            case C.TYPE_DASH:
                return new DashMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory), mainHandler, this);
            case C.TYPE_HLS:
                return new HlsMediaSource(uri, mediaDataSourceFactory, mainHandler, this);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource(uri, mediaDataSourceFactory, new DefaultExtractorsFactory(),
                        mainHandler, this);
            default: {
                return null;
            }
        }
    }


    /**
     * The session, sleep timer, receiver, pending HTTP calls and title socket are released first.
     * playerStop runs last to release the locks and the player and leave the foreground.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        abandonAudioFocus();

        if (mMediaSession != null) {
            mMediaSession.setCallback(null);
            mMediaSession.release();
            mMediaSession = null;
        }
        // Removing the pending run keeps the sleep timer from calling playerStop after
        // destruction.
        if (sleepTimerHandler != null && sleepTimer != null) {
            sleepTimerHandler.removeCallbacks(sleepTimer);
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (callServer != null) {
            callServer.cancel();
        }
        if (callHistory != null) {
            callHistory.cancel();
        }
        if (callTitle != null) {
            callTitle.cancel();
        }
        // The title socket is closed normally and its client's threads stopped, so nothing keeps
        // pushing titles into the destroyed service; with ws cleared no reconnect opens a new one.
        if (ws != null) {
            ws.close(1000, "service destroyed");
            ws = null;
        }
        if (clientOkHTTP != null) {
            clientOkHTTP.dispatcher().executorService().shutdown();
        }

        playerStop();
    }


    /**
     * The session handles media buttons and transport controls through mMediaSessionCallback and
     * starts in STATE_NONE. The controller is built from the session token, and a failure there is
     * only logged.
     */
    public void createMediaSession() {

        mPlaybackState = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_NONE, 0, 1)
                .build();

        mMediaSession = new MediaSessionCompat(this, "MusicService");
        mMediaSession.setCallback(mMediaSessionCallback);
        mMediaSession.setActive(true);

        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mMediaSession.setPlaybackState(mPlaybackState);

        try {
            mMediaController = new MediaControllerCompat(this, mMediaSession.getSessionToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * A playing state offers pause and any other state offers play, both together with play/pause.
     * Position and speed are always reported as 0. Without a session, or below Lollipop, nothing
     * changes.
     */
    private void setMediaPlaybackState(int state) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PlaybackStateCompat.Builder playbackstateBuilder = new PlaybackStateCompat.Builder();
                if (state == PlaybackStateCompat.STATE_PLAYING) {
                    playbackstateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PAUSE);
                } else {
                    playbackstateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY);
                }
                playbackstateBuilder.setState(state, 0, 0);
                if (mMediaSession != null) {
                    mMediaSession.setPlaybackState(playbackstateBuilder.build());
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * The first argument is stored under the title key and the second under the artist key, with
     * NUM_TRACKS set to 1. Below Lollipop nothing is set. Any exception is swallowed, such as a
     * null session during the first showNotification from onCreate.
     */
    final void setMetadata(String title, String artist, Bitmap bitmap) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();

            try {
              if (bitmap != null) {

                mMediaSession.setMetadata(metadataBuilder
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                        .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bitmap)
                        .putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, 1)
                        .build());
              } else {

                  mMediaSession.setMetadata(metadataBuilder
                          .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                          .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                          .putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, 1)
                          .build());
              }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Load events from the media sources arrive here because buildMediaSource passes this service
     * as their listener; none of them act.
     */
    @Override
    public void  onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.MediaLoadData mediaLoadData) {

    }

    @Override
    public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {

    }

    @Override
    public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {

    }

    @Override
    public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {

    }

    @Override
    public void onLoadError(IOException error) {

    }

    @Override
    public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {

    }

    @Override
    public void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

    }

    @Override
    public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

    }

    @Override
    public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.MediaLoadData mediaLoadData) {

    }

    /**
     * Only this app's own package gets a browse root; returning null refuses connections from
     * other clients.
     */
    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        if (TextUtils.equals(clientPackageName, getPackageName())) {
            return new BrowserRoot(getString(R.string.app_name), null);
        }

        return null;
    }
    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {

        // No browsable items are offered, so every browse request gets an empty result.
        result.sendResult(null);
    }

    /**
     * Returns the seconds from now until eTime, given in epoch seconds: an eTime 1000 s ahead
     * gives 1000, and a past time gives a negative value. getTimeInMillis is an epoch count, so
     * the Calendar's time zone does not change the result.
     */
    private long getlastTime(long eTime) {

        Calendar c1 = Calendar.getInstance(TimeZone.getTimeZone("Europe/Moscow"));
        long cTime = c1.getTimeInMillis() / 1000;
        return eTime - cTime;
    }

    /**
     * Socket OKHTTP
     */
    WebSocket ws;
    /**
     * Client that owns the socket's threads; each new connection gets a new client, and the
     * executor of the old one is shut down.
     */
    OkHttpClient clientOkHTTP;
    /**
     * Counts connection failures in a row; onOpen resets it to 0, and reconnects stop at the fifth
     * failure.
     */
    int attemptConnectSocket = 0;

    /**
     * Opens the title WebSocket for the current channel. Any previous socket is closed with code
     * 1000, and its client's executor is shut down before a new client connects. Channel 100 has
     * its own channel name in the query; the other channels use a name built from channelId.
     */
    void startOkHTTPSocket() {
        if (ws != null) {
            ws.close(1000, "switch channel");
        }

        if (clientOkHTTP != null) {
            clientOkHTTP.dispatcher().executorService().shutdown();
        }

        String url;
        if (ConfigClass.channelId == 100) {
            url = ConfigClass.socketUrl + "?channelName=www.avtoradio.ru402&type=android";
        } else {
            url = ConfigClass.socketUrl + "?channelName=channelchannel" + ConfigClass.channelId + "&type=android";
        }
        Log.v("socketokhttp5555", "connect " + url);

        Request request = new Request.Builder().url(url).build();
        clientOkHTTP = new OkHttpClient();
        ws = clientOkHTTP.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, okhttp3.Response response) {
                Log.v("socketokhttp5555", "onOpen");
                attemptConnectSocket = 0;
                super.onOpen(webSocket, response);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                Log.v("socketokhttp5555", "onMessage " + text);
                // Parsing runs on OkHttp's reader thread, but setTitle changes the shared bundles
                // and sends UI messages, so it is posted to the main looper.
                final TrackManager trackManager = new com.google.gson.Gson().fromJson(text, TrackManager.class);
                Log.v("logAdmanHelper", "connectSocketWS setTitle");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setTitle(trackManager);
                    }
                });
                super.onMessage(webSocket, text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {


                // Binary frames are only logged and otherwise ignored.
                Log.v("socketokhttp5555", "onMessage bytes");
                super.onMessage(webSocket, bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                Log.v("socketokhttp5555", "onClosing");
                super.onClosing(webSocket, code, reason);

            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                Log.v("socketokhttp5555", "onClosed");
                super.onClosed(webSocket, code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, okhttp3.Response response) {
                Log.v("socketokhttp5555", "onFailure " + response);
                attemptConnectSocket++;
                // Up to 4 reconnects, 10 s apart, and only while MainActivity exists and the
                // service has not been destroyed (onDestroy clears ws); onOpen resets the count.
                if (attemptConnectSocket < 5) {
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(10000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // The check runs after the 10 s sleep, so the reconnect is skipped if
                            // MainActivity no longer exists or the service was destroyed in the
                            // meantime.
                            if (MainActivity.isExist && ws != null) {
                                startOkHTTPSocket();
                            }
                        }
                    }).start();
                }
                super.onFailure(webSocket, t, response);
            }
        });

    }


    /**
     * Created in a field initializer while the service is constructed on the main thread, so
     * client messages are handled on the main thread.
     */
    @SuppressWarnings("deprecation")
    private class IncomingMessageHandler extends Handler { // Handler of incoming messages from clients.
        @Override
        public void handleMessage(Message msg) {
            hendleMsg(msg);
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. Only the plug state extra is read, and
     * any value other than 0, including the -1 default for a missing extra, leaves playback
     * running.
     */
    public class HeadsetIntentReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    Intent.ACTION_HEADSET_PLUG)) {
                int state = intent.getIntExtra("state", -1);


                if (state == 0) {
                    // Если наушники отключены, останавливаем воспроизведение.
                    if(player != null){

                        if(isPlaying){
                            playerStop();
                        }
                    }
                }

            }
        }
    }


}
