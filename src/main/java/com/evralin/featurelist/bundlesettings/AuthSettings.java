package com.evralin.featurelist.bundlesettings;

/**
 * Login behaviour flags. Both start false, and only classes in this package can change them
 * through the setters.
 */
public class AuthSettings {
    private boolean autoLogin;
    private boolean rememberLogin;
    private final FeatureList owner;
    
    public AuthSettings(FeatureList owner) {
        super();
        this.owner = owner;
    }

    /**
     * @param autoLogin  the autoLogin to set
     */
 void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    /**
     * @return the autoLogin
     */
 public boolean isAutoLogin() {
        return autoLogin;
    }

    /**
     * @param rememberLogin  the rememberLogin to set
     */
 void setRememberLogin(boolean rememberLogin) {
        this.rememberLogin = rememberLogin;
    }

    /**
     * @return the rememberLogin
     */
 public boolean isRememberLogin() {
        return rememberLogin;
    }

}
