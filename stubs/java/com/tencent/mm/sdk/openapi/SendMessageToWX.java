/*
 * Stand-in for the chat-app share SDK of com.tencent.mm.sdk.openapi (SendMessageToWX), which no
 * package registry serves. A plain holder of a send request; it does no real service work.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req {

		/** Scene: a chat session. */
		public static final int WXSceneSession = 0;

		public String transaction;
		public WXMediaMessage message;
		public int scene;

		public Req() {
		}
	}
}
