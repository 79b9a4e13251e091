/*
 * Exception that carries a BillingResult; constructors build one from a response code and message
 * when needed, and use its message as the exception message, with an optional nested cause.
 */
package com.draretro.metaplatform.iap;

public class IapResultException extends Exception {

	BillingResult result;

	public IapResultException(int response, String message) {
		this(new BillingResult(response, message));
	}

	public IapResultException(int response, String message, Exception nested) {
		this(new BillingResult(response, message), nested);
	}

	public IapResultException(BillingResult r) {
		this(r, null);
	}

	public IapResultException(BillingResult r, Exception nested) {
		super(r.getMessage(), nested);
		result = r;
	}

	public BillingResult getResult() {
		return result;
	}

}
