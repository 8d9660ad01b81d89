// Stand-in for the obfuscated PDF library name com.a.b.ak: OpenPDF's com.lowagie.text.Phrase.
package com.a.b;

import com.lowagie.text.Phrase;

public class ak extends Phrase implements l {

	public ak(String string) {
		super(string);
	}

	public ak(String string, o font) {
		super(string, font);
	}
}
