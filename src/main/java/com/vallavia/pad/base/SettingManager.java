/*
 * Stores and reads user settings through shared preferences under fixed string keys. Report,
 * diagram and incident refresh settings are each saved as a time plus a position. Each time getter
 * converts the stored value into seconds. Three boolean flags are saved and read back unchanged
 * under keys named for closing push messages, automatic diagram pop-ups and electronic police
 * pushes.
 */
package com.vallavia.pad.base;

import android.content.Context;

import com.vallavia.base.SharedPreferencesManager;

public class SettingManager {
    private Context mContext;
    private SharedPreferencesManager spManager;

    public SettingManager(Context context) {
        this.mContext = context;
        spManager = new SharedPreferencesManager(mContext);
    }
    // 自动刷新时间和自动刷新前置时间
    public void saveReportRefreshTime(int refreshTime,int refreshPosition){
        // Both values are written together, so a getter for time and one for position read one
        // matching save.
        spManager.saveInt("key_setting_report_refresh_time",refreshTime);
        spManager.saveInt("key_setting_report_refresh_position",refreshPosition);
    }
    public void saveDiagramRefreshTime(int refreshTime,int refreshPosition){
        spManager.saveInt("key_setting_diagram_refresh_time",refreshTime);
        spManager.saveInt("key_setting_diagram_refresh_position",refreshPosition);
    }
    public void saveIncidentRefreshTime(int refreshTime,int refreshPosition){
        spManager.saveInt("key_setting_incident_refresh_time",refreshTime);
        spManager.saveInt("key_setting_incident_refresh_position",refreshPosition);
    }
    //推送消息开关
    public void savePushMessageFlag(boolean flag){
        // True is stored as given and getPushMessageFlag returns it as-is; this class does no
        // inversion despite the close in the key.
        spManager.saveBoolean("key_setting_close_push_message",flag);
    }
    //自动弹出路线拥堵简图开关
    public void savePopDiagramFlag(boolean flag){
        spManager.saveBoolean("key_setting_close_diagram_pop",flag);
    }
    //电子警察信息推送
    public void saveElectronicPoliceFlag(boolean flag){
        spManager.saveBoolean("key_setting_close_electronic_police",flag);
    }
    public int getReportRefreshTime(){
        int refreshTime = spManager.getInt("key_setting_report_refresh_time");
        // Stored -100 or 1 gives 60; stored 5 gives 300; stored 0 takes the else branch and gives
        // 0, unlike the incident getter.
        if(refreshTime == -100 || refreshTime == 1){
            refreshTime = 60;
        }else{
            refreshTime = 60 * refreshTime;
        }
        return refreshTime;
    }
    public int getReportRefreshPosition(){
        // Report position goes through getIntPositionClose while diagram and incident positions
        // use getIntPosition; what each returns for a missing key is decided in
        // SharedPreferencesManager.
        return spManager.getIntPositionClose("key_setting_report_refresh_position");
    }
    public int getDiagramRefreshTime(){
        int refreshTime = spManager.getInt("key_setting_diagram_refresh_time");
        if(refreshTime == -100 || refreshTime == 1){
            refreshTime = 60;
        }else{
            refreshTime = 60 * refreshTime;
        }
        return refreshTime;
    }
    public int getDiagramRefreshPosition(){
        return spManager.getIntPosition("key_setting_diagram_refresh_position");
    }
    public int getIncidentRefreshTime(){
        // Read the same way as the report and diagram times: a stored -100, 0 (关闭) or 1 gives
        // 60 seconds, otherwise the stored minutes are converted, so 5 gives 300. 0 must not give
        // 0, since MapPresenter restarts its timer from onFinish.
        int refreshTime = spManager.getInt("key_setting_incident_refresh_time");
        if(refreshTime == -100 || refreshTime <= 1){
            refreshTime = 60;
        }else{
            refreshTime = 60 * refreshTime;
        }
        return refreshTime;
    }
    public int getIncidentRefreshPosition(){
        return spManager.getIntPosition("key_setting_incident_refresh_position");
    }
    public boolean getPushMessageFlag(){
        return spManager.getBoolean("key_setting_close_push_message");
    }
    public boolean getPopDiagramFlag(){
        return spManager.getBoolean("key_setting_close_diagram_pop");
    }
    public boolean getElectronicPoliceFlag(){
        return spManager.getBoolean("key_setting_close_electronic_police");
    }
}
