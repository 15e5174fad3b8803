/*
 * Empty class with no members and no behaviour of its own.
 */
package com.cyderex.bpm.core.operations;

public class ServiceTaskClipboardHandler {
}
