/*
 * Draws a non-negative integer from ten digit bitmaps, right-aligned so the last digit ends at x,
 * each digit as wide as img[4]; values of 100000 or more draw nothing.
 */
package com.bradera.cablecar_ad;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ShuZi
{
	int value,x,y,w,h;
	Bitmap img[];
	public ShuZi(Bitmap img[])
	{
		this.img = img;
		w=img[4].getWidth();
		h=img[4].getHeight();
	}
	
	public void setShuzi(int n,int x,int y)
	{
		this.value=n;
		this.x=x;
		this.y=y;
		
	}

	/**
	 * Moves the number without changing its value.
	 */
	public void setShuzi(int x,int y)
	{
		this.x=x;
		this.y=y;
		
	}
	
	public void Paint(Canvas c)
	{
		// Digits run left from x one width apart; 305 draws 3 at x-3w, 0 at x-2w and 5 at x-w.
		if(value<10)
		{
			c.drawBitmap(img[value], x-w,y, null);
		}
		else if(value<100)
		{
			c.drawBitmap(img[value/10], x-w*2,y, null);
			c.drawBitmap(img[value%10], x-w,y, null);
		}
		else if(value<1000)
		{
			c.drawBitmap(img[value/100], x-w*3,y, null);
			c.drawBitmap(img[(value%100)/10], x-w*2,y, null);
			c.drawBitmap(img[value%10], x-w,y, null);			
		}
		else if(value<10000)
		{
			c.drawBitmap(img[value/1000], x-w*4,y, null);
			c.drawBitmap(img[(value%1000)/100], x-w*3,y, null);
			c.drawBitmap(img[(value%100)/10], x-w*2,y, null);
			c.drawBitmap(img[value%10], x-w,y, null);	
		}
		else if(value<100000)
		{
			c.drawBitmap(img[value/10000], x-w*5,y, null);
			c.drawBitmap(img[(value%10000)/1000], x-w*4,y, null);
			c.drawBitmap(img[(value%1000)/100], x-w*3,y, null);
			c.drawBitmap(img[(value%100)/10], x-w*2,y, null);
			c.drawBitmap(img[value%10], x-w,y, null);	
		}

	}
}
