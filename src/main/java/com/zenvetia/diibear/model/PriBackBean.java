/*
 * Holds a status code and a list of choice entries, each pairing an int choice with its display
 * string, in the shape the sample comment shows. getData returns the stored list itself, or null
 * if it was never set.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class PriBackBean {

    /**
     * data : [{"choice":1,"choice_str":"平信"},{"choice":2,"choice_str":"备忘录"}]
     * status : 0
     */

    private int status;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * One selectable entry; nothing checks that choice and choice_str agree.
     */
    public static class DataBean {
        /**
         * choice : 1
         * choice_str : 平信
         */

        private int choice;
        private String choice_str;

        public int getChoice() {
            return choice;
        }

        public String getChoice_str() {
            return choice_str;
        }

        public void setChoice(int choice) {
            this.choice = choice;
        }

        public void setChoice_str(String choice_str) {
            this.choice_str = choice_str;
        }
    }
}
