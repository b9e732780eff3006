/*
 * Drives the live-stream screen: a thematic channel spinner, a play/pause button, the current
 * track with its cover, a history list, a share button and a sleep-timer badge in the menu.
 * Commands go to PlayerService as Message objects handed straight to
 * PlayerService.iMsg.handleMessage. Service events come back through the static iMsg field, which
 * onCreateView and onResume point at this fragment and onPause clears, so handleMessageS drops
 * events while the fragment is paused. hendleMsg switches on msg.what to update the views. A
 * channel choice is written into static ConfigClass fields and saved through persDO before the
 * service is told to switch.
 */
package vellavio.ru.relaxfm.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import vellavio.ru.relaxfm.MyApplication;
import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.UtilsHelperJava;
import vellavio.ru.relaxfm.Utils.PersistenceHelper;
import vellavio.ru.relaxfm.adapters.HistoryAdapter;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.config.StaticValues;
import vellavio.ru.relaxfm.model.history.History;
import vellavio.ru.relaxfm.model.thematics.ThematicManager;
import vellavio.ru.relaxfm.model.thematics.Thematics;
import vellavio.ru.relaxfm.service.PlayerService;
import vellavio.ru.relaxfm.viewelement.SleepTimerDialog;

import java.util.ArrayList;
import java.util.List;

public class StreamFragment extends Fragment implements ServiceConnection, IMsg {
    Context mContext;
    HistoryAdapter adapter;
    /**
     * Copy of the latest MSG_TITLE bundle, read by the share button to build its text; null until
     * the first title arrives.
     */
    Bundle currentTrack;
    /**
     * Last parsed history list, pushed to the adapter again when MSG_PLAYER_STOPPED arrives.
     */
    ArrayList<History> histories;
    boolean mIsBound;
    private ServiceConnection mConnection = this;
    private Messenger mServiceMessenger = null;
    LinearLayout root_layout_tab_stream;
    LinearLayout layoutTextView;
    RelativeLayout sleepTimerLayout;
    LinearLayout trackArtistLayout;
    LinearLayout buttons_layout_tab_stream;
    ImageView cover;
    ImageView coverImage;
    ImageView labelRadio;
    ImageView share;
    ImageView playpause;
    ImageView mainPlayer;
    ThematicManager thematics;
    CardView cardView;
    private Spinner sp1;

    /**
     * When false, the next spinner selection callback is ignored and the flag resets to true, so a
     * selection made in code does not change the channel.
     */
    boolean sp1Flag = true;
    ImageView imgButton;

    /**
     * Receiver used by handleMessageS; set in onCreateView and onResume, cleared in onPause.
     */
    public static IMsg iMsg;

    RecyclerView history_listview;
    TextView track;

    TextView artist;
    TextView time_textView;
    TextView no_internet;
    TextView textCartItemCount;
    ImageView history;
    ProgressBar progressBarLoadingStream;

    SlidingUpPanelLayout slidingUpPanel;
    private LayoutInflater mInflater;

    /**
     * Set by MSG_SLEEP_TIMER_REGISTER and cleared by MSG_SLEEP_TIMER_END; decides whether the menu
     * action stops the timer or opens the dialog.
     */
    private boolean isSleepTimerActive;

    private PopupWindow mDropdown;

    public static StreamFragment getInstance() {
        return new StreamFragment();
    }

