/*
 * Holds no fields or methods, so an instance carries only its type.
 */
package com.zenvetia.diibear.module.homework.event;

public class EmptyEvent {
}
