package com.evralin.contacts;

/**
 * Helper delivering results of a phonebook open request
 */
class PhonebookErrorRunnable implements Runnable {

  /**
   * Handler for phonebook catches
   */
  private final PhonebookRequestHandler owner;

  /**
   * Callback provided by the snychronization request
   * done
   */
  private final PhonebookVisitor callback;

  /**
   * Creates a new result runnable
   *
   * @param owner
   *      owner of the result runnable
   * @param callback
   *      callback to handle phonebook load result
   */
  PhonebookErrorRunnable(PhonebookRequestHandler owner, PhonebookVisitor callback) {
    // The visitor always receives null, never a set of entries.
    this.owner = owner;
    this.callback = callback;
  }

  /**
   * The flag is cleared first, so the callback may issue a new request.
   */
  @Override
  public void run() {
    // Indicate that we are not busy
    PhonebookRequestHandler.setWaiting(owner, false);

    // Run callback as empty
    this.callback.visit(null);
  }
}
