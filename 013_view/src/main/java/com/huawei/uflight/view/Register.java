/*
 * Registers and unregisters beans for lazy creation, by key, in the shared maps held by the
 * LazyRegistry singleton. Each registration stores a BeanObject built from a bean ID and a class,
 * plus an interface for the interface variant, under the given key. Registration puts the entry
 * while holding the registered map's monitor. Unregistering looks in the registered map first and
 * only then in the instanced map, so a key is taken from at most one of them.
 */
package com.huawei.uflight.view;

import com.huawei.uflight.view.api.BeanObject;
import com.huawei.uflight.view.api.LazyRegistry;

import java.util.Map;
import java.util.logging.Logger;

/**
 * 依赖注入创建的前端对象动态注册调用类
 *
 */
public final class Register
{
    private static final Logger log = Logger.getLogger(Register.class.getName());

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private Register()
    {
        
    }
    
    /**
     * 对象注册
     * @param key class名 ID
     * @param beanID spring ID
     * @param clazz 待注册的class
     */
    public static void lazyRegisterClass(String key, String beanID, Class clazz)
    {

        // Any null argument is logged as a warning and the call returns without registering or
        // throwing.
        if (null == key || null == beanID || null == clazz)
        {
            log.warning("Null value , key :" + key + "beanID:" + beanID + "class: " + clazz);
            return;
        }
        
        Map<Object, BeanObject> lazyLoadMap = LazyRegistry.getInstance().getRegistedMap();
        synchronized(lazyLoadMap)
        {
            BeanObject bean = new BeanObject(beanID, clazz);
            // Putting under an existing key replaces the earlier BeanObject, so the last
            // registration for a key wins.
            lazyLoadMap.put(key, bean);
            log.info("lazy registered object !Class :" + clazz);
        }
    }
    
    /**
     * interface注册
     * @param key class名 ID
     * @param beanID spring ID
     * @param clazz 待注册的class
     * @param iface 映射类的接口
     */
    public static void lazyRegisterInterface(String key, String beanID, Class clazz, Class iface)
    {

        // Only key, beanID and iface are checked here; clazz goes to BeanObject as given.
        if (null == key || null == beanID || null == iface)
        {
            log.warning("Null value , key :" + key + "beanID:" + beanID + "class: " + clazz
                + "interface " + iface);
            return;
        }
        
        Map<Object, BeanObject> lazyLoadMap = LazyRegistry.getInstance().getRegistedMap();
        synchronized(lazyLoadMap)
        {
            BeanObject bean = new BeanObject(beanID, clazz, iface);
            lazyLoadMap.put(key, bean);
            log.info("lazy registered object !Class :" + clazz
                + "interface "
                + iface);
        }
    }
    
    /**
     * 注销依赖注入key对象
     * @param key class名 ID
     */
    public static void unRegisterLazyClass(String key)
    {
    	Map<Object, BeanObject> lazyLoadMap = LazyRegistry.getInstance().getRegistedMap();
		Map<Object, InstanceObject> instancedMap = LazyRegistry.getInstance().getInstancedMap();
		
		// The registered map is checked first; if a key is in both maps, only the registered entry
		// is removed and the instanced entry stays.
		if(lazyLoadMap.containsKey(key))
		{
			lazyLoadMap.remove(key);
			synchronized(lazyLoadMap)
			{
				log.info("Unregistered lazy object !Key :" + key);
			}
		}
		else if(instancedMap.containsKey(key))
		{
			log.info("Unregistered lazy object !Key :" + key);
			synchronized(instancedMap)
			{
				instancedMap.remove(key);
			}
		}
		else
		{
			// A key that is in neither map is only logged; nothing is removed.
			log.info("Can not find the value to the Key :" + key);
		}

    }
}
