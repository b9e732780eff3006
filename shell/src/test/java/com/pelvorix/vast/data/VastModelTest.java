/*
 * Parses the two sample partner documents from VastRepositoryImpl.getXML2 and getXML3 with
 * XmlTools.stringToDocument into VASTModel and checks what its getters read out: duration, media
 * files, static image, impressions, click-through and tracking event names.
 */
package com.pelvorix.vast.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvorix.vast.data.xml.XmlTools;
import com.pelvorix.vast.domain.model.VASTModel;

import org.junit.Test;

public class VastModelTest {
    /** The two shapes partners send: a companion-ad image (VAST 2) and an icon image with extension tracking (VAST 3). */
    @Test
    public void readsBothShapes() {
        // The VAST 2 sample has a 20-second duration, one mp3 media file, a companion image ending
        // ".jpg/optimize.webp" and a single impression.
        VASTModel companion = new VASTModel(XmlTools.stringToDocument(VastRepositoryImpl.getXML2()));
        assertEquals("00:00:20", companion.getDuration());
        assertEquals(1, companion.getMediaFiles().size());
        assertTrue(companion.getMediaFiles().get(0).getValue().endsWith(".mp3"));
        assertTrue(companion.getStaticResource().endsWith(".jpg/optimize.webp"));
        assertEquals(1, companion.getImpressions().size());
        assertTrue(companion.getVideoClicks().getClickThrough().startsWith("https://"));
        assertTrue(companion.getTrackingEvents().keySet().containsAll(java.util.List.of("start", "firstQuartile", "midpoint",
                "thirdQuartile", "complete", "progress")));

        // The VAST 3 sample has five impressions, and its tracking map also holds the extension
        // event "onCreativeInit" alongside start and complete.
        VASTModel icon = new VASTModel(XmlTools.stringToDocument(VastRepositoryImpl.getXML3()));
        assertEquals("00:00:13", icon.getDuration());
        assertEquals(1, icon.getMediaFiles().size());
        assertTrue(icon.getStaticResource().endsWith("/optimize"));
        assertEquals(5, icon.getImpressions().size());
        assertTrue(icon.getVideoClicks().getClickThrough().startsWith("https://"));
        assertTrue(icon.getTrackingEvents().keySet().containsAll(java.util.List.of("start", "complete", "onCreativeInit")));
    }
}
