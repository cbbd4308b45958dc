/*
 * Downloads updated data resources over Wi-Fi and, once every download is done, rebuilds the
 * home-screen lists kept in shared preferences. buildParam must be called first to hand over the
 * three SharedPreferences that run reads and writes. run compares local and server resources
 * through Prasevmsm and keeps a comma-separated resume list under dataDowning so that an
 * interrupted download can continue. It repeats download passes until DownLoad.downCount equals
 * DownLoad.curDownCount. It then writes the category list, audio list, filtered custom routes and
 * new data version, and posts MSG_DOWNLOAD_DATADOWN_FINISH; every other exit posts nothing.
 */
package vallavia.cenmapsdk.android.control;

import android.content.SharedPreferences;

import vallavia.cenmapsdk.android.search.simpleimage.DataImgResources;
import vallavia.cenmapsdk.android.search.simpleimage.DataUpdateResulit;
import vallavia.cenmapsdk.android.search.simpleimage.Version_Data_APP;

import com.vallavia.comm.CNCommon;
import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.base.DownLoad;
import com.vallavia.parse.Prasevmsm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xml.sax.helpers.DefaultHandler;

/**
 * 下载数据资源更新
 * 
 */
public class CNMKIndex_downUpdateMsg extends DefaultHandler implements ICNMKThreadMsg {

	/**
	 * Created at the start of each Wi-Fi run; the completion text is set on it only when an update
	 * finishes.
	 */
	DataUpdateResulit mResult = null;
	boolean  mError  =  true;
	 String   mErrorContent  =  null;
	 int  mID  =  0;
	 private SharedPreferences userInfo;
	 private SharedPreferences list_HomeCustomInfo;
	 private SharedPreferences homecustom_list;
	
	public  CNMKIndex_downUpdateMsg() {

	}
	
	public boolean  buildParam(SharedPreferences a_UserInfo, SharedPreferences a_List_HomeCustomInfo,SharedPreferences a_Homecustom_list) {
		userInfo=a_UserInfo;
		list_HomeCustomInfo=a_List_HomeCustomInfo;
		homecustom_list=a_Homecustom_list;
		return true;
	}

