/*
 * Sponsor entry that reuses PicturesAction for images and the programme Stringval for numbered
 * text, so changes to either also change this parsing.
 */
package vellavio.ru.relaxfm.model.sponsor;

import vellavio.ru.relaxfm.model.actions.PicturesAction;
import vellavio.ru.relaxfm.model.programms.Stringval;

public class ItemSponsor {

    private PicturesAction pictures;

    private Stringval stringval;

    public PicturesAction getPictures() {
        return pictures;
    }

    public Stringval getStringval() {
        return stringval;
    }
}
