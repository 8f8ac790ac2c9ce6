package com.evralin.utils;

/**
 * This class should never be instantiated. It servers a marker type to allow outer classes to create constructors which otherwise
 * overlap with the usual constructor signature. The marker class holds no value in itself.
 */
class ConstructorMarker {
    
}
