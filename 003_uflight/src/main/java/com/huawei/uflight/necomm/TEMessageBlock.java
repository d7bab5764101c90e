package com.huawei.uflight.necomm;

/**
 * message block utilized in <code>TEMessageQueue</code>.
 */
public class TEMessageBlock {

  public static final int  CLOSE_MSG_TYPE                  = -1; // stop the message handler thread

  private int              type                            = 0;
  private Object           obj                             = null;
  private int              expireTime                      = 0;  // expire time (in seconds), TEMessageQueue
                                                                  // checks and expires messages 
                                                                  // in the queue periodically

  private TEMessageBlock   prev                            = null;
  private TEMessageBlock   next                            = null;

  public TEMessageBlock(Object obj) {
    this.obj = obj;
  }

  /**
   * @param obj message object
   * @param expireTime how long the object can be in the message queue, in seconds, 0 means infinite
   */
  public TEMessageBlock(Object obj, int expireTime) {
    this.obj = obj;
    this.expireTime = expireTime;
  }

  /**
   * this constructor sets a specific type to the message block.
   * 
   * @param type message type
   * @param obj message object 
   * @param expireTime how long the object can be in the message queue, in seconds, 0 means infinite
   */
  public TEMessageBlock(int type, Object obj, int expireTime) {
    this.type = type;
    this.obj = obj;
    this.expireTime = expireTime;
  }

  /**
   * set the type of the message block.
   */
  public void setType(int type) {
    this.type = type;
  }

  /**
   * get the type of the message block.
   */
  public int getType() {
    return type;
  }

  /**
   * sets the object of the message block.
   * @param obj message object
   */
  public void setObj(Object obj) {
    this.obj = obj;
  }

  /**
   * @return the object of the message block.
   */
  public Object getObj() {
    return obj;
  }

  /**
   * sets the expire time of the message block, in seconds.
   * 
   * @param expireTime expire time (in seconds).
   */
  public void setExpireTime(int expireTime) {
    this.expireTime = expireTime;
  }

  /**
   * gets the expire time of the message block, in seconds.
   * 
   * @return the expire time
   */
  public int getExpireTime() {
    return expireTime;
  }

  /**
   * decrease the expire time by 1. 
   * @return the decreased expire time.
   */
  int decExpireTime() {
    expireTime--;
    return expireTime;
  }

  /**
   * set the previous message block in the double-linked list.
   * 
   * @param prev the previous message block.
   */
  void setPrev(TEMessageBlock prev) {
    this.prev = prev;
  }

  /**
   * get the previous message block in the double-linked list.
   * @return the previous message block.
   */
  TEMessageBlock getPrev() {
    return prev;
  }

  /**
   * set the next message block in the double-linked list.
   * @param next the next message block.
   */
  void setNext(TEMessageBlock next) {
    this.next = next;
  }

  /**
   * get the next message block in the double-linked list.
   * @return the next message block.
   */
  TEMessageBlock getNext() {
    return next;
  }

  public String toString() {
    if (CLOSE_MSG_TYPE == type)
      return "CLOSE_MSG";
    if (null == obj)
      return "null";

    return obj.toString();
  }

}
