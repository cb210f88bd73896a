/*
 * Stand-in for the speech SDK of com.iflytek.cloud.speech (SpeechListener), which no package
 * registry serves. The callback interface of SpeechUser.login; it does no real service work.
 */
package com.iflytek.cloud.speech;

import android.os.Bundle;

public interface SpeechListener {

	void onData(byte[] data);

	void onCompleted(SpeechError error);

	void onEvent(int eventType, Bundle params);
}
