/*
 * Checks that a WebExtensionPointTracker closed while a contributor's removal is still pending
 * reports only that contributor's addition. The test builds a standalone registry and contributes
 * the bundle's own plugin.xml so the filter extension point exists. It then contributes one filter
 * extension from a contributor named app and opens a tracker whose listener records each callback
 * as text. The contributor is removed and the tracker closed while the test holds the tracker's
 * monitor, and the recorded events are compared at the end.
 */
package com.huawei.uflight.http.registry.impl;

import static org.junit.Assert.assertEquals;

import com.huawei.uflight.http.registry.WebExtensionListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.IDynamicExtensionRegistry;
import org.junit.Test;

public class WebExtensionPointTrackerTest {

    /**
     * Master token the registry is created with; each contribution, the contributor removal and
     * the final stop pass it back.
     */
    private static final Object TOKEN = new Object();

    /** An app's bundle is uninstalled (its contribution gone) just before this bundle stops. */
    @Test
    public void closeLeavesTheExtensionsOfAContributorAlreadyGone() throws Exception {
        IExtensionRegistry registry = RegistryFactory.createRegistry(null, TOKEN, null);
        // The point is contributed first, so the app's extension below names a point that already
        // exists.
        try (InputStream points = Constants.class.getResourceAsStream("/plugin.xml")) {
            registry.addContribution(points, ContributorFactorySimple.createContributor("com.huawei.uflight.http.registry"),
                    false, "registry", null, TOKEN);
        }
        IContributor app = ContributorFactorySimple.createContributor("app");
        String xml = "<plugin><extension point=\"" + Constants.FILTER_EXTENSION_POINT + "\">"
                + "<filter alias=\"/*\" class=\"app.Filter\"/></extension></plugin>";
        // One extension of the filter point holding a single filter element, from a contributor
        // distinct from the registry bundle.
        registry.addContribution(new ByteArrayInputStream(xml.getBytes()), app, false, "app", null, TOKEN);

        List<String> events = new ArrayList<String>();
        // Each callback becomes "added <contributor>" or "removed <contributor>", so the assertion
        // checks both order and source.
        WebExtensionPointTracker tracker = new WebExtensionPointTracker(registry, Constants.FILTER_EXTENSION_POINT,
                new WebExtensionListener() {
                    public void added(IExtension extension) {
                        events.add("added " + extension.getContributor().getName());
                    }

                    public void removed(IExtension extension) {
                        events.add("removed " + extension.getContributor().getName());
                    }
                });
        // Opening meets the app's extension already in the registry, which gives the one expected
        // entry.
        tracker.open();
        // the registry's removal event is dispatched later: the tracker closes first
        synchronized (tracker) {
            ((IDynamicExtensionRegistry) registry).removeContributor(app, TOKEN);
            tracker.close();
        }
        // No "removed app" may appear: closing must not report a removal for extensions whose
        // contributor is already gone.
        assertEquals(List.of("added app"), events);
        registry.stop(TOKEN);
    }
}
