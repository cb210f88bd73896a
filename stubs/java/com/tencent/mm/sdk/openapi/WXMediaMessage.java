/*
 * Stand-in for the chat-app share SDK of com.tencent.mm.sdk.openapi (WXMediaMessage), which no
 * package registry serves. A plain holder of a share message; it does no real service work.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	/**
	 * Web pages only; the SDK takes IMediaObject.
	 */
	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
