/*
 * Where the expandable adapter places its progress row: first or last.
 */
package com.evralin.android.ui;

enum ExpansionPosition
{
	TOP,
	BOTTOM
}
