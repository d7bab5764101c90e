/*
 * Activates the communication module when its bundle starts: it looks up the app manager service,
 * rejects independent deployment, creates the lifecycle listener by reflection, and registers it
 * with both the app manager and the bundle context. It then calls preStateChanged directly for the
 * default framework app, so that app's communication is set up at once. stop unregisters the
 * listener from the app manager and closes all DB backup frames and the data source. Other classes
 * reach the app manager through the static getAppMgr.
 */
package com.huawei.uflight.communicate.osgi;

import com.huawei.commextend.dbbackupblockapp.DBBackupFrame;
import com.huawei.commextend.dbpool.DBPool;
import com.huawei.uflight.appmanager.api.AppEntity;
import com.huawei.uflight.appmanager.api.DeploymentMode;
import com.huawei.uflight.appmanager.api.IAppManager;
import com.huawei.uflight.appmanager.api.IAppStateChanageListener;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleListener;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * application communicate bundle启动类。参见OSGI的组件启动机制
 * 
 * </pre>
 */
public class CommunicateActivator implements BundleActivator{

  private static Logger log = LoggerFactory.getLogger(CommunicateActivator.class);
  
  /**
   * Set by start and read through getAppMgr, which casts it; it stays null if start found no
   * service.
   */
  private static Object appMgr = null;
  
  private Object listerner = null;
  
  /**
   * Throws instead of returning null, so callers fail fast if start could not obtain the service.
   */
  public static IAppManager getAppMgr(){
    if(null == appMgr){
      throw new IllegalStateException("The AppMgr("+IAppManager.class.getName()+") service is not found!");
    }
    return (IAppManager)appMgr;
  }

  @SuppressWarnings("unchecked")
  public void start(BundleContext context) throws IllegalStateException, ClassNotFoundException, IllegalAccessException, InstantiationException{
    // 未找到应用管理服务时，仅告警并跳过通信组件的初始化
    ServiceReference serviceReference = context.getServiceReference(IAppManager.class.getName());
    // Returning here leaves appMgr null, so a later stop does nothing.
    if(null == serviceReference){
      log.warn("The com.huawei.uflight.appmanager.api.IAppManager serviceReference not found, "
          + "The communicate module not init!");
      return;
    }
    appMgr = context.getService(serviceReference);
    
    if(null == appMgr){
      log.warn("The com.huawei.uflight.appmanager.api.IAppManager service not found, "
          + "The communicate module not init!");
      return;
    }
    
    // 通信组件不支持independent部署模式
    if(getAppMgr().getDeploymentMode() == DeploymentMode.independent){
      // Throwing from start makes the OSGi framework fail this bundle's activation.
      throw new IllegalStateException("The communicate component must run on integrated!");
    }
    
    // 增加消息监听机制，在获取到参数后，通信、DB等组件就会启动
    listerner = Class.forName("com.huawei.uflight.communicate.osgi.AppStateChangeListerner").newInstance();
    // The same object is added as a bundle listener next, which lets it see the app manager bundle
    // become ACTIVE.
    getAppMgr().addAppStateChangeListener((IAppStateChanageListener)listerner, new String[0]);
    
    context.addBundleListener((BundleListener)listerner);
    
    // 初始化默认的应用，此时的默认状态是stoped。
    ((IAppStateChanageListener)listerner).preStateChanged(new AppEntity("FRAME_APP", null, true, 4, null), AppEntity.AppState.stoped, AppEntity.AppState.started);
  }
  
  public void stop(BundleContext arg0) {
    // Nothing was registered if start never obtained the app manager.
    if(null == appMgr){
      return;
    }
    
    if(null != listerner){
      // 断开与应用管理器的链接
      getAppMgr().removeAppStateChangeListener((IAppStateChanageListener)listerner, new String[0]);
      // Cleared so that a repeated stop does not try to unregister it again.
      listerner = null;
    }
    
    // 关闭一些连接信息
    DBBackupFrame.removeAllDBBackupFrame();
    DBPool.getInstance().closeDataSource();
  }
}
