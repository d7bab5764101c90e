/*
 * Checked certificate exception signalling an invalid CRL; callers catching CertificateException
 * also receive it.
 */
package com.huawei.uflight.necomm.ssl;

import java.security.cert.CertificateException;

/**
 * CRL无效异常.
 */
public class CRLInvalidException extends CertificateException {
	
	/**
	 * 构造方法.
	 */
	public CRLInvalidException() {
		super();
	}
	
	/**
	 * 构造方法.
	 * @param s - exception内容描述
	 */
	public CRLInvalidException(String s) {
		super(s);
	}
}
