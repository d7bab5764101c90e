/*
 * Abstract Runnable that holds an ordered list of child Runnables. Subclasses must supply run().
 * The methods here only add, find, fetch, remove or clear children by list position, and every
 * index rule comes from the underlying ArrayList.
 */
package com.huawei.uflight.threadpool;

import java.util.ArrayList;
import java.util.List;

public abstract class TaskContainer implements Runnable{
    /**
     * Raw list, so callers can only add Runnables through the typed add methods; get and remove
     * cast entries back to Runnable.
     */
    protected List children = new ArrayList();

    public TaskContainer() {
    }

    public void add(Runnable r) {
        children.add(r);
    }

    public void add(int index, Runnable r) {
        children.add(index, r);
    }

    public int indexOf(Runnable r) {
        return children.indexOf(r);
    }

    public Runnable get(int index) {
        return (Runnable) children.get(index);
    }

    public int size() {
        return children.size();
    }

    public Runnable remove(int index) {
        return (Runnable) children.remove(index);
    }

    public void clear() {
        children.clear();
    }
}
