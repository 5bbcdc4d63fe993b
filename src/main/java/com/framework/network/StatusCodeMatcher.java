/*
 * Decides whether an HTTP status code counts as a successful response.
 */
package com.framework.network;

public interface StatusCodeMatcher {

    boolean isSuccess(int statusCode);
}
