package com.bytedance.ttgame.sdk.module.core.internal.network;

import app.wrapper.baselib.ttnet.ByteArrayBody;
import app.wrapper.baselib.ttnet.Header;
import app.wrapper.baselib.utility.HttpClient;
import app.wrapper.baselib.utility.RequestException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's HTTP API: doPost sends a real HTTP POST through HttpClient, whose
 * setting deeplink.server points it at the stand-in server.
 */
public class TTHttpApi {

    public Call doPost(String url, List<Header> headers, ByteArrayBody body) {
        return new Call(url, headers, body);
    }

    public Call doPost(String url, List<Header> headers, ByteArrayBody body, boolean retry) {
        return new Call(url, headers, body);
    }

    public static class Call {
        private final String url;
        private final List<Header> headers;
        private final ByteArrayBody body;

        Call(String url, List<Header> headers, ByteArrayBody body) {
            this.url = url;
            this.headers = headers;
            this.body = body;
        }

        public Response execute() throws RequestException {
            Map<String, String> map = new HashMap<>();
            for (Header header : headers) {
                map.put(header.name, header.value);
            }
            return new Response(HttpClient.getDefault().post(url, map, body.mimeType, body.bytes));
        }
    }

    public static class Response {
        private final String body;

        Response(String body) {
            this.body = body;
        }

        public String body() {
            return body;
        }
    }
}
