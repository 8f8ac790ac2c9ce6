/*
 * Builds one emoji category from a numeric id. Ids 1 to 5 each load a bundled string array
 * resource into the emojis vector, one string per emoji. Id 0 and any other id leave emojis null
 * for the caller to fill. The typed array is read fully and recycled inside the constructor, so no
 * resource handle outlives it.
 */
package com.evralin.emoticonskeyboard;

import android.content.res.Resources;
import android.content.res.TypedArray;

import java.util.Vector;

//data storage for emoticons
//currently categories from bundled resource arrays are used
public class EmojiCategory {
    public int categoryId = 0;
    /**
     * Stays null until a bundled array is loaded or a vector is assigned from outside.
     */
    public Vector emojis = null;

    public EmojiCategory(Resources resources, int categoryId) {
        this.categoryId = categoryId;
        switch (this.categoryId) {
            // Category 0 starts with no list; EmojiCategoryManager later assigns its recents
            // vector here.
            case 0:
                return;
            case 1: {
                // Each branch reads its array completely before recycle, because a TypedArray must
                // not be used after it is recycled.
                TypedArray categoryFaces = resources.obtainTypedArray(EmojiCategoryIds.emoji_faces);
                createList(categoryFaces);
                categoryFaces.recycle();
                return;
            }
            case 2: {
                TypedArray categoryObjects = resources.obtainTypedArray(EmojiCategoryIds.emoji_objects);
                createList(categoryObjects);
                categoryObjects.recycle();
                return;
            }
            case 3: {
                TypedArray categoryNature = resources.obtainTypedArray(EmojiCategoryIds.emoji_nature);
                createList(categoryNature);
                categoryNature.recycle();
                return;
            }
            case 4: {
                TypedArray categoryPlaces = resources.obtainTypedArray(EmojiCategoryIds.emoji_places);
                createList(categoryPlaces);
                categoryPlaces.recycle();
                return;
            }
            case 5: {
                TypedArray categorySymbols = resources.obtainTypedArray(EmojiCategoryIds.emoji_symbols);
                createList(categorySymbols);
                categorySymbols.recycle();
            }
        }
    }

    //fill vector list with the strings of the typed array
    private void createList(TypedArray elements) {
        // Replaces any earlier vector, so the result holds exactly the array's strings in array
        // order.
        this.emojis = new Vector();

        for (int i = 0; i < elements.length(); i++) {
            String res = elements.getString(i);
            this.emojis.add(res);
        }
    }
}
