/*
 * Writes a fixed HTML paragraph the way a JSP page does: it gets a page context from the default
 * JSP factory, writes through that context's writer, and hands the context back when done.
 */
package com.huawei.uflight.dist.web;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

/** A precompiled JSP page (hello.jsp) in the form Jasper writes it, shortened. */
public final class hello_jsp extends org.apache.jasper.runtime.HttpJspBase {

    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    @Override
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        PageContext pageContext = null;
        try {
            response.setContentType("text/html");
            // No error page, a session, an 8192-byte output buffer and auto-flush on.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            pageContext.getOut().write("<p>jsp body</p>");
        } finally {
            // Runs even when writing fails, so the page context always goes back to the factory.
            _jspxFactory.releasePageContext(pageContext);
        }
    }
}
