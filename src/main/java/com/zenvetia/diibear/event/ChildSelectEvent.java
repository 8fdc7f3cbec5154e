package com.zenvetia.diibear.event;

/**
 * Posted by the time tree photo / video pickers when the child selection has to be made first.
 */
public class ChildSelectEvent {
}
