/*
 * Plays video streams in a WebView, using stream links kept in MainActivity.videoStreamOnLineList.
 * A preview image starts the first link, and updateStreamLinks adds one button per link to start
 * that stream. Other code can reach the fragment through the static iMsg, which is set in
 * onCreateView and cleared in onDestroyView. MSG_RESET_WEBVIEW blanks the page and brings the
 * preview image back; any other message rebuilds the buttons. The progress bar is shown when a
 * load starts and hidden when any page finishes.
 */
package vellavio.ru.relaxfm.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import vellavio.ru.relaxfm.MainActivity;
import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.config.StaticValues;
import vellavio.ru.relaxfm.model.videoStreaming.LinksToVideoStream;

import retrofit2.Call;

public class InStudioFragment extends Fragment implements IMsg {


    private WebView webView1;
    private ProgressBar progressBar2;
    private ImageView img;
    Call<String> call;
    Context context;
    LinearLayout btnContainer;
    private boolean loaded;
    /**
     * Static, so a sender needs no reference to the fragment; it is null whenever no view exists.
     */
    public static IMsg iMsg;

    /**
     * Both factory methods return a new instance with no arguments.
     */
    public static Fragment getInstance(){

        return new InStudioFragment();
    }

    @Override
    public void onDestroyView() {
        // Cleared before the views go away, because handleMessage works on webView1, img and
        // btnContainer.
        iMsg = null;
        super.onDestroyView();

    }

    public static InStudioFragment getInstanse() {
        return new InStudioFragment();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    @Override
    public void onPause() {
        super.onPause();
        if(call!=null){
            call.cancel();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.tab_instudio, container, false);
        iMsg = this;
        if (ConfigClass.isInstudioInToolbar) {
            ConstraintLayout root_layout = (ConstraintLayout) v.findViewById(R.id.root_layout_programms);
            // Adds 105 dp of top padding in pixels; at density 3.0 that is 315 px.
            root_layout.setPadding(0, (int) (context.getResources().getDisplayMetrics().density * 105), 0, 0);
        }
        progressBar2 = (ProgressBar)v.findViewById(R.id.progressBar2);
        // INVISIBLE rather than GONE, so the bar keeps its space in the layout.
        progressBar2.setVisibility(View.INVISIBLE);
        webView1= (WebView) v.findViewById(R.id.webView1);
        webView1.getSettings().setJavaScriptEnabled(true);
        webView1.setWebViewClient(new WebViewClient() {
            // This also runs when about:blank finishes loading after a reset, so the bar is hidden
            // then too.
            @Override public void onPageFinished(WebView view, String url) {
                progressBar2.setVisibility(View.INVISIBLE);
                super.onPageFinished(view, url);
            }});
        img = (ImageView) v.findViewById(R.id.imageView5);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Without stream links there is nothing to play, so the preview stays shown.
                    if(MainActivity.videoStreamOnLineList==null || MainActivity.videoStreamOnLineList.isEmpty())
                        return;
                    if(img!=null)
                        img.setVisibility(View.GONE);
                    if(progressBar2!=null)
                        progressBar2.setVisibility(View.VISIBLE);
                    // The preview click plays the first stream in the list.
                    if(MainActivity.videoStreamOnLineList.size()>0 && webView1!=null){
                        webView1.loadUrl(MainActivity.videoStreamOnLineList.get(0).getUrl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }



            }
        });
        btnContainer = (LinearLayout) v.findViewById(R.id.btnContainer);
        // Buttons are built at creation from the list as it stands; if the list is still null, the
        // container stays empty until a later non-reset message calls updateStreamLinks again.
        updateStreamLinks();
        return v;
    }


    /**
     * Adds one button per stream, labelled with its service name. btnContainer is cleared first,
     * so each call leaves one full set.
     */
    public void updateStreamLinks(){
        Log.v("updateStreamLinks5555","1");
        if(MainActivity.videoStreamOnLineList!=null){
            Log.v("updateStreamLinks5555","2");
            btnContainer.removeAllViews();

            // The loop variable is final, so each button's listener keeps its own link and loads
            // that URL.
            for (final LinksToVideoStream line : MainActivity.videoStreamOnLineList) {
                Button btnRefresh = new Button(context);
                btnRefresh.setText(line.getService());
                btnRefresh.setTextColor(Color.parseColor("#FFFFFF"));
                btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        img.setVisibility(View.GONE);
                        progressBar2.setVisibility(View.VISIBLE);
                        // Loading a new URL replaces any stream already playing in the WebView.
                        webView1.loadUrl(line.getUrl());
                    }
                });
                btnContainer.addView(btnRefresh);

            }
        }
    }



    @Override
    public void handleMessage(Message msg) {
        Log.v("updateStreamLinks5555","_3");
        // A null message and any message other than MSG_RESET_WEBVIEW both lead to the else
        // branch, which rebuilds the buttons.
        if(msg!=null && msg.what == StaticValues.MSG_RESET_WEBVIEW) {
            Log.v("updateStreamLinks5555","_41");
            // Loading about:blank stops the current stream, and showing img again lets the user
            // start playback with another click.
            webView1.loadUrl("about:blank");
            img.setVisibility(View.VISIBLE);
        }else{
            Log.v("updateStreamLinks5555","_4");
            updateStreamLinks();
        }
        Log.v("updateStreamLinks5555","_31");
    }


    public void loadWeb(){

    }
}
