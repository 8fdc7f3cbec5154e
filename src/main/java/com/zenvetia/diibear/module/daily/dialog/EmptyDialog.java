/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.zenvetia.diibear.module.daily.dialog;

public class EmptyDialog {
}
