package com.zenvetia.diibear.event;

import com.zenvetia.diibear.db.bean.ChildBean;

/**
 * A child was added (added == true) or edited on the time tree child screen.
 */
public class ChildChangeEvent {
    public final long childId;
    /**
     * False means an existing child was edited. There is no removal case.
     */
    public final boolean added;
    public final ChildBean child;

    public ChildChangeEvent(long childId, boolean added, ChildBean child) {
        this.childId = childId;
        this.added = added;
        this.child = child;
    }
}
