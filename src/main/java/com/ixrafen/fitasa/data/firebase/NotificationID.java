/*
 * Hands out notification ids from one thread-safe counter: 1, 2, 3 and so on, restarting at 1 in
 * each process.
 */
package com.ixrafen.fitasa.data.firebase;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class for generating a new Id for Notification from different methods
 */

public class NotificationID {
  private final static AtomicInteger ATOMIC_INTEGER = new AtomicInteger(0);

  public static int getAtomicID() {
    return ATOMIC_INTEGER.incrementAndGet();
  }
}
