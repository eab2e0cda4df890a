/*
 * Request envelope: a code plus its payload; @Keep preserves the field names.
 */
package com.ixlanex.et.web.http;

import androidx.annotation.Keep;

@Keep
public class ReqWrapper<T> {

    public String code;
    public T data;
}
