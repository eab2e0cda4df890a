/*
 * Holds a longitude and latitude pair as doubles; both are read-only through the getters and are
 * 0.0 when never set.
 */
package com.ixlanex.et.web.tob.api.model;

import java.io.Serializable;

public class LabelLocation implements Serializable {
    private double lng;
    private double lat;

    @Override
    public String toString() {
        return "LabelLoc{" +
                "lng=" + lng +
                ", lat=" + lat +
                '}';
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
