/*
 * Declares an empty class with only a no-argument constructor.
 */
package com.belvirio.kuiperoidsp;

public class AIHandler {

  public AIHandler() {
  }
}
