/*
 * Holds one notice text, which is null until setNotice is called.
 */
package vallavia.cenmapsdk.android.search.simpleimage;

/**
 * 推送与通告：一条出行建议（FSTR_TRAVEL_ADVICE）的文字
 */
public class PushAndNotice {

	private String notice;	//通告内容

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

}
