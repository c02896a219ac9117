// Stand-in for the Umeng share SDK (com.umeng.socialize share-core, not served here): hands the image to the system share sheet.
package com.umeng.socialize.utils;

import com.blankj.utilcode.util.Utils;

public class ContextUtil {
    public static String getPackageName() { return Utils.getApp().getPackageName(); }
}
