package com.pelvorix.vast.domain.model;

/**
 * One MediaFile of a linear creative; value is its URL.
 */
public class VASTMediaFile {

    /**
     * Null until setValue runs; VASTModel sets it to the trimmed element text.
     */
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
