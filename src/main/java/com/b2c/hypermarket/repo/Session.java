package com.b2c.hypermarket.repo;

import com.b2c.hypermarket.share.Root;

import java.util.Date;

public class Session {

	public static Date lastHit;
	public static Date currentHit;
	
	// live while hits are at most one minute apart; a live check renews the session
	public static boolean isLive() {
		long timediff = currentHit.getTime() - lastHit.getTime();
		// Exactly 60000 ms apart still counts as live; both hits must be set beforehand.
		if (timediff > Root.SESSION_TIME) {
			return false;
		} else {
			Reset();	
			return true;
		}
	}
	
	public static void Reset() {
		lastHit = new Date();
	}
	
}
