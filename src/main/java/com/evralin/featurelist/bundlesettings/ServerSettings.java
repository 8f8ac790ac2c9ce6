package com.evralin.featurelist.bundlesettings;

public class ServerSettings {
    private String host;
    /**
     * No range check, so any int, including 0 or values above 65535, is stored as given.
     */
    private int port;
    private final FeatureList owner;
    
    public ServerSettings(FeatureList owner) {
        super();
        this.owner = owner;
    }
    /**
     * @param host  the host to set
     */
 void setHost(String host) {
        this.host = host;
    }
    /**
     * @return the host
     */
 public String getHost() {
        return host;
    }
    /**
     * @param port  the port to set
     */
 void setPort(int port) {
        this.port = port;
    }
    /**
     * @return the port
     */
 public int getPort() {
        return port;
    }

}
