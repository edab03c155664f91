/*
 * A checked exception that carries only a message, for low-memory conditions.
 */
package com.valleto.slotbonanza;

public class LowMemoryException extends Exception {
    public LowMemoryException(String errorMessage) {
        super(errorMessage);
    }
}
