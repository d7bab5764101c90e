/*
 * An immutable pair of a continue pattern and its reply text, both fixed at construction;
 * DEFAULT_CHAR holds a single space that callers can use as the reply.
 */
package com.huawei.uflight.telnet.wrapper.impl.beans;

public class ContinuePattern {

	public static final String DEFAULT_CHAR = " ";

	private final String continuePattern;

	private final String replyChar;

	public ContinuePattern(String continuePattern, String replyChar) {
		this.continuePattern = continuePattern;
		this.replyChar = replyChar;
	}

	public String getPattern() {
		return this.continuePattern;
	}

	public String getReplyChar() {
		return this.replyChar;
	}

}
