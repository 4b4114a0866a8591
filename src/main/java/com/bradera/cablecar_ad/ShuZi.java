package com.bradera.cablecar_ad;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ShuZi
{
	int context,x,y,w,h;
	Bitmap img[];
	/**
	 * img must hold the ten digit bitmaps indexed by value; img[4] gives the common digit width.
	 */
	public ShuZi(Bitmap img[])
	{
		this.img = img;
		w=img[4].getWidth();
		h=img[4].getHeight();
	}
	
	public void setShuzi(int n,int x,int y)
	{
		this.context=n;
		this.x=x;
		this.y=y;
		
	}

	public void setShuzi(int x,int y)
	{
		this.x=x;
		this.y=y;
		
	}
	
	/**
	 * Digits are right-aligned so the last one ends at x; 345 draws 3, 4, 5 starting at x-3w.
	 * Values of 100000 or more draw nothing, and negative values index outside the array.
	 */
	public void Paint(Canvas c)
	{
		if(context<10)
		{
			c.drawBitmap(img[context], x-w,y, null);
		}
		else if(context<100)
		{
			c.drawBitmap(img[context/10], x-w*2,y, null);
			c.drawBitmap(img[context%10], x-w,y, null);
		}
		else if(context<1000)
		{
			c.drawBitmap(img[context/100], x-w*3,y, null);
			c.drawBitmap(img[(context%100)/10], x-w*2,y, null);
			c.drawBitmap(img[context%10], x-w,y, null);			
		}
		else if(context<10000)
		{
			c.drawBitmap(img[context/1000], x-w*4,y, null);
			c.drawBitmap(img[(context%1000)/100], x-w*3,y, null);
			c.drawBitmap(img[(context%100)/10], x-w*2,y, null);
			c.drawBitmap(img[context%10], x-w,y, null);	
		}
		else if(context<100000)
		{
			c.drawBitmap(img[context/10000], x-w*5,y, null);
			c.drawBitmap(img[(context%10000)/1000], x-w*4,y, null);
			c.drawBitmap(img[(context%1000)/100], x-w*3,y, null);
			c.drawBitmap(img[(context%100)/10], x-w*2,y, null);
			c.drawBitmap(img[context%10], x-w,y, null);	
		}

	}
}
