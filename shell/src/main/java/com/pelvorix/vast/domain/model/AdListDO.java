/*
 * Gson model for the ad list response: the "options" object maps to OptionsAdDO and the "partners"
 * array to PartnerAdDO items.
 */
package com.pelvorix.vast.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdListDO {

    @SerializedName("options")
    @Expose
    public OptionsAdDO options;
    @SerializedName("partners")
    @Expose
    public List<PartnerAdDO> partners = null;

    public OptionsAdDO getOptions() {
        return options;
    }

    public void setOptions(OptionsAdDO options) {
        this.options = options;
    }

    public List<PartnerAdDO> getPartners() {
        return partners;
    }

    public void setPartners(List<PartnerAdDO> partners) {
        this.partners = partners;
    }

}
