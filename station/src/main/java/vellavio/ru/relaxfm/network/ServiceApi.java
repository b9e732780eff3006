/*
 * Declares the station API endpoints for Retrofit. Every method takes a header map that is sent
 * with the request, path values replace the braced parts of the route, and @Query values are
 * appended after dataFormat. Methods typed with a model class need a Retrofit that has the Gson
 * converter, while Call<String> methods need scalars and return the body as text. Some routes
 * appear twice, hitting the same URL with only the return type changed.
 */
package vellavio.ru.relaxfm.network;

import vellavio.ru.relaxfm.model.history.HistoryManager;
import vellavio.ru.relaxfm.model.history.HistoryManager101;
import vellavio.ru.relaxfm.model.listServers.ServerManager;
import vellavio.ru.relaxfm.model.news.NewsManager;
import vellavio.ru.relaxfm.model.popularTrack.PopularTrackManager;
import vellavio.ru.relaxfm.model.searchBroadcast.SearchBroadcastManager;
import vellavio.ru.relaxfm.model.thematics.ThematicManager;
import vellavio.ru.relaxfm.model.title.TrackManager;
import vellavio.ru.relaxfm.model.videoStreaming.VideoStreamManager;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ServiceApi {
    /**
     * Returns the same TrackManager type as getTrackInfo101, but its route carries no channel id
     * or type.
     */
    @GET("/api/radiostation/getTitleBroadcast/?dataFormat=json")
    Call<TrackManager> getTrackInfo(@HeaderMap Map<String, String> params);

    /**
     * With idChannel 5 and type "t", the path becomes
     * /api/channel/getTrackOnAir/5/t/?dataFormat=json.
     */
    @GET("/api/channel/getTrackOnAir/{idChannel}/{type}/?dataFormat=json")
    Call<TrackManager> getTrackInfo101(@HeaderMap Map<String, String> params, @Path("idChannel") int idChannel, @Path("type") String type);

    /**
     * With idChannel 12, type "t", formatStream "aac" and quality 128, the path becomes
     * /api/channel/getServers/12/t/aac/128/?dataFormat=notflv; this route asks for notflv, not
     * json.
     */
    @GET("/api/channel/getServers/{idChannel}/{type}/{formatStream}/{quality}/?dataFormat=notflv")
    Call<ServerManager> listServers(@HeaderMap Map<String, String> params, @Path("idChannel") int idChannel, @Path("type") String type,
                                    @Path("formatStream") String formatStream, @Path("quality") int quality);

    /**
     * The id fills the last path segment, and the reply is decoded as a ThematicManager.
     */
    @GET("/api/channel/ListChannels/channel/{id}/?dataFormat=json")
    Call<ThematicManager> listChannels(@HeaderMap Map<String, String> params, @Path("id") int id);

    /**
     * Channel-based counterpart of getHistoryBroadcast, decoded into HistoryManager101 instead of
     * HistoryManager.
     */
    @GET("/api/channel/getHistoryBroadcast/{idChannel}/{type}/?dataFormat=json")
    Call<HistoryManager101> getHistoryBroadcast101(@HeaderMap Map<String, String> params, @Path("idChannel") int idChannel, @Path("type") String type);

    @GET("/api/radiostation/HistoryBroadcast/?dataFormat=json")
    Call<HistoryManager> getHistoryBroadcast(@HeaderMap Map<String, String> params);

    /**
     * Same route as getPopularTracks; this one decodes into PopularTrackManager, the other returns
     * raw text.
     */
    @GET("/api/radiostation/getPopularTracks/{id}/{count}/?dataFormat=json")
    Call<PopularTrackManager> getPopularTracks2(@HeaderMap Map<String, String> params, @Path("id") int id,
                                               @Path("count") int count);

    @GET("/api/radiostation/getPopularTracks/{id}/{count}/?dataFormat=json")
    Call<String> getPopularTracks(@HeaderMap Map<String, String> params, @Path("id") int id,
                                                @Path("count") int count);

    /**
     * Takes no path values, so the request depends only on the headers.
     */
    @GET("/api/musicdb/getNoveltyTracks/?dataFormat=json")
    Call<String> getMusicNovelties(@HeaderMap Map<String, String> params);

    /**
     * The 1 in the route is fixed, so callers cannot choose another chart.
     */
    @GET("/api/musicdb/getChartTracks/1/?dataFormat=json")
    Call<String> getChartTracks(@HeaderMap Map<String, String> params);

    /**
     * startRecord is the offset and 7 is fixed; with startRecord 14, rubrics "r", width 300 and
     * height 200 the URL ends /listNews/14/7/r?dataFormat=json&width=300&height=200.
     */
    @GET("/api/news/listNews/{startRecord}/7/{rubrics}?dataFormat=json")
    Call<NewsManager> listNews20(@HeaderMap Map<String, String> params, @Path("startRecord") int startRecord, @Path("rubrics") String rubrics, @Query("width") int width, @Query("height") int height);

    /**
     * Same route and parameters as listNews20, but returns the body as a String.
     */
    @GET("/api/news/listNews/{startRecord}/7/{rubrics}?dataFormat=json")
    Call<String> listNews(@HeaderMap Map<String, String> params, @Path("startRecord") int startRecord, @Path("rubrics") String rubrics, @Query("width") int width, @Query("height") int height);

    /**
     * The order of the path segments is month, day, year, hour, min, order, so 3, 9, 2020, 14, 30
     * yields /3/9/2020/14/30/ followed by the order string.
     */
    @GET("/api/radiostation/searchBroadcastAir/{month}/{day}/{year}/{hour}/{min}/{order}?dataFormat=json")
    Call<SearchBroadcastManager> getsearchBroadcastAir(@HeaderMap Map<String, String> params, @Path("month") int month, @Path("day") int day, @Path("year") int year, @Path("hour") int hour, @Path("min") int min, @Path("order") String order);

    /**
     * Same lenta route as getListActions, with "sponsor" fixed as the theme and no width or
     * height.
     */
    @GET("/api/lenta/GetFromLenta/sponsor/0/0/2?dataFormat=json")
    Call<String> callDetiSponsor(@HeaderMap Map<String, String> params);

    @GET("/api/lenta/GetFromLenta/{tema}/0/0/2?dataFormat=json")
    Call<String> getListActions(@HeaderMap Map<String, String> params, @Path("tema") String tema, @Query("width") int width, @Query("height") int height);

    /**
     * Unlike getListActions, start and count are caller-chosen, and filter and width go into the
     * query.
     */
    @GET("/api/lenta/GetFromLenta/{tema}/0/{start}/{count}?dataFormat=json")
    Call<String> getListProgramms(@HeaderMap Map<String, String> params, @Path("tema") String tema, @Path("start") int start, @Path("count") int count, @Query("filter") String filter, @Query("width") int width);

    /**
     * Station 308 is fixed in the path, and the reply is decoded as a VideoStreamManager.
     */
    @GET("/api/radiostation/getAboutStation/308?dataFormat=json")
    Call<VideoStreamManager> getAboutStation(@HeaderMap Map<String, String> params);

}
