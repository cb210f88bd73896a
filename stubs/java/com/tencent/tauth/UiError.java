/*
 * Stand-in for the share SDK of com.tencent.tauth (UiError), which no package registry serves. A
 * plain holder of an error code and message; it does no real service work.
 */
package com.tencent.tauth;

public class UiError {

	public int errorCode;
	public String errorMessage;

	public UiError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
