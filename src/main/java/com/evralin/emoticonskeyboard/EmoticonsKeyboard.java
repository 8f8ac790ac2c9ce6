/*
 * Runs an emoji picker that is shown as a PopupWindow at the bottom of an activity, sized to match
 * the soft keyboard, and turns emoji text into ImageSpans. The constructor loads the static emoji
 * registry and category manager, builds the pager and one tab per category, and registers a global
 * layout listener that tracks the keyboard height. onTabChanged and the page listener keep the
 * tabs, the pager and the selected category in step. Picking an emoji inserts its text under an
 * image span and records it as recent. The static applyEmoticonSpans scans any text by code point
 * and needs no instance.
 */
package com.evralin.emoticonskeyboard;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.evralin.engine2.DataStorageProvider;
import com.evralin.utils.device.AppContextHolder;

public class EmoticonsKeyboard implements TabHost.OnTabChangeListener, EmojiSelectionListener {

    private final FragmentActivity activity;
    private final ImageView toggleButton;

    /**
     * Assigned in initViews; the layout and page listeners read it directly.
     */
    TabHost tabHost;
    final EditText editText;
    final LinearLayout rootLayout;
    final LinearLayout keyboardContainer;

    private View popupView;
    PopupWindow popup;
    /**
     * Last measured gap, in pixels, between the root view's height and the bottom of the visible
     * frame; the layout listener compares each new measure against it.
     */
    int lastKeyboardHeight;

    /**
     * Set by the layout listener when that gap is above 100 px; showPopup reads it to decide
     * whether the spacer container is needed.
     */
    boolean keyboardShown;

    /**
     * Only setKeyboardHeight changes it, and only to values above 100, so it stays 0 until a
     * larger height arrives.
     */
    private int popupHeight;
    private ViewPager pager;

    private LocalActivityManager activityManager;

    /**
     * Shared by all instances and by the static span helpers; loadEmoticons builds it only while
     * it is null.
     */
    private static EmojiRegistry emoticonIndex = null;
    private EmojiPagerAdapter pagerAdapter;
    /**
     * Bundle key written by onSaveInstanceState and read back in the constructor.
     */
    private static String popupShownKey = "emoticon_keyboard_popup_shown";
    /**
     * When true, the next global layout reopens the popup and reselects the stored category, then
     * clears this flag.
     */
    boolean restorePopup = false;

    /**
     * Replaced by the first loadEmoticons call and again by each constructor; the listeners read
     * it through this static field.
     */
    static EmojiCategoryManager categories = null;

    public EmoticonsKeyboard(DataStorageProvider dataStorage, FragmentActivity activity, LayoutInflater inflater, LinearLayout rootLayout, ImageView toggleButton,
                             EditText editText, LinearLayout keyboardContainer, Bundle savedInstanceState) {
        this.activity = activity;
        this.toggleButton = toggleButton;
        this.editText = editText;
        this.rootLayout = rootLayout;
        this.keyboardContainer = keyboardContainer;
        lastKeyboardHeight = 0;

        // popupView
        popupView = inflater.inflate(EmoticonLayoutIds.emoticons_popup, null);

        // This must run before initViews, because the PopupWindow is created with popupHeight; a
        // result of 100 or less leaves popupHeight unchanged.
        setKeyboardHeight((int) (float) ScreenMetrics.getKeyboardHeight(activity.getResources()));
        loadEmoticons(AppContextHolder.getContext(), dataStorage);
        // The selected category and the recents are kept in the store of the login this chat opens
        // in: the one loadEmoticons first took is closed by the logout after it.
        categories = new EmojiCategoryManager(dataStorage, activity.getResources());
        // Recents are resolved against the registry, so loadEmoticons has to run first.
        categories.loadRecents(emoticonIndex);

        // initViews needs popupView, popupHeight and categories, which are all set above.
        initViews();
        registerLayoutListener();

        // If user clicks the edit text popup should be removed
        editText.setOnClickListener(new EditClickListener(this));

        //
        // Restore state
        //
        if (savedInstanceState != null) {
            // Only the flag is restored here; the layout listener reopens the popup on its next
            // pass.
            restorePopup = savedInstanceState.getBoolean(popupShownKey, false);
        }
    }

