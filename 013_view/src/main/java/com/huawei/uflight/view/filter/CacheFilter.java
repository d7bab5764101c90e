/*
 * Servlet filter that sets browser caching headers by request path. Paths ending in a known static
 * extension get Cache-Control with maxAge seconds, an ETag made from the URI, and a Last-Modified
 * date. If the client's If-None-Match equals that ETag and its If-Modified-Since is not earlier
 * than the filter start time, the filter answers 304 and never calls the chain. Other paths get
 * no-cache. A system property named debug set to true forces no-cache for every request. init must
 * run before doFilter because filterStartTime, set there, is used in the 304 check.
 */
package com.huawei.uflight.view.filter;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  浏览器缓存控制
 *
 */
public class CacheFilter implements Filter
{
    private static final String MAX_AGE_PARAM = "max-age";
    
    /**
     * 86400 seconds is one day.
     */
    private static final int DEFAULT_MAX_AGE = 86400;
    
    private static Logger log = LoggerFactory.getLogger(CacheFilter.class.getName());
    
    /**
     * Set once in init, truncated to whole seconds; any client date at or after it counts as
     * unchanged.
     */
    protected Date filterStartTime;
    
    protected int maxAge = DEFAULT_MAX_AGE; // 默认浏览器缓存1天
    
    /**
     * 初始化filter
     */
    public void init(FilterConfig filterConfig)
        throws ServletException
    {
        filterStartTime = getCurrentDate();
        
        // 获取配置文件中的过滤器参数：如果有，则使用配置的值；如果没有，则使用缺省值
        String tmp = filterConfig.getInitParameter(MAX_AGE_PARAM);
        if (null != tmp)
        {
            try
            {
                // A non-numeric value such as "abc" throws, is caught below, and maxAge stays
                // 86400.
                maxAge = Integer.parseInt(tmp);
            }
            catch (Exception e)
            {
                log.error("Config " + MAX_AGE_PARAM + " attribute fail,, use default value:0.",
                    e);
            }
        }
        log.info("Not config " + MAX_AGE_PARAM + " attribute, use default value:0");
        
        return;
    }
    
    /**
     * @return date
     */
    private Date getCurrentDate()
    {
        Calendar cal = Calendar.getInstance(); // 当前日期  
        // HTTP dates carry whole seconds, so dropping milliseconds lets a date the client sends
        // back compare equal to the stored time instead of just below it.
        cal.set(Calendar.MILLISECOND, 0); // 去掉毫秒
        return cal.getTime();
    }
    
    /**
     *  销毁
     */
    public void destroy()
    {
    }
    
    
    /**
     * doFilter处理
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException
    {
        // cast to HTTP request/response
        HttpServletRequest servletRequest = (HttpServletRequest)request;
        HttpServletResponse servletResponse = (HttpServletResponse)response;
        // Boolean.valueOf is true only for "true", ignoring case; an unset property gives false,
        // so normal caching applies.
        if (Boolean.valueOf(System.getProperty("debug"))) {
			setNoCache(servletResponse);
			// continue with other filters
			chain.doFilter(request, response);
			return;
		}
        // check requested URL.
        String requestURI = servletRequest.getRequestURI();
        if (isSupportCache(requestURI))// 判断页面是否需要加入缓存控制
        {
            // add cache header
            setCache(servletRequest, servletResponse);
            // A true result means a 304 status is already set, so the chain is skipped and no body
            // is produced.
            if (checkCacheValidate(servletRequest, servletResponse))
            {
                return;
            }
        }
        else
        {
            // prevent caching
            setNoCache(servletResponse);
        }
        
        // continue with other filters
        chain.doFilter(request, response);
        
        return;
    }
    
    /**
     * @param servletResponse
     */
    protected void setCache(HttpServletRequest servletRequest, HttpServletResponse servletResponse)
    {
        servletResponse.setHeader("Cache-Control", "max-age=" + maxAge);
        servletResponse.setHeader("ETag", getEtag(servletRequest));
        // Last-Modified is the time of this request, not the filter start time.
        servletResponse.setDateHeader("Last-Modified", getCurrentDate().getTime());
    }
    
    /**
     * @param servletRequest
     * @param servletResponse
     */
    protected boolean checkCacheValidate(HttpServletRequest servletRequest,
        HttpServletResponse servletResponse)
    {
        String previousToken = servletRequest.getHeader("If-None-Match");
        // The ETag depends only on the URI: for /app/a.js it is "/app/a.js" in double quotes, so a
        // client returning that value matches whatever the file holds.
        if (null != previousToken && previousToken.equals(getEtag(servletRequest)))
        {
            String modify_Since = servletRequest.getHeader("If-Modified-Since");
            // Without If-Modified-Since the ETag match alone is not enough, and the full response
            // is produced.
            if (null == modify_Since)
            {
                return false;
            }
            Date modifyData = new Date(modify_Since);
            // Example: with the filter started at 10:00:00, a client date of 10:05:00 gets 304,
            // while 09:59:59 gets the full response.
            if (modifyData.getTime() >= filterStartTime.getTime()) // 服务器端本对象没有修改过
            {
                servletResponse.setDateHeader("Last-Modified", modifyData.getTime());
                // return control back to the client, // server has processed the request.
                servletResponse.setStatus(304);
                return true;
            }
        }
        return false;
    }
    
    /**
     * @param servletResponse
     */
    protected void setNoCache(HttpServletResponse servletResponse)
    {
        servletResponse.setHeader("Cache-Control", "no-cache");
    }
    
    /**
     * @param servletRequest
     * @return
     */
    protected String getEtag(HttpServletRequest servletRequest)
    {
        // Wraps the URI in double quotes, the form HTTP requires for an ETag.
        return '"' + servletRequest.getRequestURI() + '"'; // E-tag 必须是加双引号的字符串
    }
    
    /**
     * @param requestURI
     * @return
     */
    protected boolean isSupportCache(String requestURI)
    {
        // 动态请求，不支持浏览器端缓存
        return isStaticReq(requestURI);
    }
    
    /**
     * @param requestURI
     * @return
     */
    private boolean isStaticReq(String requestURI)
    {
        return requestURI.matches(".*\\.(xml|js|htm(l)?|css|xui|rule|gif|png|bmp|jp(e|g|eg))$");
    }
}
