/*
 * Voice text display entry holding a navigation type code and a word segmentation result.
 */
package com.vallavia.pad.bean;

import java.io.Serializable;

/**
 * 语音文本展示内容
 * 
 * 
 */
public class VoiceShow implements Serializable {

	public int type;//导航类型
	public String txt;//分词结果
}
