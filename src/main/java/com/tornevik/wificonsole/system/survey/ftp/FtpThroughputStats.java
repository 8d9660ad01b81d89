/*
 * Keeps the FTP active survey results as one shared instance: the latest upload and download time
 * and throughput, a 50-sample moving average of each, and running max and min values. Every
 * four-value array uses the order upload time, upload throughput, download time, download
 * throughput. getAllResults appends the averages after the raw values, and formatResults renders a
 * four-value array as HTML.
 */
package com.tornevik.wificonsole.system.survey.ftp;

import com.tornevik.wificonsole.system.survey.activesurvey.ActiveSurveyDataModel;
import com.tornevik.wificonsole.util.MovingAverage;

import java.text.DecimalFormat;

public class FtpThroughputStats extends ActiveSurveyDataModel
{
	private double uploadThroughput;
	private double downloadThroughput;
	private double uploadTime;
	private double downloadTime;
	private MovingAverage uploadTimeAvg;
	private MovingAverage downloadTimeAvg;
	private MovingAverage uploadThroughputAvg;
	private MovingAverage downloadThroughputAvg;
	
	/**
	 * Indexed like the result arrays; min starts at 10000 and stays there until a smaller value
	 * arrives, so a lone 12000 gives max 12000 and min 10000.
	 */
	private double[] maxValues;
	private double[] minValues;
	
	private static FtpThroughputStats instance = null;
	
	private FtpThroughputStats()
	{
		reset();
	}
	
	/**
	 * Returns null for a null array or fewer than four values; extra values are ignored, so an
	 * eight-value getAllResults array prints only its raw part. Uses one decimal place, so 2.36
	 * becomes "2.4".
	 */
	public static String formatResults(double[] data)
	{
		String formatted = null;
		if (data != null && data.length >= 4)
		{
			DecimalFormat numberFormat = new DecimalFormat("0.0");
			formatted  = "<br/><font color=#00aff0><b>" +"Results of Active Survey By FTP " +"</b></font>"; 
			formatted += "<br/>Upload Time: " +numberFormat.format((data[0])) +"(s)";
			formatted += " <br/>Upload Throughput: " +numberFormat.format(data[1]) +"(KB/s)";
			formatted += " <br/>Download Time: " +numberFormat.format(data[2]) +"(s)";
			formatted += " <br/>Download Throughput: " +numberFormat.format(data[3]) +"(KB/s)";
			formatted += " <br/>" ;	
		}
		
		return formatted;
	}
	
	public static FtpThroughputStats getInstance()
	{
		if (instance == null)
			instance = new FtpThroughputStats();
		
		return instance;
	}
	
	@Override
	public void reset()
	{
		// Parent state is cleared first. New MovingAverage objects drop all earlier samples, and
		// the new max/min arrays replace the old ones, so arrays already returned by getMaxValues
		// or getMinValues stop updating.
		super.reset();
		
		uploadTime = 0;
		downloadTime = 0;
		uploadThroughput = 0;
		downloadThroughput = 0;
		uploadTimeAvg = new MovingAverage(50);
		downloadTimeAvg = new MovingAverage(50);
		uploadThroughputAvg = new MovingAverage(50);
		downloadThroughputAvg = new MovingAverage(50);
		
		maxValues = new double[] {0, 0, 0, 0};
		minValues = new double[] {10000, 10000, 10000, 10000};
	}
	
	/**
	 * Zero and negative values are ignored entirely: the last value, the average and max/min all
	 * stay as they were. The other three setters follow the same rule for their own index.
	 */
	public void setUploadTime(double upLoadTime)
	{
		if (upLoadTime > 0)
		{
			this.uploadTime = upLoadTime;
			this.uploadTimeAvg.add(uploadTime);
			if (upLoadTime > maxValues[0])
				maxValues[0] = upLoadTime;
			if (upLoadTime < minValues[0])
				minValues[0] = upLoadTime;
		}
	}
	
	public void setDownloadTime(double downLoadTime)
	{
		if (downLoadTime > 0)
		{
			this.downloadTime = downLoadTime;
			this.downloadTimeAvg.add(downLoadTime);
			if (downLoadTime > maxValues[2])
				maxValues[2] = downLoadTime;
			if (downLoadTime < minValues[2])
				minValues[2] = downLoadTime;
		}
	}
	
