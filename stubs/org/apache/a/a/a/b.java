// Stand-in for commons-net's FTPClient under its obfuscated name: one-line delegates to commons-net 3.13.0.
package org.apache.a.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTPClient;

public class b extends FTPClient {
    public void c(int timeout) { setConnectTimeout(timeout); }
    public void a(String host, int port) throws IOException { connect(host, port); }
    public int k() { return getReplyCode(); }
    public void b() throws IOException { disconnect(); }
    public boolean e(String user, String password) throws IOException { return login(user, password); }
    public boolean i(String dir) throws IOException { return changeWorkingDirectory(dir); }
    public boolean m(String dir) throws IOException { return makeDirectory(dir); }
    public String n() { return getReplyString(); }
    public boolean e(int fileType) throws IOException { return setFileType(fileType); }
    public void u() { enterLocalPassiveMode(); }
    public InputStream j(String remote) throws IOException { return retrieveFileStream(remote); }
    public OutputStream k(String remote) throws IOException { return storeFileStream(remote); }
    public boolean v() throws IOException { return completePendingCommand(); }
    public boolean c() { return isConnected(); }
    public boolean t() throws IOException { return logout(); }
    public boolean a(String remote, InputStream local) throws IOException { return storeFile(remote, local); }
    public boolean a(String remote, OutputStream local) throws IOException { return retrieveFile(remote, local); }
}
