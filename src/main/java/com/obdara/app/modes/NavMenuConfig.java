/*
 * An empty public class with no fields or methods.
 */
package com.obdara.app.modes;

public class NavMenuConfig {
}
