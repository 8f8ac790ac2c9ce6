/*
 * Application subclass that boots the app. onCreate applies security fixes, sets up the shared
 * context, prepares ICU data for SQLCipher, builds the engine and its listeners, applies the saved
 * theme, starts and binds CoreService and installs a crash handler. initCoreComponents wires the
 * engine, the panel locator and a MessageDispatcher together, and the listener classes it creates
 * read this object's package-private fields. Theme choice and push settings live in the default
 * SharedPreferences, and CoreService calls onDestroy here when it is destroyed. Subclasses supply
 * the factories, the service class and the root layout id.
 */
package com.evralin.commons;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.common.io.ByteStreams;
import com.evralin.android.telephony.HomeScreenNavigator;
import com.evralin.android.telephony.MainThreadPoster;
import com.evralin.android.telephony.PhoneStateReceiver;
import com.evralin.android.telephony.WakeLockManager;
import com.evralin.commons.calls.AppComponent;
import com.evralin.commons.calls.PanelFactory;
import com.evralin.engine2.ApplicationContext;
import com.evralin.engine2.EngineProvider;
import com.evralin.connection.handlers.Credentials;
import com.evralin.connection.handlers.LoginEventPoster;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.security.SecurityFixes;
import com.evralin.services.ResetHelper;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.callback.RegistrationListener;
import com.evralin.utils.device.AppContextHolder;
import com.evralin.utils.device.DeviceStateListener;
import com.evralin.utils.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class QnApplication extends Application implements AppComponentProvider {
	static final Logger logger = Logger.getClassLogger(QnApplication.class);

    private UiComponentFactory platformProvider;

    /**
     * The engine built by coreFactory in initCoreComponents; it is null before then, and the
     * service connection and device-state handler read it directly.
     */
    ApplicationContext component;
    private MainThreadPoster stateMonitor;
    private PhoneStateReceiver phoneStateReceiver;
	private MessageDispatcher smsSender;
    private DeviceStateHandler deviceStateHandler;
    private MessageListener messageHandler;
    /**
     * Set in initCoreComponents and returned by getAppComponent; the later steps of onCreate
     * depend on it.
     */
    AppComponent serviceLocator;
    private DeviceStateListener deviceStateListener;
    private EngineProvider coreFactory;
    private PanelFactory commonsFactory;
    private Class serviceClass;

    RegistrationListener callStateListener;

    NotificationHelper notificationManager;

	/**
	 * Set by CoreServiceConnection once the service is bound and cleared on disconnect or in
	 * stopCoreService; a non-null value marks a live binding.
	 */
	CoreService coreService = null;
	private ThemeList themeManager = null;
  	/**
  	 * Created along with this object, so it can take a listener in initCoreComponents and a post
  	 * in onDestroy.
  	 */
  	LoginEventPoster sessionManager = new LoginEventPoster();
    private boolean pushSuppressed = false;
    private ServiceConnection serviceConnection = new CoreServiceConnection(this);

    public QnApplication(EngineProvider coreFactory, PanelFactory commonsFactory, UiComponentFactory platformProvider, Class serviceClass) {
		super();
		this.coreFactory = coreFactory;
        this.commonsFactory = commonsFactory;
        this.platformProvider = platformProvider;
		this.serviceClass = serviceClass;
    }
    
	@Override
    public void onCreate() {
		super.onCreate();

        SecurityFixes.apply();

		// contextual properties
		if(AppContextHolder.getContext() == null) {
			// A context that is already set is kept together with its app id; only the first
			// caller sets them.
			AppContextHolder.setContext(this.getApplicationContext());
			AppContextHolder.setAppId(this.getResources().getString(StringResourceIds.applicationName));
		}

		ResetHelper.initAll();

        if(FeatureList.getInstance().getChat().isEnabled()) {
            // The config store is replaced only when chat is enabled.
            AppContextHolder.setConfigStore(new ProfileMetadataProvider(this.getApplicationContext()));
        }

		// init icu data for sqlcipher
		boolean icuLoaded = prepareIcuData();

		// init core components
		initCoreComponents();

        // application theme
        themeManager = new ThemeList(getApplicationContext());
        // themeManager must exist before this call, because getThemeResId reads the saved code
        // through it; the overridden setTheme also initialises the phone book avatar.
        this.setTheme(getThemeResId());

		// The service starts before the crash handler is installed, so CrashHandler captures
		// whatever default handler existed before it.
		startCoreService();

        // on crash stop core service
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		if (!icuLoaded) {
			// post error after component is available
			component.getCache().queueText(LocalizedStrings.getErrorLoadingSQL());
		}

		// getAppComponent is non-null here only because initCoreComponents has already run.
		messageHandler = new MessageListener(this, this.getAppComponent().getUiThread());
		// register event listener
		component.getCredentials().addListener(messageHandler);
    }
    
	private boolean prepareIcuData() {

		Context context = AppContextHolder.getContext();
		File filesDir = context.getFilesDir();

		boolean success = true;

		// The three native libraries load in this order before the ICU root is set.
		System.loadLibrary("stlport_shared");
		System.loadLibrary("sqlcipher_android");
		System.loadLibrary("database_sqlcipher");

		File icuDir = new File("/system/usr/icu/icudt46l.dat");
		boolean icuExists = icuDir.exists();

		// If the system data file exists, the root is /system/usr; otherwise it is the app's files
		// directory, where the data is copied below.
		SQLiteDatabase.setICURoot(icuExists ? "/system/usr" : filesDir.getAbsolutePath());

		if (!icuExists) {
			try {
				// check if icu directory exists, otherwise create it
                File icuDirectory = new File(filesDir, "icu");
				if (!icuDirectory.exists()) {
                    icuDirectory.mkdirs();
                }

				// create unified icu file
				File icuDatFile = new File(icuDirectory, "icudt46l.dat");
				// An existing file is reused, so the copy normally runs once.
				if (!icuDatFile.exists()) {
					InputStream inputStream;

					// Parts are written to a temporary file first, so that an interrupted copy never
					// leaves a partial icudt46l.dat behind.
					File tmpFile = new File(icuDirectory, "icudt46l.dat.tmp");
					// FileOutputStream truncates any temporary file left over from an earlier
					// attempt.
					OutputStream outputStream = new FileOutputStream(tmpFile);

					// icu data is split into 8 asset parts
					for (int i = 1; i <= 8; i++) {
						// Parts icudt46l_1.dat to icudt46l_8.dat are appended in that order to
						// form the single file.
						inputStream = context.getAssets().open("icudt46l_" + i +".dat");
						ByteStreams.copy(inputStream, outputStream);
						inputStream.close();
					}

					outputStream.flush();
					outputStream.close();

					if (!tmpFile.renameTo(icuDatFile)) {
						throw new IOException("could not move " + tmpFile.getName() + " to " + icuDatFile.getName());
					}

				}

			} catch (Exception e) {
				// Any failure, including a failed rename, is logged and sets the result to false;
				// onCreate then queues an error text.
				Logger.getClassLogger(QnApplication.class).error("Error loading icu data file: " + e.getMessage());
				success = false;
			}
		}

		return success;
	}

	@Override
	public void startCoreService() {
		// start processing
		final Intent appAruntimeStart = new Intent(this, serviceClass);
		// startService keeps the service running on its own, and the bind that follows gives this
		// application a reference through CoreServiceConnection.
		startService(appAruntimeStart);

        // bind messaging service to the app
		bindService(new Intent(this, serviceClass), serviceConnection,BIND_AUTO_CREATE);
	}
    
	@Override
	public void stopCoreService(){
		// This acts only while bound, so a second call, or a call made before binding completes,
		// does nothing.
		if(coreService != null){
			// The reference is cleared here because a deliberate unbind does not trigger
			// onServiceDisconnected.
			unbindService(serviceConnection);
			coreService = null;
			logger.debug("unbound service");
			Intent i = new Intent(this, serviceClass);
			stopService(i);
		}
	}

    void initCoreComponents() {
        // Created first because both the device-state handler and the panel use it.
        stateMonitor = new MainThreadPoster();

        // The factory's sink must be a NotificationHelper or the cast fails; every earlier
        // notification is cleared at start.
        notificationManager = (NotificationHelper) platformProvider.createNotificationSink(this);
        notificationManager.cancelAllNotifications();

        WakeLockManager wakeLockManager = new WakeLockManager(getApplicationContext());

        component = coreFactory.createEngine();

        // listeners
        initDeviceStateListener();
        // The phone-state receiver is registered only for engines with group support, and in that
        // case it also becomes the engine's call listener.
        if (component.hasGroupSupport()) {
            registerPhoneStateReceiver();
            component.setCallListener(phoneStateReceiver);
        }
		serviceLocator = commonsFactory.createPanel(component, stateMonitor, new HomeScreenNavigator(getApplicationContext()), notificationManager, wakeLockManager);

        // forwards sms events to the core
		smsSender = new MessageDispatcher(this);
		// Registering the dispatcher with the hooks is what routes SMS events from CoreService
		// into the core.
		component.getHooks().accept(smsSender);

        component.getHooks().setListener(serviceLocator);
        component.setAppComponent(serviceLocator);
        // Login events posted on sessionManager go to the credentials target.
        sessionManager.addListener(component.getCredentials().getTarget());
    }

    private void registerPhoneStateReceiver() {
        phoneStateReceiver = new PhoneStateReceiver();
        registerReceiver(phoneStateReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
    }

    private void initDeviceStateListener() {
        deviceStateListener = DeviceStateListener.getInstance();
        deviceStateHandler = new DeviceStateHandler(this, stateMonitor);
        deviceStateListener.addListener(deviceStateHandler);
    }

    // releases resources, called when the core service is destroyed
    public void onDestroy() {
		// clease up resources
        if (null != phoneStateReceiver) {
            try {
                // unregisterReceiver throws IllegalArgumentException if the receiver is not
                // registered; that case is only logged.
                unregisterReceiver(phoneStateReceiver);
            }
            catch (IllegalArgumentException e) {
                logger.warn("Failed to unregister gsm call state broadcast receiver");
            }
        }

		// This runs whether or not a receiver was registered.
		serviceLocator.refreshScreen();
		sessionManager.postCancel();
	}

	MessageDispatcher getSmsSender() {
		return smsSender;
	}

    @Override
    public AppComponent getAppComponent() {
        return serviceLocator;
    }

    @Override
    public UiComponentFactory getUiComponentFactory() {
        return platformProvider;
    }

    public void setCallStateListener(RegistrationListener callStateListener){
		this.callStateListener = callStateListener;
	}

	public static boolean isFeatureEnabled() {
		return FeatureList.getInstance().getShare().isEnabled();
	}

    public static String getFeatureValue(){
		return FeatureList.getInstance().getShare().getShareText();
	}

	/**
	 * Hands the push registration id to the login machine through the call state.
	 * @param state the registration id
	 */
	public void updateStatus(String state){
		this.getAppComponent().getCallState().setRegistrationCode(state);
	}

	/**
	 * Refreshes the current online state.
	 */
	public void refreshStatus(){
		this.getAppComponent().getCallState().refreshState();
	}

    public String getSavedThemeCode() {
        String result;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext());
        // store a default theme on first start
        result = preferences.getString("theme", null);
        // On first start a code is stored: with the EULA accepted, it is the first configured
        // theme plus a flag to propose the new-theme dialog; otherwise it is the second theme.
        // Later calls return the stored code.
        if (result == null) {
            if (Credentials.isEulaAccepted()) {
                result = themeManager.getDefaultThemeCode();
                setProposeNewThemeDialog(true);
            } else {
                result = themeManager.getAlternateThemeCode();
            }
            // commit writes synchronously, so the value is already stored when this method
            // returns.
            preferences.edit().putString("theme", result).commit();
        }
        return result;
    }

    public void setProposeNewThemeDialog(boolean proposeTheme) {
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).edit().putBoolean("proposeNewThemeDialog", proposeTheme).commit();
    }
    
    public boolean shouldProposeNewTheme() {
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).getBoolean("proposeNewThemeDialog", false);
    }
    
    public int getThemeResId() {
        int result = StyleResources.dark_theme;
        String theme = getSavedThemeCode();
        if (theme != null) {
            try {
                // An unknown stored code throws IllegalArgumentException, which leaves dark_theme
                // as the fallback.
                int styleId = themeManager.getThemeStyleId(theme);
                result = styleId;
            } catch (IllegalArgumentException e) {}
        }
        return result;
    }
    
    public int resolveThemeAttr(int attr) {
        return resolveStyleAttr(getThemeResId(), attr);
    }

    public int resolveStyleAttr(int styleId, int attr) {
        // Reads one attribute from the style and returns 0 when the style does not define it.
        return getTheme().obtainStyledAttributes(styleId, new int[] { attr }).getResourceId(0, 0);
    }

    public void applyThemeCode(String theme, ThemeList themeManager) {
        try {
            // This uses the ThemeList that is passed in rather than the field; an unknown code
            // leaves the current theme unchanged.
            int themeId = themeManager.getThemeStyleId(theme);
            setTheme(themeId);
        } catch (IllegalArgumentException e) {}
    }

	@Override
	public void setTheme(int styleId) {
		super.setTheme(styleId);

		// Each theme change re-initialises the phone book with that style's default avatar icon.
		AppContextHolder.initPhoneBook(resolveStyleAttr(styleId, SettingsKeys.myEnigmaDefaultAvatarIcon));
	}

    public boolean isPushNotificationsEnabled() {
        // This reads the preferences through this context rather than AppContextHolder, and push
        // defaults to enabled.
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_push_notifications", true);
    }

    public void suppressPush() {
        // The flag only ever goes one way: nothing in this class clears it.
        pushSuppressed = true;
    }

    public boolean isPushEnabledAndActive() {
        // All three conditions must hold: the share feature is on, the user preference is on and
        // push is not suppressed.
        return isFeatureEnabled() && isPushNotificationsEnabled() && !pushSuppressed;
    }

    public void showConfirmDialog(final int lastRetryId) {
    	// An OK-only dialog whose callback reports lastRetryId back to the call screen.
    	serviceLocator.getMessenger().enqueueDialog(LocalizedStrings.getPushNotificationsNotAvailableWarningTitle(), LocalizedStrings.getPushNotificationsNotAvailableWarningText(),
                    LocalizedStrings.getOk(), null, new DialogCallback2(this, lastRetryId));
    }

    public void syncState() {
        notificationManager.refreshForeground();
    }

    public abstract int getRootLayoutId();
}
