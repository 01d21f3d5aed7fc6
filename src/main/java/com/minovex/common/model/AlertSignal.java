/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.minovex.common.model;

public class AlertSignal {
}
