/*
 * Maps the numbered JSON keys 1, 2 and 4 onto string fields.
 */
package vellavio.ru.relaxfm.model.programms;

import com.google.gson.annotations.SerializedName;

/**
 * Данные о программе
 */

public class Textval {

    @SerializedName("1")
    private String one;

    @SerializedName("2")
    private String two;

    /**
     * Key 3 is not mapped, so any value under it is dropped during parsing.
     */
    @SerializedName("4")
    private String four;

    public String getOne() {
        return one;
    }

    public String getTwo() {
        return two;
    }

    public String getFour() {
        return four;
    }
}
