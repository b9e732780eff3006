/*
 * Handles the reply to a first-page news request for a NewsFragment, reading and changing that
 * fragment's package-private views, so it must run only after onCreateView has set them. A
 * successful body is parsed into NewsManager. A reply with status "1", error code "0" and a list
 * not equal to false is cached under the request URL, and every parsed manager is passed to
 * buildContent. A parse error shows the no-news text.
 */
package vellavio.ru.relaxfm.fragment;

import android.view.View;

import vellavio.ru.relaxfm.MyApplication;
import vellavio.ru.relaxfm.model.cashe.DB;
import vellavio.ru.relaxfm.model.news.NewsManager;

import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class NewsResponseCallback implements Callback<String> {

    final NewsFragment fragment;

    NewsResponseCallback(final NewsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        fragment.progressbar.setVisibility(View.GONE);

        // A non-successful HTTP reply only hides the start progress bar.
        if (response.isSuccessful()) {
            String s = response.body();
            try {
                NewsManager manager = MyApplication.getGsonInstace().fromJson(s, NewsManager.class);
                if (manager.getStatus().equals("1") && manager.getErrorCode().equals("0")) {
                    if (!manager.result.list.equals(false) && fragment.context != null) {
                        DB.getInstance(fragment.context).insertCacheNews(call.request().url().toString(), s);
                    }
                }
                fragment.buildContent(manager);
            } catch (Exception e) {
                fragment.noNewsTextView.setVisibility(View.VISIBLE);
                fragment.content_loading_progressBar.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onFailure(Call<String> call, Throwable tr) {
        fragment.progressbar.setVisibility(View.GONE);
        try {
            // The throwable is rethrown so a no-host error can be matched by type. Only
            // UnknownHostException shows the no-internet layout. Other errors, except a cancelled
            // call, show the no-news text.
            throw tr;
        } catch (UnknownHostException e) {
            fragment.noInternet(fragment.noInternetLayout);
        } catch (Throwable e) {
            if (!call.isCanceled())
                fragment.noNewsTextView.setVisibility(View.VISIBLE);
        }

    }
}
