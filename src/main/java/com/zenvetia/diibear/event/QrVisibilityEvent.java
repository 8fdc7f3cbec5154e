package com.zenvetia.diibear.event;

/**
 * Posted when the enlarged QR code is opened (false: hide the small code) or closed (true).
 */
public class QrVisibilityEvent {
    private final boolean visible;

    /**
     * True when the enlarged code is closed and the small one shows again.
     */
    public QrVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
