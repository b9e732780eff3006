/*
 * Decides whether a pre-roll ad may start. Subscribers never get one; otherwise an ad is allowed
 * once the configured interval has passed since the last one. That time is kept in
 * VastConfig.tempDT and saved to preferences as VAST_SHOWN_DT. When ad options never loaded, the
 * method fires the Yandex ad callback instead and still returns false.
 */
package com.pelvorix.vast.domain.interactors.filters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.pelvorix.AppLogger;
import com.pelvorix.StaticVariables;
import com.pelvorix.vast.data.VastConfig;

import java.lang.invoke.MethodHandles;
import java.util.Calendar;

public class FilterForPreRoll {

    public static Boolean invoke(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) AppLogger.invoke(MethodHandles.lookup().lookupClass().getSimpleName());

        boolean result = false;

        if (StaticVariables.subscriptionIsActive) return false;

        // All three levels must be present before the interval can be read; otherwise the fallback
        // branch below applies.
        if (VastConfig.adDataOb != null  && VastConfig.adDataOb.getOptions() != null && VastConfig.adDataOb.getOptions().getAdvInterval() != null) {

            // if not now ad and it's time
            if (!VastConfig.adIsActive && ((Calendar.getInstance().getTimeInMillis() - VastConfig.tempDT) > VastConfig.adDataOb.getOptions().getAdvInterval() * 1000L)) {

                // Stamping tempDT here starts the next interval; for example, with advInterval 60,
                // a call 45000 ms later returns false.
                VastConfig.tempDT = Calendar.getInstance().getTimeInMillis();
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("VAST_SHOWN_DT", VastConfig.tempDT); // date-time of the last shown ad
                // commit writes synchronously, so the timestamp is stored before true is returned.
                editor.commit();
                result = true;

            }

            // if ad data not loaded
        } else if ((Calendar.getInstance().getTimeInMillis() - VastConfig.tempDT) > 600000L) {


            // если не подключились к рекламной БД, запускаем рекламу Yandex
            // и только раз в 10 минут
            VastConfig.tempDT = Calendar.getInstance().getTimeInMillis();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("VAST_SHOWN_DT", VastConfig.tempDT); // date-time of the last shown ad
            editor.commit();
            // result stays false here, so the caller does not start a VAST ad.
            StaticVariables.callbackYandexAd.invoke();

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) AppLogger.invoke(MethodHandles.lookup().lookupClass().getSimpleName(), " result=" + result);

        return result;

    }

}
