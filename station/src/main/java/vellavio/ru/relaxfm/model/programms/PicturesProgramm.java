/*
 * Maps the numbered JSON keys 1, 2 and 3 onto three PictureBean fields.
 */
package vellavio.ru.relaxfm.model.programms;

import com.google.gson.annotations.SerializedName;

/**
 * Изображение для программы
 */
public class PicturesProgramm {

    /**
     * Only keys 1 to 3 are read. Other numbered keys are dropped, and absent ones leave their
     * field null.
     */
    @SerializedName("1")
    private PictureBean one;

    @SerializedName("2")
    private PictureBean two;

    @SerializedName("3")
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
