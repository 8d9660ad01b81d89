package com.tornevik.wificonsole.system.survey.sampling;

import com.tornevik.wificonsole.system.DeploymentPanel;
import com.tornevik.wificonsole.system.MapViewport;
import com.tornevik.wificonsole.system.survey.SurveyPoint;
import com.tornevik.wificonsole.system.survey.autosave.AutoSaveTask;
import com.tornevik.wificonsole.util.config.ConfigLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Collects sample points for a survey trail
 */
public class SurveyTrail 
{
	private DeploymentPanel owner;
	
    private ArrayList points;
    private int count = 0;
    
    public SurveyTrail(DeploymentPanel parent)
    {
    	this.owner = parent;
    	this.points = new ArrayList();
    }
    
    /**
     * Returns a value in min..max inclusive, so (0, 99) gives 0 to 99.
     */
    private static int randomInt(int min, int max) {
    	
    	Random rand = new Random();

    	int randomNum = rand.nextInt((max - min) + 1) + min;

    	return randomNum;
    }
   
    /**
     * Returns at most 10 points and keeps both the first and the last. With 10 or fewer points it
     * returns the list itself. For 20 points the picked indices are 0, 2, 4, 6, 8, 10, 12, 14, 16
     * and 19.
     */
    private ArrayList sampleEvenly()
    {
    	// pick 10 samples at most
    	if(points.size() > 10)
    	{
    		int step = 1;
    		ArrayList result = new ArrayList();
    		for(int i=1;i<=10;i++)
    		{
    			step = (int) ((i-1) * (points.size()-1)/9 + .5);
    			result.add(points.get(step));
    		}
    		
    		return result;
    	}
    	
    	return points;
    }
    
    public void capturePoint()
    {
        SurveyPoint entry = owner.createNewPoint();
        
        if(owner.scanView != null && owner.scanView.getLastResult() != null)
        {
        	entry.setOrigin(owner.scanView.getLastResult());
        }
        
        // Removal picks only from 0..99, so the newest point is never dropped. The list never
        // holds more than 101 entries.
        if(points.size() > 100)
        {
        	points.remove(randomInt(0,99));
        }
        
        points.add(entry);
    }
    
    /**
     * Spreads the collected samples along the line from the last survey point
     * to the given map position, adds them to the survey and queues them for backup.
     */
    public void drawInterpolated(int width, int height, float x, float y)
    {
    	// With fewer than two samples the list is left untouched.
    	if(points.size() < 2)
    	{
    		return;
    	}
        
    	// remove first point
        points.remove(0);
        
        MapViewport viewport = owner.activity.mainView.viewport;
        
		// must multiply by scale percentage and subtract the offsets
		float offsetX = 36 * viewport.getScalePercent();
		float offsetY = 36 * viewport.getScalePercent();
        
		// The owner must hold at least one survey point, because the last one anchors the start of
		// the line.
		float scale = ConfigLoader.getInstance().getScale();
        float baseX = (ConfigLoader.getInstance().getOffset().x * viewport.getScalePercent());
        float baseY = (ConfigLoader.getInstance().getOffset().y * viewport.getScalePercent());

		// last point
		float lastX = ((SurveyPoint) owner.surveyPoints.get(owner.getPointCount() - 1)).mapX * scale + baseX - offsetX;
		float lastY = ((SurveyPoint) owner.surveyPoints.get(owner.getPointCount() - 1)).mapY * scale + baseY - offsetY;

		// map point
		float targetX = viewport.getScalePercent() * x + viewport.shiftX - offsetX;
		float targetY = viewport.getScalePercent() * y + viewport.shiftY - offsetY;

        int step = 1;
        // max is one more than the sample count, so the fractions stay strictly between the two
        // ends. For example, 3 samples give 1/4, 2/4 and 3/4. The loop calls sampleEvenly again,
        // which yields the same points because the list is unchanged in between.
        int max = sampleEvenly().size() + 1;
        
        // interpolate the samples between the last point and the map point
        for (Iterator i = sampleEvenly().iterator(); i.hasNext();) {
        	
            SurveyPoint point = (SurveyPoint) i.next();

            point.mapX = lastX + (targetX - lastX) * step/max + offsetX;
            point.mapY = lastY + (targetY - lastY) * step/max + offsetY;
            point.height = viewport.tiltAngle - 1.6f;

            // update the floor overlay at the unscaled position
    		float oldX = point.mapX / viewport.getScalePercent();
    		float oldY = point.mapY / viewport.getScalePercent();
            owner.floorOverlay.dragTo(width, height, oldX, oldY, owner.activity);
            owner.addPoint(true, point);
            step++;
        }

        // This queues every remaining sample, not only the drawn ones. addAll copies the
        // references, so the clear() below does not empty the queue.
        AutoSaveTask.getInstance(owner.activity).queuePoints(points);
        	
        // clear points
        clear();
    }
    
    /**
     * Also resets count, the value getCount reports.
     */
    public void clear()
    {
    	if(points.size() > 0)
    	{
    		points.clear();
    	}

    	count = 0;
    }
    
    public int getCount()
    {
    	return count;
    }
}
