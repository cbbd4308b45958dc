/*
 * Payload of matching roads that DiagramSearchPresenter passes straight to its view's
 * getQueryResult.
 */
package com.vallavia.pad.network.response;

import com.vallavia.pad.bean.Road;

import java.util.ArrayList;

/**
 * Desc：图文集查询
 */
public class ResponseDiagramSearch {
   public ArrayList<Road> roads;
}
