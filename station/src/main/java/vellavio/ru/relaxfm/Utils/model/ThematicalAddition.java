/*
 * Gson model holding one ThematicalAdditionList under the JSON key thematicalAdditionList, with a
 * plain getter and setter.
 */
package vellavio.ru.relaxfm.Utils.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThematicalAddition {

    /**
     * Null when the JSON lacks this key, since no default is set.
     */
    @SerializedName("thematicalAdditionList")
    @Expose
    private ThematicalAdditionList thematicalAdditionList;

    /**
     * 
     * @return
     *     The thematicalAdditionList
     */
    public ThematicalAdditionList getThematicalAdditionList() {
        return thematicalAdditionList;
    }

    /**
     * 
     * @param thematicalAdditionList
     *     The thematicalAdditionList
     */
    public void setThematicalAdditionList(ThematicalAdditionList thematicalAdditionList) {
        this.thematicalAdditionList = thematicalAdditionList;
    }

}
