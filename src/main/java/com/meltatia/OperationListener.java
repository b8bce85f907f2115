package com.meltatia;

/**
 * Receives the result of an operation that a device delivers asynchronously.
 */
public interface OperationListener {
    void handleResult(OperationResult result);
}
