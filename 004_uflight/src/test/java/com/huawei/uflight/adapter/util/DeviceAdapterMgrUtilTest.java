/*
 * Checks how DeviceAdapterMgrUtil picks an adapter class from the adapter.xml test resource and
 * creates it, for a domain, NE type, NE version and board type under each lookup policy. The
 * nested classes are the classes the resource maps to, and all of them extend Base, whose name is
 * passed as the fallback class. lookup reduces each result to its class, or to null when no object
 * came back, so the assertions compare classes.
 */
package com.huawei.uflight.adapter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

public class DeviceAdapterMgrUtilTest {

    /**
     * The nested classes are public and static so they can be created without an enclosing test
     * instance.
     */
    public static class Base {
    }

    public static class Domain extends Base {
    }

    public static class Device extends Base {
    }

    public static class OldBoards extends Base {
    }

    /**
     * Binary name of Base, which is passed as the class the base policy falls back to.
     */
    private static final String BASE = Base.class.getName();

    private final URL url = getClass().getResource("/adapter.xml");

    private final DeviceAdapterMgrUtil mgr = DeviceAdapterMgrUtil.getInstance();

    private Class<?> lookup(URL file, String domain, int neType, String neVer, int bdType,
            int policy) {
        Object o = mgr.getAdapterObject(file, domain, neType, neVer, bdType, BASE, policy);
        return o == null ? null : o.getClass();
    }

    @Test
    public void policiesChooseDeviceThenDomainThenBaseClass() {
        assertEquals(Device.class, lookup(url, "sdh", 22, "V200R001", 0,
                DeviceAdapterMgrUtil.ONLY_DEVICE_POLICY));
        // NE type 99 has no device entry, and the device-only policy does not fall back, so the
        // result is null.
        assertNull(lookup(url, "sdh", 99, "V200R001", 0, DeviceAdapterMgrUtil.ONLY_DEVICE_POLICY));

        assertEquals(Device.class, lookup(url, "sdh", 22, "V200R001", 0,
                DeviceAdapterMgrUtil.DEVICE_DOMAIN_POLICY));
        // The same miss under the device-domain policy falls back to the entry for the sdh domain.
        assertEquals(Domain.class, lookup(url, "sdh", 99, "V200R001", 0,
                DeviceAdapterMgrUtil.DEVICE_DOMAIN_POLICY));
        // Domain wdm matches neither a device nor a domain entry, so without the base step the
        // result is null.
        assertNull(lookup(url, "wdm", 22, "V200R001", 0, DeviceAdapterMgrUtil.DEVICE_DOMAIN_POLICY));

        assertEquals(Domain.class, lookup(url, "sdh", 99, "V200R001", 0,
                DeviceAdapterMgrUtil.DEVICE_DOMAIN_BASE_POLICY));
        // The overload without a policy argument reaches the base class for wdm, as the base
        // policy does.
        assertEquals(Base.class, mgr.getAdapterObject(url, "wdm", 22, "V200R001", 0, BASE).getClass());

        // Each call builds a new object instead of returning a shared one.
        assertNotSame(mgr.getAdapterObject(url, "sdh", 22, "V200R001", 0, BASE),
                mgr.getAdapterObject(url, "sdh", 22, "V200R001", 0, BASE));
    }

    @Test
    public void supportedByLimitsVersionAndBoardType() {
        int policy = DeviceAdapterMgrUtil.ONLY_DEVICE_POLICY;
        // Version V100R005 with board type 2 lies inside the narrower supported range, so the
        // OldBoards entry wins over Device.
        assertEquals(OldBoards.class, lookup(url, "sdh", 22, "V100R005", 2, policy));
        // board type 0 stands for any board
        assertEquals(OldBoards.class, lookup(url, "sdh", 22, "V100R005", 0, policy));
        // Board type 3 lies outside that range, so the lookup falls back to the plain Device
        // entry.
        assertEquals(Device.class, lookup(url, "sdh", 22, "V100R005", 3, policy));
        // Version V100R010 also lies outside the range, so Device is chosen even for board type 2.
        assertEquals(Device.class, lookup(url, "sdh", 22, "V100R010", 2, policy));
    }

    @Test
    public void badFileOrPolicy() throws Exception {
        File bad = File.createTempFile("adapter", ".xml");
        bad.deleteOnExit();
        // Writes truncated XML that cannot be parsed.
        Files.write(bad.toPath(), "<adapter><base-class".getBytes());
        URL badUrl = bad.toURI().toURL();

        // The base class comes from the argument, so it is still returned when the file cannot be
        // read.
        assertEquals(Base.class, lookup(badUrl, "sdh", 22, "V200R001", 0,
                DeviceAdapterMgrUtil.DEVICE_DOMAIN_BASE_POLICY));
        assertNull(lookup(badUrl, "sdh", 22, "V200R001", 0, DeviceAdapterMgrUtil.ONLY_DEVICE_POLICY));
        // 4 is not one of the three policy constants, so the result is null.
        assertNull(lookup(url, "sdh", 22, "V200R001", 0, 4));
        // A null URL gives null instead of an exception.
        assertNull(lookup(null, "sdh", 22, "V200R001", 0, DeviceAdapterMgrUtil.ONLY_DEVICE_POLICY));
    }
}
