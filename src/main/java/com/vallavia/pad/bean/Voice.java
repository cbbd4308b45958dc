/*
 * Voice broadcast entry holding a file id, a transcoded voice and guidance voice, all public
 * strings.
 */
package com.vallavia.pad.bean;

import java.io.Serializable;

/**
 * 语音播报内容
 * 
 * 
 */
public class Voice implements Serializable {

	public String picic;//文件ID
	public String voiceramp;//语音转码
	public String voice;//引导语音
}
