/*
 * setContext must come before initTts, which starts TextToSpeech once. Until its onInit is handled
 * on the main thread, speak only queues texts in pending. engineStarted then either fails them all
 * through report or sets up the progress callbacks and plays the queue in order.
 */
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.baidu.tts.auth.AuthInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the Baidu TTS SDK's SpeechSynthesizer (Baidu ships the SDK as a downloaded jar; no registry serves
 * it). There is no Baidu server and no Baidu engine: the model files and other params are only kept, the app id
 * and keys are not checked, and speech is handed on to Android's TextToSpeech, created by initTts with the context
 * given through setContext. speak() queues the text (texts given before the engine is ready are spoken once it
 * is) and returns 0, or -1 before initTts or after a failed engine start; start, finish and errors of each
 * utterance reach the listener on the main thread.
 */
public class SpeechSynthesizer {

	public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
	public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
	public static final String PARAM_SPEAKER = "spk";
	public static final String PARAM_MIX_MODE = "mix_mode";
	public static final String MIX_MODE_DEFAULT = "MIX_MODE_DEFAULT";

	private static SpeechSynthesizer instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, String> params = new HashMap<String, String>();
	private final List<String[]> pending = new ArrayList<String[]>(); // {utteranceId, text}
	private Context context;
	private SpeechSynthesizerListener listener;
	private TextToSpeech tts;
	private boolean ready;
	private boolean failed;
	private int nextUtteranceId;

	public static synchronized SpeechSynthesizer getInstance() {
		if (instance == null) {
			instance = new SpeechSynthesizer();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
		this.listener = listener;
	}

	/**
	 * setParam only stores the value and nothing reads params. So spk, mix_mode and the model
	 * files change nothing here, whereas the SDK uses them to pick the voice and the online or
	 * offline engine.
	 */
	public int setParam(String key, String value) {
		params.put(key, value);
		return 0;
	}

	public int setAppId(String appId) {
		return 0;
	}

	public int setApiKey(String apiKey, String secretKey) {
		return 0;
	}

	public AuthInfo auth(TtsMode mode) {
		return new AuthInfo();
	}

	public int initTts(TtsMode mode) {
		if (context == null) {
			return -1;
		}
		if (tts != null) {
			return 0;
		}
		failed = false;
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(final int status) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						engineStarted(status == TextToSpeech.SUCCESS);
					}
				});
			}
		});
		return 0;
	}

	public int speak(String text) {
		if (tts == null || failed || text == null || text.length() == 0) {
			return -1;
		}
		String utteranceId = String.valueOf(nextUtteranceId++);
		if (ready) {
			say(utteranceId, text);
		} else {
			pending.add(new String[] {utteranceId, text});
		}
		return 0;
	}

	public int stop() {
		pending.clear();
		if (tts != null) {
			tts.stop();
		}
		return 0;
	}

	public void release() {
		stop();
		if (tts != null) {
			tts.shutdown();
			tts = null;
		}
		ready = false;
		synchronized (SpeechSynthesizer.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	private void engineStarted(boolean success) {
		if (tts == null) {
			return;
		}
		if (!success) {
			failed = true;
			for (String[] p : pending) {
				report(p[0], -1, "TextToSpeech engine did not start");
			}
			pending.clear();
			return;
		}
		ready = true;
		tts.setLanguage(Locale.CHINA);
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(final String utteranceId) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onSpeechStart(utteranceId);
						}
					}
				});
			}

			@Override
			public void onDone(final String utteranceId) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onSpeechFinish(utteranceId);
						}
					}
				});
			}

			@Override
			public void onError(String utteranceId) {
				onError(utteranceId, TextToSpeech.ERROR);
			}

			@Override
			public void onError(final String utteranceId, final int errorCode) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						report(utteranceId, errorCode, "TextToSpeech could not speak the text");
					}
				});
			}
		});
		List<String[]> queued = new ArrayList<String[]>(pending);
		pending.clear();
		for (String[] p : queued) {
			say(p[0], p[1]);
		}
	}

	private void say(String utteranceId, String text) {
		if (tts.speak(text, TextToSpeech.QUEUE_ADD, null, utteranceId) != TextToSpeech.SUCCESS) {
			report(utteranceId, TextToSpeech.ERROR, "TextToSpeech refused the text");
		}
	}

	private void report(String utteranceId, int code, String description) {
		if (listener != null) {
			listener.onError(utteranceId, new SpeechError(code, description));
		}
	}
}
