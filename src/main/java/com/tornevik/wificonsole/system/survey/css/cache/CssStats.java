/*
 * Keeps the min, max, running mean and latest value of one access point's signal samples.
 */
package com.tornevik.wificonsole.system.survey.css.cache;

public class CssStats
{
   private float max;
   private float min;
   private float mean;
   private float latest;
   private int sampleCount;
   private long timestamp;
   
   public CssStats()
   {
      this.reset();
   }
   
   /**
    * Sets the starting bounds that addSample compares against; latest and timestamp are left
    * unchanged.
    */
   public void reset()
   {
      this.max = -100.0F;
      this.min = -10.0F;
      this.mean = (int)0;
      this.sampleCount = 0;
   }
   
   /**
    * Worked example: from reset, samples -60 then -70 give max -60, min -70, and a mean of -60
    * then -65, since the mean moves by (value - mean) / count.
    */
   public void addSample(int rssiValue, long timestamp)
   {
      sampleCount++;
      
      latest = rssiValue;
      this.timestamp = timestamp;
            
      if (rssiValue > max)
         max = rssiValue;
      
      if (rssiValue < min)
         min = rssiValue;
      
      // update mean incrementally
      mean += ((float)rssiValue - (float)mean) / (float)sampleCount;
   }
   
   public float getMax()
   {
      return max;
   }
   
   public float getMin()
   {
      return min;
   }
   
   public float getMean()
   {
      return mean;
   }
   
   public float getLatest()
   {
      return latest;
   }
}
