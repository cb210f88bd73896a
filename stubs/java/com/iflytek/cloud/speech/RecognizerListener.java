/*
 * Stand-in for the speech SDK of com.iflytek.cloud.speech (RecognizerListener), which no package
 * registry serves. The callback interface of SpeechRecognizer.startListening; it does no real
 * service work.
 */
package com.iflytek.cloud.speech;

public interface RecognizerListener {

	void onVolumeChanged(int volume);

	void onResult(RecognizerResult results, boolean isLast);

	void onEvent(int eventType, int arg1, int arg2, String msg);

	void onError(SpeechError error);

	void onEndOfSpeech();

	void onBeginOfSpeech();
}
