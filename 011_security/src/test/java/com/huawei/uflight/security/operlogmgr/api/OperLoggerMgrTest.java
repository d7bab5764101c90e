/*
 * Writes operation logs through OperLoggerMgr.writeLog and reads them back with queryLog and a
 * FilterCondition, on the framework TestFramework builds once for the class. Logs from every test
 * stay in the shared database, so each query narrows to a user name only its own test writes or
 * checks just a lower bound.
 */
package com.huawei.uflight.security.operlogmgr.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.uflight.security.TestFramework;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class OperLoggerMgrTest {

    /**
     * Half the width of the window that around builds, in milliseconds.
     */
    private static final long MINUTE = 60000L;

    @BeforeClass
    public static void start() throws Exception {
        TestFramework.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        TestFramework.stop();
    }

    /**
     * E.g. now 10:00:00.000 gives 09:59:00.000 to 10:01:00.000, wide enough to hold a log written
     * just after now.
     */
    private static FilterCondition around(Date now) {
        FilterCondition filter = new FilterCondition();
        filter.setStartTime(new Date(now.getTime() - MINUTE));
        filter.setEndTime(new Date(now.getTime() + MINUTE));
        return filter;
    }

    @Test
    public void writtenLogsAreStampedStoredAndFoundByTheFilter() {
        Date now = new Date();
        // User name and object carry single quotes, so they must be stored and compared as data;
        // the second log differs in user, location and result, so the filter below must leave it
        // out.
        OperLoggerMgr.writeLog(new OperLogInfo(7, "o'brien", "10.1.2.3", 11, 12, "Set NE", "NE'1", 13, 0, 0));
        OperLoggerMgr.writeLog(new OperLogInfo(8, "admin", "10.1.2.4", 21, 22, "Set NE", "NE'1", 23, 1, 5));
        // The first write creates the database file under bin, which TestFramework.launch wiped at
        // start.
        assertTrue(new File("bin/test/db/security.script").exists());

        FilterCondition filter = around(now);
        filter.setUserName("o'brien");
        filter.setLocation("10.1.2.3");
        filter.setOperateName("Set NE");
        filter.setOperateObject("NE'1");
        // The result is filtered by its text, "0" for a result of 0.
        filter.setOperateResult("0");
        List<OperLogInfo> logs = OperLoggerMgr.queryLog(filter);
        assertEquals(1, logs.size());
        OperLogInfo log = logs.get(0);
        assertEquals(7, log.getUserID());
        assertEquals("10.1.2.3", log.getLocation());
        assertEquals(11, log.getSid());
        assertEquals(12, log.getCmdID());
        assertEquals("Set NE", log.getOperateDesc());
        assertEquals("NE'1", log.getOperateObject());
        assertEquals(13, log.getTid());
        assertEquals(0, log.getResult());
        assertEquals(0, log.getErrCode());

        // the time stamp is the writing time: a range before it finds nothing
        FilterCondition before = around(now);
        // The window ends a second before now, and the log was written at or after now.
        before.setEndTime(new Date(now.getTime() - 1000));
        before.setUserName("o'brien");
        assertEquals(0, OperLoggerMgr.queryLog(before).size());
    }

    @Test
    public void theTimeWindowIsExactToTheMillisecond() throws Exception {
        // written at 100..799 ms of a second: a window ending at 99 ms of that second ends before it
        while (System.currentTimeMillis() % 1000 < 100 || System.currentTimeMillis() % 1000 >= 800) {
            // Sleeps in 1 ms steps; the upper bound leaves time for the write to finish within the
            // same second.
            Thread.sleep(1);
        }
        long before = System.currentTimeMillis();
        OperLoggerMgr.writeLog(new OperLogInfo(10, "timed", "10.1.2.6", 41, 42, "Query", "y", 43, 0, 0));
        FilterCondition filter = new FilterCondition();
        filter.setUserName("timed");
        filter.setStartTime(new Date(before - MINUTE));
        // E.g. before at 12:00:00.350 gives an end of 12:00:00.099, earlier than the write, though
        // a stamp cut to whole seconds, 12:00:00, would fall inside.
        filter.setEndTime(new Date(before / 1000 * 1000 + 99));
        assertEquals(0, OperLoggerMgr.queryLog(filter).size());
        // An end of now covers the write, so the log appears once the window is right.
        filter.setEndTime(new Date());
        assertEquals(1, OperLoggerMgr.queryLog(filter).size());
    }

    @Test
    public void aValueWithQuotesStaysInsideItsLiteral() {
        OperLoggerMgr.writeLog(new OperLogInfo(9, "eve", "10.1.2.5", 31, 32, "Delete", "x", 33, 0, 0));
        FilterCondition filter = new FilterCondition();
        // Had the quote ended the literal, this name would turn the condition into one matching
        // other users; finding nothing shows it was compared whole.
        filter.setUserName("nobody' or userName<>'");
        assertEquals(0, OperLoggerMgr.queryLog(filter).size());
        // An empty filter still finds at least the log written above, so the empty result is not
        // an empty table.
        assertTrue(OperLoggerMgr.queryLog(new FilterCondition()).size() >= 1);
    }
}
