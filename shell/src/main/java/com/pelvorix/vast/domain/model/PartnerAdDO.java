/*
 * Gson model of one entry in the "partners" array, with a nested CountersAdDO under "counters".
 * Unlike the other models its fields are private, so outside code reaches them only through the
 * accessors, while Gson still fills them by reflection.
 */
package com.pelvorix.vast.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartnerAdDO {

    @SerializedName("placeID")
    @Expose
    private Integer placeID;
    @SerializedName("partnerID")
    @Expose
    private Integer partnerID;
    @SerializedName("link")
    @Expose
    private String link;

    /**
     * Null when the entry has no "counters" object.
     */
    @SerializedName("counters")
    @Expose
    private CountersAdDO counters;


    /**
     * Boxed, so a missing "price" key leaves null rather than zero.
     */
    @SerializedName("price")
    @Expose
    private Integer price;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public CountersAdDO getCounters() {
        return counters;
    }

    public void setCounters(CountersAdDO counters) {
        this.counters = counters;
    }

    public Integer getPartnerID() {
        return partnerID;
    }

    public void setPartnerID(Integer partnerID) {
        this.partnerID = partnerID;
    }

    public Integer getPlaceID() {
        return placeID;
    }

    public void setPlaceID(Integer placeID) {
        this.placeID = placeID;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

}
