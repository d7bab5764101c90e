/*
 * Answers every GET with the plain text "app servlet"; other HTTP methods fall to HttpServlet's
 * default handling.
 */
package com.huawei.uflight.dist.web;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** An app's servlet. */
public class SampleServlet extends HttpServlet {

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        resp.getWriter().print("app servlet");
    }
}
