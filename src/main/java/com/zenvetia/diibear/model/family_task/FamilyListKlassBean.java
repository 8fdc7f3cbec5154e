package com.zenvetia.diibear.model.family_task;

/**
 * The class a family task was given to (the "klass" object of a task). The app reads none of its
 * fields yet.
 */
public class FamilyListKlassBean {
}
