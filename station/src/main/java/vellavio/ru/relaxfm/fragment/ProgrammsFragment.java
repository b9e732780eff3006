/*
 * Shows a paged list of programmes in a RecyclerView, filled from a time-limited database cache
 * when one is available and from the network otherwise. onCreateView builds the views and layout
 * manager, and onActivityCreated then either builds the list from the cache or calls sendRequest.
 * It also adds a scroll listener that asks for the next 20 items once the last row is visible. The
 * fields call, isLoading and adapter are shared by all these paths: isLoading stops requests from
 * overlapping, onPause cancels call, and onResume restarts the first page if no adapter was ever
 * built.
 */
package vellavio.ru.relaxfm.fragment;

import android.content.Context;
import android.os.Bundle;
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
import vellavio.ru.relaxfm.adapters.ProgrammsAdapter;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.config.StaticValues;
import vellavio.ru.relaxfm.model.cashe.DB;
import vellavio.ru.relaxfm.model.programms.Programm;
import vellavio.ru.relaxfm.model.programms.ProgrammsManager;
import vellavio.ru.relaxfm.network.ServiceApi;

import java.net.UnknownHostException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProgrammsFragment extends Fragment{
	LinearLayoutManager layoutManager;
	RecyclerView listView;
	ProgrammsAdapter adapter;
	/**
	 * The request most recently sent, whether for the first page or a later one; onPause cancels
	 * it and onResume checks it.
	 */
	Call<String> call;
	Context context;
	TextView no_programms;
	ProgressBar progressBar;
	TextView noData;
	ProgrammsFragment thisFragment;
	MyApplication application;
	LinearLayout noInternetLayout;
	/**
	 * True while a request is in flight, so the scroll listener does not start a second one.
	 */
	boolean isLoading;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the adapter from the destroyed list view; buildContent sets a new one when
		// content is built again.
		listView.setAdapter(null);
	}

	public static ProgrammsFragment getInstanse(){
		return new ProgrammsFragment();
	}
	/**
	 * Requests the first page at offset 0 with up to 20 items and the screen width in pixels. The
	 * section key is chosen from ConfigClass.AppName. It needs an attached activity, since
	 * getActivity() is dereferenced without a check.
	 */
	public void sendRequest(){
		progressBar.setVisibility(View.VISIBLE);
		application = (MyApplication) getActivity().getApplication();
		ServiceApi api = application.getServiceApiCashed();
		isLoading = true;
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		if(ConfigClass.AppName.equals("relaxfm"))
			call = api.getListProgramms(application.getRequestHeader(),"programs",0,20,"",width);
		if(ConfigClass.AppName.equals("comedy"))
			call = api.getListProgramms(application.getRequestHeader(),"programms",0,20,"",width);
		if(ConfigClass.AppName.equals("humor"))
			call = api.getListProgramms(application.getRequestHeader(),"pr_name",0,20,"kw1:131458",width);
		if(ConfigClass.AppName.equals("energy"))
			call = api.getListProgramms(application.getRequestHeader(),"mobileprograms",0,20,"",width);
		if(ConfigClass.AppName.equals("romantika"))
			call = api.getListProgramms(application.getRequestHeader(),"programs",0,20,"",width);
		if(ConfigClass.AppName.equals("avtoradio"))
			call = api.getListProgramms(application.getRequestHeader(),"progmobile",0,20,"",width);
		if(ConfigClass.AppName.equals("detifm"))
			call = api.getListProgramms(application.getRequestHeader(),"prog-name",0,20,"",width);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				isLoading = false;
				progressBar.setVisibility(View.GONE);
				String body = response.body();

				ProgrammsManager manager = null;
				try {
					manager = MyApplication.getGsonInstace().fromJson(body,ProgrammsManager.class);
					// Only a successful, non-empty reply is written to the cache. A null body
					// makes Gson return null, so getStatus throws and the catch shows the no-data
					// text.
					if(manager.getStatus().equals("1") && manager.getErrorCode().equals("0") && manager.getResult().getList().size()!=0)
			            DB.getInstance(context).insertCacheService(StaticValues.CACHE_ID_PROGRAMM,body);
				} catch (Exception e) {
					noData.setVisibility(View.VISIBLE);
					return;
				}
				// buildContent checks the status again and shows either the list or the no-data
				// text, including for an empty list that was not cached.
				buildContent(manager);

			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// A call cancelled in onPause is not reported; isLoading stays set so onResume sends
				// it again.
				if(call.isCanceled())
					return;
				isLoading = false;
				progressBar.setVisibility(View.GONE);
				// When the host cannot be resolved, the retry layout is shown instead of the plain
				// no-data text.
				if(t instanceof UnknownHostException)
					noInternet(noInternetLayout);
				else
					noData.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// cached list is valid for 4 hours
		String cashedContent = DB.getInstance(context).getServiceFromCashe(StaticValues.CACHE_ID_PROGRAMM,StaticValues.CASHE_TIME_PROGRAMMS);
		// A fresh cache entry is used and no network request is sent; the cached JSON is parsed
		// outside any try block.
		if(cashedContent!=null){
			ProgrammsManager manager = MyApplication.getGsonInstace().fromJson(cashedContent,ProgrammsManager.class);
			buildContent(manager);
		}else
			sendRequest();

		listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView,
								   int dx, int dy) {

				// Upward or zero scrolls are ignored, so loading only triggers while moving toward
				// the end.
				if (dy > 0) //check for scroll down
				{
					visibleItemCount = layoutManager.getChildCount();
					totalItemCount = layoutManager.getItemCount();
					pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

					if (!isLoading) {
						// Example: 5 rows visible, first visible position 15, 20 items in total,
						// so 5 + 15 >= 20 and the next page is requested.
						if ((visibleItemCount + pastVisiblesItems) >= totalItemCount)
						{
							// Set before the call is built, so further scroll events during the
							// request do not send duplicates.
							isLoading = true;
							if(getActivity()!=null)
							application = (MyApplication) getActivity().getApplication();
							ServiceApi api = application.getServiceApiCashed();
							int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
							if(ConfigClass.AppName.equals("relaxfm"))
								call = api.getListProgramms(application.getRequestHeader(),"programs",totalItemCount,20,"",width);
							if(ConfigClass.AppName.equals("comedy"))
								call = api.getListProgramms(application.getRequestHeader(),"programms",totalItemCount,20,"",width);
							if(ConfigClass.AppName.equals("humor"))
								call = api.getListProgramms(application.getRequestHeader(),"pr_name",totalItemCount,20,"kw1:131458",width);
							if(ConfigClass.AppName.equals("energy"))
								call = api.getListProgramms(application.getRequestHeader(),"mobileprograms",totalItemCount,20,"",width);
							if(ConfigClass.AppName.equals("romantika"))
								call = api.getListProgramms(application.getRequestHeader(),"programs",totalItemCount,20,"",width);
                            if(ConfigClass.AppName.equals("avtoradio"))
								call = api.getListProgramms(application.getRequestHeader(),"progmobile",totalItemCount,20,"",width);
                            if(ConfigClass.AppName.equals("detifm"))
								call = api.getListProgramms(application.getRequestHeader(),"prog-name",totalItemCount,20,"",width);
							call.enqueue(new Callback<String>() {
								@Override
								public void onResponse(Call<String> call, Response<String> response) {
									isLoading = false;
									progressBar.setVisibility(View.GONE);
									String body = response.body();
									ProgrammsManager manager = null;
									try {
										 manager = MyApplication.getGsonInstace().fromJson(body,ProgrammsManager.class);

										// Only a successful, non-empty page reaches the adapter;
										// an empty page only clears isLoading.
										if(manager.getStatus().equals("1") && manager.getErrorCode().equals("0") && manager.getResult().getList().size()!=0) {
											// Before the first page is built the adapter is null,
											// and the page is dropped.
											if(adapter!=null)
												adapter.notifyDataSetChange(manager.getResult().getList());						}
									} catch (Exception e) {
											noData.setVisibility(View.VISIBLE);
										return;
									}



								}

								@Override
								public void onFailure(Call<String> call, Throwable t) {
									if(call.isCanceled())
										return;
									isLoading = false;
									progressBar.setVisibility(View.GONE);
									if (t instanceof UnknownHostException)
										noInternet(noInternetLayout);
									else
										noData.setVisibility(View.VISIBLE);
								}
							});
						}
					}
				}
			}
		});
	}

	/**
	 * Written by the scroll listener on each downward scroll and used only there.
	 */
	int pastVisiblesItems, visibleItemCount, totalItemCount;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept for the database, the layout manager and the adapter; onCreateView relies on it
		// being set here first.
		this.context = context;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancelling here stops a pending callback from touching views after the fragment pauses.
		// Retrofit then reports the cancellation through onFailure, which leaves isLoading set.
		if(call!=null)
			call.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A request cancelled by onPause while loading starts again: the first page as at start,
		// a later page with the next scroll to the end.
		if(isLoading && call!=null && call.isCanceled()){
			isLoading = false;
			// With no adapter the first page never arrived, so it is requested again; otherwise
			// the scroll listener picks up the next page.
			if(adapter==null)
				sendRequest();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.tab_programs, container, false);
		listView = (RecyclerView) inflate.findViewById(R.id.programms_listview);
		progressBar =(ProgressBar)inflate.findViewById(R.id.start_loading_progressBar);
		no_programms = (TextView)inflate.findViewById(R.id.textView_no_programms);
		noData = (TextView) inflate.findViewById(R.id.no_data_programm);
		noInternetLayout = (LinearLayout) inflate.findViewById(R.id.no_interet_layout);
		layoutManager= new LinearLayoutManager(context);
		listView.setLayoutManager(layoutManager);
		if(ConfigClass.isProgrammsInToolbar){
			RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.root_layout_programms);
			// Converts 105 dp to pixels; at density 2.0 the top padding is 210 px.
			int sizeInDp = (int) (context.getResources().getDisplayMetrics().density * 105.0F);
			relativeLayout.setPadding(0,sizeInDp,0,0);
		}

		return inflate;
	}
	private void buildContent(ProgrammsManager prManage){
		ProgrammsManager manager = null;
		manager = prManage;
		// Status and error code must be numeric strings, because parseInt throws otherwise.
		int staus = Integer.parseInt(manager.getStatus());
		int erroeCode = Integer.parseInt(manager.getErrorCode());
		if(staus==1 && erroeCode==0) {
			progressBar.setVisibility(View.GONE);
			ArrayList<Programm> list = manager.getResult().getList();
			// An empty list shows the no-data text and leaves any existing adapter in place.
			if(list.size()==0)
				noData.setVisibility(View.VISIBLE);
			else {
				noData.setVisibility(View.GONE);
				// Each call creates a new adapter that replaces the previous one on the list.
				adapter = new ProgrammsAdapter(context, list);
				listView.setAdapter(adapter);
			}
		}else
			noData.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the retry layout in place of the progress bar and the no-data text.
	 */
	private void noInternet(final LinearLayout noInternetLayout){
		noInternetLayout.setVisibility(View.VISIBLE);
		noData.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		Button retryButton = (Button) noInternetLayout.findViewById(R.id.button_no_internet);
		// The listener is set again on each call and replaces the previous one; a click hides the
		// layout and sends the first-page request again.
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				noInternetLayout.setVisibility(View.GONE);
				sendRequest();
			}
		});
	}
}
