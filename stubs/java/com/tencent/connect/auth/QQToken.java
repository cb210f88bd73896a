/*
 * Stand-in for the share SDK of com.tencent.connect.auth (QQToken), which no package registry
 * serves. An empty token: it does no real service work and signs nobody in.
 */
package com.tencent.connect.auth;

public class QQToken {

	QQToken() {
	}
}
