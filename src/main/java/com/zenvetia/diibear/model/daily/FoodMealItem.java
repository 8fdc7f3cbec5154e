package com.zenvetia.diibear.model.daily;

import java.io.Serializable;
import java.util.List;

/**
 * Page of the meal items a school offers for the food record (the server's "results" list). A
 * chosen item's id is what a food record sends in "meal_items".
 */
public class FoodMealItem {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    /**
     * One meal item. Serializable, as the chosen items travel between the food screens in an
     * Intent; equal ids are the same item.
     */
    public static class ResultsBean implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Uses getClass, not instanceof, so a subclass instance never equals a ResultsBean.
            if (o == null || getClass() != o.getClass()) return false;
            // Equal ids mean equal items whatever the name. A copy that came back through an
            // Intent therefore matches the item in the list.
            return id == ((ResultsBean) o).id;
        }

        @Override
        public int hashCode() {
            // The id itself, which matches equals.
            return id;
        }
    }
}
