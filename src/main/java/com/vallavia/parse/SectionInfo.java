/*
 * Holds one road section as public string fields that are also exposed through getters and
 * setters, so direct writes and setter calls change the same state. Three node ids each sit with
 * x/y pixel strings, alongside status texts, a shape and two more coordinate pairs. getPicInfo in
 * TrafficEyeXml builds one instance per coordinate pair and fills only rxPix, ryPix and roadState,
 * leaving every other field null.
 */
package com.vallavia.parse;

public class SectionInfo {
	public String secId=null;//路段ID
	public String rId=null;//路段出发点ID
	/**
	 * Coordinates are kept as strings; nothing here checks that they are present or numeric.
	 */
	public String rxPix=null;
	public String ryPix=null;
	public String eId=null;//路段下一节点ID
	public String exPix=null;
	public String eyPix=null;
	public String pId=null;//路段上一节点ID
	public String pxPix=null;
	public String pyPix=null;
	
	public String roadState=null;//路段路况状态
	public String accident=null;
	public String control=null;
	/**
	 * secshape and the four pix fields below are assigned only through their setters; neither
	 * constructor sets them.
	 */
	public String secshape=null;
	public String ltxpix=null;
	public String ltypix=null;
	public String rbxpix=null;
	public String rbypix=null;
	
	public SectionInfo() {
		super();
	}

	/**
	 * Assigns the thirteen arguments to the fields of the same name; no argument is checked, so
	 * any may be null.
	 */
	public SectionInfo(String secId, String rId, String rxPix, String ryPix,
			String eId, String exPix, String eyPix,  String pId, 
			String pxPix, String pyPix,String roadState,String accident,String control) {
		super();
		this.secId = secId;
		this.rId = rId;
		this.rxPix = rxPix;
		this.ryPix = ryPix;
		this.eId = eId;
		this.exPix = exPix;
		this.eyPix = eyPix;
		this.pId = pId;
		this.pxPix = pxPix;
		this.pyPix = pyPix;
		this.roadState = roadState;
		this.accident = accident;
		this.control = control;
	}

	public String getSecshape() {
		return secshape;
	}

	public void setSecshape(String secshape) {
		this.secshape = secshape;
	}

	public String getLtxpix() {
		return ltxpix;
	}

	public void setLtxpix(String ltxpix) {
		this.ltxpix = ltxpix;
	}

	public String getLtypix() {
		return ltypix;
	}

	public void setLtypix(String ltypix) {
		this.ltypix = ltypix;
	}

	public String getRbxpix() {
		return rbxpix;
	}

	public void setRbxpix(String rbxpix) {
		this.rbxpix = rbxpix;
	}

	public String getRbypix() {
		return rbypix;
	}

	public void setRbypix(String rbypix) {
		this.rbypix = rbypix;
	}

	public String getSecId() {
		return secId;
	}

	public void setSecId(String secId) {
		this.secId = secId;
	}

	public String getRoadState() {
		return roadState;
	}

	public void setRoadState(String roadState) {
		this.roadState = roadState;
	}

	public String getAccident() {
		return accident;
	}

	public void setAccident(String accident) {
		this.accident = accident;
	}

	public String getControl() {
		return control;
	}

	public void setControl(String control) {
		this.control = control;
	}

	/**
	 * Accessors for fields with a one-letter prefix keep that letter lowercase after get or set,
	 * as in getrId, geteId and getpId.
	 */
	public String getrId() {
		return rId;
	}
	public void setrId(String rId) {
		this.rId = rId;
	}
	public String getRxPix() {
		return rxPix;
	}
	public void setRxPix(String rxPix) {
		this.rxPix = rxPix;
	}
	public String getRyPix() {
		return ryPix;
	}
	public void setRyPix(String ryPix) {
		this.ryPix = ryPix;
	}
	public String geteId() {
		return eId;
	}
	public void seteId(String eId) {
		this.eId = eId;
	}
	public String getExPix() {
		return exPix;
	}
	public void setExPix(String exPix) {
		this.exPix = exPix;
	}
	public String getEyPix() {
		return eyPix;
	}
	public void setEyPix(String eyPix) {
		this.eyPix = eyPix;
	}
	
	public String getpId() {
		return pId;
	}
	public void setpId(String pId) {
		this.pId = pId;
	}
	public String getPxPix() {
		return pxPix;
	}
	public void setPxPix(String pxPix) {
		this.pxPix = pxPix;
	}
	public String getPyPix() {
		return pyPix;
	}
	public void setPyPix(String pyPix) {
		this.pyPix = pyPix;
	}
}
