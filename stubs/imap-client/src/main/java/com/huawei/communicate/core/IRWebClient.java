/*
 * Stand-in for the iMAP message-bus client's REST client (com.huawei.communicate.core),
 * written from its callers in uFlight: a plain HTTP GET.
 */
package com.huawei.communicate.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class IRWebClient {

    private IRWebClient() {
    }

    public static IRWebResponse get(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        int code = conn.getResponseCode();
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (null != in) {
            try {
                in.transferTo(out);
            } finally {
                in.close();
            }
        }
        return new IRWebResponse(code, out.toString(StandardCharsets.UTF_8));
    }
}
