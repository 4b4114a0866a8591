/*
 * Holds four effect players (ready, go, well done, ow) and one looping music player, all created
 * at construction. They share one volume taken from the ring stream and also applied to the music
 * stream. Effects and music play only while Tools.isMusic is set, stopMusic and playMusic
 * cooperate through isStop, and release frees every player.
 */
package com.bradera.cablecar_ad;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class Sound
{
	public MediaPlayer sound[]; 
	public MediaPlayer music;
	public float volume;
	AudioManager mAudioManager;
	boolean isStop;
	int max;
	
	public Sound(Context context)
	{
		mAudioManager =(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);//获取audio设备　    
   	    
	    max =mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//取最大音量
	    volume =mAudioManager.getStreamVolume(AudioManager.STREAM_RING);//取当前音量
	    mAudioManager.setStreamVolume (AudioManager.STREAM_MUSIC, (int)volume,AudioManager.FLAG_ALLOW_RINGER_MODES);//设置音量
    	sound= new MediaPlayer[4];
   	    try
   	    {
         	sound[0]= MediaPlayer.create(context, R.raw.ready);
        	sound[1]= MediaPlayer.create(context, R.raw.go);
        	sound[2]= MediaPlayer.create(context, R.raw.welldone);
        	sound[3]= MediaPlayer.create(context, R.raw.ow);
        	sound[0].setVolume(volume, volume);
        	sound[1].setVolume(volume, volume);
        	sound[2].setVolume(volume, volume);
        	sound[3].setVolume(volume, volume);
        	
        	music= MediaPlayer.create(context,R.raw.game);
        	music.setLooping(true);
        	music.setVolume(volume, volume);
   	    }
   	    catch (Exception e) {e.printStackTrace();}
	}
	
	public void PlaySound (int ID)
	{
		// ID indexes sound, 0 to 3 in the constructor's order.
		if(Tools.isMusic && sound[ID]!=null)
		{
			try
			{
			   sound[ID].start();
			}
			catch (Exception e) {e.printStackTrace();}
		}
	}
	public void setDecibel(int value)
	{
		// volume moves by value and is clamped to 0..max, the music stream's maximum, before going
		// to the stream and every player.
		volume+=value;

		if(volume>max){volume=max;}
		else if(volume<0){volume=0;}
		mAudioManager.setStreamVolume (AudioManager.STREAM_MUSIC, (int)volume, AudioManager.FLAG_SHOW_UI);//设置音量
    	
		for(int i=0;i<sound.length;i++)
		{
		   sound[i].setVolume(volume, volume);
		}
	    	   
	    music.setVolume(volume, volume);
	}
	
    
    public void pauseMusic()
    { 
    	if(music!=null && music.isPlaying())
    	{
    	  music.pause();
    	}
    }
    
    public void stopMusic()
    {
    	if(music!=null && music.isPlaying())
    	{
    	  music.stop();
    	  isStop=true;
    	}
    }
    
    public void playMusic()
    {
    	if(music!=null && Tools.isMusic)
    	{
    	  try{
    	// A stopped MediaPlayer must be prepared again before start; a paused one resumes
    	// directly.
    	if(isStop)
    	{music.prepare();isStop=false;}
    	  music.start();
    	  
    	  }
    	  catch (Exception e) {e.printStackTrace();}
    	}
    }
    
    public void release()
    {
    	for(int i=0;i<sound.length;i++)
    	{
    	   sound[i].release();
    	}
    	
    	music.release();
    }
    
}
