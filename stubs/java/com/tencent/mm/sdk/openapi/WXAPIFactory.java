/*
 * Stand-in for the chat-app share SDK of com.tencent.mm.sdk.openapi (WXAPIFactory), which no
 * package registry serves. It does no real service work: the api it creates reports that the chat
 * app is not installed, registers nothing and sends nothing.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new NotInstalledApi();
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new NotInstalledApi();
	}

	/**
	 * No chat app is reachable, so every request is refused.
	 */
	private static class NotInstalledApi implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			return false;
		}
	}
}
