// Stand-in for the app's obfuscated Volley StringRequest: delivers the body as a string, decoded
// with the charset of the response headers (as com.android.volley.toolbox.StringRequest does).
package com.a.a.a;

import com.a.a.p;
import com.a.a.u;
import com.a.a.v;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class z extends p<String> {
    private final v<String> listener;

    public z(String url, v<String> listener, u errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    public z(int method, String url, v<String> listener, u errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.a(response);
        }
    }
}
