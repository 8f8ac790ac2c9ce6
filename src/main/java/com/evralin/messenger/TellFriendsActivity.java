/*
 * Runs a three-step invite wizard: social sharing (state 0), SMS (state 1) and e-mail (state 2).
 * The current step lives in a WizardState that is written to the saved bundle.
 * updateLayoutForState hides the optional controls, then the step's show method turns on what it
 * needs and attaches new click listeners. Forward moves go through advance (Not now, Next, or any
 * result while on SMS or e-mail), and back steps down one state. Leaving the e-mail step stores
 * the bulk options and finishes.
 */
package com.evralin.messenger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evralin.android.share.ShareHandler;
import com.evralin.commons.BaseActivity;
import com.evralin.commons.WizardState;
import com.evralin.commons.calls.RosterPresenter;
import com.evralin.myenigma.R;
import com.evralin.strings.LocalizedStrings;

public class TellFriendsActivity extends BaseActivity {

	/**
	 * Package-visible so the social button listeners can pick share targets by id; a new one is
	 * created in each onCreate.
	 */
	ShareHandler socialChannels;
	private WizardState inviteFlow;
	/**
	 * True when the activity was opened with the automaticallyStarted extra; it controls the
	 * opt-out checkbox and is passed to setBulkOptions.
	 */
	private boolean automaticallyStarted;
	private TextView nextButton;
	private TextView notNowButton;
	private ImageView topImage;
	private TextView titleText;
	private TextView descriptionText;
	private LinearLayout socialChannelsButtons;
	private Button inviteFriendsButton;
	private CheckBox doNotAskAgainCheckBox;
	private RosterPresenter inviteManager;
	/**
	 * Set once a result arrives on the social step; it swaps Not now for Next there.
	 */
	private boolean socialChannelUsed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before any view lookup, so fields stay null; the null checks in
		// onSaveInstanceState and finish cover that case.
		if(redirectToLoginIfNeeded())
			return;
		inviteManager = app.getNotifier();
		Intent intent = getIntent();
		automaticallyStarted = intent.getBooleanExtra("automaticallyStarted", false);
		boolean doNotAskAgain = false;
		if (savedInstanceState != null) {
			// A saved value overrides the intent extra, which only serves as the default.
			automaticallyStarted = savedInstanceState.getBoolean("automaticallyStarted", automaticallyStarted);
			doNotAskAgain = savedInstanceState.getBoolean("donotaskagain", false);
			socialChannelUsed = savedInstanceState.getBoolean("socialchannelused", false);
		}
		getSupportActionBar().hide();
		// Built from the saved bundle and 0; saveState writes it back in onSaveInstanceState.
		inviteFlow = new WizardState(savedInstanceState, 0);
		socialChannels = new ShareHandler(null);
		setContentView(R.layout.tell_friends_activity);
		nextButton = (TextView) findViewById(R.id.nextButton);
		notNowButton = (TextView) findViewById(R.id.notNowButton);
		topImage = (ImageView) findViewById(R.id.topImage);
		titleText = (TextView) findViewById(R.id.titleText);
		descriptionText = (TextView) findViewById(R.id.descriptionText);
		socialChannelsButtons = (LinearLayout) findViewById(R.id.socialChannelsButtons);
		inviteFriendsButton = (Button) findViewById(R.id.inviteFriendsButton);
		doNotAskAgainCheckBox = (CheckBox) findViewById(R.id.doNotAskAgainCheckBox);
		OnClickListener returnClickListener = new ReturnToActivityClickListener(this);
		notNowButton.setOnClickListener(returnClickListener);
		nextButton.setOnClickListener(returnClickListener);
		doNotAskAgainCheckBox.setChecked(doNotAskAgain);
		updateLayoutForState();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if(inviteFlow!=null)
			inviteFlow.saveState(outState);
		outState.putBoolean("automaticallyStarted", automaticallyStarted);
		if(doNotAskAgainCheckBox!=null)
			outState.putBoolean("donotaskagain", doNotAskAgainCheckBox.isChecked());
		outState.putBoolean("socialchannelused", socialChannelUsed);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Resets to a common baseline so each show method only turns on its own controls; an unknown
	 * state leaves just Not now visible.
	 */
	private void updateLayoutForState() {
		socialChannelsButtons.setVisibility(View.GONE);
		inviteFriendsButton.setVisibility(View.GONE);
		doNotAskAgainCheckBox.setVisibility(View.GONE);
		notNowButton.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.GONE);
		switch (inviteFlow.getState()) {
		case 0:
			showSocialChannels();
			break;
		case 1:
			showSmsInvite();
			break;
		case 2:
			showEmailInvite();
			break;
		}
	}

	private void showSocialChannels() {
		// After a completed share this step offers Next instead of Not now; both buttons advance
		// the same way.
		if (socialChannelUsed) {
			notNowButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.VISIBLE);
		}
		topImage.setImageResource(R.drawable.inv_friends_img_social);
		titleText.setText(LocalizedStrings.getTellFriendsSocialChannelsTitle());
		descriptionText.setText(LocalizedStrings.formatTellFriendsSocialChannelsDescription(LocalizedStrings.getApplicationName()));
		socialChannelsButtons.setVisibility(View.VISIBLE);
		ImageButton facebookButton = (ImageButton) findViewById(R.id.facebookButton);
		facebookButton.setOnClickListener(new FacebookClickListener(this));
		ImageButton twitterButton = (ImageButton) findViewById(R.id.twitterButton);
		twitterButton.setOnClickListener(new TwitterClickListener(this));
		ImageButton linkedInButton = (ImageButton) findViewById(R.id.linkedInButton);
		linkedInButton.setOnClickListener(new LinkedInClickListener(this));
		ImageButton xingButton = (ImageButton) findViewById(R.id.xingButton);
		xingButton.setOnClickListener(new XingClickListener(this));
		TextView descriptionText = (TextView) findViewById(R.id.descriptionText);
		descriptionText.setText(LocalizedStrings.formatTellFriendsSocialChannelsDescription(LocalizedStrings.getApplicationName()));
	}

	void showSmsInvite() {
		topImage.setImageResource(R.drawable.inv_friends_img_sms);
		titleText.setText(LocalizedStrings.getTellFriendsInviteBySmsTitle());
		descriptionText.setText(LocalizedStrings.formatTellFriendsInviteBySmsDescription(LocalizedStrings.getApplicationName()));
		inviteFriendsButton.setVisibility(View.VISIBLE);
		inviteFriendsButton.setOnClickListener(new SmsInviteClickListener(this));
	}

	void showEmailInvite() {
		topImage.setImageResource(R.drawable.inv_friends_img_email);
		titleText.setText(LocalizedStrings.getTellFriendsInviteByEmailTitle());
		descriptionText.setText(LocalizedStrings.formatTellFriendsInviteByEmailDescription(LocalizedStrings.getApplicationName()));
		// Shown only for automatic starts; its checked value reaches setBulkOptions when this step
		// advances.
		doNotAskAgainCheckBox.setVisibility(automaticallyStarted ? View.VISIBLE : View.GONE);
		inviteFriendsButton.setVisibility(View.VISIBLE);
		inviteFriendsButton.setOnClickListener(new EmailInviteClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// Back never closes the activity here: it steps down one state, and on the social step it
		// does nothing.
		goBack();
	}

	@Override
	public void finish() {
		// Resets the wizard to the social step before finishing.
		if(inviteFlow!=null)
			inviteFlow.setState(0);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes by the current step, whatever the request or result code: on the social step the
		// result goes to ShareHandler and marks a share as used, otherwise the wizard advances.
		switch (inviteFlow.getState()) {
		case 0:
			socialChannels.onActivityResult(requestCode, resultCode, data);
			socialChannelUsed = true;
			updateLayoutForState();
			break;
		case 1:
		case 2:
			advance();
			break;

		}
	}

	private void goBack() {
		switch (inviteFlow.getState()) {
		case 1:
			inviteFlow.setState(0);
			updateLayoutForState();
			break;
		case 2:
			inviteFlow.setState(1);
			updateLayoutForState();
			break;
		case 0:
		default:
			break;
		}
	}

	/**
	 * Package-visible for ReturnToActivityClickListener; for example, from state 1 it moves to 2
	 * and redraws, and from 2 it saves options and finishes.
	 */
	final void advance() {
		switch (inviteFlow.getState()) {
		case 0:
			notNowButton.setVisibility(View.VISIBLE);
			inviteFlow.setState(1);
			updateLayoutForState();
			break;
		case 1:
			inviteFlow.setState(2);
			updateLayoutForState();
			break;
		case 2:
			// Passes whether the start was automatic and the opt-out choice; finish then resets
			// the step to 0.
			inviteManager.setBulkOptions(automaticallyStarted, doNotAskAgainCheckBox.isChecked());
            app.getNotifier().resetIndex();
			finish();
			break;
		}
	}

	public int getBackgroundColor(){
		return themeResolver.resolveThemeAttr(R.attr.myEnigmaTellFriendsBackground);
	}

}
