package com.zenvetia.diibear.module.message;

/**
 * The PDF screen that the finance and homework screens open with a local file in
 * "pdf_string_path". It is PdfActivity under another name, bound through its own
 * GuowaiPdfActivity_ViewBinding (the same views as PdfActivity's).
 */
public class GuowaiPdfActivity extends PdfActivity {
}