	public void setUploadThroughput(double upLoadThroughput)
	{
		if (upLoadThroughput > 0)
		{
			this.uploadThroughput = upLoadThroughput;
			this.uploadThroughputAvg.add(this.uploadThroughput);
			if (upLoadThroughput > maxValues[1])
				maxValues[1] = upLoadThroughput;
			if (upLoadThroughput < minValues[1])
				minValues[1] = upLoadThroughput;
		}
	}
	
	public void setDownloadThroughput(double downLoadThroughput)
	{
		if (downLoadThroughput > 0)
		{
			this.downloadThroughput = downLoadThroughput;
			this.downloadThroughputAvg.add(this.downloadThroughput);
			if (downLoadThroughput > maxValues[3])
				maxValues[3] = downLoadThroughput;
			if (downLoadThroughput < minValues[3])
				minValues[3] = downLoadThroughput;
		}
	}
	
	public double getUploadTime()
	{
		return uploadTime;
	}

	public double getDownloadTime()
	{
		return downloadTime;
	}

	public double getUploadThroughput()
	{
		return uploadThroughput;
	}
	
	public double getDownloadThroughput()
	{
		return downloadThroughput;
	}
	
	public double getAvgUploadTime()
	{
		return uploadTimeAvg.average();
	}

	public double getAvgDownloadTime()
	{
		return downloadTimeAvg.average();
	}

	public double getAvgUploadThroughput()
	{
		return uploadThroughputAvg.average();
	}
	
	public double getAvgDownloadThroughput()
	{
		return downloadThroughputAvg.average();
	}
	
	/**
	 * Latest values only, in the shared four-value order; each is 0 before any sample arrives.
	 */
	public double[] getRawResults()
	{
		double[] rawValues = null;
		try
		{
			rawValues = new double[] {
					getUploadTime(),
					getUploadThroughput(),
					getDownloadTime(),
					getDownloadThroughput()
			};
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			rawValues = new double[] {
					0,
					0,
					0,
					0
			};
		}
		
		return rawValues;
	}
	
	public double[] getAverages()
	{
		double[] avgValues = null;
		try
		{
			avgValues = new double[] {
					getAvgUploadTime(),
					getAvgUploadThroughput(),
					getAvgDownloadTime(),
					getAvgDownloadThroughput()
			};
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			avgValues = new double[] {
					0,
					0,
					0,
					0
			};
		}
		
		return avgValues;
	}
	
	/**
	 * Indices 0-3 hold getRawResults and 4-7 hold getAverages; returns null if either copy fails.
	 */
	public double[] getAllResults()
	{
		double[] rawValues = null;
		try
		{
			rawValues = new double[8];
			double[] rawResults = getRawResults();
			double[] avgResults = getAverages();
			System.arraycopy(rawResults, 0, rawValues, 0, rawResults.length);
			System.arraycopy(avgResults, 0, rawValues, 4, avgResults.length);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			rawValues = null;
		}
		
		return rawValues;
	}
	
	/**
	 * Returns the live array, not a copy, so a caller's writes change the recorded extremes.
	 */
	public double[] getMaxValues()
	{
		return maxValues;
	}
	
	public double[] getMinValues()
	{
		return minValues;
	}
	
	/**
	 * Space-separated name=value pairs, each starting with a space, with raw values first and then
	 * the four moving averages.
	 */
	@Override
	public String toString() 
	{
		String result = "";
		result += " FtpUpLoadThroughput=" + uploadThroughput;
		result += " FtpDownLoadThroughput=" + downloadThroughput;
		result += " FtpUpLoadTimes=" + uploadTime;
		result += " FtpDownLoadTimes=" + downloadTime;
		result += " movingAvgUpLoadTimes=" +uploadTimeAvg.average();
		result += " movingAvgDownLoadTimes=" +downloadTimeAvg.average();
		result += " movingAvgUpLoadThroughput=" +uploadThroughputAvg.average();
		result += " movingAvgDownLoadThroughput=" +downloadThroughputAvg.average();
		
		return result;
	}
}
