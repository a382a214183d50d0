package com.tortato.microbeauty.event;

/**
 * Posted on EventBus when the user's VIP state has changed, so screens refresh membership.
 */
public class VipEvent {
}
