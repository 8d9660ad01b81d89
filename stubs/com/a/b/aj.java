// Stand-in for the obfuscated PDF library name com.a.b.aj: OpenPDF's com.lowagie.text.Paragraph.
package com.a.b;

import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;

public class aj extends Paragraph implements l {

	public aj(String string) {
		super(string);
	}

	public aj(String string, o font) {
		super(string, font);
	}

	public aj(g_2 chunk) {
		super(chunk);
	}

	public aj(Phrase phrase) {
		super(phrase);
	}

	public void a(int alignment) {
		setAlignment(alignment);
	}

	public boolean a(l element) {
		return add(element);
	}

	public void e(float spacing) {
		setSpacingAfter(spacing);
	}

	public String x() {
		return getContent();
	}
}
