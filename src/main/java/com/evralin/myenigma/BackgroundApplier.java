/*
 * Builds each activity's background from up to three themed layers: a first drawable, a gradient
 * and a second drawable. Each layer is looked up through a style attribute of the activity's title
 * resource. Resolved drawables go into a static table keyed by resource id that all instances
 * share, so later activities reuse them until removeListener clears the whole cache. addListener
 * stacks the layers onto the content view, and removeListener strips that background again.
 */
package com.evralin.myenigma;

import android.content.res.XmlResourceParser;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;

import com.evralin.commons.ActivityHolder;
import com.evralin.commons.ActivityListenerRegistry;
import com.evralin.commons.QnApplication;
import com.evralin.utils.device.AppContextHolder;
import com.evralin.utils.logger.Logger;

import java.util.Hashtable;
import java.util.Vector;

public class BackgroundApplier implements ActivityListenerRegistry {

	private static final Logger log = Logger
			.getClassLogger(BackgroundApplier.class);

	private QnApplication resolver;

	/**
	 * Shared across instances and keyed by the resolved resource id. It holds bitmaps, fallback
	 * colors and gradients alike, and until it is cleared an id keeps returning whatever was first
	 * stored for it.
	 */
	private static Hashtable backgroundCache = new Hashtable();

	public BackgroundApplier(QnApplication resolver) {
		this.resolver = resolver;
	}

	private Drawable loadDrawable(ActivityHolder activity, int attr) {
		Drawable drawable = null;
		// A result of 0 means the theme defines no such layer, and the method returns null so the
		// caller skips it.
		int bgResId = resolver.resolveStyleAttr(activity.getTitleResId(), attr);
		if (bgResId != 0) {
			Integer xmlKey = Integer.valueOf(bgResId);
			if (backgroundCache.containsKey(xmlKey)) {
				drawable = (Drawable) backgroundCache.get(xmlKey);
			} else {
				try {
					drawable = activity.getActivity().getResources()
							.getDrawable(bgResId);
					// Bitmaps are tiled in both directions from the top-left corner instead of
					// being stretched over the view.
					if (drawable instanceof BitmapDrawable) {
						((BitmapDrawable) drawable).setTileModeXY(
								Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
						((BitmapDrawable) drawable).setGravity(Gravity.LEFT
								| Gravity.TOP);
					}
				} catch (OutOfMemoryError e) {
					// When decoding runs out of memory, a solid theme color replaces the image.
					// That color is cached under the image's id, so the bitmap is not retried
					// until the cache is cleared.
					log
							.warn("Background not loaded, using fallback solid color");
					int fallbackColorId = resolver.resolveStyleAttr(activity
							.getTitleResId(),
							R.attr.myEnigmaBackgroundFallbackColor);
					drawable = new ColorDrawable(activity.getActivity()
							.getResources().getColor(fallbackColorId));
				}
				backgroundCache.put(xmlKey, drawable);
			}
		}
		return drawable;
	}

	private GradientDrawable loadGradientDrawable(ActivityHolder activity,
			int attr) {
		GradientDrawable gradient = null;
		int gradientResId = resolver.resolveStyleAttr(activity.getTitleResId(),
				attr);
		if (gradientResId != 0) {
			Integer xmlKey = Integer.valueOf(gradientResId);
			if (backgroundCache.containsKey(xmlKey)) {
				gradient = (GradientDrawable) backgroundCache.get(xmlKey);
			} else {
				// The parser comes from the application context's resources, while the drawable is
				// inflated with the activity's resources.
				XmlResourceParser parser = AppContextHolder.getContext()
						.getResources().getXml(gradientResId);
				try {
					gradient = (GradientDrawable) GradientDrawable
							.createFromXml(activity.getActivity()
									.getResources(), parser);
				} catch (Exception e) {
					log.warn("Background failed to parse: " + e.getMessage());
					e.printStackTrace();
					// A parse failure returns null without caching anything, so the next call
					// parses the same resource again.
					return gradient;
				}
				backgroundCache.put(xmlKey, gradient);
			}
		}
		return gradient;
	}

	@Override
	public void addListener(ActivityHolder activity) {
		Vector paintedLayers = new Vector();
		Drawable layer1 = loadDrawable(activity,
				R.attr.myEnigmaBackgroundDrawable1);
		if (layer1 != null)
			paintedLayers.add(layer1);
		GradientDrawable layer2 = loadGradientDrawable(activity,
				R.attr.myEnigmaBackgroundGradient);
		if (layer2 != null)
			paintedLayers.add(layer2);
		Drawable layer3 = loadDrawable(activity,
				R.attr.myEnigmaBackgroundDrawable2);
		if (layer3 != null)
			paintedLayers.add(layer3);
		// A single layer is set directly. Any other count, including none, is wrapped in a
		// LayerDrawable, where earlier entries draw beneath later ones, so the second drawable
		// ends up on top.
		if (paintedLayers.size() == 1) {
			((View) activity.getActivity().findViewById(
					android.R.id.content)).setBackgroundDrawable((Drawable) paintedLayers.elementAt(0));
		} else {
			Drawable[] layers = new Drawable[paintedLayers.size()];
			for (int i = 0; i < paintedLayers.size(); i++) {
				layers[i] = (Drawable) paintedLayers.elementAt(i);
			}
			LayerDrawable layerDrawable = new LayerDrawable(layers);
			((View) activity.getActivity().findViewById(
					android.R.id.content)).setBackgroundDrawable(layerDrawable);
		}
	}

	@Override
	public void removeListener(ActivityHolder activity) {
		((View) activity.getActivity().findViewById(android.R.id.content))
				.setBackgroundDrawable(null);
		// Clearing the static cache also drops drawables loaded for other activities; they are
		// reloaded the next time addListener runs for them.
		backgroundCache.clear();
	}
}
