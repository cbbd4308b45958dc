package com.baidu.tts.client;

/**
 * Stand-in for the Baidu TTS SDK's TtsMode (Baidu ships the SDK as a downloaded jar; no registry serves it).
 * There is no Baidu server and no offline engine here: every mode speaks through Android's TextToSpeech.
 */
public enum TtsMode {
	/**
	 * Only MIX is declared here, while the SDK's TtsMode also has ONLINE.
	 */
	MIX
}
