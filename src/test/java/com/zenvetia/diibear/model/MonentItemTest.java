package com.zenvetia.diibear.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A moment keeps its teacher's name and avatar apart. */
public class MonentItemTest {

    @Test
    public void teacherAvatarIsTheImageAddressNotTheName() {
        MonentItem moment = new MonentItem();
        moment.setTeachername("Ms Lee");
        moment.setTeacherAvator("https://example.com/avatars/lee.png");

        assertEquals("https://example.com/avatars/lee.png", moment.getTeacherAvator());
        assertEquals("Ms Lee", moment.getTeachername());
    }
}
