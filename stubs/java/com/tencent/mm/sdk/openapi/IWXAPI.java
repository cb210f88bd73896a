/*
 * Stand-in for the chat-app share SDK of com.tencent.mm.sdk.openapi (IWXAPI), which no package
 * registry serves. It does no real service work; the instance WXAPIFactory hands out answers that
 * the chat app is not installed and sends nothing.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(SendMessageToWX.Req req);
}
