/*
 * Geometry record: a type string plus a list of double coordinate arrays, used for BusLine and
 * BusStation shapes.
 */
package com.vallavia.pad.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图像信息
 *
 */
public class Geom implements Serializable {
	public String type;
	public ArrayList<double[]> coordinates;
}
