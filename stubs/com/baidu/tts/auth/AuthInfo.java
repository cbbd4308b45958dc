package com.baidu.tts.auth;

import com.baidu.tts.client.SpeechError;

/**
 * Stand-in for the Baidu TTS SDK's AuthInfo (Baidu ships the SDK as a downloaded jar; no registry serves it).
 * There is no Baidu server to check the app id and keys against, and the speech comes from Android's
 * TextToSpeech, so authorisation always succeeds and there is no error.
 */
public class AuthInfo {

	public boolean isSuccess() {
		return true;
	}

	public SpeechError getTtsError() {
		return null;
	}
}
