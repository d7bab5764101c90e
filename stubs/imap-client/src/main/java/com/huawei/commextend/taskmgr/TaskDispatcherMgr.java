/*
 * Stand-in for iMAP's task dispatcher (com.huawei.commextend.taskmgr), written from its callers in
 * uFlight. One per process. A task class has methods marked @TaskDes(taskmgrID, cmdCode) taking
 * (request, response, Task) or (request, Task); a request for that module and command makes a new
 * task object, decodes the request, gives an empty response, invokes the method and sends the
 * response back (none for the two-argument form). init(file) registers the classes that an XML
 * file lists as <task class="..."/>; a class of an app's own bundles, not loadable before the app
 * has started, is registered when it first can be. In OSGi a listed class is loaded through the
 * bundle that holds it, so that no framework bundle is wired to the app's package.
 */
package com.huawei.commextend.taskmgr;

import com.huawei.communicate.core.MSGPacketExt;
import com.huawei.communicate.core.info.ProcessInfo;
import com.huawei.communicate.proxy.MSGHeadBuilder;
import com.huawei.communicate.proxy.MsgProxy;
import com.huawei.communicate.util.asn.AsnCoder;
import com.huawei.communicate.util.receive.ILiteReceiver;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class TaskDispatcherMgr implements ILiteReceiver {

    private static final Logger LOG = Logger.getLogger(TaskDispatcherMgr.class.getName());

    private static final Map<ProcessInfo, TaskDispatcherMgr> INSTANCES = new ConcurrentHashMap<ProcessInfo, TaskDispatcherMgr>();

    private final ProcessInfo procInfo;

    private final Map<Long, Method> tasks = new ConcurrentHashMap<Long, Method>();

    private final Set<String> pending = ConcurrentHashMap.newKeySet();

    private TaskDispatcherMgr(ProcessInfo procInfo) {
        this.procInfo = procInfo;
    }

    public static TaskDispatcherMgr getInstance(ProcessInfo procInfo) {
        return INSTANCES.computeIfAbsent(procInfo, TaskDispatcherMgr::new);
    }

    public static void removeTaskMgr(ProcessInfo procInfo) {
        INSTANCES.remove(procInfo);
    }

    /** Registers the task classes listed in the file. */
    public void init(String configFilePath) throws Exception {
        NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(configFilePath))
                .getElementsByTagName("task");
        for (int i = 0; i < list.getLength(); i++) {
            pending.add(((Element) list.item(i)).getAttribute("class").trim());
        }
        registerPending();
    }

    private void registerPending() {
        for (String name : pending) {
            try {
                registerTask(loadClass(name));
                pending.remove(name);
            } catch (ClassNotFoundException ex) {
                LOG.fine("task class not loadable yet: " + name);
            }
        }
    }

    /** The class from the bundle that holds it (outside OSGi: from the class path). */
    private static Class<?> loadClass(String name) throws ClassNotFoundException {
        Bundle self = FrameworkUtil.getBundle(TaskDispatcherMgr.class);
        if (null == self) {
            return Class.forName(name);
        }
        String path = name.replace('.', '/') + ".class";
        for (Bundle bundle : self.getBundleContext().getBundles()) {
            if (null != bundle.getEntry(path)) {
                return bundle.loadClass(name);
            }
        }
        throw new ClassNotFoundException(name);
    }

    public void registerTask(Class<?> taskClass) {
        for (Method method : taskClass.getMethods()) {
            TaskDes des = method.getAnnotation(TaskDes.class);
            if (null != des) {
                tasks.put(key(des.taskmgrID(), des.cmdCode()), method);
                MsgProxy.getProxyService(procInfo).addMessageListener(des.cmdCode(), this);
            }
        }
    }

    /** Runs the task of the packet's module and command. */
    public boolean receiveMessage(MSGPacketExt packet) {
        registerPending();
        Method method = tasks.get(key(packet.mheader.receiverModule, packet.getCmdCode()));
        if (null == method) {
            LOG.info("no task of process " + procInfo + " for " + packet);
            return false;
        }
        try {
            Class<?>[] types = method.getParameterTypes();
            Object req = types[0].getDeclaredConstructor().newInstance();
            if (!AsnCoder.decode(packet, req)) {
                return false;
            }
            Object task = method.getDeclaringClass().getDeclaredConstructor().newInstance();
            if (2 == types.length) {
                method.invoke(task, req, new Task());
                return true;
            }
            Object rsp = types[1].getDeclaredConstructor().newInstance();
            method.invoke(task, req, rsp, new Task());
            MsgProxy.getProxyService(procInfo).sendResponseMessage(
                    MSGHeadBuilder.convertToResoponseMSGHead(packet.mheader), rsp);
            return true;
        } catch (Exception ex) {
            LOG.log(Level.WARNING, "task " + method + " failed", ex);
            return false;
        }
    }

    public void timeout(int commandCode, Character seqNum) {
    }

    private static Long key(int taskmgrID, int cmdCode) {
        return ((long) taskmgrID << 32) | (cmdCode & 0xffffffffL);
    }
}
