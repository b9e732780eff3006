/*
 * Shows which tracks aired around a date and time the user picks on a sliding panel. The date and
 * time pickers write the shared day, month, year, hour and minute fields, and Save builds a
 * calendar from them and starts a lookup. In the "detifm" configuration, sendRequestDetifm first
 * finds a sponsor entry, from the DB cache or the network, and passes it on as the track to put
 * first. sendRequest2 then runs the cached broadcast lookup on worker threads and posts every view
 * change to the main looper. Player messages reach handleMsg through the static iMsg slot or the
 * Messenger handler, and they refresh the adapter and the static isAnotherPlay flag.
 */
package vellavio.ru.relaxfm.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import vellavio.ru.relaxfm.MyApplication;
import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.adapters.SearchHistoryAdapter;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.config.StaticValues;
import vellavio.ru.relaxfm.model.cashe.DB;
import vellavio.ru.relaxfm.model.cashe.RCall;
import vellavio.ru.relaxfm.model.cashe.TitleHelperCallbackFirst;
import vellavio.ru.relaxfm.model.searchBroadcast.ResultSearchBroadcast;
import vellavio.ru.relaxfm.model.searchBroadcast.SearchBroadcastManager;
import vellavio.ru.relaxfm.model.searchBroadcast.Tracks;
import vellavio.ru.relaxfm.model.sponsor.SponsorManager;
import vellavio.ru.relaxfm.model.title.Short;
import vellavio.ru.relaxfm.service.PlayerService;
import vellavio.ru.relaxfm.service.TitleHelper;
import vellavio.ru.relaxfm.viewelement.SlidingUpPanel;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the picker listeners, ServiceConnection and IMsg so that the fragment itself receives
 * picker results, binding events and player messages.
 */
