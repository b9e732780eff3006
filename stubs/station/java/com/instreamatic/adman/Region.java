// Stands in for the Instreamatic Adman SDK's Region: the ad server region of a request.
package com.instreamatic.adman;

public enum Region {
    EUROPE
}
