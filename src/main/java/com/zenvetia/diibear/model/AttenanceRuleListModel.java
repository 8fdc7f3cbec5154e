/*
 * Pairs a name with a list of PersonalDatesBean, which is the element type of every date list in
 * AttenanceRuleModel.DataBean, so any of those lists can be passed straight in.
 */
package com.zenvetia.diibear.model;

import java.util.ArrayList;
import java.util.List;

public class AttenanceRuleListModel {
    private String name;
    private List<AttenanceRuleModel.DataBean.PersonalDatesBean> dataList=new ArrayList<>();

    /**
     * The only constructor stores the given list reference itself in place of the empty default,
     * so a null argument leaves getDataList() returning null.
     */
    public AttenanceRuleListModel(String name, List<AttenanceRuleModel.DataBean.PersonalDatesBean> dataList) {
        this.name = name;
        this.dataList = dataList;
    }

    public List<AttenanceRuleModel.DataBean.PersonalDatesBean> getDataList() {
        return dataList;
    }

    public String getName() {
        return name;
    }

    public void setDataList(List<AttenanceRuleModel.DataBean.PersonalDatesBean> dataList) {
        this.dataList = dataList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
