package com.evralin.contacts;

/**
 * Helper delivering results of a phonebook open request
 */
class PhonebookResultRunnable implements Runnable {

  /**
   * Handler for phonebook catches
   */
  private final PhonebookRequestHandler owner;

  /**
   * Callback provided by the snychronization request
   * done
   */
  private final PhonebookLoadCallback callback;

  /**
   * Flag passed on to the callback
   */
  private final boolean success;

  /**
   * Creates a new result runnable
   *
   * @param owner
   *      owner of the result runnable
   * @param callback
   *      callback to handle phonebook load result
   * @param success
   *      flag passed on to the callback
   */
  PhonebookResultRunnable(PhonebookRequestHandler owner, PhonebookLoadCallback callback, boolean success) {
    // The owner's busy flag is cleared when this runs.
    this.owner = owner;
    this.callback = callback;
    // The flag is the silent argument from loadPhonebook, handed on unchanged under this name.
    this.success = success;
  }

  /**
   * The flag is cleared before the callback, so the callback may start a new request and have it
   * marked busy.
   */
  @Override
  public void run() {
    // Indicate that we are not busy
    PhonebookRequestHandler.setWaiting(owner, false);

    // Run callback
    this.callback.onPhonebookLoaded(PhonebookRequestHandler.getPhonebookManager(owner).getContactSource(), success);
  }
}
