package com.evralin.android.ui;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

/**
 * Provides methods for adjusting layout backgrounds, i.e. by using a different tile mode like <em>repeat</em>.
 */
public class BackgroundTiler {
	/**
	 * Adjusts the given layout background by setting the tile mode (x and y) to <em>repeat</em>.
	 * 
	 * @param layoutView The view whose background to adjust.
	 */
	public static void tileBackground(final View layoutView) {
        Drawable background = layoutView.getBackground();
        if (background != null) {
        	if (background instanceof LayerDrawable) {
                LayerDrawable layers = (LayerDrawable) background;
                int numLayers = layers.getNumberOfLayers();
                for (int i = 0; i < numLayers; i++) {
                	tileDrawable(layers.getDrawable(i));
                }
        	} else {
            	tileDrawable(background);
            }
        }
	}
	
	/**
	 * Adjusts the given drawable, if supported.
	 * 
	 * @param drawable The drawable to adjust.
	 */
	public static void tileDrawable(Drawable drawable) {
    	if (drawable instanceof BitmapDrawable) {
        	BitmapDrawable bitmap = (BitmapDrawable) drawable;
        	bitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    	}
	}
}
