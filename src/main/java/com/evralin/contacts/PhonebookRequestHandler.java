package com.evralin.contacts;

import com.evralin.phonebook.PhonebookManager;

/**
 * Responsible for handling requests for phonebook access
 */
public class PhonebookRequestHandler implements PhonebookManagerInterface {

  /**
   * Set while a phonebook request waits for execution
   */
  private boolean busy = false;

  /**
   * Phonebook manager
   */
  private PhonebookManager phonebookManager;

  /**
   * Executor to run dispaches on
   */
  private com.evralin.events.EventSource2 executor;

  /**
   * Creates a new phonebook request handler
   *
   * @param phonebookManager manager to deliver to clients
   * @param executor         executor to run callbacks on
   */
  public PhonebookRequestHandler(PhonebookManager phonebookManager, com.evralin.events.EventSource2 executor) {
    // Store phonebook manager
    this.phonebookManager = phonebookManager;
    // Callbacks always run on this executor and never on the caller's thread.
    this.executor = executor;
  }

  /**
   * Wraps up a phonebook request and executes the callback on the executor
   *
   * @param callback callback to invoke with the contact source
   * @param silent   flag passed on to the callback
   */
  @Override
  public void load(PhonebookLoadCallback callback, boolean silent) {
    // Mark as busy
    busy = true;

    // Run phonebook callback here
    executor.submit(new PhonebookResultRunnable(this, callback, silent));
  }

  /**
   * Runs the provided visitor on the executor. The visitor gets a null
   * argument
   *
   * @param callback visitor to run
   */
  @Override
  public void setLoadListener(PhonebookVisitor callback) {
    // Mark as busy
    busy = true;

    // Run phonebook callback here
    executor.submit(new PhonebookErrorRunnable(this, callback));
  }

  /**
   * Checks if the phonebook is waiting for execution of a callback
   *
   * @return true if waiting, false otherwise
   */
  @Override
  public boolean isLoading() {
    // True from a request until its runnable starts on the executor, so overlapping requests share
    // a single flag.
    return busy;
  }

  /**
   * Closes the phonebook request handler
   */
  @Override
  public void terminate() {
  }

  // Accessor to the phonebook manager for the runnables
  static PhonebookManager getPhonebookManager(PhonebookRequestHandler handler) {
    // Static package accessors let the runnables reach private state.
    return handler.phonebookManager;
  }

  // Accessor to the waiting flag for the runnables

  static boolean setWaiting(PhonebookRequestHandler handler, boolean waiting) {
    // Returns the value just assigned.
    return handler.busy = waiting;
  }
}
