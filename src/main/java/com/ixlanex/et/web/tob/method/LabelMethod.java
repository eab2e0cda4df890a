/*
 * Resolves a label's creator through PocAccountManager and builds a Baidu static map image URL
 * centered on, and marked at, the label's location.
 */
package com.ixlanex.et.web.tob.method;

import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.model.User;
import com.ixlanex.et.web.tob.api.model.LabelLocation;

public abstract class LabelMethod {
    public User getCreator() {
        return PocAccountManager.instance().getUser(getCreatorId());
    }

    public abstract long getCreatorId();

    public abstract LabelLocation getLabelLocation();

    public String getThumbnailUrl() {
        // Default thumbnail is 400 by 300 at zoom 18.
        return getThumbnailUrl(400, 300, 18);
    }

    public String getThumbnailUrl(int width, int height, int zoom) {
        LabelLocation location = getLabelLocation();
        // Longitude comes before latitude for both center and marker, and coordinates are declared
        // as gcj02ll.
        return String.format("https://api.map.baidu.com/staticimage?width=%s&height=%s&center=%s,%s&zoom=%s&markers=%s,%s&coordtype=gcj02ll", width, height, location.getLng(), location.getLat(), zoom, location.getLng(), location.getLat());
    }
}
