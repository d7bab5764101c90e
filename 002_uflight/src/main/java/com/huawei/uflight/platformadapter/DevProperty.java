/*
 * Groups one device's address, name, identifiers and NodeStruct list in package-private fields;
 * the list starts empty, not null.
 */
package com.huawei.uflight.platformadapter;

import java.util.ArrayList;
import java.util.List;

public class DevProperty {

	int usDevVersionID;
	String strDevIP;// 设备IP地址
	String strSubNetMask;// 设备子网掩码
	int iPort;
	String strDevName;
	String strDevMAC;// 设备MAC 地址
	int iDevID;
	short iDevTypeID;
	List<NodeStruct> lstNode = new ArrayList<NodeStruct>();

}
