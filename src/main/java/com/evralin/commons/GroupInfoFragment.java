/*
 * Shows an existing group conversation and lets it be edited, building on the group creation
 * screen. The conversation id comes from saved state or the launching intent's data URI. The
 * fragment looks up the matching call session and listens to it, and onContactAdded attaches the
 * session if it appears later. refreshView is the central redraw: it loads the group from the
 * session, switches between the read-only label and the name field, fills in owner and date, and
 * picks the visible buttons. The leave, edit and apply listeners act through this fragment's
 * package-visible fields, and editing needs both session.isSelfContact() and editMode.
 */
package com.evralin.commons;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evralin.android.ui.ViewStateUtils;
import com.evralin.commons.calls.CallSession;
import com.evralin.commons.calls.ScreenListener;
import com.evralin.recipient.Contact;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.InvalidConversationIdException;
import com.evralin.recipient.Msisdn;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.QnDateFormat;
import com.evralin.utils.QnUuid;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

public class GroupInfoFragment extends CreateGroupFragment implements View.OnLongClickListener, ScreenListener {
  
  /**
   * Turned on only by the edit button and kept across recreation through saved state; it enables
   * the checkboxes and shows the filter tabs.
   */
  protected boolean        editMode         = false;
  protected Button         leaveButton;
  protected Button         editButton;
  protected Button         applyButton;

  protected ConversationId conversationId;
  /**
   * Null until found in onCreate or delivered through onContactAdded, which is why most methods
   * check hasSession first.
   */
  protected CallSession            session;
  protected TextView       groupNameLabel;

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    // Saved state is read first, but a valid conversationId in the intent's data URI then
    // overrides the restored id.
    if (null != icicle && icicle.containsKey("CreateGroupContactListFragment.conversationID")) {
      conversationId = ConversationId.fromBytesUnchecked(icicle.getByteArray("CreateGroupContactListFragment.conversationID"));
      editMode = icicle.getBoolean("CreateGroupContactListFragment.editMode", false);
    }

