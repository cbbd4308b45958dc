/*
 * Shows a list of highways stored in the list_highwayInfo preferences, where the key
 * highwayAllinfo holds one string of records split by semicolons and fields split by commas. init
 * finds the list view, binds a HighWayListAdpter to list_highway and calls freshListAdapter. That
 * method refills the same list object in place and then notifies the adapter, so the list must not
 * be replaced. A row tap opens HighWay with that row's fields, and onResume rebuilds the list and
 * scrolls back to the last tapped row.
 */
package com.vallavia.pad.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallavia.comm.CNCommon;
import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用途  ：高速公路列表显示<br>
 */
public class HighWayList extends Activity{
	private ListView lvwSimple=null;//高速公路列表显示变量
	private Button tv_search_map=null;//搜索变量
	private HighWayListAdpter adapter=null;//适配器
	private SharedPreferences userInfo=null;//共声明变量
	private SharedPreferences list_highwayInfo = null;//共声明变量
	private List<Map<String, String>> list_highway =new ArrayList<Map<String, String>>();
	private Map<String, String> map = new HashMap<String, String>();
	private HighWayListAdpter.ViewHolder indexHollder=null;
	private String picPosHomeCustom = "";//存放高速公路列表变量
	private EditText tv_search=null;
	private ImageView search_text_del=null;
    /**
     * Static, so the last tapped row is kept while HighWay is on top; onCreate resets it to 0 and
     * onResume scrolls to it.
     */
    static private int cuiPostion = 0;//后面页面跳转时候为了保存上一页的位置变量
    private TextView base_title_tv= null;//标题变量
    private Context cox=null;
    private TextView tv_notice =null; //提示变量
    private int downID=-1;
    private long mExitTime; //上次点击时间

    private String searchstr = "";
   
