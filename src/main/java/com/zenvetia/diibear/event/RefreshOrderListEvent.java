package com.zenvetia.diibear.event;

/**
 * Posted after an e-store order was placed, so the order list reloads.
 */
public class RefreshOrderListEvent {
}
