package com.evralin.featurelist.bundlesettings;

/**
 * Setters are package-private. Strings are stored unchanged, nulls included, and debugMode starts
 * false.
 */
public class MessengerSettings {
    private boolean debugMode;
    private String clientId;
    private String configFile;
    private final FeatureList owner;
    
    public MessengerSettings(FeatureList owner) {
        super();
        this.owner = owner;
    }

    /**
     * @param clientId  the clientId to set
     */
 void setClientId(String clientId) {
        this.clientId = clientId;
    }


    /**
     * @param configFile  the configFile to set
     */
 void setConfigFile(String configFile) {
        this.configFile = configFile;
    }


    /**
     * @param debugMode  the debugMode to set
     */
 void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

}
