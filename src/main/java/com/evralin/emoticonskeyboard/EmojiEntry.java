/*
 * Holds one emoji's code, the code points used to match it in text, its text form, and weakly
 * cached images. Entries come from parse for bundled lines or from create for text emoticons.
 * getDrawable2 finds a drawable named "emoji_u" plus the code, and getSizedDrawable copies it at
 * 20 dp square.
 */
package com.evralin.emoticonskeyboard;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.TypedValue;

import java.lang.ref.WeakReference;
import java.util.Vector;

//Contains all the data of an emoji
public class EmojiEntry {
    /**
     * Shared by every entry once built, so the placeholder looks the same for all of them.
     */
    private static Drawable unknownDrawable = null;
    public String code = null;
    public Vector codePoints = null;
    public String text = null;
    /**
     * Weak references let the images be reclaimed; each getter reloads when its reference has
     * cleared.
     */
    public WeakReference cachedDrawable = new WeakReference(null);
    public WeakReference cachedSizedDrawable = new WeakReference(null);

    public EmojiEntry(String code) {
        this.code = code;
    }

    public static EmojiEntry create(String emoticonString, String code) {
        EmojiEntry em = new EmojiEntry(code);
        em.text = emoticonString;
        // Code points here are the UTF-16 chars of the text, so ":)" gives [58, 41].
        em.codePoints = new Vector();

        for (int i = 0; i < emoticonString.length(); i++) {
            char c = emoticonString.charAt(i);
            em.codePoints.add(Integer.valueOf(c));
        }

        return em;
    }

    /**
     * Accepts "code" or "code|points|x". A non-empty middle part holds the hex points; otherwise
     * the code itself is parsed. String.split drops trailing empty parts, so "41|42|" has two
     * parts and throws, while "41||z" gives code "41", point 65 and text "A".
     */
    public static EmojiEntry parse(String line) {
        EmojiEntry result;
        String[] parts = line.split("\\|");

        if (parts.length == 1) {
            result = new EmojiEntry(parts[0]);
            result.parseCodePoints(parts[0]);
        } else if (parts.length == 3) {
            result = new EmojiEntry(parts[0]);
            result.parseCodePoints((parts[1].length() > 0) ? parts[1] : parts[0]);
        } else {
            throw new IllegalArgumentException(line);
        }

        return result;
    }

    private void parseCodePoints(String line) {
        String[] parts = line.split("\\,");
        this.codePoints = new Vector();
        this.text = "";

        for (int i = 0; i < parts.length; i++) {
            // Each part is read as hex; a non-hex part throws NumberFormatException.
            Integer num = Integer.parseInt(parts[i], 16);
            this.codePoints.add(num);
            String str = new String(Character.toChars(num));
            this.text += str;
        }
    }

    public int getResourceId(Context c) {
        // getIdentifier returns 0 when no drawable has that name.
        return c.getResources().getIdentifier(
                "emoji_u" + this.code, "drawable",
                c.getPackageName());
    }

    public Drawable getDrawable2(Context c) {
        if (this.cachedDrawable.get() != null) {
            return (Drawable) this.cachedDrawable.get();
        }

        int drawableId = getResourceId(c);
        if (drawableId > 0) {
            Drawable image;
            // fall back to a placeholder when the image can't be loaded
            try {
                image = c.getResources().getDrawable(drawableId);
            } catch (OutOfMemoryError e) {
                // Only an OutOfMemoryError switches to the shared placeholder.
                image = getUnknownDrawable(c);
            }

            this.cachedDrawable = new WeakReference<Drawable>(image);
            return image;
        }

        // Reached when no drawable matches. The cache was empty at the first check, so this
        // normally returns null.
        return (Drawable) this.cachedDrawable.get();
    }

    private Drawable getUnknownDrawable(Context context) {
        if (unknownDrawable == null) {
            UnknownEmojiShape emojiShape = new UnknownEmojiShape(this);

            ShapeDrawable d = new ShapeDrawable(emojiShape);
            int padding = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5,
                    context.getResources().getDisplayMetrics());
            d.setPadding(padding, padding, padding, padding);
            // SRC mode paints the outline strokes in the configured color regardless of their own
            // color.
            d.setColorFilter(
                    context.getResources().getColor(
                            EmoticonColorIds.emoticons_unknown_character_rectangle_color),
                    PorterDuff.Mode.SRC);
            unknownDrawable = d;
        }

        return unknownDrawable;
    }

    public Drawable getSizedDrawable(Context c) {
        if (this.cachedSizedDrawable.get() != null) {
            return (Drawable) this.cachedSizedDrawable.get();
        }

        int px = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20,
                c.getResources().getDisplayMetrics());
        Drawable image = getDrawable2(c);
        // A new drawable from the constant state carries its own bounds, so the 20 dp square set
        // here leaves the cached unsized image as it was.
        this.cachedSizedDrawable = new WeakReference(
                image.mutate().getConstantState().newDrawable());
        ((Drawable) this.cachedSizedDrawable.get()).setBounds(0, 0, px, px);

        return (Drawable) this.cachedSizedDrawable.get();
    }
}
