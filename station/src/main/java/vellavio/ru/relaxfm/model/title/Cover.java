/*
 * Holds cover image references for a track; the one-argument constructor fills only cover150,
 * leaving uid and cover400 null.
 */
package vellavio.ru.relaxfm.model.title;

public class Cover {
    private String uid;
    private String cover400;
    private String cover150;

    public Cover() {
    }

    public Cover(String cover){
        cover150=cover;
    }

    public String getUid() {
        return uid;
    }

    public String getCover400() {
        return cover400;
    }

    public String getCover150() {
        return cover150;
    }

}
