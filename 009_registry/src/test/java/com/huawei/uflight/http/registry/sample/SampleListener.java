/*
 * Stamps every request it hears of with a marker attribute that the sample servlet reads back.
 */
package com.huawei.uflight.http.registry.sample;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;

/** A contributed event listener: marks each request it hears of. */
public class SampleListener implements ServletRequestListener {

    /**
     * Attribute name shared with SampleServlet, which prints its value after the greeting.
     */
    static final String ATTRIBUTE = "sample.listener";

    @Override
    public void requestInitialized(ServletRequestEvent event) {
        event.getServletRequest().setAttribute(ATTRIBUTE, "listened");
    }

    /**
     * Nothing to undo when the request ends.
     */
    @Override
    public void requestDestroyed(ServletRequestEvent event) {
    }
}
