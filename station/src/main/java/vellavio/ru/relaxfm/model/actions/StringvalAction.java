/*
 * Gson fills the three fields by reflection, so they need no setters; a key missing from the JSON
 * leaves its getter returning null.
 */
package vellavio.ru.relaxfm.model.actions;

import com.google.gson.annotations.SerializedName;

/**
 * Строковые параметры акции, по номерным ключам "1" - "3"
 */
public class StringvalAction {

    @SerializedName("1")
    private String one;

    @SerializedName("2")
    private String two;

    @SerializedName("3")
    private String three;

    public String getOne() {
        return one;
    }

    public String getTwo() {
        return two;
    }

    public String getThree() {
        return three;
    }
}
