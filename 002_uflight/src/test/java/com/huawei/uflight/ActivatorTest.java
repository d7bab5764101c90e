package com.huawei.uflight;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/**
 * The bundle's start when FRAME_APP has no process on the bus (its own JVM: the build forks one per
 * test class): no task is registered, and EventAdmin is still tracked.
 */
public class ActivatorTest {

    @Test
    public void eventAdminIsTrackedWhenFrameAppHasNoProcess() throws Exception {
        // No process lines: FRAME_APP's config has no ProcID or ProcHandle.
        Integrated.start("noprocess", "");
        try {
            Activator activator = new Activator();
            activator.start(Integrated.context);
            assertNotNull(Activator.getEventAdmin());
            activator.stop(Integrated.context);
        } finally {
            Integrated.stop();
        }
    }
}
