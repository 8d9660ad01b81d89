// Stand-in for the obfuscated PDF library name com.a.b.k: OpenPDF's com.lowagie.text.DocumentException.
package com.a.b;

import com.lowagie.text.DocumentException;

public class k extends DocumentException {

	public k(DocumentException cause) {
		super(cause.getMessage());
		initCause(cause);
	}

	public static k of(DocumentException e) {
		return e instanceof k ? (k) e : new k(e);
	}
}
