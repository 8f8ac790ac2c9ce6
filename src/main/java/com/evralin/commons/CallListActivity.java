/*
 * Shows one CallView per call from the CallController stored as handler 1. One view is kept as the
 * foreground view; the options menu drives its menu and its hold and resume actions. The mic and
 * speaker state is mirrored into two toggles. The activity registers as a call listener in
 * onCreate and unregisters in onDestroy. onStart rebuilds the list from the controller, drops
 * hung-up calls and finishes when none remain. Views are found by the call's tag, and a new
 * foreground view is chosen whenever the current one is removed. Inactivity handling from
 * LockableActivity applies only while a call is active.
 */
package com.evralin.commons;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.ToggleButton;

import com.evralin.commons.calls.ActiveCall;
import com.evralin.commons.calls.CallActivityListener;
import com.evralin.commons.calls.CallController;
import com.evralin.utils.datastorage.RecordBuffer;
import com.evralin.utils.datastorage.StreamRegistry;
import com.evralin.utils.logger.Logger;

import java.util.Enumeration;

/*
 * Lists the current calls, with controls and buttons for reporting voice quality.
 */
public class CallListActivity extends LockableActivity implements CallActivityListener, CallbackMarker {

    static final Logger logger = Logger.getClassLogger(CallListActivity.class);
    private LinearLayout callListLayout;
    ToggleButton speakerToggle;
    ToggleButton micToggle;
    private Button reportGoodButton;
    private Button reportBadButton;
    private TableLayout buttonsContainer;
    private CallController callManager;
    private CallView foregroundCallView;
    RecordBuffer feedbackStorage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When login is needed nothing is set up and callManager stays null; onDestroy and
        // hasActiveCall check for that.
        if (!redirectToLoginIfNeeded()) {
            initViews();
            this.callManager = (CallController) this.app.getHandler(1);
            this.callManager.addCallListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        boolean callsPresent = false;
        boolean foregroundCallInList = false;
        CallView lastView = null;
        // Keeps the foreground view if it is still listed, else picks the first view or the last ongoing call's view
        for (Enumeration iterator = this.callManager.getCalls(); iterator.hasMoreElements();) {
            final ActiveCall call = (ActiveCall) iterator.nextElement();
            // The state is compared as a string; a call whose state is "Hung Up" has its view
            // removed instead of shown.
            if (!call.getState().equals("Hung Up")) {
                final CallView callView = getOrCreateCallView(call);
                // Example: with calls A, B and C and B as foreground, A becomes lastView, B sets
                // foregroundCallInList, and B stays foreground. If the foreground view is no
                // longer listed and C is ongoing, lastView ends as C and C becomes foreground.
                if (lastView == null) {
                    lastView = callView;
                } else if (callView == this.foregroundCallView) {
                    foregroundCallInList = true;
                } else if (call.isOngoing()) {
                    lastView = callView;
                }
                callsPresent = true;
            } else {
                removeCallView(call.getTag());
            }
        }
        // With no live call left, the controller's call screen is shown and this list closes.
        if (!callsPresent) {
            this.callManager.showCallScreen();
            finish();
        } else {
            if (!foregroundCallInList) {
                this.foregroundCallView = lastView;
            }
            setForegroundView(this.foregroundCallView);
            // Syncs the mic and speaker toggles with the controller once the list is rebuilt.
            onAllCallsEnded();
        }
    }

    @Override
    protected void onDestroy() {
        if (this.callManager != null) {
            this.callManager.refreshCalls();
            this.callManager.removeCallListener(this);
        }
        super.onDestroy();
    }

    protected void initViews() {
        setContentView(LayoutResources.call_list_activity);
        this.reportGoodButton = (Button) findViewById(ViewIds.reportGoodQuality);
        this.reportBadButton = (Button) findViewById(ViewIds.reportBadQuality);
        this.callListLayout = (LinearLayout) findViewById(ViewIds.callList);
        this.buttonsContainer = (TableLayout) findViewById(ViewIds.callButtonsContainer);
        this.micToggle = (ToggleButton) findViewById(ViewIds.toggleMic);
        this.micToggle.setOnClickListener(new FirstCheckboxClickListener(this));
        this.speakerToggle = (ToggleButton) findViewById(ViewIds.toggleSpeaker);
        this.speakerToggle.setOnClickListener(new SecondCheckboxClickListener(this));
        this.reportGoodButton.setOnClickListener(new AudioGoodClickListener(this));
        this.reportBadButton.setOnClickListener(new AudioBadClickListener(this));
        // The feedback buttons are shown only when audio streams are enabled; otherwise they keep
        // the layout's visibility. The feedback stream is fetched once and kept, so a repeated
        // initViews reuses it.
        if (com.evralin.call.state.CallController.isAudioStreamEnabled()) {
            this.reportGoodButton.setVisibility(View.VISIBLE);
            this.reportBadButton.setVisibility(View.VISIBLE);
            // obtain stream to store user feedback
            if (this.feedbackStorage == null) {
                final StreamRegistry streamRegistry = StreamRegistry.getInstance("AudioStream");
                this.feedbackStorage = streamRegistry.getStream("UserFeedback", true, false);
            }
        }
    }

    /**
     * getOrCreateCallView tags each CallView with its call's tag, so the tag finds it; returns
     * null when no view carries it.
     */
    protected CallView findCallView(String callTag) {
        return (CallView) this.callListLayout.findViewWithTag(callTag);
    }

    @Override
    public void onCallAdded(ActiveCall activeCall) {
        CallView callView = getOrCreateCallView(activeCall);
        // A call arriving while there is no foreground view becomes the foreground one; later
        // calls only add views.
        if (this.foregroundCallView == null) {
            this.foregroundCallView = callView;
            setForegroundView(callView);
        }
    }

