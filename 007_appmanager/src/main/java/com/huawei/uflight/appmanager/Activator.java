/*
 * Bootstraps the app manager bundle inside Equinox: start() looks up the framework log, picks a
 * debug or runtime app manager, publishes it as an IAppManager service and as the appmgr console
 * command, then initialises it. The framework log and bundle context are kept in static fields, so
 * other classes can reach them through the static getters once start() has run. start() also
 * installs a JVM-wide handler that sends uncaught exceptions to the framework log, and a shutdown
 * hook that shuts the framework down.
 */
package com.huawei.uflight.appmanager;

import com.huawei.uflight.appmanager.api.IAppManager;
import com.huawei.uflight.appmanager.console.ConsoleExtend;
import com.huawei.uflight.appmanager.impl.AbstractAppManager;
import com.huawei.uflight.appmanager.impl.debug.DebugAppManager;
import com.huawei.uflight.appmanager.impl.runtime.RuntimeAppManager;

import java.util.Hashtable;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.osgi.framework.console.CommandProvider;
import org.eclipse.osgi.framework.log.FrameworkLog;
import org.eclipse.osgi.framework.log.FrameworkLogEntry;
import org.eclipse.osgi.internal.framework.EquinoxConfiguration;
import org.eclipse.osgi.service.environment.EnvironmentInfo;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class Activator implements BundleActivator {
    //test debug flag: true,false
	public static final String DEBUG_MODE = "debug";
	
	private static BundleContext context;
	
	private AbstractAppManager	appManager;
	
	private ConsoleExtend consoleExtend;
	private static FrameworkLog log;
	
	private static EquinoxConfiguration equinoxConfig;
	

	public void start(BundleContext context) {
		// Sets the Log4j context selector to BasicContextSelector, which gives the JVM one shared
		// LoggerContext, before any of this bundle's services are set up.
		System.setProperty("Log4jContextSelector","org.apache.logging.log4j.core.selector.BasicContextSelector");
		Activator.context = context;
		 // The log must be fetched before the register methods run, because both of them write
		 // through getFrameworkLog().
		 ServiceReference<FrameworkLog> ref = context.getServiceReference(FrameworkLog.class);
         log = context.getService(ref);  
         
         ServiceReference<EnvironmentInfo> r = context.getServiceReference(EnvironmentInfo.class);
         equinoxConfig = (EquinoxConfiguration)context.getService(r); 
        // Order matters: the manager must exist before the console command wraps it and before
        // init() calls into it.
        registerAppManagerService();
        registerConsoleExtendService();
        init();		
        // Replaces the default handler for every thread in the JVM, so an uncaught exception is
        // logged at severity 4 together with the thread it came from.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){

            public void uncaughtException(Thread t, Throwable e) {
                FrameworkLogEntry item1 = new FrameworkLogEntry("org.eclipse.osgi", 4, 0, "exception, thread="+t,
                        0, e, null) ;
                Activator.getFrameworkLog().log(item1) ;                
            }            
        });
        
        Runtime.getRuntime().addShutdownHook(new Thread(){

            @Override
            public void run() {

                FrameworkLogEntry item1 = new FrameworkLogEntry("org.eclipse.osgi", 1, 0, 
                        "JVM Will Exit.",0, null, null) ;
                Activator.getFrameworkLog().log(item1) ;    
                
                try {
                    // Runs on JVM exit; a failure while stopping the framework is logged rather
                    // than thrown, so the hook still finishes.
                    EclipseStarter.shutdown();
                } catch (Exception ex) {
                    item1 = new FrameworkLogEntry("org.eclipse.osgi", 4, 0, 
                            "Eclipse shutdown error.",0, ex, null) ;
                    Activator.getFrameworkLog().log(item1) ;    
                }
            }
        });
	}
	
	private void init(){
		appManager.init();
	}

    private void registerAppManagerService(){
    	// Boolean.valueOf treats an absent property (null) or any value other than "true" as
    	// false, so the runtime manager is the default.
    	boolean isDebugMode = Boolean.valueOf(System.getProperty(DEBUG_MODE));
    	appManager = isDebugMode ? new DebugAppManager() : new RuntimeAppManager();
    	
        Hashtable properties = new Hashtable();
        
        // Registered under the interface class name with an empty property table.
        context.registerService(IAppManager.class.getName(),
        		appManager, properties);
        
        FrameworkLogEntry item1 = new FrameworkLogEntry("org.eclipse.osgi", 1, 0, "Register appManagerService success.",
                0, null, null) ;
        getFrameworkLog().log(item1) ;
    }
    
    private void registerConsoleExtendService(){
    	consoleExtend = new ConsoleExtend(appManager);
        Hashtable properties = new Hashtable();
          
        
        context.registerService(CommandProvider.class.getName(),
        		consoleExtend, properties);
        
        FrameworkLogEntry item1 = new FrameworkLogEntry("org.eclipse.osgi", 1, 0, "Register consoleExtendService success.",
                0, null, null) ;
        getFrameworkLog().log(item1) ;
    }

	public void stop(BundleContext context) {
		
	}
	
	public static FrameworkLog getFrameworkLog(){
		return log;
	}
	
	public static BundleContext getBundleContext(){
		return context;
	}

}
