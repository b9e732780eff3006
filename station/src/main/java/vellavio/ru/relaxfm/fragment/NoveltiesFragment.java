/*
 * Lists music novelties and follows the player service so the list can redraw when the service
 * reports a change in player state. onActivityCreated binds to PlayerService, then builds the list
 * from the cached copy or, when there is none, through sendRequest, which caches a successful
 * non-empty reply and passes it to buildContent. Once the service connects, the fragment registers
 * a reply Messenger, and IncomingMessageHandler updates isAnotherPlay and refreshes the adapter on
 * each player message. onPause stops that playback and cancels the request, onResume resends a
 * cancelled load, and onDestroyView unregisters and unbinds.
 */
package vellavio.ru.relaxfm.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
import vellavio.ru.relaxfm.adapters.NoveltiesAdapter;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.config.StaticValues;
import vellavio.ru.relaxfm.model.cashe.DB;
import vellavio.ru.relaxfm.model.novelties.NoveltiesManager;
import vellavio.ru.relaxfm.service.PlayerService;

import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoveltiesFragment extends Fragment implements ServiceConnection {

    RecyclerView recyclerView;

    Context context;

    ProgressBar progressBar;
    TextView textViewNoData;

    NoveltiesAdapter novelsAdapter;

    MyApplication application;

    LinearLayout noInternetLayout;
    RelativeLayout root_layout;

    /**
     * Set true by MSG_ANOTHER_READY and false by the stopped, error and end messages. While it is
     * true, onPause sends MSG_STOP_PLAYER. It is public, and the adapter is given this fragment.
     */
    public boolean isAnotherPlay = false;
    public int nowPlayingId = -1;

    public static NoveltiesFragment getInstanse() {
        return new NoveltiesFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Binding happens on every onActivityCreated and is paired with the unbind in
        // onDestroyView.
        doBindService();

        // Cache slot 5 is read with a 2-hour age limit (7200000 ms). Without a cached copy a new one
        // is fetched by sendRequest().
        String json = DB.getInstance(context).getServiceFromCashe(StaticValues.CASHE_ID_MUSIC_NOVELTIES, StaticValues.CASHE_TIME_MUSIC_NOVELTIES);
        if(json != null){
            try {
                NoveltiesManager manager = MyApplication.getGsonInstace().fromJson(json, NoveltiesManager.class);
                buildContent(manager);
            } catch (Exception e) {
                textViewNoData.setVisibility(View.VISIBLE);
            }
        } else
            sendRequest();
    }


    Call<String> call;
    public void sendRequest(){
        // The visible progress bar also marks a load in progress, and onResume checks it to decide
        // whether to resend.
        progressBar.setVisibility(View.VISIBLE);
        application = (MyApplication) getActivity().getApplication();
        // Kept in a field so onPause can cancel it and onResume can check whether it was
        // cancelled.
        call = application.getServiceApiCashed().getMusicNovelties(
                application.getRequestHeader()
        );
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                NoveltiesManager noveltiesManager = null;
                progressBar.setVisibility(View.GONE);
                if(response.isSuccessful()){
                    String json = response.body();
                    try {

                        noveltiesManager = MyApplication.getGsonInstace().fromJson(json, NoveltiesManager.class);

                        // Only a successful reply with a non-empty list is cached. Other parsed
                        // replies still reach buildContent, which shows the no-data text.
                        if (noveltiesManager.getStatus().equals("1") && noveltiesManager.getErrorCode().equals("0")
                                && noveltiesManager.getResult().getList().size() != 0) {
                            DB.getInstance(context).insertCacheService(StaticValues.CASHE_ID_MUSIC_NOVELTIES, json);
                        }
                    } catch (Exception e){
                        textViewNoData.setVisibility(View.VISIBLE);
                        return;
                    }

                } else {
                    return;
                }

                buildContent(noveltiesManager);

            }

            @Override
            public void onFailure(Call<String> call, Throwable tr) {
                // A call cancelled in onPause is not reported; the progress bar stays shown so
                // onResume sends it again.
                if(call.isCanceled())
                    return;
                progressBar.setVisibility(View.GONE);
                try{
                    throw tr;
                }catch(UnknownHostException e){
                    noInternet(noInternetLayout);
                } catch (Throwable e) {
                    // Other failures show the no-data text.
                    textViewNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows the no-data text unless status parses to 1, errorCode parses to 0 and the list is
     * non-empty. On the cached path, a non-numeric status throws inside the try in
     * onActivityCreated, which also shows the no-data text.
     */
    private void buildContent(NoveltiesManager manager){
        int status = Integer.parseInt(manager.getStatus());
        int errorCode = Integer.parseInt(manager.getErrorCode());

        if(status != 1 || errorCode !=0 || manager.getResult().getList().size() == 0){
            textViewNoData.setVisibility(View.VISIBLE);
        } else {
            textViewNoData.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.GONE);
            // The adapter receives this fragment as well as the list and context.
            novelsAdapter = new NoveltiesAdapter(manager.getResult().getList(), context, this);
            recyclerView.setAdapter(novelsAdapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_chart, container, false);

        recyclerView = v.findViewById(R.id.chartList);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        noInternetLayout = v.findViewById(R.id.no_interet_layout);
        textViewNoData = v.findViewById(R.id.textView_no_data);

        progressBar = v.findViewById(R.id.start_loading_progressBar);

        if(ConfigClass.isNoveltiesInToolbar){
            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.root_layout);

            // Converts 105 dp to pixels for the top padding, for example 210 px at density 2.0,
            // and is applied only when ConfigClass.isNoveltiesInToolbar is set.
            int paddingPx = (int) (105 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(0, paddingPx,0,0);
        }

        return v;
    }





    /**
     * Each call sets a new click listener that replaces the previous one. A tap hides the layout
     * and sends the request again.
     */
    private void noInternet(final LinearLayout noInternetLayout) {

        noInternetLayout.setVisibility(View.VISIBLE);

        Button button = (Button) noInternetLayout.findViewById(R.id.button_no_internet);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noInternetLayout.setVisibility(View.GONE);
                sendRequest();
            }
        });
    }

    /**
     * Set once bindService has been called. doUnbindService checks it and resets it even when
     * unbindService throws, so the unbind runs at most once per bind.
     */
    boolean mIsBound;
    /**
     * Sent as replyTo with the register and unregister messages and with every message from
     * sendMessageToService, so the service can answer this fragment.
     */
    private final Messenger mMessenger = new Messenger(new IncomingMessageHandler()); // Handler of incoming messages from the service.

    /**
     * The fragment is its own ServiceConnection, so the binding callbacks are the
     * onServiceConnected and onServiceDisconnected methods below.
     */
    private ServiceConnection mConnection = this;
    private Messenger mServiceMessenger = null;

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        // Wraps the binder and registers this fragment as a client by sending MSG_REGISTER_CLIENT
        // with the reply messenger.
        mServiceMessenger = new Messenger(iBinder);
        try {
            Message msg = Message.obtain(null, StaticValues.MSG_REGISTER_CLIENT);
            msg.replyTo = mMessenger;
            mServiceMessenger.send(msg);
        }
        catch (RemoteException e) {
            // In this case the service has crashed before we could even do anything with it
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the messenger makes sendMessageToService and doUnbindService skip sending until
        // the service connects again.
        mServiceMessenger = null;
    }

    /**
     * Flags 0 omit BIND_AUTO_CREATE, so binding does not start PlayerService, and
     * onServiceConnected arrives only while the service exists.
     */
    private void doBindService() {
        // Establish a connection with the service.
        getActivity().bindService(new Intent(getActivity(), PlayerService.class), mConnection, 0);
        mIsBound = true;
    }

    /**
     * Unregisters first, while the service messenger is still usable, and only then unbinds.
     */
    private void doUnbindService() {
        if (mIsBound) {
            // If we have received the service, and hence registered with it, then now is the time to unregister.
            if (mServiceMessenger != null) {
                try {
                    Message msg = Message.obtain(null, StaticValues.MSG_UNREGISTER_CLIENT);
                    msg.replyTo = mMessenger;
                    mServiceMessenger.send(msg);
                }
                catch (RemoteException e) {
                    // There is nothing special we need to do if the service has crashed.
                }
            }
            // Detach our existing connection.
            try{
                getActivity().unbindService(mConnection);
                mIsBound = false;
            } catch(Exception e){
                mIsBound = false;
            }
        }
    }

    private class IncomingMessageHandler extends Handler { // Handler of incoming messages from service.
        @Override
        public void handleMessage(Message msg) {
            // Messages are ignored while there is no adapter. Ready sets isAnotherPlay, while
            // stopped and error clear it. End refreshes the adapter and clears the flag only when
            // it was already set. Every handled case redraws the adapter.
            switch (msg.what) {
                case StaticValues.MSG_ANOTHER_READY:
                    if(novelsAdapter != null){
                        isAnotherPlay = true;
                        novelsAdapter.notifyDataSetChanged();
                    }
                    break;
                case StaticValues.MSG_PLAYER_STOPPED:
                    if(novelsAdapter != null){
                        isAnotherPlay = false;
                        novelsAdapter.notifyDataSetChanged();
                    }
                    break;
                case StaticValues.MSG_ANOTHER_ERROR:
                    if(novelsAdapter != null){
                        novelsAdapter.notifyDataSetChanged();
                        isAnotherPlay = false;
                    }
                    break;
                case StaticValues.MSG_ANOTHER_END:
                    if(novelsAdapter != null && isAnotherPlay){
                        novelsAdapter.notifyDataSetChanged();
                        isAnotherPlay = false;
                    }
                break;
            }
        }
    }

    /**
     * Sends nothing when the fragment is not bound or not yet connected. The int becomes arg1,
     * arg2 is 0, and the bundle is attached only when it is not null.
     */
    public void sendMessageToService(int what, int intvaluetosend, final Bundle bundle) {
        if (mIsBound) {
            if (mServiceMessenger != null) {
                try {
                    final Message msg = Message.obtain(null, what, intvaluetosend, 0);
                    if(bundle != null){
                        msg.setData(bundle);
                    }
                    msg.replyTo = mMessenger;
                    mServiceMessenger.send(msg);
                } catch (RemoteException e) {
                }
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops playback that the service reported as ready before the fragment leaves the screen.
        if(isAnotherPlay){
            sendMessageToService(StaticValues.MSG_STOP_PLAYER, 0, null);
        }

        if(call != null){
            call.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A request cancelled by onPause while loading (progress bar still shown) starts again.
        if(call != null && call.isCanceled() && progressBar.getVisibility() == View.VISIBLE)
            sendRequest();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Unbinds here because onActivityCreated binds again each time the view is created, which
        // keeps the binds and unbinds balanced.
        doUnbindService();
        recyclerView.setAdapter(null);
    }
}
