/*
 * Sets up process-wide state when the app starts: it reads the bundled config.json into static
 * ConfigClass fields and builds the HTTP header map from them. It then activates Yandex Metrica
 * with the key from that config. onCreate calls loadConfiguration first because both the
 * preferences file name and the Metrica key come from ConfigClass. The other members hand out
 * lazily created API services, an ExoPlayer data source factory and per-station title typefaces.
 * All of them read the ConfigClass values filled in here.
 */
package vellavio.ru.relaxfm;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.Toast;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.gson.Gson;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import vellavio.ru.relaxfm.Utils.PersistenceHelper;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.network.ApiFactory;
import vellavio.ru.relaxfm.network.ServiceApi;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {

    ServiceApi serviceApiInstance;
    ServiceApi serviceApiInstance101;
    ServiceApi serviceApiInstanceCashed;
    SharedPreferences sPref;
    /**
     * This stays null if config parsing fails before the header block or the package lookup fails,
     * and getRequestHeader then returns null.
     */
    HashMap<String,String> map;
    static  Gson gson;
    /**
     * Key of the JSON array in config.json whose first element holds the settings.
     */
    String appName = "config";



    /**
     * Cached across the whole process; one pair of faces is shared by every caller.
     */
    private static Typeface  tfBold;
    private static Typeface  tfRegular;

    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    @Override
    public void onCreate() {
        super.onCreate();

        loadConfiguration();

        // The preferences file name depends on ConfigClass.AppName, so this line must run after
        // loadConfiguration.
        sPref = getSharedPreferences("vellavio.ru."+ ConfigClass.AppName,MODE_PRIVATE);

        try {
            YandexMetricaConfig.Builder builder=
                    YandexMetricaConfig.newConfigBuilder(ConfigClass.yandexMetrika);
            YandexMetrica.activate(getApplicationContext(), builder.build());
            // firstrun defaults to true on a fresh install. commit() writes it synchronously, so
            // the flag is false on every later start.
            if(sPref.getBoolean("firstrun", true)) {
                // Кусок кода, выполняемый только при первом запуске
                sPref.edit().putBoolean("firstrun", false).commit();
                // This option is set on the builder only on the first run, and the config built
                // just below is the one activated with it.
                builder.handleFirstActivationAsUpdate(false);
            }
            YandexMetricaConfig build=builder.build();
            YandexMetrica.activate(getApplicationContext(), build);
            YandexMetrica.enableActivityAutoTracking(this);
        }
        catch (Exception e)
        {
            // Any failure in analytics setup is only logged, so app startup goes on without it.
            e.printStackTrace();
        }




    }

    private void loadConfiguration() {
        String json = null;
        try {
            // Persisted user data is loaded before parsing because channelId below depends on the
            // saved thematic choice.
            ConfigClass.persDO = PersistenceHelper.getPersDO(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            InputStream is = getAssets().open("config.json");// создаем поток ввода байтов, сюда будет передаваться весь считанный и переданный массив байтов

            // available() is taken as the whole file size, and the single read() below is expected
            // to fill the buffer.
            int size = is.available();// сколько байтов можно считать без блокировки
            byte[] buffer = new byte[size];

            is.read(buffer);//он загоняет массив считанных данных в заданный буфер

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException e) {
            Toast.makeText(this,"Не удалось загрузить настройки, попробуйте переустановить приложение",Toast.LENGTH_SHORT).show();
        }
        //парсим полученный json файл через JSONObject  и JSONArray и заполняем поля ConfigClass
        try {
            // Parsing reads only the first object of the "config" array. Any getX call on a
            // missing key throws JSONException, which stops all later assignments and leaves those
            // fields at their defaults.
            JSONObject enemyObject = new JSONObject(json).getJSONArray(appName).getJSONObject(0);
            ConfigClass.AppName = enemyObject.getString("appName");
            ConfigClass.AppNameRUS = enemyObject.getString("appNameRUS");
            ConfigClass.baseUrl = enemyObject.getString("baseUrl");
            // optString keeps ConfigClass's current value when the key is absent. With no
            // "socketUrl" key, for example, socketUrl is left as it was.
            ConfigClass.baseUrl101 = enemyObject.optString("baseUrl101", ConfigClass.baseUrl101);
            ConfigClass.socketUrl = enemyObject.optString("socketUrl", ConfigClass.socketUrl);
            ConfigClass.channelStd = enemyObject.getInt("channelStd");
            // A non-zero channel id saved from the user's thematic choice overrides the config
            // value. If the saved id is 0, the config's channelId is used.
            ConfigClass.channelId = ConfigClass.persDO.getThematicalChoice().getIdChannel() != 0 ? ConfigClass.persDO.getThematicalChoice().getIdChannel() : enemyObject.getInt("channelId");
            ConfigClass.idGroup = enemyObject.getInt("idGroup");
            ConfigClass.channleType = enemyObject.getString("channelType");
            ConfigClass.stationFormat = enemyObject.getString("stationFormat");
            ConfigClass.quality = enemyObject.getInt("quality");
            ConfigClass.vkUrl = enemyObject.getString("vkUrl");
            ConfigClass.dataBaseName = enemyObject.getString("dataBaseName");

            ConfigClass.isWhatsUp = enemyObject.getBoolean("isWhatsUp");
            ConfigClass.WhatsUpNumber = enemyObject.getString("WhatsUpNumber");
            ConfigClass.isViber = enemyObject.getBoolean("isViber");
            ConfigClass.ViberNumber = enemyObject.getString("ViberNumber");
            ConfigClass.isSMS = enemyObject.getBoolean("isSMS");
            ConfigClass.SMSNumber = enemyObject.getString("SMSNumber");
            ConfigClass.isCall = enemyObject.getBoolean("isCall");
            ConfigClass.phoneStudio = enemyObject.getString("phoneStudio");


            ConfigClass.fullScreenAdMob = enemyObject.getString("fullScreenAdMob");
            ConfigClass.bannerScreenAdMob = enemyObject.getString("bannerScreenAdMob");


            ConfigClass.yandexMetrika = enemyObject.getString("yandexMetrika");
            ConfigClass.googleAnalytic = enemyObject.getString("GoogleAnalytic");
            ConfigClass.flurryBugTracker = enemyObject.getString("flurryBugTracker");

            ConfigClass.isEmail = enemyObject.getBoolean("isEmail");
            ConfigClass.emailAdress = enemyObject.getString("emailAdress");

            ConfigClass.OkId = enemyObject.getString("OkId");
            ConfigClass.OkApp = enemyObject.getString("OkApp");
            ConfigClass.VkId = enemyObject.getString("VkId");
            ConfigClass.FbId = enemyObject.getString("FbId");

            ConfigClass.isNews = enemyObject.getBoolean("isNews");
            ConfigClass.isNewsInToolbar = enemyObject.getBoolean("isNewsInToolbar");
            ConfigClass.isProgramms = enemyObject.getBoolean("isProgramms");
            ConfigClass.isProgrammsInToolbar = enemyObject.getBoolean("isProgrammsInToolbar");
            ConfigClass.isInstudioInToolbar = enemyObject.getBoolean("isInstudioInToolbar");
            ConfigClass.isAction = enemyObject.getBoolean("isAction");
            ConfigClass.isActionInToolbar = enemyObject.getBoolean("isActionInToolbar");
            ConfigClass.isHistory = enemyObject.getBoolean("isHistory");
            ConfigClass.isHistoryInToolbar = enemyObject.getBoolean("isHistoryInToolbar");
            ConfigClass.isSearchHistory = enemyObject.getBoolean("isSearchHistory");

            ConfigClass.isAlarm = enemyObject.getBoolean("isAlarm");
            ConfigClass.isAlarmInToolbar = enemyObject.getBoolean("isAlarmInToolbar");
            ConfigClass.isChart = enemyObject.getBoolean("isChart");
            ConfigClass.isChartInToolbar = enemyObject.getBoolean("isChartInToolbar");
            ConfigClass.isСontact = enemyObject.getBoolean("isContact");
            ConfigClass.isСontactInToolbar = enemyObject.getBoolean("isContactInToolbar");
            ConfigClass.isWhatIsSong = enemyObject.getBoolean("iswhatIsSong");
            ConfigClass.isWhatIsSongInToolbar = enemyObject.getBoolean("iswhatIsSongInToolbar");
            ConfigClass.isNovelties = enemyObject.getBoolean("isNovelties");
            ConfigClass.isNoveltiesInToolbar = enemyObject.getBoolean("isNoveltiesInToolbar");


            // versionName comes from the installed package, not from the config file.
            String packageName = getPackageName();
            String versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;

            map = new HashMap<>();
            map.put("Content-Type", "application/json");
            map.put("Accept-Charset", "utf-8");
            // With AppName "energy" and version "8.1.28", for example, this gives
            // "AndroidApp_energy_8.1.28".
            map.put("User-Agent", "AndroidApp_" +  ConfigClass.AppName+ "_" + versionName);

        } catch (JSONException e) {
            Toast.makeText(this,"Не удалось загрузить настройки, попробуйте переустановить приложение",Toast.LENGTH_SHORT).show();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            Toast.makeText(this,"Не удалось загрузить настройки, попробуйте переустановить приложение",Toast.LENGTH_SHORT).show();
        }
    }

    public HashMap<String, String> getRequestHeader() {
        return map;
    }



    /**
     * DefaultDataSourceFactory serves local URIs (file, asset, content) itself and hands http(s)
     * URIs to the factory passed in. The same bandwidth meter is given to both.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {

        // The user agent here is built from the app_name string resource with a lowercase
        // "androidApp_" prefix, separate from the header map's User-Agent.
        String applicationName = "androidApp_" + this.getResources().getString(R.string.app_name);
        return new DefaultHttpDataSourceFactory(applicationName, bandwidthMeter);
    }




    /**
     * Created on first use and reused afterwards. The null check is not synchronized, and each of
     * the three getters keeps its own ApiFactory instance.
     */
    public ServiceApi getServiceApi() {
        if (serviceApiInstance == null) serviceApiInstance = ApiFactory.getService();
        return serviceApiInstance;
    }


    public ServiceApi getServiceApi101() {
        if (serviceApiInstance101 == null) serviceApiInstance101 = ApiFactory.getService101();
        return serviceApiInstance101;
    }

    public ServiceApi getServiceApiCashed() {
        if (serviceApiInstanceCashed == null) serviceApiInstanceCashed = ApiFactory.getCachedService();
        return serviceApiInstanceCashed;
    }

    /**
     * Each call returns a newly built Gson.
     */
    public static Gson getGsonInstace() {
        if (gson == null) gson = new Gson();

        return new Gson();
    }


    /**
     * The face is chosen by ConfigClass.AppName and cached after the first successful lookup. For
     * any other station name, null is stored, so the lookup runs again on every call and returns
     * null. An exception, such as a missing asset or a null AppName, returns null without caching.
     */
    public static Typeface getTitleFontBold(AssetManager asset) {
        try {
            if (tfBold == null) {
                if (ConfigClass.AppName.equals("humor")) {
                    tfBold = Typeface.createFromAsset(asset, "fonts/humor/titleFont.otf");
                } else if (ConfigClass.AppName.equals("romantika")) {
                    tfBold = Typeface.createFromAsset(asset, "fonts/romantika/titleFont.ttf");
                } else if (ConfigClass.AppName.equals("energy")) {
                    tfBold = Typeface.createFromAsset(asset, "fonts/energy/titleFont.otf");
                } else if (ConfigClass.AppName.equals("detifm")) {
                    tfBold = Typeface.createFromAsset(asset, "fonts/detifm/titleFontBold.otf");
                } else {
                    tfBold = null;
                }
            }
            return tfBold;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Only detifm has a separate regular file. For humor, romantika and energy, this loads the
     * same asset as getTitleFontBold.
     */
    public static Typeface getTitleFontRegular(AssetManager asset) {
        try {
            if (tfRegular == null) {
                if (ConfigClass.AppName.equals("humor")) {
                    tfRegular = Typeface.createFromAsset(asset, "fonts/humor/titleFont.otf");
                } else if (ConfigClass.AppName.equals("romantika")) {
                    tfRegular = Typeface.createFromAsset(asset, "fonts/romantika/titleFont.ttf");
                } else if (ConfigClass.AppName.equals("energy")) {
                    tfRegular = Typeface.createFromAsset(asset, "fonts/energy/titleFont.otf");
                } else if (ConfigClass.AppName.equals("detifm")) {
                    tfRegular = Typeface.createFromAsset(asset, "fonts/detifm/titleFontRegular.otf");
                } else {
                    tfRegular = null;
                }
            }
            return tfRegular;
        }
        catch (Exception e){
            return null;
        }
    }

}
