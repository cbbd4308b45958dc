/*
 * Payload holding only a list of Diagram records, with no count.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.Diagram;

import java.util.ArrayList;

/**
 * Desc：图文集刷新
 */
public class ResponseDiagramrefresh {
    public ArrayList<Diagram> diagrams;
}
