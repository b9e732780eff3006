/*
 * Shows a paged news list in a RecyclerView. onActivityCreated loads the first page through
 * sendRequest, which asks TitleHelper for a cached or fresh NewsManager keyed by rubric and
 * display width, and buildContent turns its list into News items and sets a new NewsListAdapter. A
 * scroll listener then asks for the next page at an offset equal to the current item count,
 * reading the DB news cache first and the network otherwise, and buildContentAfterScroll appends
 * that page to the same adapter. isLoading allows one page request at a time, and onPause cancels
 * the pending page call.
 */
package vellavio.ru.relaxfm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import vellavio.ru.relaxfm.MyApplication;
import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.adapters.NewsListAdapter;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.config.StaticValues;
import vellavio.ru.relaxfm.model.cashe.DB;
import vellavio.ru.relaxfm.model.cashe.RCall;
import vellavio.ru.relaxfm.model.cashe.TitleHelperCallbackFirst;
import vellavio.ru.relaxfm.model.news.News;
import vellavio.ru.relaxfm.model.news.NewsManager;
import vellavio.ru.relaxfm.network.ApiFactory;
import vellavio.ru.relaxfm.network.ServiceApi;
import vellavio.ru.relaxfm.service.TitleHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsFragment extends Fragment {

    MyApplication application;

    ContentLoadingProgressBar content_loading_progressBar;
    public RecyclerView listView;
    ProgressBar progressbar;
    TextView noNewsTextView;
    LinearLayout noInternetLayout;

    public NewsListAdapter adapter;
    View footer;

    /**
     * Holds only the most recent page, because each buildContent or buildContentAfterScroll
     * replaces it instead of appending to it.
     */
    ArrayList<News> result;

    LinearLayoutManager mLayoutManager;
    /**
     * Set when a page request starts. It is cleared on a cache hit, on any response, and on a
     * failure while the fragment still has a context. While it is true, scroll events start no new
     * request.
     */
    boolean isLoading = false;

    /**
     * Set in onAttach, which runs before onCreateView, so the density lookup there and the adapter
     * built later can use it.
     */
    Context context;

    public static NewsFragment getInstance() {
        Log.v("log_fragment", "NewsFragment.getInstance()");

        return new NewsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v("log_fragment", "NewsFragment.onAttach()");
        this.context = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.v("log_fragment", "NewsFragment.onDestroyView()");
        // Detaches the adapter when the view is destroyed, so the old RecyclerView stops referring
        // to it.
        listView.setAdapter(null);
    }

    /**
     * Converts the first page on a worker thread. result.list is compared with Boolean false. When
     * it equals false there is no list, so the content progress bar is hidden and the no-news text
     * is shown. Otherwise each element is written back to JSON and parsed as News, which gives a
     * typed list for a new NewsListAdapter that replaces any earlier one.
     */
    final void buildContent(final NewsManager newsManager) {
        Log.v("log_fragment", "NewsFragment.buildContent()");
        new Thread(() -> {
            if(!newsManager.result.list.equals(false)) {
                noNewsTextView.setVisibility(View.GONE);
                Gson gson = MyApplication.getGsonInstace();
                List<News> list = new ArrayList<>();
                for (Object newsMap : (ArrayList) newsManager.result.list) {
                    list.add(gson.fromJson(gson.toJson(newsMap), News.class));
                }
                result = (ArrayList<News>) list;
                adapter = new NewsListAdapter(context, result);
                // The footer inflation and the RecyclerView and progress bar changes are posted to
                // the main looper, the thread that owns the views.
                new Handler(Looper.getMainLooper()).post(() -> {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    footer = inflater.inflate(R.layout.footer, null, false);
                    content_loading_progressBar.setVisibility(View.VISIBLE);
                    listView.setAdapter(adapter);
                });
            } else {
                new Handler(Looper.getMainLooper()).post(() -> {
                    content_loading_progressBar.setVisibility(View.GONE);
                    noNewsTextView.setVisibility(View.VISIBLE);
                });
            }
        }).start();
    }

    /**
     * Appends a page loaded by scrolling to the existing adapter and uses the footer, so
     * buildContent must have run first. It continues only when status parses to 1 and errorCode to
     * 0. A list equal to false means there are no further pages, so the footer and content
     * progress bar are hidden. Any exception, such as NumberFormatException from a non-numeric
     * status, leaves the list unchanged.
     */
    private void buildContentAfterScroll(NewsManager newsManager) {
        Log.v("log_fragment", "NewsFragment.buildContentAfterScroll()");
        try {

            int status = Integer.parseInt(newsManager.getStatus());
            int errorCode = Integer.parseInt(newsManager.getErrorCode());

            if (status == 1 && errorCode == 0) {
                if(!newsManager.result.list.equals(false)) {
                    Gson gson = new Gson();
                    List<News> list = new ArrayList<>();
                    for (Object newsMap : (ArrayList) newsManager.result.list) {
                        list.add(gson.fromJson(gson.toJson(newsMap), News.class));
                    }
                    result = (ArrayList<News>) list;
                    adapter.addItems(result);
                } else {
                    footer.setVisibility(View.GONE);
                    content_loading_progressBar.setVisibility(View.GONE);

                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * The latest next-page call, kept so onPause can cancel it. The first-page request made
     * through TitleHelper is not stored here.
     */
    Call<String> call2;
    /**
     * Builds the first-page request at offset 0 and a cache key from the rubrics, the display
     * width held in heigth, and half of that width. For example, rubrics "1" and width 1080 give
     * half 540 and the key "listNews2011080540". getCachedRestAPI receives the key, NewsManager as
     * the result type, the news timeout and the call made by rCall. Its callback hides the start
     * progress bar and passes the cast NewsManager to buildContent.
     */
    public void sendRequest2() {
        application = (MyApplication) getActivity().getApplication();

        application.getRequestHeader();
        int heigth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int halfHeigth = (int) (heigth * 0.5);
        String key = "listNews20"+getRubrics()+heigth+halfHeigth;
        RCall rCall = (() -> ApiFactory.getService().listNews20(application.getRequestHeader(), 0, getRubrics(), heigth, halfHeigth));
        TitleHelper.Companion.getCachedRestAPI(
                context,
                key,
                NewsManager.class,
                ConfigClass.timeOutForNews,
                new TitleHelperCallbackFirst() {
                    @Override
                    public void run() {
                        NewsManager manager = (NewsManager) response;
                        progressbar.setVisibility(View.GONE);
                        buildContent(manager);
                    }
                },
                rCall.rCall()
        );
    }

    public void sendRequest(){
        Log.v("log_fragment", "NewsFragment.sendRequest()");
        sendRequest2();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.v("log_fragment", "NewsFragment.onActivityCreated()");

        // sendRequest() loads the first page through sendRequest2().
        sendRequest();

       // Kept in a field because the scroll listener reads its child, item and first-visible
       // counts.
       mLayoutManager  = new LinearLayoutManager(context);
       listView.setLayoutManager(mLayoutManager);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (!isLoading) {
                        // Fires when the last item is on screen. For example, 5 visible children
                        // starting at position 15 with 20 items gives 20 >= 20. The offset sent is
                        // totalItemCount, here 20, so the next page starts after the items already
                        // loaded.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            isLoading = true;

                            application = (MyApplication) getActivity().getApplication();

                            ServiceApi serviceApi;

                                serviceApi = application.getServiceApiCashed();

                            int heigth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                            int halfHeigth = (int) (heigth * 0.5);
                            call2 = serviceApi.listNews(application.getRequestHeader(), totalItemCount, getRubrics(), heigth, halfHeigth);
                            // The cache is keyed by the full request URL, with the age limit
                            // StaticValues.CASHE_TIME_NEWS. A hit is parsed and appended at once,
                            // and no network call is made.
                            String response = DB.getInstance(context).getNewsFromCahe(call2.request().url().toString(), StaticValues.CASHE_TIME_NEWS);
                            if (response != null) {
                                // Cleared before parsing, so a bad cached entry, which shows a
                                // toast and returns, does not block later scrolls.
                                isLoading = false;
                                NewsManager manager;
                                try {
                                    manager = MyApplication.getGsonInstace().fromJson(response, NewsManager.class);
                                } catch (Exception e) {
                                    if(context!=null)  Toast.makeText(context, "Ошибка при получении данных", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                    buildContentAfterScroll(manager);
                                return;
                            }

                            call2.enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    NewsManager manager;
                                    try {
                                        String json = response.body();
                                        isLoading = false;
                                        manager = MyApplication.getGsonInstace().fromJson(json, NewsManager.class);

                                        // Only a successful page that has a list is stored under
                                        // its URL, so a later request for the same URL can be
                                        // answered from the cache. An end-of-list reply is never
                                        // cached.
                                        if (manager.getStatus().equals("1") && manager.getErrorCode().equals("0")
                                                && !manager.result.list.equals(false)) {
                                            DB.getInstance(context).insertCacheNews(call.request().url().toString(), json);
                                        }
                                        buildContentAfterScroll(manager);
                                    } catch (Exception e) {
                                        if(getContext()!=null){
                                            isLoading = false;
                                            Toast.makeText(getContext(), "Не удалось получить данные", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    if(getContext()!=null){
                                        isLoading = false;
                                        // A page cancelled in onPause is not reported; the next
                                        // scroll to the end asks for it again.
                                        if(!call.isCanceled())
                                            Toast.makeText(getContext(), "Не удалось получить данные", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                }

            }
        });
    }


    /**
     * Scroll counts written by the listener on each downward scroll. totalItemCount also becomes
     * the offset of the next page.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    @Override
    public void onPause() {
        super.onPause();
        Log.v("log_fragment", "NewsFragment.onPause()");
        // Only the page call is cancelled. Its onFailure resets isLoading while the fragment is
        // attached and shows no toast for a cancelled call.
        if(call2 != null) {
            call2.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.tab_news, container, false);

        Log.v("log_fragment", "NewsFragment.onCreateView()");
        listView = (RecyclerView) v.findViewById(R.id.news_listview);
        progressbar = (ProgressBar) v.findViewById(R.id.start_loading_progressBar);
        noNewsTextView = (TextView) v.findViewById(R.id.textView_no_news);
        noInternetLayout = (LinearLayout) v.findViewById(R.id.no_interet_layout);
        content_loading_progressBar = (ContentLoadingProgressBar) v.findViewById(R.id.content_loading_progressBar);

        if(ConfigClass.isNewsInToolbar){
            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.root_layout_news);

            // Converts 105 dp to pixels for the top padding. At density 2.0 this gives 210 px. It
            // is applied only when ConfigClass.isNewsInToolbar is set.
            int paddingPx = (int) (105 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(0, paddingPx,0,0);
        }

        return v;
    }

    /**
     * Shows the retry layout. The retry button hides it and loads the first page again through
     * sendRequest().
     */
    final void noInternet(final LinearLayout noInternetLayout) {
        noInternetLayout.setVisibility(View.VISIBLE);
        noNewsTextView.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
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
     * Picks the rubrics parameter from ConfigClass.AppName: "1,2" for avtoradio, "6,7" for
     * romantika, and "1" for every other name, listed or not. The same value goes into the
     * first-page key and into both requests.
     */
    public String getRubrics(){
        if(ConfigClass.AppName.equals("avtoradio")) return "1,2";
        else if(ConfigClass.AppName.equals("relaxfm")) return "1";
        else if(ConfigClass.AppName.equals("humor")) return "1";
        else if(ConfigClass.AppName.equals("comedy")) return "1";
        else if(ConfigClass.AppName.equals("energy")) return "1";
        else if(ConfigClass.AppName.equals("romantika")) return "6,7";
        else return "1";
    }


}
