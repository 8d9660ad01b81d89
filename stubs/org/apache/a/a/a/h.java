// Stand-in for commons-net's FTPReply under its obfuscated name: delegates to commons-net 3.13.0.
package org.apache.a.a.a;

import org.apache.commons.net.ftp.FTPReply;

public final class h {
    private h() {
    }

    public static boolean b(int reply) { return FTPReply.isPositiveCompletion(reply); }
}
