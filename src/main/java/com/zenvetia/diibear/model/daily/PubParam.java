/*
 * Static flags and an Album shared process-wide, readable and writable from any code.
 */
package com.zenvetia.diibear.model.daily;

public class PubParam {
    public static boolean hasSendMassMessage;
    public static boolean hasUpdateAttendance;
    public static boolean hasUploadPictue;
    public static Album mAlbum = null;
}
