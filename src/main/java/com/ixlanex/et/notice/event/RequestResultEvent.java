/*
 * Pairs a request kind with its result code and an int flag for where it was posted from. post()
 * publishes the event as a sticky event on the default EventBus.
 */
package com.ixlanex.et.notice.event;

import com.ixlanex.et.ETStatusCode;

import org.greenrobot.eventbus.EventBus;

public class RequestResultEvent extends BaseEvent {

    private ETStatusCode.Request request;
    private ETStatusCode.RequestResultCode requestResultCode;
    private int flogPostFrom;

    public RequestResultEvent(ETStatusCode.Request request,
                              ETStatusCode.RequestResultCode requestResultCode,
                              int flogPostFrom) {
        this.request = request;
        this.requestResultCode = requestResultCode;
        this.flogPostFrom = flogPostFrom;
    }

    public int getFlogPostFrom() {
        return flogPostFrom;
    }

    public ETStatusCode.Request getRequest() {
        return request;
    }

    public ETStatusCode.RequestResultCode getRequestResultCode() {
        return requestResultCode;
    }

    /**
     * postSticky keeps this as the latest event of its class on the bus. Subscribers that register
     * later still receive it until it is removed or replaced.
     */
    public void post() {
        EventBus.getDefault().postSticky(this);
    }

    @Override
    public String toString() {
        return new StringBuffer("RequestResultEvent")
                .append(" /request=").append(request)
                .append(" /requestResultCode=").append(requestResultCode)
                .append(" /flogPostFrom=").append(flogPostFrom)
                .toString();
    }
}
