/*
 * Fetches, parses and plays VAST ads, keeping all state in static fields: VastConfig plus
 * tempSeconds here. getAdList loads a partner list as JSON into VastConfig.adDataOb; until it
 * does, preload, runPreRollAd and runMiddleRollAd return early. Those three walk the partners in
 * order on a worker thread and stop at the first VAST response that parses, copying its media URL,
 * duration, click, impression and tracking URLs into VastConfig. preload only stores the ad and
 * sets vastIsLoaded, which runPreRollAd later uses to start it at once through runLoadedVast; the
 * other paths parse and start in one pass through doParsingAndShow. A started ad sends
 * impressions, begins playback, may open a banner and runs a half-second tick loop on the main
 * thread that sends tracking events as progress passes fixed percentages.
 */
package com.pelvorix.vast.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.pelvorix.JsonFetcher;
import com.pelvorix.StaticVariables;
import com.pelvorix.player.domain.GetProgressAdPlayer;
import com.pelvorix.vast.data.network.HttpGetUtil;
import com.pelvorix.vast.data.network.VASTRequestHelper;
import com.pelvorix.vast.data.xml.XmlTools;
import com.pelvorix.vast.domain.VastRepository;
import com.pelvorix.vast.domain.interactors.events.OnAudioAdIsEnded;
import com.pelvorix.vast.domain.interactors.events.OnPlayerInterrupted;
import com.pelvorix.vast.domain.interactors.inner.CheckAudioIsPlayed;
import com.pelvorix.vast.domain.interactors.inner.OpenBannerAd;
import com.pelvorix.vast.domain.interactors.inner.PlayAudioTrackAd;
import com.pelvorix.vast.domain.interactors.inner.track.DoEvent;
import com.pelvorix.vast.domain.interactors.inner.track.DoEventFromAPI;
import com.pelvorix.vast.domain.interactors.inner.track.DoPartnerAPI;
import com.pelvorix.vast.domain.interactors.inner.track.DoURLEvent;
import com.pelvorix.vast.domain.interactors.outer.ShowPreRoll;
import com.pelvorix.vast.domain.model.AdListDO;
import com.pelvorix.vast.domain.model.PartnerAdDO;
import com.pelvorix.vast.domain.model.VASTModel;

import java.util.List;

import org.json.JSONObject;
import org.w3c.dom.Document;

public class VastRepositoryImpl implements VastRepository {

    /**
     * Elapsed seconds of the current ad, advanced by 0.5 on each onTickEvent call, so 10 ticks
     * give 5.0. runPreRollAd, runMiddleRollAd and runCountDown reset it to 0. It is static, so all
     * instances and threads share one counter: the main thread writes it in the tick loop and
     * callers write it on other threads.
     */
    public static Float tempSeconds = 0.0f;
    public static Integer tempSeconds2 = 0;

    @Override
    public void preload(  Context context) {

        Log.v("vast5555","preload");

        // Stops when the "subs" preference is true; a missing preference reads as false, so the ad
        // path goes on. The same check opens runPreRollAd, runMiddleRollAd and runLoadedVast.
        if (Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("subs", false))) return;

        // A global switch in VastConfig. When it is off, nothing is fetched and vastIsLoaded keeps
        // whatever value it had before.
        if (!VastConfig.vastIsTurnOn) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                // adDataOb stays null until getAdList's callback has stored the partner list, so
                // calling preload before that does nothing.
                if (VastConfig.adDataOb == null) return;

