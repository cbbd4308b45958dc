/*
 * Collects element text from a SAX parse into fields that the getters return once parsing ends.
 * startElement records the current tag and clears the field for imagedata or info. characters
 * appends each chunk to that field, or reformats releasetime. endElement clears the tag, so text
 * between elements is ignored.
 */
package com.vallavia.parse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PicXmlController extends DefaultHandler{
	
	private String tagName = null;
	private String imgData = null;
	private String releasetime = null;
	private String info=null;
	
	public String getImgData() {
		return imgData;
	}
	public String getReleasetime() {
		return releasetime;
	}
	
	public String getInfo() {
		return info;
	}
	
	@Override
	public void startDocument() throws SAXException {
		
	}
	
	@Override
	public void startElement(String namesapceURL, String localName,
			String qName, Attributes attr) throws SAXException {
		tagName = localName;
		if ("imagedata".equals(localName)) {
			imgData = null;
		} else if ("info".equals(localName)) {
			info = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName != null) {
			String data = new String(ch, start, length);
			if ("imagedata".equals(tagName)) {
				// Each characters call appends its chunk, so the field holds the whole text
				// delivered for the element.
				imgData = (imgData == null) ? data : imgData + data;
			} else if("releasetime".equals(tagName)){
				if (data!=null&&!"".equals(data)) {
					// Joins characters 8–9 and 10–11 with a colon: a value whose characters 8–11
					// are 1430 gives 14:30. The chunk must hold at least 12 characters, or
					// substring throws.
					releasetime = data.substring(8,10)+":"+data.substring(10,12);
				}
			}else if("info".equals(tagName)){
				info = (info == null) ? data : info + data;
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		tagName = null;

	}
}
