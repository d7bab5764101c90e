/*
 * Keeps one shared registry of TL1 network-element links in three Hashtables: NE id to NE info, NE
 * info to its communication info, and communication info to the NE ids that share it. createConect
 * registers a link before asking TECommunicationMgr to connect, and closeConnect closes through
 * TECommunicationMgr before dropping the entries, so the maps hold both connected and pending
 * links. Timers started when the instance is built call the recycle handlers periodically: frame
 * recycling always, and link recycling only outside integrated mode. getLogicNeID resolves a name
 * arriving on a shared link to one of its registered NE ids.
 */
package com.huawei.uflight.tl1.internal;

import com.huawei.uflight.necomm.TECommInfo;
import com.huawei.uflight.necomm.TECommunicationMgr;
import com.huawei.uflight.necomm.osgi.NECommActivator;
import com.huawei.uflight.tl1.TETL1NECommMgr;
import com.huawei.uflight.tl1.tl1adapter.TETL1NEInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 连接相关类, 负责NE链路的打开和关闭,维护链路信息.
 **/
public class TETL1CommuMgr {
  /** 链路回收间隔 **/
  private static final int COMMUINFO_RECYCLE_INTERVAL = 30 * 1000;

  /** 帧序号回收间隔 **/
  private static final int FRAME_RECYCLE_INTERVAL = 200 * 1000;

  /**
   * Built eagerly during class initialization, so the timers start as soon as the class is first
   * used.
   */
  private static TETL1CommuMgr instanceObj = new TETL1CommuMgr();

  private Timer frameRecycleTimer = null;

  /**
   * Stays null in integrated mode, where no link recycling is scheduled.
   */
  private Timer commuInfoRecycleTimer = null;

  private static Logger logger = LoggerFactory.getLogger(TETL1CommuMgr.class);

  /** 通讯连接相关信息，包括已建立连接及未建立连接的 **/
  private Map<TETL1NEInfo, TECommInfo> neCommInfoMap =
      new Hashtable<TETL1NEInfo, TECommInfo>();

  /** NE关联配置的逻辑网元,key为网关NE id; **/
  private Map<Long, TETL1NEInfo> commNeMap = new Hashtable<Long, TETL1NEInfo>();

  /** NEID关联的操作 ，key为通信信息 **/
  private Map<TECommInfo, List<Long>> commInfoNeIDMap =
      new Hashtable<TECommInfo, List<Long>>();

  private TETL1CommuMgr() {
    init();
  }

  public static TETL1CommuMgr instance() {
    return instanceObj;
  }


  /**
   * TETL1FrameRecycleTask frame id recycle task.
   * 
   */
  class TETL1FrameRecycleTask extends TimerTask {
    @Override
    public void run() {
      recycleFrameHandler();
    }
  }

  /**
   * 
   * TETL1CommuInfoRecycleTask commInfo recycle task.
   */
  class TETL1CommuInfoRecycleTask extends TimerTask {
    @Override
    public void run() {
      recycleCommuInfoHandler();
    }
  }

  /**
   * init TETL1CommuMgr.
   */
  private void init() {
    frameRecycleTimer = new Timer();
    TETL1FrameRecycleTask recycleTask = new TETL1FrameRecycleTask();
    // The first run comes after one full interval (200000 ms) and then repeats every interval on
    // the timer's own thread, concurrently with callers of the public methods.
    frameRecycleTimer.schedule(recycleTask,
        (long) FRAME_RECYCLE_INTERVAL, (long) FRAME_RECYCLE_INTERVAL);
    if (!NECommActivator.isIntegratedMode()) {
      commuInfoRecycleTimer = new Timer();
      TETL1CommuInfoRecycleTask linkTask = new TETL1CommuInfoRecycleTask();
      commuInfoRecycleTimer.schedule(linkTask,
          (long) COMMUINFO_RECYCLE_INTERVAL, (long) COMMUINFO_RECYCLE_INTERVAL);
    }
  }

  /**
   * 关闭指定网元的链接.
   * 
   * @param neID 网元ID
   * @param port port
   * @param ipAddress ipAddress
   * @param commType commType
   * @return 0
   */
  public int closeConnect(long neID, int port, String ipAddress, int commType) {
    logger.info("closeConnect NE ,neID = " + neID + "port = " + port
        + "ipAddress =" + ipAddress + "commType=" + commType);
    // The link is found by NE id alone; port, ipAddress and commType are only logged.
    TETL1NEInfo neInfo = commNeMap.get(neID);
    // 首先判断NEInfo是否存在
    if (null == neInfo) {
      logger.info("TETL1CommuMgr closeConnect: neInfo is not eixt.");
      // An unknown NE and a missing link both return 0, the same as a real close, so callers
      // cannot tell a no-op from a closed link.
      return 0;
    }

    TECommInfo commInfo = neCommInfoMap.get(neInfo);
    if (commInfo == null) {
      logger.info("TETL1CommuMgr closeConnect: commInfo is not eixt.");
      return 0;
    }
    // 根据TECommInfo信息进行断链操作
    TECommunicationMgr.instance().close(commInfo, neInfo, true);
    unregisterTL1Commu(neID);
    return 0;
  }


