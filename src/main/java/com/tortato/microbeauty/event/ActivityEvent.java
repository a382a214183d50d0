package com.tortato.microbeauty.event;

/**
 * Posted on EventBus when an activity-centre purchase has finished, so the activity page reloads.
 */
public class ActivityEvent {
}
