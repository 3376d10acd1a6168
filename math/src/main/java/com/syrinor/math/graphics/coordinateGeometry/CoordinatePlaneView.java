package com.syrinor.math.graphics.coordinateGeometry;

/**
 * Any class capable of providing a view (image) to a coordinate plane should subclass
 * this. Subclasses must implement drawToGraphics(ImageObserver, Graphics, int, int);
 * drawToGraphics(ImageObserver, Graphics) simply invokes it with an offset of (0, 0).
 */
public
abstract class CoordinatePlaneView
{
	/**
	 * Width and height are in pixels. The actual sizes and the center are in plane coordinates.
	 */
	protected int width, height;
	protected double actualWidth, actualHeight;
	protected double centerX, centerY;

	/**
	 * Draw this CoordinatePlaneView to a Graphics object, beginning at (offX, offY) relative to the
	 * upper-left corner of that Graphics object.  ImageObserver is provided for Image callbacks.
	 */
	public abstract void drawToGraphics(java.awt.image.ImageObserver io, java.awt.Graphics g, int offX, int offY);

	/**
	 * Draw this CoordinatePlaneView to a Graphics object, beginning at the
	 * upper-left corner of that Graphics object.
	 */
	public void drawToGraphics(java.awt.image.ImageObserver io, java.awt.Graphics g)
	{
		drawToGraphics(io, g, 0, 0);
	}
	public double getCenterX() { return centerX; }
	public double getCenterY() { return centerY; }
	public double getActualWidth() { return actualWidth; }
	public double getActualHeight() { return actualHeight; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }

	/**
	 * width / 2 is integer division. With width 320, actualWidth 4 and centerX 0, pixel 0 maps to
	 * -2.0 and pixel 160 maps to 0.0.
	 */
	public double convertToRealX(int i) { return centerX + (i - width / 2) * actualWidth / width; }
	/**
	 * The sign is flipped because screen rows grow downward, so row 0 maps to centerY +
	 * actualHeight / 2.
	 */
	public double convertToRealY(int i) { return centerY - (i - height / 2) * actualHeight / height; }
	/**
	 * This inverts convertToRealX. The int cast truncates toward zero, so converting a value back
	 * and forth can land one pixel off.
	 */
	public int convertRealToX(double d) { return (int)((d - centerX) * width / actualWidth + width / 2); }
	public int convertRealToY(double d) { return (int)(height / 2 - (d - centerY) * height / actualHeight); }
}
