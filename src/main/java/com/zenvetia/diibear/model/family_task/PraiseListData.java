/*
 * Holds one praise entry with public id, name and peopleId fields and a RelationShip taken from
 * ClassComments; toString delegates to LanguageUtil.objectToString.
 */
package com.zenvetia.diibear.model.family_task;

import com.zenvetia.diibear.util.LanguageUtil;

import java.io.Serializable;

public class PraiseListData implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
    public int peopleId;
    public ClassComments.RelationShip relationship;

    public PraiseListData(int id,String name,int peopleId){
        this.id = id;
        this.name = name;
        this.peopleId = peopleId;
    }

    public ClassComments.RelationShip getRelationship() {
        return relationship;
    }

    public void setRelationship(ClassComments.RelationShip relationship) {
        this.relationship = relationship;
    }

    @Override
    public String toString() {
        return LanguageUtil.objectToString(this);
    }

    /**
     * This constructor leaves peopleId at 0, and neither constructor sets relationship, which
     * stays null until setRelationship is called.
     */
    public PraiseListData(int id,String name){
        this.id = id;
        this.name = name;
    }
}
