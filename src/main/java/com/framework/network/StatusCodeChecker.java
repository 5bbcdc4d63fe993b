/*
 * StatusCodeMatcher that treats only status 200 as success; 201 or 204, for example, fail.
 */
package com.framework.network;

class StatusCodeChecker implements StatusCodeMatcher {
    final HttpClientHolder owner;

    StatusCodeChecker(HttpClientHolder httpClientHolder) {
        this.owner = httpClientHolder;
    }

    public boolean isSuccess(int statusCode) {
        return statusCode == 200;
    }
}
