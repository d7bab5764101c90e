/*
 * A GET always writes the fixed body "jsp page", letting a test see that the request was routed to
 * this class.
 */
package com.huawei.uflight.http.registry.sample;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Stands for a precompiled JSP page (hello.jsp). */
public class hello_jsp extends HttpServlet {

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        resp.getWriter().print("jsp page");
    }
}
