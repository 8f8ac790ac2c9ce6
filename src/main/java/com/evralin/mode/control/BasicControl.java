/*
 * Adds nothing to TransportControl's start, stop and setActive methods.
 */
package com.evralin.mode.control;

public interface BasicControl extends TransportControl
{
}
