/*
 * Declares an empty class with no fields or methods.
 */
package com.evralin.emoticonskeyboard;

class EmptyHolder {
}
