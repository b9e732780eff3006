/*
 * Static helpers that need no shared state: a lookup of whether a package is installed, a short
 * numeric id derived from a string, Gson parsing of thematics JSON and copying the current song to
 * the clipboard.
 */
package vellavio.ru.relaxfm;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import vellavio.ru.relaxfm.model.thematics.ThematicManager;

import java.util.List;

public class UtilsHelperJava {

    public static void openYoutubeSearch(Context ctx, String artist, String title)
    {
    }


    /**
     * Scans the full list of installed applications and returns true on the first exact
     * package-name match. An empty list gives false.
     */
    public static  boolean isPackageExisted(Context ctx, String targetPackage){
        List<ApplicationInfo> packages;
        PackageManager pm;

        pm = ctx.getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals(targetPackage)) return true;

        }

        return false;
    }


    /**
     * Computes a polynomial string hash seeded with 7 and multiplied by 31 per char, wrapping on
     * int overflow. For "ab", 7*31+97=314, then 314*31+98=9832, so it returns "9832". An empty
     * string returns "7". If the hash wraps to Integer.MIN_VALUE, abs leaves it negative and the
     * result starts with "-".
     */
    public static String toMD5(String str) {
        int hash = 7;
        for (int i = 0; i < str.length(); i++) {
            hash = hash*31 + str.charAt(i);
        }
        String  s = String.valueOf(StrictMath.abs(hash));
        Log.v("log_db" , "str = " + str +" id =" +  s);
        return s  ;
    }

    public static  void mapping(String  json , String category){
        Gson gson = new Gson();
        if (category.equals("thematics")) {
            // The anonymous TypeToken subclass keeps the generic List<ThematicManager> type that
            // Gson needs, since a plain List class would lose the element type.
            List<ThematicManager> yourClassList = gson.fromJson(json, new TypeToken<List<ThematicManager>>() {
            }.getType());
        }

    }

    public static void openYouTubeMusic(Context ctx, String artist, String title) {

        // Below API 23 nothing happens. Otherwise both artist and title must be non-null before
        // the text is set, given as title, two spaces, then artist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip;
            if (artist != null && title != null) {
                clip = ClipData.newPlainText("авторадио", title + "  " + artist);
                clipboard.setPrimaryClip(clip);

                Toast.makeText(ctx, "скопировано", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
