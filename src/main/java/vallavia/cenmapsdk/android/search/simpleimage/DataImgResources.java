/*
 * Plain record of eleven string attributes for one image resource entry: two titles, the picture
 * type and name, the picJP and picQp values, the homecheck and popcheck values, the data type, a
 * date and a version.
 */
package vallavia.cenmapsdk.android.search.simpleimage;

public class DataImgResources {
		/**
		 * Every field starts as null and accepts any string, including null; no setter checks or
		 * converts its input.
		 */
		private String title; 
		private String title_l; 
		private String pictype; 
		private String picName; 
		private String picJP; 
		private String picQp;
		/**
		 * homecheck and popcheck are held as strings, so whatever value they carry is compared as
		 * text by whoever reads them.
		 */
		private String homecheck; 
		private String popcheck; 
		private String dataType; 
		/**
		 * date and version are raw text; this class neither parses nor orders them.
		 */
		private String date; 
		private String version; 
		/**
		 * Each getter returns the stored reference directly, and each setter overwrites it with no
		 * other effect.
		 */
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getTitle_l() {
			return title_l;
		}
		public void setTitle_l(String title_l) {
			this.title_l = title_l;
		}
		public String getPictype() {
			return pictype;
		}
		public void setPictype(String pictype) {
			this.pictype = pictype;
		}
		public String getPicName() {
			return picName;
		}
		public void setPicName(String picName) {
			this.picName = picName;
		}
		public String getPicJP() {
			return picJP;
		}
		public void setPicJP(String picJP) {
			this.picJP = picJP;
		}
		public String getPicQp() {
			return picQp;
		}
		public void setPicQp(String picQp) {
			this.picQp = picQp;
		}
		public String getHomecheck() {
			return homecheck;
		}
		public void setHomecheck(String homecheck) {
			this.homecheck = homecheck;
		}
		public String getPopcheck() {
			return popcheck;
		}
		public void setPopcheck(String popcheck) {
			this.popcheck = popcheck;
		}
		public String getDataType() {
			return dataType;
		}
		public void setDataType(String dataType) {
			this.dataType = dataType;
		}
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		public String getVersion() {
			return version;
		}
		public void setVersion(String version) {
			this.version = version;
		}
}
