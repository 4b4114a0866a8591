/*
 * Scrolls a large track image under the screen so a followed sprite stays centered, with a
 * background drawn at half the track's scroll. Init loads the images, setbaseSprite attaches the
 * sprite, and each frame run recomputes the camera goal through SDGoal and setGoal. autoMove then
 * steps x,y toward that goal through Move, which clamps both layers to their image edges, and
 * paint draws them. x and y are static, so every Scene shares one track offset.
 */
package com.bradera.cablecar_ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Scene 
{
	Bitmap back;
    Bitmap sourceImg[];
    Sprite baseSprite;
    int topw=0,toph=0;
    int farX,farY;
    static int x,y;
	/**
	 * Pixels stepped per autoMove call; 5000 marks a pending instant jump that is reset to 0 once
	 * done, after which run sets 1000 each frame.
	 */
	int speedMax=3;//每心要移動多遠

	int Goal[]=new int[2];	//开始運行前設定到Ｇｏａｌ＿Ｘ,Ｙ
	int saveGoal[]=new int[2];//目的地
	int disToGoal[]=new int[2];
	/**
	 * Remaining straight-line distance to Goal, cut by speedMax per step; 0 means nothing pending,
	 * and autoMove then returns -1.
	 */
	int ToGoalDis;
	int autoCount;
	int Width;
	int Height;
	int SW;
	int SH;
	int levelNo=-1;
	int MapNo=-1;
	
    public Scene(int w, int h) 
    {
        SW = w;
        SH = h;
    }
    public void release(){
        if(back!= null){
       	 back.recycle();
       	 back=null;
        }
    	for(int i=0;i<sourceImg.length;i++){
    		sourceImg[i].recycle();
    		sourceImg[i]=null;
    	}
    }
    
    public void Init(Context context, int level)
    {
    	 y=0;
    	 x=0;
    	 farY=0;
    	 farX=0;
    	 Goal= new int[2];
    	 // Backgrounds cycle every four levels (level 5 uses bg_2) and are reloaded only when the
    	 // map changes.
    	 if(MapNo!=level%4)
    	 {
    		 MapNo=level%4;
    	     if(back!=null)
    	     {
    	   	 back.recycle();
    	   	 back=null;
    	     }
    		 System.gc();
    		 if(MapNo==0)
    		 {back=Tools.loadPNG(context,R.drawable.bg_1);}
    		 else if(MapNo==1)
    		 {back=Tools.loadPNG(context,R.drawable.bg_2);}
    		 else if(MapNo==2)
    		 {back=Tools.loadPNG(context,R.drawable.bg_3);}
    		 else if(MapNo==3)
    		 {back=Tools.loadPNG(context,R.drawable.bg_4);}
    	 }
    	 
    	
    	 if(levelNo!=level)
    	 {
    		 levelNo=level;
    		 if(sourceImg!=null)
    		 {
    			for(int i=0;i<sourceImg.length;i++){
    				sourceImg[i].recycle();
    				sourceImg[i]=null;
    			}
    			sourceImg=null;
    		 }
    		 System.gc();
 			 sourceImg=new Bitmap[1];
 			// Picks the track by offsetting track_01's resource id by the level; Width and Height
 			// then bound the scrolling.
 			sourceImg[0]=Tools.loadPNG(context,R.drawable.track_01+level);
 			Width=sourceImg[0].getWidth();
 			Height=sourceImg[0].getHeight();  
    	 }
    
    }

    public void SDGoal(int gx,int gy){//sd簡稱為signed distance,就是有正負值的距離,設定下一個移動點
    	int destX;
        int destY;
    	    // Turns the sprite point into a negative offset that centers it, pinned at the edges;
    	    // with SW=480, topw=0, Width=1000, gx=100 gives 0, gx=900 gives -520 and gx=500 gives
    	    // -260.
    	    if(gy<=SH/2+toph){destY=0-toph;}
    	    else if(gy>=Height-toph-SH/2){destY=-(Height-toph-SH);}
    	    else{destY=-(gy-SH/2);}

        	if(gx<=SW/2+topw){destX=0-topw;}
        	else if(gx>=Width-topw-SW/2){destX=-(Width-topw-SW);}
        	else{destX=-(gx-SW/2);}  

        	if (destX == Goal[0] && destY == Goal[1])
        	{//如果正在移動，也没必要重复
        		if(speedMax==5000){speedMax=0;}
        		return;
        	}
            setGoal(destX,destY);

    }

    private boolean setGoal(int destX,int destY){//設定該心移動的目標位置
    	if(ToGoalDis==0){autoCount=0;}
        saveGoal[0]=Goal[0]=destX;
        saveGoal[1]=Goal[1]=destY;
        disToGoal[0]=Goal[0]-x;//計算移動到目標點的x與y方向的距離
        disToGoal[1]=Goal[1]-y;
        ToGoalDis=Tools.sqrt(disToGoal[0] * disToGoal[0] + disToGoal[1] * disToGoal[1]);
        if(ToGoalDis==0){return false;}
        else
        return true;
    }
    
    public void run()
    {
     	if(baseSprite!=null)
     	{
    		if(speedMax!=5000)
    		{
		    	SDGoal((int)baseSprite.x,(int)baseSprite.y);
		    	speedMax=1000;
    		}
     	}
     	if(autoMove()==0){if(speedMax==5000){speedMax=0;}}

    }
    
    public void paint(Canvas g,Paint p)
    {//先畫背景於(farX,farY)，再畫軌道圖於(x,y)
        g.drawBitmap(back, farX, farY, null);
    	g.drawBitmap(sourceImg[0],x,y,null);
    }

    private int autoMove()
    {//用该函数去实现“自动移动”, 在绘图前要调用
    	if(ToGoalDis!=0){
    		int rtn;
    		int cellStep[]=new int[2];
    		disToGoal[0]=Goal[0]-x;
    		disToGoal[1]=Goal[1]-y;
    		// Splits speedMax along the goal direction; a goal 300 left with speedMax 3 gives a
    		// step of -3.
    		cellStep[1] = speedMax * disToGoal[1] / ToGoalDis; //在正上下左右移动时要防止出现超调
     		cellStep[0] = speedMax * disToGoal[0] / ToGoalDis;
     		    	
    		ToGoalDis=ToGoalDis - speedMax;//这一次后要减少的距离

     	       // Steps only while distance remains and the step doesn't cross the goal on either
     	       // axis, judged by the sign of the gap before and after; otherwise it snaps to Goal,
     	       // so speeds of 1000 or 5000 jump at once.
     	       if((ToGoalDis>0)&&((Goal[0]-x)*(Goal[0]-x-cellStep[0])>=0)&&((Goal[1]-y)*(Goal[1]-y-cellStep[1])>=0))//如果  要移动           
    		   {
    	            Move(cellStep[0],cellStep[1]);
    	            if(Goal[0]==x&&Goal[1]==y){ToGoalDis=0;rtn=0;}
    	            else{rtn=1;}
    		   }
    		   else
    		   {
    			    ToGoalDis=0;
     	            Move(Goal[0]-x,Goal[1]-y);rtn=0;

    		   }

    		    return rtn;
    	}
    	else
    	{
    		return -1;//沒有設定距離
    	}
    }
    
    public void Move(int deltaX,int deltaY){//移動要注意是否超出邊緣
    int savex=x,savey=y;

    x += deltaX;
    y += deltaY;
    if(x>0-topw){x=0-topw;}
    else if(x<-(Width-SW-topw)){x=-(Width-SW-topw);}
    if(y>0-toph){y=0-toph;}
    else if(y<-(Height-SH-toph)){y=-(Height-SH-toph);}

    // The background moves half the clamped track shift, truncated toward zero, so a 1-pixel shift
    // leaves it still.
    farX+=(x-savex)/2;
    if(farX>0){farX=0;}
    else if(farX<-(back.getWidth()-SW)){farX=-(back.getWidth()-SW);}
    farY+=(y-savey)/2;
    if(farY>0){farY=0;}
    else if(farY<-(back.getHeight()-SH)){farY=-(back.getHeight()-SH);}

    }
    
    public void setbaseSprite(Sprite sprite)
    {
    	baseSprite=sprite;
    	// Makes the next run skip SDGoal and let autoMove jump straight to the sprite.
    	speedMax=5000;
    	ToGoalDis=0;
    	SDGoal((int)baseSprite.x,(int)baseSprite.y);
    }

}
