// Stand-in for the obfuscated PDF library name com.a.b.n: OpenPDF's com.lowagie.text.ExceptionConverter.
package com.a.b;

import com.lowagie.text.ExceptionConverter;

public class n extends ExceptionConverter {

	public n(Exception ex) {
		super(ex);
	}
}
