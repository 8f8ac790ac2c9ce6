package com.evralin.featurelist.bundlesettings;

public class ThemeSettings {
    private boolean enabled;
    /**
     * The index and the name are stored separately, with no check that they match. The index
     * starts at 0 and the name at null.
     */
    private int themeIndex;
    private String themeName;
    private final FeatureList owner;
    
    public ThemeSettings(FeatureList owner) {
        super();
        this.owner = owner;
    }

    /**
     * @param enabled  the enabled to set
     */
 void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return the enabled
     */
 public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param themeIndex  the themeIndex to set
     */
 void setThemeIndex(int themeIndex) {
        this.themeIndex = themeIndex;
    }

    /**
     * @return the themeIndex
     */
 public int getThemeIndex() {
        return themeIndex;
    }

    /**
     * @param themeName  the themeName to set
     */
 void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    /**
     * @return the themeName
     */
 public String getThemeName() {
        return themeName;
    }

}
