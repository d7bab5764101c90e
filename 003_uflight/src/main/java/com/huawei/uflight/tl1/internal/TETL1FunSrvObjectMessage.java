/*
 * Wraps a function-interface object as one TL1 message. The constructor copies the NE ID, timeout
 * and message type from that object, takes the shared message adapter, and gets a new serial. It
 * stores the type as syncFlag, which the task manager reads to choose how a response or error is
 * dispatched. setResult writes the code both here and into the wrapped object's operResult, which
 * is where a blocked sender reads its result.
 */
package com.huawei.uflight.tl1.internal;

import com.huawei.uflight.tl1.tl1adapter.TETL1ProtocolAdapter;

import org.slf4j.LoggerFactory;

/**
 * 功能服务消息对象.
 * 
 */
public class TETL1FunSrvObjectMessage extends TEMessage {
  /**
   * 功能接口对象.
   */
  public TEFunInterfaceObject funInterfaceObject = null;

  /**
   * 网元ID编号.
   */
  private long neID = 0;

  /**
   * 错误码.
   */
  private long result = 0;

  /**
   * 同步标识.
   */
  int syncFlag = 0;

  /**
   * constructor.
   */
  public TETL1FunSrvObjectMessage(TEFunInterfaceObject interObj) {
    super(TETL1ProtocolAdapter.getInstance(), interObj.msgType, interObj.timeOut,
        true);
    neID = interObj.neID;

    messageAdapter = TEMessageAdapter.getInstance();
    // Each message gets its own serial from the generator.
    messageSerial = SerialGenerator.assignSerial();

    // Kept so that the dispatch and error paths can lock this object, fill its result and notify
    // the thread waiting on it.
    funInterfaceObject = interObj;

    // must state which type for the message
    syncFlag = interObj.msgType;
  }

  /**
   * 发送消息.
   * 
   * @return int
   * 
   */
  public int sendMessage() {
    TEMessageAdapter pMessageAdapter = getMessageAdapter();

    if (pMessageAdapter == null) {
      LoggerFactory.getLogger(getClass()).info(
          "TEFunSrvObjectMessage: Methode(handleMessage) NO messaeg adapter! ");
      return 98310;
    }
    int ret = pMessageAdapter.sendMessage(this);
    // Any nonzero send result unregisters this message as a source. For example, ret 1 with type 2
    // returns 0, ret 1 with any other type returns 1, and any other code is returned unchanged.
    if (ret != 0) {
      TEAdapterManager.getInstance().unRegisterSourceMessage(this);
      // 发送异步命令
      if (ret == 1) {
        // 命令下发成功，返回正确码
        if (this.getType() == 2) {
          return 0;
        }
        return 1;
      }
    }
    return ret;
  }

  /**
   * handleMessage.
   * 
   * @return 0
   */
  @Override
  public int handleMessage() {
    return 0;
  }

  @Override
  public TEMessageAdapter getMessageAdapter() {
    return TEMessageAdapter.getInstance();

  }

  /**
   * 获取网元ID号.
   * 
   * @return long
   */
  public long getNeId() {
    return neID;
  }


  /**
   * 设置错误号.
   * 
   * @param error 错误代码
   * 
   */
  public void setResult(long error) {
    this.result = error;
    // Needs a non-null operResult, and the long is narrowed to int.
    this.funInterfaceObject.operResult.retCode = (int) error;
  }



  /**
   * 获得错误码.
   * 
   * @return 错误代码
   */
  public long getResult() {
    return result;
  }

}