  /**
   * 创建指定网元的连接.
   * 
   * @param neID 网元ID
   * @param port port
   * @param ipAddress ipAddress
   * @param commType commType
   * @param baudrate baudrate
   * @return 0成功,否则为错误码
   */
  public int createConect(long neID, int port, String ipAddress, int commType,
      String baudrate) {
    // 首先判断NE是否存在
    TETL1NEInfo commNEInfo = commNeMap.get(neID);
    // Only an NE already registered with connect state 1 stops here; in any other state new info
    // objects are built and passed to registration.
    if (commNEInfo != null
        && commNEInfo.getConnectState() == 1) {
      logger.error("neID is exist ,neID = " + neID + "port = " + port
          + "ipAddress =" + ipAddress + "commType=" + commType);
      return 0;
    }
    // 根据commType构造commInfo
    String[][] serialParams = (String[][]) null;
    // Maps the caller's codes (1 TCP, 2 OSI, 3 Serial, 4 SSL, per the warning) to the codes passed
    // to TECommInfo: 0, 1, 2 and 4. For example, 3 becomes 2 and carries a baudrate pair when one
    // is given. Any other value is logged and passed through unchanged.
    switch (commType) {
      case 1:
        commType = 0;
        break;
      case 2:
        commType = 1;
        break;
      case 3:
        commType = 2;
        if (null != baudrate) {
          serialParams = new String[][] {{"baudrate", String.valueOf(baudrate)}};
        }
        break;
      case 4:
        commType = 4;
        break;
      default: {
        logger
            .warn("The commType is invalidate,1:TCP  2:OSI  3:Serial  4:SSL,commType="
                + commType);
        break;
      }
    }
    TECommInfo commInfo =
        new TECommInfo(commType, ipAddress, port, serialParams);
    // 通过网元信息构造NE
    TETL1NEInfo neInfo = new TETL1NEInfo(neID);
    // 注册新链路信息
    registerTL1Commu(commInfo, neInfo);
    logger.info("Connect NE Start,neID = " + neID + "port = " + port
        + "ipAddress =" + ipAddress + "commType=" + commType);
    // Registration has already happened, so the entries stay in the maps even when connect returns
    // an error; a nonzero result is returned unchanged.
    int result =
        TECommunicationMgr.instance().connect(commInfo, neInfo,
            TEAdapterManager.getInstance());
    if (result != 0) {
      logger.info("TETL1CommuMgr createConect: No Succeed, errCode = "
          + result);
    } else {
      logger.info("Connect NE Succeed. neid = " + neID);
      if (NECommActivator.isIntegratedMode()) {
        // Only in integrated mode is the new NE info told of a state change after a successful
        // connect.
        neInfo.connectStateChanged(0);
      }
    }

    return result;
  }

  /**
   * Synchronized only against other refreshConnect calls, since closeConnect and createConect are
   * not synchronized. The link is recreated with a null baudrate, so a serial link gets no serial
   * parameters. Returns true only when createConect returns 0.
   */
  public synchronized boolean refreshConnect(long neID, int port,
      String ipAddress, int commType) {
    LoggerFactory.getLogger(getClass()).info(
        "refreshConnect, neID = " + neID, "port = " + port + "ipAddress ="
            + ipAddress + "commType=" + commType);
    closeConnect(neID, port, ipAddress, commType);
    int result = createConect(neID, port, ipAddress, commType, null);
    if (result != 0) {
      LoggerFactory.getLogger(getClass()).info("refreshConnect fail");
      return false;
    }
    return true;
  }

  /**
   * 获取逻辑网元NE信息
   * 
   * @param ulGNeId 网关网元ID
   **/
  public TETL1NEInfo getNEInfo(long ulGNeId) {
    TETL1NEInfo neInfo = commNeMap.get(ulGNeId);
    if (neInfo == null) {
      logger.info(" getNECommuInfo: No GateWay NE, ulGNeId=" + ulGNeId);
    }
    return neInfo;
  }

  /**
   * 更新neInfo信息.
   * 
   * @param neID neID
   */
  public void updateNEInfo(long neID, TETL1NEInfo neInfo) {
    // Only commNeMap is updated; neCommInfoMap and commInfoNeIDMap keep their entries for the old
    // info object.
    commNeMap.put(neID, neInfo);
  }

  /**
   * 获取网元的通信连接信息.
   * 
   */
  public TECommInfo getNECommInfo(long ulNeID) {
    // Ids of 0 or below return null without a lookup.
    if (ulNeID <= 0) {
      return null;
    }
    // 首先判断NE是否存在
    TETL1NEInfo neInfo = commNeMap.get(ulNeID);
    if (neInfo == null) {
      return null;
    }
    TECommInfo comInfo = neCommInfoMap.get(neInfo);
    return comInfo;
  }

