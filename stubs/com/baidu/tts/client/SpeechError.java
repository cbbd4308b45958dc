package com.baidu.tts.client;

/**
 * Stand-in for the Baidu TTS SDK's SpeechError (Baidu ships the SDK as a downloaded jar; no registry serves it).
 * Describes why an utterance could not be spoken by Android's TextToSpeech, which speaks for the stand-in.
 */
public class SpeechError {

	private final int code;
	private final String description;

	SpeechError(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public String getDetailMessage() {
		return "(" + code + ")" + description;
	}
}
