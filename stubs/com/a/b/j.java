// Stand-in for the obfuscated PDF library name com.a.b.j: OpenPDF's com.lowagie.text.Document.
package com.a.b;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;

public class j extends Document {

	public j() {
		super();
	}

	public j(al pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
		super(pageSize, marginLeft, marginRight, marginTop, marginBottom);
	}

	public void a() {
		open();
	}

	public void b() {
		close();
	}

	public boolean c() {
		return newPage();
	}

	public al i() {
		return al.of(getPageSize());
	}

	public boolean a(l element) throws k {
		try {
			return add(element);
		} catch (DocumentException e) {
			throw k.of(e);
		}
	}
}
