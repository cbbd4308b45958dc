/*
 * Keeps two XML strings as public, non-final static fields, so any code can read them or put a
 * different string in their place through the class name. curxml starts as a fixed document laid
 * out as a table element holding a table_name element and then a run of record elements. Each
 * record is a list of field elements, and each field pairs a field_name child with a field_value
 * child, with every value held as plain text. hisxml starts with no markup at all. No methods
 * exist here, so the text changes only when other code assigns a new string to a field.
 */
package com.vallavia.comm;

/**
 * The class declares no constructor, so Java supplies a public no-argument one. Every member is
 * static, so an instance carries no state of its own, and the two strings are shared by all code
 * that names the class.
 */
public class Xml {
	/**
	 * The declaration uses single quotes and names UTF-8 as the encoding. Each record carries
	 * FDT_TIME, FSTR_REGIONID, FSTR_REGIONNAME and FFLT_REAL_INDEX, and both region fields read
	 * total in every record. FDT_TIME is written as year-month-day hour:minute:second, and from
	 * one record to the next it steps by ten minutes before starting over. FFLT_REAL_INDEX mixes
	 * forms such as 18 and 17.9, so a numeric reader has to accept values with and without a
	 * decimal point. Several records, but not the last, list all four names twice with different
	 * times and index values. A reader that maps names to values keeps one of each pair, while one
	 * that walks the fields in order sees both. Because every part joined by + is a literal, Java
	 * treats the whole expression as one constant string and does no joining at run time.
	 */
	public static String curxml = 
			"<?xml version='1.0' encoding='UTF-8'?>" + 
			"<table>" + 
				"<table_name>V_INDEX_DM_REALTIME_VALUE</table_name>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:10:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>18.1</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:20:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>18</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:30:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>17.9</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:40:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>17.6</field_value></field>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:10:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>18.1</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:20:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>18</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:30:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>17.9</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:40:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>17.6</field_value></field>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:10:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>18.1</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:20:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>18</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:30:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>17.9</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:40:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>17.6</field_value></field>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:10:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>18.1</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:20:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>18</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:30:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>17.9</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:40:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>17.6</field_value></field>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:10:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>18.1</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:20:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>18</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:30:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>17.9</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:40:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>17.6</field_value></field>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:10:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>18.1</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:20:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>18</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:30:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>17.9</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:40:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>17.6</field_value></field>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:10:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>18.1</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:20:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>18</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:30:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>17.9</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:40:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>17.6</field_value></field>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:10:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>18.1</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:20:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>18</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:30:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>17.9</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:40:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>17.6</field_value></field>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:10:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>18.1</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:20:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>18</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:30:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>17.9</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:40:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>17.6</field_value></field>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:10:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>18.1</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:20:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>18</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:30:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>17.9</field_value></field>" + 
				"</record>" + 
				"<record>" + 
					"<field><field_name>FDT_TIME</field_name><field_value>2013-12-13 00:40:00</field_value></field>" + 
					"<field><field_name>FSTR_REGIONID</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FSTR_REGIONNAME</field_name><field_value>total</field_value></field>" + 
					"<field><field_name>FFLT_REAL_INDEX</field_name><field_value>17.6</field_value></field>" + 
				"</record>" + 
			"</table>";

	/**
	 * This is a zero-length string rather than null, so String methods such as length or isEmpty
	 * can be called on it before anything is assigned. An XML parse of it finds no root element
	 * until other code puts a document into the field.
	 */
	public static String hisxml = "";
}
