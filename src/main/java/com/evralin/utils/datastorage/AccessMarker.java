package com.evralin.utils.datastorage;

/**
 * Empty marker type that only distinguishes the package-visible
 * RecordBuffer constructor.
 */
class AccessMarker
{

}
