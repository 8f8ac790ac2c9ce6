/*
 * Single-method handle for closing something; CallController's handlerFor returns one.
 */
package com.evralin.commons.calls;

public interface Dismissable {

    void dismiss();
}
