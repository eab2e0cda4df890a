/*
 * A location that supplies a map thumbnail URL, either default or sized and zoomed.
 */
package com.ixlanex.et.core.sl.model;

/**
 * 位置
 */
public interface ISLocation {
    String getThumbnailUrl();

    String getThumbnailUrl(int width, int height, int zoom);
}
