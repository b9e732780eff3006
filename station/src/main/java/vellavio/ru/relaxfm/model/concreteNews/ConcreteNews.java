/*
 * A single news item with id, title, text, announcement and publication date and time strings.
 * images is typed Object, so its runtime type follows the JSON shape and must be checked before
 * casting.
 */
package vellavio.ru.relaxfm.model.concreteNews;

public class ConcreteNews {
    /**
     * id is an int, so a non-numeric JSON id makes the Gson parse fail.
     */
    private int id;
    private String title;
    private String text;
    private String announcement;
    private String pubDateString;
    private String pubTime;
    private Object images;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getPubDateString() {
        return pubDateString;
    }

    public String getPubTime() {
        return pubTime;
    }

    public Object getImages() {
        return images;
    }
}
