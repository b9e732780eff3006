/*
 * Shared constants and small static helpers for the app. The constants give message codes, intent
 * and bundle keys, cache lifetimes with their cache ids, source types and tab tags. The helpers
 * stand alone: a Gson round trip that converts an object or an ArrayList into another class, a
 * reader for the config.json asset, a RenderScript blur, dp/pixel conversion and a network check.
 * adFirstLaunch is the only field that is not final.
 */
package vellavio.ru.relaxfm.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StaticValues {

    public static final String TRACK = "Track";
    public static final String TITLE = "title";
    public static final String TEXT = "text";
    public static final String TIME = "time";
    public static final String SAMPLE = "Sample";
    public static final String ARTIST = "Artist";
    public static final String COVER = "Cover";
    /**
     * Lifetimes are in milliseconds: 1200000 ms is 20 minutes, 1*60*60*4000 below is 14400000 ms
     * or 4 hours, and 1*60*60*2000 is 7200000 ms or 2 hours.
     */
    public static final long CASHE_TIME_NEWS = 1200000;//20 мин
    public static final long CASHE_TIME_PROGRAMMS = 1*60*60*4000;//4 час
    public static final long CASHE_TIME_ACTIONS = 3*60*60*1000;//3 час
    public static final long CASHE_TIME_MUSIC_NOVELTIES = 1*60*60*2000;//2 часа
    public static final long CASHE_TIME_SPONSOR = 1*60*60*2000;//2 часа
    /**
     * Cache ids, paired with the lifetime constant of the same subject; the chart's id 4 sits
     * further down.
     */
    public static final int CASHE_ID_NEWS = 3;
    public static final int CACHE_ID_PROGRAMM = 1;
    public static final int CASHE_ID_ACTION = 2;
    public static final int CASHE_ID_MUSIC_NOVELTIES = 5;
    public static final int CASHE_ID_SPONSOR = 6;
    public static final String CONCRETE_NEWS_CONTENT = "Concrete_news_content";
    //------------------------------------------------------
    public static final long CASHE_TIME = 1*60*60*1000;//1час
    /**
     * 3600000 * 12 = 43200000 ms, or 12 hours; the product is computed in int and still fits.
     */
    public static final long CASHE_TIME_CHART = 1*60*60*1000*12;
    public static final int CASHE_ID_CHART = 4;
    /**
     * The MSG_ codes take each value from 1 to 35 exactly once, so a new code needs a value
     * outside that range to stay distinct.
     */
    public static final int MSG_STOP_PLAYER = 20;
    public static final int MSG_NO_INTERNET = 7;
    public static final int MSG_TITLE = 8;
    public static final int MSG_CURRENTPROGRESS = 9;
    public static final int MSG_HISTORY_PLAYER_START = 10;
    public static final int MSG_HISTORY_PLAYER_STOP = 11;
    public static final int MSG_PLAYER_STOPPED = 6;
    public static final int MSG_HISTORY_ID_START_PLAY = 12;
    public static final String ANOTHER_ID = "ANOTHER_Id";
    public static final int MSG_HISTORY_ARRAY_FLAG = 13;
    public static final String HISTORY_MASSIVE = "History_Array";
    public static final int MSG_START_HISTORY_PLAY = 14;
    public static final String HISTORY_ID = "History_Id";
    public static final int MSG_CHANNEL_NOT_WORK = 15;
    public static final int MSG_START_ANOTHER_FILE = 16;
    public static final int MSG_ANOTHER_READY = 17;
    public static final int MSG_ANOTHER_END = 18;
    public static final int MSG_ANOTHER_ERROR = 19;
    public static final int MSG_START_STANDART_ALARM = 23;
    public static final int MSG_ANOTHER_STOP = 22;
    public static final int MSG_STATE_BUFFERING = 21;
    public static final int MSG_ALARM_ERROR = 24;
    public static final int MSG_STARTSTOP_BUTTON_CLICKED = 4;
    public static final int MSG_PLAYER_PREPARE_START = 5;
    public static final int MSG_PLAYER_STARTING = 3;
    public static final int MSG_REGISTER_CLIENT = 1;
    public static final int MSG_UNREGISTER_CLIENT = 2;
    public static final int MSG_START_ALARM = 25;
    public static final int MSG_SLEEP_TIMER = 26;
    public static final int MSG_SLEEP_TIMER_REGISTER = 27;
    public static final int MSG_SLEEP_TIMER_END = 28;
    public static final int MSG_SLEEP_TIMER_STOP = 29;
    public static final int MSG_THEMATICAL = 30;
    public static final int MSG_CHANGE_THEMATICAL = 31;
    public static final int MSG_AD = 32;
    public static final int MSG_GET_TITLES = 33;
    public static final int MSG_ADM_START_CHANNEL = 34;
    public static final int MSG_RESET_WEBVIEW = 35;
    public static final String NEWS_ID = "News_id";
    public static final String ALARM_ID = "Alarm_Id";
    public static final String IMGHEIGHT = "imgHeight";
    public static final String isAutoStartTag = "isAutoStart";
    public static final String FRAGMENT_TAG = "fragmentTag";
    /**
     * Source type codes 0 to 3; they are distinct only among themselves, since the TAG_TAB_ values
     * reuse 0 to 8.
     */
    public static final int isHistory = 0;
    public static final int isAnother = 1;
    public static final int isStream = 2;
    public static final int isAlarm = 3;
    public static final int TAG_TAB_NEWS       = 1;
    public static final int TAG_TAB_NOVELTIES  = 2;
    public static final int TAG_TAB_PROGRAMMS  = 3;
    public static final int TAG_TAB_ACTIONS    = 4;
    public static final int TAG_TAB_ALARM      = 5;
    public static final int TAG_TAB_WHATISSONG = 6;
    public static final int TAG_TAB_CHART      = 7;
    public static final int TAG_TAB_INSTUDIO   = 8;
    public static final int TAG_TAB_STREAM   = 0;

    /**
     * Starts true in each process and can be changed at run time.
     */
    public static boolean adFirstLaunch = true;


    /**
     * Converts by writing obj to JSON and reading it back as classFromType, so fields map by name.
     * Null gives null. An ArrayList gives a new ArrayList in which each element is converted on
     * its own; for example, a list of two maps becomes a list of two classFromType objects. Any
     * other List type is parsed whole as one classFromType.
     */
    public static Object getObject(Object obj, Class classFromType){
        if (obj == null)
            return null;
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        classFromType.getClass();
        if (obj instanceof ArrayList){
            ArrayList<Object> list = new ArrayList<>();
            ArrayList<Object> initList = (ArrayList<Object>) obj;
            for (Object object : initList){
                list.add(gson.fromJson(gson.toJson(object), classFromType));
            }
            return list;
        }
        return gson.fromJson(json, classFromType);
    }

    /**
     * Reads the whole config.json asset as UTF-8 text; the buffer is sized from available() and
     * filled by one read. Returns null if opening or reading throws IOException.
     */
    public static String loadJSONFromAsset(Context context) {
        String json = null;
        try {

            InputStream is = context.getAssets().open("config.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    @SuppressWarnings("deprecation")
    public static Bitmap blurRenderScript(Context context, Bitmap smallBitmap, int radius) {
        if (context == null) {
            return smallBitmap;
        }
        try {
            // Converts first because the blur runs on Element.U8_4, four bytes per pixel, which
            // matches ARGB_8888 allocations.
            smallBitmap = RGB565toARGB888(smallBitmap);

            // The output bitmap has the input's size, so blurOutput matches blurInput.
            Bitmap bitmap = Bitmap.createBitmap(
                    smallBitmap.getWidth(), smallBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);

            RenderScript renderScript = RenderScript.create(context);

            Allocation blurInput = Allocation.createFromBitmap(renderScript, smallBitmap);
            Allocation blurOutput = Allocation.createFromBitmap(renderScript, bitmap);

            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript,
                    Element.U8_4(renderScript));
            blur.setInput(blurInput);
            blur.setRadius(radius); // radius must be 0 < r <= 25
            blur.forEach(blurOutput);

            blurOutput.copyTo(bitmap);
            // Releases the RenderScript context after the result has been copied into bitmap.
            renderScript.destroy();

            return bitmap;
        } catch (Exception | Error e) {
            return smallBitmap;
        }

    }

    /**
     * Copies every pixel as an ARGB int into a new ARGB_8888 bitmap of the same size, whatever the
     * input's config; for example, 100x50 needs an array of 5000 ints.
     */
    private static Bitmap RGB565toARGB888(Bitmap img) throws Exception {
        int numPixels = img.getWidth() * img.getHeight();
        int[] pixels = new int[numPixels];

        //Get JPEG pixels.  Each int is the color values for one pixel.
        img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

        //Create a Bitmap of the appropriate format.
        Bitmap result = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);

        //Set RGB pixels.
        result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        return result;
    }

    public static int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline and truncates: 10 dp at 480 dpi gives 10
        // * 3 = 30 px, and 1.5 dp at 240 dpi gives 2.25, cut to 2.
        int px = (int) (dp * (metrics.densityDpi / 160f));
        return px;
    }

    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Inverse of convertDpToPixel without rounding: 30 px at 480 dpi gives 10.0 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectionanager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectionanager.getActiveNetworkInfo();
        // False when there is no active network (null info) or when it is not connected.
        return (netInfo != null && netInfo.isConnected());
    }
}
