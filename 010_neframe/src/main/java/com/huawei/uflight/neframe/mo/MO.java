package com.huawei.uflight.neframe.mo;

import java.io.Serializable;

/**
 * 
 * 资源数据对象的基类
 * 
 * 
 */
public abstract class MO implements Serializable {

    private static final long serialVersionUID = -7806989122260980899L;

    /**
     * MD 中MO类的fdn属性名
     */
    public static final String MO_FDN = "fdn";

    /**
     * MD 中MO类的标识符的属性名
     */
    public static final String MO_DEVID = "devID";

    private String fdn;

    private Integer devID;

    /**
     * 返回 fdn.
     * 
     * @return the fdn
     */
    public String getFdn() {
        return fdn;
    }

    /**
     * 设置 fdn.
     * 
     * @param fdn the fdn to set
     */
    public void setFdn(String fdn) {
        this.fdn = fdn;
    }

    /**
     * 返回 devID.
     * 
     * @return the devID
     */
    public Integer getDevID() {
        return devID;
    }

    /**
     * 设置 devID.
     * 
     * @param devID the devID to set
     */
    public void setDevID(Integer devID) {
        this.devID = devID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((devID == null) ? 0 : devID.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (!(obj instanceof MO)) return false;
        MO other = (MO)obj;

        if (devID == null) {
            if (other.devID != null) return false;
        }
        else if (!devID.equals(other.devID)) return false;

        return true;
    }
}
