package com.zenvetia.diibear.event;

/**
 * Posted after GlobalState.currentChild has been switched (title bar child picker, push message);
 * screens reload for the new child. BaseActivity / BaseFragment subscribe to it.
 */
public class ChildChangedEvent {
}
