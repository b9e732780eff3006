/*
 * Gson model for one news item. It is Serializable, so whole instances can be written out by Java
 * serialization.
 */
package vellavio.ru.relaxfm.model.news;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * News.
 * Модель данных для получения новостей
 */

public class News implements Serializable{

    /**
     * Fixed at 1; if it changes, News objects serialized earlier can no longer be read.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("announcement")
    public String announcement;

    @SerializedName("text")
    public String text;

    @SerializedName("pubTime")
    public String pubTime;

    @SerializedName("linkToSite")
    public String linkToSite;

    /**
     * Images, video and audio are Object, so Gson accepts any JSON shape and stores maps, lists or
     * primitives, not typed models.
     */
    @SerializedName("images")
    public Object images;

    @SerializedName("video")
    public Object video;

    @SerializedName("audio")
    public Object audio;

    @SerializedName("rubricTitle")
    public String rubricTitle;

    @SerializedName("keywords")
    public String keywords;

    @SerializedName("pubDateString")
    public String pubDateString;
}
