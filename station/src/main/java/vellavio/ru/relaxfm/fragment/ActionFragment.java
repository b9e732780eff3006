package vellavio.ru.relaxfm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import vellavio.ru.relaxfm.MyApplication;
import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.adapters.ActionsAdapter;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.config.StaticValues;
import vellavio.ru.relaxfm.model.actions.Action;
import vellavio.ru.relaxfm.model.actions.ActionsManager;
import vellavio.ru.relaxfm.model.cashe.DB;

import java.net.UnknownHostException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * List of the station's actions (promotions). The list comes from the actions cache while it is
 * younger than three hours, otherwise from the server; a tap on an item's cover opens its details
 * or its web page (see ActionsAdapter).
 */
public class ActionFragment extends Fragment {

	ListView listView;
	ActionsAdapter adapter;
	/**
	 * Kept so that onDestroyView can cancel a request still in flight.
	 */
	Call<String> call;
	Context context;
	ProgressBar progressBar;
	TextView noData;
	LinearLayout noInternetLayout;
	MyApplication application;

	public static ActionFragment getInstance(){
		return new ActionFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// cached list is valid for 3 hours
		String cashedContent = DB.getInstance(context).getServiceFromCashe(StaticValues.CASHE_ID_ACTION, StaticValues.CASHE_TIME_ACTIONS);
		if(cashedContent!=null){
			try {
				ActionsManager manager = MyApplication.getGsonInstace().fromJson(cashedContent, ActionsManager.class);
				buildContent(manager);
			} catch (Exception e) {
				// A cached body that fails to parse, or whose status fields make buildContent
				// throw, falls back to a fresh request.
				sendRequest();
			}
		}else
			sendRequest();
	}

	public void sendRequest(){
		// Needs the views from onCreateView. Both callers, onActivityCreated and the retry button,
		// run after it.
		progressBar.setVisibility(View.VISIBLE);
		application = (MyApplication) getActivity().getApplication();
		// The screen width and half of it are sent as the picture sizes, as for the news.
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// A width of 1080 gives 540. The cast truncates, so 1081 also gives 540.
		int halfWidth = (int) (width * 0.5);
		call = application.getServiceApiCashed().getListActions(application.getRequestHeader(), "actions", width, halfWidth);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				progressBar.setVisibility(View.GONE);
				// The body is null for a non-2xx response. Gson then returns null, getStatus
				// throws, and the catch shows the no-data text.
				String body = response.body();

				ActionsManager manager = null;
				try {
					manager = MyApplication.getGsonInstace().fromJson(body, ActionsManager.class);
					// Only a successful, non-empty list is written to the actions cache.
					if(manager.getStatus().equals("1") && manager.getErrorCode().equals("0") && manager.getResult().getList().size()!=0)
						DB.getInstance(context).insertCacheService(StaticValues.CASHE_ID_ACTION, body);
					// Called for any response that parsed, so buildContent checks the status and
					// error code again.
					buildContent(manager);
				} catch (Exception e) {
					noData.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// A call cancelled with the view is not reported.
				if(call.isCanceled())
					return;
				progressBar.setVisibility(View.GONE);
				if(t instanceof UnknownHostException)
					noInternet(noInternetLayout);
				else
					noData.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.tab_action, container, false);
		listView = (ListView) inflate.findViewById(R.id.action_listview);
		progressBar = (ProgressBar) inflate.findViewById(R.id.start_loading_progressBar);
		noData = (TextView) inflate.findViewById(R.id.no_data_action);
		noInternetLayout = (LinearLayout) inflate.findViewById(R.id.no_interet_layout);
		if(ConfigClass.isActionInToolbar){
			RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.root_layout_action);
			// 105 dp of top padding leaves room for the tabs of the toolbar.
			int sizeInDp = (int) (context.getResources().getDisplayMetrics().density * 105.0F);
			relativeLayout.setPadding(0, sizeInDp, 0, 0);
		}
		return inflate;
	}

	private void buildContent(ActionsManager manager){
		progressBar.setVisibility(View.GONE);
		// parseInt throws on a non-numeric value. Both callers run this inside a try, so such a
		// value shows the no-data text or starts a new request.
		int status = Integer.parseInt(manager.getStatus());
		int errorCode = Integer.parseInt(manager.getErrorCode());
		if(status==1 && errorCode==0) {
			ArrayList<Action> list = manager.getResult().getList();
			if(list.size()==0)
				noData.setVisibility(View.VISIBLE);
			else {
				noData.setVisibility(View.GONE);
				noInternetLayout.setVisibility(View.GONE);
				adapter = new ActionsAdapter(context, list);
				listView.setAdapter(adapter);
			}
		}else
			noData.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the retry layout; the retry button hides it and asks the server again.
	 */
	private void noInternet(final LinearLayout noInternetLayout){
		noInternetLayout.setVisibility(View.VISIBLE);
		noData.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		Button retryButton = (Button) noInternetLayout.findViewById(R.id.button_no_internet);
		// setOnClickListener replaces the previous listener, so repeated failures never stack
		// retries.
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				noInternetLayout.setVisibility(View.GONE);
				sendRequest();
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The pending request goes with the view, so its callback never touches a dropped view.
		if(call!=null)
			call.cancel();
		// Detaching the adapter drops the list's hold on the adapter once the view is gone.
		listView.setAdapter(null);
	}
}
