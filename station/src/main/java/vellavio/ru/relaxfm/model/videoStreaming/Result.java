package vellavio.ru.relaxfm.model.videoStreaming;

import java.util.List;

/**
 * Result of getAboutStation; only the list of video stream links is read.
 */
public class Result {

    /**
     * Filled only by Gson; null when the reply lacks the linksToVideoStream key.
     */
    private List<LinksToVideoStream> linksToVideoStream;

    public List<LinksToVideoStream> getLinksToVideoStream() {
        return linksToVideoStream;
    }
}
