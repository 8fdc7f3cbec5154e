/*
 * Empty class with no fields or methods; it holds no state.
 */
package com.zenvetia.diibear.module.profile.event;

public class PlaceholderHolder {
}
