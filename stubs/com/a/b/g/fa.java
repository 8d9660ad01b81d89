// Stand-in for the obfuscated PDF library name com.a.b.g.fa: OpenPDF's com.lowagie.text.pdf.PdfTemplate.
package com.a.b.g;

import com.lowagie.text.pdf.PdfTemplate;

public class fa extends bs {

	final PdfTemplate template;

	fa(PdfTemplate template) {
		super(template);
		this.template = template;
	}
}
