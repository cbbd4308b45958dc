/*
 * SAX handler for the same table/record/field layout, where a table_name element selects how
 * following records are read. Records of table V_ZXZ_JT become DataImgResources keyed by PICID in
 * serverSaveImgRes, skipping version 1.9 and V1.9; records of V_ZXZ_VOCALLIST are stored in the
 * same map keyed by AUDIOFILENAME with pictype "music". A field named FSTR_DLD_URL in any table
 * sets the static Prasevmsm.serviceResIP. The map is created lazily and never reset, so entries
 * add to a map preset through the setter, and one entry replaces another with the same name.
 */
package com.vallavia.parse;

import vallavia.cenmapsdk.android.search.simpleimage.DataAudioResources;
import vallavia.cenmapsdk.android.search.simpleimage.DataImgResources;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DataListVersionXmlparse extends DefaultHandler {
	boolean mError = true;
	String mErrorContent = null;
	private Map<String, DataImgResources> serverSaveImgRes;
	private DataImgResources dataImgResources;// 当前要解析的条目
	private Map<String, DataAudioResources> serverSaveAudioRes;// （语音）
	private DataAudioResources dataAudioResources;
	/**
	 * Set when a table_name element closes and consulted at every record and field, so it must
	 * appear before the records it describes.
	 */
	private String table_name;

	private String mField_name;
	private String mField_value;
	private String pstr = "";
	private String mTagName = null;

	public Map<String, DataImgResources> getServerSaveImgRes() {
		return serverSaveImgRes;
	}

	public void setServerSaveImgRes(
			Map<String, DataImgResources> serverSaveImgRes) {
		this.serverSaveImgRes = serverSaveImgRes;
	}

	public Map<String, DataAudioResources> getServerSaveAudioRes() {
		return serverSaveAudioRes;
	}

	public void setServerSaveAudioRes(
			Map<String, DataAudioResources> serverSaveAudioRes) {
		this.serverSaveAudioRes = serverSaveAudioRes;
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes att) throws SAXException {
		mTagName = qName;
		pstr = "";
		if (localName.equals("table")) {

		}
		if (localName.equals("record")) {
			// 图片
			if (table_name != null && !table_name.equals("") && table_name.equals("V_ZXZ_JT")) {
				dataImgResources = new DataImgResources();
				if (serverSaveImgRes == null) {
					serverSaveImgRes = new HashMap<String, DataImgResources>();// 判断是否为null没有的情况下进行初始化
				}

			}

			// 语音
			if (table_name != null && !table_name.equals("") && table_name.equals("V_ZXZ_VOCALLIST")) {
				// Audio records also use DataImgResources and end up in serverSaveImgRes.
				dataImgResources = new DataImgResources();

			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		if (localName.equals("table")) {

		} else if (localName.equals("record")) {
			if (table_name != null && !table_name.equals("") && table_name.equals("V_ZXZ_JT")) {
				if (serverSaveImgRes == null) {
					serverSaveImgRes = new HashMap<String, DataImgResources>();// 判断是否为null没有的情况下进行初始化
				}
				// 过滤版本为1.9的数据
				if(!dataImgResources.getVersion().equals("1.9")&&!dataImgResources.getVersion().equals("V1.9")){
					serverSaveImgRes.put(dataImgResources.getPicName(),
							dataImgResources);
				}
				// Nulling the current entry means a field outside any record of a known table
				// would hit a null entry.
				dataImgResources = null;// 已经保存一条记录过了
			}
			if (table_name != null && !table_name.equals("") && table_name.equals("V_ZXZ_VOCALLIST")) {
				if (serverSaveImgRes == null) {
					serverSaveImgRes = new HashMap<String, DataImgResources>();// 判断是否为null没有的情况下进行初始化
				}
				// Audio entries are tagged "music" so they can be told apart from images in the
				// shared map.
				dataImgResources.setPictype("music");
				serverSaveImgRes.put(dataImgResources.getPicName(),
						dataImgResources);
				dataImgResources = null;
			}
			pstr = "";
		} else if (localName.equals("field")) {
			// 图片
			if (table_name != null && !table_name.equals("") && table_name.equals("V_ZXZ_JT")) {
				if (mField_name.equals("PICID")) {
					dataImgResources.setPicName(mField_value);

				} else if (mField_name.equals("DATATYPE")) {
					dataImgResources.setDataType(mField_value);
				} else if (mField_name.equals("PICTYPE")) {
					dataImgResources.setPictype(mField_value);
				} else if (mField_name.equals("PICSUBTYPE")) {
					// PICSUBTYPE goes to title and PICNAME to title_l, not to picName, which holds
					// PICID.
					dataImgResources.setTitle(mField_value);
				} else if (mField_name.equals("PICNAME")) {
					dataImgResources.setTitle_l(mField_value);
				} else if (mField_name.equals("JIANPIN")) {
					dataImgResources.setPicJP(mField_value);
				} else if (mField_name.equals("QUANPIN")) {
					dataImgResources.setPicQp(mField_value);
				}
				else if (mField_name.equals("VERSION")) {
					dataImgResources.setVersion(mField_value);
				}

			}

			// Checked regardless of table_name, so the last FSTR_DLD_URL seen anywhere wins.
			if(mField_name.equals("FSTR_DLD_URL")){
				Prasevmsm.serviceResIP = mField_value;
			}
			// 音乐
			if (table_name != null && !table_name.equals("") && table_name.equals("V_ZXZ_VOCALLIST")) {
				if (mField_name.equals("AUDIOFILENAME")) {
					dataImgResources.setPicName(mField_value);

				} else if (mField_name.equals("AUDIOCONTENT")) {
					dataImgResources.setTitle(mField_value);
				}
			}
			mField_name = null;
			mField_value = null;
		} else if (localName.equals("field_name")) {
			mField_name = pstr;
			pstr = "";
		} else if (localName.equals("field_value")) {
			mField_value = pstr;
			pstr = "";
		} else if (localName.equals("table_name")) {
			table_name = pstr;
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
		} else if (mTagName.equals("table_name")) {
			pstr += tmp;
		}
	}
}
