/*
 * Empty class with no state; an instance conveys nothing beyond its type.
 */
package com.quavilix.consortium.bean.rxbus;

public class CollectRx {
}
