/*
 * Replays a UTF-8 text log. Each line that contains loc after its first character is cut to start
 * at loc and posted to the main container's handler as message 1. The loop sleeps 10 seconds after
 * each post, so a call blocks its thread for the whole replay. A missing file or a read error is
 * logged rather than thrown.
 */
package com.vallavia.parse;

import android.os.Message;

import com.vallavia.comm.HandlerUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class ReadFromFile {
 
	public static void readTxtFile(String file) {
 
		try {
			File f = new File(file);
			if (f.isFile() && f.exists()) { // 判断文件是否存在
				InputStreamReader read = new InputStreamReader(new FileInputStream(f), "utf-8");
				
				BufferedReader bufferedReader = new BufferedReader(read);
				String lineTxt = null;
				while ((lineTxt = bufferedReader.readLine()) != null) {
					if (lineTxt.indexOf("loc")>0) {
						String newdata = lineTxt.substring(lineTxt.indexOf("loc"));
						Message msg = HandlerUtils.handler_MainContainerActivity.obtainMessage();
						msg.obj = newdata;
						msg.what=1;
						HandlerUtils.handler_MainContainerActivity.sendMessage(msg);
						
						Thread.sleep(10000);
					}
				}
				read.close();
			}else {
				MyLog.i("轨迹回放", "找不到指定的文件");
			}
		} catch (Exception e) {
			MyLog.i("轨迹回放", "读取文件内容出错");
			e.printStackTrace();
		}
 
	}
 
     /**
      * Runs the replay against a fixed file path.
      */
     public static void main(String argv[]){
    	 String filePath="/sdcard/SHTrafficLog.txt.txt";
    	 readTxtFile(filePath);//指定读取文件名
     }
 
}
