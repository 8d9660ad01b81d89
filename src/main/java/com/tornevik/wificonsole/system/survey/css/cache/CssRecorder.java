/*
 * Offers start and stop calls whose bodies are empty, so both do nothing.
 */
package com.tornevik.wificonsole.system.survey.css.cache;

public class CssRecorder 
{  
   public void start()
   {
   }
   
   public void stop()
   {
   }
}
