// Stand-in for the obfuscated PDF library name com.a.b.e_2: OpenPDF's com.lowagie.text.Chapter.
package com.a.b;

import com.lowagie.text.Chapter;

public class e_2 extends Chapter implements l {

	public e_2(aj title, int number) {
		super(title, number);
	}

	public void b(int numberDepth) {
		setNumberDepth(numberDepth);
	}
}
