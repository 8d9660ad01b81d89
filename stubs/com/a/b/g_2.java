// Stand-in for the obfuscated PDF library name com.a.b.g_2: OpenPDF's com.lowagie.text.Chunk.
package com.a.b;

import com.lowagie.text.Chunk;

public class g_2 extends Chunk implements l {

	public g_2(String content) {
		super(content);
	}

	public g_2(String content, o font) {
		super(content, font);
	}

	public g_2 c(String name) {
		setLocalDestination(name);
		return this;
	}

	public StringBuffer a(String string) {
		return append(string);
	}
}
