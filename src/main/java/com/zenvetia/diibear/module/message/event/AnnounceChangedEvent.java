package com.zenvetia.diibear.module.message.event;

/**
 * Posted once a happening or announcement was marked read (its detail, web or calendar screen);
 * the lists that opened it mark that row read. Empty marker type with no fields or methods.
 */
public class AnnounceChangedEvent {
}
