/*
 * Response wrapper whose result key holds a ListNews page with the list and its total count.
 */
package vellavio.ru.relaxfm.model.news;

import com.google.gson.annotations.SerializedName;

import vellavio.ru.relaxfm.model.BaseResponce;

/**
 * NewsManager.
 * Контейнер для новостей
 */

public class NewsManager extends BaseResponce{

    @SerializedName("result")
    public ListNews result;

}
