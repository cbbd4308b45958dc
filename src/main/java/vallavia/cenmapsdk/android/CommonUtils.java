/*
 * Maps null, an empty string or the literal text "null" to an empty string, and returns any other
 * input unchanged.
 */
package vallavia.cenmapsdk.android;

public class CommonUtils {

	
	public static String convertString(String srcString){
		if(srcString == null || srcString.equals("") || srcString.equals("null")){
			return "";
		} else {
			return srcString;
		}
	}
}
