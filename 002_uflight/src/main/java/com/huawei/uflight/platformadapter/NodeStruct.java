/*
 * Plain public-field record for one node: object and class identifiers, the parent submap and node
 * IDs, device identity and address, symbol, type and label, status values, level, position,
 * comment, view, role types and alias. It has no behaviour, so fields keep Java defaults (zero or
 * null) until a caller assigns them.
 */
package com.huawei.uflight.platformadapter;

import java.util.List;

public class NodeStruct {
    public    long  iObjID;
    public    int  iTopoClassID;
    public    String  strParentSubmapID;
    public    String  strNodeID;
    public    long  ulDevID;
    public    String  strSymbolType;
    public    String  strNodeType;
    public    String  strLabel;
    public    String  strDevIPAddr;
    public    short  usAppProcID;
    public    short  usHwDevFlag;
    public    short   usFixFlag;
    public    long  usStatus;
    public    long   ulServiceStatus;
    public    short   usLevel;
    public    int  nPosX;
    public    int      nPosY;
    public    String  strComment;
    public    int    iViewID;
    public List<Integer> lstRoleType;
    public String strAlias;
}
