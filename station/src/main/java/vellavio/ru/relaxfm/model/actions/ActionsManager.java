/*
 * Actions response: Gson maps the JSON "result" key onto a ListActions, beside the inherited
 * status fields.
 */
package vellavio.ru.relaxfm.model.actions;

import com.google.gson.annotations.SerializedName;

import vellavio.ru.relaxfm.model.BaseResponce;

public class ActionsManager extends BaseResponce{
    @SerializedName("result")
    private ListActions result;

    public ListActions getResult() {
        return result;
    }
}
