/*
 * Entry point: the constructor creates the canvas and makes it current, and startApp starts the
 * canvas's static thread. isThreadStarted guards that start, because a Thread can be started only
 * once and startApp may run again after a pause. destroyApp clears the static flags the canvas
 * reads, drops the canvas and tells the platform it is finished.
 */
import java.io.PrintStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class TyphoonRidersMidlet extends MIDlet 
{
    PrintStream p = System.out ;
    boolean isThreadStarted;
    public Display display;
    public TyphoonRidersCanvas canvas;
    public static final int Screen_Width = 360;
    public static final int Screen_Height = 640;


   public TyphoonRidersMidlet()
   {

     try
     {
       display = Display.getDisplay(this);
       canvas = new TyphoonRidersCanvas(this);
       display.setCurrent(canvas);
     }
     catch (Exception ex)
     {
        ex.printStackTrace();
        p.println("Exception in Midlet Constructor = "+ex);
     }
   }

    public void startApp() 
    {
        if (!isThreadStarted)
        {
          isThreadStarted = true;
          TyphoonRidersCanvas.threadRunning = true;
          // Static thread owned by the canvas class; threadRunning is set first so the loop sees
          // it as running.
          TyphoonRidersCanvas.thread.start();
        }
    }
    public void destroyApp(boolean unconditional) 
    {
        TyphoonRidersCanvas.threadRunning = false;
        TyphoonRidersCanvas.canPaint = false;
        isThreadStarted=false;
        display.setCurrent(null);
        canvas = null;

        notifyDestroyed();
    }

    public void pauseApp() {}

  public void exitMidlet()
  {
    try
    {
      TyphoonRidersCanvas.threadRunning = false;
      // destroyApp also clears threadRunning, so both exit paths stop the canvas loop.
      destroyApp(true);
    }
    catch (Exception ex)
    {
      p.println("Exception in exitMidlet() :"+ex);
    }
  }
}
