package com.huawei.uflight.http.registry.sample;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** A contributed servlet: answers with its init parameter and what the contributed listener saw. */
public class SampleServlet extends HttpServlet {

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        // Prints e.g. "hello listened". If the listener did not run, the second word is "null".
        resp.getWriter().print(getInitParameter("greeting") + " " + req.getAttribute(SampleListener.ATTRIBUTE));
    }
}
