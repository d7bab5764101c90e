/*
 * Stand-in for the iMAP message-bus client's REST response (com.huawei.communicate.core),
 * written from its callers in uFlight.
 */
package com.huawei.communicate.core;

public class IRWebResponse {

    private final StatusLine statusLine;

    private final String content;

    public IRWebResponse(int statusCode, String content) {
        this.statusLine = new StatusLine(statusCode);
        this.content = content;
    }

    public StatusLine getStatusLine() {
        return statusLine;
    }

    public String getContent() {
        return content;
    }

    public static class StatusLine {
        private final int statusCode;

        StatusLine(int statusCode) {
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }
}
