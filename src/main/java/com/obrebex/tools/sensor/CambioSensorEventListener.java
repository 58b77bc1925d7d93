/*
 * Ties a wake lock to a proximity sensor. Each reading equal to the sensor's maximum range
 * releases the lock if it is held, and any other reading acquires it if it is not held. The caller
 * supplies both the sensor and the lock through the two-argument constructor.
 */
package com.obrebex.tools.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.PowerManager;

public class CambioSensorEventListener implements SensorEventListener {
	
	private float f_proximiny;
    private Sensor mProximiny = null;
    private PowerManager.WakeLock localWakeLock = null;
    
    public CambioSensorEventListener(final Sensor mProximiny,final PowerManager.WakeLock localWakeLock){
        this.mProximiny = mProximiny;
        this.localWakeLock = localWakeLock;
    }
    
    public CambioSensorEventListener(){
    	
    }



	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {	
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
        f_proximiny = event.values[0];
        // Nothing near the sensor: let go of the wake lock; otherwise hold it
        if (f_proximiny == mProximiny.getMaximumRange()) {
            if(localWakeLock.isHeld()){
                // With reference counting off, this single release frees the lock even if acquire
                // ran more than once.
                localWakeLock.setReferenceCounted(false);
                localWakeLock.release();
            }
        } else {
            if(!localWakeLock.isHeld()){
            	localWakeLock.acquire();
            }
        }
	}

}