    public static int first=0;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);        
        
        setContentView(R.layout.highwaylist);
        
        cuiPostion = 0;
        
        // Seeding the tap timer with the creation time means row taps in the first second after
        // the screen opens are ignored too.
        mExitTime = System.currentTimeMillis();
        
        CNCommon.ScreenBrightSetting(this);
        cox=this;
        HandlerUtils.aCustomHomeList=this;
        
        userInfo = getSharedPreferences("user_info", MODE_PRIVATE);//系统常用参数信息
        
        if (HandlerUtils.DeviceId==null||HandlerUtils.DeviceId.equals("")){
        	HandlerUtils.DeviceId=userInfo.getString("deviceId","");
        }
        
        // onResume runs right after onCreate and also calls init, so on a fresh start the list is
        // built twice.
        init();       

		base_title_tv=(TextView)findViewById(R.id.base_title_tv);	
		base_title_tv.setText("高速公路列表");
		
		tv_notice=(TextView)findViewById(R.id.homecustom_li_notice);
		
		
		Button bg_back =(Button)findViewById(R.id.leftTBV); 
		bg_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				HighWayList.this.finish();

			}});
		
		tv_search_map=(Button) findViewById(R.id.tv_search_map); 	
		tv_search_map.setVisibility(View.GONE);
		
		
	
 
    }
	/**
	 * Rebuilds the screen: reads the stored record string, creates a new adapter over
	 * list_highway, installs the tap handler and parses the records. setContentView must have run
	 * first, because the list view is looked up by id.
	 */
	public void init() {
		
		list_highway.clear();
		
		list_highwayInfo = getSharedPreferences("list_highwayInfo",
				0);// 道路信息保存
		
		
		
		
		lvwSimple=(ListView)findViewById(R.id.highway_list);
		lvwSimple.setCacheColorHint(0);
		lvwSimple.setFastScrollEnabled(true);
		adapter=new HighWayListAdpter(this,list_highway, userInfo);//实例化
		lvwSimple.setAdapter(adapter);
		lvwSimple.setItemsCanFocus(false);
		picPosHomeCustom = list_highwayInfo.getString("highwayAllinfo", "");	
		
	
	     lvwSimple.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	    	  @Override
	    	  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    		
	    		  
	    		  
	    		  // 防止连续点击多次同一条目问题，将操作限制在1秒内
	                if (System.currentTimeMillis() - mExitTime > 1000) {
	                	// Taps less than 1000 ms apart are dropped: with the last accepted tap at
	                	// t=5000, a tap at t=5800 is ignored, and one at t=6100 is handled and
	                	// becomes the new reference.
	                	mExitTime = System.currentTimeMillis();
	                	Map<String, String> iHollder =list_highway.get(position);	
	                	cuiPostion=position;
	
	                	// Only rows whose picName has an underscore after its first character open
	                	// the detail page. For "g1_map", indexOf gives 2 and the page opens; "g1"
	                	// gives -1 and "_g1" gives 0, so those taps only update the saved
	                	// position.
	                	if(iHollder.get("picName").indexOf("_")>0){
	                		Intent intent = new Intent();
	                		Bundle bundle = new Bundle();
	                		bundle.putString("picname", iHollder.get("picName"));
	                		bundle.putString("title", iHollder.get("title"));
	                		bundle.putString("title_l", iHollder.get("title_l"));
							bundle.putString("icon", iHollder.get("icon"));
							bundle.putString("from", "list");
							System.gc();
	                		intent.putExtras(bundle);
	                		intent.setClass(HighWayList.this, HighWay.class);
	            			startActivity(intent);	
	                	}
	    		  
	                }
	    	  }
	    	  
	      });
	      
	
	      freshListAdapter(true);

	
	}

    /**
   	 * 高速公路列表数据处理函数
   	 */	
    private void freshListAdapter(boolean flag) {
    	
    	// Each record maps field 0 to picName, 1 to title, 2 to title_l and 3 to icon; any later
    	// fields are ignored.
    	list_highway.clear();
	    	// 分割字符串形成高速公路列表信息
			String[] picPosStrs = picPosHomeCustom.split(";");
			for (int i = 0; i < picPosStrs.length; i++) {
				String[] picStrs = picPosStrs[i].split(",");
				// Records with fewer than four fields are skipped: in "a_1,North,Left,g1;x,y" the
				// first record becomes a row and "x,y" is dropped. An empty input splits into one
				// empty record, which is skipped as well.
				if (picStrs.length < 4) {
					continue;
				}
				map = new HashMap<String, String>();
				map.put("title", picStrs[1]);
				map.put("title_l", picStrs[2]);
				map.put("picName", picStrs[0]);
				map.put("icon", picStrs[3]);
				
				list_highway.add(map);
			}
		
		adapter.notifyDataSetChanged();
    }

 
    
    public void queryQuit(){
       new AlertDialog.Builder(this)
           .setTitle(R.string.app_name)
           .setMessage("确认全选？")
           .setIcon(R.drawable.icon)
           .setPositiveButton("确认", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id){
                   dialog.cancel();
              }
           })
           .setNegativeButton("取消", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id){
                   dialog.cancel();
              }
           })
         .show();
    }

    	
    /**
     * Drops the view, adapter and preference references and empties the shared row list before the
     * activity finishes; the back button reaches this through its click handler.
     */
    public void finish(){
    	lvwSimple=null;//高速公路列表显示变量
    	adapter= null;//适配器
    	userInfo= null;//共声明变量
    	list_highwayInfo = null;//共声明变量
		list_highway.clear();
		indexHollder=null;
    	System.gc();
    	System.gc();
    	System.gc();
    	System.gc();
    	System.runFinalization();
    	super.finish();   
    }
  
    
    /**
     * Runs on first display and on each return from HighWay, so records saved in the meantime are
     * reread before the scroll position is restored.
     */
    public void onResume() {   	
        super.onResume();
        
        CNCommon.ScreenBrightSetting(this);
        
        init();
        
    	if(lvwSimple != null){
    		lvwSimple.setSelection(cuiPostion);
    	}
    
    	
    }
    
    public void onPause() {
        super.onPause(); 	
    }
}
