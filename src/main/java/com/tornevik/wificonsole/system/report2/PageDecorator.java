package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.a.b.g.ee;
import com.a.b.g.fd;

public class PageDecorator extends ee {
	/**
	 * The same colour values are used for the page label and the border lines.
	 */
	private com.a.b.o font = com.a.b.r.a("Helvetica", 8f,
			new com.a.b.g.z(150, 122, 122, 48));
	private com.a.b.ak label;
	private int pageCount;

	public void setLabel(String label) {
		this.label = new com.a.b.ak(label, font);
	}

	@Override
	public void b(fd page, com.a.b.j writer) {
		// pageCount is p() less 2; c() draws only when it exceeds 1, i.e. when p() is at least 4.
		pageCount = page.p() - 2;

		Log.d("OnStartPage+++++++", "numberofPage==" + pageCount);
	}

	@Override
	public void c(fd page, com.a.b.j writer) {
		// Any drawing error is dropped so the page still completes.
		try {
			com.a.b.al rect = page.b("art");
			if (pageCount > 1) {

				com.a.b.g.ab.a(page.f(), 1, new com.a.b.ak(
						"Page " + String.format("%d", pageCount), font),
						rect.Z(), rect.ac(), 0);
				com.a.b.g.ab.a(page.f(), 0, label,
						rect.Y(), rect.ab(), 0);

				// draw lines along the bottom and top of the page
				com.a.b.g.bs canvas = page.f();
				com.a.b.g.z color = new com.a.b.g.z(150, 122, 122, 48);
				canvas.a(color);
				// Two horizontal lines from x 36 to 550, one at y 36 and one at y 812.
				canvas.b(36, 36);
				canvas.c(550, 36);
				canvas.b(36, 812);
				canvas.c(550, 812);
				canvas.n();
			}
		} catch (Exception e) {
		}
	}
}
