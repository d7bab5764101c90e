/*
 * Stand-in for iMAP's task (com.huawei.commextend.taskmgr), written from its callers in uFlight:
 * the last argument of a task method; the handlers in uFlight use none of its members.
 */
package com.huawei.commextend.taskmgr;

public class Task {
}
