/*
 * Declares a public class with no fields or methods.
 */
package com.zenvetia.diibear.module.home.auth;

public class AuthHelper {
}
