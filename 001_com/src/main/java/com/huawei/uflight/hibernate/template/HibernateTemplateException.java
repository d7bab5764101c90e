/*
 * Checked exception carrying a message, an underlying cause, or both, so callers must catch or
 * declare it.
 */
package com.huawei.uflight.hibernate.template;

public class HibernateTemplateException extends Exception {

    private static final long serialVersionUID = 2692418089405405319L;

	public HibernateTemplateException(String message, Throwable cause) {
		super(message, cause);
	}

	public HibernateTemplateException(String message) {
		super(message);
	}

	/**
	 * With only a cause, the detail message becomes the cause's toString(), or null if the cause
	 * is null.
	 */
	public HibernateTemplateException(Throwable cause) {
		super(cause);
	}

}
