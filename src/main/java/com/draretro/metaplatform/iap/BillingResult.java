package com.draretro.metaplatform.iap;

/**
 * The billing service's response code (0 is success) with a message for the log.
 */
public class BillingResult {
	int response;
	String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message + " (response " + response + ")";
	}

	public boolean isSuccess() {
		return BillingHelper.RESPONSE_OK == response;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String getMessage() {
		return message;
	}
}
