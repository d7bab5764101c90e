/*
 * Fixed set of four shared event objects for SSL configuration changes (PFX password, PFX, trust
 * certificates and CRL), each carrying an int ID so listeners can switch on getEventID. The
 * private constructor means only these four instances exist, so events can be compared by
 * reference.
 */
package com.huawei.uflight.necomm.ssl;

/**
 * 安全组件配置项发生改变的事件.
 */
public final class ConfigurationChangedEvent {
    /**
     * PFX密码改变ID.
     */
    public static final int PFX_PASSWORD_CHANGED_ID = 0;

    /**
     * PFX密码改变.
     */
    public static final ConfigurationChangedEvent PFX_PASSWORD_CHANGED = new ConfigurationChangedEvent(
            0);

    /**
     * PFX改变ID.
     */
    public static final int PFX_CHANGED_ID = 1;
    /**
     * PFX改变.
     */
    public static final ConfigurationChangedEvent PFX_CHANGED = new ConfigurationChangedEvent(
            1);

    /**
     * 信任证书改变ID.
     */
    public static final int TRUST_CERTS_CHANGED_ID = 2;
    /**
     * 信任证书改变.
     */
    public static final ConfigurationChangedEvent TRUST_CERTS_CHANGED = new ConfigurationChangedEvent(
            2);

    /**
     * CRL改变ID.
     */
    public static final int CRL_CHANGED_ID = 3;
    /**
     * 证书撤销列表改变.
     */
    public static final ConfigurationChangedEvent CRL_CHANGED = new ConfigurationChangedEvent(
            3);

    private int eventID = 0;

    /**
     * Each constant passes the same literal as its matching *_ID field, so
     * PFX_CHANGED.getEventID() returns PFX_CHANGED_ID, which is 1; changing one value without the
     * other breaks that match.
     */
    private ConfigurationChangedEvent(int id) {
        this.eventID = id;
    }

    /**
     * 获取安全组件配置项发生改变的事件ID.
     * 
     * @return 安全组件配置项发生改变的事件ID
     */
    public int getEventID() {
        return this.eventID;
    }
}
