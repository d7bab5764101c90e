/*
 * Sets an X-Sample header of "filtered" on each response, then passes the request on down the
 * chain unchanged.
 */
package com.huawei.uflight.dist.web;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/** An app's filter: marks the responses it passes. */
public class SampleFilter implements Filter {

    @Override
    public void init(FilterConfig config) {
    }

    /**
     * The cast assumes an HTTP response; the header is set before the chain runs, so it is in
     * place before later steps can write or commit the response.
     */
    @Override
    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
            throws IOException, ServletException {
        ((HttpServletResponse) resp).setHeader("X-Sample", "filtered");
        chain.doFilter(req, resp);
    }

    @Override
    public void destroy() {
    }
}
