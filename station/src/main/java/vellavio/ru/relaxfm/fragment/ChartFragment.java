/*
 * Loads a track list over the network and shows it in a RecyclerView, and redraws that list when
 * the player reports a change in playback. The configured app name picks either the chart request
 * or the popular-tracks request. onActivityCreated calls sendRequest, whose callback parses the
 * JSON body, caches the raw body when it holds a successful non-empty result, and passes the
 * parsed object to the matching buildContent overload. Player messages reach hendleMsg through the
 * static iMsg reference or through the Messenger handler, and each message updates the static
 * isAnotherPlay flag and refreshes whichever adapter exists. onPause cancels a pending request and
 * onResume sends it again if loading had not finished.
 */
package vellavio.ru.relaxfm.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import vellavio.ru.relaxfm.MyApplication;
import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.adapters.ChartTrackAdapter;
import vellavio.ru.relaxfm.adapters.PopularTrackAdapter;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.config.StaticValues;
import vellavio.ru.relaxfm.model.cashe.DB;
import vellavio.ru.relaxfm.model.chart.ChartItem;
import vellavio.ru.relaxfm.model.chart.ChartManager;
import vellavio.ru.relaxfm.model.popularTrack.PopularTrackManager;
import vellavio.ru.relaxfm.model.popularTrack.ResultPopular;
import vellavio.ru.relaxfm.network.ServiceApi;
import vellavio.ru.relaxfm.service.PlayerService;

