/*
 * Gson model of pers.json, holding a long under the adtime key, the chosen channel and a list of
 * themes, the last two behind plain getters and setters.
 */
package vellavio.ru.relaxfm.Utils.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersDO {


    /**
     * Stays 0 when the JSON has no adtime key.
     */
    @SerializedName("adtime")
    @Expose
     public long adTime;

    /**
     * Null until set or read from JSON that has this key, so readers of getPersDO results must
     * check it.
     */
    @SerializedName("thematicalChoice")
    @Expose
    private ThematicalChoice thematicalChoice = null;

    @SerializedName("thematicalAdditionList")
    @Expose
    private ThematicalAdditionList thematicalAdditionList = null;

    /**
     *
     * @return
     * The thematicalChoice
     */
    public ThematicalChoice getThematicalChoice() {
        return thematicalChoice;
    }

    /**
     *
     * @param thematicalChoice
     * The thematicalChoice
     */
    public void setThematicalChoice(ThematicalChoice thematicalChoice) {
        this.thematicalChoice = thematicalChoice;
    }

    /**
     *
     * @return
     * The thematicalAdditionList
     */
    public ThematicalAdditionList getThematicalAdditionList() {
        return thematicalAdditionList;
    }

    /**
     *
     * @param thematicalAdditionList
     * The thematicalAdditionList
     */
    public void setThematicalAdditionList(ThematicalAdditionList thematicalAdditionList) {
        this.thematicalAdditionList = thematicalAdditionList;
    }

}
