package com.zenvetia.diibear.module.finance;

/**
 * Revenue Monster checkout: opens the checkout URL (extra "html") that the e-payment credentials
 * request returned, and lets the buyer pay there. It is MainWebActivity without an order, which
 * just opens the URL.
 */
public class MonserWebActivity extends MainWebActivity {
}
