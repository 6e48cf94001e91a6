package com.quavilix.consortium.common;

/**
 * 沉浸式页面的基类，行为与 MyActivity 相同
 */
public abstract class MyActivityCj extends MyActivity {
}
