package com.zenvetia.diibear.event;

/**
 * Posted on logout so that screens still open close themselves.
 */
public class CloseActivityEvent {
}
