package com.vallavia.pad.bean;

import java.io.Serializable;

/**
 * 车辆违章. Element type of Car.illegals; Serializable like Car. Nothing reads its fields.
 */
public class Illegal implements Serializable {
}
