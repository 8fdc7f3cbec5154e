package com.zenvetia.diibear.module.message.upload;

/**
 * Empty marker type with no fields or methods.
 */
public class UploadPlaceholder {
}
