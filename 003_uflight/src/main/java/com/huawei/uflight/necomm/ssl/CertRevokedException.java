/*
 * Checked certificate exception signalling a revoked certificate; callers catching
 * CertificateException also receive it.
 */
package com.huawei.uflight.necomm.ssl;

import java.security.cert.CertificateException;

/**
 * 吊销证书异常.
 */
public class CertRevokedException extends CertificateException {
	
	/**
	 * 构造方法.
	 */
	public CertRevokedException() {
		super();
	}
	
	/**
	 * 构造方法.
	 * @param s - exception内容描述
	 */
	public CertRevokedException(String s) {
		super(s);
	}
}
