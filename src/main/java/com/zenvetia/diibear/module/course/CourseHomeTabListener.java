/*
 * Base tab-change listener that keeps a CourseHomeActivity reference in host.
 */
package com.zenvetia.diibear.module.course;

import android.widget.TabHost;

abstract class CourseHomeTabListener implements TabHost.OnTabChangeListener {

    CourseHomeActivity host;

}
