/*
 * Resolves and instantiates an adapter class for a device from an adapter description read from a
 * URL. Every getAdapterObject overload funnels into one of two worker overloads. These validate
 * input in getAdapterClass, then searchAdapterClassInFile parses the description (cached per URI
 * in the singleton's map), indexes the requested base class by domain name, and hands the matching
 * domain entry to a Policy chosen by number. The resulting class name is loaded with Class.forName
 * and constructed with no arguments or with the given ones, and any failure surfaces as a null
 * return.
 */
package com.huawei.uflight.adapter.util;

import com.huawei.uflight.adapter.Adapter;
import com.huawei.uflight.adapter.BaseClass;
import com.huawei.uflight.adapter.DeviceDomain;
import com.huawei.uflight.adapter.DeviceType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DeviceAdapterMgrUtil {
    private static final Logger log = LoggerFactory.getLogger(DeviceAdapterMgrUtil.class);

    /**
     * Policy codes accepted by getAdapterObject: 1 uses device-type entries only, 2 also falls
     * back to the domain's class, and 3 further falls back to the base class name itself.
     */
    public static final int ONLY_DEVICE_POLICY = 1;

    public static final int DEVICE_DOMAIN_POLICY = 2;

    public static final int DEVICE_DOMAIN_BASE_POLICY = 3;

    public static final int BDTYPE_NULL = 0;

    /**
     * Must stay in ascending order because checkPolicy looks codes up with Arrays.binarySearch,
     * whose result is undefined on an unsorted array.
     */
    private static final int[] SUPPORTEDPOLICIES = { ONLY_DEVICE_POLICY, DEVICE_DOMAIN_POLICY,
            DEVICE_DOMAIN_BASE_POLICY};

    private static DeviceAdapterMgrUtil instance = null;

    /**
     * Parsed descriptions keyed by the URI of their source, so each URL is read once; a failed
     * parse stores nothing, so the next call reads the URL again.
     */
    private Map<URI, Adapter> adapterHashMap = new HashMap<URI, Adapter>();

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized DeviceAdapterMgrUtil getInstance() {
        if (instance == null) {
            instance = new DeviceAdapterMgrUtil();
        }
        return instance;
    }

    private DeviceAdapterMgrUtil() {

    }

    /**
     * Returns null for a null URL, a null base class name or a policy code outside 1 to 3, and
     * every getAdapterObject overload turns that null into a null object.
     */
    private String getAdapterClass(URL url, String domainName, int neType, String neVer, int bdType,
            String baseClassName, int policy) {
        if (url == null) {
            log.info("The url is null.");
            return null;
        }

        if (baseClassName == null) {
            return null;
        }

        if (!checkPolicy(policy)) {
            return null;
        }

        return searchAdapterClassInFile(url, domainName, neType, neVer, bdType, baseClassName,
                policy);
    }

    /**
     * For example, 2 is found at index 1 and passes, while 4 yields a negative insertion point and
     * is rejected.
     */
    private boolean checkPolicy(int _policy) {
        if (Arrays.binarySearch(SUPPORTEDPOLICIES, _policy) < 0) {
            return false;
        }
        return true;
    }

    private String searchAdapterClassInFile(URL url, String domainName, int neType, String neVer,
            int bdType, String baseClassName, int policy) {
        Adapter adapter = null;
        // Stays null when parsing fails or the base class has no domain named domainName; the
        // chosen policy still runs in that case.
        DomainClassType domainClassType = null;
        Map<String, DomainClassType> deviceAdapterClassHashMap = null;
        URI uri;
        try {
            uri = url.toURI();
        } catch (URISyntaxException e) {
            log.error("The URL is error!", e);
            return null;
        }

        adapter = adapterHashMap.get(uri);
        if (null == adapter) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(url
                        .openStream()));
                // Any exception from openStream or unmarshal is logged and leaves adapter null,
                // which skips the caching and indexing below.
                adapter = Adapter.unmarshal(reader);
            } catch (Exception e) {
                log.error("Parse File(" + url.getFile() + ") Fail" + 1, e);
                adapter = null;
            } finally {
                // Closing in finally releases the stream whether or not parsing succeeded.
                if (null != reader) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        log.error("Close reader error.", e);
                    }
                }
            }
        }

        if (null != adapter) {
            adapterHashMap.put(uri, adapter);
            // The domain index is rebuilt from the cached adapter on every call rather than
            // stored.
            deviceAdapterClassHashMap = findBaseClassInAdapter(adapter, baseClassName);
            domainClassType = deviceAdapterClassHashMap.get(domainName);
        }

        // With a null domain entry the policy decides the outcome: for example, policy 3 with an
        // unreadable URL returns baseClassName, so the base class itself gets instantiated, while
        // policies 1 and 2 return null.
        Policy policyAdapter = getPolicyAdapter(policy);
        return policyAdapter.getAdapterClass(domainClassType, neType, neVer, bdType, baseClassName);
    }

    /**
     * Flattens one base class of the description into domain name to DomainClassType, copying each
     * device type's id and class list; an unknown base class gives an empty map, and a repeated
     * domain name keeps only the later domain.
     */
    private Map<String, DomainClassType> findBaseClassInAdapter(final Adapter adapter,
            final String baseClassName) {
        Map<String, DomainClassType> adapterClassHashMap = new HashMap<String, DomainClassType>();
        DomainClassType domainClassType = null;
        BaseClass baseClass = null;
        DeviceDomain deviceDomain = null;
        DeviceType device = null;
        baseClass = adapter.getBaseClass(baseClassName);
        if (null == baseClass) {
            return adapterClassHashMap;
        }
        for (int j = 0; j < baseClass.getDeviceDomainCount(); j++) {
            deviceDomain = baseClass.getDeviceDomain(j);
            domainClassType = new DomainClassType(deviceDomain.getName(), deviceDomain
                    .getAdapterClass());
            for (int k = 0; k < deviceDomain.getDeviceTypeCount(); k++) {
                device = deviceDomain.getDeviceType(k);
                domainClassType.addDeviceAdapterClass(device.getId(), device.getAdapterClassList());
            }

            adapterClassHashMap.put(deviceDomain.getName(), domainClassType);
        }
        return adapterClassHashMap;
    }

    /**
     * Uses policy 3 and the public no-argument constructor.
     */
    public Object getAdapterObject(URL url, String domainName, int neType, String neVer,
            int bdType, String baseClassName) {
        return getAdapterObject(url, domainName, neType, neVer, bdType, baseClassName,
                DEVICE_DOMAIN_BASE_POLICY);
    }

    /**
     * The null here binds to the Object[] params overload, so the public no-argument constructor
     * is used.
     */
    public Object getAdapterObject(URL url, String domainName, int neType, String neVer,
            int bdType, String baseClassName, int policy) {
        return getAdapterObject(url, domainName, neType, neVer, bdType, baseClassName, null,
                policy);
    }

    /**
     * Uses policy 3 with explicitly given constructor parameter types.
     */
    public Object getAdapterObject(URL url, String domainName, int neType, String neVer,
            int bdType, String baseClassName, Class[] paramType, Object[] params) {
        return getAdapterObject(url, domainName, neType, neVer, bdType, baseClassName, paramType,
                params, DEVICE_DOMAIN_BASE_POLICY);
    }

    /**
     * Uses policy 3, with constructor parameter types taken from the arguments' runtime classes.
     */
    public Object getAdapterObject(URL url, String domainName, int neType, String neVer,
            int bdType, String baseClassName, Object[] params) {
        return getAdapterObject(url, domainName, neType, neVer, bdType, baseClassName, params,
                DEVICE_DOMAIN_BASE_POLICY);
    }

    /**
     * paramType selects the public constructor by exact parameter types; when params is null it is
     * ignored and the no-argument constructor is used. Class loading or construction failures,
     * including a throwing constructor, are logged and give null.
     */
    public Object getAdapterObject(URL url, String domainName, int neType, String neVer,
            int bdType, String baseClassName, Class[] paramType, Object[] params, int policy) {
        String adapterClass = getAdapterClass(url, domainName, neType, neVer, bdType,
                baseClassName, policy);
        Class classObject = null;
        Object adapterObject = null;
        if (adapterClass == null) {
            return null;
        }

        try {
            classObject = Class.forName(adapterClass);
        } catch (ClassNotFoundException exp) {
            log.error("The Class Not Found!", exp);
            return null;
        }

        try {
            if (params == null) {
                adapterObject = classObject.newInstance();
            } else {
                Constructor con = classObject.getConstructor(paramType);
                adapterObject = con.newInstance(params);
            }
        } catch (Exception e) {
            log.error("Constructor Object Error!", e);
            return null;
        }

        return adapterObject;
    }

    public Object getAdapterObject(URL url, String domainName, int neType, String neVer,
            int bdType, String baseClassName, Object[] params, int policy) {

        String adapterClass = getAdapterClass(url, domainName, neType, neVer, bdType,
                baseClassName, policy);

        Object adapterObject;

        if (adapterClass == null) {
            return null;
        }

        Class classObject;
        try {
            classObject = Class.forName(adapterClass);
        } catch (ClassNotFoundException exp) {
            log.error("The Class Not Found!", exp);
            return null;
        }

        try {
            if (params == null) {
                adapterObject = classObject.newInstance();
            } else {
                // Runtime classes must match the declared types exactly: for params
                // {Integer.valueOf(5)} getConstructor looks up (Integer) and misses an (int)
                // constructor. A null element makes getClass throw, and the catch below turns that
                // into null.
                Class[] classType = new Class[params.length];
                for (int i = 0; i < params.length; i++) {
                    classType[i] = params[i].getClass();
                }
                Constructor con = classObject.getConstructor(classType);
                adapterObject = con.newInstance(params);
            }
        } catch (Exception e) {
            log.error("Constructor Object Error!", e);
            return null;
        }

        return adapterObject;
    }

    /**
     * Only codes 1 and 2 have their own case; 3 reaches the default, and other codes never get
     * here because checkPolicy rejected them first.
     */
    private Policy getPolicyAdapter(int _policy) {
        Policy policyAdapter = null;
        switch (_policy) {
        case ONLY_DEVICE_POLICY:
            policyAdapter = OnlyDevicePolicyAdapter.getInstance();
            break;
        case DEVICE_DOMAIN_POLICY:
            policyAdapter = DeviceDomainPolicyAdapter.getInstance();
            break;
        default:
            policyAdapter = DeviceDomainBasePolicyAdapter.getInstance();
            break;
        }
        return policyAdapter;
    }
}