  /**
   * 注册TL1通信相关信息.
   * 
   * @param commInfo Obj
   * @param neInfo Obj
   * 
   * @return error code
   */
  public int registerTL1Commu(TECommInfo commInfo, TETL1NEInfo neInfo) {
    // 判断commInfo信息是否存在
    if (neCommInfoMap.containsKey(neInfo)) {
      logger.info("TEQXCommuMgr registerNEInfo: CommInfo Is exit.");
      // An NE already present as a key keeps its existing link; the new commInfo is ignored and 0
      // is still returned.
      return 0;
    }
    // 重置连接时间为当前时间.
    neInfo.resetKeepTime();
    neCommInfoMap.put(neInfo, commInfo);
    commNeMap.put(neInfo.getNeID(), neInfo);
    // Several NE ids may share one TECommInfo key. The list is created on first use and holds no
    // duplicates, so registering NE 7 twice on the same link leaves [7].
    List<Long> neIDLst = commInfoNeIDMap.get(commInfo);
    if (null == neIDLst) {
      neIDLst = new ArrayList<Long>();
      commInfoNeIDMap.put(commInfo, neIDLst);
    }
    if (!neIDLst.contains(neInfo.getNeID())) {
      neIDLst.add(neInfo.getNeID());
    }
    return 0;
  }

  /**
   * 取消TL1通信相关信息.
   * 
   * @param neId neId
   * @return 0
   */
  public int unregisterTL1Commu(long neId) {
    TETL1NEInfo neInfo = commNeMap.get(neId);
    // Each step tolerates an unknown id by skipping on null.
    TECommInfo commInfo = neInfo == null ? null : neCommInfoMap.remove(neInfo);
    commNeMap.remove(neId);
    List<Long> neIDLst = commInfo == null ? null : commInfoNeIDMap.get(commInfo);
    if (null != neIDLst) {
      // The long argument boxes to Long, so List.remove(Object) removes by value rather than by
      // index. An emptied list stays in commInfoNeIDMap.
      neIDLst.remove(neId);
    }
    return 0;
  }

  /**
   * 注销链接相关执行信息.
   * 
   * @param commInfo commInfo
   * @return 0
   */
  public int unregistConnectorReleated(TECommInfo commInfo) {
    // Removing through the iterator allows entries to be dropped while scanning; every NE bound to
    // an equal commInfo leaves both NE maps, and then the whole reverse list is removed.
    Iterator<Map.Entry<TETL1NEInfo, TECommInfo>> iter =
        neCommInfoMap.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry<TETL1NEInfo, TECommInfo> entry = iter.next();
      TECommInfo tmpcommInfo = entry.getValue();
      // 删除对应的通信连接信息TETL1NEInfo
      if (commInfo.equals(tmpcommInfo)) {
        TETL1NEInfo neInfo = entry.getKey();
        iter.remove();
        commNeMap.remove(neInfo.getNeID());
      }
    }
    commInfoNeIDMap.remove(commInfo);
    return 0;
  }


  /**
   * 回收帧序号,保存帧序号的网元关联的连接停止计数信息.
   * 
   */
  public void recycleFrameHandler() {
    // Iterates a copy of the values so that changes to commNeMap from other threads do not disturb
    // the loop.
    Collection<TETL1NEInfo> neInfos =
        new ArrayList<TETL1NEInfo>(commNeMap.values());
    for (TETL1NEInfo neInfo : neInfos) {
      neInfo.refreshFrame();
    }
  }


  /**
   * 回收链接信息.
   * 
   */
  public void recycleCommuInfoHandler() {
    // The whole NE-to-link map is handed over; which entries go is decided inside refreshNEInfo.
    TETL1NEInfo.refreshNEInfo(neCommInfoMap);
  }


  /**
   * 获取逻辑INNE.
   * 
   * @param commInfo commInfo
   * @param neName neName
   * @return long
   */
  public long getLogicNeID(TECommInfo commInfo, String neName) {
    // Returns -1 for an unregistered commInfo.
    List<Long> neIDLst = commInfoNeIDMap.get(commInfo);
    if (null == neIDLst) {
      logger.info("The commInfo not register , commInfo = " + commInfo);
      return -1;
    }
    long gneID = -1;
    // A case-insensitive name match returns at once; otherwise the last id whose TL1 name is empty
    // is returned, or -1 if there is none. For example, with [5, 9], where 5 has name "" and 9 has
    // "NE-A", "ne-a" gives 9 and "X" gives 5.
    for (long neID : neIDLst) {
      if (neName.equalsIgnoreCase(TETL1NECommMgr.getInstance().getTL1NEName(
          neID))) {
        return neID;
      }
      if ("".equals(TETL1NECommMgr.getInstance().getTL1NEName(neID))) {
        gneID = neID;
      }

    }
    return gneID;
  }

}
