/*
 * Handles three commands: query application state, start application and stop application. Each is
 * bound by a TaskDes annotation with taskmgrID 1 and a cmdCode equal to a value in Constants. Each
 * handler turns the request's appName bytes into a String, calls the IAppManager from
 * Activator.getAppMgr, fills the supplied response object in place and logs the outcome. Activator
 * registers this class at start, and getAppMgr throws IllegalStateException if no IAppManager was
 * found.
 */
package com.huawei.uflight.engineering;

import com.huawei.commextend.taskmgr.Task;
import com.huawei.commextend.taskmgr.TaskDes;
import com.huawei.uflight.Activator;
import com.huawei.uflight.appmanager.api.AppEntity;
import com.huawei.uflight.engineering.asn.AsnAppState;
import com.huawei.uflight.engineering.asn.AsnQueryUflightAppStateRsp;
import com.huawei.uflight.engineering.asn.AsnSingleReturn;
import com.huawei.uflight.engineering.asn.AsnUflightAppReq;

import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * EngineeringTask，查询应用状态及启停应用<br>
 *
 */
public class EngineeringTask {

    private static Logger log = LoggerFactory.getLogger(EngineeringTask.class);

    /**
     * 查询应用状态
     */
    @TaskDes(taskmgrID = 1, cmdCode = 0x3ffb9b)
    public void onQueryAppState(AsnUflightAppReq req, AsnQueryUflightAppStateRsp rsp, Task task) {
        // Decodes the bytes with the platform default charset.
        String appName = new String(req.appName);// 这里将byte转换为String对象
        AppEntity.AppState state = Activator.getAppMgr().getAppState(appName);
        // result is always 0 here; the outcome is carried only in state.
        rsp.result = BigInteger.valueOf(0);
        // started maps to APPSTATESTARTED (1), stoped maps to APPSTATESTOPED (0), and any other
        // AppState maps to APPSTATEUNKNOWN (2). state must be non-null because ordinal() is called
        // on it.
        if (state.ordinal() == AppEntity.AppState.started.ordinal()) {
            rsp.state.value = AsnAppState.APPSTATESTARTED;
        } else if (state.ordinal() == AppEntity.AppState.stoped.ordinal()) {
            rsp.state.value = AsnAppState.APPSTATESTOPED;
        } else {
            rsp.state.value = AsnAppState.APPSTATEUNKNOWN;
        }
        log.info("query App(" + appName + ") state:" + state.name());
    }

    /**
     * 启动应用
     */
    @TaskDes(taskmgrID = 1, cmdCode = 0x3ffb9c)
    public void onStartApp(AsnUflightAppReq req, AsnSingleReturn rsp, Task task) {
        String appName = new String(req.appName);// 这里将byte转换为String对象
        // Only isSuccess is set. If rsp came from the no-argument constructor, retCode stays -1
        // and reason stays null, so encode leaves both out.
        rsp.isSuccess = Activator.getAppMgr().startApp(appName);
        log.info("start App(" + appName + ") result:" + rsp.isSuccess);
    }

    /**
     * 停止应用
     */
    @TaskDes(taskmgrID = 1, cmdCode = 0x3ffb9d)
    public void onStopApp(AsnUflightAppReq req, AsnSingleReturn rsp, Task task) {
        String appName = new String(req.appName);// 这里将byte转换为String对象
        // Same pattern as onStartApp, using stopApp's result.
        rsp.isSuccess = Activator.getAppMgr().stopApp(appName);
        log.info("stop App(" + appName + ") result:" + rsp.isSuccess);
    }

}
