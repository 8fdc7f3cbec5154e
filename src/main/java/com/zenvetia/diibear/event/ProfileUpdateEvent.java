package com.zenvetia.diibear.event;

/**
 * Posted after the user's profile (avatar) was saved; GlobalState.currentUser holds the new values.
 */
public class ProfileUpdateEvent {
}