                try {
                    // Partners are tried in list order. The first one whose response parses ends
                    // the whole run, so later partners are only reached after earlier ones fail.
                    for (PartnerAdDO adParnersDO: VastConfig.adDataOb.getPartners()) {

                        // This try wraps one partner, so a failure anywhere for this partner moves
                        // the loop to the next one. That includes a null link, which throws on
                        // isEmpty, and a failed HTTP call.
                        try {
                            Log.v("vast5555","link: "+adParnersDO.getLink());

                            String link = adParnersDO.getLink();
                            // An empty link skips the partner without any counter request.
                            if (!link.isEmpty()) {
                                // Overwritten for every partner that has a link. After the loop it
                                // holds the counters of the last partner tried, which is the
                                // successful one on success. Tick-time events and the failure
                                // counter read this shared field.
                                VastConfig.adAPICounters = adParnersDO.getCounters();
                                if (VastConfig.adAPICounters != null) {
                                    // Reports that a request is about to be made. The threshold 0L
                                    // passes as long as adPlayerProgress is at least 0.
                                    DoEventFromAPI.invoke(context, VastConfig.adAPICounters.getQuery(), 0L, "getQuery");
                                }
                                // Runs on this worker thread. An empty response skips the parse
                                // and the empty-counter below, and goes on to the next partner.
                                String re = HttpGetUtil.get(context,link);

                                Log.v("vastxml5555", re);

                                if (!re.isEmpty()) {
                                    try {
                                        // Any failure from here to the return, such as bad XML, no
                                        // media files or an odd duration, jumps to the catch. The
                                        // catch sends the "empty" counter and then goes on to the
                                        // next partner.
                                        Document xml = XmlTools.stringToDocument(re);
                                        VASTModel model = new VASTModel(xml);

                                        VastConfig.adSrcImage = model.getStaticResource();
                                        // Only the first media file is used. An empty list throws
                                        // and counts as a failed parse.
                                        VastConfig.adSrcMP3 = model.getMediaFiles().get(0).getValue();
                                        // Takes only the third colon-separated field of the
                                        // duration, with ".000" removed first. "00:00:20" splits
                                        // to ["00","00","20"] and gives 20.0, and "00:00:20.000"
                                        // also gives 20.0. onTickEvent divides by this value to
                                        // get the expected progress.
                                        VastConfig.duration =  Double.parseDouble(model.getDuration().split(":")[2].replace(".000",""));

                                        VastConfig.adClickThrough = model.getVideoClicks().getClickThrough();
                                        VastConfig.adClickThroughCounter = model.getVideoClicks().getClickTracking();

                                        VastConfig.adImpression = model.getImpressions();
                                        VastConfig.adTrackingEvent = model.getTrackingEvents();

                                        // Clears the per-ad memory of VAST events already sent, so
                                        // start, the quartiles and progress can fire again for the
                                        // new ad.
                                        VastConfig.usedEvents.clear();

                                        // The success counter goes out after all fields are
                                        // stored, so a parse failure above never reports success.
                                        if (VastConfig.adAPICounters != null) {
                                            DoEventFromAPI.invoke(context, VastConfig.adAPICounters.getQuerySuccess(), 0L, "getQuerySuccess");
                                        }

                                        // Marks the stored ad as ready; runPreRollAd checks this
                                        // flag to pick runLoadedVast. This method never resets it
                                        // to false.
                                        VastConfig.vastIsLoaded = true;
                                        DoPartnerAPI.invoke(context, adParnersDO.getPartnerID().toString(), adParnersDO.getPlaceID().toString());
                                        Log.v("vast5555","StaticValues.vastIsLoaded = true;");
                                        // Ends run(), so no more partners are requested once one
                                        // ad is stored.
                                        return;
                                    } catch (Exception e){
                                        e.printStackTrace();

                                        try {
                                            // Nested in its own try because adAPICounters may be
                                            // null here. Without it, the outer per-partner catch
                                            // would take the failure and the log line below would
                                            // be skipped.
                                            DoEventFromAPI.invoke(context, VastConfig.adAPICounters.getQueryEmpty(), 0L, "getQueryEmpty");
                                            Log.v("vast5555","getQueryEmpty");
                                        } catch (Exception ee) {
                                            ee.printStackTrace();
                                        }
                                    }
                                }

                            }


                        } catch (Exception e) {  e.printStackTrace();  }
                    }

                } catch (Exception e) { e.printStackTrace(); }
            }
        }).start();


    }

    @Override
    public void runPreRollAd(  Context context) {

        // Reset before the subscription and switch checks, so it happens even when no ad plays.
        tempSeconds = 0.0f;

        Log.v("vast5555","runPreRollAd()");

        if (Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("subs", false))) return;

        if (!VastConfig.vastIsTurnOn) {
            return;
        }

        // The fast path needs no network: runLoadedVast plays what preload parsed.
        if (VastConfig.vastIsLoaded) {

            runLoadedVast(context);

        } else {

            new Thread(new Runnable() {
                @Override
                public void run() {

                    if (VastConfig.adDataOb == null) return;
                    // Only when ShowPreRoll.yandexAdIsEmpty is true are the partners fetched.
                    // Otherwise the thread ends without doing anything, and the fallback callback
                    // is not called.
                    if (ShowPreRoll.yandexAdIsEmpty) {
                        try {
                            List<PartnerAdDO> partnerAdDOList = VastConfig.adDataOb.getPartners();
                            // Counts partners that were tried and did not end the loop. The break
                            // on success skips the increment, so the count can only equal the list
                            // size when no partner succeeded.
                            Integer iterator = 0;
                            // Same per-partner order and failure handling as preload. The
                            // difference is that doParsingAndShow also starts the ad instead of
                            // only storing it.
                            for (PartnerAdDO adParnersDO: partnerAdDOList) {

                                try {
                                    String link = adParnersDO.getLink();
                                    if (!link.isEmpty()) {
                                        VastConfig.adAPICounters = adParnersDO.getCounters();
                                        if (VastConfig.adAPICounters != null) {
                                            DoEventFromAPI.invoke(context, VastConfig.adAPICounters.getQuery(), 0L, "getQuery");
                                        }
                                        String re = HttpGetUtil.get(context,link);

                                        Log.v("vast5555", re);

                                        if (!re.isEmpty()) {
                                            try {

                                                // Parsing and starting the ad happen in one call. An
                                                // exception from either one takes the empty-counter
                                                // catch and the loop goes on to the next partner.
                                                doParsingAndShow(context,re,adParnersDO);

                                                // Leaves the loop without counting this partner. For
                                                // example, with 3 partners where the second one
                                                // succeeds, iterator stops at 1, so the fallback
                                                // callback is not called.
                                                break;

                                            } catch (Exception e){

                                                e.printStackTrace();

                                                try {

                                                    // adAPICounters may be null, and this inner try
                                                    // keeps that failure away from the rest of the loop
                                                    // body, so iterator is still incremented.
                                                    DoEventFromAPI.invoke(context, VastConfig.adAPICounters.getQueryEmpty(), 0L, "getQueryEmpty");

                                                } catch (Exception ee) {
                                                    ee.printStackTrace();
                                                }
                                            }
                                        }

                                    }


                                } catch (Exception e) {  e.printStackTrace();  }
                                // Also reached when the per-partner catch takes an exception, so
                                // network or null-link failures count as tried. For example, if
                                // all 3 partners fail, iterator reaches 3.
                                iterator+=1;
                            }
                            // every partner was tried without success
                            if(iterator == partnerAdDOList.size()){
                                // With an empty partner list, the count 0 equals size 0, so the
                                // callback runs at once.
                                StaticVariables.callbackYandexAd.invoke();

                            }

                        } catch (Exception e) { e.printStackTrace(); }

                    }
                }
            }).start();
        }
    }

    @Override
    public void runMiddleRollAd(  Context context) {

        // Both writes come before the subscription check, so isMiddleRoll is true and the timer is
        // reset even when the method returns without playing.
        VastConfig.isMiddleRoll = true;
        tempSeconds = 0.0f;

        if (Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("subs", false))) return;

        // Clears the API-counter memory so this ad's counters and the "dbInsert" marker can be
        // sent again. It is cleared before the fetch, so the getQuery counter below is not held
        // back by an earlier ad.
        VastConfig.usedEventsAPI.clear();

        if (!VastConfig.vastIsTurnOn) {
            return;
        }

        new Thread(() -> {

            // A local copy is read once. If getAdList replaces the shared field while this loop
            // runs, the loop keeps the list it started with.
            AdListDO adDataOb = VastConfig.adDataOb;
            if (adDataOb == null) return;

            try {
                for (PartnerAdDO adParnersDO: adDataOb.getPartners()) {

                    try {
                        String link = adParnersDO.getLink();
                        if (!link.isEmpty()) {

                            VastConfig.adAPICounters = adParnersDO.getCounters();
                            if (VastConfig.adAPICounters != null) {
                                DoEventFromAPI.invoke(context, VastConfig.adAPICounters.getQuery(), 0L, "getQuery");
                            }

                            // An empty response, or a parse or start failure below, moves on to
                            // the next partner.
                            String re = HttpGetUtil.get(context,link);

                            if (!re.isEmpty()) {
                                try {

                                    Log.v("vastMidlleRoll", re);

                                    doParsingAndShow(context,re,adParnersDO);

                                    Log.v("vastMidlleRoll", "doParsingAndShow");

                                    // Ends the thread after the first ad that parses and starts;
                                    // the other partners are not requested.
                                    return;

                                } catch (Exception e){

                                    e.printStackTrace();

                                    try {
                                        // In its own try because adAPICounters can be null, which
                                        // would throw here.
                                        DoEventFromAPI.invoke(context, VastConfig.adAPICounters.getQueryEmpty(), 0L, "getQueryEmpty");
                                    } catch (Exception ee) {
                                        ee.printStackTrace();
                                    }
                                }
                            }
                        }


                    } catch (Exception e) {  e.printStackTrace();  }
                }

            } catch (Exception e) { e.printStackTrace(); }
        }).start();


    }


    @Override
    public void doEvent(Context context,String eventName, Long percent) {

        // Both gates must hold. With progress 60, "midpoint" (50) fires the first time and is then
        // blocked by usedEvents, while "thirdQuartile" (75) waits.
        if ((VastConfig.adPlayerProgress >= percent) && !VastConfig.usedEvents.contains(eventName)) {

            // The lookup uses the event name from the parsed TrackingEvents. An event the ad did
            // not define gives null and sends nothing.
            String link = VastConfig.adTrackingEvent.get(eventName);

            // The name is only recorded as used when a request goes out. An event with no URL is
            // looked up again on every tick, with no further effect.
            if (link != null && !link.isEmpty()) {
                // The tag is "VAST_" plus the event name, for example "VAST_midpoint".
                VASTRequestHelper.networkRequest(context, link, "VAST_"+eventName);

                // every event, "progress" too, fires only once
                VastConfig.usedEvents.add(eventName);
            }
        }
    }

    @Override
    public void doEventFromAPI(Context context, String link, Long percent, String name) {
        try {
            // A null link passes the contains check and is then stopped by the null test below.
            // Any exception is caught and printed, so callers never see a failure.
            if ((VastConfig.adPlayerProgress >= percent) && !VastConfig.usedEventsAPI.contains(link)) {
                if (link != null && !link.isEmpty()) {
                    // The tag is "101_" plus the counter name, for example "101_getQuerySuccess".
                    VASTRequestHelper.networkRequest(context, link,"101_"+name);
                    VastConfig.usedEventsAPI.add(link);

                    Log.v("tracking5555api", "event api "+name+" url "+link);
                }
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    @Override
    public void doURLEvent(Context context, String link) {
        if (link != null && !link.isEmpty()) {
            VASTRequestHelper.networkRequest(context, link, "VAST_impression");
            Log.v("tracking5555", "event url");
        }
    }

    /**
     * Starts the ad that preload already stored: it sends impressions, starts the tick loop and
     * playback, and opens the banner when an image exists. It does not clear usedEvents; that
     * happened when preload parsed the ad.
     */
    public void runLoadedVast(  Context context) {

        if (Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("subs", false))) return;

        // Lets this ad's partner counters and the "dbInsert" marker fire again. Skipping this
        // would block any counter URL that an earlier ad already sent.
        VastConfig.usedEventsAPI.clear();

        // Must be true before the first tick runs, or onTickEvent returns at once and the
        // countdown chain never starts.
        VastConfig.adIsActive = true;

        // Null or empty entries in the parsed impression list are skipped, and each remaining one
        // is sent once.
        for(String impression: VastConfig.adImpression) {
            if (impression != null && !impression.isEmpty()) {
                Log.v("tracking5555", "impression "+impression);
                DoURLEvent.invoke(context,impression);
            }
        }

        // The countdown is posted before playback. Both use the main looper: the first tick is
        // posted with no delay and playAd waits 10 ms, so the first tick runs before the
        // player-start counter and playback start.
        runCountDown(context);

        playAd(context);

        // The banner opens only when the parsed ad has a non-empty static image URL.
        if(VastConfig.adSrcImage !=null && !VastConfig.adSrcImage.isEmpty()){
            OpenBannerAd.invoke();
        }


    }

    /**
     * Parses one VAST response, stores the ad in VastConfig, sends the partner and success
     * reports, and starts the ad. It throws back to the caller on any parse error, which lets the
     * caller send the empty counter and try the next partner. Parsing, the first media file and
     * the duration are read before adIsActive is set, so a response that fails there never starts
     * the tick loop.
     */
    private void doParsingAndShow(Context context,String string, PartnerAdDO adParnersDO) {

        Document xml = XmlTools.stringToDocument(string);
        VASTModel model = new VASTModel(xml);

        VastConfig.adSrcImage = model.getStaticResource();

        Log.v("tracking5555api", VastConfig.adSrcImage);

        // Only the first media file is used, and an empty list throws to the caller.
        VastConfig.adSrcMP3 = model.getMediaFiles().get(0).getValue();
        // Unlike preload, ".000" is not stripped, but parseDouble handles it anyway. "00:00:13"
        // gives 13.0 and "00:00:20.000" gives 20.0. Only the seconds field is read.
        VastConfig.duration =  Double.parseDouble(model.getDuration().split(":")[2]);

        VastConfig.adClickThrough = model.getVideoClicks().getClickThrough();
        VastConfig.adClickThroughCounter = model.getVideoClicks().getClickTracking();

        VastConfig.adImpression = model.getImpressions();
        VastConfig.adTrackingEvent = model.getTrackingEvents();

        // Clears the event memory before playback starts, so the first tick can send "start" and
        // "progress" for this ad.
        VastConfig.usedEvents.clear();

        // Must be set before runCountDown's first tick runs, because onTickEvent returns without
        // rescheduling while this is false.
        VastConfig.adIsActive = true;

        // Reports the partner and place IDs of the partner whose response parsed. A null ID throws
        // here, after adIsActive is already true.
        DoPartnerAPI.invoke(context, adParnersDO.getPartnerID().toString(), adParnersDO.getPlaceID().toString());

        // The success counter goes to the last partner set in adAPICounters, which is the partner
        // currently being tried.
        if (VastConfig.adAPICounters != null) {
            DoEventFromAPI.invoke(context, VastConfig.adAPICounters.getQuerySuccess(), 0L, "getQuerySuccess");
        }

        for(String impression: VastConfig.adImpression) {
            if (impression != null && !impression.isEmpty()) {
                Log.v("tracking5555", "impression " + impression);
                DoURLEvent.invoke(context, impression);
            }
        }

        runCountDown(context);

        playAd(context);

        // Cleared only after playback was started, so a throw earlier in this method leaves the
        // flag as it was.
        ShowPreRoll.vastIsEmpty = false;

        if(VastConfig.adSrcImage !=null && !VastConfig.adSrcImage.isEmpty()){
            OpenBannerAd.invoke();
        }
    }

    /**
     * Starts the half-second tick loop. Each call posts its own first tick, and each tick
     * reschedules itself, so every call starts its own chain.
     */
    public static void runCountDown(Context context ) {

        tempSeconds = 0.0f;
        // Both counters go back to 0 so the first tick does not see the previous ad's progress. A
        // stale value of 93 or more would end the new ad on the first tick.
        VastConfig.adPlayerProgress = 0L;

        // Posting to the main looper lets callers on worker threads, such as doParsingAndShow,
        // start the loop. The first tick then runs on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> onTickEvent(context));

    }

    // Called every 500 ms on the main thread while the ad is active
    public static void onTickEvent(   Context context ) {
        // A new main-looper handler is used only for the reschedule near the end. Every later tick
        // therefore also runs on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());


            // The time advances before the active check, so the final tick after the ad stops
            // still adds 0.5.
            tempSeconds += 0.5f;


            // Returning here posts no next tick, so clearing adIsActive ends the chain.
            if (!VastConfig.adIsActive) return;


            try {
                // While adOnPause is true, this call posts no further tick, so the loop stops here
                // and resumes only when runCountDown is called again.
                if (!VastConfig.adOnPause) {

                    // In this class, adPlayerProgress is written only by runCountDown's reset to
                    // 0, so every check below depends on this call or other code refreshing it.
                    GetProgressAdPlayer.invoke();


                    // Progress of 93 or more counts as finished. OnAudioAdIsEnded runs and no next
                    // tick is posted. For a 20 s ad, that is about 18.6 s.
                    if (VastConfig.adPlayerProgress >= 93) {

                        OnAudioAdIsEnded.invoke(context);

                    } else {


                        // expected progress in percent from elapsed time
                        Double tPercent = tempSeconds / VastConfig.duration * 100;


                        // Compares reported progress with the progress expected from elapsed time.
                        // For a 20 s ad at tempSeconds 5.0, the expected value is 5 / 20 × 100 =
                        // 25.0. A reported 70 is 45 ahead, which is more than 40, so
                        // OnPlayerInterrupted runs; a reported 60 (35 ahead) does not. The check
                        // repeats on every tick while the gap stays above 40.
                        if (VastConfig.adPlayerProgress - tPercent > 40) {
                            OnPlayerInterrupted.invoke();
                        }

                        Log.v("vast5555", tPercent + " - " + (VastConfig.adPlayerProgress - tPercent));

                        // Strictly greater than 5, so the first call is on the 11th tick (5.5 s).
                        // After that it repeats on every tick.
                        if (tempSeconds > 5) {
                            CheckAudioIsPlayed.invoke();
                        }

                        Log.v("tracking5555", "progress" + VastConfig.adPlayerProgress);

                        // The partner's third-quartile counter is checked on every tick.
                        // doEventFromAPI sends it once progress reaches 75, and only once per URL
                        // until usedEventsAPI is cleared.
                        if (VastConfig.adAPICounters != null) {
                            DoEventFromAPI.invoke(context, VastConfig.adAPICounters.getPlayerThirdQuartile(), 75L, "getPlayerThirdQuartile");
                        }


                        // All five VAST events are checked on every tick, and doEvent sends each
                        // one once when progress reaches its threshold. "start" has threshold 0,
                        // so it goes out on the first tick together with "progress".
                        DoEvent.invoke(context,"start", 0L);
                        DoEvent.invoke(context,"firstQuartile", 25L);
                        DoEvent.invoke(context,"midpoint", 50L);
                        DoEvent.invoke(context,"thirdQuartile", 75L);
                        // "progress" has threshold 0, so it is sent on the first tick.
                        DoEvent.invoke(context,"progress", 0L);


                        // From 75% on, records the time the ad was shown. The "dbInsert" key in
                        // usedEventsAPI keeps this to one record until runMiddleRollAd or
                        // runLoadedVast clears the set.
                        if (VastConfig.adPlayerProgress >= 75) {
                            if (!VastConfig.usedEventsAPI.contains("dbInsert")) {

                                // The timestamp and the marker are written on a separate thread,
                                // while the contains check above runs on the main thread.
                                new Thread(() -> {
                                    VastConfig.adShownDt = System.currentTimeMillis();
                                    VastConfig.usedEventsAPI.add("dbInsert");

                                    Log.v("tracking5555", "event api dbInsert");
                                }).start();

                            }
                        }

                        // This is the only place the loop reschedules itself, reached only when
                        // the ad is active, not paused and below 93%, and no step above threw.
                        handler.postDelayed(() -> onTickEvent(context), 500);
                    }




                }
            }
            catch ( Exception e ) {
                // An exception from any step above skips the reschedule, so the tick chain ends
                // after printing the trace.
                e.printStackTrace();
            }


    }




    /**
     * Starts playback from the main thread after a 10 ms delay, so it can be called from worker
     * threads. Before asking the player to play, it sends the partner's player-start counter
     * (threshold 0, at most once per URL).
     */
    private void playAd(  Context context) {

        Handler handler = new Handler(Looper.getMainLooper());
        // The 10 ms delay puts this after the first countdown tick, which runCountDown posted with
        // no delay on the same looper.
        handler.postDelayed( new Runnable() {
            @Override
            public void run() {

                if (VastConfig.adAPICounters != null) {
                    DoEventFromAPI.invoke(context,VastConfig.adAPICounters.getPlayerStart(),0L,"getPlayerStart");
                }
                PlayAudioTrackAd.invoke();

            }
        }, 10 );
    }


    @Override
    public void getAdList(  Context context) {

        JsonFetcher.fetchJson(VastConfig.urlAdList, new JsonFetcher.JsonFetchListener() {
            @Override
            public void onJsonFetched(JSONObject json) {
                // A null JSON result leaves the previous partner list in place. An error is only
                // logged and also leaves it unchanged.
                if (json != null) {

                    // Gson maps the whole JSON object onto AdListDO and replaces the shared field
                    // in one assignment. The ad paths read a partner list only when they start,
                    // and runMiddleRollAd keeps its own local copy.
                    VastConfig.adDataOb = new Gson().fromJson(json.toString(), AdListDO.class);


                }
            }

            @Override
            public void onError(String error) {
                Log.v("test5555", "Ошибка: " + error);
            }
        });
    }


    /**
     * Returns a complete VAST 2.0 document built as one concatenated string with no line breaks.
     * It has one linear creative with Duration "00:00:20" and one audio/mpeg media file, plus a
     * companion creative with a static image resource. Parsed through doParsingAndShow, its
     * duration field would give 20.0.
     */
    static String getXML2() {
        return "<VAST xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" version=\"2.0\" xsi:noNamespaceSchemaLocation=\"vast.xsd\">" +
                "        <Ad id=\"191\">" +
                "            <InLine>" +
                "    <AdSystem>ADFOX</AdSystem>" +
                "    <AdTitle>Advertising</AdTitle>" +
                "    <Description></Description>" +
                "    <Survey>ADFOX</Survey>" +
                "    <Error><![CDATA[https://ads.adfox.ru/271868/event?hash=441e9450627691d2&rand=ljgdrup&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=u&p2=gaxi]]></Error>" +
                "    <Impression id=\"imp\"><![CDATA[https://ads.adfox.ru/271868/event?hash=fa173029fffad728&rand=lghshxz&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=d&p2=gaxi]]></Impression>" +
                "    <Creatives>" +
                "    <Creative id=\"5227224\">" +
                "    <Linear>" +
                "    <Duration>00:00:20</Duration>" +
                "    <TrackingEvents>" +
                "    <Tracking event=\"creativeView\"><![CDATA[https://ads.adfox.ru/271868/event?hash=9742d194823f0883&rand=hyctxdf&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=c&p2=gaxi]]></Tracking>" +
                "    <Tracking event=\"start\"><![CDATA[https://ads.adfox.ru/271868/event?hash=5c7ea1eb8aa334ed&rand=iynxvna&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=b&p2=gaxi]]></Tracking>" +
                "      <Tracking event=\"firstQuartile\"><![CDATA[https://ads.adfox.ru/271868/event?hash=b67d746280952c81&rand=djrefrg&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=e&p2=gaxi]]></Tracking>" +
                "    <Tracking event=\"midpoint\"><![CDATA[https://ads.adfox.ru/271868/event?hash=5ec23736c8eb7bc6&rand=datkzsc&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=f&p2=gaxi]]></Tracking>" +
                "    <Tracking event=\"thirdQuartile\"><![CDATA[https://ads.adfox.ru/271868/event?hash=699c8a48462601b2&rand=lbmbdtz&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=g&p2=gaxi]]></Tracking>" +
                "    <Tracking event=\"complete\"><![CDATA[https://ads.adfox.ru/271868/event?hash=5918c621567ee497&rand=fzgurta&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=h&p2=gaxi]]></Tracking>" +
                "    <Tracking event=\"mute\"><![CDATA[https://ads.adfox.ru/271868/event?hash=3e78695b8ae76e38&rand=iccypm&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=i&p2=gaxi]]></Tracking>" +
                "    <Tracking event=\"unmute\"><![CDATA[https://ads.adfox.ru/271868/event?hash=f9a9416e4ebdab9c&rand=fuldwoj&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=j&p2=gaxi]]></Tracking>" +
                "    <Tracking event=\"pause\"><![CDATA[https://ads.adfox.ru/271868/event?hash=04985682a3fcdb5f&rand=hwjhrgr&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=k&p2=gaxi]]></Tracking>" +
                "    <Tracking event=\"rewind\"><![CDATA[https://ads.adfox.ru/271868/event?hash=439d319eeee36188&rand=clgfvpv&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=l&p2=gaxi]]></Tracking>" +
                "2022-05-29 23:11:22.459 2744-3900/com.pelvorix V/vast5555: " +
                "<Tracking event=\"resume\"><![CDATA[https://ads.adfox.ru/271868/event?hash=9382ef2341abfa27&rand=rinwxq&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=m&p2=gaxi]]></Tracking>" +
                "    <Tracking event=\"fullscreen\"><![CDATA[https://ads.adfox.ru/271868/event?hash=6989e45345c86adc&rand=lbtgrmr&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=n&p2=gaxi]]></Tracking>" +
                "    <Tracking event=\"exitFullscreen\"><![CDATA[https://ads.adfox.ru/271868/event?hash=6989e45345c86adc&rand=lbtgrmr&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=n&p2=gaxi]]></Tracking>" +
                "    <Tracking event=\"expand\"><![CDATA[https://ads.adfox.ru/271868/event?hash=6064c640b449b569&rand=kdajakd&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=o&p2=gaxi]]></Tracking>" +
                "    <Tracking event=\"collapse\"><![CDATA[https://ads.adfox.ru/271868/event?hash=847442320c3ee841&rand=bpflbdd&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=p&p2=gaxi]]></Tracking>" +
                "    <Tracking event=\"acceptInvitationLinear\"><![CDATA[https://ads.adfox.ru/271868/event?hash=ea3f98890fd1ee4f&rand=bobdwu&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=q&p2=gaxi]]></Tracking>" +
                "    <Tracking event=\"close\"><![CDATA[https://ads.adfox.ru/271868/event?hash=2688e76358d8b0f2&rand=cfczypu&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=r&p2=gaxi]]></Tracking>" +
                "    <Tracking event=\"skip\"><![CDATA[https://ads.adfox.ru/271868/event?hash=45fd266e324b38be&rand=mtmwldr&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=s&p2=gaxi]]></Tracking>" +
                "    <Tracking event=\"progress\" offset=\"00:00:05\"><![CDATA[https://ads.adfox.ru/271868/event?hash=d45878ee6b864a1d&rand=hsutyrh&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=v&p2=gaxi]]></Tracking>" +
                "    </TrackingEvents>" +
                "    <VideoClicks>" +
                "    <ClickThrough id=\"AW\"><![CDATA[https://ads.adfox.ru/271868/goLink?hash=0c7eebcb948ac369&rand=kndetga&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&p5=llkpc&pr=a&p1=cohhp&p2=gaxi&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D]]></ClickThrough>" +
                "    </VideoClicks>" +
                "    <MediaFiles>" +
                "    <MediaFile id=\"1\" delivery=\"progressive\" bitrate=\"600\" width=\"1\" height=\"1\" type=\"audio/mpeg\"><![CDATA[https://banners.adfox.ru/220428/adfox/1892097/5227224_1.5de4dc1e622e50c03b414bc5113bc7f2.mp3]]></MediaFile>" +
                "    </MediaFiles>" +
                "                        </Linear>" +
                "                    </Creative>" +
                "                    <Creative>" +
                "                        <CompanionAds>" +
                "                            <Companion width=\"300\" height=\"250\">" +
                "                                <StaticResource creativeType=\"image/jpg\">" +
                "                                    <![CDATA[https://avatars.mds.yandex.net/get-adfox-content/2462621/220428_adfox_1892097_5227224_11.b6826ad57d4b49e7ca1d402647410ac0.jpg/optimize.webp]]>" +
                "                                </StaticResource>" +
                "                                <CompanionClickThrough>" +

                "2022-05-29 23:11:22.459 2744-3900/com.pelvorix V/vast5555:" +
                "                                 <![CDATA[https://ads.adfox.ru/271868/goLink?hash=0c7eebcb948ac369&rand=kndetga&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&p5=llkpc&pr=a&p1=cohhp&p2=gaxi&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D]]>" +
                "                                </CompanionClickThrough>" +
                "                            </Companion>" +
                "                        </CompanionAds>" +
                "                    </Creative>" +
                "                </Creatives>" +
                "    <Extensions>" +
                "    <Extension type=\"linkTxt\"><![CDATA[перейти на сайт рекламодателя]]></Extension>" +
                "    <Extension type=\"isClickable\"><![CDATA[1]]></Extension>" +
                "    <Extension type=\"addClick\"><![CDATA[https://ads.adfox.ru/271868/event?hash=2012864cf843f581&rand=hjdrxka&p5=llkpc&sj=o5HySNaoPXd6Vv-V087SmSedZX5f0O6_OxJv8WOFDNw3JjXcG0uSu8MvWcTmeQ%3D%3D&utg=bacqi&lts=fjfdjew&pr=a&p1=cohhp&rqs=au-5b5Jr1YJq05NiLCPdAMeXYVK1NBmg&pm=t&p2=gaxi]]></Extension>" +
                "    </Extensions>" +
                "     </InLine>" +
                "    </Ad>" +
                "    </VAST>";
    }

    /**
     * Returns a complete VAST 3.0 document with an XML declaration and newline-separated lines.
     * Its single linear creative has Duration "00:00:13", one audio/mpeg media file, an image
     * under Icons instead of a companion, and a JSON block inside AdParameters CDATA. The duration
     * reads as 13.0 through either parse path.
     */
    static String getXML3() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                "<VAST version=\"3.0\" ya-uniformat=\"true\">\n" +
                "  <Ad id=\"a34sdf\">\n" +
                "    <InLine>\n" +
                "      <AdSystem>Yabs Ad Server</AdSystem>\n" +
                "      <AdTitle>Interactive Direct In Video</AdTitle>\n" +
                "      <Impression id=\"rtb\"><![CDATA[https://yandex.ru/an/rtbcount/1NfM8DIv0VK100000000U9nJN5urirpw_yvemn-2KnCzVYKBMMxG_v7A00IUC97GKqxhs693tx8nf382nJD_22f6WCHBGRpQEveC3AsCLu7CcOm6UvX1EXaMCWPeGLWh6QqcCO9PUnbNdE9dE0hcdsK4YLq5atSP6MGO6VuoFk99TfxBv00KESlq7mXUCGay-CJYzKEGaM5ko7hNTy9i37-PM87IhSmWifTP04XEPUO3adEPcK1MCRCvA31mC30ud6I6-UegCzWAPbuW-PFPmOaVx9GTBCm7M9XFikIvBZwqRVz4qGii6q_jspUpTzqDyPiiO1KC7-mVihpxhMsv_yXz-mMid2TPdn_Z0qjSO5NyoWfoNmTR0yi4jkLVd-xP_lZ_dUWPR1yFR65SmBPrtOBzUrPyEn6taWsc_m1RmWasbaTilC6fhbQ98IM1GHMv1UOlsM0s_MIp5-OCZtxumNuYEqJFU_iJxE8FsE-ydFT-vzUkJue_s7aMS6pumRU2uy8LdWqSkvQmxU1WlCM14K1FWRvliE_b18NnL4vGC2tWR61UmLcuWPFn0oVl3qxc1Ln0Om2bAQt-]]></Impression>\n" +
                "      <Impression id=\"direct\"><![CDATA[https://yandex.ru/an/count/WRCejI_zOoVX2Lai0IqD03DNMaiGZJCWoY2O_8xN6-vm_KvMnz7hVBsEr-jmlSvUmW0wJXNf4T48BIvGUa7bIM5rCOE3PNRuWj31wzl0MMwspneAdIAH40hwGRBMGB8c_IG1KM-GIB8cKQr3LYGIIJAeIZesVpPURwDLAfLAfOKyAZOxR7JFbHGajDAawWkIWna31_643Lmry12jXhr9iwtIQ6cQR3D3em0zxDxkmb8KPQY2uH6ALXn0k8GJE02k3q3h0yWo0z2R6Cm_LBgWO6sXwX44WpR3sgGUr1HWcFa2LwbKAfNUYiT24QLIgLGk4x300Xm7WsSfHEQcR26Rq0KhBB22JikOcpADoYODOmgr5q2KFW2p14n7CWQPCbecwu1E8Mk1Wax7Y6aOSGMjhiDuCmH5Gf010G6OOReSm9qxsD32GVPjxlutJW2oLPM4Rfn10PQZ6mLT9GtdwMpCstO8dlTAtSfofLAfj9f9U6rQXF9tdJK9sVD9QmOH_1sR3FDjjZvUG-1XBxzCQc3DLd9U2DDV8MhDzfulwb8mp2yiQYJ2B-fL1Y2tZwvf2B3EyHkGUny0~2=WNCejI_zOoVX2Ldi02qB0ECJJ3G8CCyQ22y89hzJ5c67lDHtnj3dSxcpP_kTEs-uyrKsQHXJgBq0elG1c2LWEf8nw3YQ82-mmqlEzmWi2vzDbscLYSpvVCFaoRusk-TGze5l6y09D0b6YOdLm4C8gD4tZDDuQDNLxQtHS0NeOVTs5vQYgBccVR84GrQfL2gLteh7GX6bKgbKBXEmm0ASCyhTp9R-KQ4yeGjMM605dPOnM_XRl6mnv2QJ5ioaHst1V3C4HKAG0G41c66wdkpRv5gmyiKM5d-OP-s3BIp-huN5xxMm-Ba1bF_Ei_QrF6i_oxF6DFipyqillJAAP4HwH-7BENJbhoVx8uYAZtvyG90eAqJ_ZNdR3i7ptgKkKxOMjtIPihNejHu0tn9zjaBMYOVN_GuzioHSNdHWpVb57npc904H_DzmDeFRCB0BkjAoTQ9AoGbeeiqeqwLfAwF0B1byuj0X6MfzpSsSQLcqKoVuHq7V0m00~2]]></Impression>\n" +
                "      <Impression id=\"view_notice_pixel\"><![CDATA[https://bs.serving-sys.ru/Serving/adServer.bs?cn=display&c=19&pli=1087207733&adid=1087207734&ord=112083658]]></Impression>\n" +
                "      <Impression id=\"view_notice_pixel\"><![CDATA[https://mc.yandex.ru/pixel/98391520865379610?rnd=112083658]]></Impression>\n" +
                "      <Impression id=\"direct_impression_13\"><![CDATA[https://yandex.ru/an/tracking/WRKejI_zOoVX2LaZ0JqD08DNMqiGZJCWoY2O_4vPX1toKjyPco3x7F8HM1Q-3s7_mNjlQOdxi7y8CkbXx9t6R8PQl6OUHpo8wG6u9X9lq8Zau8O40toLC82EKqLwH3H2YmkKNb1vKbXTpE1W_StNHW-IdAiAMuICAiB1Z863k8GJUCCuWIR1g3GsDw-QCRCcpBDMmoMWHXUWXztRNLYAeWnLxYqjSHZqcGlV36kJUb1JW67c2zmIJc0BEmU3Pob4vgPi8MlAD2gRD8mfr5u0KVe0p18m7SaOPCfecQm52ZhCX7AJIGjcqgEsOiJD69q250oP2IF-EimtGr0a11aG480Pfii1tBc33IqSP4qzJ_PjSZtPjxbx8vziOV67UTO-sCBY_rfO_5wUjQ_bMVjP6KKo8htdq9M_dkoF82e--l41GQAi4Fqtvcqx1CzxbxfCsThIPShMejTw07nBzDaAMISUNcVEu305WjIjB5SgbKghcOJNfdMKlqiW0pIKIgKo4Fmu6oDbCxV6X8b0yWDcRjbwa7CN88zTuzAjB2GrQxpoyAdKaD8kH6z3SZsfB-Ffn53-QS9w7m00~2?action-id=13]]></Impression>\n" +
                "      <Error><![CDATA[https://yandex.ru/an/jserr/3948?errmsg=auto-video-error]]></Error>\n" +
                "      <Creatives>\n" +
                "        <Creative id=\"1130564834\">\n" +
                "          <Linear>\n" +
                "            <Duration>00:00:13</Duration>\n" +
                "            <TrackingEvents>\n" +
                "              <Tracking event=\"start\"><![CDATA[https://yandex.ru/an/tracking/WRKejI_zOoVX2LaZ0JqD08DNMqiGZJCWoY2O_4vPX1toKjyPco3x7F8HM1Q-3s7_mNjlQOdxi7y8CkbXx9t6R8PQl6OUHpo8wG6u9X9lq8Zau8O40toLC82EKqLwH3H2YmkKNb1vKbXTpE1W_StNHW-IdAiAMuICAiB1Z863k8GJUCCuWIR1g3GsDw-QCRCcpBDMmoMWHXUWXztRNLYAeWnLxYqjSHZqcGlV36kJUb1JW67c2zmIJc0BEmU3Pob4vgPi8MlAD2gRD8mfr5u0KVe0p18m7SaOPCfecQm52ZhCX7AJIGjcqgEsOiJD69q250oP2IF-EimtGr0a11aG480Pfii1tBc33IqSP4qzJ_PjSZtPjxbx8vziOV67UTO-sCBY_rfO_5wUjQ_bMVjP6KKo8htdq9M_dkoF82e--l41GQAi4Fqtvcqx1CzxbxfCsThIPShMejTw07nBzDaAMISUNcVEu305WjIjB5SgbKghcOJNfdMKlqiW0pIKIgKo4Fmu6oDbCxV6X8b0yWDcRjbwa7CN88zTuzAjB2GrQxpoyAdKaD8kH6z3SZsfB-Ffn53-QS9w7m00~2?action-id=0]]></Tracking>\n" +
                "              <Tracking event=\"firstQuartile\"><![CDATA[https://yandex.ru/an/tracking/WRKejI_zOoVX2LaZ0JqD08DNMqiGZJCWoY2O_4vPX1toKjyPco3x7F8HM1Q-3s7_mNjlQOdxi7y8CkbXx9t6R8PQl6OUHpo8wG6u9X9lq8Zau8O40toLC82EKqLwH3H2YmkKNb1vKbXTpE1W_StNHW-IdAiAMuICAiB1Z863k8GJUCCuWIR1g3GsDw-QCRCcpBDMmoMWHXUWXztRNLYAeWnLxYqjSHZqcGlV36kJUb1JW67c2zmIJc0BEmU3Pob4vgPi8MlAD2gRD8mfr5u0KVe0p18m7SaOPCfecQm52ZhCX7AJIGjcqgEsOiJD69q250oP2IF-EimtGr0a11aG480Pfii1tBc33IqSP4qzJ_PjSZtPjxbx8vziOV67UTO-sCBY_rfO_5wUjQ_bMVjP6KKo8htdq9M_dkoF82e--l41GQAi4Fqtvcqx1CzxbxfCsThIPShMejTw07nBzDaAMISUNcVEu305WjIjB5SgbKghcOJNfdMKlqiW0pIKIgKo4Fmu6oDbCxV6X8b0yWDcRjbwa7CN88zTuzAjB2GrQxpoyAdKaD8kH6z3SZsfB-Ffn53-QS9w7m00~2?action-id=1]]></Tracking>\n" +
                "              <Tracking event=\"midpoint\"><![CDATA[https://yandex.ru/an/tracking/WRKejI_zOoVX2LaZ0JqD08DNMqiGZJCWoY2O_4vPX1toKjyPco3x7F8HM1Q-3s7_mNjlQOdxi7y8CkbXx9t6R8PQl6OUHpo8wG6u9X9lq8Zau8O40toLC82EKqLwH3H2YmkKNb1vKbXTpE1W_StNHW-IdAiAMuICAiB1Z863k8GJUCCuWIR1g3GsDw-QCRCcpBDMmoMWHXUWXztRNLYAeWnLxYqjSHZqcGlV36kJUb1JW67c2zmIJc0BEmU3Pob4vgPi8MlAD2gRD8mfr5u0KVe0p18m7SaOPCfecQm52ZhCX7AJIGjcqgEsOiJD69q250oP2IF-EimtGr0a11aG480Pfii1tBc33IqSP4qzJ_PjSZtPjxbx8vziOV67UTO-sCBY_rfO_5wUjQ_bMVjP6KKo8htdq9M_dkoF82e--l41GQAi4Fqtvcqx1CzxbxfCsThIPShMejTw07nBzDaAMISUNcVEu305WjIjB5SgbKghcOJNfdMKlqiW0pIKIgKo4Fmu6oDbCxV6X8b0yWDcRjbwa7CN88zTuzAjB2GrQxpoyAdKaD8kH6z3SZsfB-Ffn53-QS9w7m00~2?action-id=2]]></Tracking>\n" +
                "              <Tracking event=\"thirdQuartile\"><![CDATA[https://yandex.ru/an/tracking/WRKejI_zOoVX2LaZ0JqD08DNMqiGZJCWoY2O_4vPX1toKjyPco3x7F8HM1Q-3s7_mNjlQOdxi7y8CkbXx9t6R8PQl6OUHpo8wG6u9X9lq8Zau8O40toLC82EKqLwH3H2YmkKNb1vKbXTpE1W_StNHW-IdAiAMuICAiB1Z863k8GJUCCuWIR1g3GsDw-QCRCcpBDMmoMWHXUWXztRNLYAeWnLxYqjSHZqcGlV36kJUb1JW67c2zmIJc0BEmU3Pob4vgPi8MlAD2gRD8mfr5u0KVe0p18m7SaOPCfecQm52ZhCX7AJIGjcqgEsOiJD69q250oP2IF-EimtGr0a11aG480Pfii1tBc33IqSP4qzJ_PjSZtPjxbx8vziOV67UTO-sCBY_rfO_5wUjQ_bMVjP6KKo8htdq9M_dkoF82e--l41GQAi4Fqtvcqx1CzxbxfCsThIPShMejTw07nBzDaAMISUNcVEu305WjIjB5SgbKghcOJNfdMKlqiW0pIKIgKo4Fmu6oDbCxV6X8b0yWDcRjbwa7CN88zTuzAjB2GrQxpoyAdKaD8kH6z3SZsfB-Ffn53-QS9w7m00~2?action-id=3]]></Tracking>\n" +
                "              <Tracking event=\"complete\"><![CDATA[https://yandex.ru/an/tracking/WRKejI_zOoVX2LaZ0JqD08DNMqiGZJCWoY2O_4vPX1toKjyPco3x7F8HM1Q-3s7_mNjlQOdxi7y8CkbXx9t6R8PQl6OUHpo8wG6u9X9lq8Zau8O40toLC82EKqLwH3H2YmkKNb1vKbXTpE1W_StNHW-IdAiAMuICAiB1Z863k8GJUCCuWIR1g3GsDw-QCRCcpBDMmoMWHXUWXztRNLYAeWnLxYqjSHZqcGlV36kJUb1JW67c2zmIJc0BEmU3Pob4vgPi8MlAD2gRD8mfr5u0KVe0p18m7SaOPCfecQm52ZhCX7AJIGjcqgEsOiJD69q250oP2IF-EimtGr0a11aG480Pfii1tBc33IqSP4qzJ_PjSZtPjxbx8vziOV67UTO-sCBY_rfO_5wUjQ_bMVjP6KKo8htdq9M_dkoF82e--l41GQAi4Fqtvcqx1CzxbxfCsThIPShMejTw07nBzDaAMISUNcVEu305WjIjB5SgbKghcOJNfdMKlqiW0pIKIgKo4Fmu6oDbCxV6X8b0yWDcRjbwa7CN88zTuzAjB2GrQxpoyAdKaD8kH6z3SZsfB-Ffn53-QS9w7m00~2?action-id=4]]></Tracking>\n" +
                "              <Tracking event=\"mute\"><![CDATA[https://yandex.ru/an/tracking/WRKejI_zOoVX2LaZ0JqD08DNMqiGZJCWoY2O_4vPX1toKjyPco3x7F8HM1Q-3s7_mNjlQOdxi7y8CkbXx9t6R8PQl6OUHpo8wG6u9X9lq8Zau8O40toLC82EKqLwH3H2YmkKNb1vKbXTpE1W_StNHW-IdAiAMuICAiB1Z863k8GJUCCuWIR1g3GsDw-QCRCcpBDMmoMWHXUWXztRNLYAeWnLxYqjSHZqcGlV36kJUb1JW67c2zmIJc0BEmU3Pob4vgPi8MlAD2gRD8mfr5u0KVe0p18m7SaOPCfecQm52ZhCX7AJIGjcqgEsOiJD69q250oP2IF-EimtGr0a11aG480Pfii1tBc33IqSP4qzJ_PjSZtPjxbx8vziOV67UTO-sCBY_rfO_5wUjQ_bMVjP6KKo8htdq9M_dkoF82e--l41GQAi4Fqtvcqx1CzxbxfCsThIPShMejTw07nBzDaAMISUNcVEu305WjIjB5SgbKghcOJNfdMKlqiW0pIKIgKo4Fmu6oDbCxV6X8b0yWDcRjbwa7CN88zTuzAjB2GrQxpoyAdKaD8kH6z3SZsfB-Ffn53-QS9w7m00~2?action-id=5]]></Tracking>\n" +
                "              <Tracking event=\"unmute\"><![CDATA[https://yandex.ru/an/tracking/WRKejI_zOoVX2LaZ0JqD08DNMqiGZJCWoY2O_4vPX1toKjyPco3x7F8HM1Q-3s7_mNjlQOdxi7y8CkbXx9t6R8PQl6OUHpo8wG6u9X9lq8Zau8O40toLC82EKqLwH3H2YmkKNb1vKbXTpE1W_StNHW-IdAiAMuICAiB1Z863k8GJUCCuWIR1g3GsDw-QCRCcpBDMmoMWHXUWXztRNLYAeWnLxYqjSHZqcGlV36kJUb1JW67c2zmIJc0BEmU3Pob4vgPi8MlAD2gRD8mfr5u0KVe0p18m7SaOPCfecQm52ZhCX7AJIGjcqgEsOiJD69q250oP2IF-EimtGr0a11aG480Pfii1tBc33IqSP4qzJ_PjSZtPjxbx8vziOV67UTO-sCBY_rfO_5wUjQ_bMVjP6KKo8htdq9M_dkoF82e--l41GQAi4Fqtvcqx1CzxbxfCsThIPShMejTw07nBzDaAMISUNcVEu305WjIjB5SgbKghcOJNfdMKlqiW0pIKIgKo4Fmu6oDbCxV6X8b0yWDcRjbwa7CN88zTuzAjB2GrQxpoyAdKaD8kH6z3SZsfB-Ffn53-QS9w7m00~2?action-id=6]]></Tracking>\n" +
                "              <Tracking event=\"pause\"><![CDATA[https://yandex.ru/an/tracking/WRKejI_zOoVX2LaZ0JqD08DNMqiGZJCWoY2O_4vPX1toKjyPco3x7F8HM1Q-3s7_mNjlQOdxi7y8CkbXx9t6R8PQl6OUHpo8wG6u9X9lq8Zau8O40toLC82EKqLwH3H2YmkKNb1vKbXTpE1W_StNHW-IdAiAMuICAiB1Z863k8GJUCCuWIR1g3GsDw-QCRCcpBDMmoMWHXUWXztRNLYAeWnLxYqjSHZqcGlV36kJUb1JW67c2zmIJc0BEmU3Pob4vgPi8MlAD2gRD8mfr5u0KVe0p18m7SaOPCfecQm52ZhCX7AJIGjcqgEsOiJD69q250oP2IF-EimtGr0a11aG480Pfii1tBc33IqSP4qzJ_PjSZtPjxbx8vziOV67UTO-sCBY_rfO_5wUjQ_bMVjP6KKo8htdq9M_dkoF82e--l41GQAi4Fqtvcqx1CzxbxfCsThIPShMejTw07nBzDaAMISUNcVEu305WjIjB5SgbKghcOJNfdMKlqiW0pIKIgKo4Fmu6oDbCxV6X8b0yWDcRjbwa7CN88zTuzAjB2GrQxpoyAdKaD8kH6z3SZsfB-Ffn53-QS9w7m00~2?action-id=7]]></Tracking>\n" +
                "              <Tracking event=\"resume\"><![CDATA[https://yandex.ru/an/tracking/WRKejI_zOoVX2LaZ0JqD08DNMqiGZJCWoY2O_4vPX1toKjyPco3x7F8HM1Q-3s7_mNjlQOdxi7y8CkbXx9t6R8PQl6OUHpo8wG6u9X9lq8Zau8O40toLC82EKqLwH3H2YmkKNb1vKbXTpE1W_StNHW-IdAiAMuICAiB1Z863k8GJUCCuWIR1g3GsDw-QCRCcpBDMmoMWHXUWXztRNLYAeWnLxYqjSHZqcGlV36kJUb1JW67c2zmIJc0BEmU3Pob4vgPi8MlAD2gRD8mfr5u0KVe0p18m7SaOPCfecQm52ZhCX7AJIGjcqgEsOiJD69q250oP2IF-EimtGr0a11aG480Pfii1tBc33IqSP4qzJ_PjSZtPjxbx8vziOV67UTO-sCBY_rfO_5wUjQ_bMVjP6KKo8htdq9M_dkoF82e--l41GQAi4Fqtvcqx1CzxbxfCsThIPShMejTw07nBzDaAMISUNcVEu305WjIjB5SgbKghcOJNfdMKlqiW0pIKIgKo4Fmu6oDbCxV6X8b0yWDcRjbwa7CN88zTuzAjB2GrQxpoyAdKaD8kH6z3SZsfB-Ffn53-QS9w7m00~2?action-id=8]]></Tracking>\n" +
                "              <Tracking event=\"skip\"><![CDATA[https://yandex.ru/an/tracking/WRKejI_zOoVX2LaZ0JqD08DNMqiGZJCWoY2O_4vPX1toKjyPco3x7F8HM1Q-3s7_mNjlQOdxi7y8CkbXx9t6R8PQl6OUHpo8wG6u9X9lq8Zau8O40toLC82EKqLwH3H2YmkKNb1vKbXTpE1W_StNHW-IdAiAMuICAiB1Z863k8GJUCCuWIR1g3GsDw-QCRCcpBDMmoMWHXUWXztRNLYAeWnLxYqjSHZqcGlV36kJUb1JW67c2zmIJc0BEmU3Pob4vgPi8MlAD2gRD8mfr5u0KVe0p18m7SaOPCfecQm52ZhCX7AJIGjcqgEsOiJD69q250oP2IF-EimtGr0a11aG480Pfii1tBc33IqSP4qzJ_PjSZtPjxbx8vziOV67UTO-sCBY_rfO_5wUjQ_bMVjP6KKo8htdq9M_dkoF82e--l41GQAi4Fqtvcqx1CzxbxfCsThIPShMejTw07nBzDaAMISUNcVEu305WjIjB5SgbKghcOJNfdMKlqiW0pIKIgKo4Fmu6oDbCxV6X8b0yWDcRjbwa7CN88zTuzAjB2GrQxpoyAdKaD8kH6z3SZsfB-Ffn53-QS9w7m00~2?action-id=9]]></Tracking>\n" +
                "            </TrackingEvents>\n" +
                "            <MediaFiles>\n" +
                "              <MediaFile width=\"0\" height=\"0\" delivery=\"progressive\" type=\"audio/mpeg\" hasAudio=\"true\"><![CDATA[https://storage.mds.yandex.net/get-bstor/12369405/67e5a2ca-8377-48d3-8d46-1ff60c0d36c4.mp3]]></MediaFile>\n" +
                "            </MediaFiles>\n" +
                "            <Icons>\n" +
                "              <Icon program=\"AdImage\" height=\"900\" width=\"900\" xPosition=\"0\" yPosition=\"0\">\n" +
                "                <StaticResource><![CDATA[https://avatars.mds.yandex.net/get-canvas/9713083/2a0000018da76782246f1b90c8bfed0cbf55/optimize]]></StaticResource>\n" +
                "              </Icon>\n" +
                "            </Icons>\n" +
                "            <VideoClicks>\n" +
                "              <ClickThrough>https://yandex.ru/an/count/WVuejI_zOoVX2LcZ0OKF07ERQYOQbKgbKga4mGHzFfSxUxRVkVE6Er-_u_M6EroyAbIbXhXlgTJvbEPEkuJGq568Af9IYQ8W4qb08v2iDP2iBgfK4ZAAX6eWMLsGM48QaNGZgPPH95G3oPeq8Wd8nGwOiad3c4Bj1H2b3y0i0TEHZ477qGHPgLGgbSe5TdZ9-Hw1PU4paNY3HYG7DoGOu4jwH3H2YmkKNb1vKbXTpE1WFmX3SkVizZIt6wzDbscLYSpvVCDau_LaNvlTSoZxmBSDu0aRk0aq2KQ9YTN0GxGQTW9gz0tZD1vQTNLxQpHS0NhOlTs5fIZweT851MiBLOyW6BJDDUsJ9HYo70oUfH2PcxA536g6x8noP-5lyRB5a9jCMZ2J7hK5yyqG50b11WG4O8RfSW1txc132mVPjydrPD_cRi7A5rjO_66UjG-siFY_5XQ_bsVjQtdMVdO2aAsg97IZZ28PaTuz2b_EeIj_FTaVGLHyF218b1MY_yQyROVWUUzIbobRYrkwJDbQz5eFW6-9FbiXwyJ3wtw7dbaIBYywiEQaRcMvKgbKMiqal3OTflo2QqtcFP-qPXRym71z-jYsIMPBkR2M-ImdwoGAkpWS8j8Daf5O5aTMhZtCX6g1XlwUldk0o6xZFET7ZSXG7F8prR9eRs-cWt-a4Z80~2</ClickThrough>\n" +
                "            </VideoClicks>\n" +
                "            <AdParameters><![CDATA[{\n" +
                "  \"HAS_BUTTON\": false,\n" +
                "  \"HAS_DOMAIN\": false,\n" +
                "  \"HAS_TITLE\": false,\n" +
                "  \"HAS_BODY\": false,\n" +
                "  \"HAS_AGE\": false,\n" +
                "  \"PACKSHOT_IMAGE_URL\": \"https://avatars.mds.yandex.net/get-canvas/9713083/2a0000018da76782246f1b90c8bfed0cbf55/optimize\",\n" +
                "  \"PACKSHOT_START_NOTICE_URL\": \"https://yandex.ru/an/tracking/WRKejI_zOoVX2LaZ0JqD08DNMqiGZJCWoY2O_4vPX1toKjyPco3x7F8HM1Q-3s7_mNjlQOdxi7y8CkbXx9t6R8PQl6OUHpo8wG6u9X9lq8Zau8O40toLC82EKqLwH3H2YmkKNb1vKbXTpE1W_StNHW-IdAiAMuICAiB1Z863k8GJUCCuWIR1g3GsDw-QCRCcpBDMmoMWHXUWXztRNLYAeWnLxYqjSHZqcGlV36kJUb1JW67c2zmIJc0BEmU3Pob4vgPi8MlAD2gRD8mfr5u0KVe0p18m7SaOPCfecQm52ZhCX7AJIGjcqgEsOiJD69q250oP2IF-EimtGr0a11aG480Pfii1tBc33IqSP4qzJ_PjSZtPjxbx8vziOV67UTO-sCBY_rfO_5wUjQ_bMVjP6KKo8htdq9M_dkoF82e--l41GQAi4Fqtvcqx1CzxbxfCsThIPShMejTw07nBzDaAMISUNcVEu305WjIjB5SgbKghcOJNfdMKlqiW0pIKIgKo4Fmu6oDbCxV6X8b0yWDcRjbwa7CN88zTuzAjB2GrQxpoyAdKaD8kH6z3SZsfB-Ffn53-QS9w7m00~2?action-id=10\",\n" +
                "  \"theme\": \"video-banner_theme_empty\",\n" +
                "  \"duration\": 13,\n" +
                "  \"mediaFiles\": [\n" +
                "    {\n" +
                "      \"bitrate\": null,\n" +
                "      \"delivery\": \"progressive\",\n" +
                "      \"height\": 0,\n" +
                "      \"id\": \"65cca37d3b306eef701a36e4\",\n" +
                "      \"type\": \"audio/mpeg\",\n" +
                "      \"url\": \"https://storage.mds.yandex.net/get-bstor/12369405/67e5a2ca-8377-48d3-8d46-1ff60c0d36c4.mp3\",\n" +
                "      \"width\": 0,\n" +
                "      \"hasAudio\": true\n" +
                "    }\n" +
                "  ],\n" +
                "  \"socialAdvertising\": false,\n" +
                "  \"AUCTION_DC_PARAMS\": {\n" +
                "    \"sad\": \"sad\",\n" +
                "    \"creative_params\": {\n" +
                "      \"crypta_user_age\": \"3\",\n" +
                "      \"crypta_user_gender\": \"0\"\n" +
                "    },\n" +
                "    \"data_params\": {\n" +
                "      \"misc\": {\n" +
                "        \"object_id\": \"72057609869108918\",\n" +
                "        \"bidreqid\": \"1325177904158806520\",\n" +
                "        \"vmap_request_id\": \"0\",\n" +
                "        \"pageId\": \"453973\",\n" +
                "        \"impId\": \"1\",\n" +
                "        \"productType\": \"audio-creative-reach\",\n" +
                "        \"target_url\": \"http://ru.yandex.auto-video\",\n" +
                "        \"unmoderated\": {},\n" +
                "        \"click_url\": {\n" +
                "          \"abuse\": \"https://yandex.ru/an/abuse/WCmejI_z8oVX2Ldq_GK010e6haBAjcUXG0K0z00ni2_uPG00000ughKtSBoKX_kRowl9YG6G0UoQvVdrckNvTRW1v9AAdoZO0VJgvCK1w054e0BauEeBoGQdUfbt6_-vMwa7-14XM4ZwOnA82mAg2n3WyWHA-14109rKhqNk4mO0Yjg3AlWOmOhsxAEFlFnZW1c270rJPKKwOLHqKL9uRN0twHo07N-19G0000000F0_2Fmz3Y82dYVdbrtUXxgxt4udRZ4znTmH_q0oWmu0~2\"\n" +
                "        },\n" +
                "        \"trackers\": [\n" +
                "          \"https://bs.serving-sys.ru/Serving/adServer.bs?cn=display&c=19&pli=1087207733&adid=1087207734&ord=112083658\",\n" +
                "          \"https://mc.yandex.ru/pixel/98391520865379610?rnd=112083658\"\n" +
                "        ],\n" +
                "        \"campaignid\": \"207395514\"\n" +
                "      },\n" +
                "      \"72057609869108918\": {\n" +
                "        \"click_url\": {\n" +
                "          \"action_button\": \"https://yandex.ru/an/count/WW8ejI_zOoVX2Lca0QKF0DFRQoOQbKgbKga4mGHzFfSxUxRVkVE6Er-_u_M6EroyAbIbXhXlgTJvbEPEkuJGq568Af9IYQ8W4qb08v2iDP2iBgfK4ZAAX6eWMLsGM48QaNGZgPPH95G3oPeq8Wd8nGwOiad3c4Bj1H2b3y0i0TEHZ477qGHPgLGgbSe5TdZ9-Hw1PU4paNY3HYG7DoGOu4jwH3H2YmkKNb1vKbXTpE1WFmX3SkVizZIt6wzDbscLYSpvVCDau_LaNvlTSoZxmBSDu0aRk0aq2KQ9YTN0GxGQTW9gz0tZD1vQTNLxQpHS0NhOlTs5fIZweT851MiBLOyW6BJDDUsJ9HYo70oUfH2PcxA536g6x8noP-5lyRB5a9jCMZ2J7hK5yyqG50b11WG4O8RfSW1txc132mVPjydrPD_cRi7A5rjO_66UjG-siFY_5XQ_bsVjQtdMVdO2aAsg97IZZ28PaTuz2b_EeIj_FTaVGLHyz6EVvy4718coGlJVcBVj43plNUeoPMjnIvSfMujUwm7mBT5dAsITU7ZTxz0pIyBbHGVMdDIjB5SgbKghcOJNfiMKVqkIhxqzdxHc5Vp0S7t-sBPPPalvi9O9BIVh90gxI1mYsWsIcLWMHrwkFTI4Qi66_fw-Um39RkD4vqUDob0StizKqsIrTF3InmS5~2\",\n" +
                "          \"text_name\": \"https://yandex.ru/an/count/WVuejI_zOoVX2LcZ0OKF07ERQYOQbKgbKga4mGHzFfSxUxRVkVE6Er-_u_M6EroyAbIbXhXlgTJvbEPEkuJGq568Af9IYQ8W4qb08v2iDP2iBgfK4ZAAX6eWMLsGM48QaNGZgPPH95G3oPeq8Wd8nGwOiad3c4Bj1H2b3y0i0TEHZ477qGHPgLGgbSe5TdZ9-Hw1PU4paNY3HYG7DoGOu4jwH3H2YmkKNb1vKbXTpE1WFmX3SkVizZIt6wzDbscLYSpvVCDau_LaNvlTSoZxmBSDu0aRk0aq2KQ9YTN0GxGQTW9gz0tZD1vQTNLxQpHS0NhOlTs5fIZweT851MiBLOyW6BJDDUsJ9HYo70oUfH2PcxA536g6x8noP-5lyRB5a9jCMZ2J7hK5yyqG50b11WG4O8RfSW1txc132mVPjydrPD_cRi7A5rjO_66UjG-siFY_5XQ_bsVjQtdMVdO2aAsg97IZZ28PaTuz2b_EeIj_FTaVGLHyF218b1MY_yQyROVWUUzIbobRYrkwJDbQz5eFW6-9FbiXwyJ3wtw7dbaIBYywiEQaRcMvKgbKMiqal3OTflo2QqtcFP-qPXRym71z-jYsIMPBkR2M-ImdwoGAkpWS8j8Daf5O5aTMhZtCX6g1XlwUldk0o6xZFET7ZSXG7F8prR9eRs-cWt-a4Z80~2\"\n" +
                "        },\n" +
                "        \"target_url\": \"https://bs.serving-sys.ru/Serving/adServer.bs?cn=trd&pli=1087207733&adid=1087207734\",\n" +
                "        \"count\": \"https://yandex.ru/an/resource/spacer.gif?\",\n" +
                "        \"text\": {\n" +
                "          \"banner_flags\": \"animated\",\n" +
                "          \"domain\": \"dodopizza.ru\",\n" +
                "          \"lang\": \"1\",\n" +
                "          \"warning\": \"\",\n" +
                "          \"age\": \"\",\n" +
                "          \"title\": \"audio banner title\",\n" +
                "          \"body\": \"audio banner body\"\n" +
                "        },\n" +
                "        \"assets\": {\n" +
                "          \"button\": {}\n" +
                "        },\n" +
                "        \"object_id\": \"72057609869108918\",\n" +
                "        \"unmoderated\": {\n" +
                "          \"punyDomain\": \"dodopizza.ru\",\n" +
                "          \"measurers\": {\n" +
                "            \"adserving\": {\n" +
                "              \"user\": \"14303618885294258169\",\n" +
                "              \"campaign\": \"1087197119\",\n" +
                "              \"ad\": \"15831180982\"\n" +
                "            }\n" +
                "          },\n" +
                "          \"falseClick\": \"https://yandex.ru/an/count/WSaejI_zOoVX2LbR0TqD0ECOO2OQbKgbKga4mGHzFfSxUxRVkVE6Er-_u_M6ErnbauOnXTeB84eVW5a2fYCPWuwZ2R9IgLGgbGliy9BpFGBBmjVeFN1D9DwW4Sd13Ga6-98U4OtGuWAb5rIU55ONCpZO3yAGt3cxFStjnclJPLfb8dC-tp3PU3tPrsRt7Ce-y6q3UC86RW9DWb5YOZNm4As6dO0QVSCuZOTMNTtU6WrNW1vsRtTXAOf-g7H1mTf2rIC81crpJVja2OOi1uDdAKJcfcmXWveXEwFSMVXRl6mnv2QJ5ioaHst1V3C4HKAG0G41c66w7C2TEzZGma7sRN8zsRUvMx3onHOMVvXdxOCjBFwlXSNljR3ukG6K_ywpzhKyQp_BiyOq-pFpIo-z4u1iLIMX6sKKoOZqxb7uSWvT-Ul9_WYYugCV7n0aoWhHVsFUjaFml7UfovIjnIrTfcmjUgq7mBT4dwsGTUBXTRz3pom9bnSTM7DIjx9SgLGghMOINji133G7oa-jmC27FP-qPXBySXuqq9gHjb51fo-cedDbKN5mGCTIY5pTTaWAbRSIpJTvkm0u-uWNylpBSllCgrFsd0VlK2La~2\",\n" +
                "          \"warning\": \"\"\n" +
                "        },\n" +
                "        \"clientTin\": \"1101140415\",\n" +
                "        \"clientId\": \"88141066\",\n" +
                "        \"clientName\": \"ООО \\\"ДОДО ФРАНЧАЙЗИНГ\\\"\",\n" +
                "        \"clientType\": 1,\n" +
                "        \"clientAlternativeTin\": \"\"\n" +
                "      }\n" +
                "    }\n" +
                "  },\n" +
                "  \"packshot_duration\": 3,\n" +
                "  \"playbackParameters\": {\n" +
                "    \"showSkipButton\": false\n" +
                "  },\n" +
                "  \"encounters\": [\n" +
                "    \"https://yandex.ru/an/tracking/WRKejI_zOoVX2LaZ0JqD08DNMqiGZJCWoY2O_4vPX1toKjyPco3x7F8HM1Q-3s7_mNjlQOdxi7y8CkbXx9t6R8PQl6OUHpo8wG6u9X9lq8Zau8O40toLC82EKqLwH3H2YmkKNb1vKbXTpE1W_StNHW-IdAiAMuICAiB1Z863k8GJUCCuWIR1g3GsDw-QCRCcpBDMmoMWHXUWXztRNLYAeWnLxYqjSHZqcGlV36kJUb1JW67c2zmIJc0BEmU3Pob4vgPi8MlAD2gRD8mfr5u0KVe0p18m7SaOPCfecQm52ZhCX7AJIGjcqgEsOiJD69q250oP2IF-EimtGr0a11aG480Pfii1tBc33IqSP4qzJ_PjSZtPjxbx8vziOV67UTO-sCBY_rfO_5wUjQ_bMVjP6KKo8htdq9M_dkoF82e--l41GQAi4Fqtvcqx1CzxbxfCsThIPShMejTw07nBzDaAMISUNcVEu305WjIjB5SgbKghcOJNfdMKlqiW0pIKIgKo4Fmu6oDbCxV6X8b0yWDcRjbwa7CN88zTuzAjB2GrQxpoyAdKaD8kH6z3SZsfB-Ffn53-QS9w7m00~2?action-id=14\"\n" +
                "  ],\n" +
                "  \"trackingEvents\": {\n" +
                "    \"start\": [\n" +
                "      \"https://yandex.ru/an/tracking/WRKejI_zOoVX2LaZ0JqD08DNMqiGZJCWoY2O_4vPX1toKjyPco3x7F8HM1Q-3s7_mNjlQOdxi7y8CkbXx9t6R8PQl6OUHpo8wG6u9X9lq8Zau8O40toLC82EKqLwH3H2YmkKNb1vKbXTpE1W_StNHW-IdAiAMuICAiB1Z863k8GJUCCuWIR1g3GsDw-QCRCcpBDMmoMWHXUWXztRNLYAeWnLxYqjSHZqcGlV36kJUb1JW67c2zmIJc0BEmU3Pob4vgPi8MlAD2gRD8mfr5u0KVe0p18m7SaOPCfecQm52ZhCX7AJIGjcqgEsOiJD69q250oP2IF-EimtGr0a11aG480Pfii1tBc33IqSP4qzJ_PjSZtPjxbx8vziOV67UTO-sCBY_rfO_5wUjQ_bMVjP6KKo8htdq9M_dkoF82e--l41GQAi4Fqtvcqx1CzxbxfCsThIPShMejTw07nBzDaAMISUNcVEu305WjIjB5SgbKghcOJNfdMKlqiW0pIKIgKo4Fmu6oDbCxV6X8b0yWDcRjbwa7CN88zTuzAjB2GrQxpoyAdKaD8kH6z3SZsfB-Ffn53-QS9w7m00~2?action-id=11\",\n" +
                "      \"https://yandex.ru/an/rtbcount/1OP5cpAx0VK100000000U9nJN5urirpw_yvemn-2KnCzVYKBMMxG_v7A00IUC97GKqxhs693tx8nf382nJD_22f6WCHBGRpQEveC3AsCLu7CcOm6UvX1EXaMCWPeGLWh6QqcCO9PUnbNdE9dE0hcdsK4oLvb1CdSPMIGOMJuo_Y89zbvBfC3KEGiqtyWUCKayE0JYzSFGKQ6kI7hNTy9ip7yPM85IhSoWyXUPW4WEPMP3qZEPMO2MSNCvg30mC70u72I6UQhgynWAvXvWUHFPWSdVh1JTh0m7s1XFicIvxhuqBRz4qKli6myjM_VpDvrDyHlie1LC7omVyZoxhUsvVuZz-qNi7AUP7r-Z0yiSO5LyIiho7qTR0qi4zYMVtswP_lZ_tUYPx1zFB25SG7RrdKBzkzPyUr4t4escFu3R0ads5WUiV46fxfQ9OQK10PLv1QOlsI3sVIJpLwOCppwuGVxYUmGFU_jJx2BFs2_ytBU-vrVkpuf_c3dMS2nuGVV2euBLtWsSEnQmhQ3W_4M1qO0FGNwli6-bnCKnbCvGS6qWBE1UGLduGPEnW-Sl3yucHTm0Oq10AWZhW00\"\n" +
                "    ],\n" +
                "    \"trueView\": [\n" +
                "      \"https://yandex.ru/an/tracking/WRKejI_zOoVX2LaZ0JqD08DNMqiGZJCWoY2O_4vPX1toKjyPco3x7F8HM1Q-3s7_mNjlQOdxi7y8CkbXx9t6R8PQl6OUHpo8wG6u9X9lq8Zau8O40toLC82EKqLwH3H2YmkKNb1vKbXTpE1W_StNHW-IdAiAMuICAiB1Z863k8GJUCCuWIR1g3GsDw-QCRCcpBDMmoMWHXUWXztRNLYAeWnLxYqjSHZqcGlV36kJUb1JW67c2zmIJc0BEmU3Pob4vgPi8MlAD2gRD8mfr5u0KVe0p18m7SaOPCfecQm52ZhCX7AJIGjcqgEsOiJD69q250oP2IF-EimtGr0a11aG480Pfii1tBc33IqSP4qzJ_PjSZtPjxbx8vziOV67UTO-sCBY_rfO_5wUjQ_bMVjP6KKo8htdq9M_dkoF82e--l41GQAi4Fqtvcqx1CzxbxfCsThIPShMejTw07nBzDaAMISUNcVEu305WjIjB5SgbKghcOJNfdMKlqiW0pIKIgKo4Fmu6oDbCxV6X8b0yWDcRjbwa7CN88zTuzAjB2GrQxpoyAdKaD8kH6z3SZsfB-Ffn53-QS9w7m00~2?action-id=19\"\n" +
                "    ],\n" +
                "    \"returnAfterClickThrough\": [\n" +
                "      \"https://yandex.ru/an/count/WSaejI_zOoVX2LbR0TqD0ECOO2OQbKgbKga4mGHzFfSxUxRVkVE6Er-_u_M6ErnbauOnXTeB84eVW5a2fYCPWuwZ2R9IgLGgbGliy9BpFGBBmjVeFN1D9DwW4Sd13Ga6-98U4OtGuWAb5rIU55ONCpZO3yAGt3cxFStjnclJPLfb8dC-tp3PU3tPrsRt7Ce-y6q3UC86RW9DWb5YOZNm4As6dO0QVSCuZOTMNTtU6WrNW1vsRtTXAOf-g7H1mTf2rIC81crpJVja2OOi1uDdAKJcfcmXWveXEwFSMVXRl6mnv2QJ5ioaHst1V3C4HKAG0G41c66w7C2TEzZGma7sRN8zsRUvMx3onHOMVvXdxOCjBFwlXSNljR3ukG6K_ywpzhKyQp_BiyOq-pFpIo-z4u1iLIMX6sKKoOZqxb7uSWvT-Ul9_WYYugCV7n0aoWhHVsFUjaFml7UfovIjnIrTfcmjUgq7mBT4dwsGTUBXTRz3pom9bnSTM7DIjx9SgLGghMOINji133G7oa-jmC27FP-qPXBySXuqq9gHjb51fo-cedDbKN5mGCTIY5pTTaWAbRSIpJTvkm0u-uWNylpBSllCgrFsd0VlK2La~2?test-tag=136\"\n" +
                "    ],\n" +
                "    \"showHp\": [\n" +
                "      \"https://yandex.ru/an/tracking/WRKejI_zOoVX2LaZ0JqD08DNMqiGZJCWoY2O_4vPX1toKjyPco3x7F8HM1Q-3s7_mNjlQOdxi7y8CkbXx9t6R8PQl6OUHpo8wG6u9X9lq8Zau8O40toLC82EKqLwH3H2YmkKNb1vKbXTpE1W_StNHW-IdAiAMuICAiB1Z863k8GJUCCuWIR1g3GsDw-QCRCcpBDMmoMWHXUWXztRNLYAeWnLxYqjSHZqcGlV36kJUb1JW67c2zmIJc0BEmU3Pob4vgPi8MlAD2gRD8mfr5u0KVe0p18m7SaOPCfecQm52ZhCX7AJIGjcqgEsOiJD69q250oP2IF-EimtGr0a11aG480Pfii1tBc33IqSP4qzJ_PjSZtPjxbx8vziOV67UTO-sCBY_rfO_5wUjQ_bMVjP6KKo8htdq9M_dkoF82e--l41GQAi4Fqtvcqx1CzxbxfCsThIPShMejTw07nBzDaAMISUNcVEu305WjIjB5SgbKghcOJNfdMKlqiW0pIKIgKo4Fmu6oDbCxV6X8b0yWDcRjbwa7CN88zTuzAjB2GrQxpoyAdKaD8kH6z3SZsfB-Ffn53-QS9w7m00~2?action-id=21\"\n" +
                "    ],\n" +
                "    \"clickHp\": [\n" +
                "      \"https://yandex.ru/an/tracking/WRKejI_zOoVX2LaZ0JqD08DNMqiGZJCWoY2O_4vPX1toKjyPco3x7F8HM1Q-3s7_mNjlQOdxi7y8CkbXx9t6R8PQl6OUHpo8wG6u9X9lq8Zau8O40toLC82EKqLwH3H2YmkKNb1vKbXTpE1W_StNHW-IdAiAMuICAiB1Z863k8GJUCCuWIR1g3GsDw-QCRCcpBDMmoMWHXUWXztRNLYAeWnLxYqjSHZqcGlV36kJUb1JW67c2zmIJc0BEmU3Pob4vgPi8MlAD2gRD8mfr5u0KVe0p18m7SaOPCfecQm52ZhCX7AJIGjcqgEsOiJD69q250oP2IF-EimtGr0a11aG480Pfii1tBc33IqSP4qzJ_PjSZtPjxbx8vziOV67UTO-sCBY_rfO_5wUjQ_bMVjP6KKo8htdq9M_dkoF82e--l41GQAi4Fqtvcqx1CzxbxfCsThIPShMejTw07nBzDaAMISUNcVEu305WjIjB5SgbKghcOJNfdMKlqiW0pIKIgKo4Fmu6oDbCxV6X8b0yWDcRjbwa7CN88zTuzAjB2GrQxpoyAdKaD8kH6z3SZsfB-Ffn53-QS9w7m00~2?action-id=22\"\n" +
                "    ],\n" +
                "    \"adsFinish\": [\n" +
                "      \"https://yandex.ru/an/tracking/WRKejI_zOoVX2LaZ0JqD08DNMqiGZJCWoY2O_4vPX1toKjyPco3x7F8HM1Q-3s7_mNjlQOdxi7y8CkbXx9t6R8PQl6OUHpo8wG6u9X9lq8Zau8O40toLC82EKqLwH3H2YmkKNb1vKbXTpE1W_StNHW-IdAiAMuICAiB1Z863k8GJUCCuWIR1g3GsDw-QCRCcpBDMmoMWHXUWXztRNLYAeWnLxYqjSHZqcGlV36kJUb1JW67c2zmIJc0BEmU3Pob4vgPi8MlAD2gRD8mfr5u0KVe0p18m7SaOPCfecQm52ZhCX7AJIGjcqgEsOiJD69q250oP2IF-EimtGr0a11aG480Pfii1tBc33IqSP4qzJ_PjSZtPjxbx8vziOV67UTO-sCBY_rfO_5wUjQ_bMVjP6KKo8htdq9M_dkoF82e--l41GQAi4Fqtvcqx1CzxbxfCsThIPShMejTw07nBzDaAMISUNcVEu305WjIjB5SgbKghcOJNfdMKlqiW0pIKIgKo4Fmu6oDbCxV6X8b0yWDcRjbwa7CN88zTuzAjB2GrQxpoyAdKaD8kH6z3SZsfB-Ffn53-QS9w7m00~2?action-id=24\"\n" +
                "    ]\n" +
                "  },\n" +
                "  \"isStock\": false,\n" +
                "  \"userRegion\": \"RU\"\n" +
                "}]]></AdParameters>\n" +
                "          </Linear>\n" +
                "          <CreativeExtensions/>\n" +
                "        </Creative>\n" +
                "      </Creatives>\n" +
                "      <Extensions>\n" +
                "        <Extension type=\"controls\">\n" +
                "          <control id=\"adlabel\" layout=\"0\"/>\n" +
                "          <control id=\"countdown\" layout=\"0\"/>\n" +
                "          <control id=\"soundbtn\" layout=\"0\"/>\n" +
                "        </Extension>\n" +
                "        <Extension type=\"CustomTracking\">\n" +
                "          <Tracking event=\"onCreativeInit\"><![CDATA[https://yandex.ru/an/tracking/WRKejI_zOoVX2LaZ0JqD08DNMqiGZJCWoY2O_4vPX1toKjyPco3x7F8HM1Q-3s7_mNjlQOdxi7y8CkbXx9t6R8PQl6OUHpo8wG6u9X9lq8Zau8O40toLC82EKqLwH3H2YmkKNb1vKbXTpE1W_StNHW-IdAiAMuICAiB1Z863k8GJUCCuWIR1g3GsDw-QCRCcpBDMmoMWHXUWXztRNLYAeWnLxYqjSHZqcGlV36kJUb1JW67c2zmIJc0BEmU3Pob4vgPi8MlAD2gRD8mfr5u0KVe0p18m7SaOPCfecQm52ZhCX7AJIGjcqgEsOiJD69q250oP2IF-EimtGr0a11aG480Pfii1tBc33IqSP4qzJ_PjSZtPjxbx8vziOV67UTO-sCBY_rfO_5wUjQ_bMVjP6KKo8htdq9M_dkoF82e--l41GQAi4Fqtvcqx1CzxbxfCsThIPShMejTw07nBzDaAMISUNcVEu305WjIjB5SgbKghcOJNfdMKlqiW0pIKIgKo4Fmu6oDbCxV6X8b0yWDcRjbwa7CN88zTuzAjB2GrQxpoyAdKaD8kH6z3SZsfB-Ffn53-QS9w7m00~2?action-id=11]]></Tracking>\n" +
                "        </Extension>\n" +
                "      </Extensions>\n" +
                "    </InLine>\n" +
                "  </Ad>\n" +
                "</VAST>";
    }
}
