/*
 * Feeds hand-written output lines to the parser of each sample response and compares the result,
 * mostly through toString. parse builds a new ConfigDesMgr on each call, looks up the command's
 * response for V200R003C00 and hands the lines to its OperParse.
 */
package com.huawei.uflight.telnet.wrapper.impl.parse;

import static org.junit.Assert.assertEquals;

import com.huawei.uflight.telnet.wrapper.impl.config.ConfigDesMgr;
import com.huawei.uflight.telnet.wrapper.impl.config.ConfigDesMgrTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Each response parser of the sample set turning output lines into its result.
 */
public class ResponseParsersTest {

    /**
     * A new manager per call, so no cached description is shared between tests.
     */
    private static List<?> parse(String cmd, String... lines) {
        ConfigDesMgr mgr = new ConfigDesMgr();
        mgr.init();
        return mgr.getCommandResponse(ConfigDesMgrTest.sample(), cmd, "V200R003C00").getParse()
                .parseStr(Arrays.asList(lines));
    }

    @Test
    public void setGivesTheDeviceMessages() {
        // SET drops blank and whitespace-only lines and trims the others.
        assertEquals(Arrays.asList("Info: Save the configuration successfully.", "<R1>"),
                parse("saveConfig", "", "  Info: Save the configuration successfully. ", "   ", "<R1>"));
    }

    @Test
    public void getTableMapsRowsToTitles() {
        // GETTABLE keys each row by the lower-cased header words, splits cells on spaces, keeps
        // *down as it is and makes no row of the pager line.
        assertEquals("[{interface=GE0/0/1, phy=UP, protocol=up}, {interface=GE0/0/2, phy=*down, protocol=down}]",
                parse("displayInterface", "Interface    PHY   Protocol", "GE0/0/1      UP    up",
                        "GE0/0/2      *down down", "---- More ----").toString());
    }

    @Test
    public void getPropertyTakesFirstMatchOfEach() {
        // GETPROPERTY gives one map; version comes from the first line that matches, so the later
        // Version 9.9 is ignored.
        assertEquals("[{version=5.120, uptime=0 week, 1 day, 2 hours}]",
                parse("displayVersion", "Huawei Versatile Routing Platform Software",
                        "VRP (R) software, Version 5.120 (AR2200 V200R003C00)",
                        "AR2220 uptime is 0 week, 1 day, 2 hours", "Version 9.9").toString());
        // With no match the list still holds one empty map.
        assertEquals("[{}]", parse("displayVersion", "nothing here").toString());
    }

    @Test
    public void showRunMatchesTemplates() {
        // SHOWRUN yields a CParseParams per matching line with the template's id and variables;
        // vlan batch 10 20 puts 10 20 into one variable, and leading spaces are allowed.
        List<?> result = parse("displayCurrentConfig", "#", " sysname R1", "vlan batch 10 20",
                "interface GigabitEthernet0/0/1", " description link to core R2",
                " ip address 10.0.0.1 255.255.255.0", "ip route-static 0.0.0.0 0.0.0.0 10.0.0.2 preference 70",
                // no template covers these whole lines
                "ip route-static 1.0.0.0 8 10.0.0.3", "sysname", "sysnameX R1", "interfaces", " undo shutdown");
        List<String> got = new ArrayList<String>();
        for (Object o : result) {
            CParseParams params = (CParseParams) o;
            got.add(params.getCmdID() + params.getVars());
        }
        assertEquals(Arrays.asList("sysname{hostName=R1}", "vlanBatch{vlanId=10 20}",
                "interface{ifName=GigabitEthernet0/0/1}", "description{description=link to core R2}",
                "ipAddress{ipAddress=10.0.0.1, mask=255.255.255.0}",
                "staticRoute{dest=0.0.0.0, mask=0.0.0.0, nextHop=10.0.0.2, pref=70}"), got);
    }

    @Test
    public void customGivesTheLinesAsTheyAre() {
        // CUSTOM returns the lines unchanged, blank and indented ones included.
        assertEquals(Arrays.asList("  Reply from 10.0.0.2: bytes=56", "", "<R1>"),
                parse("ping", "  Reply from 10.0.0.2: bytes=56", "", "<R1>"));
    }
}
