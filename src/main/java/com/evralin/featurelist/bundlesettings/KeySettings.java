package com.evralin.featurelist.bundlesettings;

public class KeySettings {
    /**
     * A byte holds -128 to 127, so callers with int values must cast, and values outside that
     * range wrap around. Both keys start at 0.
     */
    private byte primaryKey;
    private byte secondaryKey;
    private final FeatureList owner;
    
    public KeySettings(FeatureList owner) {
        super();
        this.owner = owner;
    }

    /**
     * @param primaryKey  the primaryKey to set
     */
 void setPrimaryKey(byte primaryKey) {
        this.primaryKey = primaryKey;
    }

    /**
     * @return the primaryKey
     */
 public byte getPrimaryKey() {
        return primaryKey;
    }

    /**
     * @param secondaryKey  the secondaryKey to set
     */
 void setSecondaryKey(byte secondaryKey) {
        this.secondaryKey = secondaryKey;
    }

    /**
     * @return the secondaryKey
     */
 public byte getSecondaryKey() {
        return secondaryKey;
    }

}
