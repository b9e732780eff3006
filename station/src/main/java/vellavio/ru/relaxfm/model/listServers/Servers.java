/*
 * Holds one stream server entry as plain string fields. There are no setters, so every value can
 * only be set by reflection-based parsing that matches field names.
 */
package vellavio.ru.relaxfm.model.listServers;

public class Servers {

    private String titleChannel;

    private String titleServer;

    private String broadcast;

    /**
     * Protocols and quality stay strings, so callers must parse any number-like content
     * themselves.
     */
    private String protocols;

    private String quality;

    private String uidServer;

    private String format;

    /**
     * Kept as a raw string; nothing here checks that it is a valid stream address.
     */
    private String urlStream;


    public String getTitleChannel() {
        return titleChannel;
    }

    public String getTitleServer() {
        return titleServer;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public String getProtocols() {
        return protocols;
    }

    public String getQuality() {
        return quality;
    }

    public String getUidServer() {
        return uidServer;
    }

    public String getFormat() {
        return format;
    }

    public String getUrlStream() {
        return urlStream;
    }
}
