package com.pelvorix.vast.domain.model;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads an inline VAST ad. Elements are found by tag name anywhere in the document, and each value
 * is the element's text (CDATA included) with the surrounding whitespace trimmed.
 */
public class VASTModel {

    private final Document vastsDocument;

    public VASTModel(Document vasts) {
        this.vastsDocument = vasts;
    }

    /**
     * Image for the banner: the first StaticResource, of a companion ad or of an icon; null when the
     * ad is audio only.
     */
    public String getStaticResource() {
        return getFirstValue("StaticResource");
    }

    public List<VASTMediaFile> getMediaFiles() {
        List<VASTMediaFile> mediaFiles = new ArrayList<>();
        // One entry per MediaFile element, in document order; an ad without any gives an empty
        // list, never null.
        for (String value : getValues("MediaFile")) {
            VASTMediaFile mediaFile = new VASTMediaFile();
            mediaFile.setValue(value);
            mediaFiles.add(mediaFile);
        }
        return mediaFiles;
    }

    /**
     * As written in the ad, e.g. "00:00:20" or "00:00:20.000".
     */
    public String getDuration() {
        return getFirstValue("Duration");
    }

    public VideoClicks getVideoClicks() {
        VideoClicks videoClicks = new VideoClicks();
        // Only the first ClickThrough is used, and it is null if there is none; all ClickTracking
        // URLs are kept in order.
        videoClicks.setClickThrough(getFirstValue("ClickThrough"));
        videoClicks.setClickTracking(getValues("ClickTracking"));
        return videoClicks;
    }

    public List<String> getImpressions() {
        return getValues("Impression");
    }

    /**
     * URL of each tracking event by its name, those of the extensions included; for an event listed
     * more than once the first URL is kept.
     */
    public HashMap<String, String> getTrackingEvents() {
        HashMap<String, String> trackingEvents = new HashMap<>();
        NodeList nodes = vastsDocument.getElementsByTagName("Tracking");
        for (int i = 0; i < nodes.getLength(); i++) {
            // getElementsByTagName returns only Element nodes, so this cast holds.
            Element tracking = (Element) nodes.item(i);
            String event = tracking.getAttribute("event");
            if (!trackingEvents.containsKey(event)) {
                trackingEvents.put(event, tracking.getTextContent().trim());
            }
        }
        return trackingEvents;
    }

    private String getFirstValue(String tagName) {
        NodeList nodes = vastsDocument.getElementsByTagName(tagName);
        // A missing tag gives null rather than "", so callers must check for null.
        if (nodes.getLength() == 0) return null;
        // getTextContent joins the text of all descendants, so nested markup contributes its text
        // too.
        return nodes.item(0).getTextContent().trim();
    }

    private List<String> getValues(String tagName) {
        List<String> values = new ArrayList<>();
        NodeList nodes = vastsDocument.getElementsByTagName(tagName);
        for (int i = 0; i < nodes.getLength(); i++) {
            values.add(nodes.item(i).getTextContent().trim());
        }
        return values;
    }
}
