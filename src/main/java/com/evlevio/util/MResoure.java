/*
 * Resolves a resource id at runtime from name, type and package; Android returns zero when nothing
 * matches.
 */
package com.evlevio.util;

import android.content.Context;

/**
 * 说明：根据名称、类型和包名获取资源 id
 */
public class MResoure {
    public static int getIdByName(Context context, String name, String type, String packageName) {
        return context.getResources().getIdentifier(name, type, packageName);
    }
}
