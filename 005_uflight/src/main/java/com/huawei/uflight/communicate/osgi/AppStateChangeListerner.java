/*
 * Ties each application's lifecycle to its messaging, task, event and DB backup resources.
 * preStateChanged acts only on a move to started: it sets up communication, then the task
 * dispatcher, then pauses reliable event receipt. postStateChanged tears everything down on
 * stopped, with communication removed last; on any other new state it resumes reliable event
 * receipt. Each helper resolves the ProcessInfo from the app name and logs its own exceptions, so
 * one failing step never blocks the next. The bundle listener sets isStarted once the app manager
 * bundle is ACTIVE, and the inner receiver answers process-start probes only after that.
 */
package com.huawei.uflight.communicate.osgi;

import com.huawei.commextend.dbbackupblockapp.DBBackupFrame;
import com.huawei.commextend.dbpool.DBConfiguration;
import com.huawei.commextend.eventmgr.EventUtil;
import com.huawei.commextend.frameutil.DBInfoQuery;
import com.huawei.commextend.reliableevent.ReliableEventProxy;
import com.huawei.commextend.taskmgr.TaskDispatcherMgr;
import com.huawei.communicate.core.Configuration;
import com.huawei.communicate.core.ConnectManager;
import com.huawei.communicate.core.MSGPacketExt;
import com.huawei.communicate.core.info.ProcessInfo;
import com.huawei.communicate.proxy.IProxyService;
import com.huawei.communicate.proxy.MSGHeadBuilder;
import com.huawei.communicate.proxy.MsgProxy;
import com.huawei.communicate.util.receive.ILiteReceiver;
import com.huawei.uflight.appmanager.api.AppEntity;
import com.huawei.uflight.appmanager.api.AppEntity.AppState;
import com.huawei.uflight.appmanager.api.IAppStateChanageListener;
import com.huawei.uflight.communicate.util.CommunicateUtil;
import com.huawei.uflight.trapconnector.TrapCommManager;

