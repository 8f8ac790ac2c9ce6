/*
 * Base activity that applies the app locale before creation, shares one background bitmap among
 * activities and logs lifecycle steps in debug builds. The background uses static state with a
 * reference count. onCreate acquires it, onStart releases and reacquires it, and onDestroy
 * releases it; when a commons handler exists, the activity is handed to that handler instead.
 * onResume holds back onWindowReady until the window has focus, using two flags. onDestroy also
 * detaches background callbacks and empties the view tree.
 */
package com.evralin.commons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.evralin.strings.StringsLoader;
import com.evralin.strings.StringsLoaderImpl;
import com.evralin.utils.QnVersion;
import com.evralin.utils.device.AppContextHolder;
import com.evralin.utils.logger.Logger;

public class ThemedActivity extends ThemedActivity3 {

  protected static final Logger log                 = Logger.getClassLogger(ThemedActivity.class);
  /**
   * Static, so it holds the orientation seen by whichever activity last applied the background.
   */
  private static int            lastOrientation;

  // Background bitmap shared by all activities, reference-counted
  private static int            backgroundRefCount  = 0;
  /**
   * Decoded once and shared by every activity that draws it; null when no activity holds it or
   * after a forced release.
   */
  private static BitmapDrawable backgroundDrawable  = null;

  /**
   * True while the window lacks focus, as set by onWindowFocusChanged.
   */
  private boolean               windowUnfocused     = false;
  /**
   * Set when onResume arrives without focus, so onWindowReady runs at the next focus gain instead.
   */
  private boolean               pendingResume       = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Done before super.onCreate, so base creation already runs with the current language.
    StringsLoaderImpl.setLocale(StringsLoader.getInstance().getCurrentLanguage());
    super.onCreate(savedInstanceState);
    if (QnVersion.isDebugBuild()) {
      log.debug(this.toString() + ".onCreate()");
    }

    applyBackground(false);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (QnVersion.isDebugBuild()) {
      log.debug(this.toString() + ".onResume()");
    }

    // With no focus yet, onWindowReady waits for onWindowFocusChanged, so it runs once per resume
    // either way.
    if (!windowUnfocused) {
      onWindowReady();
    } else {
      pendingResume = true;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (QnVersion.isDebugBuild()) {
      log.debug(this.toString() + ".onPause()");
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (QnVersion.isDebugBuild()) {
      log.debug(this.toString() + ".onStop()");
    }
  }

  @Override
  protected void onDestroy() {
    // The background is released before the view tree is emptied and before the base class
    // destroys the activity.
    releaseBackground(false);
    recycleViewTree(getWindow().getDecorView().findViewById(android.R.id.content));
    super.onDestroy();
    if (QnVersion.isDebugBuild()) {
      log.debug(this.toString() + ".onDestroy()");
    }
  }

  @Override
  protected void onStart() {
    boolean orientationChanged = false;
    // Compared against the static value, so a rotation seen by any activity forces a fresh bitmap
    // here.
    if (lastOrientation != this.getResources().getConfiguration().orientation) {
      orientationChanged = true;
    }

    // On Honeycomb and later the background is reapplied on every start; earlier versions reapply
    // only after a rotation. Releasing and then applying leaves the count unchanged.
    if (orientationChanged || Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      releaseBackground(orientationChanged);
      applyBackground(orientationChanged);
    }

    super.onStart();
    if (QnVersion.isDebugBuild()) {
      log.debug(this.toString() + ".onStart()");
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    this.getWindow().setFormat(PixelFormat.RGBA_8888);
    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    windowUnfocused = !hasFocus;
    if (hasFocus && pendingResume) {
      onWindowReady();
      pendingResume = false;
    }
  }

  @SuppressWarnings("deprecation")
  private void applyBackground(boolean force) {
    synchronized (this) {
      // Counted even when the commons handler takes over, so each release stays balanced.
      backgroundRefCount++;

      ActivityListenerRegistry commonsHandler = AppContextHolder.getCommonsHandler();
      if (commonsHandler != null) {
        commonsHandler.addListener(this);
      } else {
        // The bitmap is reused unless none exists or force asks for a new decode, for example
        // after a rotation.
        if (backgroundDrawable == null || force) {
          BitmapFactory.Options opt = new BitmapFactory.Options();
          // Turns off density scaling and dithering and uses 32-bit colour; inPurgeable lets the
          // system reclaim the pixel memory.
          opt.inScaled = false;
          opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
          opt.inDither = false;
          opt.inPurgeable = true;

          // The current theme's attribute selects which drawable resource is decoded.
          int imageID = themeResolver.resolveThemeAttr(SettingsKeys.myEnigmaBackgroundDrawable1);
          Bitmap bufferBMP = BitmapFactory.decodeResource(this.getResources(), imageID, opt);
          backgroundDrawable = new BitmapDrawable(this.getResources(), bufferBMP);
        }
        findViewById(android.R.id.content).setBackgroundDrawable(backgroundDrawable);
      }

      // Recorded so the next onStart can tell whether the orientation changed.
      lastOrientation = this.getResources().getConfiguration().orientation;
    }
  }

  @SuppressWarnings("deprecation")
  private void releaseBackground(boolean force) {
    synchronized (this) {
      backgroundRefCount--;

      ActivityListenerRegistry commonsHandler = AppContextHolder.getCommonsHandler();
      if (commonsHandler != null) {
        commonsHandler.removeListener(this);
      } else if (backgroundRefCount == 0 || force) {
        findViewById(android.R.id.content).setBackgroundDrawable(null);
        backgroundDrawable = null;
      }
    }
  }

  /**
   * Clears background callbacks depth-first so drawables stop referring to views, then removes
   * children. AdapterView children are skipped because AdapterView does not support
   * removeAllViews. Runtime errors are printed and ignored.
   */
  private void recycleViewTree(View v) {
    try {
      if (v.getBackground() != null)
        v.getBackground().setCallback(null);

      if (v instanceof ViewGroup) {
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
          recycleViewTree(((ViewGroup) v).getChildAt(i));

        if (!(v instanceof AdapterView))
          ((ViewGroup) v).removeAllViews();
      }
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void finish() {
    super.finish();
    if (QnVersion.isDebugBuild()) {
      log.debug(this.toString() + ".finish()");
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    if (QnVersion.isDebugBuild()) {
      log.debug(this.toString() + ".setContentView()");
    }
  }

  /**
   * Hook that subclasses override; it runs after a resume once the window has focus.
   */
  protected void onWindowReady() {

  }

  /**
   * True when the editor action equals expectedKey, or when a hardware Enter key-down arrives with
   * actionId IME_NULL. For example, Enter down with IME_NULL returns true for any expected key.
   */
  public static boolean isKeyMatch(int actionId, KeyEvent event, int expectedKey) {
    return actionId == expectedKey || (event != null && actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
  }

  protected void hideKeyboard(EditText editText) {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }

  protected void hideKeyboardFromFocus() {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // Does nothing when no view has focus, since there is no window token to use.
    if (getCurrentFocus() != null) {
      imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    }
  }

}
