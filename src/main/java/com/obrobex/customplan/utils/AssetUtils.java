/*
 * Reads a named asset as text through AssetReader. Any exception is printed and swallowed, and a
 * null result is replaced, so the method returns an empty string instead of failing.
 */
package com.obrobex.customplan.utils;

import android.content.Context;
import android.text.TextUtils;

import app.assets.AssetReader;

public class AssetUtils {
    /**
     * 从 assets 读取文件内容，读取失败时返回空字符串
     */
    public static String readAsset(Context context, String name) {
        String content = "";
        try {
            String text = AssetReader.readText(context.getAssets(), name);
            if (text != null) content = text;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(content)) {

        }
        return content;
    }
}
