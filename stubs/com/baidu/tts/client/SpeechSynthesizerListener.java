package com.baidu.tts.client;

/**
 * Stand-in for the Baidu TTS SDK's listener (Baidu ships the SDK as a downloaded jar; no registry serves it).
 * SpeechSynthesizer reports onSpeechStart, onSpeechFinish and onError on the main thread; the utterance id is the
 * one speak() handed out. Android's TextToSpeech synthesizes and plays in one go, so the synthesis callbacks and
 * progress are not reported.
 */
public interface SpeechSynthesizerListener {

	void onSynthesizeStart(String utteranceId);

	void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress);

	void onSynthesizeFinish(String utteranceId);

	void onSpeechStart(String utteranceId);

	void onSpeechProgressChanged(String utteranceId, int progress);

	void onSpeechFinish(String utteranceId);

	void onError(String utteranceId, SpeechError error);
}
