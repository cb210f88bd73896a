package com.syrofen.android.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrofen.R;

import java.util.Map;

/**
 * Turns a Volley error object into a message for the user.
 */
public class VolleyErrorHelper {
	/**
	 * Returns appropriate message which is to be displayed to the user against
	 * the specified error object.
	 * 
	 * @param error
	 * @param context
	 * @return
	 */
	public static String getMessage(Object error, Context context) {
		// Timeout is tested first; anything that matches no branch, including non-Volley objects,
		// gets the generic error text.
		if (error instanceof TimeoutError) {
			return context.getResources().getString(R.string.chaogou_generic_timeout);
		} else if (isServerProblem(error)) {
			return handleServerError(error, context);
		} else if (isNetworkProblem(error)) {
			return context.getResources().getString(R.string.chaogou_no_internet);
		}
		return context.getResources().getString(R.string.chaogou_generic_error);
	}

	/**
	 * Determines whether the error is related to network
	 * 
	 * @param error
	 * @return
	 */
	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	/**
	 * Determines whether the error is related to server
	 * 
	 * @param error
	 * @return
	 */
	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}

	/**
	 * Handles the server error, tries to determine whether to show a stock
	 * message or to show a message retrieved from the server.
	 * 
	 * @param err
	 * @param context
	 * @return
	 */
	private static String handleServerError(Object err, Context context) {
		// Only reached for ServerError or AuthFailureError, both VolleyError, so the cast holds.
		VolleyError error = (VolleyError) err;
		
		String message;
        NetworkResponse response = error.networkResponse;
        
        // Without a response there is no status code, so the generic error is shown.
        if (response != null) {
            switch (response.statusCode) {
                case 404:
                	message = context.getResources().getString(R.string.chaogou_generic_url_down);
                    break;
                // For 422 and 401 the body is expected as JSON with an "error" key, whose text is
                // shown; a parse failure or missing key falls back to the error's own message.
                case 422:
                case 401:
                	try {
                		// The body is decoded with the platform default charset.
                		Map<String, String> result = new Gson().fromJson(new String(response.data), 
                                new TypeToken<Map<String, String>>() {}.getType());
                        if (result != null && result.containsKey("error")) {
                            message = result.get("error");
                            break;
                        }
					} catch (Exception e) {
						e.printStackTrace();
					}
                	message = error.getMessage();
					break;
                	
                default:
                	message = context.getResources().getString(R.string.chaogou_generic_server_down);
                    break;
            }
        }
        else {
        	message = context.getResources().getString(R.string.chaogou_generic_error);
        }
        
		return message;
	}
}
