/*
 * Stand-in for iMAP's task-manager annotation (com.huawei.commextend.taskmgr), written from its
 * callers in uFlight: the method handles the command cmdCode sent to the module taskmgrID.
 */
package com.huawei.commextend.taskmgr;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TaskDes {

    int taskmgrID();

    int cmdCode();
}
