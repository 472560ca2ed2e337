/*
 * Full-screen welcome sequence for the ParkMyCar midlet: two cars cross the screen, a logo
 * appears, then a sound ON/OFF choice, then a front screen with a colour-cycling "Touch on screen
 * to continue" prompt. A background thread runs three loops in turn, each ticking every 200 ms. On
 * each tick it advances positions or the counter and calls repaint. Flags shared with paint and
 * keyPressed (soundflag, frontflag, m4mastiflag, highscoreflag) decide which screen is drawn and
 * how keys act, and pointerPressed turns touches into key codes. When a key is handled on the
 * front screen, the midlet is resumed and the thread's loops end.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//----------------------------------------------------------------------------
//Calling welcome screen
//----------------------------------------------------------------------------

class WelcomeCanvas extends FullCanvas  implements Runnable
{                
	 /**
	  * Owning midlet: holds param (soundoff, name, highscores) and provides playSound, ShowWindow
	  * and resumeMidlet.
	  */
	 private ParkMyCar midlet;
	   

	
		  // Touch regions are mapped onto key presses
		  protected void pointerPressed(int x, int y)
         {

		 // This is a separate if, so the chain below still runs; by then a -6 on the front screen
		 // has already cleared frontflag.
		 if ( (x>0) && (x<90) && (y>360) && (y<400))
		 {
				keyPressed(-6);
		}
		  // Rows 146-166 and 180-200 sit over the ON and OFF labels; keyPressed passes these codes
		  // through getGameAction, where UP or DOWN toggles the choice.
		  if ( (x>50) && (x<150) && (y>146) && (y<166))
			 {
				keyPressed(-1);
			
			}
		  else if ( (x>50) && (x<150) && (y>180) && (y<200))
			 {
				keyPressed(-2);
			}
		  else if (frontflag)
          {
		  // On the front screen a touch anywhere acts as Select.
		  if ( (x>0) && (x<240) && (y>0) && (y<400))
		  {
			  keyPressed(-6);
		  }
          }


	}    
	   
     /**
      * Created with the object and started from showNotify; a Thread can be started only once.
      */
     Thread thread=new Thread(this);
	 Image m4masti[];
	 Image car,logo;
     boolean soundoffflag;
     boolean frontflag=false;
	 boolean soundflag=false;
     boolean m4mastiflag=true;
	 boolean highscoreflag=false;
	 boolean highscoreonflag=false;
	 boolean waitStarted = false;
	 boolean reverseflag=false;
	 /**
	  * Intro step counter (0..6) in run; freeImages reuses it as a loop index and leaves it at 0
	  * or 7.
	  */
	 byte frame;
	Image scoreboard;
    Image line;
	/**
	 * Captured at construction and used for layout in paint, while the intro and touch regions use
	 * fixed 240 and 400.
	 */
	int screenWidth=this.getWidth();
	int screenHeight=this.getHeight();
	int leftcarX,rightcarX;
	/**
	 * On the sound screen its parity blinks the selected label each tick; on the front screen it
	 * cycles 1..3 to rotate the prompt colours.
	 */
	int counter=0;
	Font font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);


