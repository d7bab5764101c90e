/*
 * Holds a named request made of several command strings, so the constructor marks it as not
 * single; autoQuit starts false, and the list stays null until it is set.
 */
package com.huawei.uflight.telnet.wrapper.impl.beans;

import java.util.ArrayList;

/**
 * 请求命令组合
 */
public class CommandRequestGroup extends Request {

	private ArrayList<String> requestList;

	private boolean autoQuit = false;

	public CommandRequestGroup(String name) {
		super(name);
		this.setSingle(false);
	}

	public void setRequestList(ArrayList<String> requestList) {
		this.requestList = requestList;
	}

	public ArrayList<String> getRequestList() {
		return this.requestList;
	}

	public void setAutoQuit(boolean autoQuit) {
		this.autoQuit = autoQuit;
	}

	public boolean isAutoQuit() {
		return this.autoQuit;
	}

}
