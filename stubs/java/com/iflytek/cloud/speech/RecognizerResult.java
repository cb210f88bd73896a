/*
 * Stand-in for the speech SDK of com.iflytek.cloud.speech (RecognizerResult), which no package
 * registry serves. A plain holder of one result in JSON ({"ws":[{"cw":[{"w":"..."}]}]}); it does
 * no real service work and the stand-in recognizer never makes one.
 */
package com.iflytek.cloud.speech;

public class RecognizerResult {

	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
