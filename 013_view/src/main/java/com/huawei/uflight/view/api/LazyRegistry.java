/*
 * Resolves JSON-RPC objects lazily: keys map to bean descriptors, and the first lookup of a key
 * fetches the bean from the Spring ApplicationContext that the OSGi bundle defining the bean's
 * class publishes as a service. The result is wrapped in an InstanceObject, stored in the instance
 * cache, and its descriptor is dropped from the pending map. getInstance creates the single
 * registry and hands it to JSONRPCBridge. Each of the two maps is guarded by synchronizing on the
 * map itself.
 */
package com.huawei.uflight.view.api;

import com.huawei.uflight.view.InstanceObject;
import com.metaparadigm.jsonrpc.JSONRPCBridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.springframework.context.ApplicationContext;

/**
 * jsonrpc注册对象管理类
 *
 */
public class LazyRegistry implements ILazyRegistry
{
    /**
     * Pending descriptors by load key; callers fill it through getRegistedMap.
     */
    private Map<Object, BeanObject> lazyLoadMap = new HashMap<Object, BeanObject>();

    private Map<Object, InstanceObject> instancedCache = new HashMap<Object, InstanceObject>();

    private static final Logger log = Logger.getLogger(LazyRegistry.class.getName());
    
    private static LazyRegistry register = null;

    /**
     * Synchronized so only one registry is created and registered with the bridge.
     */
    public static synchronized LazyRegistry getInstance()
    {
        if(null == register)
        {
            register = new LazyRegistry();
            JSONRPCBridge.setRegistry(register);
        }
        return register;
    }
        
    /**
     * 加载对象
     * @param loadKey loadkey
     * @return 返回对象
     */
    public InstanceObject getLazyLoadInstance(Object loadKey)
    {
        // A cache hit returns without touching lazyLoadMap.
        if (instancedCache.containsKey(loadKey))
        {
            synchronized(instancedCache)
            {
                return instancedCache.get(loadKey);
            }
        }

        // 对象真正被实例化并加入缓存
        BeanObject bean = null;
        Class clazz = null;
        synchronized(lazyLoadMap)
        {
            bean = lazyLoadMap.get(loadKey);
            if(null != bean)
            {
                clazz = bean.getClazz();
            }
        }
        // An unknown key, or a descriptor whose class is null, yields null and caches nothing.
        if(null == bean || null == clazz)
        {
            return null;
        }
        
        // On any lookup failure the descriptor stays pending, so a later call retries it.
        Object obj = getContext(bean.getBeanID(), clazz);
        if (null == obj)
        {
            return null;
        }
        Class iface = bean.getInterface();
        InstanceObject instance = null;
        // The varargs constructor leaves the interface null when none is passed.
        if (null == iface)
        {
            instance = new InstanceObject(obj);
        }
        else
        {
            instance = new InstanceObject(obj, iface);
        }
        synchronized(instancedCache)
        {
            instancedCache.put(loadKey, instance);
        }

        // The descriptor is removed only after the instance is cached.
        synchronized(lazyLoadMap)
        {
            lazyLoadMap.remove(loadKey);
        }
        return instance;
    }
    
    private Object getContext(String beanID, Class clazz)
    {
        // Services are looked up through this class's own bundle context.
        BundleContext bundleContext = FrameworkUtil.getBundle(LazyRegistry.class).getBundleContext();
        if (null == bundleContext)
        {
            log.warning("Null bundle context when getting " + clazz);
            return null;
        }

        Bundle bundle = FrameworkUtil.getBundle(clazz);
        if (null == bundle)
        {
            log.warning("Bundle is null when getting " + clazz);
            return null;
        }
        
        String bundleName = bundle.getSymbolicName();
        ServiceReference[] ref = null;
        try
        {
            // The filter picks the context named after the bundle that defines clazz, e.g. a class
            // in bundle com.example.a matches
            // "(org.springframework.context.service.name=com.example.a)".
            ref = bundleContext.getAllServiceReferences(
                    ApplicationContext.class.getName(),
                    "(org.springframework.context.service.name=" + bundleName + ")");
        }
        catch (InvalidSyntaxException e)
        {
        	// A malformed filter is only logged; ref stays null and the method returns null.
        	log.info(e.getMessage());
        }
        
        if (null != ref && ref.length > 0)
        {
            // When several contexts match, the first reference is used.
            ApplicationContext context = (ApplicationContext) bundleContext.getService(ref[0]);
            if (null == context)
            {
                log.warning("ApplicationContext is null when getting " + clazz);
                return null;
            }
            
            return context.getBean(beanID, clazz);
        }
        
        return null;
    }

    /**
     * @return the lazyLoadMap
     */
    public Map<Object, BeanObject> getRegistedMap()
    {
        // Returns the live map, not a copy; writers should synchronize on it like the other
        // methods do.
        return lazyLoadMap;
    }
    
    /**
     * @return instancedCache
     */
	public Map<Object, InstanceObject> getInstancedMap()
	{
		return instancedCache;
	}

	/**
	 * 获取所有对象
	 */
	@Override
	public Map<Object, InstanceObject> getAllInstance()
	{
		if(null != lazyLoadMap)
		{
			synchronized(lazyLoadMap)
			{
				// 遍历副本，getLazyLoadInstance 会从 lazyLoadMap 中移除条目
				Iterator lazyIter = new HashMap<Object, BeanObject>(lazyLoadMap).entrySet().iterator();
				while(lazyIter.hasNext())
				{
					Map.Entry entry = (Map.Entry) lazyIter.next();
					Object key = entry.getKey();
					// Reentrant locking lets this call lock lazyLoadMap again; keys that cannot be
					// resolved stay pending.
					getLazyLoadInstance(key);
				}
			}
		}
		
		// Returns the live cache, holding every bean resolved so far.
		return getInstancedMap();
	}

}
