/*
 * Collects the text of each element between its start and end. On the end of a dataversion or
 * appversion element, it stores the trimmed text in the single Version_Data_APP that getVersion
 * returns; text from other elements is read and discarded.
 */
package com.vallavia.parse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import vallavia.cenmapsdk.android.search.simpleimage.Version_Data_APP;

/**
 * SAX handler for the its2.ver reply: the dataversion and appversion elements become a Version_Data_APP.
 */
public class Version_Data_APP_Parse extends DefaultHandler {
	private String tagName = null;
	private StringBuilder text = new StringBuilder();
	private Version_Data_APP version = new Version_Data_APP();

	public Version_Data_APP getVersion() {
		return version;
	}

	@Override
	public void startElement(String namesapceURL, String localName,
			String qName, Attributes attr) throws SAXException {
		tagName = localName;
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// After an end tag, tagName is null, so text between elements is not collected until the
		// next element starts.
		if (tagName != null) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if ("dataversion".equals(localName)) {
			version.setDataversion(text.toString().trim());
		} else if ("appversion".equals(localName)) {
			version.setAppversion(text.toString().trim());
		}
		tagName = null;
		text.setLength(0);
	}
}
