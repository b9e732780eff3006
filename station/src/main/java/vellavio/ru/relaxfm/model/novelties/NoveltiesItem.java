/*
 * One new-release entry; Gson fills shorting from the JSON key "short".
 */
package vellavio.ru.relaxfm.model.novelties;

import com.google.gson.annotations.SerializedName;

/**
 * Новинка
 */

public class NoveltiesItem {

    /**
     * The field is renamed because short is a Java keyword and cannot name a field.
     */
    @SerializedName("short")
    private vellavio.ru.relaxfm.model.title.Short shorting;

    public vellavio.ru.relaxfm.model.title.Short getShorting() {
        return shorting;
    }

}
