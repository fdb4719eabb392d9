/*
 * Stateless static helpers: loading classpath images and cutting them into tiles, replacing one
 * exact color, random numbers, 8-direction grid steps, distances, screenshots and centered text
 * drawing.
 */
package com.bellavio.lifebuster;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * A useful tool-box
 */
public class Misc {

	private Misc() {/* Avoid object creation */
	}

	/***************
	 * Methods *
	 ***************/
	public static void sleep(long time) {
		// An interruption is printed, not rethrown, and the sleep simply ends early.
		try {
			Thread.sleep(time);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * On any failure, including a missing resource, the error and path are printed and null is
	 * returned.
	 */
	public static BufferedImage loadImage(String path) {
		BufferedImage img = null;
		try {
			InputStream in = Misc.class.getResourceAsStream("/res/" + path);
			img = ImageIO.read(in);
			in.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.err.println("\tpath: " + path);
		}
		return img;
	}

	/**
	 * Tiles are stored row-major at y * w + x. Example: w = 6, h = 1 on a 600-pixel-wide image
	 * gives 100-pixel tiles, with tile 2 copied from x 200 to 300. Integer division drops any
	 * leftover edge pixels.
	 */
	public static BufferedImage[] loadImages(String path, int w, int h) {
		BufferedImage src = loadImage(path);
		BufferedImage[] imgs = new BufferedImage[w * h];
		int sx = src.getWidth(null) / w;
		int sy = src.getHeight(null) / h;
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				BufferedImage tile = new BufferedImage(sx, sy,
						BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = tile.createGraphics();
				g.drawImage(src, 0, 0, sx, sy, sx * x, sy * y, sx * x + sx, sy
						* y + sy, null);
				g.dispose();
				imgs[y * w + x] = tile;
			}
		}
		src.flush();
		return imgs;
	}

	/**
	 * Same cutting as loadImages, but indexed [x][y], and the source is left unflushed.
	 */
	public static BufferedImage[][] cutImage(BufferedImage src, int w, int h) {
		BufferedImage[][] imgs = new BufferedImage[w][h];
		int sx = src.getWidth(null) / w;
		int sy = src.getHeight(null) / h;
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				BufferedImage tile = new BufferedImage(sx, sy,
						BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = tile.createGraphics();
				g.drawImage(src, 0, 0, sx, sy, sx * x, sy * y, sx * x + sx, sy
						* y + sy, null);
				g.dispose();
				imgs[x][y] = tile;
			}
		}
		return imgs;
	}

	/**
	 * Works on an ARGB copy, so the source stays untouched; only pixels matching oldColor exactly,
	 * alpha included, change.
	 */
	public static BufferedImage getReplacedColorImage(BufferedImage src,
			Color oldColor, Color newColor) {
		int w = src.getWidth();
		int h = src.getHeight();
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.drawImage(src, 0, 0, null);
		g.dispose();
		int rgb = oldColor.getRGB();
		int rgb2 = newColor.getRGB();
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				int pixel = img.getRGB(x, y);
				if (pixel == rgb) {
					img.setRGB(x, y, rgb2);
				}
			}
		}
		return img;
	}

	/**
	 * Returns 0 to max - 1 for positive max; max 0 gives 0.
	 */
	public static int getRandomInt(int max) {
		return (int) (Math.random() * max);
	}

	/**
	 * Directions 0 to 7 walk the 3x3 neighbourhood in reading order, skipping the centre; any
	 * other dir returns an unmoved copy of origin.
	 */
	public static Point advancePoint(Point origin, int dir) {
		Point p = origin.getLocation();
		switch (dir) {
		case 0:// up left
			p.x--;
			p.y--;
			break;
		case 1:// up
			p.y--;
			break;
		case 2:// up right
			p.x++;
			p.y--;
			break;
		case 3:// left
			p.x--;
			break;
		case 4:// right
			p.x++;
			break;
		case 5:// down left
			p.x--;
			p.y++;
			break;
		case 6:// down
			p.y++;
			break;
		case 7:// down right
			p.x++;
			p.y++;
			break;
		}
		return p;
	}

	public static boolean getRandomBool() {
		if (getRandomInt(2) == 0)
			return true;
		return false;
	}

	public static double getDis(int x1, int y1, int x2, int y2) {
		double x = x1 - x2;
		double y = y1 - y2;
		return Math.sqrt(x * x + y * y);
	}

	/**
	 * Euclidean distance rounded to an int, e.g. (0,0) to (3,4) gives 5.
	 */
	public static int getRndDis(int x1, int y1, int x2, int y2) {
		return (int) Math.round(getDis(x1, y1, x2, y2));
	}

	/**
	 * The fixed 800x600 matches the window's drawing area. dir is prefixed to the file name as is,
	 * so a directory needs its trailing separator; the millisecond timestamp keeps successive file
	 * names apart.
	 */
	public static void makeSS(JComponent comp, String dir) {
		BufferedImage ssImg = new BufferedImage(800, 600,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = ssImg.createGraphics();
		comp.paint(g);
		try {
			ImageIO.write(ssImg, "png", new File(dir + "lifebuster_"
					+ System.currentTimeMillis() + ".png"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		g.dispose();
		ssImg.flush();
		if ( dir.equals("") )
			System.out.println("Screenshot taken!");
	}

	public static void drawCenteredString(String s, int offx, int offy,
			int w, int h, Graphics g) {
		FontMetrics fm = g.getFontMetrics();
		// Example: w = 100 and a 40-pixel string give x = offx + 30; the baseline sits at the
		// ascent plus half the height left after ascent and descent.
		int x = offx + (w - fm.stringWidth(s)) / 2;
		int y = offy
				+ (fm.getAscent() + (h - (fm.getAscent() + fm.getDescent())) / 2);
		g.drawString(s, x, y);
	}

	public static void drawShadowedCenteredString(String s, int offx, int offy,
			int w, int h, Graphics g) {
		Color color = g.getColor();
		// The shadow is black with the current color's alpha, drawn one pixel down and right
		// before the text, and the color is restored afterwards.
		Color colShadow = new Color(0, 0, 0, color.getAlpha());
		g.setColor(colShadow);
		drawCenteredString(s, offx + 1, offy + 1, w, h, g);
		g.setColor(color);
		drawCenteredString(s, offx, offy, w, h, g);
	}

	public static void drawVerticalCenteredString(String s, int x, int offy,
			int h, Graphics g) {
		FontMetrics fm = g.getFontMetrics();
		int y = offy
				+ (fm.getAscent() + (h - (fm.getAscent() + fm.getDescent())) / 2);
		g.drawString(s, x, y);
	}

	public static int stringLength(String str, Font font, Graphics g) {
		return g.getFontMetrics(font).stringWidth(str);
	}

	public static int stringLength(String str, Graphics g) {
		return g.getFontMetrics().stringWidth(str);
	}

	public static int getScale(int max, int p, int pMax) {
		// Truncates max * p / pMax, e.g. max 200, p 3, pMax 4 gives 150.
		return (int) (max * ((double) p / pMax));
	}
}
