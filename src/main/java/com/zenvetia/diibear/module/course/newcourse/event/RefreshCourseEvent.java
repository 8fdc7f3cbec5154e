package com.zenvetia.diibear.module.course.newcourse.event;

/**
 * Asks the lesson lists of NewCourseListActivity (signed records and left lessons) to reload
 * from their first page.
 */
public class RefreshCourseEvent {
}
