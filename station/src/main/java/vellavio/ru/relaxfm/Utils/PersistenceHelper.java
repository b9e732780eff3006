/*
 * Loads and stores the app's settings as JSON text, taking raw strings from a bundled asset or
 * from a file in the app's private storage, and using Gson to turn them into a PersDO and back.
 * getPersDO prefers the private file named pers.json and falls back to the asset of the same name,
 * so after the first savePersDO call the saved copy wins on every later read. Read failures come
 * back as null and write failures are only printed, so callers must be ready for a null PersDO.
 */
package vellavio.ru.relaxfm.Utils;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;

import vellavio.ru.relaxfm.Utils.model.PersDO;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PersistenceHelper {

    /**
     * Reads the whole asset as UTF-8 text; when it cannot be opened or read, a short toast names
     * the file and asks the user to reinstall, and null is returned.
     */
    public static String readJsonFromAssets(Context context, final String fileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            Toast.makeText(context, "Не удалось загрузить " + fileName + " , попробуйте переустановить приложение", Toast.LENGTH_SHORT).show();
            return json;
        }
        return json;
    }


    /**
     * Reads a file that saveJsonToAssets wrote; null when there is none.
     */
    public static String readJsonFromFiles(Context context, final String fileName) {
        try {
            FileInputStream fis = context.openFileInput(fileName);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }


    /**
     * Writes into the app's private files directory, not the assets, replacing any earlier file of
     * that name; this is the file readJsonFromFiles reads back.
     */
    public static void saveJsonToAssets(Context context, final String json, final String fileName) {
        try {
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            //Write to the file, json is a string that will be written
            fos.write(json.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public static PersDO  getPersDO(Context context) {
        //reading config
        PersDO  res = null;
        String jsonStr = null;

        // The file savePersDO wrote comes first; the bundled asset until there is one.
        jsonStr = readJsonFromFiles(context,"pers.json");
        if (jsonStr==null) jsonStr = readJsonFromAssets(context,"pers.json");
        if (jsonStr==null) return res;
        try{
            Gson gson = new Gson();
            // Malformed JSON makes Gson throw; the trace is printed and the caller gets null.
            res = gson.fromJson(jsonStr,  PersDO.class);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return res;
    }


    /**
     * Does nothing for a null object; otherwise the written file shadows the bundled asset on the
     * next getPersDO.
     */
    public static void savePersDO(Context context, PersDO persDO) {
        if(persDO == null)
            return;

        String json = new Gson().toJson(persDO);
        if (json==null)
            return;

        saveJsonToAssets(context,json,"pers.json");

    }

}
