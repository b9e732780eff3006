/*
 * One action picture, mapped from JSON keys ord and src, both kept as raw strings.
 */
package vellavio.ru.relaxfm.model.actions;

import com.google.gson.annotations.SerializedName;

public class PictureBeanAction {

    @SerializedName(value = "ord")
    private String ord;
    @SerializedName(value = "src")
    private String src;

    public String getOrd() {
        return ord;
    }

    public String getSrc() {
        return src;
    }
}
