// Stand-in for the obfuscated PDF library name com.a.b.l: OpenPDF's com.lowagie.text.Element.
package com.a.b;

public interface l extends com.lowagie.text.Element {
}
