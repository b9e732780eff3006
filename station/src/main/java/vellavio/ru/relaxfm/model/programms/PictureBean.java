/*
 * One picture variant, with its order, source path and height read from matching JSON keys.
 */
package vellavio.ru.relaxfm.model.programms;

import com.google.gson.annotations.SerializedName;

public class PictureBean {

    @SerializedName("ord")
    private String ord;

    @SerializedName("src")
    private String src;

    /**
     * This is a primitive int, so a missing height reads as 0 rather than null.
     */
    @SerializedName("height")
    private int height;

    public String getOrd() {
        return ord;
    }

    public String getSrc() {
        return src;
    }

    public int getHeight() {
        return height;
    }
}
