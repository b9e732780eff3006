/*
 * Builds the station's main screen from ConfigClass flags and starts PlayerService. Each section
 * becomes either a swipeable tab in a ViewPager or an item in a navigation drawer that opens
 * UniversalActivity. onCreate fills three parallel tab lists and two parallel drawer lists in a
 * fixed order, and the pager, tabs and drawer are then built from them, so a list index is a page
 * position. One worker thread loads the what-is-song, news, chart and video-stream data through
 * TitleHelper's cache. The adapters built from that data wait in fields until their page is
 * selected. Static fields expose the activity state, the video links and a message entry point.
 */
package vellavio.ru.relaxfm;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import vellavio.ru.relaxfm.activities.UniversalActivity;
import vellavio.ru.relaxfm.adapters.NewsListAdapter;
import vellavio.ru.relaxfm.adapters.PopularTrackAdapter;
import vellavio.ru.relaxfm.adapters.SearchHistoryAdapter;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.config.StaticValues;
import vellavio.ru.relaxfm.fragment.ActionFragment;
import vellavio.ru.relaxfm.fragment.AlarmClockFragment;
import vellavio.ru.relaxfm.fragment.ChartFragment;
import vellavio.ru.relaxfm.fragment.IMsg;
import vellavio.ru.relaxfm.fragment.InStudioFragment;
import vellavio.ru.relaxfm.fragment.NewsFragment;
import vellavio.ru.relaxfm.fragment.NoveltiesFragment;
import vellavio.ru.relaxfm.fragment.ProgrammsFragment;
import vellavio.ru.relaxfm.fragment.StreamFragment;
import vellavio.ru.relaxfm.fragment.WhatIsSongFragment;
import vellavio.ru.relaxfm.model.cashe.RCall;
import vellavio.ru.relaxfm.model.cashe.TitleHelperCallbackFirst;
import vellavio.ru.relaxfm.model.news.News;
import vellavio.ru.relaxfm.model.news.NewsManager;
import vellavio.ru.relaxfm.model.popularTrack.PopularTrackManager;
import vellavio.ru.relaxfm.model.popularTrack.ResultPopular;
import vellavio.ru.relaxfm.model.searchBroadcast.ResultSearchBroadcast;
import vellavio.ru.relaxfm.model.searchBroadcast.SearchBroadcastManager;
import vellavio.ru.relaxfm.model.searchBroadcast.Tracks;
import vellavio.ru.relaxfm.model.videoStreaming.LinksToVideoStream;
import vellavio.ru.relaxfm.model.videoStreaming.Result;
import vellavio.ru.relaxfm.model.videoStreaming.VideoStreamManager;
import vellavio.ru.relaxfm.network.ApiFactory;
import vellavio.ru.relaxfm.service.PlayerService;
import vellavio.ru.relaxfm.service.TitleHelper;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class MainActivity extends AppCompatActivity implements MaterialTabListener,IMsg{

    /**
     * True from onResume until onPause or onStop. It is static, so it can be read without an
     * instance.
     */
    public static boolean isActive=true;
    /**
     * True from onCreate until onDestroy and false before the first onCreate. Being static, it
     * reflects the most recent instance.
     */
    public static boolean isExist=false;

    /**
     * Request code for the RECORD_AUDIO request, matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_RECORD_AUDIO = 1;
    /**
     * The live activity as an IMsg, set in onCreate and cleared in onDestroy. handleMessageS
     * forwards only while it is set, so messages sent while no activity exists are dropped.
     */
    private static IMsg iMsg;

    /**
     * Filled by getVideoStream from the links whose service is "ok" or "vk". Both stay null until
     * that load succeeds.
     */
    public static String okURLVideoStreaming;
    public static String vkURLVideoStreaming;
    /**
     * The full link list from the last getVideoStream response, with entries of every service, not
     * only "ok" and "vk".
     */
    public static List<LinksToVideoStream> videoStreamOnLineList;

    /**
     * Replaced by a fresh adapter on every configuration change.
     */
    private ViewPagerAdapter pagerAdapter;

   /**
    * Section codes from StaticValues, one per pager page in tab order. tabsDrawable and
    * tabsInToolbarTitle are filled in step with it, so index i in all three lists is page i.
    * getCount, getItem, getIcon and the title set in onPageSelected all rely on that.
    */
   ArrayList<Integer> fragmentsInToolbar;
   ArrayList<Drawable> tabsDrawable;
   ArrayList<String> tabsInToolbarTitle;

    /**
     * Drawer icons and names, filled in step as parallel lists. Each name also becomes the drawer
     * item's tag, which the click handler matches.
     */
    ArrayList<Drawable> iconsInNavigationDrawer;
    ArrayList<String> fragmentsNameInNavigationDrawer;


    /**
     * Set by getItem when the pager builds these fragments and read in onPageSelected. Each stays
     * null until its page has been created.
     */
    private InStudioFragment frInStufio;
    private ChartFragment frChart;
    private NewsFragment frNews;
    private WhatIsSongFragment frWhatIsSong;

    /**
     * The broadcast period from the what-is-song response, copied into WhatIsSongFragment by
     * getItem. They stay null until the background load sets them.
     */
    private String whatIsSongStartDateString;
    private String whatIsSongStartTimeString;
    private String whatIsSongEndTimeString;

    private ViewPager pager;
    MaterialTabHost tabHost;
    Toolbar toolbar;


    /**
     * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
     * press always shows the toast.
     */
    private long mLastPressed=0;

    /**
     * Position of the last tab chosen through onTabSelected. It is static, so it can be read
     * without the activity.
     */
    public static int tabPosition;


    /**
     * Created in onCreate with this activity. handleMessage starts ads through it, and onDestroy
     * releases its listener.
     */
    public AdmanHelper admanHelper;
    // Written by worker threads and read on the UI thread, so they are volatile. The what-is-song
    // period strings are set before adapterWhatIsSong, so a UI read that sees the adapter sees them.
    private volatile SearchHistoryAdapter adapterWhatIsSong;
    private volatile NewsListAdapter adapterNews;
    private volatile PopularTrackAdapter adapterPopularTrack;

    @Override
    protected void onPause() {
      super.onPause();
        isActive=false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        isExist=true;
        // Registered here, before PlayerService is started further down.
        iMsg=this;
        admanHelper=new AdmanHelper(this);


        //---------------------requesting permission--------------------------
        checkPermission(findViewById(R.id.root_layout_main));
        //------------------------------------------------------------------------

        toolbar = (Toolbar) findViewById(R.id.toolbar);// Attaching the layout to the toolbar object

        // Resolves the theme's toolbarAccent attribute. Because resolveRefs is true, a referenced
        // colour is followed, and typedValue.data then holds the colour int used for the title
        // text.
        TypedValue typedValue=new TypedValue();
        getTheme().resolveAttribute(R.attr.toolbarAccent,typedValue,true);
        // The notification channel is created before PlayerService is started as a foreground
        // service below. On Android O and later, a foreground service's notification needs an
        // existing channel.
        NotificationHelper.Companion.createNotificationChannel(this);

        toolbar.setTitleTextColor(typedValue.data);


        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"));
        String hour = String.format("%02d",(cal.get(Calendar.HOUR_OF_DAY)) );// 24 hour format
        String minute = String.format("%02d", (cal.get(Calendar.MINUTE)) );
        String sec = String.format("%02d", (cal.get(Calendar.SECOND)) );
        String ms = String.format("%03d", (cal.get(Calendar.MILLISECOND)) );





        // Installs the toolbar as the action bar. Without this, getSupportActionBar() would return
        // null when the first title is set.
        setSupportActionBar(toolbar);


        fragmentsInToolbar=new ArrayList<>();
        tabsDrawable=new ArrayList<>();
        tabsInToolbarTitle=new ArrayList<>();

        iconsInNavigationDrawer=new ArrayList<>();
        fragmentsNameInNavigationDrawer=new ArrayList<>();

        // From API 26 the service is started with startForegroundService, and the platform then
        // requires it to call startForeground promptly. Older versions use startService. Both pass
        // isAutoStart as false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, PlayerService.class).putExtra("isAutoStart",false));
        } else {
            startService(new Intent(this, PlayerService.class).putExtra("isAutoStart",false));
        }

        //-----------------efir tab
        fragmentsInToolbar.add(StaticValues.TAG_TAB_STREAM);
         // The stream tab is added unconditionally and first. Page 0 is therefore always the
         // stream, and the first title is read from index 0.
         tabsDrawable.add(getResources().getDrawable(R.drawable.efir_white));
        tabsInToolbarTitle.add(getResources().getString(R.string.efir_tab_name));
        getSupportActionBar().setTitle(tabsInToolbarTitle.get(0));

        //-------------------getting bg image
        Glide.with(this).load(getResources().getIdentifier(ConfigClass.AppName+"_bg", "drawable", getPackageName())).diskCacheStrategy(DiskCacheStrategy.RESULT).into(new SimpleTarget<GlideDrawable>() {
            // Glide loads the drawable named AppName + "_bg" into this target, which sets it as
            // the root background. getIdentifier returns 0 when no drawable of that name exists.
            @Override public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // set the loaded drawable as the root background
                findViewById(R.id.root_layout_main).setBackground(resource);
            }
        });


        //-------------novelties tab
        if(ConfigClass.isNovelties){
            // Each section is either a toolbar tab or a drawer item, never both. The order of
            // these blocks sets the tab order: stream, novelties, news, what-is-song, programmes,
            // in-studio, action, alarm, chart.
            if(ConfigClass.isNoveltiesInToolbar){
                fragmentsInToolbar.add(StaticValues.TAG_TAB_NOVELTIES);
                tabsDrawable.add(getResources().getDrawable(R.drawable.novatels_white));
                tabsInToolbarTitle.add(getResources().getString(R.string.novelties_tab_name));
            }
            else{
                // Drawer entries store the name and the black icon variant, while toolbar tabs use
                // the white one.
                fragmentsNameInNavigationDrawer.add(getResources().getString(R.string.novelties_tab_name));
                iconsInNavigationDrawer.add(getResources().getDrawable(R.drawable.novatels_black));

            }
        }
        //---------------news tab
        if(ConfigClass.isNews){
            if(ConfigClass.isNewsInToolbar){
                fragmentsInToolbar.add(StaticValues.TAG_TAB_NEWS);
                tabsDrawable.add(getResources().getDrawable(R.drawable.news_white));
                tabsInToolbarTitle.add(getResources().getString(R.string.news_tab_name));
            }else{
                fragmentsNameInNavigationDrawer.add(getResources().getString(R.string.news_tab_name));
                iconsInNavigationDrawer.add(getResources().getDrawable(R.drawable.news_black));
            }
        }

        if (ConfigClass.isWhatIsSong){
            if(ConfigClass.isWhatIsSongInToolbar){
                fragmentsInToolbar.add(StaticValues.TAG_TAB_WHATISSONG);
                tabsDrawable.add(getResources().getDrawable(R.drawable.whatissong_white));
                tabsInToolbarTitle.add(getResources().getString(R.string.whatIsSong_tab_name));
            }else{
                fragmentsNameInNavigationDrawer.add(getResources().getString(R.string.whatIsSong_tab_name));
                iconsInNavigationDrawer.add(getResources().getDrawable(R.drawable.whatissong_black));
            }
        }

        if(ConfigClass.isProgramms){
            if(ConfigClass.isProgrammsInToolbar){
                fragmentsInToolbar.add(StaticValues.TAG_TAB_PROGRAMMS);
                tabsDrawable.add(getResources().getDrawable(R.drawable.programs_white));
                tabsInToolbarTitle.add(getResources().getString(R.string.programms_tab_name));
            }else{
                fragmentsNameInNavigationDrawer.add(getResources().getString(R.string.programms_tab_name));
                iconsInNavigationDrawer.add(getResources().getDrawable(R.drawable.programs_black));
            }
        }

        // Unlike the other sections, the in-studio section has no enable flag here, so it always
        // appears, either as a tab or as a drawer item.
        if(ConfigClass.isInstudioInToolbar){
                fragmentsInToolbar.add(StaticValues.TAG_TAB_INSTUDIO);
                tabsDrawable.add(getResources().getDrawable(R.drawable.programs_white));
                tabsInToolbarTitle.add(getResources().getString(R.string.in_studio_tab_name));
        }else{
                fragmentsNameInNavigationDrawer.add(getResources().getString(R.string.in_studio_tab_name));
                iconsInNavigationDrawer.add(getResources().getDrawable(R.drawable.programs_black));
        }

        if(ConfigClass.isAction){
            if (ConfigClass.isActionInToolbar){
                fragmentsInToolbar.add(StaticValues.TAG_TAB_ACTIONS);
                tabsDrawable.add(getResources().getDrawable(R.drawable.action_white));
                tabsInToolbarTitle.add(getResources().getString(R.string.action_tab_name));
            }else{
                fragmentsNameInNavigationDrawer.add(getResources().getString(R.string.action_tab_name));
                iconsInNavigationDrawer.add(getResources().getDrawable(R.drawable.action_black));
            }
        }

        if(ConfigClass.isAlarm){
            if(ConfigClass.isAlarmInToolbar){
                fragmentsInToolbar.add(StaticValues.TAG_TAB_ALARM);
                tabsDrawable.add(getResources().getDrawable(R.drawable.alarm_white));
                tabsInToolbarTitle.add(getResources().getString(R.string.alarm_tab_name));
            }else{
                fragmentsNameInNavigationDrawer.add(getResources().getString(R.string.alarm_tab_name));
                iconsInNavigationDrawer.add(getResources().getDrawable(R.drawable.alarm_black));
            }
        }

        if(ConfigClass.isChart){
            if(ConfigClass.isChartInToolbar){
                fragmentsInToolbar.add(StaticValues.TAG_TAB_CHART);
                tabsDrawable.add(getResources().getDrawable(R.drawable.chart_white));
                tabsInToolbarTitle.add(getResources().getString(R.string.chart_tab_name));
            }else{
                fragmentsNameInNavigationDrawer.add(getResources().getString(R.string.chart_tab_name));
                iconsInNavigationDrawer.add(getResources().getDrawable(R.drawable.chart_black));
            }
        }

        // Called after every section has been sorted, because the drawer is built from the
        // finished drawer lists and is skipped when they are empty.
        setUpNavigationDrawer();

         tabHost = (MaterialTabHost) this.findViewById(R.id.tabHost);
        pager = (ViewPager) this.findViewById(R.id.pager);
        // The shown code adds at most nine pages, so a limit of 10 on each side lets the pager
        // create every page with the adapter and keep all of them while swiping.
        pager.setOffscreenPageLimit(10);



        // init view pager
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()

        {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip and the toolbar title in step with a swiped page. The title
                // index equals the page index.
                tabHost.setSelectedNavigationItem(position);
                getSupportActionBar().setTitle(tabsInToolbarTitle.get(position));

                    // The switch is on the section code in fragmentsInToolbar at this page. An
                    // adapter loaded in the background is attached to its fragment only when the
                    // fragment exists and has no adapter yet, so this happens once per fragment
                    // instance.
                    switch (fragmentsInToolbar.get(position)){
                        case StaticValues.TAG_TAB_NEWS:
                            if(frNews!=null && frNews.adapter==null){
                                frNews.adapter=adapterNews;
                                frNews.listView.setAdapter(frNews.adapter);
                            }
                            break;
                        case StaticValues.TAG_TAB_WHATISSONG:
                            if(frWhatIsSong!=null&& frWhatIsSong.adapter==null){
                            frWhatIsSong.adapter=adapterWhatIsSong;
                            frWhatIsSong.listView.setAdapter(frWhatIsSong.adapter);
                            }
                            break;
                        case StaticValues.TAG_TAB_INSTUDIO:
                            // InStudioFragment reloads its web content one second after each
                            // selection of its page, through a Handler on the UI thread.
                            if(frInStufio!=null){
                            new Handler().postDelayed(() -> frInStufio.loadWeb(),1000);
                            }
                            break;

                        case StaticValues.TAG_TAB_CHART:
                            if(frChart!=null&&frChart.popularTrackAdapter==null){
                                frChart.popularTrackAdapter=adapterPopularTrack;
                                frChart.recyclerView.setAdapter(frChart.popularTrackAdapter);
                            }
                            break;

                    }

            }
        });

        // insert a tab for every page of the adapter
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // Adds one tab per page, in page order, with the icon at the same index. This activity
            // receives the tab callbacks.
            tabHost.addTab(
                    tabHost.newTab()
                            .setIcon(getIcon(i))
                            .setTabListener(this));
        }

        // The four loaders run one after another on a single worker thread, so onCreate does not
        // wait for them. The what-is-song, news and chart adapters land in volatile fields and
        // reach their fragments only in onPageSelected. A page that is already showing when its
        // data arrives gets the data on its next selection.
        new Thread(() ->  {

            getWhatIsSongAdapter();
            getNewsAdapter();
            getChartAdapter();
            getVideoStream();

        }).start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive=true;
        // Each time the screen returns to the foreground, MSG_GET_TITLES is sent to the player
        // service, provided the service has registered its IMsg.
        if(PlayerService.iMsg!=null){
            PlayerService.iMsg.handleMessage(Message.obtain(null,StaticValues.MSG_GET_TITLES,0,0));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The current page is read before a fresh adapter is set, because setAdapter resets the
        // pager to page 0. The page is restored right after.
        int position = pager.getCurrentItem();
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(position);

        // Landscape sets the requested orientation to SENSOR and portrait sets it to FULL_SENSOR.
        // Any other orientation leaves it unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive=false;
    }

    @Override
    public void onTabSelected(MaterialTab materialTab) {
        // A null tab is ignored. Otherwise the static tabPosition and the pager follow the tab,
        // and the pager's listener fires onPageSelected when the page actually changes.
        if(materialTab!=null){
            tabPosition=materialTab.getPosition();
            pager.setCurrentItem(materialTab.getPosition());
        }else{
            return;
        }
    }

    @Override
    public void onTabReselected(MaterialTab tab) {
    }

    @Override
    public void onTabUnselected(MaterialTab tab) {
    }

    //HANDLER GROUP---------------------------
    public static void handleMessageS(Message message){
        // Static entry point that forwards to the live activity's handleMessage. It does nothing
        // when no activity is registered.
        if (iMsg!=null){
            iMsg.handleMessage(message);
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Only MSG_AD is handled, and other codes are ignored. The Handler binds to the calling
        // thread's Looper, so the caller needs a thread that has one. The ad checks run 4000 ms
        // later, not at call time.
        if (message.what==StaticValues.MSG_AD){
            new Handler().postDelayed(() -> {
                // An ad starts only if both intervals have passed: since persDO.adTime by more
                // than adTimeout, and since the last ad (timeLapseFromLastShownAd) by more than
                // temptimeOutAd. The time is recorded before start(). The first callback sends
                // message 20 to the player service; the second sends message 34.
                if (Calendar.getInstance().getTimeInMillis()-ConfigClass.persDO.adTime>ConfigClass.adTimeout &&Calendar.getInstance().getTimeInMillis()-AdmanHelper.Companion.getTimeLapseFromLastShownAd()>ConfigClass.temptimeOutAd) {
                    AdmanHelper.Companion.setTimeLapseFromLastShownAd(Calendar.getInstance().getTimeInMillis());
                    admanHelper.start(() -> {
                                Log.v("logAdmanHelper", "startAd");
                                PlayerService.handleMessageS(Message.obtain(null, StaticValues.MSG_STOP_PLAYER, 0, 0));
                            },
                            () -> {
                                Log.v("logAdmanHelper", "startPlayer");
                                PlayerService.handleMessageS(Message.obtain(null, StaticValues.MSG_ADM_START_CHANNEL, 0, 0));
                            });
                }
            },4000);
        }
    }
    //---------------------------------------

    // Class to inflate fragments
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            // A NullPointerException thrown while restoring saved page state is caught and
            // discarded, so the activity keeps starting.
            try {

            super.restoreState(state, loader);
            } catch (NullPointerException e) {
            }
        }

        @Override
        public Fragment getItem(int num) {

            // Builds the fragment for the section code at this page. The news, what-is-song, chart
            // and in-studio fragments are also stored in fields so onPageSelected can reach them.
            // A code with no case returns null.
            switch (fragmentsInToolbar.get(num)){
                case StaticValues.TAG_TAB_STREAM:
                    return StreamFragment.getInstance();

                case StaticValues.TAG_TAB_NEWS:
                    frNews=NewsFragment.getInstance();
                    return frNews;
                case StaticValues.TAG_TAB_NOVELTIES:
                    return NoveltiesFragment.getInstanse();

                case StaticValues.TAG_TAB_PROGRAMMS:
                    return ProgrammsFragment.getInstanse();

                case StaticValues.TAG_TAB_ACTIONS:
                    return ActionFragment.getInstance();

                case StaticValues.TAG_TAB_ALARM:
                    return AlarmClockFragment.getInstance();

                case StaticValues.TAG_TAB_WHATISSONG:
                    //------------pass the broadcast period to the what-is-song fragment
                    frWhatIsSong = WhatIsSongFragment.getInstanse();
                    // The period strings are copied as they are at this moment. If the background
                    // load has not set them yet, the fragment receives nulls.
                    frWhatIsSong.dateStart=whatIsSongStartDateString;
                    frWhatIsSong.startTime=whatIsSongStartTimeString;
                    frWhatIsSong.endTime=whatIsSongEndTimeString;
                    frWhatIsSong.buildInfoString();
                return frWhatIsSong;

                case StaticValues.TAG_TAB_CHART:
                    frChart = ChartFragment.getInstanse();
                    return frChart;

                case StaticValues.TAG_TAB_INSTUDIO:
                    frInStufio = InStudioFragment.getInstanse();
                    return frInStufio;

            }

          return null;
        }

        @Override
        public int getCount() {
            // The page count equals the number of toolbar sections. It is at least 1, because the
            // stream tab is always added.
            return fragmentsInToolbar.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
         // Every page reports the same fixed title. The tabs show icons, and the toolbar shows the
         // entry from tabsInToolbarTitle.
         return "tab";
        }

    }

    private Drawable getIcon(int position) {
        // position must be below tabsDrawable.size(). The tab loop ensures this because it stops
        // at getCount(), which equals that size.
        return tabsDrawable.get(position);

    }

    @Override
    protected void onDestroy() {
        // The activity unregisters first, so handleMessageS drops later messages instead of
        // reaching a destroyed activity. The ad helper's listener is released only if the helper
        // was created.
        isExist=false;
        iMsg=null;
        if(admanHelper!=null)
        admanHelper.destroyListener();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        long t = System.currentTimeMillis();
        // Two presses within 2000 ms exit. Example: a press at t=10000 shows the toast and stores
        // 10000. A press at 11500 differs by 1500, which is not above 2000, so the activity
        // finishes. A press at 12500 instead would show the toast again.
        if (t - mLastPressed > 2000) {
            Toast.makeText(this, "Нажмите кнопку Назад еще раз, чтобы выйти", Toast.LENGTH_SHORT).show();
            mLastPressed = t;
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both menu items open UniversalActivity with the section name from string resources as
        // fragmentTag. Any other item goes to the default handling.
        int id = item.getItemId();

        if(id==R.id.contact_Activity){
            Intent intent=new Intent(this, UniversalActivity.class);
            intent.putExtra("fragmentTag",getResources().getString(R.string.contact_tab_name));
            startActivity(intent);
            return true;
        }
        if(id==R.id.about_company){
            Intent intent=new Intent(this, UniversalActivity.class);
            intent.putExtra("fragmentTag",getResources().getString(R.string.tab_about_company));
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setUpNavigationDrawer(){

        // No drawer is built when every section is a toolbar tab.
        if(fragmentsNameInNavigationDrawer.size()==0){
            return;
        }

        //----- setting navigation drawer
        Drawer result = new DrawerBuilder().withActivity(this).withToolbar(toolbar).withHeader(R.layout.header_navigation_drawer).build();


        // The header image is chosen by AppName. For any name not listed, no image is loaded and
        // the header keeps its layout content.
        ImageView iv=(ImageView) result.getHeader().findViewById(R.id.header_navigation_drawer);
        if(ConfigClass.AppName.equals("avtoradio")) {
            Glide.with(this).load(R.drawable.avtoradio_header).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into(iv);
        }
        if(ConfigClass.AppName.equals("relaxfm")) {
            Glide.with(this).load(R.drawable.relaxfm_header).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into(iv);
        }
        if(ConfigClass.AppName.equals("humor")) {
            Glide.with(this).load(R.drawable.humor_header).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into(iv);
        }
        if(ConfigClass.AppName.equals("comedy")) {
            Glide.with(this).load(R.drawable.comedy_header).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into(iv);
        }
        if(ConfigClass.AppName.equals("energy")) {
            Glide.with(this).load(R.drawable.energy_header).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into(iv);
        }
        if(ConfigClass.AppName.equals("romantika")) {
            Glide.with(this).load(R.drawable.romantika_header).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into(iv);
        }
        if(ConfigClass.AppName.equals("detifm")) {
            Glide.with(this).load(R.drawable.detifm_header).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into(iv);
        }

        // Each item is followed by a divider, so drawer positions do not line up with list
        // indexes. The click handler therefore matches on the tag, which is the item's name, not
        // on the position.
        for (int i=0;i<fragmentsNameInNavigationDrawer.size();i++) {
            result.addItem(new PrimaryDrawerItem().withName(fragmentsNameInNavigationDrawer.get(i)).withIcon(iconsInNavigationDrawer.get(i)).withTag(fragmentsNameInNavigationDrawer.get(i)).withSelectedColor(getResources().getColor(R.color.white)).withSelectedTextColorRes(R.color.black));
            result.addItem(new DividerDrawerItem());
        }

        result.setOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                // The drawer closes first if it is open. The clicked item's tag is compared with
                // each known section name, and the matching name goes to UniversalActivity as
                // fragmentTag. A tag that matches none starts the activity without that extra.
                Intent intent=new Intent(getApplicationContext(), UniversalActivity.class);


                if(result.isDrawerOpen())
                    result.closeDrawer();

                if(drawerItem.getTag().toString().equals(getResources().getString(R.string.action_tab_name))){
                    intent.putExtra("fragmentTag",getResources().getString(R.string.action_tab_name));
                }
                if(drawerItem.getTag().toString().equals(getResources().getString(R.string.alarm_tab_name))){
                    intent.putExtra("fragmentTag",getResources().getString(R.string.alarm_tab_name));
                }
                if(drawerItem.getTag().toString().equals(getResources().getString(R.string.chart_tab_name))){
                    intent.putExtra("fragmentTag",getResources().getString(R.string.chart_tab_name));
                }
                if(drawerItem.getTag().toString().equals(getResources().getString(R.string.contact_tab_name))){
                    intent.putExtra("fragmentTag",getResources().getString(R.string.contact_tab_name));
                }
                if(drawerItem.getTag().toString().equals(getResources().getString(R.string.news_tab_name))){
                    intent.putExtra("fragmentTag",getResources().getString(R.string.news_tab_name));
                }
                if(drawerItem.getTag().toString().equals(getResources().getString(R.string.programms_tab_name))){
                    intent.putExtra("fragmentTag",getResources().getString(R.string.programms_tab_name));
                }
                if(drawerItem.getTag().toString().equals(getResources().getString(R.string.whatIsSong_tab_name))){
                    intent.putExtra("fragmentTag",getResources().getString(R.string.whatIsSong_tab_name));
                }

                if(drawerItem.getTag().toString().equals(getResources().getString(R.string.in_studio_tab_name))){
                    intent.putExtra("fragmentTag",getResources().getString(R.string.in_studio_tab_name));
                }
                if(drawerItem.getTag().toString().equals(getResources().getString(R.string.novelties_tab_name))){
                    intent.putExtra("fragmentTag",getResources().getString(R.string.novelties_tab_name));
                }


                   startActivity(intent);




                return true;
            }
        });
    }

    private void getWhatIsSongAdapter() {

            // The device's current local date and time, to the minute, read once and used for both
            // the cache key and the request.
            Calendar cal= Calendar.getInstance();
            int month=cal.get(Calendar.MONTH);
            int dayOfMonth=cal.get(Calendar.DAY_OF_MONTH);
            int year=cal.get(Calendar.YEAR);
            int hour=cal.get(Calendar.HOUR_OF_DAY);
            int minute=cal.get(Calendar.MINUTE);
        MyApplication app= (MyApplication) this.getApplication();
        // The cache key joins month, day, year, hour and minute as text, separated by "_", so it
        // changes every minute. The request itself sends month + 1, because Calendar.MONTH
        // starts at 0 for January.
        String actionName=ConfigClass.baseUrl+"getsearchBroadcastAir_"+month+"_"+dayOfMonth+"_"+year+"_"+hour+"_"+minute;
        HashMap<String,String> headerMap=app.getRequestHeader();
        // The call captures the same values as the key, so the key and the request always describe
        // the same minute.
        RCall rCall=()->app.getServiceApi().getsearchBroadcastAir(headerMap,month+1,dayOfMonth,year,hour,minute,"DESC");
        TitleHelper.Companion.getCachedRestAPI(this,actionName,SearchBroadcastManager.class, ConfigClass.timeOutForWhatIsSong,new TitleHelperCallbackFirst(){
            @Override
            public void run(){
                // Parsing runs on a new thread, so it does not hold the thread that runs this
                // callback.
                SearchBroadcastManager manager=(SearchBroadcastManager)response;

                new Thread(()-> {

                    try {
                        // The response is accepted only when status is "1", errorCode is "0", and
                        // result is present and not the boolean false. Any other response is only
                        // logged.
                        if (manager.getStatus().equals("1") && manager.getErrorCode().equals("0") && manager.getResult() != null && !manager.getResult().equals(false)) {
                            ResultSearchBroadcast resultSearchBroadcast = (ResultSearchBroadcast) StaticValues.getObject(manager.getResult(), ResultSearchBroadcast.class);
                            Tracks whatIsSongTrack=null;
                            ArrayList<Tracks> searchBroadCastTrackList = resultSearchBroadcast.getTracks();
                            if (whatIsSongTrack != null)
                                searchBroadCastTrackList.add(0, whatIsSongTrack);
                            // The adapter is built once and never replaced here afterwards.
                            if (adapterWhatIsSong == null) {


                                whatIsSongStartDateString = resultSearchBroadcast.getPeriod().getStartDateString();
                                whatIsSongStartTimeString = resultSearchBroadcast.getPeriod().getStartTimeString();
                                whatIsSongEndTimeString = resultSearchBroadcast.getPeriod().getEndTimeString();
                                adapterWhatIsSong = new SearchHistoryAdapter(searchBroadCastTrackList, MainActivity.this);

                            }
                        } else {
                            try {
                                throw new Exception("Данные не найдены");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).start();

            }
        },rCall.rCall());
    }

    public void getNewsAdapter()
    {
        Log.v("log_threads","MainActivity.getNewsAdapter");
        MyApplication app=(MyApplication)getApplication();

        HashMap<String,String> headerMap=app.getRequestHeader();
        // Height is half the display width, and both values go to the server and into the key.
        // Example: a width of 1080 gives a height of 540, and with rubrics "1" the key is
        // "listNews2011080540".
        int screenWidth =getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = (int) (screenWidth * 0.5);
        String cacheKey="listNews20"+getRubrics()+screenWidth+screenHeight;
        RCall request=()->ApiFactory.getService().listNews20(app.getRequestHeader(),0,getRubrics(),screenWidth,screenHeight);
        TitleHelper.Companion.getCachedRestAPI(this,cacheKey,NewsManager.class, ConfigClass.timeOutForNews,new TitleHelperCallbackFirst(){
            @Override
            public void run(){
                NewsManager manager=(NewsManager)response;
                new Thread(()-> {
                    try {
                        // When the server's list is not false, it is read as a list, and each
                        // element is turned back into JSON and parsed as a News. Unlike the
                        // what-is-song adapter, this one is replaced on every successful response.
                        // Any failure is caught and logged, leaving adapterNews unchanged.
                        if (!manager.result.list.equals(false)) {
                            Gson gson = MyApplication.getGsonInstace();
                            ArrayList<News> newsList = new ArrayList<>();
                            for (Object jsonResultDataObj : (ArrayList) manager.result.list) {
                                News news = gson.fromJson(gson.toJson(jsonResultDataObj), News.class);
                                newsList.add(news);
                            }
                            adapterNews = new NewsListAdapter(MainActivity.this, newsList);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }).start();
            }
        },request.rCall());
    }

    public void getChartAdapter()
    {
        MyApplication app=(MyApplication)getApplication();
        // The "energy" app reads chart tracks under its own key and parses directly in the
        // callback. Every other app requests popular tracks and parses on a new thread. Both use
        // the what-is-song cache timeout.
        if(ConfigClass.AppName.equals("energy")){
            HashMap<String,String> headerMap=app.getRequestHeader();
            RCall rCall=()->app.getServiceApi().getChartTracks(app.getRequestHeader());
            TitleHelper.Companion.getCachedRestAPI(this,"getChartTracks",PopularTrackManager.class, ConfigClass.timeOutForWhatIsSong,new TitleHelperCallbackFirst(){
                @Override
                public void run() {
                    try {
                        PopularTrackManager manager = (PopularTrackManager) response;
                        // status and errorCode are parsed as integers. A value that is not a
                        // number throws NumberFormatException, which is caught and logged. An
                        // empty result list leaves adapterPopularTrack as it was.
                        int status = Integer.parseInt(manager.getStatus());
                        int errorCode = Integer.parseInt(manager.getErrorCode());
                        if (status == 1 && errorCode == 0) {
                            if (manager.getResultPopular().size() != 0) {
                                ArrayList<ResultPopular> popularList = manager.getResultPopular();
                                adapterPopularTrack= new PopularTrackAdapter(popularList, MainActivity.this);
                            }
                        }

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            },rCall.rCall());

        }else {

            RCall rCall = () -> app.getServiceApi().getPopularTracks2(app.getRequestHeader(), 402, 20);
            // The key joins the method name with both request arguments, 402 and 20.
            TitleHelper.Companion.getCachedRestAPI(this, "getPopularTracks40220", PopularTrackManager.class, ConfigClass.timeOutForWhatIsSong, new TitleHelperCallbackFirst() {
                @Override
                public void run() {

                    new Thread(() -> {
                        try {
                            PopularTrackManager manager = (PopularTrackManager) response;
                            int status = Integer.parseInt(manager.getStatus());
                            int errorCode = Integer.parseInt(manager.getErrorCode());
                            if (status == 1 && errorCode == 0) {
                                if (manager.getResultPopular().size() != 0) {
                                    ArrayList<ResultPopular> popularList = manager.getResultPopular();
                                    adapterPopularTrack = new PopularTrackAdapter(popularList, MainActivity.this);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }).start();
                }
            }, rCall.rCall());
        }
    }

    public void getVideoStream(){
        Log.v("log_threads","MainActivity.getVideoStream");
        final MyApplication app=(MyApplication)getApplication();
        app.getRequestHeader();
        RCall rCall=()->ApiFactory.getService().getAboutStation(app.getRequestHeader());


        // Cached under the fixed key "getVideoStream" with the news timeout.
        TitleHelper.Companion.getCachedRestAPI(this,"getVideoStream",VideoStreamManager.class, ConfigClass.timeOutForNews,new TitleHelperCallbackFirst(){
            @Override
            public void run(){

                try {
                    VideoStreamManager manager = (VideoStreamManager) response;

                    Result videoStreamResult = manager.getResult();

                    // The whole list is kept first. Then each link whose service is "ok" or "vk"
                    // sets the matching URL, so when two links share a service, the later one
                    // wins. A link with a null service throws, which is caught, and the links
                    // after it stay unread.
                    videoStreamOnLineList = videoStreamResult.getLinksToVideoStream();
                    for (LinksToVideoStream l : videoStreamResult.getLinksToVideoStream()) {
                        if (l.getService().equals("ok")) {
                            okURLVideoStreaming = l.getUrl();
                        }
                        if (l.getService().equals("vk")) {
                            vkURLVideoStreaming = l.getUrl();
                        }
                    }
                    Log.v("updateStreamLinks5555","_1");
                    // After the URLs are updated, InStudioFragment is sent a null message,
                    // provided it has registered its IMsg.
                    if(InStudioFragment.iMsg!=null){
                        Log.v("updateStreamLinks5555","_2");
                        InStudioFragment.iMsg.handleMessage(null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        },rCall.rCall());
    }

    public String getRubrics(){

        // Comma-separated rubric ids, chosen by AppName, used in the news request and its cache
        // key. Any name not listed gets "1".
        if(ConfigClass.AppName.equals("avtoradio")){
            return "1,2";
        }
        if(ConfigClass.AppName.equals("relaxfm")){
            return "1";
        }
        if(ConfigClass.AppName.equals("humor")){
            return "1";
        }
        if(ConfigClass.AppName.equals("comedy")){
            return "1";
        }
        if(ConfigClass.AppName.equals("energy")){
            return "1";
        }

        if(ConfigClass.AppName.equals("romantika")){
            return "6,7";
        }

        return "1";

    }

    private void checkPermission(View view) {
        // Nothing happens when RECORD_AUDIO is already granted. If the user has refused it before,
        // an indefinite Snackbar explains the reason and requests the permission only when its
        // action is tapped. Otherwise the system dialog is requested at once. Both paths use
        // PERMISSIONS_REQUEST_RECORD_AUDIO.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.RECORD_AUDIO)) {

                Snackbar snackBar=Snackbar
                        .make(view, R.string.permission_record_audio_rationale, Snackbar.LENGTH_INDEFINITE);
                snackBar.setAction(R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.RECORD_AUDIO},
                                        PERMISSIONS_REQUEST_RECORD_AUDIO);
                            }
                        }).show();
            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        PERMISSIONS_REQUEST_RECORD_AUDIO);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_RECORD_AUDIO: {
                // the result is not acted upon
                return;
            }
            // Any other request code goes to the default handling.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
