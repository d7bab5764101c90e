package com.huawei.uflight.necomm;

import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A blocking message queue, based on <code>java.util.concurrent.LinkedBlockingQueue</code>.
 * Messages that time out are removed from the queue periodically when a timer is given.
 */
public class TEMessageQueue {
  private static Logger                     logger    = LoggerFactory
      .getLogger(TEMessageQueue.class);

  private LinkedBlockingQueue<TEMessageBlock> queue   = null;
  private TimedoutMsgTask                   timerTask = null;
  private String                            name      = null;

  private class TimedoutMsgTask extends TimerTask {
    public void run() {
      Iterator<TEMessageBlock> itr = queue.iterator();
      while (itr.hasNext()) {
        TEMessageBlock mb = itr.next();
        if (0 == mb.getExpireTime()) { // 0 means infinite
          continue;
        }
        if (mb.decExpireTime() <= 0) {
          logger.info(name + " found an expired message = " + mb);
          itr.remove();
        }
      }// end of while
    }// end of run
  }// class TimedoutMsgTask

  /**
   * the constructor.
   * 
   * @param capacity the capacity of the queue.
   */
  public TEMessageQueue(int capacity) {

    name = new StringBuilder().append(this.getClass().getSimpleName()) //
        .append("[").append(System.currentTimeMillis()).append("]") //
        .append("[").append(new Date()).append("]").toString();

    queue = new LinkedBlockingQueue<TEMessageBlock>(capacity);

  }

  /**
   * the constructor.
   * 
   */
  public TEMessageQueue() {
    this(Integer.MAX_VALUE);
  }

  /**
   * the constructor.
   * 
   * @param name the name of the queue.
   * @param timer <code>Timer</code> instance, could be <code>null</code> -- no timer.
   */
  public TEMessageQueue(String name, Timer timer) {
    this.name = name;
    queue = new LinkedBlockingQueue<TEMessageBlock>();
    startTimerTask(timer);
  }

  /**
   * starts the timer task to schedule expired messages inspection and querying.
   * 
   * @param timer a global timer in the system
   */
  public void startTimerTask(Timer timer) {
    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }

    if (timer != null) {
      timerTask = new TimedoutMsgTask();
      // run once per second
      timer.scheduleAtFixedRate(timerTask, 1, 1000);
    }// end of if
  }

  /**
   * Inserts the specified message block into the queue. If no space is immediately available, it 
   * will wait.
   * @param msg the message bock that will be enqueued.
   * 
   * @return current queue size after enqueue, or -1 if any error occurs.
   */
  public int enqueue(TEMessageBlock msg) {
    if (msg == null) {
      logger.info(name + " enqueue(): message is null, return -1.");
      return -1;
    }
    
    try {
      queue.put(msg);
      return queue.size();
    } catch (Exception e) {
      logger.error("failed to enqueue: ", e);
      return -1;
    }
  }

  /**
   * retrieve and removes the head of this queue. If this queue is empty, wait until next 
   * element becomes available.
   * 
   * @return the head of this queue, or null if error occurs.
   */
  public TEMessageBlock dequeue() {
    try {
      return queue.take();
    } catch (Exception e) {
      logger.error("dequeue error ", e);
      return null;
    }
  }

  /**
   * @return number of elements in this queue.
   */
  public synchronized int getSize() {
    return queue.size();
  }

  /**
   * clear the queue.
   */
  public synchronized void clear() {
    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }
    queue.clear();
  }

  /**
   * string representation of the current TEMessageQueue.
   * 
   */
  public String toString() {
    StringBuffer sb = new StringBuffer(name);
    //for log formating, just print the first 20 elements
    final int MAX = 20;
    sb.append(", current capacity = ").append(queue.size());
    sb.append(", remaining capactity = ").append(queue.remainingCapacity());
    sb.append(", [");
    Iterator<TEMessageBlock> itr = queue.iterator();
    for (int count = MAX; itr.hasNext() && count > 0; count--) {
      sb.append(itr.next().toString());
      sb.append(", ");
    }
    if (queue.size() > MAX)
      sb.append(" ...... too many element, unabled to print all");
      
    sb.append(']');
    return sb.toString();
  }
}