    @Override
    public void onCallRemoved(ActiveCall activeCall) {
        // The view work for a removed call is posted to the UI thread through ContactTagRunnable
        // rather than done on the calling thread.
        runOnUiThread(new ContactTagRunnable(this, activeCall));
    }

    protected CallView getOrCreateCallView(ActiveCall activeCall) {
        CallView callView = findCallView(activeCall.getTag());
        // A view is created only once per tag; an existing view just receives the fresh call model
        // below.
        if (callView == null) {
            callView = new CallView(this, false, this, this.buttonsContainer, this.app.getMessenger());
            callView.setVisibility(View.VISIBLE);
            callView.setTag(activeCall.getTag());
            this.callListLayout.addView(callView);
        }
        callView.setCallModel(activeCall);
        return callView;
    }

    protected void removeCallView(String callTag) {
        CallView callView = (CallView) this.callListLayout.findViewWithTag(callTag);
        if (callView != null) {
            // Example: with views A, B and C and B foreground, removing B clears B's flag, then A,
            // now the first child, becomes foreground. Removing a view that is not foreground
            // leaves the foreground unchanged.
            if (callView == this.foregroundCallView) {
                callView.setIsForeground(false);
                this.foregroundCallView = null;
            }
            this.callListLayout.removeView(callView);
            if ((this.foregroundCallView == null) && (this.callListLayout.getChildCount() > 0)) {
                callView = (CallView) this.callListLayout.getChildAt(0);
                if (callView != null) {
                    this.foregroundCallView = callView;
                    setForegroundView(callView);
                }
            }
        }
    }

    @Override
    public void onAllCallsEnded() {
        // The mic toggle is checked when the controller says a call cannot be made now, and the
        // speaker toggle when it can hold now. onPrepareOptionsMenu reads both toggles.
        boolean allowCalls = this.callManager.canCallNow();
        this.micToggle.setChecked(!allowCalls);
        boolean canHold = this.callManager.canHoldNow();
        this.speakerToggle.setChecked(canHold);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds a createdOnce marker to the saved state before the parent saves its own.
        outState.putString("createdOnce", "1");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCallsCleared() {
        // All calls are gone, so the list screen closes.
        finish();
    }

    protected void setForegroundView(CallView foregroundView) {
        if (foregroundView != null) {
            foregroundView.setIsForeground(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuResources.call_list_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (this.foregroundCallView != null) {
            this.foregroundCallView.updateCallMenu(menu);
        }
        if (this.speakerToggle != null) {
            // Only one item of each pair is visible: a checked speaker toggle shows speakerOff, an
            // unchecked one shows speakerOn, and the mic pair works the same way. These items come
            // from call_list_menu, inflated in onCreateOptionsMenu.
            menu.findItem(ViewIds.speakerOn).setVisible(!this.speakerToggle.isChecked());
            menu.findItem(ViewIds.speakerOff).setVisible(this.speakerToggle.isChecked());
        }
        if (this.micToggle != null) {
            menu.findItem(ViewIds.micOn).setVisible(!this.micToggle.isChecked());
            menu.findItem(ViewIds.micOff).setVisible(this.micToggle.isChecked());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class sees the item first; only ids it leaves unhandled reach the checks below,
        // and any id not matched here returns false.
        if (!super.onOptionsItemSelected(item)) {
            int id = item.getItemId();
            if (id == ViewIds.home) {
                this.callManager.showCallScreen();
            } else if (id == ViewIds.hold) {
                if (this.foregroundCallView != null) {
                    this.foregroundCallView.holdCall();
                }
            } else if (id == ViewIds.resume) {
                if (this.foregroundCallView != null) {
                    this.foregroundCallView.resumeCall();
                }
            } else if (id == ViewIds.micOff) {
                // setMute inverts its argument: micOff calls setMute(false), which calls
                // setMuted(true).
                setMute(false);
            } else if (id == ViewIds.micOn) {
                setMute(true);
            } else if (id == ViewIds.speakerOn) {
                setSpeaker(true);
            } else if (id == ViewIds.speakerOff) {
                setSpeaker(false);
            } else {
                return false;
            }
        }
        return true;
    }

    /*
     * Passes on to the parent only while a call is active.
     * @see com.evralin.commons.LockableActivity#onInactivityTimeout()
     */
    @Override
    public void onInactivityTimeout() {
        if (hasActiveCall()) {
            super.onInactivityTimeout();
        }
    }

    /*
     * Restarts the inactivity timer while a call is active.
     * @see com.evralin.commons.LockableActivity#onUserActivity()
     */
    @Override
    public void onUserActivity() {
        super.onUserActivity();
        if (hasActiveCall()) {
            restartInactivityTimer();
        }
    }

    /**
     * Returns false when setup was skipped for login and callManager is null.
     */
    private boolean hasActiveCall() {
        return (this.callManager != null) && this.callManager.hasActiveCalls();
    }

    final void setSpeaker(boolean speakerOn) {
        // The controller returns the resulting state. When it differs from the request, for
        // example asking for true and getting false, the toggles are re-synced through
        // onAllCallsEnded. The menu is rebuilt in either case.
        boolean onHold = this.callManager.setOnHold(speakerOn);
        if (onHold != speakerOn) {
            onAllCallsEnded();
        }
        supportInvalidateOptionsMenu();
    }

    final void setMute(boolean turnIt) {
        this.callManager.setMuted(!turnIt);
        supportInvalidateOptionsMenu();
    }

}
