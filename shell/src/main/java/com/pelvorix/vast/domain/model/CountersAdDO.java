/*
 * Gson model of a partner's "counters" object: fourteen public String fields, each filled from the
 * JSON key named in its annotation, with matching getters and setters over the same fields.
 * Nothing here validates or combines values, and a key that is absent or JSON null leaves its
 * field null. Because the fields are public, code may set them directly or through the setters
 * with identical effect.
 */
package com.pelvorix.vast.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountersAdDO {

    @SerializedName("query")
    @Expose
    public String query;
    @SerializedName("querySuccess")
    @Expose
    public String querySuccess;
    @SerializedName("queryEmpty")
    @Expose
    public String queryEmpty;
    @SerializedName("queryFailure")
    @Expose
    public String queryFailure;
    @SerializedName("failureRequest")
    @Expose
    public String failureRequest;
    @SerializedName("failureServer")
    @Expose
    public String failureServer;
    @SerializedName("failureTimeout")
    @Expose
    public String failureTimeout;
    @SerializedName("failureNetwork")
    @Expose
    public String failureNetwork;
    @SerializedName("failureParse")
    @Expose
    public String failureParse;
    @SerializedName("failureFormat")
    @Expose
    public String failureFormat;
    /**
     * The player keys follow the same rule: each value is stored as parsed, with no check on its
     * format or content.
     */
    @SerializedName("playerStart")
    @Expose
    public String playerStart;
    @SerializedName("playerThirdQuartile")
    @Expose
    public String playerThirdQuartile;
    @SerializedName("playerFinish")
    @Expose
    public String playerFinish;
    @SerializedName("playerError")
    @Expose
    public String playerError;

    /**
     * Plain accessor; it returns null when the key was missing, so callers must check before use.
     */
    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getQuerySuccess() {
        return querySuccess;
    }

    public void setQuerySuccess(String querySuccess) {
        this.querySuccess = querySuccess;
    }

    public String getQueryEmpty() {
        return queryEmpty;
    }

    public void setQueryEmpty(String queryEmpty) {
        this.queryEmpty = queryEmpty;
    }

    public String getQueryFailure() {
        return queryFailure;
    }

    public void setQueryFailure(String queryFailure) {
        this.queryFailure = queryFailure;
    }

    public String getFailureRequest() {
        return failureRequest;
    }

    public void setFailureRequest(String failureRequest) {
        this.failureRequest = failureRequest;
    }

    public String getFailureServer() {
        return failureServer;
    }

    public void setFailureServer(String failureServer) {
        this.failureServer = failureServer;
    }

    public String getFailureTimeout() {
        return failureTimeout;
    }

    public void setFailureTimeout(String failureTimeout) {
        this.failureTimeout = failureTimeout;
    }

    public String getFailureNetwork() {
        return failureNetwork;
    }

    public void setFailureNetwork(String failureNetwork) {
        this.failureNetwork = failureNetwork;
    }

    public String getFailureParse() {
        return failureParse;
    }

    public void setFailureParse(String failureParse) {
        this.failureParse = failureParse;
    }

    public String getFailureFormat() {
        return failureFormat;
    }

    public void setFailureFormat(String failureFormat) {
        this.failureFormat = failureFormat;
    }

    public String getPlayerStart() {
        return playerStart;
    }

    public void setPlayerStart(String playerStart) {
        this.playerStart = playerStart;
    }

    public String getPlayerThirdQuartile() {
        return playerThirdQuartile;
    }

    public void setPlayerThirdQuartile(String playerThirdQuartile) {
        this.playerThirdQuartile = playerThirdQuartile;
    }

    public String getPlayerFinish() {
        return playerFinish;
    }

    public void setPlayerFinish(String playerFinish) {
        this.playerFinish = playerFinish;
    }

    /**
     * Last accessor pair; like the rest, it neither checks nor transforms the value.
     */
    public String getPlayerError() {
        return playerError;
    }

    public void setPlayerError(String playerError) {
        this.playerError = playerError;
    }

}
