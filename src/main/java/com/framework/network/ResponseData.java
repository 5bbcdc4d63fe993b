/*
 * Read-only view of a finished HTTP response. It holds the URL, entity, status and error codes,
 * retry count, cache flags, a tag, a ControllerHost, and the StatusCodeMatcher that judges
 * success. Only getters are declared; nothing in the class assigns a field.
 */
package com.framework.network;

import com.framework.controller.ControllerHost;

import org.apache.http.HttpEntity;

public class ResponseData {

    private String url;
    private String[] headerNames;
    private String[] footerNames;

    private HttpEntity entity;
    private boolean fromCache;
    private boolean cacheable;
    private int errorCode;
    private int statusCode;
    private int retryCount;
    private Object tag;
    private ControllerHost host;

    /**
     * Decides whether statusCode counts as success; StatusCodeChecker, for example, accepts only
     * 200.
     */
    private StatusCodeMatcher statusCodeMatcher;

    public String getUrl() {

        return url;
    }

    public String[] getHeaderNames() {

        return headerNames;
    }

    public String[] getFooterNames() {
        return footerNames;
    }

    public HttpEntity getEntity() {

        return entity;
    }

    public boolean isFromCache() {

        return fromCache;
    }

    public int getErrorCode() {

        return errorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public ControllerHost getHost() {
        return host;
    }

    public StatusCodeMatcher getStatusCodeMatcher() {
        return statusCodeMatcher;
    }
}
