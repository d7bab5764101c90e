/*
 * Extends Jetty's GzipFilter so compression runs only for browsers judged able to take it; for
 * others the request goes straight down the filter chain without compression.
 */
package com.huawei.uflight.view.filter;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * 压缩过滤器
 *
 */
public class GzipFilter extends org.eclipse.jetty.servlets.GzipFilter
{
    /**
     * 浏览器支持时进行GZip压缩，否则直接放行
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException
    {
        if (this.isSupportGzip(request))
        {
            super.doFilter(request, response, chain);
            return;
        }
        
        chain.doFilter(request, response);
        return;
    }
    
    /**
     * @param request
     * @return
     */
    protected boolean isSupportGzip(ServletRequest request)
    {
        HttpServletRequest httpServletReq = (HttpServletRequest)request;
        // A User-Agent containing "MSIE 6.0" disables compression; a missing header is treated as
        // supporting it.
        String userAgent = httpServletReq.getHeader("User-Agent");
        
        // 不支持GZip压缩的浏览器
        if (null != userAgent && userAgent.indexOf("MSIE 6.0") >= 0)
        {
            return false;
        }
        
        return true;
    }
}
