package com.vallavia.pad.bean;

/**
 * 公交线路. Only the element type of ResponseLineQuery.lines; nothing reads its fields.
 */
public class Line {
}
