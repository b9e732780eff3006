// Stands in for the Instreamatic Adman SDK's Type: the kind of ad a request asks for.
package com.instreamatic.adman;

public enum Type {
    ANY
}
