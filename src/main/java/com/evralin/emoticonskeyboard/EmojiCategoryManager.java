/*
 * Owns the category list, the selected category and the recents list, and keeps the last two in a
 * settings store. The constructor builds categories 0 to 5 in order and reads the stored
 * selection. loadRecents must run before addRecent or saveRecents, because the recents vector is
 * null until then. Recents are stored as comma-separated codes and shown through category 0, which
 * is handed the same vector.
 */
package com.evralin.emoticonskeyboard;

import android.content.res.Resources;
import android.text.TextUtils;

import com.evralin.engine2.DataStorageProvider;
import com.evralin.utils.datastorage.SettingsStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

//Responsible for adding or selecting current category

//There are categories for emojis
//Every category includes list of emojis.
public class EmojiCategoryManager {
    /**
     * Position in this array is the category id, so it must stay in step with categoryIcons and
     * the ids EmojiCategory understands.
     */
    private static final String[] categoryNames = {"recents", "people", "objects", "nature", "places", "symbols"};
    private static final int[] categoryIcons = {DrawableIds.ic_emoji_recent_light,
            DrawableIds.ic_emoji_people_light, DrawableIds.ic_emoji_objects_light,
            DrawableIds.ic_emoji_nature_light, DrawableIds.ic_emoji_places_light,
            DrawableIds.ic_emoji_symbols_light};
    private final HashMap categoryIndexByName = new HashMap();
    private final ArrayList categories = new ArrayList();
    private final Resources resources;
    private SettingsStore prefs;
    private final String prefsName = "EmoticonsKeyboardSettings.pref";
    private final String lastCategoryKey = "last_category";
    private final String recentsKey = "recents";
    private int selectedCategory = -1;
    /**
     * Holds emoji code strings, newest first; it is null until loadRecents runs.
     */
    private Vector recentEmojis;

    public EmojiCategoryManager(DataStorageProvider storage, Resources resources) {
        this.resources = resources;
        prefs = new SettingsStore(storage.getDataStorage(), prefsName);

        for (int i = 0; i < categoryNames.length; i++) {
            categoryIndexByName.put(categoryNames[i], Integer.valueOf(i));
        }

        // Added in id order so that list index equals category id, which getCategoryName,
        // getCategoryIcon and the pager rely on.
        addCategory(0);
        addCategory(1);
        addCategory(2);
        addCategory(3);
        addCategory(4);
        addCategory(5);

        // Defaults to category 1 when nothing is stored, and a stored value that is not a number
        // also falls back to 1.
        String lastCategoryStr = this.prefs.getOrDefault(lastCategoryKey, String.valueOf(1));

        try {
            this.selectedCategory = Integer.parseInt(lastCategoryStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            selectedCategory = 1;
        }
    }

    //Create a category from bundle emojis and add it to the list of categories
    private void addCategory(int categoryIndex) {
        EmojiCategory category = new EmojiCategory(this.resources, categoryIndex);
        this.categories.add(category);
    }

    public String getCategoryName(int index) {
        return categoryNames[index];
    }

    public int getCategoryIndex(String categoryName) {
        // Only the text before the first hyphen is looked up, so "nature-2" maps to 3. An unknown
        // name gets null from the map, and the unboxing then throws NullPointerException.
        String name = categoryName.split("-")[0];
        return ((Integer) this.categoryIndexByName.get(name)).intValue();
    }

    public int getCategoryIcon(int index) {
        return categoryIcons[index];
    }

    public ArrayList getCategories() {
        return this.categories;
    }

    public int getSelectedCategory() {
        return this.selectedCategory;
    }

    /**
     * The in-memory selection changes even when the write fails; the IOException is only printed.
     */
    public void setSelectedCategory(int index) {
        this.selectedCategory = index;
        try {
            prefs.put(lastCategoryKey, String.valueOf(this.selectedCategory));
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }
    }

    public void loadRecents(EmojiRegistry index) {
        this.recentEmojis = new Vector();
        String recentStr = prefs.getOrDefault(recentsKey, "");

        if (recentStr.length() > 0) {
            String[] parts = recentStr.split(",");

            for (int i = 0; i < parts.length; i++) {
                // Codes not found in the registry are dropped, so they vanish from storage on the
                // next save.
                EmojiEntry em = index.getByCode(parts[i]);
                if (em != null) {
                    // Stores the code rather than the entry, so category 0 holds strings like the
                    // bundled categories do.
                    this.recentEmojis.add(em.code);
                }
            }
        }
        applyRecents();
    }

    //put emojis from recentEmojis to category 0 ("recents")
    private void applyRecents() {
        ((EmojiCategory) this.categories.get(0)).emojis = this.recentEmojis;
    }

    /**
     * Writes the codes joined by commas, the format loadRecents splits. A failed write is printed,
     * and the list then exists only in memory.
     */
    public void saveRecents() {
        //from vector to str
        String prefsStr = TextUtils.join(",", this.recentEmojis);
        try {
            prefs.put(recentsKey, prefsStr);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moving an emoji to the front keeps one copy of each: with [a, b, c], addRecent("b") gives
     * [b, a, c]. The change is not stored until saveRecents.
     */
    public void addRecent(String emoji) {
        this.recentEmojis.removeElement(emoji);
        this.recentEmojis.insertElementAt(emoji, 0);
        applyRecents();
    }

    public void registerDefaultEmoticons(EmojiRegistry index) {
        // Several texts share a code, for example ":)", ":-)" and ":-D". Each becomes its own trie
        // entry, but in the registry's code map the last one added wins, and Hashtable key order
        // decides which that is.
        Hashtable dic = new Hashtable();
        dic.put(":)", "1f603");
        dic.put(": )", "1f603");
        dic.put(":(", "1f61e");
        dic.put(": (", "1f61e");
        dic.put(":-)", "1f603");
        dic.put(":-(", "1f61e");
        dic.put(";-)", "1f609");
        dic.put(":-P", "1f61b");
        dic.put("=-O", "1f62e");
        dic.put(":-*", "1f618");
        dic.put(":O", "1f627");
        dic.put("B-)", "1f60e");
        dic.put(":-!", "1f62c");
        dic.put(":-[", "1f630");
        dic.put("O:-)", "1f607");
        dic.put(":-\\", "1f615");
        dic.put(":'(", "1f622");
        dic.put(":-X", "1f636");
        dic.put(":-D", "1f603");
        dic.put("o_O", "1f62e");
        Iterator it = dic.keySet().iterator();
        while (it.hasNext()) {
            String emoticonStr = (String) it.next();
            index.add(EmojiEntry.create(emoticonStr, (String) dic.get(emoticonStr)));
        }
    }
}
