package com.brinovex.android;

import com.brinovex.android.data.AppConfig;
import com.brinovex.android.request.NewApiHandler;
import com.framework.network.RequestResult;
import com.framework.request.RequestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A request from a handler reaches the server through RequestHelper and comes back parsed. */
@RunWith(StubServerRunner.class)
public class RequestPathTest {

    @Test
    public void replyIsParsedAndCarriesTheRequestCode() {
        RequestHelper.initialize(Host.app());
        AtomicReference<RequestResult> got = new AtomicReference<>();
        new NewApiHandler(Host.app(), got::set).dispatch(5, null);
        Host.waitUntil(() -> got.get() != null);

        assertEquals(5, got.get().getStatusCode());
        assertTrue(got.get().isSuccess());
        assertTrue(got.get().getData() instanceof AppConfig);
        assertNotNull(AppConfig.instance.getExtraFares());
        assertTrue(StubServer.requests().contains("GET http://api.example/push/newapi.php"));
    }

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
        RequestHelper.addToQueue(new com.framework.request.GetRequest("http://nowhere.example/",
                new com.framework.request.ResponseListener(host, 9, "tag")));
        Host.waitUntil(() -> got.get() != null);

        assertEquals(9, got.get().getStatusCode());
        assertFalse(got.get().isSuccess());
        assertEquals("Could not connect to server. Please try again.", got.get().getMessage());
    }
}
