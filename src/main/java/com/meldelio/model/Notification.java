/*
 * Interface with one method, a, which returns a String.
 */
package com.meldelio.model;

public interface Notification {
    String a();
}
