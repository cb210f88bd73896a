/*
 * Stand-in for the speech SDK of com.iflytek.cloud.speech (SpeechError), which no package registry
 * serves. A plain holder of an error code and its description; it does no real service work.
 */
package com.iflytek.cloud.speech;

public class SpeechError {

	private final int errorCode;
	private final String description;

	public SpeechError(int errorCode, String description) {
		this.errorCode = errorCode;
		this.description = description;
	}

	public String getErrorDescription() {
		return description;
	}

	/**
	 * The description, followed by the code when showCode is set.
	 */
	public String getPlainDescription(boolean showCode) {
		return showCode ? description + "(错误码:" + errorCode + ")" : description;
	}
}
