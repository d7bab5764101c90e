/*
 * Looks up the message proxy service of a named application by resolving the name to its
 * ProcessInfo; it is a static-only helper class.
 */
package com.huawei.uflight.communicate.proxy;

import com.huawei.communicate.core.info.ProcessInfo;
import com.huawei.communicate.proxy.IProxyService;
import com.huawei.communicate.proxy.MsgProxy;
import com.huawei.uflight.communicate.util.CommunicateUtil;

/**
 * 访问应用消息管理服务的接口
 * 
 */
public final class AppMsgProxy {

  private AppMsgProxy() {
  }

  /**
   * 获取应用间消息通信服务接口
   * 
   * @param appName
   *          应用名称
   * @return
   */
  public static IProxyService getProxyService(String appName) {
    // Whatever ProcessInfo the lookup returns is passed straight on to MsgProxy.
    ProcessInfo info = CommunicateUtil.getProcInfoByAppName(appName);
    return MsgProxy.getProxyService(info);
  }
}
