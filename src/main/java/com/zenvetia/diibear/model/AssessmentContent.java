/*
 * Holds one piece of assessment content: text in content and word, a teacher-word flag, and two
 * ints, type and point, all with plain accessors and no validation.
 */
package com.zenvetia.diibear.model;

public class AssessmentContent {


    private String content;
    /**
     * False until set; read with isTeacherWord() and written with setTeacherWord().
     */
    private boolean isTeacherWord;
    private int type;
    private int point;
    private String word;

    public String getContent() {
        return content;
    }

    public int getPoint() {
        return point;
    }

    public int getType() {
        return type;
    }

    public String getWord() {
        return word;
    }

    public boolean isTeacherWord() {
        return isTeacherWord;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setTeacherWord(boolean teacherWord) {
        isTeacherWord = teacherWord;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
