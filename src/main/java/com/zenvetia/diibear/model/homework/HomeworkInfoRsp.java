package com.zenvetia.diibear.model.homework;

/**
 * One entry of /api/homework/view/overdue/: how many homeworks of the student are overdue.
 */
public class HomeworkInfoRsp {

    /**
     * Count of overdue homeworks. It is 0 when the key is missing.
     */
    private int number;

    public int getNumber() {
        return number;
    }
}
