/*
 * Maps the numbered JSON keys 1 to 5 onto string fields. The code gives no meaning to any number,
 * so callers must know what each holds.
 */
package vellavio.ru.relaxfm.model.programms;

import com.google.gson.annotations.SerializedName;

/**
 * Результирующие параметры программы
 */

public class Stringval {

   /**
    * ItemSponsor also uses this class, so changing a key here changes sponsor parsing too.
    */
   @SerializedName("1")
   private String one;

    @SerializedName("2")
    private String two;

    /**
     * The value under key "3" lands in tree.
     */
    @SerializedName("3")
    private String tree;

    @SerializedName("4")
    private String four;

    @SerializedName("5")
    private String five;

    public String getOne() {
        return one;
    }

    public String getTwo() {
        return two;
    }

    public String getTree() {
        return tree;
    }

    public String getFour() {
        return four;
    }

    public String getFive() {
        return five;
    }
}
