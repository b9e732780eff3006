/*
 * Gson model of the chosen channel, with its id under idChannel and its position under posChannel;
 * both are boxed, so a missing key reads back as null.
 */
package vellavio.ru.relaxfm.Utils.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThematicalChoice {

    /**
     * Integer rather than int, so callers must null-check before unboxing.
     */
    @SerializedName("idChannel")
    @Expose
    private Integer idChannel;
    @SerializedName("posChannel")
    @Expose
    private Integer posChannel;

    /**
     * 
     * @return
     *     The idChannel
     */
    public Integer getIdChannel() {
        return idChannel;
    }

    /**
     * 
     * @param idChannel
     *     The idChannel
     */
    public void setIdChannel(Integer idChannel) {
        this.idChannel = idChannel;
    }

    /**
     * 
     * @return
     *     The posChannel
     */
    public Integer getPosChannel() {
        return posChannel;
    }

    /**
     * 
     * @param posChannel
     *     The posChannel
     */
    public void setPosChannel(Integer posChannel) {
        this.posChannel = posChannel;
    }



}
