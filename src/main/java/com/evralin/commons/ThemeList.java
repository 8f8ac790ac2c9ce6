/*
 * Maps theme code names to style resource ids, using two array resources read in the constructor
 * and aligned by index; display names are read again on every call.
 */
package com.evralin.commons;

import android.content.Context;
import android.content.res.TypedArray;

public class ThemeList {

    private String[] themeCodes;
    private int[] themeStyleIds; // same order as the names
    private Context context;//app context

    public ThemeList(Context appContext) {
        this.context = appContext;
        themeCodes = context.getResources().getStringArray(ResourceIds.themeCodeNames);
        themeStyleIds = new int[themeCodes.length];
        TypedArray ids = context.getResources().obtainTypedArray(ResourceIds.themeStyles);
        // A missing style entry at an index yields 0, the default passed to getResourceId.
        for (int i = 0; i < themeCodes.length; i++)
            themeStyleIds[i] = ids.getResourceId(i, 0);
        ids.recycle();
    }

    public String[] getThemeCodes() {
        // Returns the stored array itself, so a caller's changes affect later lookups.
        return themeCodes;
    }

    public String[] getThemeDisplayNames() {
        return context.getResources().getStringArray(ResourceIds.themeDisplayNames);
    }

    public int getThemeStyleId(String themeCode) {
        // A case-insensitive linear search in which the first match wins; no match throws
        // IllegalArgumentException.
        for (int i = 0; i < themeCodes.length; i++)
            if (themeCodes[i].equalsIgnoreCase(themeCode))
                return themeStyleIds[i];
        throw new IllegalArgumentException("InvalidThemeCodeName");
    }

    public String getDefaultThemeCode() {
        // The default is the first code and the alternate the second, so the array needs at least
        // two entries or these calls throw ArrayIndexOutOfBoundsException.
        return themeCodes[0];
    }

    public String getAlternateThemeCode() {
        return themeCodes[1];
    }

}
