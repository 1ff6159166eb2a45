/*
 * Holds a head flag and an int temp; the constructor sets isDisable when temp equals 255, and
 * otherwise it stays false.
 */
package com.dramevio.Ferguson.model;

public class MomentState {

	public boolean isHead;
	public boolean isDisable = false;
	public int temp;
	public int cir;
	
	public MomentState(boolean isHead, int temp) {
		this.isHead = isHead;
		this.temp = temp;
		cir = cir;
		if (temp == 255) {
			isDisable = true;
		}

	}
		
}
