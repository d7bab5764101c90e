package com.huawei.uflight.telnet.wrapper.impl.parse;

class StructSearchPos {
    private CParseNodeKey constKey;

    private CParseNodeBase constVarNode;

    private int constVarStartPos;

    private int constVarLen;

    private int keyLen;

    private int ucStat;

    private StructVarResult varRet;

    /**
     * @param constKey
     *            the constKey to set
     */
    void setConstKey(CParseNodeKey constKey) {
        this.constKey = constKey;
    }

    /**
     * @return the constKey
     */
    CParseNodeKey getConstKey() {
        return constKey;
    }

    /**
     * @param constVarNode
     *            the constVarNode to set
     */
    void setConstVarNode(CParseNodeBase constVarNode) {
        this.constVarNode = constVarNode;
    }

    /**
     * @return the constVarNode
     */
    CParseNodeBase getConstVarNode() {
        return constVarNode;
    }

    /**
     * @param constVarStartPos
     *            the constVarStartPos to set
     */
    void setConstVarStartPos(int constVarStartPos) {
        this.constVarStartPos = constVarStartPos;
    }

    /**
     * @return the constVarStartPos
     */
    int getConstVarStartPos() {
        return constVarStartPos;
    }

    /**
     * @param constVarLen
     *            the constVarLen to set
     */
    void setConstVarLen(int constVarLen) {
        this.constVarLen = constVarLen;
    }

    /**
     * @return the constVarLen
     */
    int getConstVarLen() {
        return constVarLen;
    }

    /**
     * @param keyLen
     *            the keyLen to set
     */
    void setKeyLen(int keyLen) {
        this.keyLen = keyLen;
    }

    /**
     * @return the keyLen
     */
    int getKeyLen() {
        return keyLen;
    }

    /**
     * @param ucStat
     *            the ucStat to set
     */
    void setUcStat(int ucStat) {
        this.ucStat = ucStat;
    }

    /**
     * @return the ucStat
     */
    int getUcStat() {
        return ucStat;
    }

    /**
     * @param varRet
     *            the varRet to set
     */
    void setVarRet(StructVarResult varRet) {
        this.varRet = varRet;
    }

    /**
     * @return the varRet
     */
    StructVarResult getVarRet() {
        return varRet;
    }
}
