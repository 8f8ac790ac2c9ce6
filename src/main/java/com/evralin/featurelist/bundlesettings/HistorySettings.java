package com.evralin.featurelist.bundlesettings;

public class HistorySettings {
    private boolean historyEnabled;
    /**
     * Kept even when historyEnabled is false. There is no range check, so zero or negative values
     * are stored as given. Starts at 0.
     */
    private int historyLimit;
    private boolean clearOnExit;
    private final FeatureList owner;
    
    public HistorySettings(FeatureList owner) {
        super();
        this.owner = owner;
    }

    /**
     * @param historyEnabled  the historyEnabled to set
     */
 void setHistoryEnabled(boolean historyEnabled) {
        this.historyEnabled = historyEnabled;
    }

    /**
     * @return the historyEnabled
     */
 public boolean isHistoryEnabled() {
        return historyEnabled;
    }

    /**
     * @param historyLimit  the historyLimit to set
     */
 void setHistoryLimit(int historyLimit) {
        this.historyLimit = historyLimit;
    }

    /**
     * @return the historyLimit
     */
 public int getHistoryLimit() {
        return historyLimit;
    }

    /**
     * @param clearOnExit  the clearOnExit to set
     */
 void setClearOnExit(boolean clearOnExit) {
        this.clearOnExit = clearOnExit;
    }

    /**
     * @return the clearOnExit
     */
 public boolean isClearOnExit() {
        return clearOnExit;
    }

}
