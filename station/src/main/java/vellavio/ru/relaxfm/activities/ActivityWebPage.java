/*
 * Opens the URL passed as the "path" extra in a WebView with JavaScript on, after styling the
 * toolbar with the theme's toolbarAccent colour and enabling its up arrow. The activity closes at
 * once when no path is given, and the up arrow acts as back.
 */
package vellavio.ru.relaxfm.activities;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import vellavio.ru.relaxfm.R;

/**
 * Shows the page given as "path" in a WebView; links open in the same view.
 */
public class ActivityWebPage extends AppCompatActivity {

    Toolbar toolbar;
    WebView webView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TypedValue typedValue = new TypedValue();
        // resolveRefs true follows the theme attribute to its final value, so data holds the
        // colour itself.
        getTheme().resolveAttribute(R.attr.toolbarAccent, typedValue, true);
        toolbar.setTitleTextColor(typedValue.data);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        progressBar = (ProgressBar) findViewById(R.id.progressBar_web_page);
        webView = (WebView) findViewById(R.id.web_page);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The progress bar is hidden when the first page finishes and is not shown again
                // for later pages.
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });

        String path = getIntent().getStringExtra("path");
        // Without a path there is nothing to show, so the activity closes; the views are already
        // set up by then.
        if (path == null) {
            finish();
            return;
        }
        webView.loadUrl(path);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back button, returning to whatever screen opened this
            // one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
