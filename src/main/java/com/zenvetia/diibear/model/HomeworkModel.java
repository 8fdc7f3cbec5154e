package com.zenvetia.diibear.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The "data" object of /api/courseact/app/show_homework/: a lesson content's homework
 * requirement, the parent's answer text and the URLs of the files handed in with it.
 */
public class HomeworkModel {

    private String content_name;
    private String homework;
    /**
     * The text fields stay null when the server leaves them out.
     */
    private String answer;
    /**
     * Starts empty so the files can be appended when the server leaves the key out.
     */
    private List<String> homework_file = new ArrayList<>();

    public String getContent_name() {
        return content_name;
    }

    public String getHomework() {
        return homework;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Returns the live list, not a copy; adding to it changes this model.
     */
    public List<String> getHomework_file() {
        return homework_file;
    }
}
