package com.tornevik.wificonsole.util;

import android.util.Log;

import com.tornevik.wificonsole.system.ServerConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Each instance connects on construction with a 5000 timeout. Transfer methods reconnect only when
 * ftpClient.isConnected() is false.
 */
public class FtpTransfer {

	private int port;
	private int timeout;
	private String host;
	private String user;
	private String password;
	private String remoteDir;
	private FTPClient ftpClient = null;

	private double transferSeconds;	
	private double readSeconds;

	public FtpTransfer() {
		this(ServerConfig.getInstance().getHostUrl(), ServerConfig.getInstance().getUser(), ServerConfig.getInstance().getPasscode(), "");
	}

	public FtpTransfer(String remoteDir) {
		this(ServerConfig.getInstance().getHostUrl(), ServerConfig.getInstance().getUser(), ServerConfig.getInstance().getPasscode(), remoteDir);
	}

	public FtpTransfer(String host, String user, String password, String remoteDir) {
		this(host, user, password, remoteDir, 21);
	}

	public FtpTransfer(String host, String user, String password, String remoteDir, int port) {

		this.host = host;
		this.user = user;
		this.password = password;
		this.remoteDir = remoteDir;
		this.timeout = 5000;
		this.port = port;

		this.ftpClient = new FTPClient();
		connect(port);    
	}