public class WhatIsSongFragment extends Fragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener,
        ServiceConnection, IMsg {

    LinearLayout noInternetLayout;
    private Button save, cancel;
    private TextView dateTextView;
    private TextView timeTextView;
    /**
     * Picker state shared with the request methods. month is 0-based like Calendar.MONTH and hour
     * is 0–23; each request overwrites all five fields from the calendar it is given.
     */
    private int day, month, year, hour, minute;
    private Button mClickToClose;
    /**
     * Stored in onAttach and used for the layout manager, the adapters, the DB and theme lookups.
     */
    Context context;
    private SlidingUpPanel mSlidingUpPanel;
    public RecyclerView listView;
    public SearchHistoryAdapter adapter;
    TextView infoTextView, NoDataTextView;
    ProgressBar progressBar;
    RelativeLayout setDateLayout, setTimeLayout;
    private TextView noInternet;
    MyApplication application;
    /**
     * Set only by requestSearchBroadcast; onPause cancels it if it is still in flight.
     */
    Call <SearchBroadcastManager> call;
    Call<String> callSponsor;
    public int nowPlayingId = -1;
    /**
     * Receives replies from the service and routes them to handleMsg. Its handler is bound to the
     * looper of the thread that constructs the fragment.
     */
    private final Messenger mMessenger = new Messenger(new WhatIsSongFragment.IncomingMessageHandler());
    /**
     * sendMessageToService uses the Messenger path only when this is true and a service messenger
     * exists.
     */
    boolean mIsBound;
    private ServiceConnection mConnection = this;
    private Messenger mServiceMessenger = null;
    /**
     * These three fields are filled from the period of the last successful result in sendRequest2.
     */
    public String dateStart = "";
    public String startTime = "";
    public String endTime = "";
    /**
     * The most recent track list, with the sponsor track at index 0 when one was supplied.
     */
    ArrayList<Tracks> trackes;

    /**
     * Factory with no arguments; it only logs and returns a new fragment.
     */
    public static WhatIsSongFragment getInstanse() {
        Log.v("log_fragment", "WhatIsSongFragment.getInstanse()");
        WhatIsSongFragment whatIsSongFragment = new WhatIsSongFragment();
        return whatIsSongFragment;
    }

    public WhatIsSongFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so every view field used below is already bound.
        super.onActivityCreated(savedInstanceState);
        super.onStart();
        Log.v("log_fragment", "WhatIsSongFragment.onActivityCreated()");

        mSlidingUpPanel.openPanel();

        doBindService();

        noInternet.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(linearLayoutManager);

        // The close button closes the panel, while Cancel and Save both call openPanel.
        mClickToClose.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSlidingUpPanel.closePanel();
                    }
                }
        );

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSlidingUpPanel.openPanel();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSlidingUpPanel.openPanel();
                // Save picks the request path from ConfigClass.AppName: "detifm" first resolves a
                // sponsor track, and every other value asks for the broadcast list with no
                // sponsor.
                GregorianCalendar g = new GregorianCalendar(year, month, day, hour, minute);
                if(ConfigClass.AppName.equals("detifm")){
                    sendRequestDetifm(g);
                }
                else{
                    sendRequest(g, null);
                }
            }
        });

        setDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The date picker starts on today and only allows dates from six months ago up to
                // now.
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        WhatIsSongFragment.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.setMaxDate(Calendar.getInstance());

                Calendar c = Calendar.getInstance();
                c.add(Calendar.MONTH, -6);
                dpd.setMinDate(c);
                dpd.setThemeDark(false);

                // Both pickers use the theme's colorPrimaryDark as their accent colour, resolved
                // from the activity theme each time a picker opens.
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
                int color = typedValue.data;

                dpd.setAccentColor(color);
                dpd.show(getActivity().getSupportFragmentManager(), "tag");
            }
        });

        setTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar now = Calendar.getInstance();
                // The final true puts the time picker in 24-hour mode, which matches the 0–23 hour
                // field.
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        WhatIsSongFragment.this,
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        true
                );
                tpd.setThemeDark(false);

                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
                int color = typedValue.data;

                tpd.setAccentColor(color);
                tpd.show(getActivity().getSupportFragmentManager(), "tag");
            }
        });

        if(ConfigClass.AppName.equals("detifm")){
        }

        // The info line starts with a fixed label; the failure paths later replace it with the
        // no-data text.
        infoTextView.setText("За последний час");

    }

    /**
     * Static, so all instances share it. MSG_ANOTHER_READY sets it and the stopped, end and error
     * messages clear it, and while it is true onPause tells the player to stop.
     */
    public static boolean isAnotherPlay = false;
    /**
     * Only logs. The period strings it follows are kept in dateStart, startTime and endTime.
     */
    public void buildInfoString(){
        Log.v("log_fragment", "WhatIsSongFragment.buildInfoString()");
    }
    /**
     * Cached lookup of the broadcast list. The outer thread builds the key and the Retrofit call,
     * the callback parses the result on a second thread, and each view change is posted to the
     * main looper.
     */
    private void sendRequest2(Calendar calendar, final Tracks sponsorSong){

        new Thread(() -> {
            // Leaves early when the fragment is detached, because the application object comes
            // from getActivity().
            if(getActivity() == null) return;
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
            year = calendar.get(Calendar.YEAR);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);

            new Handler(Looper.getMainLooper()).post(() -> progressBar.setVisibility(View.VISIBLE));

            application = (MyApplication) getActivity().getApplication();
            // Cache key for this lookup. It is built from the stored month (0-based), day, year,
            // hour and minute, separated by "_", so each selected minute gets its own cached
            // entry.
            String url = ConfigClass.baseUrl + "getsearchBroadcastAir_" + month + "_" + day + "_" + year + "_" + hour + "_" + minute;
            HashMap header = application.getRequestHeader();


            // The API gets month+1 because the stored month is 0-based; for example, a stored 2 is
            // sent as 3. rCall.rCall() is evaluated as the last argument below, so the Retrofit
            // call is created before the cache helper gets it.
            RCall rCall =  () -> application.getServiceApi().getsearchBroadcastAir(header, month+1, day, year, hour, minute, "DESC");

            // ConfigClass.timeOutForWhatIsSong goes to the helper with the per-minute key, and the
            // callback's run receives the decoded response in its response field.
            TitleHelper.Companion.getCachedRestAPI(context, url, SearchBroadcastManager.class,
                    ConfigClass.timeOutForWhatIsSong, new TitleHelperCallbackFirst() {
                        @Override
                        public void run() {
                            final SearchBroadcastManager searchBroadcastManager = (SearchBroadcastManager) response;

                            // Parsing and adapter work run on their own thread, and only the view
                            // updates are posted to the main looper.
                            Thread thread = new Thread(() -> {
                                try {
                                    // A result counts as data only when status is "1", the error
                                    // code is "0" and the result is present and not Boolean false.
                                    // Any other case throws into the catch below, which shows the
                                    // no-data state.
                                    if (searchBroadcastManager.getStatus().equals("1")
                                            && searchBroadcastManager.getErrorCode().equals("0") && searchBroadcastManager.getResult() != null) {
                                        if (searchBroadcastManager.getResult().equals(false)) {
                                            throw new Exception("Данные не найдены");
                                        } else {

                                            // StaticValues.getObject converts the generic result
                                            // into a ResultSearchBroadcast with a period and a
                                            // track list.
                                            ResultSearchBroadcast searchResult = (ResultSearchBroadcast) StaticValues.getObject(searchBroadcastManager.getResult(), ResultSearchBroadcast.class);

                                            // инфо-текст с информацией о датах, за которые отображается плейлист
                                            dateStart = searchResult.getPeriod().getStartDateString();
                                            startTime = searchResult.getPeriod().getStartTimeString();
                                            endTime = searchResult.getPeriod().getEndTimeString();

                                            buildInfoString();
                                            trackes = searchResult.getTracks();

                                            // Inserting at index 0 makes the sponsor track the
                                            // first row, ahead of the broadcast tracks.
                                            if (sponsorSong != null) {
                                                trackes.add(0, sponsorSong);
                                            }

                                            // The first successful result creates the adapter and
                                            // attaches it. Later results only hand the new list to
                                            // the existing adapter, which swaps it in on the main
                                            // thread.
                                            if (adapter == null) {
                                                adapter = new SearchHistoryAdapter(trackes, context);
                                                // setAdapter is posted because this code runs on a
                                                // worker thread.
                                                new Handler(Looper.getMainLooper()).post(() -> listView.setAdapter(adapter));
                                            } else {
                                                adapter.notifyDataSetChange(trackes);
                                            }

                                            new Handler(Looper.getMainLooper()).post(() -> {
                                                progressBar.setVisibility(View.GONE);
                                                listView.setVisibility(View.VISIBLE);
                                                NoDataTextView.setVisibility(View.GONE);
                                            });
                                        }

                                    } else {
                                        throw new Exception("Данные не найдены");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // On failure the adapter is replaced by one built on a null
                                    // list. If the server sent a String result, that text is
                                    // shown; otherwise the default no-data message appears.
                                    adapter = new SearchHistoryAdapter(null, context);
                                    String nodata = "Данные не найдены";
                                    if (searchBroadcastManager.getResult() instanceof String) {
                                        nodata = searchBroadcastManager.getResult().toString();
                                    }
                                    final String finalNodata = nodata;
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        listView.setAdapter(adapter);
                                        NoDataTextView.setVisibility(View.VISIBLE);
                                        infoTextView.setText("Нет данных за выбранный период");
                                        NoDataTextView.setText(finalNodata);
                                    });
                                }
                            });
                            thread.start();
                        }
                    },
                    rCall.rCall());


        }).start();
    }

    /**
     * Logging entry point for every lookup: Save, the retry button and each sponsor branch come
     * here, and it delegates to the cached sendRequest2.
     */
    private void sendRequest(Calendar calendar, final Tracks sponsorSong) {
        Log.v("log_fragment", "WhatIsSongFragment.sendRequest()");
        sendRequest2(calendar, sponsorSong);
    }

    /**
     * Direct, uncached form of the same lookup. It stores the Retrofit call in the call field so
     * that onPause can cancel it.
     */
    private void requestSearchBroadcast(Calendar calendar, final Tracks sponsorSong){

        if(getActivity() == null) return;
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
        year = calendar.get(Calendar.YEAR);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        new Handler(Looper.getMainLooper()).post(() -> progressBar.setVisibility(View.VISIBLE));

        application = (MyApplication) getActivity().getApplication();
        call = application.getServiceApi().getsearchBroadcastAir(application.getRequestHeader(), month+1, day, year, hour, minute, "DESC");

        call.enqueue(new Callback<SearchBroadcastManager>() {
            @Override
            public void onResponse(Call<SearchBroadcastManager> call, final Response<SearchBroadcastManager> response) {
                // The progress bar is hidden as soon as any response arrives, before the body is
                // checked. A response that is not successful does nothing else.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    Thread thread = new Thread(() -> {
                        try {
                            if (response.body().getStatus().equals("1")
                                    && response.body().getErrorCode().equals("0") && response.body().getResult() != null) {
                                if(response.body().getResult().equals(false)){
                                    throw new Exception("Данные не найдены");
                                }
                                else {
                                    // Same acceptance rules as the cached path: status "1", error
                                    // code "0", and a result that is present and not false.
                                    ResultSearchBroadcast searchResult = (ResultSearchBroadcast) StaticValues.getObject(response.body().getResult(), ResultSearchBroadcast.class);
                                    trackes = searchResult.getTracks();


                                    if (sponsorSong != null) {trackes.add(0, sponsorSong);}

                                    if (adapter == null) {
                                        adapter = new SearchHistoryAdapter(trackes, context);
                                        new Handler(Looper.getMainLooper()).post(() -> listView.setAdapter(adapter));
                                    } else {
                                        adapter.notifyDataSetChange(trackes);
                                    }

                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        listView.setVisibility(View.VISIBLE);
                                        NoDataTextView.setVisibility(View.GONE);
                                    });

                                }

                            } else {
                                throw new Exception("Данные не найдены");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            adapter = new SearchHistoryAdapter(null, context);
                            String nodata = "Данные не найдены";
                            // The server's String result, when there is one, replaces the default
                            // no-data text.
                            if(response.body().getResult() instanceof String) nodata = response.body().getResult().toString();
                            String finalNodata = nodata;
                            new Handler(Looper.getMainLooper()).post(() -> {
                                listView.setAdapter(adapter);
                                NoDataTextView.setVisibility(View.VISIBLE);
                                infoTextView.setText("Нет данных за выбранный период");
                                NoDataTextView.setText(finalNodata);
                            });
                        }
                    });
                    thread.start();
                }
            }

            @Override
            public void onFailure(Call<SearchBroadcastManager> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                try {
                    throw t;
                } catch (UnknownHostException e) {
                    noInternet(noInternetLayout);
                } catch (Throwable e) {
                    adapter = new SearchHistoryAdapter(null, context);
                    listView.setAdapter(adapter);
                    NoDataTextView.setVisibility(View.VISIBLE);
                    infoTextView.setText("Нет данных за выбранный период");
                    NoDataTextView.setText("Данные не найдены");
                }
            }
        });
    }

    /**
     * Finds a sponsor track before the broadcast lookup. The DB cache is checked first and the
     * network is the fallback, and every branch ends in sendRequest, with the sponsor or with
     * null.
     */
    private void sendRequestDetifm(final Calendar calendar){
        Log.v("log_fragment", "WhatIsSongFragment.sendRequestDetifm()");

        // The cached sponsor JSON is read under StaticValues.CASHE_ID_SPONSOR with
        // StaticValues.CASHE_TIME_SPONSOR; a null result sends the flow to the network branch.
        final String cacheOldSponsor = DB.getInstance(context).getServiceFromCashe(StaticValues.CASHE_ID_SPONSOR, StaticValues.CASHE_TIME_SPONSOR);
        if (cacheOldSponsor != null) {
            SponsorManager sponsorManager = MyApplication.getGsonInstace().fromJson(cacheOldSponsor, SponsorManager.class);
            if (sponsorManager.getStatus().equals("1")
                    && sponsorManager.getErrorCode().equals("0")) {

                // Only the first sponsor in the list is used. Pictures one and two give the two
                // image URLs, and stringval one and two give the title and the artist.
                String pictureUrl1 = sponsorManager.getResult().getListSponsor().get(0).getPictures().getOne().getSrc();
                String pictureUrl2 = sponsorManager.getResult().getListSponsor().get(0).getPictures().getTwo().getSrc();
                String title = sponsorManager.getResult().getListSponsor().get(0).getStringval().getOne();
                String artist = sponsorManager.getResult().getListSponsor().get(0).getStringval().getTwo();

                // The Short is built with pictureUrl2 before pictureUrl1, then wrapped in a Tracks
                // so it can be prepended to the broadcast list.
                Short s = new Short(title, artist, pictureUrl2, pictureUrl1);
                Tracks t = new Tracks(s);
                sendRequest(calendar, t);

            } else {
                sendRequest(calendar, null);
            }
        }  else {
            application = (MyApplication) getActivity().getApplication();
            // Uses the service API from getServiceApiCashed and the same request header as the
            // broadcast lookup.
            callSponsor = application.getServiceApiCashed().callDetiSponsor(application.getRequestHeader());

            callSponsor.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        try {
                            SponsorManager sponsorManager = MyApplication.getGsonInstace().fromJson(response.body(), SponsorManager.class);

                            if (sponsorManager.getStatus().equals("1")
                                    && sponsorManager.getErrorCode().equals("0")) {

                                String pictureUrl1 = sponsorManager.getResult().getListSponsor().get(0).getPictures().getOne().getSrc();
                                String pictureUrl2 = sponsorManager.getResult().getListSponsor().get(0).getPictures().getTwo().getSrc();
                                String title = sponsorManager.getResult().getListSponsor().get(0).getStringval().getOne();
                                String artist = sponsorManager.getResult().getListSponsor().get(0).getStringval().getTwo();

                                Short s = new Short(title, artist, pictureUrl2, pictureUrl1);
                                Tracks t = new Tracks(s);

                                // The raw body is written to the DB cache only after it parsed and
                                // passed the status check, so the cache branch above only reads
                                // accepted payloads.
                                DB.getInstance(context).insertCacheService(StaticValues.CASHE_ID_SPONSOR, response.body());
                                sendRequest(calendar, t);

                            } else {
                                sendRequest(calendar, null);
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or reading the sponsor falls back to a
                            // lookup with no sponsor; for example, an empty sponsor list makes
                            // get(0) throw and ends here.
                            sendRequest(calendar, null);
                        }
                    } else sendRequest(calendar, null);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A failed sponsor call still runs the broadcast lookup, just without a
                    // sponsor row.
                    sendRequest(calendar, null);
                }
            });
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        Log.v("log_fragment", "WhatIsSongFragment.onAttach()");
        // Keeps the attaching context for later use by the views, adapters, DB and themes.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.v("log_fragment", "WhatIsSongFragment.onCreateView()");

        // Registers this instance as the static receiver for handleMessageS; onResume sets it
        // again and onPause clears it.
        WhatIsSongFragment.iMsg = this;

        View v = inflater.inflate(R.layout.tab_what_is_song, container, false);

        listView = (RecyclerView) v.findViewById(R.id.what_is_song_listView);
        mSlidingUpPanel = (SlidingUpPanel) v.findViewById(R.id.sliding_up_panel);
        mClickToClose = (Button) v.findViewById(R.id.click_to_close);
        save = (Button) v.findViewById(R.id.save_state);
        cancel = (Button) v.findViewById(R.id.cancel_state);
        infoTextView = (TextView) v.findViewById(R.id.what_is_song_info_textView);
        timeTextView = (TextView) v.findViewById(R.id.setTimeTextView);
        dateTextView = (TextView) v.findViewById(R.id.setDateTextView);
        NoDataTextView = (TextView) v.findViewById(R.id.noWhatIsSongTextView);
        progressBar = (ProgressBar) v.findViewById(R.id.start_loading_progressBar);
        // The progress bar starts hidden and is shown only while a lookup is running.
        progressBar.setVisibility(View.GONE);
        noInternet = v.findViewById(R.id.noInternet_whatIsSong);

        setDateLayout = v.findViewById(R.id.setDateLayout);
        setTimeLayout = v.findViewById(R.id.setTimeLayout);

        noInternetLayout = v.findViewById(R.id.no_interet_layout);

        if(ConfigClass.isWhatIsSongInToolbar){
            FrameLayout root = v.findViewById(R.id.root_layout_whatIsSong);

            // top padding in dp, scaled by the screen density
            float scale = context.getResources().getDisplayMetrics().density;
            // With a density of 2.0, for example, the top padding is 105 × 2 = 210 pixels.
            root.setPadding(0, (int) (105 * scale), 0, 0);
        }

        return v;
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Log.v("log_fragment", "WhatIsSongFragment.onDateSet()");
        month = monthOfYear;
        day = dayOfMonth;
        this.year = year;
        // For example, day 5 and monthOfYear 2 give "05.03." followed by the four-digit year.
        String date = String.format("%02d.%02d", day, monthOfYear + 1) + "." + year;
        dateTextView.setText(date);
    }


    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        Log.v("log_fragment", "WhatIsSongFragment.onTimeSet()");
        // For example, hourOfDay 9 and minute 7 show "09 : 07".
        timeTextView.setText(String.format("%02d : %02d", hourOfDay, minute));
        hour = hourOfDay;
        this.minute = minute;
    }


    /*______________________сервис_____________________________________*/
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.v("log_fragment", "WhatIsSongFragment.onServiceConnected()");
        // Register this client with the service, giving it our messenger for replies.
        mServiceMessenger = new Messenger(service);
        try {
            Message msg = Message.obtain(null, StaticValues.MSG_REGISTER_CLIENT);
            // replyTo lets the service answer through mMessenger, whose handler passes replies to
            // handleMsg.
            msg.replyTo = mMessenger;
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // This is called when the connection with the service has been
        // unexpectedly disconnected.
        mServiceMessenger = null;
    }

    /*______________________обработчик сообщений для сервиса_____________________________________*/
    private class IncomingMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }
    }

    private void doBindService() {
    }

    private void doUnbindService() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the static receiver that onPause cleared, so player messages reach the visible
        // fragment again.
        iMsg = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the static receiver first means handleMessageS drops player messages while the
        // fragment is paused.
        iMsg = null;
        Log.v("log_fragment", "WhatIsSongFragment.onPause()");
        // If a track played from this list is active, the player is told to stop when the fragment
        // pauses.
        if (isAnotherPlay)
            sendMessageToService(StaticValues.MSG_STOP_PLAYER, 0, null);
        if (call != null) call.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.v("log_fragment", "WhatIsSongFragment.onDestroyView()");
        doUnbindService();
        // Detaches and drops the adapter so the RecyclerView no longer holds it after the view is
        // gone, and the next result builds one for the new list.
        listView.setAdapter(null);
        adapter = null;
    }

    /**
     * The one fragment instance that static callers can reach. It is null while no instance is
     * resumed or created.
     */
    public static IMsg iMsg;


    @Override
    public void handleMessage(Message msg) {
        handleMsg(msg);
    }

    /**
     * Static entry point for code that has no reference to the fragment; a message is dropped when
     * no receiver is registered.
     */
    public static void handleMessageS(Message msg){
        if (iMsg != null) {
            iMsg.handleMessage(msg);
        }
    }

    /**
     * Each case acts only when an adapter exists and redraws every row. READY sets isAnotherPlay,
     * STOPPED and ERROR clear it, and END acts only while it is set.
     */
    private void handleMsg(Message msg) {
        switch (msg.what) {
            case StaticValues.MSG_PLAYER_STOPPED:
                if(adapter != null){
                    isAnotherPlay = false;
                    adapter.notifyDataSetChanged();
                }
                break;
            case StaticValues.MSG_ANOTHER_READY:
                if(adapter != null){
                    isAnotherPlay = true;
                    adapter.notifyDataSetChanged();
                }
                break;
            case StaticValues.MSG_ANOTHER_END:
                if(adapter != null && isAnotherPlay){
                    adapter.notifyDataSetChanged();
                    isAnotherPlay = false;
                }
                break;
            case StaticValues.MSG_ANOTHER_ERROR:
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                    isAnotherPlay = false;
                }
                break;
        }
    }

    /**
     * Builds a Message with what = id, arg1 = intValueToSend and arg2 = 0, plus an optional
     * Bundle, and hands it straight to PlayerService.iMsg on the calling thread if that receiver
     * is set.
     */
    public static void sendMessageToService2(int id, int intValueToSend, Bundle b) {
        Message msg = Message.obtain(null, id, intValueToSend, 0);
        if (b != null) {
            msg.setData(b);
        }
        if (PlayerService.iMsg != null) PlayerService.iMsg.handleMessage(msg);
    }

    /**
     * Sends the message through the direct static receiver first. It sends the same message again
     * through the bound Messenger, with replyTo set, when a binding and a service messenger are
     * present.
     */
    public void sendMessageToService(int id, int intValueToSend, Bundle b) {

        sendMessageToService2(id, intValueToSend, b);

        if (mIsBound && mServiceMessenger != null) {
            try {
                Message msg = Message.obtain(null, id, intValueToSend, 0);
                if (b != null) {
                    msg.setData(b);
                }
                msg.replyTo = mMessenger;
                mServiceMessenger.send(msg);
            } catch (RemoteException e) {
                // There is nothing special we need to do if the
                // service has crashed.
            }
        }
    }

    /**
     * Shows the no-internet layout and sets the retry button, replacing any earlier listener. A
     * retry looks up the current time, using the same "detifm" choice as Save.
     */
    private void noInternet(final LinearLayout noInternetLayout) {
        noInternetLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        Button btn = (Button) noInternetLayout.findViewById(R.id.button_no_internet);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noInternetLayout.setVisibility(View.GONE);
                if(ConfigClass.AppName.equals("detifm")){
                    sendRequestDetifm(new GregorianCalendar());
                }
                else{
                    sendRequest(new GregorianCalendar(), null);
                }
            }
        });
    }
}
