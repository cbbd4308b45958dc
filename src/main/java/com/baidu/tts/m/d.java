/*
 * Holds text-to-speech synthesis settings: speed, pitch and volume as decimal strings that default
 * to "5", plus a language and an encoding. The three numbers can be read back either as the stored
 * strings or parsed to longs.
 */
package com.baidu.tts.m;

public class d<T> extends com.baidu.tts.n.a<T> {

	//合成语速，默认为5
	private String a = "5";
	
	//合成的音调，默认为5
	private String b_3 = "5";

	//音量，默认为5
	private String c_3 = "5";

	//合成的语言，默认为中文
	private com.baidu.tts.f.h d_2 = com.baidu.tts.f.h.ZH;

	//编码格式，默认为UTF-8
	private com.baidu.tts.f.d e = com.baidu.tts.f.d.UTF8;

	public String p() {
		return e.a();
	}
	
	public String q() {
		return e.b();
	}
	
	public void a(com.baidu.tts.f.d e) {
		this.e = e;
	}

	public String r() {
		return d_2.a();
	}

	public void i(String language) {
		this.d_2 = com.baidu.tts.f.h.a(language);
	}

	public String s() {
		return a;
	}

	public void j(String speed) {
		this.a = speed;
	}

	public String t() {
		return b_3;
	}

	public void k(String pitch) {
		this.b_3 = pitch;
	}

	public String u() {
		return c_3;
	}

	public void l(String volume) {
		this.c_3 = volume;
	}
	
	public long v(){
		// Long.parseLong throws NumberFormatException if the setter stored a non-numeric string;
		// the default "5" parses to 5. The same holds for the two methods below.
		return Long.parseLong(c_3);
	}
	
	public long w(){
		return Long.parseLong(a);
	}
	
	public long x(){
		return Long.parseLong(b_3);
	}
}
