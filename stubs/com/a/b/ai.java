// Stand-in for the obfuscated PDF library name com.a.b.ai: OpenPDF's com.lowagie.text.PageSize.
package com.a.b;

import com.lowagie.text.PageSize;

public class ai {

	public static final al a = al.of(PageSize.A4);
}
