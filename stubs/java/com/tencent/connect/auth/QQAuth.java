/*
 * Stand-in for the share SDK of com.tencent.connect.auth (QQAuth), which no package registry
 * serves. It does no real service work: nobody is signed in and the token it hands out is empty.
 */
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

	private final QQToken token = new QQToken();

	private QQAuth() {
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public QQToken getQQToken() {
		return token;
	}
}
