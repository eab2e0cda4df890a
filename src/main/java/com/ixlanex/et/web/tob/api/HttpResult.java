/*
 * Receives either a transport failure or an HTTP status with a body that may be null.
 */
package com.ixlanex.et.web.tob.api;

import androidx.annotation.Nullable;

public interface HttpResult<T> {

    void onFailure(Throwable t);

    void onResponse(int status, String statusText, @Nullable RespWrapper<T> result);
}
