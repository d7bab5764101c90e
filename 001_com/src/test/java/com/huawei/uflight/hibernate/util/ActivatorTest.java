/*
 * Starts an OSGi framework and the persistence Activator, checks the iBatis service it registers,
 * then feeds an Eclipse extension registry with mapping contributions. HibernateTemplateFactory
 * builds the template of database contrib from the mappings contributed for that dbName. A new
 * contribution or a removed contributor makes it return a different template. That change shows up
 * later rather than at once, so refreshed polls the factory until the template object changes.
 */
package com.huawei.uflight.hibernate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.huawei.uflight.hibernate.template.HibernateTemplateFactory;
import com.huawei.uflight.hibernate.template.IHibernateTemplate;
import com.huawei.uflight.ibatis.IBatisService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.ServiceLoader;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.IDynamicExtensionRegistry;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public class ActivatorTest {

    /**
     * Master token of the registry created below; adding and removing contributions must pass this
     * same object.
     */
    private static final Object TOKEN = new Object();

    /**
     * Adds a plugin.xml-style contribution that declares one mapping resource for dbName contrib
     * under a contributor of this name; the contributor is returned so the test can remove it
     * later.
     */
    private static IContributor contribute(IExtensionRegistry registry, String name, String mapping) {
        IContributor contributor = ContributorFactorySimple.createContributor(name);
        String xml = "<plugin><extension point=\"com.huawei.uflight.persistent.mapping\">"
            + "<mapping dbName=\"contrib\" resource=\"" + mapping + "\"/></extension></plugin>";
        // persist is false, so the contribution is not saved with the registry.
        registry.addContribution(new ByteArrayInputStream(xml.getBytes()), contributor, false, name, null, TOKEN);
        return contributor;
    }

    /**
     * Polls up to 50 times, 100 ms apart (about 5 s), until the factory returns a template other
     * than old; if it never changes the assertion fails.
     */
    private static IHibernateTemplate refreshed(IHibernateTemplate old) throws InterruptedException {
        IHibernateTemplate template = old;
        for (int i = 0; i < 50 && template == old; i++) {
            Thread.sleep(100);
            template = HibernateTemplateFactory.getInstance().getHibernateTemplate("contrib");
        }
        assertNotSame(old, template);
        return template;
    }

    @Test
    public void contributedMappingsBuildTheFactoryAndChangesRefreshIt() throws Exception {
        // Uses the first FrameworkFactory found on the classpath, storing its state in the osgi
        // folder of the working directory.
        Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(
            Collections.singletonMap(Constants.FRAMEWORK_STORAGE, new File("osgi").getAbsolutePath()));
        framework.start();
        BundleContext context = framework.getBundleContext();
        Activator activator = new Activator();
        activator.start(context);
        // apps find the iBatis service in the service registry
        IBatisService ibatis = context.getService(context.getServiceReference(IBatisService.class));
        // currentTime is a statement of the default SQL map; a non-null result shows the client
        // reaches its database.
        assertNotNull(ibatis.getDefaultSqlMapClient().queryForObject("currentTime"));

        // A registry owned by TOKEN, so only holders of TOKEN can add or remove its contributions.
        IExtensionRegistry registry = RegistryFactory.createRegistry(null, TOKEN, null);
        InputStream plugin = Activator.class.getResourceAsStream("/plugin.xml");
        registry.addContribution(plugin, ContributorFactorySimple.createContributor("com.huawei.uflight.persistence"),
            false, "persistence", null, TOKEN);
        contribute(registry, "notes", "Note.hbm.xml");
        // The registry is offered as a service only after the bundle's plugin.xml and the notes
        // mapping are in it.
        context.registerService(IExtensionRegistry.class, registry, null);

        // conf/hibernate.cfg.xml of the start folder, with the mappings contributed for the database
        IHibernateTemplate notes = HibernateTemplateFactory.getInstance().getHibernateTemplate("contrib");
        // Clears notes left by earlier runs, so the count below is exactly 1.
        notes.deleteByHql("delete from Note", null);
        notes.insert(new Note("hello"));
        assertEquals(1, notes.getCount("select count(*) from Note", null));
        // Rack is not mapped yet, as only Note.hbm.xml has been contributed.
        assertNull(notes.getSessionFactory().getClassMetadata("com.huawei.uflight.hibernate.template.Rack"));

        IContributor racks = contribute(registry, "racks", "Rack.hbm.xml");
        // The rebuilt template maps both Rack and Note, and still sees the Note row, since it uses
        // the same database.
        IHibernateTemplate added = refreshed(notes);
        assertNotNull(added.getSessionFactory().getClassMetadata("com.huawei.uflight.hibernate.template.Rack"));
        assertEquals(1, added.getCount("select count(*) from Note", null));

        ((IDynamicExtensionRegistry) registry).removeContributor(racks, TOKEN);
        // Once the racks contributor is removed, the rebuilt template no longer maps Rack.
        IHibernateTemplate removed = refreshed(added);
        assertNull(removed.getSessionFactory().getClassMetadata("com.huawei.uflight.hibernate.template.Rack"));

        // Each of the three templates is released, the replaced ones included.
        notes.release();
        added.release();
        removed.release();
        // The Activator stops before the framework, which then gets up to 10 s to stop.
        activator.stop(context);
        framework.stop();
        framework.waitForStop(10000);
    }
}
