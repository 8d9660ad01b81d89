// Stand-in for the obfuscated PDF library name com.a.b.al: OpenPDF's com.lowagie.text.Rectangle.
package com.a.b;

import com.lowagie.text.Rectangle;

public class al extends Rectangle {

	public al(float llx, float lly, float urx, float ury) {
		super(llx, lly, urx, ury);
	}

	public static al of(Rectangle r) {
		return r == null ? null : new al(r.getLeft(), r.getBottom(), r.getRight(), r.getTop());
	}

	public float Y() {
		return getLeft();
	}

	public float Z() {
		return getRight();
	}

	public float aa() {
		return getWidth();
	}

	public float ab() {
		return getTop();
	}

	public float ac() {
		return getBottom();
	}
}
