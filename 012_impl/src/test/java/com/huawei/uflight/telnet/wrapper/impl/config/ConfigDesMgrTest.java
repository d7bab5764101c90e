/*
 * Looks up parameters, requests, responses and modes through ConfigDesMgr by name and device
 * version, checking them against the sample description set. Each test gets a new manager,
 * initialised in setUp, and the four-file DescFileGroup from sample, which ResponseParsersTest
 * reuses. The expected values are what the sample XML files hold, so they change with those files.
 */
package com.huawei.uflight.telnet.wrapper.impl.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.huawei.uflight.telnet.ResourceProtocol;
import com.huawei.uflight.telnet.wrapper.DescFileGroup;
import com.huawei.uflight.telnet.wrapper.ResponseResult.OperType;
import com.huawei.uflight.telnet.wrapper.impl.beans.CommandMode;
import com.huawei.uflight.telnet.wrapper.impl.beans.CommandParam;
import com.huawei.uflight.telnet.wrapper.impl.beans.CommandRequest;
import com.huawei.uflight.telnet.wrapper.impl.beans.CommandRequestGroup;
import com.huawei.uflight.telnet.wrapper.impl.beans.CommandResponse;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * Look-ups of the shipped sample description set through ConfigDesMgr.
 */
public class ConfigDesMgrTest {
    /**
     * The version of most look-ups; V100R001C01 is used to reach an older version block.
     */
    private static final String V2 = "V200R003C00";

    /**
     * JUnit makes a new instance for each test, so no cache carries over between tests.
     */
    private final ConfigDesMgr mgr = new ConfigDesMgr();

    private final DescFileGroup group = sample();

    public static DescFileGroup sample() {
        // Files in the order params, requests, responses, modes; only the responses path has a
        // leading slash, and the response tests expect it to load too.
        return new DescFileGroup(ResourceProtocol.getURL("telnet/sample/params.xml"),
                ResourceProtocol.getURL("telnet/sample/requests.xml"),
                ResourceProtocol.getURL("/telnet/sample/responses.xml"),
                ResourceProtocol.getURL("telnet/sample/modes.xml"));
    }

    @Before
    public void setUp() {
        // cachedUntilDestroyed calls destroy and init again within one test.
        this.mgr.init();
    }

    @Test
    public void paramsCarryTheirChecks() {
        CommandParam host = this.mgr.getCommandParam(this.group, "hostName", V2);
        // hostName accepts R1 but rejects the empty string, a 32-character name and null.
        assertTrue(host.verify("R1"));
        assertFalse(host.verify(""));
        assertFalse(host.verify("R1234567890123456789012345678901"));
        assertFalse(host.verify(null));

        CommandParam vlan = this.mgr.getCommandParam(this.group, "vlanId", V2);
        // 4094 is the highest accepted VLAN id; 4095 and a non-number fail.
        assertTrue(vlan.verify("4094"));
        assertFalse(vlan.verify("4095"));
        assertFalse(vlan.verify("ten"));

        CommandParam ip = this.mgr.getCommandParam(this.group, "ipAddress", V2);
        assertTrue(ip.verify("10.0.255.1"));
        assertFalse(ip.verify("10.0.256.1"));
        assertFalse(ip.verify("10.0.0"));

        CommandParam desc = this.mgr.getCommandParam(this.group, "description", V2);
        // description is optional: both null and empty pass.
        assertTrue(desc.verify(null));
        assertTrue(desc.verify(""));
    }

    @Test
    public void firstMatchingVersionBlockAnswers() {
        // A 17-character name passes under V200R003C00 but not under V100R001C01, so each version
        // block keeps its own limit.
        String seventeen = "R1234567890123456";
        assertTrue(this.mgr.getCommandParam(this.group, "hostName", V2).verify(seventeen));
        assertFalse(this.mgr.getCommandParam(this.group, "hostName", "V100R001C01").verify(seventeen));
        // vlanId exists only in the newer block, and an unknown name gives null rather than an
        // error.
        assertNull(this.mgr.getCommandParam(this.group, "vlanId", "V100R001C01"));
        assertNull(this.mgr.getCommandParam(this.group, "noSuchParam", V2));
    }

    @Test
    public void requestsSetsAndIncludedFile() {
        // getCommandRequest returns a CommandRequest for a single request and a
        // CommandRequestGroup for a set; the text keeps its {name} placeholders.
        CommandRequest ip = (CommandRequest) this.mgr.getCommandRequest(this.group, "setIpAddress", V2);
        assertEquals("ip address {ipAddress} {mask}", ip.getRequest());
        assertEquals("interfaceView", ip.getModeName());
        assertTrue(ip.isSingle());
        assertEquals("init_mode", ((CommandRequest) this.mgr.getCommandRequest(this.group, "displayInterface", V2))
                .getModeName());

        // The set lists its members by name, in order, and asks to quit modes automatically.
        CommandRequestGroup set = (CommandRequestGroup) this.mgr.getCommandRequest(this.group, "configInterface", V2);
        assertFalse(set.isSingle());
        assertTrue(set.isAutoQuit());
        assertEquals(Arrays.asList("setIpAddress", "saveConfig"), set.getRequestList());

        // only in requests-common.xml, reached through <include url="..."/>
        assertEquals("save", ((CommandRequest) this.mgr.getCommandRequest(this.group, "saveConfig", V2)).getRequest());
    }

