/*
 * Maps a picture object keyed "1", "2" and "3" onto three PictureBean fields; a key absent from
 * the JSON leaves its field null.
 */
package vellavio.ru.relaxfm.model.actions;

import com.google.gson.annotations.SerializedName;

import vellavio.ru.relaxfm.model.programms.PictureBean;

public class PicturesAction {
    @SerializedName(value = "1")
    private PictureBean one;
    @SerializedName(value = "2")
    private PictureBean two;
    @SerializedName(value = "3")
    private PictureBean tree;

    public PictureBean getOne() {
        return one;
    }

    public PictureBean getTwo() {
        return two;
    }

    public PictureBean getTree() {
        return tree;
    }
}
