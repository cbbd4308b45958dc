/*
 * Reads a table of records, each made of field elements that hold a field_name and a field_value,
 * into a list of ZhiShuLineData. Text is built up in pstr while inside field_name or field_value,
 * and moved into mField_name or mField_value when that element ends. The pair is applied to the
 * current record when the field ends. When a record ends, it is added only if it passes the time
 * filter.
 */
package com.vallavia.parse;

import vallavia.cenmapsdk.android.search.simpleimage.ZhiShuLineData;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析指数曲线（历史平均曲线、当前曲线）
 * 
 * SAX handler that builds one ZhiShuLineData per record from field_name/field_value pairs
 * and, like CurZhiShuInfoXMLParse, keeps only records within the charted hours.
 */
public class ZhiShuXMLParse extends DefaultHandler {
	/**
	 * Null until a table element starts, so getmCurZhiShuXMLParse returns null for a document
	 * without one.
	 */
	private ArrayList<ZhiShuLineData> mCurZhiShuXMLParse;
	private ZhiShuLineData vZhiShuLineData;

	private String mField_name;
	private String mField_value;
	private String pstr = "";
	private String mTagName = null;

	public ArrayList<ZhiShuLineData> getmCurZhiShuXMLParse() {
		return mCurZhiShuXMLParse;
	}

	public void setmCurZhiShuXMLParse(ArrayList<ZhiShuLineData> mCurZhiShuXMLParse) {
		this.mCurZhiShuXMLParse = mCurZhiShuXMLParse;
	}

	@Override
	public void startDocument() throws SAXException {

	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes att) throws SAXException {
		mTagName = qName;
		if (qName.equals("table")) {
			// Each table start replaces the list, so only the last table's records are kept.
			mCurZhiShuXMLParse = new ArrayList<ZhiShuLineData>();
		}
		if (qName.equals("record")) {
			vZhiShuLineData = new ZhiShuLineData();
		}
		if (qName.equals("field_name") || qName.equals("field_value")) {
			pstr = "";
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		if (qName.equals("table")) {

		} else if (qName.equals("record")) {
			// The history curve is drawn by list position, slot 0 = 06:00 to slot 96 = 22:00, so
			// the same window as CurZhiShuInfoXMLParse is kept: 06:00 through 22:00 inclusive, and
			// within hour 22 only minute 00. A record without a readable time is kept.
			String time = vZhiShuLineData.getFDT_TIME();
			boolean keep = true;
			try {
				String hour, minute;//时间点
				// A time with a dash after its first character is read as date plus time, with the
				// hour at characters 11-12 and the minute at 14-15; otherwise it is read as HH:mm.
				// So "22:00" and "06:30" are kept, while "22:15" and "05:45" are dropped.
				if (time.indexOf("-") > 0) {
					minute = time.substring(14, 16);
					hour = time.substring(11, 13);
				} else {
					minute = time.substring(3, 5);
					hour = time.substring(0, 2);
				}
				int i_hour = Integer.valueOf(hour).intValue();
				keep = (i_hour >= 6) && (i_hour <= 22) && ((i_hour != 22) || minute.equals("00"));  //6点到22点（22点只保留整点）
			} catch (Exception e) {
				// A missing, too short or non-numeric time throws above, and the record is then
				// kept.
				keep = true;
			}
			if (keep) {
				this.mCurZhiShuXMLParse.add(vZhiShuLineData);
			}
			pstr = "";
		} else if (qName.equals("field")) {
			// A field without a field_name, or with a name other than the four read here, leaves
			// the record unchanged.
			if (mField_name == null) {
			} else if (mField_name.equals("FDT_TIME")) {
				vZhiShuLineData.setFDT_TIME(mField_value);
			} else if (mField_name.equals("FSTR_REGIONID")) {
				vZhiShuLineData.setFSTR_REGIONID(mField_value);
			} else if (mField_name.equals("FSTR_REGIONNAME")) {
				vZhiShuLineData.setFSTR_REGIONNAME(mField_value);
			} else if (mField_name.equals("FFLT_REAL_INDEX")) {
				vZhiShuLineData.setFFLT_REAL_INDEX(mField_value);
			}
			// Cleared so a name or value cannot carry into the next field.
			mField_name = null;
			mField_value = null;
		} else if (qName.equals("field_name")) {
			mField_name = pstr;
			pstr = "";
		} else if (qName.equals("field_value")) {
			mField_value = pstr;
			pstr = "";
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String tmp = new String(ch, start, length);
		// Text is appended because SAX may split one text node across several calls; pstr is reset
		// when the element ends.
		if (mTagName.equals("field_name")) {
			pstr += tmp;
		} else if (mTagName.equals("field_value")) {
			pstr += tmp;
		}
	}
}
