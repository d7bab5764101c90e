/*
 * Worker thread that sleeps on its own monitor until a pool hands it a Runnable through setTask,
 * runs it outside the lock, and then returns itself to the pool through free before waiting again.
 * A stop request ends the loop only when no task is pending, so a task set before the stop still
 * runs first.
 */
package com.huawei.uflight.necomm;

/**
 * poolable thread used by <code>TEThreadPool</code>.
 */
class TEPoolableThread extends Thread {
  private Runnable     task              = null;
  private TEThreadPool pool              = null;
  /**
   * Set only by stopRequest, read under this thread's monitor, and never reset.
   */
  private boolean      stopRequested     = false;

  TEPoolableThread(TEThreadPool pool) {
    this.pool = pool;
  }

  synchronized void stopRequest() {
    stopRequested = true;
    notifyAll();
  }

  /**
   * set task to this thread.
   */
  synchronized void setTask(Runnable task) {
    this.task = task;
    notifyAll();
  }

  /**
   * run assigned task.
   */
  public void run() {
    while (true) {
      Runnable assignedTask = null;
      synchronized (this) {
        // An interrupt is logged and the wait resumes, so only setTask or stopRequest can end the
        // waiting.
        while (null == task && !stopRequested) {
          try {
            wait();
          } catch (InterruptedException ie) {
            TEThreadPool.logger.debug(getName() + " interrupted.");
          }
        }// end of while

        if (task != null) {
          assignedTask = task;
        } else {
          TEThreadPool.logger.debug(getName() + " exit");
          return;
        }
      }// end of sync

      TEThreadPool.logger.info(getName() + " is doing the newly assigned task " + assignedTask);

      try {
        assignedTask.run();
      } catch (Exception e) {
        TEThreadPool.logger.error(getName() + " caught an exception while doing the task "
                         + assignedTask, e);
      } finally {
        task = null;
        pool.free(this);
        TEThreadPool.logger.info(getName() + " is freed.");
      }
    }

  }// end of run method

}// class
