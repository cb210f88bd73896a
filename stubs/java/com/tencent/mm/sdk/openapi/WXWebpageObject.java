/*
 * Stand-in for the chat-app share SDK of com.tencent.mm.sdk.openapi (WXWebpageObject), which no
 * package registry serves. A plain holder of the shared page address; it does no real service
 * work.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

	public String webpageUrl;

	public WXWebpageObject() {
	}
}
