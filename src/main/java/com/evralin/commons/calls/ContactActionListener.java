/*
 * Callbacks for contacts joining or leaving a call session and for selecting or deselecting an id.
 */
package com.evralin.commons.calls;

import com.evralin.utils.QnUuid;

public interface ContactActionListener {

    void onContactAdded(CallSession session, QnUuid uuId);

    void onContactRemoved(CallSession session);

    void onUuidSelected(QnUuid uuId);

    void onUuidDeselected(QnUuid uuId);
    
}
