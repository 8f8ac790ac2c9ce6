/*
 * Single-method visitor over EmailContactList; implementors handle that one type.
 */
package com.evralin.contacts;

import com.evralin.phonebook.EmailContactList;

/**
 * Interface for visitor pattern.
 */
public interface PhonebookVisitor {

  public abstract void visit(EmailContactList emailContactList);
}
