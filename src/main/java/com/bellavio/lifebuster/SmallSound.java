/*
 * Loads a sound resource into an open clip once, so it can be replayed without reloading.
 */
package com.bellavio.lifebuster;

import java.io.BufferedInputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class SmallSound {
	
	private Clip clip;
	
	public static SmallSound load(String path) {
		try{
			Clip clip = AudioSystem.getClip();
			clip.open(AudioSystem.getAudioInputStream(new BufferedInputStream(SmallSound.class.getResourceAsStream(path))));
			return new SmallSound(clip);
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	private SmallSound(Clip clip) {
		this.clip = clip;
	}
	
	public void play() {
		// Stopping and rewinding first makes a call during playback restart the sound from its
		// beginning.
		clip.stop();
		clip.setFramePosition(0);
		clip.start();
	}
	
}
