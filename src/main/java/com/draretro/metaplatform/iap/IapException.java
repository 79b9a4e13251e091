/*
 * Plain checked exception with an optional message and no extra state.
 */
package com.draretro.metaplatform.iap;

public class IapException extends Exception {
	private static final long serialVersionUID = 1L;

	public IapException() {
		super();
	}

	public IapException(String message) {
		super(message);
	}
}
