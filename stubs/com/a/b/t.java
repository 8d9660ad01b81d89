// Stand-in for the obfuscated PDF library name com.a.b.t: OpenPDF's com.lowagie.text.Image.
package com.a.b;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;

import java.io.IOException;

public class t extends Image implements l {

	t(Image image) {
		super(image);
	}

	public static t a(byte[] imgb) throws IOException, k {
		try {
			return new t(Image.getInstance(imgb));
		} catch (DocumentException e) {
			throw k.of(e);
		}
	}

	public float u() {
		return getPlainWidth();
	}

	public float v() {
		return getPlainHeight();
	}

	public void c(float deg) {
		setRotationDegrees(deg);
	}

	public void d(float fitWidth, float fitHeight) {
		scaleToFit(fitWidth, fitHeight);
	}

	public void b(float newWidth, float newHeight) {
		scaleAbsolute(newWidth, newHeight);
	}

	public void a(int alignment) {
		setAlignment(alignment);
	}

	public void a(float absoluteX, float absoluteY) {
		setAbsolutePosition(absoluteX, absoluteY);
	}

	public float aa() {
		return getWidth();
	}

	public float ad() {
		return getHeight();
	}
}
