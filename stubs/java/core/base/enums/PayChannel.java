package core.base.enums;

/**
 * Stand-in for PayChannel of an unknown payment SDK (core.base.enums, not served): the payment
 * channels that DBSActivity keys its error messages by. The app names no channel, so none is
 * listed here.
 */
public enum PayChannel {
}
