/*
 * Holds one named telnet command mode: the request that enters it, the pattern to match, the
 * request that leaves it and its parent modes. Setting the request also stores whether it carries
 * parameters, as judged by TelnetUtil. Equality compares names and, when both parent lists are
 * set, the first parents' names.
 */
package com.huawei.uflight.telnet.wrapper.impl.beans;

import com.huawei.uflight.telnet.wrapper.impl.TelnetUtil;

import java.util.List;

public class CommandMode {

	public static final com.huawei.uflight.telnet.wrapper.impl.beans.CommandMode INIT_MODE = new CommandMode("init_mode");

	public static final String USER_ROOT_MODE = "userRootMode";

	private String name;

	private String request;

	private String matchPattern;

	private String quitModeRequst;

	private boolean isWithParam;

	private List<CommandMode> modeParents;

	public CommandMode(String name) {
		this.name = name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setMatchPattern(String pattern) {
		this.matchPattern = pattern;
	}

	public String getMatchPattern() {
		return this.matchPattern;
	}

	@Override
	public boolean equals(Object anObject) {

		if (this == anObject) {
			return true;
		}
		if (!(anObject instanceof CommandMode)) {
			return false;
		}
		CommandMode two = (CommandMode) anObject;

		// A null name throws here, so every mode needs a name before it is compared.
		boolean nameResult = this.name.equals(two.name);

		// Without both parent lists the name alone decides, so a mode built only from a name
		// matches any mode with the same name.
		if (this.modeParents == null || two.modeParents == null) {
			return nameResult;
		}

		boolean parentNameResult = false;

		if (nameResult) {

			// Only the first parent counts: two "config" modes under "root" and "user" differ,
			// while later parents are ignored.
			CommandMode parent = this.modeParents.get(0);
			CommandMode twoParent = two.modeParents.get(0);

			parentNameResult = parent.name.equals(twoParent.name);
		}

		return nameResult && parentNameResult;

	}

	@Override
	public int hashCode() {

		// equals may match a mode without parents, so only the name can take part
		return this.name.hashCode();

	}

	public void setQuitModeRequst(String quitModeRequst) {
		this.quitModeRequst = quitModeRequst;
	}

	public String getQuitModeRequst() {
		return this.quitModeRequst;
	}

	public void setModeParents(List<CommandMode> modeParents) {
		this.modeParents = modeParents;
	}

	public List<CommandMode> getModeParents() {
		return this.modeParents;
	}

	public void setRequest(String request) {
		this.request = request;
		// The flag is recomputed on each set, so it follows the current request.
		this.checkParam(request);
	}

	private void checkParam(String request) {
		this.isWithParam = TelnetUtil.strIsWithParam(request);
	}

	public String getRequest() {
		return this.request;
	}

	/**
	 * Stays false until setRequest is first called.
	 */
	public boolean isWithParam() {
		return this.isWithParam;
	}

	@Override
	public String toString() {
		return this.name + " parent: " + this.modeParents;
	}

}
