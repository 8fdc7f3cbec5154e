package com.zenvetia.diibear.module.newestore.event;

/**
 * Posted when a feedback submission is deleted. It is an EmptyHolder, so the lists that reload on
 * an EmptyHolder (the feedback list among them) reload on it too.
 */
public class RefreshEvent extends EmptyHolder {
}
