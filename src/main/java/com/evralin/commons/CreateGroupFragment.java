/*
 * Contact list screen for picking members and naming a new group. The selection and the pending
 * creation id live in a SelectionModel obtained from messageSender. Saving stores the name and
 * asks messageSender to create the group; while the model's uuid is set a request is in flight and
 * Save stays disabled. Session callbacks and onStart finish the activity when the matching session
 * arrives, or re-enable Save when it is dropped. Selection, id, typed name and any open discard
 * dialog id are saved to the Bundle and restored in onCreate.
 */
package com.evralin.commons;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evralin.android.ui.BackgroundTiler;
import com.evralin.android.ui.ViewFactory;
import com.evralin.android.ui.ViewStateUtils;
import com.evralin.commons.calls.CallSession;
import com.evralin.commons.calls.ConversationManager;
import com.evralin.commons.calls.ContactActionListener;
import com.evralin.commons.calls.FilterBase;
import com.evralin.commons.calls.SelectionModel;
import com.evralin.commons.calls.StateListener;
import com.evralin.core.commands.CommandListener;
import com.evralin.contacts.Contact;
import com.evralin.recipient.Msisdn;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.QnUuid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class CreateGroupFragment
  extends PhonebookContactListFragment
  implements View.OnLongClickListener, ContactActionListener, StateListener
{
    /**
     * -1 means no discard dialog is queued. Otherwise it holds the id returned by
     * contactService.enqueueDialog, kept so the listener can be reattached after recreation.
     */
    private int discardDialogId = -1;
    protected SelectionModel groupManager;
    protected Button saveButton;
    protected TableLayout buttonTable;
    protected EditText groupNameField;
    protected ImageView buttonDivider;
    protected TableLayout ownerAndDateTable;
    protected TextView ownerLabel;
    protected TextView ownerValue;
    private CommandListener discardDialogListener;
    protected TextView createdDateLabel;
    protected TextView createdDateValue;

    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        groupManager = messageSender.createSessionRequest();
        if (paramBundle != null)
        {
            // Member strings written by onSaveInstanceState are turned back into Msisdn values.
            Vector localVector = new Vector();
            Iterator localIterator = paramBundle.getStringArrayList("CreateGroupContactListFragment.creategroupMembers").iterator();
            while (localIterator.hasNext()) {
                localVector.addElement(Msisdn.fromNullable((String)localIterator.next()));
            }
            byte[] arrayOfByte = paramBundle.getByteArray("CreateGroupContactListFragment.groupCreationRequestId");
            // An empty array is the marker onSaveInstanceState writes for "no pending request",
            // and it is restored as null.
            groupManager.restoreSelection(localVector, arrayOfByte.length > 0 ? QnUuid.fromBytesUnchecked(arrayOfByte) : null);
            discardDialogId = paramBundle.getInt("CreateGroupContactListFragment.discardGroupDialogId", -1);
        }
        messageSender.addListener(this);
        discardDialogListener = new DiscardGroupDialogListener(this);
        // After recreation the queued discard dialog keeps its id, so the new listener is
        // registered against that id to receive the answer.
        if (discardDialogId != -1) {
            contactService.setCallback(discardDialogId, discardDialogListener);
        }
    }

    @Override
    public void onDestroy()
    {
        messageSender.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle paramBundle)
    {
        ArrayList localArrayList = new ArrayList();
        // Ids are saved as strings via toString, and onCreate parses them back with
        // Msisdn.fromNullable.
        Iterator localIterator = groupManager.getSelectedIds().iterator();
        while (localIterator.hasNext())
        {
            Object localObject = localIterator.next();
            localArrayList.add(localObject.toString());
        }
        paramBundle.putStringArrayList("CreateGroupContactListFragment.creategroupMembers", localArrayList);
        // A null uuid is stored as an empty array, because the Bundle entry is always read back as
        // an array.
        paramBundle.putByteArray("CreateGroupContactListFragment.groupCreationRequestId", (groupManager.getUuid() != null) ? groupManager.getUuid().toByteArray() : new byte[0]);
        ViewStateUtils.saveEditState(paramBundle, getHostActivity(), groupNameField);
        paramBundle.putInt("CreateGroupContactListFragment.discardGroupDialogId", discardDialogId);
        super.onSaveInstanceState(paramBundle);
    }


    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
    {
        View localView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
        buttonTable = ((TableLayout)localView.findViewById(ViewIds.buttonTable));
        InputFilter groupNameFilter = new GroupNameInputFilter(this);

        groupNameField = ((EditText)localView.findViewById(ViewIds.groupName));
        // Filters run in array order, so whitespace is replaced first and the length cap then
        // applies to the result.
        groupNameField.setFilters(new InputFilter[] { groupNameFilter, new InputFilter.LengthFilter(ConversationManager.historyLimit) });
        buttonDivider = ((ImageView)localView.findViewById(ViewIds.buttonDivider));
        saveButton = ((Button)localView.findViewById(ViewIds.saveAndStartGroupButton));
        saveButton.setOnClickListener(new SaveGroupClickListener(this));
        ownerAndDateTable = ((TableLayout)localView.findViewById(ViewIds.ownerAndDateContainer));
        BackgroundTiler.tileBackground(ownerAndDateTable);
        ownerLabel = ((TextView)localView.findViewById(ViewIds.ownerLabel));
        ownerValue = ((TextView)localView.findViewById(ViewIds.ownerValue));
        createdDateLabel = ((TextView)localView.findViewById(ViewIds.createdDateLabel));
        createdDateValue = ((TextView)localView.findViewById(ViewIds.createdDateValue));
        ViewStateUtils.restoreEditState(paramBundle, getHostActivity(), groupNameField);
        return localView;
    }
    @Override
    public void onUuidSelected(QnUuid paramQnUuid)
    {
        groupManager.setUuid(paramQnUuid);
        // A request is now in flight, and updateButtons keeps Save disabled until the uuid is
        // cleared.
        saveButton.setEnabled(false);
    }

    protected boolean isCheckBoxEnabled()
    {
        return true;
    }

    protected void setMemberSelected(CheckBox paramCheckBox, Contact paramContact, boolean paramBoolean, boolean paramBoolean1)
    {
        groupManager.setSelected(paramContact, paramBoolean, paramBoolean1);
        // The checkbox is set from the model after the update, so it shows whatever isSelected
        // reports rather than the raw click.
        paramCheckBox.setChecked(groupManager.isSelected(paramContact));
    }
    protected int getTitleResId()
    {
        return 0;
    }

    @Override
    protected ViewFactory createRowFactory()
    {
        return new MemberListAdapter(this);
    }

    @Override
    protected int getItemLayoutId()
    {
        return LayoutResources.creategroup_contact_itemlist;
    }

    protected boolean hasUnsavedChanges()
    {
        // Changes count as unsaved when a name has been typed or at least one member is selected.
        return (this.groupNameField.getText().toString().length() != 0) || (groupManager.hasSelection());
    }

    protected boolean showDiscardDialog()
    {
        boolean bool = true;
        // Returns true when there is nothing to lose. Otherwise it queues the discard dialog,
        // records its id and returns false.
        if (hasUnsavedChanges()) {
            discardDialogId = contactService.enqueueDialog(LocalizedStrings.getDiscardGroupTitle(), LocalizedStrings.getDiscardGroupQuestion(), LocalizedStrings.getDiscard(), LocalizedStrings.getBack(), discardDialogListener);
            bool = false;
        }
        return bool;
    }

    @Override
    public boolean onBackPressed()
    {
        // Returns true exactly when the discard dialog was queued.
        return !showDiscardDialog();
    }

    protected void onSetupViews()
    {
    }

    @Override
    protected int getLayoutId()
    {
        return LayoutResources.creategroup_fragment;
    }

    protected void setButtons(List paramList)
    {
        // Only the first row of buttonTable is used; if that row is missing, nothing changes.
        TableRow localTableRow = (TableRow)buttonTable.getChildAt(0);
        if (localTableRow != null)
        {
            localTableRow.removeAllViews();
            for (int i = 0; i < paramList.size(); i++)
            {
                // Each view is appended at the current end of the row, so j is also its column
                // index, and only Button columns stretch. For example, with [saveButton], j is 0
                // and column 0 becomes stretchable.
                int j = localTableRow.getChildCount();
                View localView = (View)paramList.get(i);
                localTableRow.addView(localView, j);
                if ((localView instanceof Button)) {
                    buttonTable.setColumnStretchable(j, true);
                }
            }
        }
    }
    @Override
    public void onStart()
    {
        // updateButtons runs before super.onStart and before the status listener is registered.
        updateButtons();
        super.onStart();
        serviceLocator.getCallState().addStatusListener(this);
        // Pick up the outcome of a creation request that is still pending
        if (groupManager.getUuid() != null) {
            int sessionType = messageSender.getSessionType(groupManager.getUuid());
            // Type 2 is handled like onContactAdded, which finishes the activity. Type 3 is
            // handled like onUuidDeselected, which re-enables Save. Any other type leaves the
            // state unchanged.
            if (sessionType == 2) {
                onContactAdded(messageSender.getSessionByUuid(groupManager.getUuid()), groupManager.getUuid());
            }
            else if (sessionType == 3)
            {
                onUuidDeselected(groupManager.getUuid());
            }
        }
    }

    @Override
    public void onStop()
    {
        serviceLocator.getCallState().removeStatusListener(this);
        super.onStop();
    }

    protected void updateButtons()
    {
        // 8 is View.GONE, so the owner and date rows are never shown on this screen.
        ownerAndDateTable.setVisibility(8);


        setButtons(Arrays.asList(new View[] { saveButton }));


        // Save is enabled only while no creation request is pending.
        saveButton.setEnabled(groupManager.getUuid() == null);
    }

    @Override
    public void onStateChanged(int paramInt)
    {
        updateButtons();
    }

    @Override
    public void onContactRemoved(CallSession paramCallSession)
    {
    }

    @Override
    public void onContactAdded(CallSession paramCallSession, QnUuid paramQnUuid)
    {
        // Sessions for other uuids are ignored. For the matching one, the uuid is cleared before
        // the host activity is finished.
        if ((groupManager.getUuid() != null) && (groupManager.getUuid().equals(paramQnUuid)))
        {
            groupManager.setUuid(null);
            getHostActivity().finish();
        }
    }

    @Override
    public void onUuidDeselected(QnUuid paramQnUuid)
    {
        // Clearing the uuid and refreshing the buttons makes Save usable again.
        if ((groupManager.getUuid() != null) && (groupManager.getUuid().equals(paramQnUuid)))
        {
            groupManager.setUuid(null);
            updateButtons();
        }
    }

    @Override
    protected FilterBase createFilter(int paramInt, boolean paramBoolean)
    {
        // The boolean argument is ignored and false is always passed. Each new filter replaces any
        // cached one under the same key.
        FilterBase localFilterBase = FilterBase.create(rosterPresenter, paramInt, false, createExtraFilter());
        filterCache.put(paramInt, localFilterBase);
        return localFilterBase;
    }

    @Override
    protected void populateFilterTabs(boolean paramBoolean, Vector viewIds)
    {
        // The group filter tab is placed before the tabs the superclass adds.
        if (!isGroupFilterHidden()) {
            viewIds.add(ViewIds.groupFilter);
        }
        super.populateFilterTabs(paramBoolean, viewIds);
    }

    protected boolean isGroupFilterHidden()
    {
        return false;
    }


}
