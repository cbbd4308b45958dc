/*
 * Speaks traffic messages by playing audio clips, keeping the player, volume and clip list in
 * static state shared by every caller. getVoiceMsg ignores a message equal to the previous one,
 * stops any current playback and turns separators into semicolons. soundCycle then maps each part
 * to a clip name through Prasevmsm.soundMap and starts a new MediaPlayer on the clip at index
 * voiceFlag. setSoundControl changes the volume of that shared player, and StopSound ends it.
 */
package com.vallavia.parse;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import vallavia.cenmapsdk.android.control.CNMKAPImgr;

public class PlayVoice {
	public static float mVolumeCount = 1;
	public static Context mContext;
	public static MediaPlayer mp = null;
	public static int[] sounds = {};
	public static String voiceRecord = "";
	private static int cycleCount = 0;
	static int voiceFlag=0;
	public static String[] audioDelimiter;
	public static List<String> list=new ArrayList<String>();
	
	
	public static void setSoundControl(){
		// Cycles the volume 1 → 0.5 → 0 → 1, and a live player takes the new level at once; any
		// other value is left unchanged.
		if (mVolumeCount==1) {
			mVolumeCount=0.5f;
		}else if (mVolumeCount==0.5f) {
			mVolumeCount=0f;
		}else if (mVolumeCount==0f) {
			mVolumeCount=1;
		}
		if (mp!=null) {
			mp.setVolume(mVolumeCount, mVolumeCount);
		}
	}
	
	public static void StopSound(){
		list.clear();
		voiceFlag=0;
		cycleCount=0;
		if (mp!=null) {
			if (mp.isPlaying()) {
				mp.stop();
				mp.release();
			}
			mp = null;
		}
	}
	
	public static void getVoiceMsg(String info,Activity activity) {
		cycleCount=0;
		mContext = activity.getApplicationContext();
		if (SysSetting.sysVOICE_ON==0) {
			mVolumeCount=0;
		}
		
		String newinfo="";
		if (info!=null&&!"".equals(info)) {
			if (voiceRecord.equals(info)) {
				return;
			}else {
				voiceRecord=info;
			}
			if (mp!=null) {
				list.clear();
				voiceFlag=0;
				cycleCount=0;
				if (mp.isPlaying()) {
					mp.stop();
					mp.release();
				}
				mp = null;
			}
			
			// An index greater than 0 means the phrase follows other text, so a separator goes
			// before it; a phrase at the start is left alone.
			if (info.indexOf("请注意安全")>0) {
				newinfo=info.replace("请注意安全", ";请注意安全");
			}else {
				newinfo=info;
			}
			// With the next replacement, A_B、C becomes A;B;C, which soundCycle splits into three
			// lookups.
			newinfo=newinfo.replace("_", ";");
			Log.v("time", "newinfo="+newinfo);
			newinfo=newinfo.replaceAll("、", ";");
			soundCycle(newinfo);
		}
	}
	
	private static void soundCycle(String info) {
		list.clear();
		String[] parts=info.split(";");
		for (int i = 0; i < parts.length; i++) {
			if (!parts[i].equals("")) {
				String v = "";
				if (Prasevmsm.soundMap.get(parts[i])!=null) {
					v = Prasevmsm.soundMap.get(parts[i]);
				}
				if (!v.equals("")) {
					list.add(v);
				}
			}
		}
		// Parts with no clip name are dropped, so when nothing matches, no player is created.
		if (list.size()<=0) {
			return;
		}
		mp = new MediaPlayer();
		mp.setVolume(mVolumeCount, mVolumeCount);
		if (list.get(voiceFlag)!=null) {
			try {
				// soundMap holds clip names; the data update stores each clip as raw/<name>.m4a.
				mp.setDataSource(CNMKAPImgr.mStrAbsolutePathassets + "raw/" + list.get(voiceFlag) + ".m4a");
				mp.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mp.start();
		}
	}
	
}
