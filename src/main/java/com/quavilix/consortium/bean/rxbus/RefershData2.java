package com.quavilix.consortium.bean.rxbus;

/**
 * 刷新页面数据的通知
 */
public class RefershData2 {
}
