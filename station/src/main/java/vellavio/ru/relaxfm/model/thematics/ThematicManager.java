/*
 * Gson reads the JSON "result" array into a list of Thematics, left null when the key is missing;
 * @Expose only counts with a Gson built to exclude fields that lack it.
 */
package vellavio.ru.relaxfm.model.thematics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import vellavio.ru.relaxfm.model.BaseResponce;

import java.util.List;

/**
 * Контейнер для списка тематических каналов (ListChannels)
 */
public class ThematicManager extends BaseResponce {

    @SerializedName("result")
    @Expose
    private List<Thematics> result;

    public List<Thematics> getResult() {
        return result;
    }

    public void setResult(List<Thematics> result) {
        this.result = result;
    }
}
