/*
 * Gives one Activity a set of navigation and feedback actions, used as the CallEventHandler that
 * AppComponent calls back into. Most callbacks build an intent, usually through IntentFactory, and
 * start it from the held activity. The rest show a shared toast, hand off to an SMS app, forward
 * account changes to an ActivityNavigator, or switch and persist the app theme. The handler is
 * registered with AppComponent in onStart and removed in onStop, so callbacks only arrive while
 * the activity is started.
 */
package com.evralin.commons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.view.Gravity;
import android.widget.Toast;

import com.evralin.android.playservices.GoogleAvaialbilityCheck;
import com.evralin.android.ui.ActivityLifecycleHelper;
import com.evralin.android.ui.RequestCode;
import com.evralin.commons.calls.AppComponent;
import com.evralin.commons.calls.CallEventHandler;
import com.evralin.commons.calls.CallSession;
import com.evralin.commons.calls.RosterPresenter;
import com.evralin.strings.LocalizedStrings;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.device.AppContextHolder;

/**
 * This class provides helpers for most app views to do actions in other activities.
 */
public class AppNavigator extends ActivityLifecycleHelper implements CallEventHandler {

	/**
	 * One Toast is created up front and reused by onText, so a new message replaces the text of
	 * the visible toast instead of queueing another.
	 */
	private Toast toast;
	private ActivityNavigator messageSender;
	private AppComponent conversationActions;
	
	/**
	 * ShowToast is suppressed because the toast is only built here; onText shows it later.
	 */
	@SuppressLint("ShowToast")
	public AppNavigator(Activity activity, AppComponent conversationActions) {
		super(activity);
		this.conversationActions = conversationActions;
		toast = Toast.makeText(activity, "", Toast.LENGTH_LONG);
		// The application object must implement AppComponentProvider, otherwise this cast throws
		// ClassCastException when the activity is constructed.
		messageSender = ((AppComponentProvider)activity.getApplication()).getUiComponentFactory().createActivityNavigator(conversationActions);
	}

	@Override
	public void onStart() {
		// Registration pairs with clearCallScreen in onStop; leaving either out would leave
		// callbacks reaching a stopped activity or never arriving.
		conversationActions.setCallScreen(this);
	}
	
	@Override
	public void onStop() {
		conversationActions.clearCallScreen(this);
	}

	@Override
	public void openLogin() {
		activity.startActivity(IntentFactory.createLoginIntent(activity));
	}

	@Override
	public void openSelfProvisioningLogin() {
		activity.startActivity(IntentFactory.createSelfProvisioningLoginIntent(activity));
	}
	
	@Override
	public void openHome() {
		activity.startActivity(IntentFactory.createHomeIntent(activity));
	}
	
