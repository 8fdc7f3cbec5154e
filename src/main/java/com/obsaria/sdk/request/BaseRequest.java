package com.obsaria.sdk.request;

/**
 * Base class for classes that build data for web requests
 *
 *
 */
public abstract class BaseRequest {

}
