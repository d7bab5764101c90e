/*
 * Describes one named command parameter and checks a string value against it; a value passes only
 * if it meets the null rule and every attached verifier. The static factory builds an instance
 * from a textual type, range and null flag, and attaches at most one verifier chosen by type.
 */
package com.huawei.uflight.telnet.wrapper.impl.beans;

import com.huawei.uflight.telnet.wrapper.impl.verify.IPVerify;
import com.huawei.uflight.telnet.wrapper.impl.verify.NumRangeVerify;
import com.huawei.uflight.telnet.wrapper.impl.verify.StrLenVerify;
import com.huawei.uflight.telnet.wrapper.impl.verify.Verify;

import java.util.ArrayList;
import java.util.List;

public class CommandParam {

	public static final String DEFAULT_RANGE = "default";
	private static final String PARAM_STRING = "string";
	private static final String PARAM_INT = "int";
	private static final String PARAM_IP = "ip";

	/**
	 * 参数是否不能为空
	 */
	private boolean notNull = true;

	/**
	 * 参数名称
	 */
	private String name;

	/**
	 * 参数校验
	 */
	private List<Verify> paramVerify = new ArrayList<Verify>(1);

	/**
	 * 设置参数是否可以为null
	 */
	public void setNotNull(boolean notNull) {
		this.notNull = notNull;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}

	/**
	 * 添加参数校验器
	 */
	public void addVerify(Verify verify) {
		this.paramVerify.add(verify);
	}

	/**
	 * 验证参数
	 */
	public boolean verify(String value) {

		// A null value never reaches the verifiers: it fails when notNull is set and passes
		// otherwise.
		if (notNull && null == value) {
			return false;
		} else if (!notNull && null == value) {
			return true;
		}

		boolean result = true;

		// Stops at the first failing verifier; with an empty list, any non-null value passes.
		for (Verify verify : this.paramVerify) {

			if (!verify.verify(value)) {
				result = false;
				break;
			}

		}

		return result;

	}

	public static CommandParam getCommandParam(String paramName, String paramType, String range, String isNull) {

		// Only "true", in any letter case, gives true here; null or any other text makes the
		// parameter accept null.
		boolean isNotNull = Boolean.parseBoolean(isNull);

		CommandParam param = new CommandParam();

		param.setName(paramName);
		param.setNotNull(isNotNull);

		// The default range adds no verifier, whatever the type, and an unknown type likewise adds
		// none.
		if (DEFAULT_RANGE.equals(range)) {

			return param;

		}

		if (PARAM_STRING.equals(paramType)) {

			param.addVerify(new StrLenVerify(range));

		} else if (PARAM_INT.equals(paramType)) {

			param.addVerify(new NumRangeVerify(range));

		} else if (PARAM_IP.equals(paramType)) {

			param.addVerify(new IPVerify());

		}

		return param;

	}

}
