/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenvetia.diibear.module.epidemic_clock.helper;

public class EpidemicStub {
}
