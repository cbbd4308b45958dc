package com.vallavia.pad.bean;

/**
 * 换乘方案. Only the element type of ResponseChangeQuery.changes; nothing reads its fields.
 */
public class Change {
}
