/*
 * Keeps a fixed set of worker threads in a free list and an in-use list, both guarded by the
 * pool's monitor. runTask blocks until a worker is free, moves it to the in-use list and hands it
 * the task. Each worker calls free when it finishes, which moves it back and wakes any waiting
 * callers. clear asks every worker to stop and sets both lists to null, after which runTask
 * returns false and free does nothing.
 */
package com.huawei.uflight.necomm;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * thread pool.
 * 
 */
public class TEThreadPool {
  static Logger logger = LoggerFactory.getLogger(TEThreadPool.class);
  /**
   * Raw lists of TEPoolableThread; they are null after clear, and that null is how the other
   * methods detect a cleared pool.
   */
  private List  freeThreads = null;
  private List  inUseThreads = null;
  private String       name = null;

  /**
   * default 2 thread.
   */
  public TEThreadPool() {
	  this("ThreadPool", 2);
  }

  /**
   * the constructor.
   */
  public TEThreadPool(String name, int poolSize) {
	  this.name = name;
	  freeThreads = new LinkedList();
	  inUseThreads = new LinkedList();
	  
	  startThreads(poolSize);
	  
	  logger.debug(name + " initialized with " + poolSize + " threads.");
  }

  /**
   * Each thread is started before it is listed as free and waits until setTask; a pool named Pool
   * of size 3, for example, gets threads Pool-0 to Pool-2.
   */
  private void startThreads(int poolSize) {
	  TEPoolableThread pt = null;
    for (int i = 0; i < poolSize; i++) {
      pt = new TEPoolableThread(this);
      pt.setName( name + "-" + i);
      pt.start();
      freeThreads.add(pt);
    }
  }

  /**
   * waits while all threads are busy.
   * 
   * @return true if runTask() is successful, false on error
   */
  public synchronized boolean runTask(Runnable task) {
    if (null == task || null == freeThreads) {
    	logger.error(name + " runTask(" + task + ") failed, task or freeThreads is null.");
      return false;
    }

    // The condition is checked again after every wakeup; a wakeup from clear finds the list null
    // and returns false.
    while (freeThreads.isEmpty()) {
      try {
        wait();
      } catch (InterruptedException ie) {
        // not handle exception here;
      }
      if (null == freeThreads) {
        logger.error("freeThreads is null, runTask() failed.");
        return false;
      }
    }
    TEPoolableThread t = (TEPoolableThread) freeThreads.remove(0);
    inUseThreads.add(t);
    t.setTask(task);
    return true;
  }

  synchronized void free(TEPoolableThread t) {
    if (null == inUseThreads) {
      return;
    }
    inUseThreads.remove(t);
    freeThreads.add(t);
    notifyAll();
  }

  /**
   * clear the thread pool.
   */
  public synchronized void clear() {
    Iterator it = freeThreads.iterator();
    while (it.hasNext()) {
      TEPoolableThread ptt = (TEPoolableThread) it.next();
      ptt.stopRequest();
    }

    it = inUseThreads.iterator();
    while (it.hasNext()) {
      TEPoolableThread ptt = (TEPoolableThread) it.next();
      ptt.stopRequest();
    }

    freeThreads.clear();
    inUseThreads.clear();

    freeThreads = null;
    inUseThreads = null;

    logger.debug(name+" was cleared.");
    
    // Wakes any runTask caller waiting for a free thread, so it sees the null list and returns
    // false.
    notifyAll();
  }

 
}
