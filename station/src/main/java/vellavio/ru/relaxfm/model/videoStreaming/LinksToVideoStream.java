package vellavio.ru.relaxfm.model.videoStreaming;

/**
 * One video stream link: the service name ("ok", "vk", ...) labels the button, the url opens in
 * the WebView.
 */
public class LinksToVideoStream {

    /**
     * Both fields are set only by Gson, since the class has no setters.
     */
    private String service;
    private String url;

    public String getService() {
        return service;
    }

    public String getUrl() {
        return url;
    }
}
