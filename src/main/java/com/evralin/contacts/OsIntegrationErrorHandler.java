package com.evralin.contacts;

import com.evralin.utils.datastorage.QnSettingsData;

import java.io.IOException;

/**
 * Command listener storing a setting that hides the phonebook
 * OS integration error
 */
class OsIntegrationErrorHandler extends com.evralin.core.commands.CommandListener {

  /**
   * Phonebook contact manager
   */
  private final PhonebookBasedContactManager owner;

  /**
   * Settings storing error state
   */
  private final QnSettingsData settings;

  /**
   * Creates a new operating system integration error handler
   *
   * @param owner
   *      contact manager
   * @param settings
   *      application settings
   */
  OsIntegrationErrorHandler(PhonebookBasedContactManager owner, QnSettingsData settings) {
    // The owner is stored but not used in the code shown here.
    this.owner = owner;
    this.settings = settings;
  }

  /**
   * Only the failure flag matters here; the executing state is ignored.
   */
  @Override
  public void onState(boolean executing, boolean failure) {
    // Store the hide flag when the second flag is set
    if (failure) {
      // The stored value 1 hides the error; a failed write only prints a trace, so the error may
      // be shown again.
      try {
        settings.move("hidePhonebookOsIntegrationError", "1");
      } catch (IOException e) {
        // Dump stacktrace
        e.printStackTrace();
      }
    }
  }
}