	public int  run() {
		int   iResultCode =   0 ;
		
		// Without Wi-Fi nothing is read or written, and run returns 0 without posting a message.
		if(CNMKAPImgr.isWifiEnable()){
			
			mResult  =   new  DataUpdateResulit();
			Prasevmsm locData=new Prasevmsm();
			// Stores the local resource directory, built under the app's files directory, in
			// CNCommon.locResPath, and passes the same path to downLoadRes below.
			CNCommon.locResPath=locData.createLocDataRes(SHTrafficApp.application.getFilesDir().getAbsolutePath());
			//1.获取本地所有资源数据
			Map<String,DataImgResources> locSaveRes=locData.getlocSaveRes(userInfo, list_HomeCustomInfo);
			//2.获取服务器端资源数据
			Map<String,DataImgResources> serverSaveRes=locData.getServerSaveRes(userInfo);
			if(serverSaveRes==null||serverSaveRes.size()<0){
				iResultCode = -1;  
			}else{
				//3 获取本地数据版本
				String appLocDataVer=userInfo.getString("dataversion", "0");
				//4 获取断点信息
				String dataDowning=userInfo.getString("dataDowning","");
				// The resume list is a comma-joined string. For example, "a,,b" yields the keys a
				// and b, because empty pieces are skipped.
				String [] dataDownings=dataDowning.split(",");
				Map<String, String> dataDowningMap=new HashMap<String, String>();
				for(int i=0;i<dataDownings.length;i++){
					if(!dataDownings[i].equals("")){
						dataDowningMap.put(dataDownings[i], dataDownings[i]);
					}
				}
				//5.下载资源
				boolean falg=true;
				while(falg){
					// Wi-Fi is checked again before every pass. Losing it ends the update with -1
					// and leaves the saved resume list for a later run.
					if(!CNMKAPImgr.isWifiEnable())
					{
						return -1;
					}
					// The map size before the pass is compared afterwards to tell whether
					// downLoadRes changed the resume map.
					int doneBefore=dataDowningMap.size();
					locData.downLoadRes(locSaveRes, serverSaveRes, CNCommon.locResPath, mID, appLocDataVer,dataDowningMap);
					if(DownLoad.downCount==DownLoad.curDownCount){
						falg=false;
					}
					else{
						// After a partial pass, the map keys are joined with commas and saved so
						// that a later run can resume. If the size is unchanged (for example, 3
						// entries before and 3 after), the loop ends with -1 instead of repeating.
						dataDowning="";
						Set key = dataDowningMap.keySet();
						for (Iterator it = key.iterator(); it.hasNext(); ) {
							String s = (String) it.next();  
							if(s!=null&&!s.equals("")){
								if(dataDowning.equals("")){
									dataDowning=s;
								}else{
									dataDowning=dataDowning+","+s;
								}
							}
						}
						userInfo.edit().putString("dataDowning",dataDowning).commit();
						if(dataDowningMap.size()==doneBefore){
							return -1;
						}
					}
				}
				// When no downloads were counted, this block is skipped and run returns 0 with
				// nothing posted. Otherwise the resume list is cleared before the lists are
				// rebuilt.
				if(DownLoad.downCount==DownLoad.curDownCount&&DownLoad.downCount>0){
					userInfo.edit().putString("dataDowning","").commit();
					//6根据服务器中资源生成首页自定义列表和音频列表
					ArrayList<String> key=new ArrayList<String>();
					
					Set picnameset=	serverSaveRes.keySet();
					
					String audionlist="";
					String homeCustomType="";
					String homeCustomTypeone="";
					String homeCustomTypetwo="";
					String homeCustomThree="";
					String homeCustomFour="";
					String strHomeCustomOld=homecustom_list.getString("strHomeCustom", "");
					String [] routeStrs=strHomeCustomOld.split(";");
					Map<Integer,Integer> mapHomeCustom=new HashMap<Integer,Integer>();
					
					for(Iterator picnameit=picnameset.iterator();picnameit.hasNext();){
						String picname=(String) picnameit.next();
						DataImgResources locdatares=serverSaveRes.get(picname);
						// Audio entries become name,title pairs joined by ';'; for example, two
						// tracks give "n1,t1;n2,t2".
						if(locdatares.getPictype().equals("music")){//音频
							if(audionlist.length()<1){
								audionlist=locdatares.getPicName()+","+locdatares.getTitle();
							}else{
								audionlist=audionlist+";"+locdatares.getPicName()+","+locdatares.getTitle();
							}
						}else{
							// For the other types, the local copy of a resource replaces the
							// server entry whenever both exist.
							if(locSaveRes.get(picname)!=null){
									locdatares=locSaveRes.get(picname);
							}
							if(locdatares==null){
								continue;
							}
							// After 'V' is removed, entries below version 2.00 are left out:
							// "V1.5" is skipped and "V2.1" is kept. An empty version is kept, and
							// a version that is not a number throws out of run.
							String verstr=locdatares.getVersion().replace("V", "");
							if(verstr!=null&&!verstr.equals("")){
								float ver=Float.parseFloat(verstr);
								if(ver<2.00){
									continue;
								}
							}
							// Each of the four road groups collects entries of eight
							// comma-separated fields joined by ';', in the order the server map
							// yields its keys.
							if(locdatares.getPictype().equals("快速道路")){//快速
								if(homeCustomTypeone.length()<1){
									homeCustomTypeone=locdatares.getPicName()+","+locdatares.getTitle()+","+locdatares.getTitle_l()+","+locdatares.getDataType()+","+locdatares.getPicJP()+","+locdatares.getPicQp()+","+locdatares.getVersion()+","+locdatares.getPictype();
								}else{
									homeCustomTypeone=homeCustomTypeone+";"+locdatares.getPicName()+","+locdatares.getTitle()+","+locdatares.getTitle_l()+","+locdatares.getDataType()+","+locdatares.getPicJP()+","+locdatares.getPicQp()+","+locdatares.getVersion()+","+locdatares.getPictype();
								}
							}
							if(locdatares.getPictype().equals("地面道路")){//地面拥堵
								if(homeCustomTypetwo.length()<1){
									homeCustomTypetwo=locdatares.getPicName()+","+locdatares.getTitle()+","+locdatares.getTitle_l()+","+locdatares.getDataType()+","+locdatares.getPicJP()+","+locdatares.getPicQp()+","+locdatares.getVersion()+","+locdatares.getPictype();
								}else{
									homeCustomTypetwo=homeCustomTypetwo+";"+locdatares.getPicName()+","+locdatares.getTitle()+","+locdatares.getTitle_l()+","+locdatares.getDataType()+","+locdatares.getPicJP()+","+locdatares.getPicQp()+","+locdatares.getVersion()+","+locdatares.getPictype();
								}
							}
							if(locdatares.getPictype().equals("高速道路")){//高速拥堵
								if(homeCustomThree.length()<1){
									homeCustomThree=locdatares.getPicName()+","+locdatares.getTitle()+","+locdatares.getTitle_l()+","+locdatares.getDataType()+","+locdatares.getPicJP()+","+locdatares.getPicQp()+","+locdatares.getVersion()+","+locdatares.getPictype();
								}else{
									homeCustomThree=homeCustomThree+";"+locdatares.getPicName()+","+locdatares.getTitle()+","+locdatares.getTitle_l()+","+locdatares.getDataType()+","+locdatares.getPicJP()+","+locdatares.getPicQp()+","+locdatares.getVersion()+","+locdatares.getPictype();
								}
							}
							if(locdatares.getPictype().equals("城际高速")){//城际拥堵
								if(homeCustomFour.length()<1){
									homeCustomFour=locdatares.getPicName()+","+locdatares.getTitle()+","+locdatares.getTitle_l()+","+locdatares.getDataType()+","+locdatares.getPicJP()+","+locdatares.getPicQp()+","+locdatares.getVersion()+","+locdatares.getPictype();
								}else{
									homeCustomFour=homeCustomFour+";"+locdatares.getPicName()+","+locdatares.getTitle()+","+locdatares.getTitle_l()+","+locdatares.getDataType()+","+locdatares.getPicJP()+","+locdatares.getPicQp()+","+locdatares.getVersion()+","+locdatares.getPictype();
								}
							}
							
							// Marks every saved custom route whose text contains this resource's
							// name at a position past 0. Routes never marked are dropped when the
							// new list is built.
							for(int i=0;i<routeStrs.length;i++){
								if(routeStrs[i].indexOf(locdatares.getPicName())>0){
									mapHomeCustom.put(i,i);
								}
							}
						}
					}
					
					// The groups are merged in fixed order (one, two, Three, Four), with ';'
					// placed only between non-empty groups.
					if(homeCustomTypeone.length()>0){
						homeCustomType=homeCustomTypeone;
					}
					if(homeCustomTypetwo.length()>0){
						if(homeCustomType.length()>0){
						homeCustomType=homeCustomType+";"+homeCustomTypetwo;
						}else{
							homeCustomType=homeCustomTypetwo;
						}
					}
					if(homeCustomThree.length()>0){
						if(homeCustomType.length()>0){
						homeCustomType=homeCustomType+";"+homeCustomThree;
						}else{
							homeCustomType=homeCustomThree;
						}
					}
					if(homeCustomFour.length()>0){
						if(homeCustomType.length()>0){
						homeCustomType=homeCustomType+";"+homeCustomFour;
						}else{
							homeCustomType=homeCustomFour;
						}
					}
					
					String strHomeCustomNew="";
					// Kept routes stay in their original order. An empty old list splits into one
					// empty string, matches nothing and gives an empty result.
					for(int i=0;i<routeStrs.length;i++){
						if(mapHomeCustom.get(i)!=null){
							if(strHomeCustomNew.length()<1){
								strHomeCustomNew=routeStrs[i];
							}else{
								strHomeCustomNew=strHomeCustomNew+";"+routeStrs[i];
							}
						}
					}
					
					// The server version is fetched with the device id and written last, after the
					// lists, so dataversion advances only once the lists are committed.
					Version_Data_APP dataVersion=locData.getDataVersion(HandlerUtils.DeviceId);
					list_HomeCustomInfo.edit().putString("homeCustomType",homeCustomType).commit();
					userInfo.edit().putString("audiolist",audionlist).commit();
					userInfo.edit().putString("dataversion_state","").commit();
					System.out.println("首页=="+strHomeCustomNew);
					homecustom_list.edit().putString("strHomeCustom",strHomeCustomNew).commit();
					//设置本地版本为当前下载数据版本
					userInfo.edit().putString("dataversion",dataVersion.getDataversion()).commit();
					
					mResult.setUpdateInfo("数据版本升级完成请重启应用");
					// mError is cleared only on this completed path.
					mError = false;
					CNMKAPImgr.getMgr().postMessage(CNMKAPImgr.MSG_DOWNLOAD_DATADOWN_FINISH, mID);
					
					return iResultCode;
				}
			}
		}
		
		return  iResultCode;
		
	}
	
}
