/*
 * Maps the JSON object key "0" onto one ConcreteNewsImages value.
 */
package vellavio.ru.relaxfm.model.news;

import com.google.gson.annotations.SerializedName;

import vellavio.ru.relaxfm.model.concreteNews.ConcreteNewsImages;

public class Images {

    /**
     * Only key "0" is mapped, so Gson drops any other numbered keys.
     */
    @SerializedName("0")

    public ConcreteNewsImages one;

    public ConcreteNewsImages getOne() {
        return one;
    }
}
