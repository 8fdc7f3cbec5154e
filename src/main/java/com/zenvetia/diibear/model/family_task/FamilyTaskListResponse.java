package com.zenvetia.diibear.model.family_task;

import java.util.List;

/**
 * One page of the child's family tasks (/api/familytask/task/{student}/student/?page=n): results
 * holds the tasks of the requested page. Filled by field name from the server JSON.
 */
public class FamilyTaskListResponse {

    /**
     * Null, not empty, when the reply has no results key, so check it before iterating.
     */
    private List<FamilyListResultsBean> results;

    public List<FamilyListResultsBean> getResults() {
        return results;
    }
}
