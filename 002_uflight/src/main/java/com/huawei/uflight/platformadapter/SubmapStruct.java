/*
 * Plain public-field record for one submap: its ID, its parent given both as one ID and as a list,
 * the product FDN string, label, type and layout codes, symbol, background, status values, level,
 * position, comment, view and process value.
 */
package com.huawei.uflight.platformadapter;

import java.util.List;

public class SubmapStruct {

    public String  strSubmapID;
    public String  strParentSubmapID;   
           public   List<String>  lstParentSubmapID;
    public String   strProductFDN;
    public String  strLabel;
    public short  usSubmapType;
    public short  usLayoutType;
    public String strSymbolType;
    public String  strBackground;
    public short  usFixFlag;
    public long  usStatus;
    public long   ulServiceStatus;
    public short  usLevel;
    public int  nPosX;
    public int   nPosY;
    public String strComment;
    public int  iViewID;
    public short  usAppProcID;
}
