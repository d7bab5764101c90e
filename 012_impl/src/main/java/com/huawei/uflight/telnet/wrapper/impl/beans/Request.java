/*
 * The base for named requests: the name is fixed at construction, and the single flag starts true
 * until a subclass such as a command group clears it.
 */
package com.huawei.uflight.telnet.wrapper.impl.beans;

public class Request {

	/**
	 * 请求对象名称
	 */
	private final String name;

	/**
	 * 是一个单个的命令还是多个命令的组合
	 */
	private boolean isSingle = true;

	public Request(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setSingle(boolean isSingle) {
		this.isSingle = isSingle;
	}

	public boolean isSingle() {
		return this.isSingle;
	}

}