import java.net.UnknownHostException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChartFragment extends Fragment implements ServiceConnection , IMsg {

    RelativeLayout root_layout;
    public PopularTrackAdapter popularTrackAdapter;
    public ChartTrackAdapter chartTrackAdapter;
    public RecyclerView recyclerView;
    LinearLayout noInternetLayout;
    ArrayList<ResultPopular> resultPopular;
    ArrayList<ChartItem> chartItems;
    Context context;
    TextView textViewNoData;
    MyApplication application;
    public int nowPlayingId = -1;
    Call<String> call2;
    boolean mIsBound;
    ProgressBar progressBar;
    /**
     * Sent as replyTo when the client registers, so replies to it are handled by
     * IncomingMessageHandler, which passes each one to hendleMsg.
     */
    private final Messenger mMessenger = new Messenger(new IncomingMessageHandler());
    /**
     * Static, so all instances share one value and it outlives any single fragment; hendleMsg sets
     * it on MSG_ANOTHER_READY and clears it on stop, end and error messages.
     */
    public static boolean isAnotherPlay = false;
    private ServiceConnection mConnection = this;
    /**
     * Target of the static handleMessageS; it is set in onCreateView and onResume and cleared in
     * onPause, so messages that arrive while the fragment is paused are dropped.
     */
    public static IMsg iMsg;
    /**
     * Holds the service side of the connection; it is null before onServiceConnected and again
     * after onServiceDisconnected.
     */
    private Messenger mServiceMessenger=null;

    public static ChartFragment getInstanse() {
        return new ChartFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        doBindService();
        // Sent here rather than in onCreateView because sendRequest reads the Application through
        // getActivity(); the progress bar it shows is created in onCreateView, which has already
        // run.
        sendRequest();
    }

    /**
     * Shows the progress bar and enqueues one asynchronous request. The call is kept in call2 so
     * onPause can cancel it and onResume can tell whether the cancelled request had finished
     * loading.
     */
    public void sendRequest() {
        progressBar.setVisibility(View.VISIBLE);
        application = (MyApplication) getActivity().getApplication();
        ServiceApi serviceApi =  application.getServiceApiCashed();
          // onResponse repeats this same AppName test to choose the model class, so the body is
          // always parsed as the type that was requested.
          if (ConfigClass.AppName.equals("energy")) {
            call2 = serviceApi.getChartTracks(application.getRequestHeader());
        } else {
            call2 = serviceApi.getPopularTracks(application.getRequestHeader(), 402, 20);
        }
        call2.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressBar.setVisibility(View.GONE);
                // On an unsuccessful HTTP status only the progress bar is hidden; the no-data text
                // and the retry layout stay as they were.
                if (response.isSuccessful()) {

                    String responseData = response.body();
                    if (ConfigClass.AppName.equals("energy")) {
                        ChartManager chartResult = null;
                        try {

                            // Any exception in this block skips buildContent and shows the no-data
                            // text. This covers bad JSON and any exception thrown by the checks on
                            // the next line, such as a null parse result.
                            chartResult = MyApplication.getGsonInstace().fromJson(responseData, ChartManager.class);
                            // Only the raw body of a result with status "1", error code "0" and a
                            // non-empty list is written, under the same cache id that the popular
                            // branch uses.
                            if (chartResult.getStatus().equals("1") && chartResult.getErrorCode().equals("0") && chartResult.getResult().getList().size()!=0) {
                                DB.getInstance(context).insertCacheService(StaticValues.CASHE_ID_CHART,responseData);
                            }
                        } catch (Exception e) {
                            textViewNoData.setVisibility(View.VISIBLE);
                            return;
                        }
                        // buildContent runs its checks again on integers. A status of "01" fails
                        // the string test above, so it is not cached, but it parses to 1 and the
                        // list is still shown.
                        buildContent(chartResult);

                    } else {
                        PopularTrackManager poptrackMng = null;
                        try {
                            poptrackMng = MyApplication.getGsonInstace().fromJson(responseData, PopularTrackManager.class);
                            if (poptrackMng.getStatus().equals("1") && poptrackMng.getErrorCode().equals("0") && poptrackMng.getResultPopular().size()!=0) {
                                DB.getInstance(context).insertCacheService(StaticValues.CASHE_ID_CHART,responseData);
                            }
                        } catch (Exception e) {
                            textViewNoData.setVisibility(View.VISIBLE);
                            return;
                        }
                        buildContent(poptrackMng);
                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A call cancelled in onPause is not reported; the progress bar stays shown so
                // onResume sends it again.
                if (call.isCanceled())
                    return;
                progressBar.setVisibility(View.GONE);
                try {
                    // The failure is rethrown only to sort it by type. Only UnknownHostException,
                    // which comes with no connection, shows the retry layout; other failures show
                    // the no-data text.
                    throw t;
                } catch (UnknownHostException e) { //when no internet connection
                    // The listener set in noInternet sends the same request again.
                    noInternet(noInternetLayout);
                } catch (Throwable fallThrough) {
                    textViewNoData.setVisibility(View.VISIBLE);
                }


            }
        });
    }

    /**
     * Replaces any previous adapter with a new one built from the popular tracks. The no-data and
     * no-connection views are hidden only when the status is 1, the error code is 0 and the list
     * is not empty; any other result shows the no-data text.
     */
    private void buildContent(PopularTrackManager poptrackMng) {
        int status = Integer.parseInt(poptrackMng.getStatus());
        int errorCode = Integer.parseInt(poptrackMng.getErrorCode());
        if (status==1 && errorCode==0 && poptrackMng.getResultPopular().size()!=0) {
            textViewNoData.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.GONE);
            resultPopular = poptrackMng.getResultPopular();
            popularTrackAdapter = new PopularTrackAdapter(resultPopular,context);
            recyclerView.setAdapter(popularTrackAdapter);
        } else {
            textViewNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does the same for chart items; ChartTrackAdapter also receives this fragment.
     */
    private void buildContent(ChartManager chartManager) {
        int status = Integer.parseInt(chartManager.getStatus());
        int errorCode = Integer.parseInt(chartManager.getErrorCode());
        if (status==1 && errorCode==0 && chartManager.getResult().getList().size()!=0) {
            textViewNoData.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.GONE);
            chartItems = chartManager.getResult().getList();
            chartTrackAdapter = new ChartTrackAdapter(chartItems, context,this);
            recyclerView.setAdapter(chartTrackAdapter);
        } else {
            textViewNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for adapters, the cache database and view setup; it is set only after the fragment
        // is attached.
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_chart, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.chartList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        noInternetLayout = (LinearLayout) v.findViewById(R.id.no_interet_layout);
        textViewNoData =  (TextView) v.findViewById(R.id.textView_no_data);
        progressBar = (ProgressBar) v.findViewById(R.id.start_loading_progressBar);

        // Adds 105 dp of top padding, converted to pixels by screen density. At density 2.0 that
        // is (int)(2.0 × 105) = 210 px.
        if (ConfigClass.isChartInToolbar){
            ((RelativeLayout) v.findViewById(R.id.root_layout)).setPadding (0, (int)(context.getResources().getDisplayMetrics().density * 105), 0, 0);
        }

        // Registers this instance as the static message target as soon as its views exist, because
        // hendleMsg works on the adapters they hold.
        iMsg = this;

        return v;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Registers this fragment with the service by sending MSG_REGISTER_CLIENT with mMessenger
        // as replyTo. A RemoteException is ignored, and the fragment then gets no replies through
        // this path.
        mServiceMessenger = new Messenger(iBinder);
        try {
            Message msg = Message.obtain(null,  StaticValues.MSG_REGISTER_CLIENT);
            msg.replyTo = mMessenger;
            mServiceMessenger.send(msg);
        }
        catch (RemoteException e) {

        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        mServiceMessenger = null;
    }

    //This the handler that receives messages from the service
    public static void handleMessageS(Message msg) {
        // When no instance is registered, for example while paused, the message is discarded.
        if (iMsg!=null){
            iMsg.handleMessage(msg);
        }
    }

    @Override
    public void handleMessage(Message msg) {
            hendleMsg(msg);
    }

    private void hendleMsg(Message msg){
        // With both adapters present, MSG_ANOTHER_END refreshes only the popular adapter, because
        // that branch clears isAnotherPlay before the chart branch tests it. MSG_ANOTHER_ERROR
        // always refreshes the popular adapter, and refreshes the chart adapter only while the
        // flag is set. MSG_ANOTHER_READY sets the flag only when at least one adapter exists.
        switch (msg.what){
            case StaticValues.MSG_ANOTHER_READY:
                if (popularTrackAdapter!=null){
                    isAnotherPlay = true;
                    popularTrackAdapter.notifyDataSetChanged();
                }
                if (chartTrackAdapter!=null){
                    isAnotherPlay = true;
                    chartTrackAdapter.notifyDataSetChanged();
                }
                break;

            case StaticValues.MSG_PLAYER_STOPPED:
                if (popularTrackAdapter!=null){
                    isAnotherPlay = false;
                    popularTrackAdapter.notifyDataSetChanged();
                }
                if (chartTrackAdapter!=null){
                    isAnotherPlay = false;
                    chartTrackAdapter.notifyDataSetChanged();
                }
                break;

            case StaticValues.MSG_ANOTHER_END:
                if(popularTrackAdapter!=null){
                    if(isAnotherPlay){
                        popularTrackAdapter.notifyDataSetChanged();
                        isAnotherPlay=false;
                    }
                }
                if(chartTrackAdapter!=null){
                    if(isAnotherPlay){
                        chartTrackAdapter.notifyDataSetChanged();
                        isAnotherPlay=false;
                    }
                }
                break;

            case StaticValues.MSG_ANOTHER_ERROR:
                if (popularTrackAdapter!=null){
                    popularTrackAdapter.notifyDataSetChanged();
                    isAnotherPlay=false;
                }
                if (chartTrackAdapter!=null){
                    if(isAnotherPlay){
                        chartTrackAdapter.notifyDataSetChanged();
                        isAnotherPlay=false;
                    }

                }
                break;



            default:break;

        }

    }

    private void doBindService() {
    }

    private void doUnbindService() {
    }

    /**
     * Builds a Message with what = msgBack, arg1 = intvaluetosend and arg2 = 0, and attaches the
     * bundle when one is given. It hands the message directly to PlayerService.handleMessageS
     * instead of sending it through mServiceMessenger.
     */
    public static void sendMessageToService2(int msgBack, int intvaluetosend, Bundle bundle) {
        Message msg = Message.obtain(null, msgBack,intvaluetosend, 0);
        if(bundle!=null){
            msg.setData(bundle);
        }
        PlayerService.handleMessageS(msg);
    }



    public void sendMessageToService(int msgBack, int intvaluetosend, Bundle bundle) {
        sendMessageToService2(msgBack, intvaluetosend, bundle);
    }

    /**
     * Messages sent back through mMessenger take the same route, hendleMsg, as messages delivered
     * through the static handleMessageS.
     */
    private class IncomingMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            hendleMsg(msg);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling makes onFailure return early and leave the progress bar visible, and onResume
        // reads that as a load that has not finished.
        iMsg = null;
        if(call2!=null){
            call2.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        iMsg = this;
        // A request cancelled by onPause while loading (progress bar still shown) starts again.
        if(call2!=null && call2.isCanceled() && progressBar.getVisibility()==View.VISIBLE)
            sendRequest();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        doUnbindService();
        // Detaches the adapter so the destroyed RecyclerView no longer holds it.
        recyclerView.setAdapter(null);
    }

    /**
     * Each call sets a new click listener on the retry button, replacing the previous one.
     */
    private void noInternet(final LinearLayout noInternetLayout){
        noInternetLayout.setVisibility(View.VISIBLE);
        Button repeate = (Button) noInternetLayout.findViewById(R.id.button_no_internet);
        repeate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button hides the layout and sends the request again.
                noInternetLayout.setVisibility(View.GONE);
                sendRequest();
            }
        });
    }


}
