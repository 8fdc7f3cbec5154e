/*
 * Holds a list response: a total count, next and previous strings, and the result entries. Each
 * entry is a HomeworkBean carrying an id, an assignment, a status, last update text, and a teacher
 * name and avatar. Every member is a plain getter or setter.
 */
package com.zenvetia.diibear.model.homework_tg;

import java.util.List;

public class HomeworkTg {

    /**
     * Kept separately from results; nothing ties it to the list's size.
     */
    private int count;
    /**
     * next and previous are stored as given; nothing here parses or follows them, and they stay
     * null when unset.
     */
    private String next;
    private String previous;
    private List<HomeworkBean> results;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getPrevious() {
        return previous;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }

    public List<HomeworkBean> getResults() {
        return results;
    }

    public void setResults(List<HomeworkBean> results) {
        this.results = results;
    }

    /**
     * Holds only the six fields below; unlike ActivityHomework it has no timestamp or topic.
     */
    public static class HomeworkBean {

        private int assignment;
        private int id;
        private String last_update;
        private int status;
        private String teacher_avatar;
        private String teacher_name;

        public int getAssignment() {
            return assignment;
        }

        public void setAssignment(int assignment) {
            this.assignment = assignment;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLast_update() {
            return last_update;
        }

        public void setLast_update(String last_update) {
            this.last_update = last_update;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTeacher_avatar() {
            return teacher_avatar;
        }

        public void setTeacher_avatar(String teacher_avatar) {
            this.teacher_avatar = teacher_avatar;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }
    }
}
