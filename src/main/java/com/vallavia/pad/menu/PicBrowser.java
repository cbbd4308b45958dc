/*
 * Shows the bitmap placed in the static homeBitmap field in a DragImageView and closes on a tap on
 * the image or on the surrounding layout. The caller must set homeBitmap before starting the
 * activity. finish detaches, recycles and clears it, so each launch needs a fresh bitmap.
 */
package com.vallavia.pad.menu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.vallavia.comm.CNCommon;
import com.vallavia.comm.DragImageView;
import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.R;

public class PicBrowser extends Activity{
	DragImageView div = null;
	float mCurrentScale = 1.0f;
	float last_x = -1;
	float last_y = -1;
	public static Bitmap homeBitmap = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CNCommon.ScreenBrightSetting(this);
		HandlerUtils.aPicBrowser = this;
		setContentView(R.layout.two_picbrowse);
		div = (DragImageView)findViewById(R.id.pic_div);
		div.setImageBitmap(homeBitmap);
		div.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		LinearLayout picBrowser_layout = (LinearLayout)findViewById(R.id.picBrowser_layout);
		picBrowser_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

    /**
     * The image is detached before recycle so the view never draws a recycled bitmap.
     */
    public void finish() {
    	div.setImageBitmap(null);
    	if(homeBitmap!=null){
    		if(!homeBitmap.isRecycled()){
    			homeBitmap.recycle();
    		}
    	}
    	homeBitmap=null;
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.runFinalization();
		super.finish();
    }
    
}
