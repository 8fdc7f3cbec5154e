package com.zenvetia.diibear.model;

import java.util.ArrayList;

/**
 * Reply of /api/infanttracking/center/setting/: data tells whether the centre keeps daily records
 * (the moments page then shows the daily entry), web_data the record types it allows ("0" food,
 * "1" sleep, "2" toilet).
 */
public class FoodShowBean {
    private boolean data;
    private WebDataBean web_data;

    public boolean isData() {
        return data;
    }

    public WebDataBean getWeb_data() {
        return web_data;
    }

    public static class WebDataBean {
        /**
         * The values are strings ("0", "1", "2"), so compare with equals, not as ints. The list is
         * null when the key is missing.
         */
        private ArrayList<String> allow_activity_types;

        public ArrayList<String> getAllow_activity_types() {
            return allow_activity_types;
        }
    }
}
