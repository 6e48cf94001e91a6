package com.quavilix.consortium.bean.rxbus;

/**
 * 联盟圈页面删除后，直接删除列表中数据
 */
public class CircleDetele {
}
