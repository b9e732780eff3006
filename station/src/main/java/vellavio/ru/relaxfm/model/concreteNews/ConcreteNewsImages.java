/*
 * One news image, exposing path, news_id and id as strings; y is mapped but has no getter.
 */
package vellavio.ru.relaxfm.model.concreteNews;

public class ConcreteNewsImages {
    private String path;
    private String news_id;
    private String y;
    private String id;

    public String getId() {
        return id;
    }

    public String getNews_id() {
        return news_id;
    }

    public String getPath() {
        return path;
    }
}
