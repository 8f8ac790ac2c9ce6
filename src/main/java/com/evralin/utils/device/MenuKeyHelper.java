package com.evralin.utils.device;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

public class MenuKeyHelper {
    public static boolean hasPermanentMenuKey(Context context) {
        Method menuKeyMethod;
        try {
            // Looked up by reflection because the method exists only on newer API levels.
            menuKeyMethod = ViewConfiguration.class.getMethod("hasPermanentMenuKey", new Class[0]);
        } catch (Exception ex) {
            // There is no hasPermanentMenuKey method, so we can't access a permanent menu key, except on pre-Honeycomb where there's always a menu key.
            return Build.VERSION.SDK_INT < 11;
        }
        try {
            // The method exists, so just needs to be invoked
            return (Boolean)menuKeyMethod.invoke(ViewConfiguration.get(context), new Object[0]);
        } catch (Exception ex) {
            // Any invocation failure counts as no permanent menu key.
            return false;
        }
    }
}
