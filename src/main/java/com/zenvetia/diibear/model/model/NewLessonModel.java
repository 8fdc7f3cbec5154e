/*
 * Declares an empty model class with no fields or methods.
 */
package com.zenvetia.diibear.model.model;

public class NewLessonModel {
}