    parseConversationIdFromIntent();
    if (null != conversationId) {
      // The session may not exist yet. ensureSessionOpen is still called, and a later
      // onContactAdded with the same id attaches the session.
      session = messageSender.findSession(conversationId);
      if (null != session) {
        session.addListener(this);
      }
      messageSender.ensureSessionOpen(conversationId);
    }
  }
  
  @Override
  public void onDestroy() {
    // The fragment unregisters from both the sender and the session, so neither keeps calling a
    // destroyed fragment.
    messageSender.removeListener(this);    
    if (null != session) {
      session.removeListener(this);
    }
    super.onDestroy();
  }
  
  /**
   * Reads the conversationId query parameter that IntentFactory.createGroupInfoIntent puts in the
   * URI; an invalid id is printed and the current id is kept.
   */
  private void parseConversationIdFromIntent() {
    try {
      Uri data  = getActivity().getIntent().getData(); 
      if (null != data) {
        conversationId = new ConversationId(data.getQueryParameter("conversationId"));
      }
    } catch (InvalidConversationIdException e) {
      e.printStackTrace();
    }
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Without an id nothing is saved, so editMode comes back as false after recreation.
    if (conversationId != null) {
      outState.putByteArray("CreateGroupContactListFragment.conversationID", conversationId.toByteArray());
      outState.putBoolean("CreateGroupContactListFragment.editMode", editMode);
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    // Zero means no filter was chosen, so the group filter becomes the default before the base
    // view is built.
    if(0==contactFilter)
      contactFilter=ViewIds.groupFilter;
    View view = super.onCreateView(inflater, parent, savedInstanceState);
    groupNameLabel = (TextView) view.findViewById(ViewIds.groupNameText);
    ownerAndDateTable.setVisibility(View.VISIBLE);
    ownerLabel.setText(LocalizedStrings.getGroupOwner());
    // Owner and date start empty; refreshView fills them once a session contact exists.
    ownerValue.setText("");   
    createdDateLabel.setText(LocalizedStrings.getGroupCreated());
    createdDateValue.setText("");
    leaveButton = (Button) view.findViewById(ViewIds.leaveGroupButton);
    editButton  = (Button) view.findViewById(ViewIds.editGroupButton);
    applyButton = (Button) view.findViewById(ViewIds.applyGroupButton);
    leaveButton.setOnClickListener( new LeaveGroupClickListener(this));  
    editButton.setOnClickListener( new EditGroupClickListener(this));
    applyButton.setOnClickListener( new ApplyGroupClickListener(this));
    if (null != savedInstanceState) {
      // The name field's edit state is restored after the base view exists, so groupNameField is
      // not null here.
      ViewStateUtils.restoreEditState(savedInstanceState, getActivity(), groupNameField);
    }
    return view;
  }


  

  @Override
  protected boolean isCheckBoxEnabled() {    
    return editMode;
  }

  @Override
  protected boolean isGroupFilterHidden() {
    return true;
  }
  
  /**
   * Returns false without saving when there is no session or the user may not edit; otherwise it
   * returns the result of applySelection.
   */
  protected boolean saveGroup() {
    if (canEditGroup() && hasSession()) {
      groupManager.setName(groupNameField.getText().toString());
      return session.applySelection(groupManager);
    }

    return false;
  }
  
  protected boolean hasSession() {
    return null != session;
  }

  
  protected boolean canEditGroup() {
    return hasSession() && session.isSelfContact();
  }

  @Override
  public void onContactRemoved(CallSession session) {
    
  }

  @Override
  public void onContactAdded(CallSession session, QnUuid callSessionID) {
    // Only a session for this screen's conversation is adopted; any other is ignored.
    if (session.getCallInfo().equals(conversationId)) {
      this.session = session;
      session.addListener(this);
      refreshView();
    }
  }
  
  final void refreshView() {
    // The group is loaded only while groupManager has no name, so a name already set is not
    // replaced on later refreshes.
    if ((null!=session) && !groupManager.hasName()) {
      groupManager.loadFrom(session);      
    }
    filterTabsTable.setVisibility(editMode ? View.VISIBLE : View.GONE);    
    Contact groupContact = hasSession() ? session.getContact() : null;
    // Without a group contact, only the filter tabs and the list are refreshed, and the buttons
    // keep their previous state.
    if (groupContact != null) {
     
      if (canEditGroup()&& this.editMode) {
          groupNameLabel.setVisibility(View.GONE);
            groupNameField.setVisibility(View.VISIBLE);
            groupNameField.setEnabled(hasSession());
      }
      else {
        groupNameField.setVisibility(View.GONE);
        groupNameLabel.setVisibility(View.VISIBLE);
      }
      updateGroupInfoViews();
      String groupDate = QnDateFormat.getInstance().format(groupContact.getDate());
      String groupTime = QnDateFormat.getInstance().formatTime(groupContact.getDate());
      createdDateValue.setText(groupDate + " " + groupTime);

      leaveButton.setEnabled(true);
      editButton.setEnabled(true);
      applyButton.setEnabled(true);

      // An editor outside edit mode gets leave, divider and edit; an editor in edit mode gets only
      // apply; a non-editor gets only leave.
      if (canEditGroup()){
        if(editMode) {
          setButtons(Arrays.asList(new View[]{applyButton}));
        }
        else
          setButtons(Arrays.asList(new View[]{leaveButton, buttonDivider, editButton}));
      }
      else {
        setButtons(Arrays.asList(new View[]{leaveButton}));
      }
    }    
    refresh();
  }
  
  private void updateGroupInfoViews() {
    // Every caller has already ensured a session exists, through hasSession or through
    // refreshView's contact check.
    Contact groupContact = session.getContact();
    if (groupContact != null) {
      // In edit mode the name field is left alone, so text the user typed survives the refresh.
      if(!editMode) {
        groupNameField.setText(groupContact.getName());
        groupNameLabel.setText(groupContact.getName());
      }
      if (canEditGroup()) {       
        ownerValue.setText(LocalizedStrings.getYou());
      }
      else {
        ownerValue.setText(rosterPresenter.getDisplayNameFor(groupContact.getMsisdn()));     
      }        
    }
  }

  
  @Override
  protected void updateButtons() {
    // The base class's button layout is replaced by refreshView's choice, and the owner and date
    // table stays shown.
    ownerAndDateTable.setVisibility(View.VISIBLE);
    refreshView();    
  }

  @Override
  protected CallSession createExtraFilter() {    
    // The session serves as the extra list filter, so it is null until a session is attached.
    return session;
  }
  
  @Override
  public void onResumeScreen() {
    if (hasSession()) {
      refresh();
      updateGroupInfoViews();
      // A user no longer in the group sees a message and the activity closes; getActivity can be
      // null once the fragment is detached.
      if(!session.includesSelf()) {
        contactService.showMessage(LocalizedStrings.getYouAreNotInThisGroupAnymore());
        FragmentActivity activity = getActivity();
        if (activity != null) {
          activity.finish();        
        }
      }
    }
  }

 
  @Override
  protected void setMemberSelected(CheckBox checkbox, com.evralin.contacts.Contact contact, boolean selected, boolean oldSelectedState) {
    // The caller's old selected state is ignored and replaced by whether the contact is currently
    // in the session.
    super.setMemberSelected(checkbox, contact, selected, hasSession() && session.isAddressPresent(contact.getUserId()));
  }
  
  @Override
  public void refresh() {
    super.refresh();
    // Outside edit mode, drop participants that are no longer in the session
    if (!editMode) {
      // Departed members are collected first and removed afterwards, so the vector is not changed
      // while it is enumerated. For example, a selection of A, B and C with B gone from the
      // session leaves A and C; without a session, nothing is removed.
      Vector<Msisdn> notInSession = new Vector<Msisdn>();
      for (Enumeration<Msisdn> e = groupManager.getSelectedIds().elements(); e.hasMoreElements();) {
        Msisdn participant = (Msisdn) e.nextElement();
        if ((null != session) && !session.isAddressPresent(participant)) {
          notInSession.add(participant);
        }
      }
      groupManager.getSelectedIds().removeAll(notInSession);
    }    
  }
  
    
  @Override
  public void onShowScreen() {
    
  }

  @Override
  public void onHideScreen() {
  }
}
