/*
 * Holds a news page. Because list is an untyped Object, callers must cast it.
 */
package vellavio.ru.relaxfm.model.news;

public class ListNews {

    public Object list;

    public String allCount;

}
