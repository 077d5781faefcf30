/*
 * Plays a video on the UI thread while blocking the calling thread until the outcome is known.
 * playVideo posts PlayVideoTask through the Activity context, releases the lock, and waits on the
 * semaphore for a permit. It then reads state to decide the result before posting the layout hide
 * and a played or failed report. pauseVideo and resumeVideo take the same lock, and record and
 * reuse whether playback was running, so resume restarts only what pause stopped.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReentrantLock;

final class VideoPlayerWrapper
{

	UnityPlayer unityPlayer = null;

	Context context = null;
	/**
	 * Starts with no permits, so acquire blocks until something releases one.
	 */
	final Semaphore semaphore = new Semaphore( 0 );
	final ReentrantLock lock = new ReentrantLock();
	VideoListener videoListener;
	VideoPlayer videoPlayer = null;

	int state = 2;

	private boolean playing = false;
	boolean started = false;

	/*
		Konstruktor video player-a	
	*/	
	VideoPlayerWrapper( UnityPlayer unityPlayer )
	{
		this.unityPlayer = unityPlayer;
	}

	public final void updateLayout()
	{	
		this.lock.lock();
		if( this.videoPlayer != null )
			this.videoPlayer.updateVideoLayout();
		this.lock.unlock();
	}
	
	public final boolean playVideo( Context context, String urlToPlay, int skipOnTouch, int startTime, int scaleMode, boolean showControls, long pixel_x, long pixel_y, VideoListener videoListener )
	{	
		this.lock.lock();
		
		this.videoListener = videoListener;
		this.context = context;
		// Discards permits left from earlier calls, so this wait ends only on a fresh release.
		this.semaphore.drainPermits();
		
		this.state = 2;
		
		this.runOnUiThread( new PlayVideoTask(this, urlToPlay, skipOnTouch, startTime, scaleMode, showControls, pixel_x, pixel_y ) );
		
		boolean isPlaying = false;
		try
		{
			// Dropping the lock during the wait lets updateLayout, pauseVideo and resumeVideo run
			// while the video plays.
			this.lock.unlock();
			// wait until the UI thread reports the outcome
			this.semaphore.acquire( );
			this.lock.lock();
			// A state still equal to 2 after the wait counts as not playing.
			isPlaying = ( this.state != 2 );
		}
		catch( java.lang.InterruptedException unexpected )
		{
			// the lock was released for the wait: take it back for the final unlock, and keep the interrupt
			this.lock.lock();
			Thread.currentThread().interrupt();
		}
		
		this.runOnUiThread( new HideVideoLayoutTask(this) );
		
		// A state of 3 also leads to the failed report, even when the state moved off 2.
		if ( isPlaying && this.state != 3 )
			this.runOnUiThread( new ReportPlayedTask(this) );
		else
			this.runOnUiThread( new ReportFailedTask(this) );
		
		this.lock.unlock();
	
		return isPlaying;
	}
	
	public final void pauseVideo()
	{	
		this.lock.lock();
		if ( this.videoPlayer != null )
		{
			// In state 0 the pending preparation is cancelled. Otherwise, pausing applies only
			// once playback has started.
			if ( this.state == 0 )
				this.videoPlayer.cancelOnPrepare();
			else
				if (this.started)
				{
					// Remembered so resumeVideo restarts only a video that was actually playing
					// when paused.
					this.playing = this.videoPlayer.isPlaying();
					if ( this.playing )
						this.videoPlayer.pause();
				}
		}
		this.lock.unlock();
	}
	
	public final void resumeVideo()
	{	
		this.lock.lock();
		if ( this.videoPlayer != null && this.started )
			if ( this.playing )
				this.videoPlayer.start();
		this.lock.unlock();
	}
	
	protected void runOnUiThread(Runnable action)
	{
		// Without an Activity context the task is dropped and only a warning is logged.
		if (this.context instanceof Activity)
		{
			Activity activity = (Activity) this.context;
			activity.runOnUiThread(action);
		}
		else
			DebugLog.Log(5, "Not running from an Activity; Ignoring execution request...");
	}
}
