/*
 * Read-only payload of roads and a count; DiagramSearchPresenter shows its empty view when roads
 * is null or empty.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.Road;

import java.util.ArrayList;

/**
 * Desc：图文集信息
 */
public class ResponseDiagramMessage {

    private ArrayList<Road> roads;
    private int count;

    public ArrayList<Road> getRoads() {
        return roads;
    }

    public int getCount() {
        return count;
    }
}
