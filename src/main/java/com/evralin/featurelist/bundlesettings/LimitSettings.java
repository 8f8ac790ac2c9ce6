/*
 * Stores one integer limit for the shared feature list. Only package code can write it, through
 * the package-private setter.
 */
package com.evralin.featurelist.bundlesettings;

public class LimitSettings {
    private int maxCount;
    private final FeatureList owner;
    
    public LimitSettings(FeatureList owner) {
        super();
        this.owner = owner;
    }

    /**
     * @param maxCount  the maxCount to set
     */
 void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

}
