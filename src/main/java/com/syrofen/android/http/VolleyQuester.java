/*
 * Volley JSON GET request, built the same way as VolleyGet, whose headers are the map given to
 * setCookie. getHeaders returns that map directly, or a new empty map when it is null.
 */
package com.syrofen.android.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VolleyQuester extends JsonObjectRequest {
	public VolleyQuester(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, jsonRequest, listener, errorListener);
	}

	public HashMap<String, String> ChashMap;

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		if (ChashMap != null)
			return ChashMap;
		return new HashMap<String, String>();
	}

	public void setCookie(HashMap<String, String> hashmap) {
		this.ChashMap = hashmap;
	}

}
