package com.contrarywind.listener;

/**
 * Stand-in for WheelView's (com.contrarywind:wheelview) item listener: told the index the wheel
 * settled on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