	private void connect(int port) {
		// Drops any earlier session first, so calling connect again on the same object starts from
		// a clean state.
		disconnect(); 

		// Failures are printed and swallowed; callers test ftpClient.isConnected() afterwards and skip the
		// transfer when it is false.
		try {
			ftpClient.setConnectTimeout(this.timeout);
			ftpClient.connect(this.host, port);
			if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
				ftpClient.disconnect();
			}
			if (!ftpClient.login(this.user, this.password)) {
				throw new IOException("Login rejected.  error='" + ftpClient.getReplyString() + "'");
			}
			if (this.remoteDir != null && this.remoteDir.length()>0) {
				if (!ftpClient.changeWorkingDirectory(this.remoteDir))
				{
					if (ftpClient.makeDirectory(this.remoteDir) == false)
					{
						throw new IOException("Unable to create remote directory '" + this.remoteDir + "'.  error='" + ftpClient.getReplyString() + "'");
					}
					if (ftpClient.changeWorkingDirectory(this.remoteDir) == false) 
					{
						throw new IOException("Unable to change into newly created remote directory '" + this.remoteDir + "'.  error='" + ftpClient.getReplyString() + "'");
					} 
				}                
			}
			// set the file type to be read as a binary file
			ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
			ftpClient.enterLocalPassiveMode();
		} catch (Exception ex) {
			disconnect();
			ex.printStackTrace();  
		} 


	}

	/**
	 * Unzip it
	 * @param zipFile input zip file
	 * @param outputFolder zip file output folder
	 */
	public static boolean unzip(String zipFile, String outputFolder){

		boolean bReturn = false;

		byte[] buffer = new byte[1024];

		try{

			//create output directory if not exists
			File folder = new File(outputFolder);
			if(!folder.exists()){
				folder.mkdir();
			}

			String outputPath = folder.getCanonicalPath();
			// The trailing separator keeps a sibling such as "/out2" from passing the prefix check
			// for "/out".
			if (!outputPath.endsWith(File.separator)) {
				outputPath += File.separator;
			}

			//get the zip file content
			ZipInputStream zis =
					new ZipInputStream(new FileInputStream(zipFile));
			try {
			//get the zipped file list entry
			ZipEntry ze = zis.getNextEntry();

			while(ze!=null){

				String fileName = ze.getName();
				File newFile = new File(outputFolder + File.separator + fileName);

				// every entry has to stay inside the output folder
				if (!newFile.getCanonicalPath().startsWith(outputPath)) {
					zis.close();
					throw new IOException("Zip entry is outside of the output folder: " + fileName);
				}

				if (ze.isDirectory()) {
					newFile.mkdirs();
					ze = zis.getNextEntry();
					continue;
				}

				//create all non exists folders
				//else you will hit FileNotFoundException for compressed folder
				if (!new File(newFile.getParent()).exists()) {
					// mkdir above creates only the last folder level, so deeper parents are
					// created here for each entry.
					new File(newFile.getParent()).mkdirs();
				}

				FileOutputStream fos = new FileOutputStream(newFile);             

				try {
					int len;
					while ((len = zis.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}
				} finally {
					fos.close();
				}
				ze = zis.getNextEntry();
			}

			zis.closeEntry();
			} finally {
				zis.close();
			}

			// True only when every entry was extracted; any failure returns false, possibly with
			// some files already written.
			bReturn = true;

		}catch(Exception ex){
			Log.d("unZipit", "error:  " + ex.getMessage());
		}    

		return bReturn;

	}

	/**
	 * zip it
	 * @param zipFile output ZIP file location
	 */
	public static boolean zipFiles(ArrayList lstFiles, String zipFile){

		boolean bReturn = false;
		boolean bAllAdded = true;

		try {
			FileOutputStream zfos = new FileOutputStream(zipFile);
			ZipOutputStream zos = new ZipOutputStream(zfos);



			// Elements that are not File throw here, outside the per-file catch, so the whole call
			// returns false.
			for (File inputFile : (ArrayList<File>) lstFiles) {


				try {

					if (inputFile.exists()){

						// Entries are named by the file name alone. A second file with the same
						// name fails in putNextEntry and is skipped by the catch below.
						ZipEntry ze = new ZipEntry(inputFile.getName());
						zos.putNextEntry(ze);

						FileInputStream in = new FileInputStream(inputFile);           

						int len;
						byte[] buffer = new byte[1024];
						while ((len = in.read(buffer)) > 0) {
							zos.write(buffer, 0, len);
						}

						zos.closeEntry();
						in.close();

					}

				}	catch (Exception ex) {
					ex.printStackTrace();
					if (!(ex instanceof ZipException)) {
						bAllAdded = false;
					}
				}

			}

			zos.close();
			zfos.close();

			bReturn = bAllAdded;

		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}


		return bReturn;

	}

	public static int getDefaultPort() {
		return 21;
	}

	private boolean readRemoteFile(String localFile, String remoteFile, String remoteDir)
	{
		boolean bSuccess = false;

		String remoteFullPath = remoteDir + remoteFile;

		try
		{
			InputStream istr = ftpClient.retrieveFileStream(remoteFullPath);

			// 550: requested file not available
			if (ftpClient.getReplyCode() == FTPReply.FILE_UNAVAILABLE) 
			{
				bSuccess = false;
			} 
			else 
			{
				// read and discard the data, only the elapsed time is of interest
				BufferedReader rdr = new BufferedReader(new InputStreamReader(istr));
				char[] buffer = new char[8192]; //8k 
				int len = 0;
				while ((len = rdr.read(buffer)) > 0)
				{
				}
				rdr.close();
				bSuccess = true;
			}

			if (istr != null) 
			{
				istr.close();
				ftpClient.completePendingCommand(); //Ensure everything is ok for reading and waiting for OK from the server
			}
		}
		catch (Exception ex)
		{
			Log.d("ftp", "error:  " + ex.getMessage());
		}
		return bSuccess;
	}	

	private boolean writeRemoteZeros(String localFile, String remoteFile, String remoteDir, int megaBytesToSend)
	{
		boolean bSuccess = false;

		// Example: 10 gives 10240 bytes, which the 8192-byte loop sends as two writes, 16384 bytes
		// in all.
		long lBytesToSend = megaBytesToSend * 1024L; // size is given in units of 1024 bytes
		int iBufferSize = 8192; //8k buffer

		String remoteFullPath = remoteDir + remoteFile; 
		OutputStream os = null;

		try
		{
			os = ftpClient.storeFileStream(remoteFullPath);
			byte[] byteArray = new byte[iBufferSize];
			long lBytesSent = 0;
			for (; lBytesSent < lBytesToSend; lBytesSent += iBufferSize)
			{ 
				//We might send more than we say at the end, but we will pretty much be telling the truth.
				os.write(byteArray, 0, iBufferSize); 
			}
			os.flush();
			os.close();
			ftpClient.completePendingCommand(); //Ensure everything is ok for writing and the server got everything we sent
			bSuccess = true;
		}
		catch (Exception ex)
		{
			Log.d("ftp", "error:  " + ex.getMessage());
		}

		return bSuccess;
	}

	public void disconnect() {
		if (ftpClient.isConnected()) {
			try {
				ftpClient.logout();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			try {
				ftpClient.disconnect();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	public boolean remoteFileExists(String remoteFileName) {
		boolean bFileExists = false;

		try
		{

			InputStream istr = ftpClient.retrieveFileStream(remoteFileName);

			// Any reply other than 550 counts as existing; an exception reports false.
			if (ftpClient.getReplyCode() != FTPReply.FILE_UNAVAILABLE)
			{
				bFileExists = true;
			}

			if (istr != null)
			{
				istr.close();
				ftpClient.completePendingCommand();
			}
		}
		catch (Exception ex)
		{
		}


		return bFileExists;  

	}

	//--- main function to send files

	public boolean uploadFile(String sourcePath, String destinationFile, String remoteDir) {

		return uploadFileWithPort(sourcePath, destinationFile, remoteDir, this.port);
	}

	public boolean uploadFileWithPort(String sourcePath, String destinationFile, String remoteDir, int port) {

		try {
			boolean bResult = false;
			transferSeconds = 0;

			// The port is used only when a reconnect is needed; an open session keeps its own
			// port.
			if (ftpClient.isConnected() == false) {
				connect(port);                    
			}

			// if the connection is still not established then just return false
			if (ftpClient.isConnected() == true) {
				// Open the file stream and prepare to send the file via FTP
				InputStream istr = new FileInputStream(new File(sourcePath));
				try {
					// Returns false only when no connection could be made; a refused write throws
					// to the caller.
					if (ftpClient.storeFile(remoteDir + destinationFile, istr))
						bResult = true;
					else
						throw new Exception("Unable to write file to FTP server");
				} finally {
					istr.close();
				}
			}

			return bResult;    
		} catch (Exception ex) {
			// pass the failure on to the caller without declaring it
			throw rethrowUnchecked(ex);
		}
	}			

	//---end of main function to send files

	public boolean measureWrite(String localFile, String remoteFile, String remoteDir, int port, int megaBytesToSend) {
		boolean bReturn = false;

		transferSeconds = 0;

		if (ftpClient.isConnected() == false) {
			connect(port);                    
		}

		// if the connection is still not established then just return false
		if (ftpClient.isConnected() == true) {

			try {

				long startTime = System.currentTimeMillis();

				if (writeRemoteZeros(localFile, remoteFile, remoteDir, megaBytesToSend))
				{
					long endTime = System.currentTimeMillis();
					// Example: 2500 ms elapsed gives 2.5 seconds. The value stays 0 when the write
					// fails.
					transferSeconds = (double)(endTime - startTime) / 1000;
					bReturn = true;
				}

			} catch (Exception ex) {
				Log.d("downloadFile", "error:  ftp " + ex.getMessage());
				ex.printStackTrace();
			}
		}  

		return bReturn;

	}

	public boolean transferFile(String localFile, String remoteFile, String remoteDir, int port, boolean bReadStream) {
		boolean bReturn = false;

		readSeconds = 0;


		if (ftpClient.isConnected() == false) {

			Log.d("downloadFile", "no ftp connection, reconnect...");

			try {
				// Unlike the other transfer methods, this replaces the client object before
				// reconnecting.
				ftpClient = new FTPClient();
				connect(port);
				Log.d("downloadFile", "ftp connected");

			} catch (Exception ex) {
				Log.d("downloadFile", "ftp reconnect failed: " + ex.getMessage());
				ex.printStackTrace();
				return bReturn;
			}

		}

		// if the connection is still not established then just return false
		if (ftpClient.isConnected() == true) {

			// The read mode only times the download and discards the data; the other mode saves it
			// to localFile.
			if (bReadStream) {

				try {

					long startTime = System.currentTimeMillis();

					if (readRemoteFile(localFile, remoteFile, remoteDir))
					{
						long endTime = System.currentTimeMillis();
						readSeconds = (double)(endTime - startTime) / 1000;
						bReturn = true;
					}

				} catch (Exception ex) {
					Log.d("downloadFile", "error:  ftp " + ex.getMessage());
					ex.printStackTrace();
				}


			}
			else
			{

				OutputStream ostr = null;
				try {
					ostr = new FileOutputStream(new File(localFile));

					bReturn = ftpClient.retrieveFile(remoteDir + remoteFile, ostr);

				} catch (Exception ex) {
					Log.d("downloadFile", "error:  ftp " + ex.getMessage());
					ex.printStackTrace();
				} finally {
					if (ostr != null)
					{
						try {
							ostr.close();
						} catch (Exception ex)
						{
							Log.d("downloadFile", "error in close output: " + ex.getMessage());
						}
					}
				}
			}         
		} else {

			Log.d("downloadFile", "error:  ftp lost connection");
		}  

		return bReturn;

	}

	public boolean downloadFile(String localFile, String remoteFile, String remoteDir) {

		return downloadFileWithPort(localFile, remoteFile, remoteDir, this.port);
	}

	public boolean downloadFileWithPort(String localFile, String remoteFile, String remoteDir, int port) {

		return transferFile(localFile, remoteFile, remoteDir, port, false);

	}

	public double getTransferSeconds() {
		return transferSeconds;
	}
	
	public double getReadSeconds() {
		return readSeconds;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// T is inferred as an unchecked type at the call site, so a checked exception passes
		// through unchanged. The throw in front of the call only tells the compiler that the
		// method ends there.
		throw (T) thrown;
	}


}
