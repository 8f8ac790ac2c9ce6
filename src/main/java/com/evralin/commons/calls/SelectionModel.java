/*
 * Collects the user ids chosen for a group, along with an optional group name and id. setSelected
 * adds or removes one contact's id. It refuses contacts that RosterPresenter.checkAllowed rejects,
 * unless presence is ignored, and refuses additions past the group size limit from ClientSettings.
 * loadFrom seeds the ids and name from an existing session, and restoreSelection swaps in a saved
 * id vector and group id.
 */
package com.evralin.commons.calls;

import com.evralin.engine2.ClientSettings;
import com.evralin.contacts.Contact;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.QnUuid;

import java.util.Vector;

public class SelectionModel {

    private QnUuid uuid;
    private Vector selectedIds;
    private String name;
    private ClientSettings settings;
    private TaskQueue notifier;

    protected SelectionModel(ClientSettings settings, TaskQueue notifier) {
        this.settings = settings;
        this.notifier = notifier;
        this.selectedIds = new Vector();
        // The empty starting name keeps hasName false until a non-empty name is set.
        this.name = "";
        setUuid(null);
    }

    public Vector getSelectedIds() {
        // Returns the internal vector itself, so changes made by callers alter the selection.
        return selectedIds;
    }

    public boolean hasSelection() {
        return selectedIds.size() > 0;
    }

    public boolean isSelected(Contact user) {
        return selectedIds.contains(user.getUserId());
    }

    public void setSelected(Contact user, boolean isSelected,
            boolean isPresenceIgnored) {
        if (isPresenceIgnored || RosterPresenter.checkAllowed(user, this.notifier)) {
            // Selecting an id that is already present, or deselecting one that is absent, changes
            // nothing.
            if (isSelected && !selectedIds.contains(user.getUserId())) {
                int maxCount = settings.getMaxGroupSize();
                // Example: with a limit of 10 and 9 ids held, 9 + 1 >= 10 refuses the add and
                // shows the limit message, so at most maxCount - 1 ids are stored.
                if (selectedIds.size() + 1 >= maxCount) {
                    notifier.showMessage(
                                LocalizedStrings.formatGroupCanHaveAtMostParticipants(
                                    String.valueOf(maxCount)));
                }
                else {
                    selectedIds.addElement(user.getUserId());
                }
            }
            else if (!isSelected && selectedIds.contains(user.getUserId())) {
                selectedIds.removeElement(user.getUserId());
            }
        }

    }

    public void restoreSelection(Vector selectedIds, QnUuid uuid) {
        // The given vector is stored as is, not copied, and the name is left unchanged.
        this.selectedIds = selectedIds;
        this.uuid = uuid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public QnUuid getUuid() {
        return uuid;
    }

    public void setUuid(QnUuid uuid) {
        this.uuid = uuid;
    }

    public boolean hasName() {
        return !"".equals(name);
    }

    public String getName() {
        return name;
    }

    public void loadFrom(CallSession info) {
        Contact[] participantIds;
        participantIds = info.getParticipants();

        // Ids are appended to the current selection without clearing it and without checking for
        // duplicates or the size limit.
        for (int i = 0; i < participantIds.length; i++) {
            selectedIds.addElement(participantIds[i].getUserId());
        }

        this.name = info.getContact().getName();
    }
}
