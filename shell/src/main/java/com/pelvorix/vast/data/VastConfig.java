package com.pelvorix.vast.data;

import com.pelvorix.vast.domain.model.AdListDO;
import com.pelvorix.vast.domain.model.CountersAdDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared state of the ad flow: the partner list, the creative being played and its progress. Every
 * field is static and read from both the main and the worker threads.
 */
public class VastConfig {

    /**
     * Ads are on unless this is switched off; subscribers are filtered out separately.
     */
    public static Boolean vastIsTurnOn = true;
    /**
     * Set by preload once a creative parses. runPreRollAd then plays the cached creative without a
     * new fetch.
     */
    public static Boolean vastIsLoaded = false;
    /**
     * onTickEvent stops rescheduling as soon as this is false, so clearing it ends the tick chain.
     */
    public static Boolean adIsActive = false;
    /**
     * While true, a tick posts no next tick, and the chain has to be restarted by runCountDown.
     */
    public static Boolean adOnPause = false;
    public static Boolean adIsShown = false;
    public static Boolean isMiddleRoll = false;

    /**
     * Date-time in ms of the last ad; it paces both pre-roll and middle-roll.
     */
    public static Long tempDT = 0L;
    /**
     * Playback progress of the ad, 0–100.
     */
    public static Long adPlayerProgress = 0L;
    /**
     * Wall-clock time in ms of the first tick on which progress reached 75.
     */
    public static Long adShownDt = 0L;
    /**
     * Duration of the ad in seconds.
     */
    public static Double duration = 0.0;

    /**
     * Replaced whole on each successful getAdList. It stays null until the first fetch returns.
     */
    public static AdListDO adDataOb;
    /**
     * Holds the counters of the last partner assigned. Every fetch loop overwrites it.
     */
    public static CountersAdDO adAPICounters;

    public static String adSrcImage;
    public static String adSrcMP3;
    public static String adClickThrough;
    public static List<String> adClickThroughCounter;
    public static List<String> adImpression;
    public static Map<String, String> adTrackingEvent = new HashMap<>();

    /**
     * Names of the tracking events and URLs of the counters already sent for the current ad.
     */
    public static ArrayList<String> usedEvents = new ArrayList<>();
    /**
     * Besides counter URLs, this also holds the "dbInsert" marker that limits the 75% insert to
     * one per ad.
     */
    public static ArrayList<String> usedEventsAPI = new ArrayList<>();

    /**
     * Addresses of the partner ad list and of the partner pixel; runs point them at another host.
     */
    public static String urlAdList = "https://www.prerolls-host.example/prerols_apps?dataFormat=json";
    public static String urlPartnerApi = "https://www.prerolls-host.example/partner/";

}
