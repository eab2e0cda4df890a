/*
 * Wraps a single efId with only a getter, so the value comes from deserialization and reads 0 when
 * absent.
 */
package com.ixlanex.et.web.tob.api.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 电子栅栏报警ID
 */
@Keep
public class FenceID implements Serializable {

    /**
     * 电子栅栏ID
     */
    private int efId;

    public int getEfId() {
        return efId;
    }

    @Override
    public String toString() {
        return "FenceID{" +
                "efId=" + efId +
                '}';
    }
}
