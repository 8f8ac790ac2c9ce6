/*
 * Vector filter that appends a clone of each call-session participant not already in the vector,
 * then returns that same vector. With no session the vector comes back unchanged.
 */
package com.evralin.commons.calls;

import java.util.Vector;

class CallListAppender implements VectorFilter {
    private CallSession source;

    public CallListAppender(CallSession source) {
        this.source = source;
    }

    @Override
    public Vector filter(Vector v) {
        if (source != null) {
            com.evralin.contacts.Contact[] contacts = source.getParticipants();

            for (int i = 0; i < contacts.length; ++i) {
                if (v.indexOf(contacts[i]) == -1) {
                    v.addElement(contacts[i].clone());
                }
            }
        }

        return v;
    }

}
