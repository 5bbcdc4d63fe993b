/*
 * Maps a request exception to a message for the user, testing its type in order so the first
 * matching check wins.
 */
package com.framework.network;

import com.android.volley.TimeoutError;

import java.io.IOException;
import java.net.SocketException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

public class ErrorMessages {

    private static final String TAG = ErrorMessages.class.getSimpleName();

    /**
     * UnknownHostException is also an IOException, but its earlier check wins. A ConnectException
     * is a SocketException and gets the timeout text. A null argument matches no instanceof check
     * and gets the last message.
     */
    public static String describe(Exception e) {

        String message = null;

        if (e instanceof URISyntaxException) {

            message = "Request URL is not valid.";

        } else if (e instanceof UnknownHostException) {

            message = "No host server found for requested URL.";

        } else if (e instanceof SocketException || e instanceof TimeoutError) {

            message = "Request timed-out while waiting for server response.";

        } else if (e instanceof IOException) {

            message = "Some error occured while connecting to server. Please try again.";

        } else {
            message = "Could not connect to server. Please try again.";
        }

        return message;
    }
}
