/*
 * Holds the shared feature configuration as twenty-one settings objects, all built in the
 * constructor with this list as their owner and handed out unchanged by the getters. The settings
 * classes shown use package-private setters, so values are filled in from inside this package,
 * such as by a subclass constructor that first calls the base constructor. getInstance creates a
 * single shared list on first use through ComponentFactory, after resolving and caching the Class
 * object for this type.
 */
package com.evralin.featurelist.bundlesettings;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;
import com.evralin.utils.logger.Logger;

public class FeatureList implements AudioProcessor {

    /**
     * Stays null until the first getInstance call stores the created list here.
     */
    private static FeatureList instance = null;
    /**
     * Reuses classRef when it is already set; otherwise it resolves the class by name and stores
     * it, the same lazy lookup that getInstance performs.
     */
    private static Logger log = Logger.getClassLogger(FeatureList.classRef == null
            ? FeatureList.classRef = FeatureList.classForName("com.evralin.featurelist.bundlesettings.FeatureList")
            : FeatureList.classRef);
    
     MessengerSettings messenger;
     ServerSettings server;
     NetworkSettings network;
     RetrySettings retry;
     ChatSettings chat;
     ProxySettings proxy;
     HistorySettings history;
     CallSettings call;
     UiSettings ui;
     PushSettings push;
     KeySettings key;
     NotifySettings notify;
     LinkSettings link;
     SyncSettings sync;
     ShareSettings share;
     SocialSettings social;
     AuthSettings auth;
     ThemeSettings theme;
     LimitSettings limit;
     HidePasswordSettings hidePasswordSettings;
     FeatureSettings featureSettings;
    /**
     * Cache of this type's Class object, filled on first need and shared by the logger setup and
     * getInstance.
     */
    static Class classRef;

    /**
     * Every settings object exists once this constructor returns, so subclass code running after
     * it can call any getter without a null check.
     */
    public FeatureList() {
        messenger = new MessengerSettings(this);
        server = new ServerSettings(this);
        network = new NetworkSettings(this);
        retry = new RetrySettings(this);
        chat = new ChatSettings(this);
        proxy = new ProxySettings(this);
        history = new HistorySettings(this);
        call = new CallSettings(this);
        ui = new UiSettings(this);
        push = new PushSettings(this);
        key = new KeySettings(this);
        notify = new NotifySettings(this);
        link = new LinkSettings(this);
        sync = new SyncSettings(this);
        share = new ShareSettings(this);
        social = new SocialSettings(this);
        auth = new AuthSettings(this);
        theme = new ThemeSettings(this);
        limit = new LimitSettings(this);
        hidePasswordSettings = new HidePasswordSettings(this);
        featureSettings = new FeatureSettings(this);
    }

    public MessengerSettings getMessenger() {
        return messenger;
    }

    public ServerSettings getServer() {
        return server;
    }

    public NetworkSettings getNetwork() {
        return network;
    }

    public RetrySettings getRetry() {
        return retry;
    }

    public ChatSettings getChat() {
        return chat;
    }

    public ProxySettings getProxy() {
        return proxy;
    }

    public HistorySettings getHistory() {
        return history;
    }

    public CallSettings getCall() {
        return call;
    }

    public UiSettings getUi() {
        return ui;
    }

    public PushSettings getPush() {
        return push;
    }

    public KeySettings getKey() {
        return key;
    }

    public NotifySettings getNotify() {
        return notify;
    }

    public LinkSettings getLink() {
        return link;
    }

    public SyncSettings getSync() {
        return sync;
    }

    public ShareSettings getShare() {
        return share;
    }

    public SocialSettings getSocial() {
        return social;
    }

    public AuthSettings getAuth() {
        return auth;
    }

    public ThemeSettings getTheme() {
        return theme;
    }

    public LimitSettings getLimit() {
        return limit;
    }

    public FeatureSettings getFeatureSettings() {
        return featureSettings;
    }

    public HidePasswordSettings getHidePasswordSettings() {
        return hidePasswordSettings;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, which lets static field
     * initializers call this without a try block.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * The first call builds the list and later calls return that same object. The concrete type
     * comes from ComponentFactory, which is only given the FeatureList class, and the result is
     * cast back to FeatureList.
     */
    public static FeatureList getInstance() {
        if (instance == null) {
            log.info("Initializing FeatureList");
            instance = (FeatureList) ComponentFactory.createInstance(FeatureList.classRef == null
                    ? FeatureList.classRef = FeatureList.classForName("com.evralin.featurelist.bundlesettings.FeatureList")
                    : FeatureList.classRef);
        }
        return instance;
    }
}
