package com.obdavel.util;

/**
 * Marker interface shared by the PM managers.
 */
public interface PMConstants {
}
