/*
 * Class with no fields or methods, so an instance carries nothing beyond its type.
 */
package com.zenvetia.diibear.module.newestore.event;

public class EmptyHolder {
}
