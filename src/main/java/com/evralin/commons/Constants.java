/*
 * Final holder class with no constants or other members declared.
 */
package com.evralin.commons;

public final class Constants {
}
