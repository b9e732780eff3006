/*
 * Row data for a list adapter, pairing an app's title, icon and package with a phone number and an
 * installed flag.
 */
package vellavio.ru.relaxfm.model.sendSms;

import android.graphics.drawable.Drawable;

/**
 * Модель данных для адаптера
 */

public class ItemSendSMS {

    public String title;
    public Drawable icon;
    public String packageApp;
    public boolean isInstaled;
    public String number;


    /**
     * Argument order differs from field order: number comes second and packageApp comes last.
     */
    public ItemSendSMS(String title, String number, Drawable icon, boolean isInstaled, String packageApp) {
        this.title = title;
        this.number = number;
        this.icon = icon;
        this.isInstaled = isInstaled;
        this.packageApp = packageApp;
    }

}