    public StreamFragment() {
        // A retained instance keeps fields such as thematics, adapter and histories while its view
        // is rebuilt, so code run from onCreateView can see data from an earlier view.
        this.setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        Log.v("log_fragment", "StreamFragment.onAttach()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_stream_tab, container, false);
        // Set here as well as in onResume, so service events that arrive before onResume already
        // reach this fragment.
        iMsg = this;

        Log.v("log_fragment", "StreamFragment.onCreateView()");

        imgButton = view.findViewById(R.id.imgBanner);
        imgButton.setOnClickListener(v -> {

            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://bit.ly/3f6YcC6"));
            startActivity(i);

        });

        // Without this, onCreateOptionsMenu is not called and the sleep-timer item and its badge
        // never appear.
        setHasOptionsMenu(true);

        time_textView = view.findViewById(R.id.sleep_timer_time_textView);

        cardView = view.findViewById(R.id.cardView);
        sp1 = view.findViewById(R.id.spinner1);
        setupThematical();
        // The listener is attached in a posted runnable, so it is registered only after the
        // current UI pass, with the adapter from setupThematical already in place.
        sp1.post(() -> sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (sp1Flag) {
                    // The position indexes the same list whose names fill the adapter, so position
                    // 0 is the station channel that setupThematical puts first.
                    Thematics thematics = StreamFragment.this.thematics.getResult().get(position);
                    ConfigClass.channelId = thematics.getId();

                    // A quality of 0 leaves the previous format and quality in ConfigClass; the
                    // station entry has quality 64 and format "ACC", so choosing it always
                    // overwrites both.
                    if (thematics.quality != 0) {
                        ConfigClass.stationFormat = thematics.format;
                        ConfigClass.quality = thematics.quality;
                    }


                    // The bar stays visible until the service sends MSG_PLAYER_STARTING,
                    // MSG_PLAYER_STOPPED, MSG_NO_INTERNET or MSG_CHANNEL_NOT_WORK, each of which
                    // hides it.
                    progressBarLoadingStream.setVisibility(View.VISIBLE);
                    // The message carries only its ID, while the new channel is left in
                    // ConfigClass.channelId above, so those fields must be assigned before it is
                    // sent.
                    sendMessageToService(StaticValues.MSG_CHANGE_THEMATICAL, 0, null);

                    // сохраним id тематики
                    ConfigClass.persDO.getThematicalChoice().setIdChannel(thematics.getId());
                    // The saved position is what MSG_THEMATICAL later passes to setSelection to
                    // restore the choice.
                    ConfigClass.persDO.getThematicalChoice().setPosChannel(position);
                    PersistenceHelper.savePersDO(getContext(), ConfigClass.persDO);
                }
                // Reset on every callback, so a selection made in code suppresses exactly one
                // callback.
                sp1Flag = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        }));


        sleepTimerLayout = view.findViewById(R.id.sleeptimerLayout);

        progressBarLoadingStream = view.findViewById(R.id.progressbarMainStream);
        progressBarLoadingStream.setVisibility(View.GONE);

