/*
 * One programme record built from three groups, string values, text values and pictures, each
 * filled by field name.
 */
package vellavio.ru.relaxfm.model.programms;

/**
 * Данные о программе
 */

public class Programm {

    private Stringval stringval;

    private Textval textval;

    private PicturesProgramm pictures;

    public Stringval getStringval() {
        return stringval;
    }

    public Textval getTextval() {
        return textval;
    }

    public PicturesProgramm getPictures() {
        return pictures;
    }
}
