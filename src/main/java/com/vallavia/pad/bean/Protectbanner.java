package com.vallavia.pad.bean;

/**
 * 路政管养轮播图片. Only the element type of ResponseProtectBanner; nothing reads its fields yet.
 */
public class Protectbanner {
}
