/*
 * Turns one road picture XML document into plain values and two lists. Text is gathered between
 * each start and end tag. A section or post start opens a new object, its child elements fill it,
 * and its end tag appends it to its list. Elements outside an open section or post set the
 * road-level fields. The getters are meant to be read after parsing ends.
 */
package com.vallavia.parse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler for the road picture XML of its2.sxml: the road's roadname, vmsmid, info, releasetime and
 * traveltime, one section element per road section (secid, roadstate, accident, control) and one post element
 * per state post (parkid, statekey, statevalue, fillcolor, fillxy).
 */
public class XmlController extends DefaultHandler {
	private String tagName = null;
	private StringBuilder text = new StringBuilder();
	private String roadName = null;
	private String vmsmId = null;
	private String info = null;
	private String releasetime = null;
	private String traveltime = null;
	private SectionInfo section = null;
	private SectionPost post = null;
	private List<SectionInfo> sectionInfoList = new ArrayList<SectionInfo>();
	private List<SectionPost> sectionPostList = new ArrayList<SectionPost>();

	public String getRoadName() {
		return roadName;
	}

	public String getVmsmId() {
		return vmsmId;
	}

	public String getInfo() {
		return info;
	}

	public String getReleasetime() {
		return releasetime;
	}

	public String getTraveltime() {
		return traveltime;
	}

	public List<SectionInfo> getSectionInfoList() {
		return sectionInfoList;
	}

	public List<SectionPost> getSectionPostList() {
		return sectionPostList;
	}

	@Override
	public void startElement(String namesapceURL, String localName,
			String qName, Attributes attr) throws SAXException {
		tagName = localName;
		text.setLength(0);
		// Only one section and one post can be open at a time; a nested section start would
		// replace the open one.
		if ("section".equals(localName)) {
			section = new SectionInfo();
		} else if ("post".equals(localName)) {
			post = new SectionPost();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName != null) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Trimmed, so line breaks and indentation around the value are dropped.
		String data = text.toString().trim();
		if ("section".equals(localName)) {
			sectionInfoList.add(section);
			section = null;
		} else if ("post".equals(localName)) {
			sectionPostList.add(post);
			post = null;
		} else if (section != null) {
			// While a section is open, only these four children are read. Road-level names such as
			// roadname inside it are ignored, and post fields are only checked when no section is
			// open.
			if ("secid".equals(localName)) {
				section.setSecId(data);
			} else if ("roadstate".equals(localName)) {
				section.setRoadState(data);
			} else if ("accident".equals(localName)) {
				section.setAccident(data);
			} else if ("control".equals(localName)) {
				section.setControl(data);
			}
		} else if (post != null) {
			if ("parkid".equals(localName)) {
				post.setParkid(data);
			} else if ("statekey".equals(localName)) {
				post.setStatekey(data);
			} else if ("statevalue".equals(localName)) {
				post.setStatevalue(data);
			} else if ("fillcolor".equals(localName)) {
				post.setFillcolor(data);
			} else if ("fillxy".equals(localName)) {
				post.setFillxy(data);
			}
		} else if ("roadname".equals(localName)) {
			// Road-level fields keep the last value if the same element appears more than once.
			roadName = data;
		} else if ("vmsmid".equals(localName)) {
			vmsmId = data;
		} else if ("info".equals(localName)) {
			info = data;
		} else if ("releasetime".equals(localName)) {
			releasetime = data;
		} else if ("traveltime".equals(localName)) {
			traveltime = data;
		}
		// Cleared so that whitespace between elements is not stored under the last tag.
		tagName = null;
		text.setLength(0);
	}
}
