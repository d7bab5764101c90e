/*
 * Immutable group of the four URLs of one command's description files, each stored exactly as
 * given with no null check.
 */
package com.huawei.uflight.telnet.wrapper;

import java.net.URL;

/**
 * <p>
 * Description: 一组命令描述文件：参数、请求、响应、模式
 * </p>
 */
public class DescFileGroup {

    private final URL paramUrl;

    private final URL requstUrl;

    private final URL responseUrl;

    private final URL modelUrl;

    public DescFileGroup(URL paramUrl, URL requstUrl, URL responseUrl, URL modelUrl) {
        this.paramUrl = paramUrl;
        this.requstUrl = requstUrl;
        this.responseUrl = responseUrl;
        this.modelUrl = modelUrl;
    }

    public URL getParamUrl() {
        return this.paramUrl;
    }

    public URL getRequstUrl() {
        return this.requstUrl;
    }

    public URL getResponseUrl() {
        return this.responseUrl;
    }

    public URL getModelUrl() {
        return this.modelUrl;
    }
}
