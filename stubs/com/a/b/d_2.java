// Stand-in for the obfuscated PDF library name com.a.b.d_2: the colour type, which OpenPDF takes as java.awt.Color.
package com.a.b;

import java.awt.Color;

public class d_2 extends Color {

	public d_2(Color color) {
		super(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
	}
}
