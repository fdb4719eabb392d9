/*
 * Wraps one javax.sound Clip read entirely into memory from a classpath resource, looping it
 * continuously on start and halting it on stop. Load failures are printed and give null.
 */
package com.bellavio.lifebuster;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class SmallLoop {
	
	private Clip clip;
	private Object lock = new Object();
	
	public static SmallLoop load(String path) {
		try{
			InputStream in = SmallLoop.class.getResourceAsStream(path);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataInputStream dis = new DataInputStream(in);
			byte[] buffer = new byte[1024];
			int read = 0;
			// The whole resource is buffered so the audio stream reads from a
			// ByteArrayInputStream, which supports the mark and reset AudioSystem may use to
			// detect the format.
			while ((read = dis.read(buffer)) >= 0) {
				baos.write(buffer, 0, read);
			}
			dis.close();
			byte[] audio = baos.toByteArray();
			Clip clip = AudioSystem.getClip();
			clip.open(AudioSystem.getAudioInputStream(new ByteArrayInputStream(audio)));
			return new SmallLoop(clip);
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	private SmallLoop(Clip clip) {
		this.clip = clip;
	}
	
	public void start() {
		// The lock serializes start and stop, which may be called from different threads.
		synchronized (lock) {
			if (clip != null)
				clip.loop(Clip.LOOP_CONTINUOUSLY);
		}
	}
	
	public void stop() {
		synchronized (lock) {
			if (clip != null)
				clip.stop();
		}
	}
	
}
