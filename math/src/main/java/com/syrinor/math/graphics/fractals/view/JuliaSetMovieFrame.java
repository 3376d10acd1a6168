/*
 * Wraps one rendered Julia image together with its c value. It also starts a
 * MandelbrotPeriodFinder for that c, which reports back through periodChanged. Once a positive
 * period is known, drawing iterates z squared plus c from the reported point once per period step
 * and marks each point on the image. The geometry set on the view is a 4-by-4 square centered at
 * the origin, the same square the movie renders.
 */
package com.syrinor.math.graphics.fractals.view;

import com.syrinor.math.graphics.coordinateGeometry.CoordinatePlaneView;
import com.syrinor.math.graphics.fractals.MandelbrotPeriodFinder;
import com.syrinor.math.graphics.fractals.PeriodListener;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

public class JuliaSetMovieFrame extends CoordinatePlaneView implements PeriodListener{

	private Image image;
	private ImageObserver imageObserver;
	private double cx;
	private double cy;
	private int period;
	private double px;
	private double py;
	private MandelbrotPeriodFinder periodFinder;

	public JuliaSetMovieFrame(Image img, ImageObserver ob, double cx, double cy){
		super();
		this.cx = cx;
		this.cy = cy;
		image = img;
		imageObserver = ob;
		width = image.getWidth(imageObserver);
		height = image.getHeight(imageObserver);
		actualWidth = 4.0;
		actualHeight = 4.0;
		centerX = 0.0;
		centerY = 0.0;
		px = 0.0;
		py = 0.0;
		// -1 means no period has been reported, so drawToGraphics draws only the image.
		period = -1;

		periodFinder = new MandelbrotPeriodFinder(this.cx, this.cy, MandelbrotPeriodFinder.defaultTimeOut,
				MandelbrotPeriodFinder.defaultMaxPeriod, MandelbrotPeriodFinder.defaultTolerance, this);
		periodFinder.addPeriodListener(this);
	}

	public void periodChanged(int p, double x, double y){
		// Non-positive periods are ignored, so a period once found stays in place.
		if(p > 0){
			period = p;
			px = x;
			py = y;
		}
	}

	public void flush(){
		// Stops the period finder as well as releasing the image's resources.
		periodFinder.abortComputation();
		image.flush();
	}

	public void drawToGraphics(ImageObserver o, Graphics g, int x, int y){
		g.drawImage(image, x, y, o);
		if(period > 0){

			// Mark each point of the periodic orbit on the image
			double zx = px;
			double zy = py;
			double xx = zx*zx;
			double yy = zy*zy;
			g.setXORMode(Color.white);
			int w = image.getWidth(o);
			int h = image.getHeight(o);
			double aw = 4.0;
			double ah = 4.0;
			int pw = 4;
			for(int i=0; i<period; i++){
				// Maps z from [-2,2] to pixels with y flipped and offsets by the 4-pixel radius,
				// so z=(0,0) on a 320-pixel image draws an 8-pixel dot with its top-left corner at
				// (156,156).
				g.fillOval((int)(w*(zx-0.0+aw/2)/aw-pw), (int)(h-h*(zy-0.0+ah/2)/ah-pw), pw*2, pw*2);
				zy = 2.0*zx*zy + cy;
				zx = xx - yy + cx;
				xx = zx*zx;
				yy = zy*zy;
			}
		}
	}

	public void drawToGraphics(Graphics g, int x, int y){
		drawToGraphics(imageObserver, g, x, y);
	}

	public void drawToGraphics(Graphics g){
		drawToGraphics(g, 0, 0);
	}

}
