/*
 * Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk.openapi, "libammsdk"); no registry serves it.
 * A message shared to or received from WeChat: title, description, thumbnail bytes and a media object.
 * There is no WeChat app or server here.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	/** The content of a message (an image, app-extend data, ...). */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;
}
