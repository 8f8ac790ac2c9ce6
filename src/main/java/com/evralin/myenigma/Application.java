/*
 * Application entry point that hands the engine, content and UI component factories and the
 * Service class to the base application, then sets up shared device context around the base
 * onCreate.
 */
package com.evralin.myenigma;

import com.evralin.commons.QnApplication;
import com.evralin.commons.RealSelfProvisioningLoginActivity;
import com.evralin.commons.calls.ContentFactory;
import com.evralin.engine2.EngineFactory;
import com.evralin.utils.device.AppContextHolder;

public class Application extends QnApplication {

    public Application() {
        super(new EngineFactory(), new ContentFactory(), new ComponentFactory(), Service.class);
    }

    @Override
    public void onCreate() {

        // The login activity and SMS receiver classes are registered before super.onCreate() runs;
        // the phone book and the background handler are set up only after it.
        AppContextHolder.setActivityClass(RealSelfProvisioningLoginActivity.class);
        AppContextHolder.setReceiverClass(SmsBroadcastReceiver.class);
        super.onCreate();
        
        // The phone book's default avatar comes from the current theme attribute, resolved to a
        // resource id.
        AppContextHolder.initPhoneBook(resolveThemeAttr(R.attr.myEnigmaDefaultAvatarIcon));
        AppContextHolder.setCommonsHandler(new BackgroundApplier(this));
    }

	@Override
    public int getRootLayoutId() {
        return R.raw.third_party_licenses;
    }
}
