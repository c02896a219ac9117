package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's overlay description (not served here). */
public abstract class OverlayOptions {
}
