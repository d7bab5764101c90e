/*
 * Starts the security Activator inside a test OSGi framework and checks which services it
 * registers, depending on the deploymentMode system property. Each test gets a new framework from
 * TestFramework.start. Teardown clears the property before stopping the framework, so one test's
 * integrated setting cannot leak into the next. Without the property the independent user service
 * is registered and no event handler. With it set to integrated, the integrated user service and a
 * single-login event handler are registered.
 */
package com.huawei.uflight.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.uflight.security.operlogmgr.api.FilterCondition;
import com.huawei.uflight.security.operlogmgr.api.OperLogInfo;
import com.huawei.uflight.security.operlogmgr.api.OperLoggerMgr;
import com.huawei.uflight.security.singlelogin.SingleLoginMgr;
import com.huawei.uflight.security.sysusermgr.api.ISysUserMgr;
import com.huawei.uflight.security.sysusermgr.impl.UserMgrIndependencyImpl;
import com.huawei.uflight.security.sysusermgr.impl.UserMgrIntegrateImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.event.EventHandler;

public class ActivatorTest {

    private BundleContext context;

    @Before
    public void start() throws Exception {
        context = TestFramework.start();
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("deploymentMode");
        TestFramework.stop();
    }

    /**
     * Returns null when nothing of that type is registered, so assertNull can check absence.
     */
    private Object service(Class<?> type) {
        ServiceReference<?> reference = context.getServiceReference(type.getName());
        return null == reference ? null : context.getService(reference);
    }

    @Test
    public void independentStartRegistersTheUserServiceAndStopClosesTheLogDatabase() {
        Activator activator = new Activator();
        activator.start(context);
        assertTrue(service(ISysUserMgr.class) instanceof UserMgrIndependencyImpl);
        assertNull(service(EventHandler.class));

        // One written entry must be queryable while the activator runs; after stop the query gives
        // null, not an empty list.
        OperLoggerMgr.writeLog(new OperLogInfo(1, "admin", "10.1.2.3", 2, 3, "Login", "uFlight", 4, 0, 0));
        assertEquals(1, OperLoggerMgr.queryLog(new FilterCondition()).size());
        activator.stop(context);
        assertNull(OperLoggerMgr.queryLog(new FilterCondition()));
    }

    @Test
    public void integratedStartRegistersTheUserServiceAndTheSingleLoginHandler() {
        System.setProperty("deploymentMode", "integrated");
        new Activator().start(context);
        assertTrue(service(ISysUserMgr.class) instanceof UserMgrIntegrateImpl);
        ServiceReference<?> handler = context.getServiceReference(EventHandler.class.getName());
        // The handler's event.topics property must be exactly this one topic string.
        assertEquals("com/huawei/uflight/platformadapter/security", handler.getProperty("event.topics"));
        assertTrue(context.getService(handler) instanceof SingleLoginMgr);
    }
}
