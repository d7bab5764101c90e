/*
 * Describes how a command's output is judged: a success pattern, a fail pattern, a list of
 * continue patterns each paired with a reply, and a result parser. Only the name is fixed at
 * construction; the other fields are null until their setters are called.
 */
package com.huawei.uflight.telnet.wrapper.impl.beans;

import com.huawei.uflight.telnet.wrapper.impl.parse.CustomOperParse;
import com.huawei.uflight.telnet.wrapper.impl.parse.OperParse;

import java.util.List;

/**
 * 命令响应
 */
public class CommandResponse {

	/**
	 * This is one shared static object whose parser is set by the static block below, so changing
	 * it through its setters changes it for every caller that reads it.
	 */
	public static final CommandResponse DEFAULT_RESPONSE = new CommandResponse("default");

	static {
		DEFAULT_RESPONSE.setParse(new CustomOperParse());
	}

	/**
	 * 操作成功模式
	 */
	private String successPattern;

	/**
	 * 操作失败模式
	 */
	private String failPattern;

	/**
	 * 中继模式
	 */
	private List<ContinuePattern> continuePattern;

	/**
	 * 名称
	 */
	private final String name;

	/**
	 * 操作结果解析器
	 */
	private OperParse parse;

	public CommandResponse(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setSuccessPatterns(String successPatterns) {
		this.successPattern = successPatterns;
	}

	public String getSuccessPatterns() {
		return this.successPattern;
	}

	public void setFailPatterns(String failPatterns) {
		this.failPattern = failPatterns;
	}

	public String getFailPatterns() {
		return this.failPattern;
	}

	public void setContinuePatterns(List<ContinuePattern> continuePatterns) {
		this.continuePattern = continuePatterns;
	}

	public List<ContinuePattern> getContinuePatterns() {
		return this.continuePattern;
	}

	public void setParse(OperParse parse) {
		this.parse = parse;
	}

	public OperParse getParse() {
		return this.parse;
	}

}
