/*
 * SAX handler that turns table/record/field XML, where each field holds field_name and field_value
 * children, into a list of ZhiShuCurInfoData. characters collects text into pstr while the last
 * opened tag is field_name or field_value; the end of those tags stores it, the end of field
 * copies the value into the current record by name, and the end of record adds the record only if
 * its time falls in the kept window. The list is read through getmZhiShuCurInfoData after parsing.
 */
package com.vallavia.parse;

import vallavia.cenmapsdk.android.search.simpleimage.ZhiShuCurInfoData;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析指数底层信息
 * 
 * 
 */
public class CurZhiShuInfoXMLParse extends DefaultHandler {
	boolean mError = true;
	String mErrorContent = null;
	private ArrayList<ZhiShuCurInfoData> mZhiShuCurInfoData;
	private ZhiShuCurInfoData vZhiShuCurInfoData;

	private String mField_name;
	private String mField_value;
	private String pstr = "";
	private String mTagName = null;

	public ArrayList<ZhiShuCurInfoData> getmZhiShuCurInfoData() {
		return mZhiShuCurInfoData;
	}

	public void setmZhiShuCurInfoData(
			ArrayList<ZhiShuCurInfoData> mZhiShuCurInfoData) {
		this.mZhiShuCurInfoData = mZhiShuCurInfoData;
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
		// Every opening tag clears pstr, which also discards whitespace that characters appended
		// after a closing field_value tag, since mTagName still names that tag.
		pstr = "";
		if (localName.equals("table")) {
			// A new list is created at each table element, so a later table replaces what an
			// earlier one collected.
			mZhiShuCurInfoData = new ArrayList<ZhiShuCurInfoData>();
		}
		if (localName.equals("record")) {
			vZhiShuCurInfoData = new ZhiShuCurInfoData();
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		if (localName.equals("table")) {

		} else if (localName.equals("record")) {
			String hour,minute;//时间点
			String time =vZhiShuCurInfoData.getFDT_TIME();
			// A dash marks a full "yyyy-MM-dd HH:mm" timestamp, read at fixed offsets 11 and 14;
			// otherwise the value is taken as starting with "HH:mm".
			if(time.indexOf("-")>0){
                minute = time.substring(14, 16);
                hour = time.substring(11, 13);
			}else{
                minute = time.substring(3, 5);
                hour = time.substring(0,2);
			}
			int i_hour = Integer.valueOf(hour).intValue();
			// Keeps hours 6 through 21 at any minute and hour 22 only at minute "00": "08:30" and
			// "22:00" are kept, "05:59" and "22:15" are dropped.
			if ((i_hour>= 6)&&(i_hour<= 22)&&((i_hour!= 22)||minute.equals("00"))) {  //6点到22点（22点只保留整点）
				this.mZhiShuCurInfoData.add(vZhiShuCurInfoData);
			}
			pstr = "";
		} else if (localName.equals("field")) {
			if (mField_name.equals("FDT_TIME")) {
				vZhiShuCurInfoData.setFDT_TIME(mField_value);
			} else if (mField_name.equals("FSTR_PIC_URL")) {
				vZhiShuCurInfoData.setFSTR_PIC_URL(mField_value);
			} else if (mField_name.equals("FFLT_CUR_INDEX")) {
				vZhiShuCurInfoData.setFFLT_CUR_INDEX(mField_value);
			} else if (mField_name.equals("FSTR_REGIONID")) {
				vZhiShuCurInfoData.setFSTR_REGIONID(mField_value);
			} else if (mField_name.equals("FSTR_REGIONSPEED")) {
				vZhiShuCurInfoData.setFSTR_REGIONSPEED(mField_value);
			} else if (mField_name.equals("FSTR_REGIONNAME")) {
				vZhiShuCurInfoData.setFSTR_REGIONNAME(mField_value);
			} else if (mField_name.equals("FSTR_INDEX_STATUS")) {
				vZhiShuCurInfoData.setFSTR_INDEX_STATUS(mField_value);
			} else if (mField_name.equals("FSTR_TRAVEL_ADVICE")) {
				vZhiShuCurInfoData.setFSTR_TRAVEL_ADVICE(mField_value);
			} else if (mField_name.equals("FSTR_INDEX_TREND")) {
				vZhiShuCurInfoData.setFSTR_INDEX_TREND(mField_value);
			}
			// Clearing the pair keeps values from one field leaking into the next.
			mField_name = null;
			mField_value = null;
		} else if (localName.equals("field_name")) {
			mField_name = pstr;
			pstr = "";
		} else if (localName.equals("field_value")) {
			mField_value = pstr;
			pstr = "";
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String tmp = new String(ch, start, length);
		if (mTagName.equals("field_name")) {
			pstr += tmp;
		} else if (mTagName.equals("field_value")) {
			pstr += tmp;
		}
	}
}
