package com.pelvorix.vast.domain.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The VideoClicks of a linear creative: where a click leads and the URLs that count the click.
 * clickThrough is null when the ad has none.
 */
public class VideoClicks {

    private String clickThrough;
    /**
     * Starts empty rather than null, so getClickTracking is non-null unless setClickTracking is
     * given null.
     */
    private List<String> clickTracking = new ArrayList<>();

    public String getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public List<String> getClickTracking() {
        return clickTracking;
    }

    public void setClickTracking(List<String> clickTracking) {
        this.clickTracking = clickTracking;
    }

}