    /**
     * Builds the registry once: the default emoticons, then every emoji string of each category,
     * then the recents. Once the registry exists, later calls do nothing, even when given a
     * different store.
     */
    public static void loadEmoticons(Context context, DataStorageProvider dataStorage) {
        if (emoticonIndex == null) {
            Resources resources = context.getResources();

            categories = new EmojiCategoryManager(dataStorage, resources);

            emoticonIndex = new EmojiRegistry();
            categories.registerDefaultEmoticons(emoticonIndex);

            for (EmojiCategory category : (java.util.List<EmojiCategory>) categories.getCategories()) {
                // Category id 0 is skipped, so its strings are never parsed into the registry.
                if (category.categoryId != 0) {
                    for (String emoji : (java.util.Vector<String>) category.emojis) {
                        EmojiEntry entry = EmojiEntry.parse(emoji);
                        emoticonIndex.add(entry);
                    }
                }
            }

            categories.loadRecents(emoticonIndex);
        }
    }

    /**
     * Resizes the keyboard container only for heights above 100 px that differ from the current
     * one; for example, 80 is ignored, and 600 sent twice triggers one layout change. The popup
     * picks up the new height in showPopup.
     */
    final void setKeyboardHeight(int height) {
        if (height > 100) {
            if (popupHeight != height) {
                popupHeight = height;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, popupHeight);
                this.keyboardContainer.setLayoutParams(params);
            }
        }
    }

    private void registerLayoutListener() {
        ViewTreeObserver treeObserver = rootLayout.getViewTreeObserver();
        // The listener re-measures the keyboard on every global layout of the view tree.
        treeObserver.addOnGlobalLayoutListener(new KeyboardHeightListener(this));
    }

    /**
     * The tag is the category name, which onTabChanged maps back to an index; every tab shares one
     * dummy content view, and the emojis come from the pager.
     */
    private void addTab(String text, int icon) {
        TabHost.TabSpec tab = tabHost.newTabSpec(text);
        ImageView imageView = (ImageView) LayoutInflater.from(activity).inflate(EmoticonLayoutIds.emoticons_keyboard_tab_icon, null);
        imageView.setImageResource(icon);

        tab.setIndicator(imageView);
        tab.setContent(EmoticonViewIds.emoticons_keyboard_dummy);
        tabHost.addTab(tab);
    }

    private void initViews() {
        // Pager
        pager = (ViewPager) popupView.findViewById(EmoticonViewIds.emoticons_keyboard_pager);
        // The pager is set up before the tabs because onTabChanged, called below, moves it.
        pagerAdapter = new EmojiPagerAdapter(activity, this);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new PageChangeListener(this));

        //
        // Tab Host
        //

        tabHost = (TabHost) popupView.findViewById(EmoticonViewIds.emoticons_tabhost);

        activityManager = new LocalActivityManager(activity, true);
        tabHost.setup(activityManager);

        // Tabs are added in the manager's order; the page listener relies on tab position, pager
        // page and category index being the same number.
        for (EmojiCategory category : (java.util.List<EmojiCategory>) categories.getCategories()) {
            int id = category.categoryId;
            String name = categories.getCategoryName(id);
            int icon = categories.getCategoryIcon(id);

            addTab(name, icon);
        }

        //
        // Delete Button
        //

        ImageButton deleteButton = (ImageButton) popupView.findViewById(EmoticonViewIds.emoticons_keyboard_delete);
        deleteButton.setOnClickListener(new DeleteClickListener(this));

        //
        // Final initialization based on current state
        //

        int category = categories.getSelectedCategory();
        String categoryName = categories.getCategoryName(category);
        tabHost.setCurrentTabByTag(categoryName);
        // This is called directly because the tab listener is only attached afterwards; it also
        // moves the pager to the stored category.
        onTabChanged(categoryName);

        // setStripEnabled exists only from API 8 on, hence the version check.
        if (Build.VERSION.SDK_INT >= 8) {
            tabHost.getTabWidget().setStripEnabled(true);
        }

        tabHost.setOnTabChangedListener(this);

        //
        // Popup
        //

        popup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, popupHeight, false);
        popup.setOnDismissListener(new PopupDismissListener(this));

        // The toggle is wired only if the button is visible at construction; a button made visible
        // later gets no listener.
        if (toggleButton.getVisibility() == View.VISIBLE) {
            toggleButton.setOnClickListener(new PopupToggleListener(this));
        }
    }

    /**
     * Opens the popup, or closes it and asks for the soft keyboard; it is skipped while the
     * activity is finishing.
     */
    final void toggle() {
        if (activity.isFinishing()) {
            return;
        }

        if (!popup.isShowing()) {
            showPopup();
        } else {
            hidePopup();
            showKeyboard();
        }
    }

    private void showKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * If the soft keyboard is up, the popup sits over it and the spacer is hidden; otherwise the
     * spacer is shown, reserving popupHeight in the layout beneath the popup.
     */
    final void showPopup() {
        popup.setHeight(popupHeight);

        if (keyboardShown) {
            this.keyboardContainer.setVisibility(View.GONE);
        } else {
            this.keyboardContainer.setVisibility(View.VISIBLE);
        }

        popup.showAtLocation(this.rootLayout, Gravity.BOTTOM, 0, 0);
    }

    public void hidePopup() {
        popup.dismiss();
    }

    @Override
    public void onEmojiSelected(Context context, EmojiEntry emoticon) {
        int index = editText.getSelectionStart();
        int len = emoticon.text.length();

        editText.getText().insert(index, emoticon.text);

        Drawable sourceDrawable = emoticon.getSizedDrawable(context);
        ImageSpan span = new ImageSpan(sourceDrawable, emoticon.code, ImageSpan.ALIGN_BOTTOM);

        SpannableString spanString = new SpannableString(editText.getText());
        spanString.setSpan(span, index, index + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        editText.getEditableText().setSpan(span, index, index + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        editText.setSelection(index + len);

        categories.addRecent(emoticon.code);
    }

    /**
     * Returns false when this call dismissed a showing popup, and true otherwise; keyCode and
     * event are not examined.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean dismissKeyboard = true;

        if (popup.isShowing()) {
            dismissKeyboard = false;
            popup.dismiss();
        }

        return dismissKeyboard;
    }

    /**
     * Spans the whole message into b and returns b; span offsets are offsets into message, so b
     * must hold that message starting at 0.
     */
    public static SpannableStringBuilder applyEmoticons(DataStorageProvider dataStorage, SpannableStringBuilder b, String message) {
        applyEmoticonSpans(dataStorage, b, message, 0, message.length());
        return b;
    }

    /**
     * After making sure the registry is loaded, indexes the code points in the given range and
     * asks the registry for an emoji starting at each one. A hit spans emoticon.text.length()
     * chars from that code point's char offset and skips all its code points; a miss moves on by
     * one. start and length must lie inside message.
     */
    public static void applyEmoticonSpans(DataStorageProvider dataStorage, Spannable b, String message, int start, int length) {
        Context context = AppContextHolder.getContext();

        EmoticonsKeyboard.loadEmoticons(context, dataStorage);

        int codePointCount = message.codePointCount(start, start + length);
        Integer[] codePoints = new Integer[codePointCount];
        int[] codePointIndexes = new int[codePointCount];

        // Stores each code point with its char offset; a surrogate pair advances i by 2. For
        // example, "a" followed by U+1F600 gives code points [0x61, 0x1F600] at offsets [0, 1].
        for (int i = start, c_i = 0; i < start + length; c_i++) {
            int cp = message.codePointAt(i);
            codePoints[c_i] = cp;
            codePointIndexes[c_i] = i;
            i += Character.toChars(cp).length;
        }

        for (int i = 0; i < codePointCount; ) {
            EmojiEntry emoticon = EmoticonsKeyboard.getEmoticonIndex().findByCodePoints(codePoints, i);

            if (emoticon != null) {
                int idx = codePointIndexes[i];
                int len = emoticon.text.length();
                Drawable sourceDrawable = emoticon.getSizedDrawable(context);

                ImageSpan span = new ImageSpan(sourceDrawable, emoticon.code, ImageSpan.ALIGN_BOTTOM);
                b.setSpan(span, idx, idx + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                i += emoticon.codePoints.size();
            } else {
                i++;
            }
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        int category = categories.getCategoryIndex(tabId);
        categories.setSelectedCategory(category);

        pager.setCurrentItem(category);
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Records whether the popup was showing so the constructor can set restorePopup.
        savedInstanceState.putBoolean(popupShownKey, popup.isShowing());
    }

    /**
     * This stays null until loadEmoticons has run.
     */
    public static EmojiRegistry getEmoticonIndex() {
        return emoticonIndex;
    }

    public static EmojiCategoryManager getCategories() {
        return categories;
    }

}
