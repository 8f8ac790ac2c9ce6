/*
 * Idle, loading more items, or fully expanded with nothing more to load.
 */
package com.evralin.android.ui;

enum ExpansionState
{
	IDLE,
	EXPANDING,     
	EXPANDED
}
