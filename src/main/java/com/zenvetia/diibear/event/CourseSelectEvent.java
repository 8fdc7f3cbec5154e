package com.zenvetia.diibear.event;

/**
 * Tells the course screens which enrichment course was picked; they select it and show its
 * students in the title bar.
 */
public class CourseSelectEvent {
    /**
     * An int id, while child ids in the other events are long.
     */
    private final int courseId;

    public CourseSelectEvent(int courseId) {
        this.courseId = courseId;
    }

    public int getCourseId() {
        return courseId;
    }
}
