/*
 * Gson model of the ad "options" object: nine public fields, boxed Integer or Boolean, each filled
 * from the key in its annotation and mirrored by a getter and setter. Because the types are boxed,
 * a missing key yields null, and unboxing such a value into int or boolean throws
 * NullPointerException.
 */
package com.pelvorix.vast.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OptionsAdDO {

    /**
     * No units or ranges are enforced here; values are stored as parsed.
     */
    @SerializedName("advInterval")
    @Expose
    public Integer advInterval;
    @SerializedName("actionsLimit")
    @Expose
    public Integer actionsLimit;
    @SerializedName("titlesTrigger")
    @Expose
    public Boolean titlesTrigger;
    @SerializedName("fadeOverlay")
    @Expose
    public Integer fadeOverlay;
    @SerializedName("hideBannerInterval")
    @Expose
    public Integer hideBannerInterval;
    /**
     * The JSON key starts with a capital "VAST" while the field is vASTRequestTimeout; the
     * annotation bridges them, and the accessors are named getVASTRequestTimeout and
     * setVASTRequestTimeout.
     */
    @SerializedName("VASTRequestTimeout")
    @Expose
    public Integer vASTRequestTimeout;
    @SerializedName("bannerBottomMargin")
    @Expose
    public Integer bannerBottomMargin;
    @SerializedName("playerVolume")
    @Expose
    public Integer playerVolume;
    /**
     * Boolean keys such as this accept JSON true or false; an absent key leaves null, which is
     * neither.
     */
    @SerializedName("usePriceRank")
    @Expose
    public Boolean usePriceRank;

    public Integer getAdvInterval() {
        return advInterval;
    }

    public void setAdvInterval(Integer advInterval) {
        this.advInterval = advInterval;
    }

    public Integer getActionsLimit() {
        return actionsLimit;
    }

    public void setActionsLimit(Integer actionsLimit) {
        this.actionsLimit = actionsLimit;
    }

    public Boolean getTitlesTrigger() {
        return titlesTrigger;
    }

    public void setTitlesTrigger(Boolean titlesTrigger) {
        this.titlesTrigger = titlesTrigger;
    }

    public Integer getFadeOverlay() {
        return fadeOverlay;
    }

    public void setFadeOverlay(Integer fadeOverlay) {
        this.fadeOverlay = fadeOverlay;
    }

    public Integer getHideBannerInterval() {
        return hideBannerInterval;
    }

    public void setHideBannerInterval(Integer hideBannerInterval) {
        this.hideBannerInterval = hideBannerInterval;
    }

    /**
     * Returns the field as stored, possibly null; no default is substituted.
     */
    public Integer getVASTRequestTimeout() {
        return vASTRequestTimeout;
    }

    public void setVASTRequestTimeout(Integer vASTRequestTimeout) {
        this.vASTRequestTimeout = vASTRequestTimeout;
    }

    public Integer getBannerBottomMargin() {
        return bannerBottomMargin;
    }

    public void setBannerBottomMargin(Integer bannerBottomMargin) {
        this.bannerBottomMargin = bannerBottomMargin;
    }

    public Integer getPlayerVolume() {
        return playerVolume;
    }

    public void setPlayerVolume(Integer playerVolume) {
        this.playerVolume = playerVolume;
    }

    public Boolean getUsePriceRank() {
        return usePriceRank;
    }

    public void setUsePriceRank(Boolean usePriceRank) {
        this.usePriceRank = usePriceRank;
    }

}
