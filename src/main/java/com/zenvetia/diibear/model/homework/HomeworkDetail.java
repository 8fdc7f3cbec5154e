package com.zenvetia.diibear.model.homework;

public class HomeworkDetail {
    public static class ImagesBean {
    }
    public static class ImagesPdfBean {
    }
}
