/*
 * Plays a wake-up alarm from the radio station's stream and falls back to a bundled looping
 * melody. On creation it reads cached stream URLs from DB and uses them if they are at most an
 * hour old and belong to ConfigClass.channelId; otherwise sendRequest fetches the server list,
 * caches it and plays the first URL. playAlarm and playerStandartAlarmStart share the player,
 * handler, data source factory and lock fields. On a player error the listener calls playerStop
 * and tries the next URL by streamUrlsNumber, switching to the melody once the list is used up;
 * onDestroy also ends in playerStop.
 */
package vellavio.ru.relaxfm.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.PowerManager;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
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

import vellavio.ru.relaxfm.MyApplication;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.model.cashe.DB;
import vellavio.ru.relaxfm.model.listServers.ServerManager;
import vellavio.ru.relaxfm.network.ServiceApi;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlarmPlayService extends Service implements AudioManager.OnAudioFocusChangeListener {

    private Handler mainHandler;
    private SimpleExoPlayer player;
    private DefaultBandwidthMeter BANDWIDTH_METER;
    private DataSource.Factory mediaDataSourceFactory;
    private TrackSelector trackSelector;

    /**
     * Index into urlString of the next server to try after a playback error; set to 1 once URL 0
     * has been started. With three URLs, successive errors play index 1 and then index 2, and the
     * third error finds 3 >= 3 and starts the melody.
     */
    int streamUrlsNumber;


    /**
     * Stream URLs for the station in server order, filled from the cache or the network reply;
     * getStreamUrlAndPlay creates it empty first, so it is non-null before any player exists.
     */
    ArrayList<String> urlString;
    Call<ServerManager> callServer;
    ServiceApi service101;

    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;
    private AudioManager audioManager;
    private WifiManager wifiManager;
    private PowerManager powerManager;
    private List<Messenger> mClients = new ArrayList<Messenger>();


    /**
     * True while the current player has no source; playAlarm prepares a source only when this is
     * set, and sets it whenever it builds a new player.
     */
    private boolean playerNeedsSource = true;


    private boolean isPrepared = false;
    private boolean isPlaying = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a started-only service, so binding clients get no interface.
        return null;
    }

    /**
     * Focus changes are ignored, so the alarm keeps playing when another app takes focus.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Playback starts from creation, so the lookup runs once per service instance and not once
        // per start command.
        getStreamUrlAndPlay();
    }

    /**
     * The player and its source are built only when missing, so after playerStop has nulled the
     * player a call builds everything again. Audio focus is requested before anything else.
     */
    private void playAlarm(String url) {

        requestAudioFocus();

        if (mainHandler == null) {
            mainHandler = new Handler();
        }

        if (mediaDataSourceFactory == null) {
            mediaDataSourceFactory = buildDataSourceFactory(true);
        }

        if (player == null) {

            // создаем селектор дорожек
            trackSelector = new DefaultTrackSelector();

            // This instance is replaced by the one built with the load control just below, so it
            // is released first.
            player = ExoPlayerFactory.newSimpleInstance(getApplicationContext(), trackSelector);
            player.release();

            // создаем управление загрузкой с собственным аллокатором
            DefaultLoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(true, 16 * 8224));
            // The load control uses a DefaultAllocator that trims on reset and hands out 16 * 8224
            // = 131,584-byte individual allocations for the buffered stream.
            player = ExoPlayerFactory.newSimpleInstance(getApplicationContext(), trackSelector, loadControl);

            // Set listener of ExoPlayer
            player.addListener(mExoPlayerListener);

            // включаем воспроизведение, как только все готово
            player.setPlayWhenReady(true);
            playerNeedsSource = true;
        }


        if (playerNeedsSource) {
            if (urlString == null || urlString.size() == 0) {
                // With an empty list the player is left created but unprepared, no locks are taken
                // and playerNeedsSource stays true.
                return;
            }
            // The "MP3" override makes inferContentType see ".MP3", which matches none of the
            // DASH, HLS or SmoothStreaming extensions, so each stream URL gets an
            // ExtractorMediaSource whatever its path looks like.
            MediaSource mediaSource = buildMediaSource(Uri.parse(url), "MP3");
            player.prepare(mediaSource);

            playerNeedsSource = false;
        }
        isPrepared = true;
        powerManager = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
        // A partial wake lock, held without timeout, keeps the CPU running while the screen is off
        // until playerStop releases it. onPlayerError calls playerStop before retrying here, so
        // the earlier lock is released before this field is replaced.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        wakeLock.acquire();

        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        if (wifiManager != null) {
            // A full-mode Wi-Fi lock keeps the network connection awake while streaming; the
            // melody path takes none because it plays a local file.
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "WIFI_LOCK_NAME");
        }
        if (wifiLock != null && !wifiLock.isHeld()) {
            wifiLock.acquire();
        }
        player.setVolume(1.0f);


    }

    /**
     * The bandwidth meter is created once and shared by every factory that asks for it; passing
     * false gives a factory without it, which SmoothStreaming and DASH use for their manifests
     * while their chunks go through mediaDataSourceFactory.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        if (BANDWIDTH_METER == null) {
            BANDWIDTH_METER = new DefaultBandwidthMeter();
        }
        return ((MyApplication) getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        // Without an override the type comes from the URI's last path segment, so alarm.mp3 yields
        // TYPE_OTHER and an ExtractorMediaSource.
        int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri.getLastPathSegment()) :
                Util.inferContentType("." + overrideExtension);
        switch (type) {
            case C.TYPE_SS:
                return new SsMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory), mainHandler, null);
            case C.TYPE_DASH:
                return new DashMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory), mainHandler, null);
            case C.TYPE_HLS:
                return new HlsMediaSource(uri, mediaDataSourceFactory, mainHandler, null);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource(uri, mediaDataSourceFactory, new DefaultExtractorsFactory(),
                        mainHandler, null);
            default: {
                return null;
            }
        }
    }



    private void requestAudioFocus() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Asks for lasting focus on the music stream with this service as listener;
        // abandonAudioFocus passes the same listener to give it back.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }


    private void abandonAudioFocus() {
        // audioManager is set only by requestAudioFocus, so this check covers playerStop running
        // before any playback attempt.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    // Получаем ссылку на поток по id станции
    public void getStreamUrlAndPlay() {
        if (urlString == null) {
            urlString = new ArrayList<>();
        }

        // Any exception thrown inside is caught and discarded below, and this method then starts
        // neither a request nor the melody.
        try {
            //Попытка получить ссылку на поток из кеша
            DB.getInstance(getApplicationContext()).open();
            Cursor urlCursor = DB.getInstance(getApplicationContext()).getURLFromCashe();
            if (urlCursor.getCount() == 0) {
                // The cursor and DB are closed right after this call because sendRequest only
                // enqueues the request and returns.
                sendRequest();//если кеш пуст посылаем запрос на список серверов
                if (urlCursor != null) {
                    urlCursor.close();
                }
                DB.getInstance(getApplicationContext()).close();
            } else {
                urlCursor.moveToFirst();//проверяем актуальность кеша
                long lastUpdate = urlCursor.getLong(urlCursor.getColumnIndex("last_update"));
                long currentTime = new GregorianCalendar().getTimeInMillis();
                String idType = urlCursor.getString(urlCursor.getColumnIndex("idStation"));
                // Reading the first row left the cursor on it; stepping back before the first row
                // lets the loop's moveToNext collect row 0 as well as the rest.
                urlCursor.moveToPrevious();
                // The cache is used only if it is at most 3,600,000 ms (one hour) old and its
                // first row's idStation matches the configured channel; for example lastUpdate
                // 1,000,000 and currentTime 2,800,000 give 1,800,000, so the cached URLs are
                // played.
                if (!(currentTime - lastUpdate > 3600000) && idType.equals(String.valueOf(ConfigClass.channelId))) {//проверяем на актуальность по времени и соответствие станции.
                    while (urlCursor.moveToNext()) {
                        urlString.add(urlCursor.getString(urlCursor.getColumnIndex("StreamURL")));
                    }
                    playAlarm(urlString.get(0));//запускаем воспроизведение первой ссылки
                    streamUrlsNumber = 1; //счетчик для списка серверов(необходим для автоматического
                    // переключения на резервный канал при недоступности основного).
                    if (urlCursor != null) {
                        urlCursor.close();
                    }
                    DB.getInstance(getApplicationContext()).close();
                } else {
                    sendRequest();//если кеш не актуален посылаем запрос на список серверов
                    if (urlCursor != null) {
                        urlCursor.close();
                    }
                    DB.getInstance(getApplicationContext()).close();
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Asks the server-list API for the configured channel, type and format, passing 128 as the
     * last argument; enqueue returns at once and the reply arrives in the callback.
     */
    public void sendRequest() {
        service101 = ((MyApplication) getApplication()).getServiceApi101();
        callServer = service101.listServers(((MyApplication) getApplication()).getRequestHeader(), ConfigClass.channelId, ConfigClass.channleType, ConfigClass.stationFormat, 128);
        callServer.enqueue(new Callback<ServerManager>() {
            @Override
            public void onResponse(Call<ServerManager> call, Response<ServerManager> response) {
                if (response.isSuccessful()) {
                    try {
                        // Only status "1" with error code "0" is used; any other reply, or an
                        // exception such as an empty result on get(0), starts no stream.
                        if (response.body().getStatus().equals("1") && response.body().getErrorCode().equals("0")) {
                            // Clearing first makes the reply replace any URLs gathered earlier;
                            // the list is then copied into an array for the cache call.
                            urlString.clear();
                            for (int i = 0; i < response.body().getResult().length; i++) {
                                urlString.add(response.body().getResult()[i].getUrlStream());
                            }
                            String[] array = new String[urlString.size()];
                            array = urlString.toArray(array);//преобразуем к массиву для сохранения
                            playAlarm(urlString.get(0));//запускаем воспроизведение первой ссылки
                            // Setting the counter after playAlarm still comes before any error,
                            // since prepare only begins loading and player errors reach the
                            // listener later through the main looper.
                            streamUrlsNumber = 1; //счетчик для списка серверов(необходим для автоматического
                            // переключения на резервный канал при недоступности основного).
                            DB.getInstance(getApplicationContext()).addStreamURLtoCashe(String.valueOf(ConfigClass.channelId), ConfigClass.channleType, array, ConfigClass.stationFormat);//добавляем в кеш полученный список серверов
                        }
                    } catch (Exception ex) {

                    }
                }
                // A reply that started no stream falls back to the melody, as a failed request does.
                if (player == null) {
                    playerStandartAlarmStart();
                }
            }

            @Override
            public void onFailure(Call<ServerManager> call, Throwable t) {
                // A transport failure falls back to the bundled melody, as a reply that starts no
                // stream does.
                playerStandartAlarmStart();//в случае неудачи вместо адреса получения списка серверов будет использована стандартная мелодия будильника
            }
        });
    }

    /**
     * The wake lock and player are nulled after release and the Wi-Fi lock is released only while
     * held, so a second call, such as onDestroy after onPlayerError, releases none of them twice.
     */
    public void playerStop() {
        abandonAudioFocus();
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }

        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }

        if (player != null) {
            player.stop();
            player.release();
            // Nulling the player is what makes the next playAlarm build a new one and mark it as
            // needing a source.
            player = null;
            trackSelector = null;
        }
        isPlaying = false;
        isPrepared = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the service releases focus, both locks and the player.
        playerStop();
    }


    // класс обрабатывающий события плеера
    Player.EventListener mExoPlayerListener = new Player.EventListener() {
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
            // READY marks playback as running and clears isPrepared; BUFFERING sets isPrepared
            // below, so during a rebuffer after READY both flags are true.
            switch (playbackState) {
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_BUFFERING:
                    break;
                case Player.STATE_READY:
                    isPlaying = true;
                    isPrepared = false;
                    break;
                case Player.STATE_ENDED:
                    break;
            }

            if (playbackState == Player.STATE_BUFFERING) {
                isPrepared = true;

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
            // The failed player is released first, so playAlarm below builds a new one. If
            // urlString is still empty, as after a failed request, 0 >= 0 selects the melody.
            playerStop();
            if (urlString != null) { //если плейлист станции еще не получен, то ничего не делаем
                if (streamUrlsNumber >= urlString.size()) {//если все серверы из списка перебраны, то используем стандартную мелодию будильника
                    playerStandartAlarmStart();
                } else {//иначе пробуем следующий сервер из списка
                    playAlarm(urlString.get(streamUrlsNumber));
                    streamUrlsNumber++;//для переключения на следующий сервер из списка необходимо повторить все операции заново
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

    // запускаем стандартную мелодию будильника
    public void playerStandartAlarmStart() {

        // Each caller reaches this with player null, so a fresh player is built here without the
        // custom load control and without a Wi-Fi lock, while focus and the wake lock are handled
        // as in playAlarm.
        requestAudioFocus();

        if (mainHandler == null) {
            mainHandler = new Handler();
        }

        if (mediaDataSourceFactory == null) {
            mediaDataSourceFactory = buildDataSourceFactory(true);
        }

        // создаем селектор дорожек
        trackSelector = new DefaultTrackSelector();
        // создаем плеер
        player = ExoPlayerFactory.newSimpleInstance(getApplicationContext(), trackSelector);

        // включаем воспроизведение, как только все готово
        player.setPlayWhenReady(true);
        // The source is prepared directly below, so this flag is not consulted on this path.
        playerNeedsSource = true;


        MediaSource mediaSource = buildMediaSource(Uri.fromFile(new File("//android_asset/alarm.mp3")), null);
        // LoopingMediaSource repeats the file until playerStop releases the player.
        LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);
        player.prepare(loopingSource);

        // Playing on STREAM_ALARM ties the melody's volume to the device's alarm volume, while
        // station streams use the music stream requested for focus.
        player.setAudioStreamType(AudioManager.STREAM_ALARM);
        isPrepared = true;
        powerManager = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        wakeLock.acquire();
        player.setVolume(1.0f);

    }


}
