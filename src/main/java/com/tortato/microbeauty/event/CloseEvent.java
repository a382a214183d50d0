package com.tortato.microbeauty.event;

/**
 * Posted on EventBus to close the splash once the floating window is open.
 */
public class CloseEvent {
}