public WelcomeCanvas(ParkMyCar parent)
    {
	midlet = parent;
	counter=1;
	// A failed load is swallowed and leaves the image null.
	try
	{
		  car=Image.createImage("/car.png");
		 logo=Image.createImage("/logo.png");
      }
	catch(Exception e)
	{
	}
	frame=0;	
	leftcarX=0;
	// The right car starts at the right edge and moves left as the left car moves right.
	rightcarX=this.getWidth();
    }
	

    public void showNotify()
    {
		// soundoffflag starts from the stored setting. When false, ON is the highlighted, blinking
		// option.
		soundoffflag=midlet.param.soundoff;
		try
		{
			// scoreboard and line are loaded only if freeImages cleared them; car is reloaded
			// every time.
			if(scoreboard==null)
			scoreboard=Image.createImage("/scoreboard.png");
			if(line==null)
			 line=Image.createImage("/line.png");
			 car=Image.createImage("/car.png");
			
		}
		catch(Exception e)
		{
		} 
		try
		{
			
			// waitStarted becomes true once run begins; if start is called on a finished thread,
			// IllegalThreadStateException is caught below.
			if(!waitStarted)
			{	
				if(!thread.isAlive() && !highscoreflag)
				thread.start();
			}
     	}
  	 	    catch(Exception e)
			{
				System.out.println("Exception here");
				e.printStackTrace();

			}
    }
	/**
	 * Drops image references; when m4masti exists, slots 0..6 are cleared.
	 */
	public void freeImages()
	{
		 scoreboard=null;
		 line=null;
		frame=0;
		if(m4masti!=null)
		{
		while(frame < 7)
        {
            m4masti[frame]=null; 
              frame++ ;
    	}
		}
		car = null; 
		 
	}
    public void run()
    {
		 // Intro animation: cars drive across, then the logo is shown
        waitStarted = true;      
        // Trace: cars move 30 px per tick, and leftcarX first exceeds 240 on tick 9, when paint
        // switches to the logo. frame then rises 0→6 on ticks 9-14 and falls 6→0 on ticks 15-20
        // with reverseflag set. On tick 21 soundflag is set, ending this phase after about 4.2 s.
        while((waitStarted)&&(!soundflag))
        {          
		   
			leftcarX+=30;
			rightcarX-=30;
			if(leftcarX>240)
			{
				if((frame < 6) && (!reverseflag))
					frame++;
				else if((frame > 0) && (!frontflag))
				{
				
					frame--;
					reverseflag=true;
				}
				else if(reverseflag)
				  {
					   soundflag=true;
						
						m4mastiflag=false;
				  }		
				
			}
			
			this.repaint();
         
            try
            {
                synchronized(this)
                {
                    this.wait(200);
                }
            }
            catch(Exception error)
            {
            }
        }
		// Sound-choice phase: counter only increments here, and paint wraps it above 1000.
		while((waitStarted)&&(soundflag)&&(!frontflag))
        {             
			
			
			counter=counter+1;
			this.repaint();

			try
			{
				synchronized(this)
				{
				this.wait(200);
				}
			}
			catch(Exception error)
			{
			}
		}
		// Front-screen phase: counter cycles 1..3 and playSound(1) runs each tick until keyPressed
		// clears waitStarted.
		while((waitStarted)&&(frontflag))
		{

			
			counter=counter+1;
			if(counter==4)
			{
				counter=1;
			}
			this.repaint();
			midlet.playSound(1);
		    try
			{
	    		   synchronized(this)
			       {
		          this.wait(200);
			     }
			}
		  	catch(Exception error)
			{
			}
		}
		
	}
	
	public void keyPressed(int keyCode)
	{
		
	// Sound screen: FIRE or -6 stores the choice and switches to the front screen. The return
	// stops the frontflag block at the end from resuming the midlet on the same press.
	if(soundflag)
	{
		switch(getGameAction(keyCode))
		    {
          case UP:
          case DOWN:
		  if(soundoffflag==true)
		  {
		  soundoffflag=false;
		  }
		  else
		  {
		  soundoffflag=true;
		  }
		  counter=1;
		  break;
		  case FIRE:
		     if(frontflag==false)
		     {
		     frontflag=true;
		     midlet.param.soundoff=soundoffflag;
		     counter=1;
		     return;
		     }
		     break;
		  }
		  
		  switch(keyCode)
		    {
			 case -6:
		   
		     if(frontflag==false)
		     {
		     frontflag=true;
		     midlet.param.soundoff=soundoffflag;
		     counter=1;
		     return;
		     }
		     break;
			}
		
	}
	// UP/DOWN toggles highscoreonflag. FIRE with it set overwrites all ten names and scores, then
	// frees images and shows APPSTATE. -6 writes a different name set, and -7 leaves unchanged; a
	// key matching FIRE and -6 runs both switches.
	if(highscoreflag==true)
	{

     switch(getGameAction(keyCode))
	{
	 case UP:
	 case DOWN:
	  if(highscoreonflag==true)
	  {
	  highscoreonflag=false;
	  }
	  else
	  {
      highscoreonflag=true;
	  }
	  counter=1;
	  this.repaint();
	  break;
	 case FIRE:
	   if(highscoreonflag==true)
	   {
        midlet.param.name[0]="Turbo";
	   
        midlet.param.name[1]="Clutch";
	   
        midlet.param.name[2]="Piston";
       
        midlet.param.name[3]="Axle";
       
        midlet.param.name[4]="Wheels";
       
        midlet.param.name[5]="Bumper";
 
        midlet.param.name[6]="Spark";
	   
        midlet.param.name[7]="Throttle";
	   
        midlet.param.name[8]="Gasket";
	   
        midlet.param.name[9]="Chassis";
	   
	 // Scores run 50 down to 10, repeated across slots 5-9.
	 midlet.param.highscores[0]=50;
	   
        midlet.param.highscores[1]=40;
	   
        midlet.param.highscores[2]=30;
	   
        midlet.param.highscores[3]=20;
	   
        midlet.param.highscores[4]=10;
	   
        midlet.param.highscores[5]=50;
	   
        midlet.param.highscores[6]=40;
	   
        midlet.param.highscores[7]=30;
	   
        midlet.param.highscores[8]=20;
	   
        midlet.param.highscores[9]=10;
	   }
	   this.freeImages();
	   midlet.ShowWindow(midlet.APPSTATE);
	   break;
    }

	switch(keyCode)
	{
	 case -6:
	   if(highscoreonflag==true)
	    {
          midlet.param.name[0]="Drift";
          midlet.param.name[1]="Nitro";
          midlet.param.name[2]="Fast lane";
          midlet.param.name[3]="Turbo";
          midlet.param.name[4]="Radiator";
          midlet.param.name[5]="Headlight";
          midlet.param.name[6]="Tailpipe";
          midlet.param.name[7]="Muffler";
          midlet.param.name[8]="Rearview";
          midlet.param.name[9]="Ignition";
          midlet.param.highscores[0]=50;
          midlet.param.highscores[1]=40;
          midlet.param.highscores[2]=30;
          midlet.param.highscores[3]=20;
          midlet.param.highscores[4]=10;
          midlet.param.highscores[5]=50;
          midlet.param.highscores[6]=40;
          midlet.param.highscores[7]=30;
          midlet.param.highscores[8]=20;
          midlet.param.highscores[9]=10;
		}
      midlet.ShowWindow(midlet.APPSTATE);
	 break;
	 case -7:
	  this.freeImages();
   	  midlet.ShowWindow(midlet.APPSTATE);
	  break;
	}

	}
	// Any key reaching here on the front screen resumes the midlet, and clearing waitStarted ends
	// run's last loop.
	if( (frontflag) && (!highscoreflag))
		{
			m4mastiflag = false;
			midlet.resumeMidlet();

			waitStarted = false;
			soundflag=false;
			frontflag = false;
			
		}


	}
  
   public void paint(Graphics g)
	{
	ParkMyCar.backLightOn();
		try
		{
		    if(frontflag)
			{
		       if(counter==4)
			    {
			    counter=1;
			    }
		
				 g.setFont(font);
				 // Front.png is decoded on every paint; if loading fails, the IOException is
				 // caught below and the frame is left partly drawn.
				 g.drawImage(Image.createImage("/Front.png"), 0,0, Graphics.TOP | Graphics.LEFT);
					 
				 g.setColor(0,200,255);
				 g.drawRect(1,this.screenHeight-22, this.screenWidth-3, 20);
					
				 // The prompt is drawn three times in clipped bands with rotating colours
				 if(counter==1)
				 {
                 g.setColor(0,255,255);
				 }
				 else if(counter==2)
				 {
				 g.setColor(0,139,248);
				 }
				 else if(counter==3)
				 {
				 g.setColor(0,172,255);
				 }
				 
				 // setClip's fourth argument is a height, so each band reaches past the bottom and
				 // the next draw repaints its lower part. That leaves rows from -20 to -15, -15 to
				 // -12 and -12 to the bottom of the screen in three different colours.
				 g.setClip(2, (this.screenHeight-20), this.screenWidth-10, (this.screenHeight-15));
				 g.drawString("Touch on screen to continue", getWidth()/2, getHeight()-5,g.HCENTER | g.BOTTOM);
				 
				 if(counter==1)
				 {
				 g.setColor(0,172,255);
				 }
				 else if(counter==2)
				 {
				 g.setColor(0,255,255);
				 }
				 else if(counter==3)
				 {
				 g.setColor(0,139,248);
				 }
				 g.setClip(2, (this.screenHeight-15), this.screenWidth-10, (this.screenHeight-12));
				  g.drawString("Touch on screen to continue", getWidth()/2, getHeight()-5,g.HCENTER | g.BOTTOM);
				  
				   if(counter==1)
				 {
				 g.setColor(0,139,248);
				 }
				 else if(counter==2)
				 {
				 g.setColor(0,172,255);
				 }
				 else if(counter==3)
				 {
				 g.setColor(0,255,255);
				 }
				 g.setClip(2, (this.screenHeight-12), this.screenWidth-10, (this.screenHeight));
				  g.drawString("Touch on screen to continue", getWidth()/2, getHeight()-5,g.HCENTER | g.BOTTOM);
					 
			}
	   
		
		
			else if (soundflag)
			{
			 // Keeps counter bounded during the long sound-choice phase.
			 if(counter>1000)
				{
				counter=1;
				}
           	g.setColor(0,0,0);
           	g.fillRect(0,0,this.getWidth(),this.getHeight());
		 	g.drawImage(scoreboard,this.screenWidth/2, this.screenHeight/2,g.HCENTER | g.VCENTER);
			g.drawImage(line,this.screenWidth/2, (this.screenHeight/2)-45,g.HCENTER | g.VCENTER);
			g.drawImage(line,this.screenWidth/2, (this.screenHeight/2)-22,g.HCENTER | g.VCENTER);
			
			g.setColor(255,255,0);
			g.drawString("SOUND",this.screenWidth/2 , 135,g.HCENTER | g.BOTTOM);
	   		if(soundoffflag==false)
			{
			g.setColor(191,211,246);
			// Sprite cell 16 marks the selected option, at y 144 beside ON or y 168 beside OFF.
			cropImage(g, car, 39, 39, 60, 144, 16, true);
			// The selected option blinks
			if(counter%2==0)
			{
			g.drawString("ON", screenWidth/2, 170,g.HCENTER | g.BOTTOM);
			}
			
			
			g.setColor(114,129,155);
			
			g.drawString("OFF", screenWidth/2, 195,g.HCENTER | g.BOTTOM);
			
			
		    }
	      	else
			{
			g.setColor(114,129,155);
			cropImage(g, car, 39, 39, 60, 168, 16, true);
			
			g.drawString("ON", screenWidth/2, 170,g.HCENTER | g.BOTTOM);
			
			g.setColor(191,211,246);
			
			if(counter%2==0)
			{
			g.drawString("OFF", screenWidth/2, 195,g.HCENTER | g.BOTTOM);
			}
		 	}
			
			g.setColor(191,211,246);
			g.drawString("Select", 0, this.screenHeight, g.BOTTOM | g.LEFT);
		}
		
		
	  		else if(m4mastiflag==true)
		{
			g.setColor(0,0,0);
		 	g.fillRect(0,0,this.screenWidth, this.screenHeight);
			
            if(leftcarX<240)
			{
			// The left car uses sprite cell 16 and the right car cell 0.
			cropImage(g,car,39,39, leftcarX,151,16,true);
			cropImage(g,car,39,39,rightcarX,130,0,true);
			}
			else
			{
			g.drawImage(logo, 0,0,0);
			}
			
        }
		}
		catch(IOException exception)
		{
	  	}
	  
	 }
	// Draws frame number "no" of a horizontal sprite strip at (x, y)
	public void cropImage(Graphics g,Image img,int width, int height,int x, int y,int no,boolean rotate)
	{
	// Clips to one cell (two extra rows) and shifts the strip left by no*width, e.g. no=16,
	// width=39 draws it at x-624. The full-screen clip is then restored so later drawing is not
	// cut off.
	g.setClip(x,y,width,height+2);
	g.drawImage(img,x-(no*width),y,0);
	g.setClip(0,0, this.getWidth(), this.getHeight());
	}
	


}
//----------------------------------------------------------------------------
//End of welcome Screen
//----------------------------------------------------------------------------
