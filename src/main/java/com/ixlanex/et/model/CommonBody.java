/*
 * Immutable wrapper for one history message body of any type, printed through the body's own
 * toString.
 */
package com.ixlanex.et.model;

/**
 * History 的消息体
 */
public class CommonBody<T> {
    private final T body;

    public CommonBody(T body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "CommonBody{" +
                "body=" + body +
                '}';
    }
}
