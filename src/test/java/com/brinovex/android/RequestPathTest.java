/*
 * Sends a GET to an unresolvable host through RequestHelper's queue and captures the result
 * delivered to an anonymous ControllerHost. RequestHelper must be initialized before anything is
 * queued. waitUntil pumps the main looper until handleResult has run. The test then checks that
 * the request code and the connection-failure message come back in the RequestResult.
 */
package com.brinovex.android;

import com.framework.network.RequestResult;
import com.framework.request.RequestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A request that cannot reach its server comes back through RequestHelper as an error result. */
@RunWith(StubServerRunner.class)
public class RequestPathTest {

    @Test
    public void unreachableServerGivesAnErrorResult() {
        RequestHelper.initialize(Host.app());
        AtomicReference<RequestResult> got = new AtomicReference<>();
        com.framework.controller.ControllerHost host = new com.framework.controller.ControllerHost() {
            public android.content.Context getContext() {
                return Host.app();
            }

            public void handleResult(RequestResult result) {
                got.set(result);
            }
        };
        // 9 is the request code given to ResponseListener; it returns as the result's status code.
        RequestHelper.addToQueue(new com.framework.request.GetRequest("http://nowhere.example/",
                new com.framework.request.ResponseListener(host, 9, "tag")));
        // The result is delivered through the main looper, so this wait both pumps it and waits
        // for it.
        Host.waitUntil(() -> got.get() != null);

        assertEquals(9, got.get().getStatusCode());
        assertFalse(got.get().isSuccess());
        assertEquals("Could not connect to server. Please try again.", got.get().getMessage());
    }
}
