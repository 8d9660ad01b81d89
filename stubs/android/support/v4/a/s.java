// Stand-in for the support library's Fragment (obfuscated android.support.v4.a.s), built on the framework Fragment.
package android.support.v4.a;

public class s extends android.app.Fragment {
}
