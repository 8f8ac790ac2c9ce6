/*
 * Callback registered for each avatar request: a result or failure fires FlagNode(false) on the
 * manager and a timeout fires FlagNode(true). Acks are ignored, and isPending always reports true.
 */
package com.evralin.contacts;

import com.evralin.d.callbacks.ResponseCallback;

class ContactUploadCallback
  implements ResponseCallback
{
  private final ContactUploadHandler handler;

  ContactUploadCallback(ContactUploadHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onResult() {
    ContactUploadHandler.getSync(this.handler).fire(new FlagNode(false));
  }

  @Override
  public void onTimeout() {
    ContactUploadHandler.getSync(this.handler).fire(new FlagNode(true));
  }

  @Override
  public void onFailure() {
    ContactUploadHandler.getSync(this.handler).fire(new FlagNode(false));
  }

  @Override
  public void onAck() {}

  @Override
  public boolean isPending() {
    return true;
  }
}
