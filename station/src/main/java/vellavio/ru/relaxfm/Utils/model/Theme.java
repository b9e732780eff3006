/*
 * One theme entry with id, name, format and quality, filled by Gson from keys of the same names.
 */
package vellavio.ru.relaxfm.Utils.model;

public class Theme {

    public Integer id;
    public String name;
    public String format;
    public Integer quality;

}
