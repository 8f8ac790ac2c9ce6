/*
 * Package-visible holder pairing a name with a Date, set by the constructor.
 */
package com.evralin.utils;

import java.util.Date;

public class NameDatePair {
  String name;
  Date date;

  public NameDatePair(String name, Date date) {
    this.name = name;
    this.date = date;
  }
}
