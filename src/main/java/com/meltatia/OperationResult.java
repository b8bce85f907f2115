package com.meltatia;

/**
 * The result of an operation, handed to an OperationListener.
 */
public class OperationResult {
}
