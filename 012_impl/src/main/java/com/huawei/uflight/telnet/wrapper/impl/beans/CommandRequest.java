/*
 * Immutable request that holds one command's text and the name of the mode it targets, in addition
 * to the name passed to Request.
 */
package com.huawei.uflight.telnet.wrapper.impl.beans;

/**
 * 单个请求命令
 */
public class CommandRequest extends Request {

	private final String request;

	private final String modeName;

	public CommandRequest(String name, String request, String modeName) {
		super(name);
		this.request = request;
		this.modeName = modeName;
	}

	public String getRequest() {
		return this.request;
	}

	public String getModeName() {
		return this.modeName;
	}

}
