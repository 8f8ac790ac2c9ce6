/*
 * On-screen row for one call, showing the contact name, call state, duration and lock status, plus
 * an action row of silence, accept, reject and hang-up buttons placed in a shared table. As a
 * CallScreenListener it is driven by its ActiveCall once setCallModel attaches it, and the
 * buttons' listeners call back into that model. Foreground mode shows the time and lock with a
 * tinted background; background mode hides them and strips the buttons. The state checks compare
 * the model's state strings, such as "Talking" or "Hung Up", literally.
 */
package com.evralin.commons;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evralin.commons.calls.ActiveCall;
import com.evralin.commons.calls.CallScreenListener;
import com.evralin.commons.calls.TaskQueue;

public class CallView extends RelativeLayout implements CallScreenListener {
    TextView stateView;
    TextView contactNameView;
    Button silenceButton;
    Button acceptButton;
    Button rejectButton;
    Button hangupButton;
    TextView endReasonView;
    TextView emergencyFiller;
    TableRow actionRow;
    TableLayout actionTable;
    boolean foreground = true;

    ActiveCall callModel;
    CallListActivity activity;
    CallbackMarker callFilter;
    private TaskQueue navigator;
    /**
     * Starts at -1; onRefreshDetails passes this value to the navigator's dismiss.
     */
    private int selectedPosition = -1;

    public CallView(CallListActivity activity, boolean foreground, CallbackMarker callFilter,
                    TableLayout actionTable, TaskQueue navigator) {
        super(activity);
        this.navigator = navigator;
        this.activity = activity;
        this.actionTable = actionTable;
        this.foreground = foreground;
        this.callFilter = callFilter;

        this.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The layout must be attached to this view before initViews runs, or its findViewById
        // lookups would find nothing.
        LayoutInflater.from(activity).inflate(LayoutResources.call_view, this, true);

        initViews();
    }

    /**
     * Call this before any callback or button click, since they all dereference callModel. It
     * registers this view with the model, then fills in the name, the state and the duration.
     */
    public void setCallModel(ActiveCall model) {
        this.callModel = model;
        model.attachView(this);
        onResumeScreen();
        onShowDetails();
        onHideDetails();
    }

    private void initViews() {
        stateView = (TextView) this.findViewById(ViewIds.callState);
        contactNameView = (TextView) this.findViewById(ViewIds.contactName);
        // The action row is inflated on its own and placed in the shared action table, not inside
        // this view, so its children are looked up on actionRow.
        actionRow = (TableRow) View.inflate(activity, LayoutResources.call_view_actions, null);
        silenceButton = (Button) actionRow.findViewById(ViewIds.silenceCall);
        acceptButton = (Button) actionRow.findViewById(ViewIds.acceptCall);
        rejectButton = (Button) actionRow.findViewById(ViewIds.rejectCall);
        hangupButton = (Button) actionRow.findViewById(ViewIds.hangupCall);
        endReasonView = (TextView) actionRow.findViewById(ViewIds.callEndReason);
        emergencyFiller = (TextView) actionRow.findViewById(ViewIds.emergencyFiller);
        // Clearing the table first leaves only the action row of the most recently built CallView.
        actionTable.removeAllViews();
        TableRow.LayoutParams layoutRowParams = new TableRow.LayoutParams();
        actionTable.addView(actionRow, layoutRowParams);

        silenceButton.setOnClickListener(new SilenceClickListener(this));
        acceptButton.setOnClickListener(new AcceptClickListener(this));
        rejectButton.setOnClickListener(new RejectClickListener(this));
        hangupButton.setOnClickListener(new HostActionClickListener(this));
    }

    @Override
    public void onShowDetails() {
        // The state is read on the calling thread and the label update is posted to the UI thread,
        // so this callback may arrive off the UI thread.
        final String text = callModel.getState();
        activity.runOnUiThread(new CallStateRunnable(this, text));
    }


