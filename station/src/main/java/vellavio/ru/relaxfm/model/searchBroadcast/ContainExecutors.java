/*
 * Holds one performer record as plain string fields. There are no setters, so values come only
 * from reflection-based parsing by field name.
 */
package vellavio.ru.relaxfm.model.searchBroadcast;

public class ContainExecutors {

    private String titleExecutor;

    /**
     * mdbUidExecutor and id are separate fields, and nothing here links them.
     */
    private String mdbUidExecutor;

    private String id;

    private String typeTitle;

    private String mdbExecutorModer;

    public String getMdbExecutorModer() {
        return mdbExecutorModer;
    }

    public String getId() {
        return id;
    }

    public String getTitleExecutor() {
        return titleExecutor;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public String getMdbUidExecutor() {
        return mdbUidExecutor;
    }
}
