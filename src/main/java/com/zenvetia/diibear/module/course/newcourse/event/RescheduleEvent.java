package com.zenvetia.diibear.module.course.newcourse.event;

/**
 * Posted by CourseCalendarActivity once a lesson was moved to another schedule day.
 */
public class RescheduleEvent {
}