    @Override
    public void onShowScreen() {
        ImageView secureStatus = (ImageView) findViewById(ViewIds.secureStatus);

        if (secureStatus != null) {
            String stateName = callModel.getState();

            // if the call has been hung up, then leave the last filled lock image.

            if (!stateName.equals("Hung Up")) {
                TextView secureCodeView = (TextView) findViewById(ViewIds.secureCode);

                // Before the call is answered the lock shows open and the code is cleared. Once
                // answered the lock closes, in red when the model reports the call as hidden.
                if (!callModel.isAnswered()) {
                    secureStatus.setImageResource(DrawableResources.lock_open);
                    secureCodeView.setText("");
                } else {
                    if (callModel.isHidden()) {
                        secureStatus.setImageResource(DrawableResources.lock_close_red);
                    } else {
                        secureStatus.setImageResource(DrawableResources.lock_close);
                    }

                    // While the state is "Securing call" the code text keeps its previous value;
                    // every other answered state shows the display number.
                    if (!stateName.equals("Securing call")) {
                        secureCodeView.setText(callModel.getDisplayNumber());
                    }
                }
            }
        }
    }

    @Override
    public void onHideScreen() {
    }

    final void hideActions() {
        // The presence check stops the filler being added twice, which Android rejects for a view
        // that already has a parent.
        if (actionRow.findViewById(ViewIds.emergencyFiller) == null) {
            actionRow.addView(emergencyFiller);
        }

        actionRow.removeView(silenceButton);
        actionRow.removeView(acceptButton);
        actionRow.removeView(hangupButton);
        actionRow.removeView(rejectButton);
        actionRow.removeView(endReasonView);
    }


    public void setIsForeground(boolean isForground) {
        this.foreground = isForground;

        if (isForground) {
            findViewById(ViewIds.callTime).setVisibility(View.VISIBLE);
            findViewById(ViewIds.secureStatus).setVisibility(View.VISIBLE);
            onShowDetails();
            // ARGB black with alpha 0x3f, a light dark tint behind the foreground call.
            setBackgroundColor(0x3f000000);
        } else {
            // remove all the buttons and the end reason.

            hideActions();

            findViewById(ViewIds.callTime).setVisibility(View.GONE);
            findViewById(ViewIds.secureStatus).setVisibility(View.GONE);
            setBackgroundColor(Color.TRANSPARENT);
        }
    }


    @Override
    public void onHideDetails() {
        // Integer division truncates; e.g. 61999 ms gives 61 s, shown as "01:01".
        long duration = callModel.getDuration() / 1000; // get the duration in seconds

        TextView durationDisplay = (TextView) findViewById(ViewIds.callTime);

        if (durationDisplay != null) {
            durationDisplay.setText(formatDuration(duration));
        }
    }

    /**
     * Takes seconds; e.g. 125 gives "02:05" and 3725 gives "01:02:05". Hours never wrap, so 90000
     * gives "25:00:00", and any negative value gives an empty string.
     */
    public static String formatDuration(long duration) {
        long hours = duration / 3600;
        long minutes = (duration % 3600) / 60;
        long seconds = (duration % 60);

        return (duration < 0) ? "" : hours == 0 ?
                String.format("%02d:%02d", minutes, seconds) :
                String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }


    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onResumeScreen() {
        contactNameView.setText(callModel.getEntry().getDisplayName());
    }

    @Override
    public void onRefreshDetails() {
        navigator.dismiss(selectedPosition);
    }

    public void holdCall() {
        this.callModel.hold();
    }

    public void resumeCall() {
        this.callModel.resume();
    }

    public void updateCallMenu(Menu menu) {
        final String text = callModel.getState();

        // Hold is offered only while talking or when only the other party is on hold. Resume is
        // offered only when this side or both sides are on hold. Any other state hides both items.
        boolean holdEnabled = text.equals("Talking") || text.equals("Participant on Hold");
        menu.findItem(ViewIds.hold).setVisible(holdEnabled);

        boolean resumeEnabled = text.equals("On Hold") || text.equals("Both parties on Hold");
        menu.findItem(ViewIds.resume).setVisible(resumeEnabled);
    }
}