    @Test
    public void responsesWithPatternsAndParsers() {
        CommandResponse table = this.mgr.getCommandResponse(this.group, "displayInterface", V2);
        // Matches a prompt in angle or square brackets, e.g. <R1> or [R1]; without a fail pattern
        // the getter gives null.
        assertEquals("[<\\[][^>\\]]+[>\\]]", table.getSuccessPatterns());
        assertNull(table.getFailPatterns());
        assertEquals("---- More ----", table.getContinuePatterns().get(0).getPattern());
        // The first continue pattern answers the pager line with a space.
        assertEquals(" ", table.getContinuePatterns().get(0).getReplyChar());
        assertEquals(OperType.GETTABLE, table.getParse().getOperType());

        CommandResponse save = this.mgr.getCommandResponse(this.group, "saveConfig", V2);
        assertEquals("successfully", save.getSuccessPatterns());
        assertEquals("Error:", save.getFailPatterns());
        // The reply holds a real carriage return after y.
        assertEquals("y\r", save.getContinuePatterns().get(0).getReplyChar());
        assertEquals(OperType.SET, save.getParse().getOperType());

        assertEquals(OperType.GETPROPERTY, this.mgr.getCommandResponse(this.group, "displayVersion", V2).getParse()
                .getOperType());
        assertEquals(OperType.SHOWRUN, this.mgr.getCommandResponse(this.group, "displayCurrentConfig", V2).getParse()
                .getOperType());
        assertEquals(OperType.CUSTOM, this.mgr.getCommandResponse(this.group, "ping", V2).getParse().getOperType());

        // An unknown command and a group with no responses file both give the one shared
        // DEFAULT_RESPONSE instance.
        assertSame(CommandResponse.DEFAULT_RESPONSE, this.mgr.getCommandResponse(this.group, "noSuchCmd", V2));
        DescFileGroup noResponses = new DescFileGroup(null, null, null, null);
        assertSame(CommandResponse.DEFAULT_RESPONSE, this.mgr.getCommandResponse(noResponses, "ping", V2));
    }

    @Test
    public void modeChainUpToInitMode() {
        CommandMode ifMode = this.mgr.getCommandMode(this.group, "interfaceView", V2);
        assertEquals("interface {ifName}", ifMode.getRequest());
        // The entry request has a {ifName} parameter, so isWithParam is true.
        assertTrue(ifMode.isWithParam());
        assertEquals("quit", ifMode.getQuitModeRequst());
        // Parents run from the nearest up, and init_mode appears both as systemView's parent and
        // on its own.
        assertEquals("[systemView parent: [init_mode parent: null], init_mode parent: null]",
                ifMode.getModeParents().toString());

        CommandMode sysMode = this.mgr.getCommandMode(this.group, "systemView", V2);
        assertFalse(sysMode.isWithParam());
        // The parent list holds the very object the manager returns for systemView.
        assertSame(sysMode, ifMode.getModeParents().get(0));
        // init_mode is named as a parent but has no mode entry of its own.
        assertNull(this.mgr.getCommandMode(this.group, "init_mode", V2));
    }

    @Test
    public void cachedUntilDestroyed() {
        CommandParam first = this.mgr.getCommandParam(this.group, "hostName", V2);
        // A second look-up gives the cached object.
        assertSame(first, this.mgr.getCommandParam(this.group, "hostName", V2));
        CommandMode mode = this.mgr.getCommandMode(this.group, "systemView", V2);
        this.mgr.destroy();
        this.mgr.init();
        // After destroy and init, parameters and modes are read anew, so destroy empties the
        // caches.
        assertNotSame(first, this.mgr.getCommandParam(this.group, "hostName", V2));
        assertNotSame(mode, this.mgr.getCommandMode(this.group, "systemView", V2));
    }

    @Test(expected = IllegalArgumentException.class)
    public void missingFileIsReported() throws Exception {
        // A nanoTime-based name in the temp folder, so the file does not exist; the look-up must
        // throw IllegalArgumentException.
        File missing = new File(System.getProperty("java.io.tmpdir"), "no-such-params-" + System.nanoTime() + ".xml");
        this.mgr.getCommandParam(new DescFileGroup(missing.toURI().toURL(), null, null, null), "hostName", V2);
    }
}
