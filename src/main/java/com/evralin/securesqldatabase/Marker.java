/*
 * Empty package-private class with no members.
 */
package com.evralin.securesqldatabase;

class Marker {
}