	@Override
	public void showHomeTab(int selectedTab) {
		// When the home screen is already the current activity, the tab is switched in place
		// rather than starting a second home activity.
		if(activity instanceof HomescreenActivity){
			((HomescreenActivity)activity).selectTab(selectedTab);
		}else{
			final Intent openHome = IntentFactory.createHomeIntent(activity);
			Bundle data = new Bundle();
			// The tab index travels as the "selectedTab" extra, so the receiving screen must read
			// the same key.
			data.putInt("selectedTab", selectedTab);
			openHome.putExtras(data);
			// The OR keeps whatever flags IntentFactory already set and adds NEW_TASK on top.
			openHome.setFlags(openHome.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(openHome);
		}
	}
	
	@Override
	public void openTasks() {
		activity.startActivity(IntentFactory.createTaskIntent(activity));
	}

	@Override
	public void onCallStatus(ConversationId conversationId, int uiServiceType) {
		activity.startActivity(IntentFactory.createChatIntent(activity, conversationId, uiServiceType));
	}

	@Override
	public void onContactSelected(CallSession call) {
		Intent intent = IntentFactory.createGroupInfoIntent(activity, call.getCallInfo());
		activity.startActivity(intent);
	}
	@Override
	public void openAbout() {
		activity.startActivity(IntentFactory.createAboutIntent(activity));
	}
	
	@Override
	public void onText(String text) {
		// Gravity, text and duration are set on every call because the same Toast object is shared
		// across all messages.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setText(text);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	@Override
	public void openStorePage() {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
		activity.startActivity(intent);
	}
	
	@Override
	public boolean onAccountToggle(RosterPresenter account, boolean onlyQueue) {
		messageSender.launch(activity, account, onlyQueue);
		// The account is always handed to the navigator and the toggle is always reported as
		// handled.
		return true;
	}

	@Override
	public void onAccountChanged(RosterPresenter account) {
		messageSender.launch(activity, account);
	}

	@Override
	@SuppressLint("NewApi")
	public void onNumberCall(String text, Msisdn number) {
		try {
			Intent intent = null;
			// KitKat and later send ACTION_SENDTO to an smsto: URI, pinned to the default SMS
			// package when one exists. Older versions use ACTION_VIEW with the mms-sms type and
			// pass the number as the "address" extra.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// send to the default SMS app, if one is set
				final String defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(activity);
				// Uri.encode escapes characters such as '+', so +15551234 becomes
				// smsto:%2B15551234 and the number survives as the URI's scheme-specific part.
				intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(number.toString())));
				intent.putExtra("sms_body", text);
				if(defaultSmsApp != null){
					intent.setPackage(defaultSmsApp);
				}
			}else{
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setType("vnd.android-dir/mms-sms");
				intent.putExtra("address", number.toString());
				intent.putExtra("sms_body", text);
			}
			
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// A fresh toast is used here instead of the shared one, with the localized cannot-send
			// text.
			Toast.makeText(activity, LocalizedStrings.getCannotSendSms(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void openTellFriends() {
		final Intent intent = IntentFactory.createTellFriendsIntent(activity);
		// The enum ordinal is the request code, so the result reaches the activity's
		// onActivityResult under TELL_FRIENDS_BY_SMS_REQUEST.ordinal().
		activity.startActivityForResult(intent, RequestCode.TELL_FRIENDS_BY_SMS_REQUEST.ordinal());
	}
	
	@Override
	public void openPinLock() {
		final Intent intent = IntentFactory.createPinLockIntent(activity);
		// SINGLE_TOP reuses an existing pin lock screen at the top of the stack instead of
		// stacking another.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);	
	}

	@Override
	public void applyAlternativeTheme() {
		final QnApplication application = (QnApplication)activity.getApplication();
		final ThemeList themes = new ThemeList(activity);
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext());
		
		// The alternate theme is applied to the application and written synchronously under the
		// "theme" preference before the proposal dialog is turned off.
		String alternativeTheme = themes.getAlternateThemeCode();
		application.applyThemeCode(alternativeTheme, themes);
		pref.edit().putString("theme", alternativeTheme).commit();
		application.setProposeNewThemeDialog(false);
	
		// The restart is needed because ThemedActivity3 only calls setTheme in onCreate, so the
		// running activity would keep its old theme.
		restartActivity(activity);
	}
	
	@Override
	public void applyDefaultTheme() {
		final QnApplication application = (QnApplication)activity.getApplication();
		final ThemeList themes = new ThemeList(activity);
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext());
		
		String defaultTheme = themes.getDefaultThemeCode();
		application.applyThemeCode(defaultTheme, themes);
		// Unlike applyAlternativeTheme, nothing is restarted here; a ThemedActivity3 picks up the
		// change in onResume by comparing theme ids.
		pref.edit().putString("theme", defaultTheme).commit();
		
		application.setProposeNewThemeDialog(false);		
	}
	
	/**
	 * Finishes the activity and starts it again with its own launching intent. When getIntent
	 * returns null, nothing happens.
	 */
	public static void restartActivity(Activity activity) {
		Intent intent = activity.getIntent();
		if (intent != null) {
			activity.finish();
			activity.startActivity(intent);
		}
	}

	@Override
	public void moveToBackground() {
		// Passing true moves the whole task to the back even when this activity is not the task
		// root.
		activity.moveTaskToBack(true);
	}

	@Override
	public void onPlayServicesUnavailable(int errorCode) {
		new GoogleAvaialbilityCheck(activity).handleErrorCode(errorCode);
	}

	@Override
	public void showPlayServicesErrorDialog(int errorCode) {
		// Request code 0 is passed for the error dialog, and the dialog is shown immediately.
		com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(errorCode, activity, 0).show();
	}
}
