/*
 * Carries the short text of the track on air; Gson fills it from the "short" key of Track, or the
 * constructor builds one from four strings.
 */
package vellavio.ru.relaxfm.model.title;

public class Short {
    private String titleExecutorFull;
    private String mdbUidTrack;
    private String titleExecutor;
    private String title;
    private String advertising;
    private String titleTrack;
    private String sample;
    private Object iTunes;
    private Object cover;

    /**
     * The executor string goes into titleExecutorFull, not titleExecutor, so getTitleExecutor
     * returns null for objects built here.
     */
    public Short(String titleExecutor,String titleTrack,String cover,String sample){
        this.titleExecutorFull = titleExecutor;
        this.titleTrack = titleTrack;
        this.sample=sample;
        // A null cover or the exact string "NoCover" leaves cover null; any other string becomes a
        // Cover whose only set value is cover150.
        if(cover!=null && !"NoCover".equals(cover)) {
            this.cover = new Cover(cover);
        }
    }
    public String getTitleExecutorFull() {
        return titleExecutorFull;
    }

    public String getMdbUidTrack() {
        return mdbUidTrack;
    }

    public String getTitleExecutor() {
        return titleExecutor;
    }

    public Object getiTunes() {
        return iTunes;
    }

    public String getTitle() {
        return title;
    }

    public String getAdvertising() {
        return advertising;
    }

    public String getTitleTrack() {
        return titleTrack;
    }

    public String getSample() {
        return sample;
    }

    public Object getCover() {
        return cover;
    }
}
