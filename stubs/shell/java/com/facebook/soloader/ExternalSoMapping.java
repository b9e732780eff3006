// Stand-in for SoLoader's com.facebook.soloader.ExternalSoMapping (com.facebook.soloader:soloader);
// only its type is used here.
package com.facebook.soloader;

public interface ExternalSoMapping {
}
