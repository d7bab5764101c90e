package com.huawei.uflight.dist.trap;

import com.huawei.uflight.trapconnector.TrapCommManager;
import com.huawei.uflight.trapconnector.TrapReceiverInfo;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/** The app's bundle: connects the app's process to iMAP's trap receivers as it starts. */
public class TrapApp implements BundleActivator {

    @Override
    public void start(BundleContext context) {
        List<TrapReceiverInfo> receivers = new ArrayList<TrapReceiverInfo>();
        // receivers goes in empty and is handed to startClient only after getTrapSvrInfos returns.
        TrapCommManager.getTrapSvrInfos(receivers);
        TrapCommManager.getInstance("TRAP_APP").startClient(receivers);
    }

    @Override
    public void stop(BundleContext context) {
    }
}
