/*
 * Android-backed Assets: both methods reach the application's AssetManager through the context
 * held by AppContextHolder.
 */
package com.evralin.datastorage;

import com.evralin.utils.device.AppContextHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * Android implementation of Assets instance
 * 
 */
public class AssetsImpl extends Assets {
  @Override
  public InputStream open2(String fileName) throws IOException {
    return AppContextHolder
        .getContext()
        .getResources()
        .getAssets()
        .open(fileName);
  }

  @Override
  public String[] list2(String path) throws IOException {
    Vector ret = new Vector(Arrays.asList(AppContextHolder.getContext().getResources().getAssets().list(path)));
    for (int i=0; i<ret.size(); i++) {
      String fileName = (String) ret.get(i);
      if (fileName == null || fileName.length() == 0) {
        // Stepping i back re-checks the element that shifted into slot i; for [a, "", "", b] both
        // empty names are removed in turn and [a, b] is returned.
        ret.remove(i);
        i--;
      }
    }
    return (String[]) ret.toArray(new String[ret.size()]);
  }
}
