/*
 * Shows the name and address of one POI and has a button that opens that POI on the map screen.
 */
package ixvotro.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import vallavia.cenmapsdk.android.search.CNMKPoiInfo;

public class SearchPoiDetail extends Activity {
	/**
	 * Activity displayed when click on the List
	 * Displays POI detail infomation
	 */
	// Address TextView
	private TextView m_text_view = null;
	// Map button
	private Button  showMapBtn = null;
	
	/**
	 * Static input read in onCreate. It must be set before this screen starts, as SearchPoiList
	 * does, or the getName call throws on null.
	 */
	static CNMKPoiInfo mPoi;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchpoidetail);
        
        m_text_view = (TextView)findViewById(R.id.mytestview);
        String mTestInfo = mPoi.getName() + "\n" + mPoi.getAddress();
        m_text_view.setText(mTestInfo);
        
        showMapBtn = (Button)findViewById(R.id.btn_showmap);
        showMapBtn.setOnClickListener(new ToMapBtnListener());
        
    }
	
	class ToMapBtnListener implements View.OnClickListener{
		@Override
		public void onClick(View v){
			// Passes this POI to the map screen through its static field before starting it, so
			// that screen centers on this POI rather than on the first search result.
			SearchPoiMap.mPoi = mPoi;
			Intent rcvIntent = new Intent();
			rcvIntent.setClass(SearchPoiDetail.this , SearchPoiMap.class);
			SearchPoiDetail.this.startActivity(rcvIntent);
		}
	}
	
	
}
