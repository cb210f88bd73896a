/*
 * Callback that receives a response parsed as a JSON object.
 */
package com.syrofen.android.http;

import org.json.JSONObject;

public interface GetResponse {
	public abstract void handleResponse(JSONObject response);
}
