/*
 * Fetches a traffic diagram and its voice messages for one diagram code, turns the messages into
 * on-screen text and spoken text, and plays the spoken text through a speech synthesizer.
 * getSimpleImg sends two independent requests. The diagram response goes straight to the view,
 * while the voice response rebuilds voiceStr and voiceContent and then calls openVoiceBroadcast.
 * The first getSimpleImg call starts a GetSimpleTimer whose onFinish repeats the fetch for the
 * stored diagramCode and chains a new timer, so refreshes continue until cancelGetSimpleImg.
 * Speech plays only while both isEnableVoice and isOpenVoice are true, and speak skips any text it
 * has already spoken.
 */
package com.vallavia.pad.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.vallavia.base.SharedPreferencesManager;
import com.vallavia.pad.base.SettingManager;
import com.vallavia.pad.bean.Diagram;
import com.vallavia.pad.bean.Voice;
import com.vallavia.pad.contract.HomeSimpleImgContract;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestAddPoint;
import com.vallavia.pad.network.request.RequestDiagramrefresh;
import com.vallavia.pad.network.request.RequestGetDiagramVoice;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.network.response.ResponseDiagramrefresh;
import com.vallavia.pad.network.response.ResponseGetDiagramVoice;
import com.vallavia.util.BaseUtil;
import com.vallavia.parse.MyLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class HomeSimpleImgPresenter implements HomeSimpleImgContract.Presenter, SpeechSynthesizerListener {

    private static final String SAMPLE_DIR_NAME = "baiduTTS";
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_ch_speech_female.dat";
    private static final String TEXT_MODEL_NAME = "bd_etts_ch_text.dat";
    private static final String TAG = "HomeSimpleImgPresenter";
    private final int GET_SIMPLE_IMAGE_TIME = 10 * 1000;
    private Context mContext;
    private HomeSimpleImgContract.View mView;
    private CountDownTimer mTimer;
    /**
     * Last code passed to getSimpleImg; the timer's onFinish reads it, so each refresh uses the
     * most recent code.
     */
    private String diagramCode;
    private SpeechSynthesizer mSpeechSynthesizer;
    private String mSampleDirPath;
    /**
     * User-level switch, read from preferences in start and changed by openVoiceBroadcast and
     * closeVoiceBroadcast; isEnableVoice is the caller-level switch, and both must be true for
     * speech.
     */
    private boolean isOpenVoice = true;
    private boolean isEnableVoice = true; // 是否开启语音播报功能
    private boolean isSpeakStarted = false;
    private boolean isSpeakFinished = false;
    /**
     * Every string handed to the synthesizer; only ever added to here, so identical content is
     * spoken once for the presenter's lifetime even across refreshes.
     */
    private List<String> voiceSpeaked = new ArrayList<>();
    private Gson gson;
    private int eventNum = 0; // 事件播报条数
    private int rampNum = 0; // 辅路播报条数
    private String voiceStr; // 展示的语音内容
    private String voiceContent; // 语音播报内容

    /**
     * Registers itself with the view and then calls start, so the synthesizer may already be
     * initialised when the constructor returns.
     */
    public HomeSimpleImgPresenter(Context context, HomeSimpleImgContract.View view, boolean isEnableVoice) {
        this.mContext = context;
        this.mView = view;
        this.mView.setPresenter(this);
        this.isEnableVoice = isEnableVoice;
        start();
    }

    @Override
    public void start() {
        gson = new GsonBuilder().create();
        // The stored flag records that voice is closed, so it is inverted to get isOpenVoice.
        isOpenVoice = !(new SharedPreferencesManager(mContext).getBoolean("voice_is_close"));
        if (isEnableVoice && isOpenVoice) {
            openSpeak();
        }
    }

    @Override
    public void openVoiceBroadcast() {
        // A synthesizer is built only when none exists; closeVoiceBroadcast nulls the reference,
        // so reopening after a close re-runs file copying and initialisation.
        if (isEnableVoice && mSpeechSynthesizer == null) {
            isOpenVoice = true;
            openSpeak();
        }
        // Replays the current voiceContent; because speak deduplicates, text spoken before stays
        // silent.
        if (!TextUtils.isEmpty(voiceContent) && isEnableVoice && isOpenVoice)
            speak(voiceContent);
    }

    @Override
    public void closeVoiceBroadcast() {
        isOpenVoice = false;
        // Stops playback and drops the synthesizer reference, so later broadcasts require
        // openVoiceBroadcast to create a new one.
        closeSpeak();
    }

    @Override
    public void onDestoryVoice() {
        // Releases the synthesizer but keeps the reference.
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.release();
        }
    }

    @Override
    public void getSimpleImg(final String diagramCode) {
        // Clears both texts before the requests, because the voice response appends to
        // voiceContent and would otherwise add to the previous refresh.
        voiceContent = "";
        voiceStr = "";
        this.diagramCode = diagramCode;

        RequestDiagramrefresh requestDiagramRefresh = new RequestDiagramrefresh();
        requestDiagramRefresh.diagramids = new String[]{diagramCode};
        ApiClient.diagramrefresh(requestDiagramRefresh, new Response.Listener<BaseResponse<ResponseDiagramrefresh>>() {
            @Override
            public void onResponse(BaseResponse<ResponseDiagramrefresh> baseResponse) {
                // Only the first returned diagram is used; an empty or null list leaves the view
                // showing its current image.
                ResponseDiagramrefresh responseDiagramRefresh = baseResponse.result;
                if (responseDiagramRefresh.diagrams != null && responseDiagramRefresh.diagrams.size() > 0) {
                    Diagram diagram = responseDiagramRefresh.diagrams.get(0);
                    mView.updateSimpleImg(diagram);
                    mView.updateSimpleImgTime(diagram.updatetime);
                }
            }
        }, new ErrorResponseListener());

        RequestGetDiagramVoice requestGetDiagramVoice = new RequestGetDiagramVoice();
        requestGetDiagramVoice.picids = new String[]{diagramCode};
        ApiClient.getDiagramVoice(requestGetDiagramVoice, new Response.Listener<BaseResponse<ResponseGetDiagramVoice>>() {
            @Override
            public void onResponse(BaseResponse<ResponseGetDiagramVoice> baseResponse) {
                ResponseGetDiagramVoice responseGetDiagramVoice = baseResponse.result;
                if (responseGetDiagramVoice.voices != null && responseGetDiagramVoice.voices.size() > 0) {
                    Voice voice = responseGetDiagramVoice.voices.get(0);
                    // Counts are reset for each response, since setVoiceText receives them as
                    // totals for this refresh.
                    rampNum = 0;
                    if(!TextUtils.isEmpty(voice.voiceramp) && !voice.voiceramp.equals("[]")) {
                        // Display text is the raw JSON array with brackets and quotes removed; for
                        // example, ["A","B"] becomes A,B.
                        voiceStr = voice.voiceramp.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                        // Spoken text is built from the parsed array, with each item said twice
                        // around a run of spaces and the items joined without a separator; for
                        // example, ["A","B"] gives "A…A" followed by "B…B".
                        String [] array_ramp_voice = gson.fromJson(voice.voiceramp, String[].class);
                        StringBuffer rampStringBuffer = new StringBuffer();
                        for(String str : array_ramp_voice) {
                            rampStringBuffer.append(str);
                            rampStringBuffer.append("             ");
                            rampStringBuffer.append(str);
                            rampNum++;
                        }
                        voiceContent = voiceContent + rampStringBuffer.toString();
                    }

                    // When there are more than three events, the loop below is skipped, so
                    // eventNum stays 0 and only the fixed warning phrase is shown and spoken.
                    eventNum = 0;
                    if(!TextUtils.isEmpty(voice.voice) && !voice.voice.equals("[]")) {
                        String[] array_voice = gson.fromJson(voice.voice, String[].class);

                        // With no ramp messages, the event text replaces voiceStr; otherwise it is
                        // appended after a comma to the ramp text built above.
                        if(TextUtils.isEmpty(voice.voiceramp) || voice.voiceramp.equals("[]")) {
                            if(array_voice.length > 3) {
                                voiceStr = "当前多处交通事故请注意安全";
                            } else
                                voiceStr = voice.voice.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                        } else {
                            if(array_voice.length > 3) {
                                voiceStr = voiceStr + ",当前多处交通事故请注意安全";
                            } else
                                voiceStr = voiceStr + "," + voice.voice.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                        }
                        StringBuffer voiceStringBuffer = new StringBuffer();
                        if(array_voice.length > 3) {
                            voiceStringBuffer.append("当前多处交通事故请注意安全");
                        } else {
                            for (String str : array_voice) {
                                voiceStringBuffer.append(str);
                                voiceStringBuffer.append("             ");
                                voiceStringBuffer.append(str);
                                eventNum++;
                            }
                            // 如果一条消息没有，就不需要请注意安全了
                            if(array_voice.length >= 1) {
                                voiceStringBuffer.append("请注意安全");
                                voiceStr = voiceStr + "   " + "请注意安全";
                            }
                        }
                        voiceContent = voiceContent + voiceStringBuffer.toString();
                    }
                    // Sent whenever the voices list is non-empty, even if both fields were empty,
                    // in which case the text is blank and the counts are zero.
                    mView.setVoiceText(voiceStr, eventNum, rampNum);

                    if (isEnableVoice && isOpenVoice) {
                        // Goes through openVoiceBroadcast so a missing synthesizer is created
                        // before speaking.
                        openVoiceBroadcast();// 播放文本内容
                    }
                }
            }
        }, new ErrorResponseListener());

        // Starts the timer only once; when the timer's onFinish calls back into this method,
        // mTimer is still set, so onFinish's own startGetSimpeImg is the only one that chains the
        // next timer.
        if (mTimer == null) {
            startGetSimpeImg();
        }
    }

    /**
     * 取消获取简图
     */
    @Override
    public void cancelGetSimpleImg() {
        if (mTimer != null) {
            mTimer.cancel();
            // Nulling the timer lets the next getSimpleImg call start a fresh refresh cycle.
            mTimer = null;
        }
    }

    /**
     * Sends the point record without waiting for it; both success and error callbacks ignore the
     * outcome, and userId is not placed in the request.
     */
    @Override
    public void addPoint(int userId, int id, int type, long datetime) {
        RequestAddPoint requestAddPoint = new RequestAddPoint();
        requestAddPoint.setAddpoint(id);
        requestAddPoint.setType(type);
        requestAddPoint.setDatetime(datetime);

        ApiClient.addPoint(requestAddPoint, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse baseResponse) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }

    @Override
    public void stopVoice() {
        if(mSpeechSynthesizer != null) {
            // Halts the current utterance but keeps the synthesizer, unlike closeVoiceBroadcast.
            mSpeechSynthesizer.stop();
        }
    }

    /**
     * 启动获取简图计时器，并且从设置中获取计时器时间
     */
    private void startGetSimpeImg() {
        SettingManager settingManager = new SettingManager(mContext);
        int time = settingManager.getDiagramRefreshTime();
        // The setting is in seconds; for example, 30 gives 30000 ms. Using the same value for
        // duration and interval makes onFinish fire once per period.
        int gettime = time*1000;
        mTimer = new GetSimpleTimer(gettime, gettime);
        mTimer.start();
    }

    /**
     * 语音播报
     *
     * @param str
     */
    private void speak(String str) {
        // Requires mSpeechSynthesizer to be non-null; openVoiceBroadcast guarantees this by
        // calling openSpeak first when voice is enabled.
        if (!voiceSpeaked.contains(str)) {
            int i = mSpeechSynthesizer.speak(str);
            // A negative return marks a failed speak request; the string is still recorded, so it
            // will not be retried.
            if (i < 0) {
                MyLog.i(TAG, "voice content <0");
            }
            voiceSpeaked.add(str);
        }
    }

    private void openSpeak() {
        // The model files must be copied before initialialTts points the synthesizer at their
        // paths.
        initialEnv();
        initialTts();
    }

    private void closeSpeak() {
        if (mSpeechSynthesizer != null)
            mSpeechSynthesizer.stop();
        mSpeechSynthesizer = null;
    }

    private void initialTts() {
        // 语音合成器
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(mContext);
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        // Both model paths refer to the copies that initialEnv placed under mSampleDirPath.
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath + "/" + TEXT_MODEL_NAME);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
        mSpeechSynthesizer.setAppId("YOUR_APP_ID");
        mSpeechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);

        AuthInfo authInfo = mSpeechSynthesizer.auth(TtsMode.MIX);
        if (!authInfo.isSuccess()) {
            String errorMsg = authInfo.getTtsError().getDetailMessage();
        }
        // 初始化tts
        mSpeechSynthesizer.initTts(TtsMode.MIX);
    }

    private void initialEnv() {
        // The directory path is computed once, under external storage, and reused on later
        // reopenings.
        if (mSampleDirPath == null) {
            mSampleDirPath = Environment.getExternalStorageDirectory().toString() + "/" + SAMPLE_DIR_NAME;
        }
        BaseUtil.makeDir(mSampleDirPath);
        BaseUtil.copyFromAssetsToSdcard(
                mContext,
                false,
                SPEECH_FEMALE_MODEL_NAME,
                mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
        BaseUtil.copyFromAssetsToSdcard(
                mContext,
                false,
                TEXT_MODEL_NAME,
                mSampleDirPath + "/" + TEXT_MODEL_NAME);
    }

    @Override public void onSynthesizeStart(String s) {
    }

    @Override public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
    }

    @Override public void onSynthesizeFinish(String s) {
    }

    @Override public void onSpeechStart(String s) {
        // These two flags mirror the playback callbacks and are always opposite after either
        // callback runs.
        isSpeakStarted = true;
        isSpeakFinished = false;
    }

    @Override public void onSpeechProgressChanged(String s, int i) {
    }

    @Override public void onSpeechFinish(String s) {
        isSpeakFinished = true;
        isSpeakStarted = false;
    }

    @Override public void onError(String s, SpeechError speechError) {
    }

    /**
     * Single-period countdown whose onFinish refetches and then replaces mTimer with a new
     * instance, turning it into a repeating refresh.
     */
    class GetSimpleTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public GetSimpleTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            getSimpleImg(diagramCode);
            startGetSimpeImg();
        }
    }

    public void enableVoice(boolean enableVoice) {
        // Only changes the flag; the synthesizer is not opened or closed here, so the change takes
        // effect at the next check.
        isEnableVoice = enableVoice;
    }
}
