/*
 * One action entry: its text, a PicturesAction with three picture slots, and a string-valued part,
 * each read through a getter.
 */
package vellavio.ru.relaxfm.model.actions;

import vellavio.ru.relaxfm.model.programms.Textval;

public class Action{
    private Textval textval;
    private PicturesAction pictures;
    private StringvalAction stringval;

    public StringvalAction getStringval() {
        return stringval;
    }

    public Textval getTextval() {
        return textval;
    }

    public PicturesAction getPictures() {
        return pictures;
    }
}
