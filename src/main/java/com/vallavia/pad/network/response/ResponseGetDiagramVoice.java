/*
 * Payload listing Voice entries together with a single picid string.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.Voice;

import java.util.ArrayList;

public class ResponseGetDiagramVoice {
    public ArrayList<Voice> voices;
    public String picid;
}
