package com.obdavel.manager;

/**
 * The Enum PMAudioQuality.
 */
public enum PMAudioQuality {

  /** One of possible recording quality options. */
  Low,
  /** One of possible recording quality options. */
  Medium,
  /** One of possible recording quality options. */
  High;
}
