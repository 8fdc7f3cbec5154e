package com.zenvetia.diibear.model;

import java.io.Serializable;
import java.util.List;

/**
 * Response of /api/environment/?centerid=: the centre's indoor and outdoor air readings.
 * The snake_case field names match the keys of the payload. Readings are kept as the server's
 * text, so a missing one stays null (the screens show "null" checks on String.valueOf).
 * The in/out beans are Serializable because the two fragments pass them to each other in a
 * broadcast extra.
 */
public class Weather {
    /**
     * 1 when data holds readings.
     */
    private int status;
    /**
     * Null when the reply has no "data" object, so check status before reading it.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * This class is not Serializable itself, so only InBean and OutBean can go into an extra.
     * Those two declare no serialVersionUID, so Java derives one from their fields.
     */
    public static class DataBean {
        /**
         * Either side is null when its key is missing, so a reply with only indoor readings still
         * parses.
         */
        private InBean in;
        private OutBean out;

        public InBean getIn() {
            return in;
        }

        public OutBean getOut() {
            return out;
        }

        /**
         * Indoor reading of the centre's sensor. Each *_color is the indicator colour as red, green,
         * blue.
         */
        public static class InBean implements Serializable {
            /**
             * Integer, not int, so a missing or null score stays null instead of looking like a
             * real 0.
             */
            private Integer score;
            private String level;
            private String createtime;
            private String pm2_5;
            /**
             * Holds three values, red then green then blue, for example [0, 200, 80]. It is null
             * when the key is missing. Every *_color list has this shape.
             */
            private List<Integer> pm2_5_color;
            private String voc;
            private List<Integer> voc_color;
            private String formaldehyde;
            private List<Integer> formaldehyde_color;
            private String temperature;
            private List<Integer> temperature_color;
            private String humidity;
            private List<Integer> humidity_color;

            public Integer getScore() {
                return score;
            }

            public String getLevel() {
                return level;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getPm2_5() {
                return pm2_5;
            }

            public List<Integer> getPm2_5_color() {
                return pm2_5_color;
            }

            public String getVoc() {
                return voc;
            }

            public List<Integer> getVoc_color() {
                return voc_color;
            }

            public String getFormaldehyde() {
                return formaldehyde;
            }

            public List<Integer> getFormaldehyde_color() {
                return formaldehyde_color;
            }

            public String getTemperature() {
                return temperature;
            }

            public List<Integer> getTemperature_color() {
                return temperature_color;
            }

            public String getHumidity() {
                return humidity;
            }

            public List<Integer> getHumidity_color() {
                return humidity_color;
            }
        }

        /**
         * Outdoor reading for the centre's city; out_aqi comes as a decimal ("85.6").
         */
        public static class OutBean implements Serializable {
            /**
             * A decimal string such as "85.6". Integer.parseInt throws NumberFormatException on
             * it, so parse it as a float or double.
             */
            private String out_aqi;
            private String level;
            private String createtime;
            private String pm2_5;
            private List<Integer> pm2_5_color;
            private String temperature;
            private List<Integer> temperature_color;
            private String humidity;
            private List<Integer> humidity_color;

            public String getOut_aqi() {
                return out_aqi;
            }

            public String getLevel() {
                return level;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getPm2_5() {
                return pm2_5;
            }

            public List<Integer> getPm2_5_color() {
                return pm2_5_color;
            }

            public String getTemperature() {
                return temperature;
            }

            public List<Integer> getTemperature_color() {
                return temperature_color;
            }

            public String getHumidity() {
                return humidity;
            }

            public List<Integer> getHumidity_color() {
                return humidity_color;
            }
        }
    }
}