        // Кнопка поделиться
        share = view.findViewById(R.id.share);
        share.setOnClickListener(view1 -> {
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                String url = ConfigClass.baseUrl;

                // Defaults keep the generic invitation when no title has been received yet.
                String artist = "", track = "", shareText = "";
                if (currentTrack != null) {
                    try {
                        artist = currentTrack.getString("Artist");
                        track = currentTrack.getString("Track");
                    } catch (Exception e){
                        artist = "";
                        track = "";
                    }
                }
                // Strips every "..." from the values, so "Artist..." becomes "Artist".
                artist = artist.replace("...", "");
                track = track.replace("...", "");

                // An empty artist or track gives the generic invitation; otherwise the text names
                // them, e.g. artist "A" and track "B" with AppName "relaxfm" give "Я слушаю A - B
                // в мобильном приложении Relax FM. Присоединяйся и ты! " followed by baseUrl +
                // "/apps". If AppName matches none of the seven names, shareText stays empty.
                if (track == null || artist == null || track.equals("") || artist.equals("")) {
                    if (ConfigClass.AppName.equals("relaxfm")) {
                        shareText = "Я слушаю мобильное приложение Relax FM. Присоединяйся и ты! " + url + "/apps";
                    }
                    if (ConfigClass.AppName.equals("comedy")) {
                        shareText = "Я слушаю мобильное приложение Comedy Radio. Присоединяйся и ты! " + url + "/apps";
                    }

                    if (ConfigClass.AppName.equals("humor")) {
                        shareText = "Я слушаю мобильное приложение Юмор FM. Присоединяйся и ты! " + url + "/apps";
                    }

                    if (ConfigClass.AppName.equals("energy")) {
                        shareText = "Я слушаю мобильное приложение ENERGY FM. Присоединяйся и ты! " + url + "/apps";
                    }
                    if (ConfigClass.AppName.equals("romantika")) {
                        shareText = "Я слушаю мобильное приложение Радио Романтики. Присоединяйся и ты! " + url + "/apps";
                    }
                    if (ConfigClass.AppName.equals("avtoradio")) {
                        shareText = "Я слушаю мобильное приложение Авторадио. Присоединяйся и ты! " + url + "/apps";
                    }
                    if (ConfigClass.AppName.equals("detifm")) {
                        shareText = "Я слушаю мобильное приложение Детского радио. Присоединяйся и ты! " + url + "/apps";
                    }
                } else {
                    if (ConfigClass.AppName.equals("relaxfm")) {
                        shareText = "Я слушаю " + artist + " - " + track + " в мобильном приложении Relax FM. Присоединяйся и ты! " + url + "/apps";
                    }
                    if (ConfigClass.AppName.equals("comedy")) {
                        shareText = "Я слушаю " + artist + " - " + track + " в мобильном приложении Comedy Radio. Присоединяйся и ты! " + url + "/apps";
                    }

                    if (ConfigClass.AppName.equals("humor")) {
                        shareText = "Я слушаю " + artist + " - " + track + " в мобильном приложении Юмор FM. Присоединяйся и ты! " + url + "/apps";
                    }

                    if (ConfigClass.AppName.equals("energy")) {
                        shareText = "Я слушаю " + artist + " - " + track + " в мобильном приложении ENERGY FM. Присоединяйся и ты! " + url + "/apps";
                    }
                    if (ConfigClass.AppName.equals("romantika")) {
                        shareText = "Я слушаю " + artist + " - " + track + " в мобильном приложении Радио Романтика. Присоединяйся и ты! " + url + "/apps";
                    }
                    if (ConfigClass.AppName.equals("avtoradio")) {
                        shareText = "Я слушаю " + artist + " - " + track + " в мобильном приложении Авторадио. Присоединяйся и ты! " + url + "/apps";
                    }
                    if (ConfigClass.AppName.equals("detifm")) {
                        shareText = "Я слушаю " + artist + " - " + track + " в мобильном приложении Детского радио. Присоединяйся и ты! " + url + "/apps";
                    }
                }

                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                sendIntent.setType("text/plain");
                // Any exception thrown in the handler, including from the chooser, is caught below
                // and shown as a toast only while a context is attached.
                startActivity(Intent.createChooser(sendIntent, "Share"));
            } catch (Exception e) {
                if (mContext != null) {
                    Toast.makeText(mContext, "На вашем устройстве не доступна эта функция", Toast.LENGTH_SHORT).show();
                }
            }

        });


        // История
        history_listview = view.findViewById(R.id.history_listview);
        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        history_listview.setLayoutManager(mLayoutManager);

        cover = view.findViewById(R.id.cover);
        labelRadio = view.findViewById(R.id.labelRadio);

        playpause = view.findViewById(R.id.play);

        history = view.findViewById(R.id.history);

        track = view.findViewById(R.id.track);
        artist = view.findViewById(R.id.artist);

        slidingUpPanel = view.findViewById(R.id.sliding_layout);

        // The cover, track and artist clicks read whatever text the views show at the moment of
        // the click, i.e. the last MSG_TITLE values.
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsHelperJava.openYoutubeSearch(getContext(), artist.getText().toString(), track.getText().toString());
            }
        });

        track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsHelperJava.openYouTubeMusic(getContext(), artist.getText().toString(), track.getText().toString());
            }
        });

        artist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsHelperJava.openYouTubeMusic(getContext(), artist.getText().toString(), track.getText().toString());
            }
        });


        root_layout_tab_stream = view.findViewById(R.id.root_layout_tab_stream);
        layoutTextView = view.findViewById(R.id.layoutTextView);
        buttons_layout_tab_stream = view.findViewById(R.id.buttons_layout_tab_stream);


        // The history button is hidden for "detifm", so the panel can then only be opened by
        // sliding it.
        if (ConfigClass.AppName.equals("detifm"))
            history.setVisibility(View.GONE);

        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding the sliding panel reveals history_listview, which buildHistoty fills.
                slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });

        // Drawables are found by name built from AppName, e.g. "relaxfm_logo"; getIdentifier
        // returns 0 when no such drawable exists.
        Glide.with(mContext).load(getResources()
                .getIdentifier(ConfigClass.AppName + "_logo", "drawable", mContext.getPackageName()))
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(labelRadio);

        Glide.with(mContext).load(getResources()
                .getIdentifier(ConfigClass.AppName + "_main_player_play", "drawable", mContext.getPackageName()))
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(playpause);

        playpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressBarLoadingStream.setVisibility(View.VISIBLE);

                // Every branch sends the same start/stop toggle, and the service decides which to
                // do; the progress bar shown just above is hidden again by its reply.
                if (!PlayerService.isPlaying && StaticValues.adFirstLaunch){
                    if (!PlayerService.isPlaying){
                        sendMessageToService(StaticValues.MSG_STARTSTOP_BUTTON_CLICKED, 0, null);						    // переключение воспроизведения
                    }
                }
                else{
                    sendMessageToService(StaticValues.MSG_STARTSTOP_BUTTON_CLICKED, 0, null);						    // переключение воспроизведения
                }
            }
        });
        return view;
    }


    /**
     * Инициализационные вызовы тематики.
     */
    private void setupThematical() {
        // Reuses the existing list when thematics is set (retained instance or parsed from
        // MSG_THEMATICAL); otherwise a new manager is made and filled with the list built here.
        List<Thematics> thematicses = new ArrayList<>();
        if (thematics != null) {
            thematicses = thematics.getResult();
        } else
            thematics = new ThematicManager();

        // текущий канал станции всегда первым в списке
        Thematics myCurrentChannel = new Thematics();
        myCurrentChannel.setId(ConfigClass.channelStd);
        myCurrentChannel.quality = 64;
        myCurrentChannel.format = "ACC";
        myCurrentChannel.setRusName(ConfigClass.AppNameRUS);
        // The station channel is inserted at the front of the list unless it is already there,
        // as in a retained instance whose view is rebuilt. Positions saved in persDO therefore
        // count it as entry 0.
        if (thematicses.isEmpty() || !Integer.valueOf(ConfigClass.channelStd).equals(thematicses.get(0).getId()))
            thematicses.add(0, myCurrentChannel);

        // The list is written back so the spinner listener and the adapter below index the same
        // entries.
        thematics.setResult(thematicses);

        List<String> thematValue = new ArrayList<>();
        for (Thematics s : thematics.getResult()) {
            thematValue.add(s.getRusName());

        }
        ArrayAdapter adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, thematValue);
        // Sizes are given in dp and converted to pixels: at density 2.0, the offset of 45 becomes
        // 90 px and the width of 500 becomes 1000 px.
        sp1.setDropDownVerticalOffset((int) (45 * getResources().getDisplayMetrics().density));
        sp1.setDropDownWidth((int) (500 * getResources().getDisplayMetrics().density));


        sp1.setAdapter(adapter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter field outlives the view in a retained fragment, so detaching it releases the
        // old RecyclerView.
        history_listview.setAdapter(null);

        Log.v("log_fragment", "StreamFragment.onDestroyView()");
    }

    /**
     * Builds a Message with what = which and arg1 = intvaluetosend, attaches the bundle when
     * given, and delivers it by a direct call to PlayerService.iMsg.handleMessage on the calling
     * thread; if that receiver is null the message is dropped.
     */
    public void sendMessageToService2(int which, int intvaluetosend, Bundle bundle) {
        if (PlayerService.iMsg != null) {
            Message msg = Message.obtain(null, which, intvaluetosend, 0);
            if (bundle != null) { // если есть данные, то прицепляем.
                msg.setData(bundle);
            }
            PlayerService.iMsg.handleMessage(msg);
        }
    }


    /**
     * Entry point used by every command in this class; it only forwards to sendMessageToService2.
     */
    public void sendMessageToService(int msgId, int intvaluetosend, Bundle bundle) {
        sendMessageToService2(msgId, intvaluetosend, bundle);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.v("log_fragment", "StreamFragment.onResume()");

        doBindService();

        // Re-points the static receiver after onPause cleared it, then announces the fragment to
        // the service with MSG_REGISTER_CLIENT.
        iMsg = this;

        if (PlayerService.iMsg != null) {
            final Message msg = Message.obtain(null, StaticValues.MSG_REGISTER_CLIENT);
            PlayerService.iMsg.handleMessage(msg);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v("log_fragment", "StreamFragment.onPause()");
        // While this is null, handleMessageS discards service events, so views may show stale
        // state until new events arrive after resume.
        iMsg = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sleep_timer_menu, menu);
        Log.v("log_fragment", "StreamFragment.onCreateOptionsMenu()");

        final MenuItem menuItem = menu.findItem(R.id.sleep_timer);
        View actionView = MenuItemCompat.getActionView(menuItem);
        // The badge lives in the item's custom action view; textCartItemCount stays null until
        // this runs, and setupBadge skips updates until then.
        textCartItemCount = (TextView) actionView.findViewById(R.id.cart_badge);

        // A custom action view takes the clicks itself, so they are forwarded to
        // onOptionsItemSelected by hand.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item routed here triggers the sleep-timer action, which either stops a running
        // timer or opens the dialog.
        showSleepTimerDialog();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mServiceMessenger = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void handleMessage(Message msg) {
        hendleMsg(msg);
    }

    /**
     * Static entry point for service events; a no-op when no fragment has registered itself in
     * iMsg.
     */
    public static void handleMessageS(Message msg) {
        if (iMsg != null) {
            iMsg.handleMessage(msg);
        }
    }

    /**
     * Handler subclass that routes its messages to the same dispatcher as the IMsg path.
     */
    private class IncomingMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            hendleMsg(msg);
        }
    }


    /**
     * Nothing follows the switch, so break and return end it in the same way.
     */
    private void hendleMsg(Message msg) {
        switch (msg.what) {
            // The getActivity check and the swallowed exception let a late event reach a detached
            // fragment without touching missing resources.
            case StaticValues.MSG_PLAYER_STARTING: // пришло сообщение от сервиса о том что надо сменить на пауза - значит начало проигрывания уже
                try {
                    // проверяем, если текущая активити фрагмента не пуста, то приступаем к выполнению операций.
                    if (getActivity() != null) {
                        // меняем кнопки местами: там где нажатие на паузу, надо чтобы была кнопка плей.
                        // меняем местами действия в зависимости от текущего состояния.
                        Glide.with(mContext).load(getResources()
                                .getIdentifier(ConfigClass.AppName + "_main_player_pause", "drawable", mContext.getPackageName()))
                                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(playpause);

                        progressBarLoadingStream.setVisibility(View.GONE);
                    }
                } catch (Exception e) {}
                break;

            case StaticValues.MSG_PLAYER_STOPPED:
                try {
                    // проверяем, если текущая активити фрагмента не пуста, то приступаем к выполнению операций.
                    // иначе будет обращение к несуществующим объектам - сбой и вылет приложения.
                    if (getActivity() != null) {
                        Glide.with(mContext).load(getResources()
                                .getIdentifier(ConfigClass.AppName + "_main_player_play", "drawable", mContext.getPackageName()))
                                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(playpause);

                        // Pushes the last parsed history list to the adapter again after a stop.
                        if (adapter != null && histories != null) {
                            adapter.notifyDataSetChange(histories);
                        }

                        progressBarLoadingStream.setVisibility(View.GONE);
                    }
                } catch (Exception e) {}
                break;

            case StaticValues.MSG_STATE_BUFFERING: {
                progressBarLoadingStream.setVisibility(View.VISIBLE);
                return;
            }

            case StaticValues.MSG_NO_INTERNET: {
                progressBarLoadingStream.setVisibility(View.GONE);

                noInternet();
                return;
            }

            // The service sends the history as a JSON string under "History_Array".
            case StaticValues.MSG_HISTORY_ARRAY_FLAG: {
                buildHistoty(msg.getData().getString("History_Array"));
                return;
            }

            // The badge shows the "time" string exactly as the service sent it.
            case  StaticValues.MSG_SLEEP_TIMER_REGISTER:
                setupBadge(msg.getData().getString("time"), true);
                isSleepTimerActive = true;
                break;

            case StaticValues.MSG_SLEEP_TIMER_END:
                setupBadge("", false);
                isSleepTimerActive = false;
                break;

            case StaticValues.MSG_CHANNEL_NOT_WORK: {
                progressBarLoadingStream.setVisibility(View.GONE);
                return;
            }

            case StaticValues.MSG_THEMATICAL: {
                String json = msg.getData().getString("json");
                // The parsed list replaces the old one; setupThematical then puts the station
                // channel at index 0, so saved positions line up with the spinner entries.
                thematics = new Gson().fromJson(json, ThematicManager.class);
                setupThematical();

                // выбираем сохранённую тематику, не срабатывая слушатель спиннера
                sp1Flag = false;
                // The false argument turns off the selection animation, and with sp1Flag false the
                // resulting callback makes no channel change.
                sp1.setSelection(ConfigClass.persDO.getThematicalChoice().getPosChannel(), false);

                // If no selection callback arrives within 1000 ms, for instance when the saved
                // position equals the current one, this posted reset turns the listener back on.
                new Handler().postDelayed(() -> {
                    sp1Flag = true;
                }, 1000);

                Log.v("log_spinner", "setSelection()");
                break;
            }

            case StaticValues.MSG_TITLE:
                try {
                    // A fresh copy, so the share button reads the title shown now rather than a
                    // bundle the service may reuse.
                    currentTrack = new Bundle();
                    currentTrack.putAll(msg.getData());

                    artist.setText(msg.getData().getString("Artist"));
                    track.setText(msg.getData().getString("Track"));

                    // "NoCover" selects the station's placeholder drawable, named from AppName;
                    // any other value is given to Glide as the image source. A missing Cover key
                    // throws here and is only printed.
                    if (msg.getData().getString("Cover").equals("NoCover")) {
                        Glide.with(getContext()).load(getResources()
                                .getIdentifier(ConfigClass.AppName + "_nocover_track", "drawable", mContext.getPackageName()))
                                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(cover);
                    } else {
                        Glide.with(getContext()).load(msg.getData().getString("Cover"))
                                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(cover);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * The shared Gson instance parses the JSON into a List<History>; the TypeToken keeps the
     * generic element type. The first call creates the adapter and later calls hand it the new
     * list. A parse failure is swallowed, and the previous list stays on screen.
     */
    public void buildHistoty(String json) {
        try {
            ArrayList<History> posts;

            Gson gson = MyApplication.getGsonInstace();
            // parse json string to object
            java.lang.reflect.Type userListType = new TypeToken<List<History>>() {
            }.getType();

            posts = gson.fromJson(json, userListType);
            histories = posts;

            if (adapter == null) {
                adapter = new HistoryAdapter(posts, mContext, this);
            } else {
                adapter.notifyDataSetChange(posts);
            }
            history_listview.setAdapter(adapter);

        } catch (Exception e) {
        }
    }


    public void noInternet() {

    }


    private void showSleepTimerDialog() {
        // A second tap while a timer runs stops it instead of opening the dialog.
        if (isSleepTimerActive) {
            sendMessageToService(StaticValues.MSG_SLEEP_TIMER_STOP, 0, null);
            return;
        }

        // The context saved in onAttach is cast to Activity, so the host must be an Activity.
        if (!((Activity) mContext).isFinishing()) {

            final SleepTimerDialog dialog = new SleepTimerDialog(mContext);

            dialog.show();

            dialog.findViewById(R.id.alarm_save).setOnClickListener(view -> {

                TextView textView = (TextView) dialog.findViewById(R.id.hour_text_view);
                String hourString = textView.getText().toString();
                // Both fields become milliseconds: 1 hour and 30 minutes give 3,600,000 +
                // 1,800,000 = 5,400,000, sent as arg1. Non-numeric text makes parseInt throw, and
                // the int sum holds at most about 596 hours.
                int hourInt = Integer.parseInt(hourString);
                hourInt *= 60 * 60 * 1000;

                textView = (TextView) dialog.findViewById(R.id.minute_text_view);
                String minuteString = textView.getText().toString();
                int minuteInt = Integer.parseInt(minuteString);
                minuteInt *= 60 * 1000;

                int intVal = hourInt + minuteInt;

                // отправляем службе время задержки таймера сна
                sendMessageToService(StaticValues.MSG_SLEEP_TIMER, intVal, null);

                dialog.dismiss();
            });
        }
    }

    private void doBindService() {
    }

    private void doUnbindService() {
    }

    /**
     * Showing the badge sets its text first; hiding it leaves the old text in place.
     */
    private void setupBadge(String text, boolean isVisible) {
        if (textCartItemCount != null) {
            if (!isVisible) {
                textCartItemCount.setVisibility(View.GONE);
                return;
            }
            textCartItemCount.setText(text);
            textCartItemCount.setVisibility(View.VISIBLE);
        }
    }


}
