package com.obdara.app.utils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list that screens on several threads may read and add to at once.
 */
public class SafeStringList<E> extends CopyOnWriteArrayList<E> {
}
