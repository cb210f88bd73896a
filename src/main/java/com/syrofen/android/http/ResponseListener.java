/*
 * Callback that receives a response as a raw string.
 */
package com.syrofen.android.http;

public interface ResponseListener {
	public abstract void handleResponse(String response);
}
