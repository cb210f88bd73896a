/*
 * Stand-in for the share SDK of com.tencent.tauth (IUiListener), which no package registry serves.
 * The callback interface of a share request; it does no real service work.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
