/*
 * Holds mutable 2D coordinates and measures straight-line distance; for example, (0, 0) to (3, 4)
 * gives sqrt(9 + 16) = 5.
 */
package com.bellavio.lifebuster;

/**
 * A point or a direction in 2D
 */
public class Vector2D {
	public double x;
	public double y;
	
	public Vector2D() {
	}
	
	public Vector2D(double x, double y) {
		this.x = x;
		this.y = y;
	}
	
	public double dis(Vector2D v) {
		return dis(v.x, v.y);
	}
	
	public double dis(double x, double y) {
		double dx = this.x - x;
		double dy = this.y - y;
		return Math.sqrt(dx * dx + dy * dy);
	}
}
