/*
 * PIN entry screen driven by the lock manager. Digit, delete and enter buttons forward to listener
 * objects, and the manager calls back through onWaitChanged to redraw titles, warnings and the
 * four PIN boxes, or through onLockChanged to close the screen. The screen finishes itself
 * whenever the manager is missing or already unlocked, checked in onCreate, onStart and onResume.
 * This activity is registered as a listener in onStart and removed in onStop.
 */
package com.evralin.commons;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evralin.commons.calls.PinLockManager;
import com.evralin.commons.calls.PinTimerListener;
import com.evralin.utils.TaskTimer;

public class PinLockActivity extends ThemedActivity2 implements PinTimerListener { 

	PinLockManager pinManager;

	private TextView titleText;
	private TextView instructionText;
	private TextView warningText;
	private TextView[] pinBoxes;
	
	/**
	 * Set when a reveal starts; while it is true, the last digit may be shown in clear.
	 */
	boolean digitRevealed = false;
	/**
	 * Holds at most one pending hide task; a new reveal cancels the previous one.
	 */
	TaskTimer revealTimer = null;
	
	/**
	 * Bullet drawn in place of each hidden digit.
	 */
	private static final Character maskCharacter = '\u2022';

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		pinManager = app.getLockState();
		
		setContentView(LayoutResources.pinlock_activity);
        getSupportActionBar().hide();
		 
	    applySoftInputMode();
	    
	    ImageButton deleteButton = (ImageButton) findViewById(ViewIds.buttonDeleteBack);
	    deleteButton.setOnClickListener(new PinDeleteClickListener(this));
	    
	    ImageButton doneButton = (ImageButton) findViewById(ViewIds.buttonEnter);
	    doneButton.setOnClickListener(new PinEnterClickListener(this));
	    
	    titleText = (TextView) findViewById(ViewIds.titleText);
	    instructionText = (TextView) findViewById(ViewIds.instructionText);
	    warningText = (TextView) findViewById(ViewIds.wrongAttemptsWarning);
	    
		TextView pinBox1 = (TextView) findViewById(ViewIds.pinBox1);
		TextView pinBox2 = (TextView) findViewById(ViewIds.pinBox2);
		TextView pinBox3 = (TextView) findViewById(ViewIds.pinBox3);
		TextView pinBox4 = (TextView) findViewById(ViewIds.pinBox4);
		
		pinBoxes = new TextView[] {pinBox1, pinBox2, pinBox3, pinBox4};
		
		PinDigitClickListener digitListener = new PinDigitClickListener(this);
	    ((Button) findViewById(ViewIds.button0)).setOnClickListener(digitListener);
	    ((Button) findViewById(ViewIds.button1)).setOnClickListener(digitListener);
	    ((Button) findViewById(ViewIds.button2)).setOnClickListener(digitListener);
	    ((Button) findViewById(ViewIds.button3)).setOnClickListener(digitListener);
	    ((Button) findViewById(ViewIds.button4)).setOnClickListener(digitListener);
	    ((Button) findViewById(ViewIds.button5)).setOnClickListener(digitListener);
	    ((Button) findViewById(ViewIds.button6)).setOnClickListener(digitListener);
	    ((Button) findViewById(ViewIds.button7)).setOnClickListener(digitListener);
	    ((Button) findViewById(ViewIds.button8)).setOnClickListener(digitListener);
	    ((Button) findViewById(ViewIds.button9)).setOnClickListener(digitListener);
	    
	    finishIfNotNeeded();
	}
	
	private void finishIfNotNeeded() {
		if (pinManager == null || pinManager.isUnlocked()) {
			finish();
		}
	}

    @Override
    protected void onStart() {
        super.onStart();
        
        pinManager.addListener(this);

        finishIfNotNeeded();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// A zero reveal time redraws the current state without revealing a digit.
		onWaitChanged(0);
		finishIfNotNeeded();
	}

	@Override
	protected void onStop() {
		pinManager.removeListener(this);
		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
		// Back is passed to the manager instead of closing the screen.
		pinManager.onKeyPressed("BACK");
	}
	

	@Override
	public void onWaitChanged(long revealTime) {
		if (!isFinishing()) {
			// A positive time reveals the newest digit for that long before the text below is
			// rebuilt.
			if (revealTime > 0) {
				revealLastDigit(revealTime);
			}

			String messageTitle = pinManager.getMessageTitle();
			titleText.setText(messageTitle != null ? messageTitle : "");
			titleText.setVisibility(messageTitle != null ? View.VISIBLE : View.GONE);

			String messageBody = pinManager.getMessageBody();
			instructionText.setText(messageBody != null ? messageBody : "");
			instructionText.setVisibility(messageBody != null ? View.VISIBLE : View.GONE);

			String lockoutMessage = pinManager.getLockoutMessage();
			if (lockoutMessage == null) {
				warningText.setVisibility(View.GONE);
			} else {
				warningText.setVisibility(View.VISIBLE);
				warningText.setText(lockoutMessage);
			}
			
			String enteredPin = pinManager.getEnteredPin();
			ImageButton doneButton = (ImageButton) findViewById(ViewIds.buttonEnter);
			// Enter works only once exactly four digits are entered.
			doneButton.setEnabled(enteredPin.length() == 4);
			
			// Follows the system show-passwords setting, treated as on when it is unset.
			boolean showPassword = Settings.System.getInt(getContentResolver(), Settings.System.TEXT_SHOW_PASSWORD, 1) > 0;
			
			// Only the last entered digit may be shown in clear text, and only while revealed
			String bullets = "";
			for (int index = 0; index < enteredPin.length(); index++) {
				// For example, "123" while revealed with the setting on gives two bullets then 3;
				// in any other case it gives three bullets.
				bullets += (index >= enteredPin.length() - 1 && digitRevealed && showPassword)
					? enteredPin.charAt(index) : maskCharacter;
			}
			
			for (int index = 0; index < pinBoxes.length; index++) {
				// Boxes beyond the entered length are cleared, so the fourth box is empty for a
				// three-digit PIN.
				String pinString = bullets.length() > index ? String.valueOf(bullets.charAt(index)) : "";
				pinBoxes[index].setText(pinString);
			}
		}
	}

	@Override
	public void onLockChanged() {
		// Any lock change closes the screen.
		finish();
	}

	private void revealLastDigit(long duration) {
		digitRevealed = true;
		// Cancelling the old timer keeps an earlier hide task from ending the new reveal early.
		if (revealTimer != null) {
			revealTimer.cancel();
			revealTimer = null;
		}
		revealTimer = TaskTimer.startOnce((int)duration, new HideDigitTask(this), app.getUiThread());
	}

}
