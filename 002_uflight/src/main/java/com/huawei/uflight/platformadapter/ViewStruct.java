/*
 * Plain public-field record for one view: IDs for itself, its parent, base view, user and filter
 * tree, its label and comment, root and tree submap IDs, and several int codes and flags.
 */
package com.huawei.uflight.platformadapter;

public class ViewStruct {
    public  int id;
    public  int parentid;
    public  String label;
    public  int iTypeID;
    public  int procid;
    public  int createmode;
    public  String rootsubmapid;
    public  String topotreesubmapid;
    public  int displaymode;
    public  int baseviewid;
    public  int  isfix;
    public  int userid;
    public  int filtertreeid;
    public  int mainviewflag;
    public  String comment;
}
