// Stand-in for the support library's ActivityCompat.OnRequestPermissionsResultCallback (obfuscated android.support.v4.a.c).
package android.support.v4.a;

public interface c {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
