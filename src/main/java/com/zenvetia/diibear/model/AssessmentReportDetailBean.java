/*
 * Wraps a report detail as an int status plus a list of ResultBean items. Each item is a named
 * entry with an int type, a single values string and two string lists, choices and values_list.
 */
package com.zenvetia.diibear.model;

import java.util.ArrayList;
import java.util.List;

public class AssessmentReportDetailBean {



    private int status;
    /**
     * Unlike the lists inside ResultBean, this one is not initialized and stays null until set.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class ResultBean {

        private String name;
        private int type;
        /**
         * A single string kept alongside values_list; the two are independent, and nothing keeps
         * them in sync.
         */
        private String values;
        /**
         * Both lists start empty, so their getters return non-null on a new object; passing null
         * to a setter undoes that.
         */
        private List<String> choices = new ArrayList<>();
        private List<String> values_list = new ArrayList<>();

        public List<String> getChoices() {
            return choices;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getValues() {
            return values;
        }

        public List<String> getValues_list() {
            return values_list;
        }

        public void setChoices(List<String> choices) {
            this.choices = choices;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValues(String values) {
            this.values = values;
        }

        public void setValues_list(List<String> values_list) {
            this.values_list = values_list;
        }
    }
}
