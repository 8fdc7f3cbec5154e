package com.zenvetia.diibear.event;

/**
 * Posted when a payment has gone through, so open order / invoice screens reload their state.
 */
public class RefreshPayEvent {
}
