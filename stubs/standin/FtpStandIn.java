// Stand-in for the one-click "cloud" FTP server and the FTP throughput-test server: Apache FtpServer on 127.0.0.1.
package standin;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.util.Collections;

/**
 * One user whose home is a folder on disk (files stored and read for real; MKD, STOR, RETR, PASV).
 * Run alone: java -cp target/classes:<dependencies> standin.FtpStandIn [port] [folder] [user] [password]
 */
public class FtpStandIn {
    private final FtpServer server;
    private final File root;

    public FtpStandIn(int port, File root, String user, String password) throws FtpException {
        this.root = root;
        root.mkdirs();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        BaseUser account = new BaseUser();
        account.setName(user);
        account.setPassword(password);
        account.setHomeDirectory(root.getAbsolutePath());
        account.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        factory.setUserManager(users.createUserManager());
        factory.getUserManager().save(account);
        server = factory.createServer();
        server.start();
    }

    public File getRoot() {
        return root;
    }

    public void stop() {
        server.stop();
    }

    public static void main(String[] args) throws FtpException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 2121;
        File folder = new File(args.length > 1 ? args[1] : "target/ftp-root");
        new FtpStandIn(port, folder, args.length > 2 ? args[2] : "sampleuser", args.length > 3 ? args[3] : "secret");
        System.out.println("FTP stand-in at 127.0.0.1:" + port + ", files in " + folder.getAbsolutePath());
    }
}
