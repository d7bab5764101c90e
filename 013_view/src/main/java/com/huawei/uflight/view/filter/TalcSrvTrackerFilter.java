/*
 * Servlet filter that passes every request on unchanged and, when debug logging is on, logs the
 * request URI together with the milliseconds the rest of the chain took.
 */
package com.huawei.uflight.view.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务请求跟踪：HTTP注册表为每个应用默认注册在 /* 上，记录每个请求的处理耗时
 *
 */
public class TalcSrvTrackerFilter implements Filter
{
    private static Logger log = LoggerFactory.getLogger(TalcSrvTrackerFilter.class.getName());
    
    /**
     * 初始化filter
     */
    public void init(FilterConfig filterConfig)
        throws ServletException
    {
    }
    
    /**
     * 销毁
     */
    public void destroy()
    {
    }
    
    /**
     * 放行请求并记录其耗时
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException
    {
        long start = System.currentTimeMillis();
        try
        {
            // The rest of the chain runs inside the try, so the finally block still logs the time
            // when a later filter or the servlet throws; the exception still propagates.
            chain.doFilter(request, response);
        }
        finally
        {
            if (log.isDebugEnabled())
            {
                // Elapsed time is taken after the chain returns, so it covers all downstream
                // filters and the servlet; the cast requires an HttpServletRequest.
                log.debug("Served " + ((HttpServletRequest)request).getRequestURI() + " in "
                    + (System.currentTimeMillis() - start) + " ms");
            }
        }
    }
}
