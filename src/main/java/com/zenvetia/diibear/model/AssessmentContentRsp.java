/*
 * Models an assessment result as a status, three free-text strings and a list of domains. Each
 * DomainsBean names a domain and holds StudentStructuresBean entries, each with an id, an int
 * result and a title. Reading goes top-down: getDomains(), then getStudent_structures() on each
 * domain. No list is initialized, so callers must null-check before iterating.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class AssessmentContentRsp {


    private int status;
    private String guardian_words;
    private String teacher_words;
    private String tell_to_guardian;
    /**
     * Null until setDomains is called; nothing here substitutes an empty list.
     */
    private List<DomainsBean> domains;

    public List<DomainsBean> getDomains() {
        return domains;
    }

    public String getGuardian_words() {
        return guardian_words;
    }

    public int getStatus() {
        return status;
    }

    public String getTeacher_words() {
        return teacher_words;
    }

    public String getTell_to_guardian() {
        return tell_to_guardian;
    }

    public void setDomains(List<DomainsBean> domains) {
        this.domains = domains;
    }

    public void setGuardian_words(String guardian_words) {
        this.guardian_words = guardian_words;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeacher_words(String teacher_words) {
        this.teacher_words = teacher_words;
    }

    public void setTell_to_guardian(String tell_to_guardian) {
        this.tell_to_guardian = tell_to_guardian;
    }

    /**
     * A static nested class, so it holds no reference to an enclosing AssessmentContentRsp and can
     * be built on its own.
     */
    public static class DomainsBean {

        private String name;
        private List<StudentStructuresBean> student_structures;

        public String getName() {
            return name;
        }

        public List<StudentStructuresBean> getStudent_structures() {
            return student_structures;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStudent_structures(List<StudentStructuresBean> student_structures) {
            this.student_structures = student_structures;
        }

        public static class StudentStructuresBean {

            private int id;
            /**
             * A plain int with no range check; it is 0 when never set.
             */
            private int result;
            private String title;

            public int getId() {
                return id;
            }

            public int getResult() {
                return result;
            }

            public String getTitle() {
                return title;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