import java.io.File;
import java.util.Properties;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppStateChangeListerner implements IAppStateChanageListener,
    BundleListener {
  // 进程启动的消息命令字
  private static final int START_PROCESS_CMD = 2;

  // 进程停止的消息命令字
  private static final int STOP_PROCESS_CMD = 1;

  /**
   * taskmgr配置文件名
   */
  private static final String TASKMGR_DES_FILENAME = "conf/taskmgr.xml";

  // 应用管理的Bundle symbolicName
  private static final String APP_MGR_BUNDLE_SYMBOCNAME = "com.huawei.uflight.appmanager";

  private static Logger log = LoggerFactory
      .getLogger(AppStateChangeListerner.class);

  /**
   * A single receiver instance serves both command codes on every app's proxy service, and it
   * reads isStarted from this enclosing object.
   */
  private ILiteReceiver processMoniReceiver = new ProcessMoniReceiver();

  /**
   * Written on the OSGi bundle-event thread and read on the message thread, so volatile is needed
   * to make the update visible; this class sets it to true and never clears it.
   */
  private volatile boolean isStarted = false;

  /**
   * Shared DB configuration is set up once per listener, by the first app whose communication
   * setup gets this far; later apps skip it.
   */
  private volatile boolean isDbInit = false;

  public AppStateChangeListerner() {

  }

  /**
   * Any target state other than started is ignored. Because each step catches its own exceptions,
   * a failed communication setup still lets the task manager init and the receive pause run.
   */
  public void preStateChanged(AppEntity app, AppState oldState, AppState newState) {
    // 获取应用名称
    String appName = app.getAppName();

    // 初始化应用间通信的服务
    if (newState == AppState.started) {
      // 在初始化通信服务前，对于业务来说，是无法监听出启动事件的
      boolean isDefault = "FRAME_APP".equalsIgnoreCase(appName);
      initAppCommunicate(appName, isDefault);

      // 初始化任务调度器
      initTaskMgr(appName);

      // 停止可靠事件的订阅
      interruptReliableEventRcv(appName);
    }
  }

  /**
   * Called after the transition, so the resume in the else branch runs once the app's message
   * manager is up; on stopped, every removal is attempted even if an earlier one failed.
   */
  public void postStateChanged(AppEntity app, AppState oldState,
      AppState newState) {
    String appName = app.getAppName();

    if (newState == AppState.stoped) {
      // 停止任务调度器
      removeTaskMgr(appName);

      // 停止事件服务
      removeEventProxy(appName);
      removeReliableEventProxy(appName);
      removeDBBackupFrame(appName);

      // 在停止时，不可以向事件中心投送消息，所以这个服务停用放在停用事件处理之后
      removeAppCommunicate(appName);
    } else {

      // 如果在启动时开启可靠事件的接收，这时应用的消息管理器还没有启动好，事件无法正常接收
      resumeReliableEventRcv(appName);
    }
  }

  /**
   * 初始化应用间通信组件
   * 
   * @param appName
   */
  private void initAppCommunicate(String appName, boolean isDefault) {
    log.info("start init the application communicate, the appName = " + appName);
    try {
      // A null result means the app has no process configuration, so the whole setup is skipped,
      // including the one-time DB init. The later putAll calls overwrite matching keys, so common
      // properties win over MDP properties, which win over the process's own.
      Properties properties = CommunicateUtil.getProcessPro(appName);

      if (null == properties) {
        log.warn("The application not configrate process information, skip init communicate."
            + "the appName=" + appName);
        return;
      }

      // 设置通信的集群内路由配置
      properties.putAll(CommunicateUtil.getMDPProperties());

      // 设置应用间通信、DB访问组件的配置参数
      properties.putAll(CommunicateUtil.getCommProperties());

      // 应用初始化并启动应用间通信组件的服务
      Configuration.getInstance().configure(properties, isDefault);

      // 设置监听器
      IProxyService service = MsgProxy.getProxyService(CommunicateUtil
          .getProcInfoByAppName(appName));
      // Both commands share one receiver, which tells them apart by command code.
      service.addMessageListener(START_PROCESS_CMD, processMoniReceiver);
      service.addMessageListener(STOP_PROCESS_CMD, processMoniReceiver);
      
      // The flag is set even when initDbProperties throws, so the DB configuration is tried only
      // once and never retried.
      if(!isDbInit){
        try{
          initDbProperties();
        }
        catch(Exception e){
          log.error("initDBConf fail!", e);
        }
        isDbInit = true;
      }
    }
    catch (Exception e) {
      log.error("initAppCommunicate Fail.", e);
    }
  }

  /**
   * 初始化DB 配置信息
   */
  private void initDbProperties() {
    // The DB name is fixed, so every app gets the same DB properties whatever its name.
    String dbName = "MCDB";

    // DB配置文件的设定
    DBConfiguration db = DBConfiguration.getInstance();
    db.initDBConf(DBInfoQuery.getDBProperties(dbName));
  }

  /**
   * 初始化任务调度器组件
   * 
   * @param appName
   */
  private void initTaskMgr(String appName) {
    try {
      // Apps without process information get no task dispatcher, which matches the skip in
      // removeTaskMgr.
      ProcessInfo procInfo = CommunicateUtil.getProcInfoByAppName(appName);
      if (null == procInfo) {
        log.warn("The application not configrate process information, skip init taskMgr, the appName = "
            + appName);
        return;
      }

      // For an app path of /opt/app on Unix, this yields /opt/app/conf/taskmgr.xml.
      String configFilePath = CommunicateUtil.getAppPathByAppName(appName)
          + File.separator + TASKMGR_DES_FILENAME;
      File file = new File(configFilePath);
      // A missing file is only logged, and no TaskDispatcherMgr instance is created for the
      // process.
      if (file.exists()) {
        TaskDispatcherMgr instance = TaskDispatcherMgr.getInstance(procInfo);
        instance.init(configFilePath);
      }
      else {
        log.warn("The application not configrate taskmgr information, skip init taskMgr, the appName = "
            + appName + ",taskmgrConfigFilePath=" + configFilePath);
      }
    }
    catch (Exception e) {
      log.error("initTaskMgr Fail.", e);
    }
  }

  /**
   * 删除任务调度器组件
   * 
   * @param appName
   */
  private void removeTaskMgr(String appName) {
    try {
      ProcessInfo procInfo = CommunicateUtil.getProcInfoByAppName(appName);
      if (null == procInfo) {
        log.warn("The application not configrate process information, skip remove taskMgr, the appName = "
            + appName);
        return;
      }

      // The removal is keyed by the same ProcessInfo that initTaskMgr passed to
      // TaskDispatcherMgr.getInstance.
      TaskDispatcherMgr.removeTaskMgr(procInfo);
    }
    catch (Exception e) {
      log.error("removeTaskMgr Fail.", e);
    }
  }

  /**
   * 删除应用间通信服务
   * 
   * @param appName
   */
  private void removeAppCommunicate(String appName) {
    log.info("start remove the application communicate, the appName = "
        + appName);
    try {

      // The trap channel is removed by app name before the ProcessInfo lookup, so this step does
      // not depend on that lookup.
      TrapCommManager.removeTrapComm(appName);

      ProcessInfo procInfo = CommunicateUtil.getProcInfoByAppName(appName);

      // 应用关闭时，需要先删除该服务，然后再删除该服务的adapter
      MsgProxy.removeProxyService(procInfo);

      // 清除应用间通信的服务接口
      MsgProxy.removeServiceAdapter(procInfo);

    }
    catch (Exception e) {
      log.error("removeAppCommunicate Fail.", e);
    }
  }

  /**
   * 删除事件服务
   * 
   * @param appName
   */
  private void removeEventProxy(String appName) {
    try {
      ProcessInfo procInfo = CommunicateUtil.getProcInfoByAppName(appName);
      if (null == procInfo) {
        log.warn("The application not configrate process information, skip remove EventProxy, the appName = "
            + appName);
        return;
      }

      // Runs before the reliable event and communication removals, as postStateChanged orders
      // them.
      EventUtil.removeEventProxy(procInfo);
    }
    catch (Exception e) {
      log.error("removeEventProxy Fail.", e);
    }
  }

  /**
   * 删除可靠事件组件
   * 
   * @param appName
   */
  private void removeReliableEventProxy(String appName) {
    try {
      ProcessInfo procInfo = CommunicateUtil.getProcInfoByAppName(appName);
      if (null == procInfo) {
        log.warn("The application not configrate process information, skip remove ReliableEventProxy, the appName = "
            + appName);
        return;
      }

      ReliableEventProxy.removeEventProxy(procInfo);
    }
    catch (Exception e) {
      log.error("removeReliableEventProxy Fail.", e);
    }
  }

  /**
   * 删除DB备份
   * 
   * @param appName
   */
  private void removeDBBackupFrame(String appName) {
    try {
      ProcessInfo procInfo = CommunicateUtil.getProcInfoByAppName(appName);
      if (null == procInfo) {
        log.warn("The application not configrate process information, skip remove DBBackupFrame, the appName = "
            + appName);
        return;
      }

      DBBackupFrame.removeDBBackupFrame(procInfo);
    }
    catch (Exception e) {
      log.error("removeDBBackupFrame Fail.", e);
    }
  }

  /**
   * 在启动时，无法订阅事件，此处暂停订阅，待启动完毕后重新订阅
   * 
   * @param appName
   */
  private void interruptReliableEventRcv(String appName) {
    try {
      // Pairs with resumeReliableEventRcv: receipt stays paused from pre-start until
      // postStateChanged reports the new state.
      ProcessInfo procInfo = CommunicateUtil.getProcInfoByAppName(appName);
      if (null == procInfo) {
        log.warn("The application not configrate process information, skip interrupt ReliableEventProxy, the appName = "
            + appName);
        return;
      }

      // 获取本应用的可靠事件实例并暂停事件接收
      ReliableEventProxy.getInstance(procInfo).interruptEventRcv();
    }
    catch (Exception e) {
      log.error("initReliableEventProxy Fail.", e);
    }
  }

  /**
   * 启动完毕后，恢复可靠事件的订阅
   * 
   * @param appName
   */
  private void resumeReliableEventRcv(String appName) {
    try {
      ProcessInfo procInfo = CommunicateUtil.getProcInfoByAppName(appName);
      if (null == procInfo) {
        log.warn("The application not configrate process information, skip resume ReliableEventProxy, the appName = "
            + appName);
        return;
      }

      // 获取本应用的可靠事件实例并恢复事件接收
      ReliableEventProxy.getInstance(procInfo).resumeEventRcv();
    }
    catch (Exception e) {
      log.error("initReliableEventProxy Fail.", e);
    }
  }

  /**
   * Replies to the monitor's start probe, and ends the process on the stop command.
   */
  class ProcessMoniReceiver implements ILiteReceiver {
    public boolean receiveMessage(MSGPacketExt packet) {
      log.info("ProcessReceiver:" + packet);

      // Before the app manager bundle is ACTIVE, a start probe is consumed without any reply, so
      // the requester sees no response until startup is complete.
      if (START_PROCESS_CMD == packet.getCmdCode()) {
        if (!isStarted) {
          // 当前的状态表明应用没有启动好
          return true;
        }

        // 应用的全部模块启动完成,此处进行进程启动成功的响应
        MsgProxy
            .getProxyService(ConnectManager.getDefaultProcessInfo())
            .sendResponseMessage(
                MSGHeadBuilder.convertToResoponseMSGHead(packet.mheader), null);
      }
      else {
        // Of the two registered codes, this branch handles STOP; any non-start packet ends the JVM
        // with status 0.
        log.warn("Stop uflight process from sysmonitor!");
        System.exit(0);
      }
      return true;
    }

    public void timeout(int commandCode, Character seqNum) {
    }
  }

  /**
   * Only the app manager bundle's move to ACTIVE matters; events from other bundles, and later
   * state changes, leave isStarted as it is.
   */
  public void bundleChanged(BundleEvent bundleEvent) {
    Bundle bundle = bundleEvent.getBundle();
    if (isAppManagerBundle(bundle)) {
      // 应用管理组件进入ACTIVE状态后，视为应用已启动完成
      if (Bundle.ACTIVE == bundle.getState()) {
        isStarted = true;
      }
    }
  }

  /**
   * 判断是否为应用管理的组件
   * 
   * @param bundle
   * @return
   */
  private boolean isAppManagerBundle(Bundle bundle) {
    // Calling equals on the constant means a bundle with a null symbolic name simply returns
    // false.
    String symbolicName = bundle.getSymbolicName();
    return APP_MGR_BUNDLE_SYMBOCNAME.equals(symbolicName);
  }
}
