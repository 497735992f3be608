import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * The game's screen: it runs the game loop on its own thread and draws the title screen.
 */
public class TyphoonRidersCanvas extends Canvas implements Runnable, CommandListener
{
    /**
     * Made here and started once by the MIDlet's startApp; the loop runs while threadRunning is
     * true, and nothing is painted once canPaint is false.
     */
    public static Thread thread;
    public static boolean threadRunning;
    public static boolean canPaint = true;

    static final int FRAME_TIME = 50;
    static final int WIDTH = TyphoonRidersMidlet.Screen_Width;
    static final int HEIGHT = TyphoonRidersMidlet.Screen_Height;

    static final int SOFT_KEY_LEFT = -6;

    static final int STATE_TITLE = 0;

    static final int SKY_COLOR = 0x88AACC;

    TyphoonRidersMidlet midlet;
    SoundPlayer soundPlayer;
    ImgFont font;
    ImgFontH fontH;
    Command exitCommand;
    int state = STATE_TITLE;

    /**
     * Widths of the glyphs of /fonts/imgfonth.png, in the order of /fonts/imgfonth.txt.
     */
    static final int[] FONTH_WIDTHS =
    {
        15, 15, 15, 17, 14, 14, 16, 17, 7, 7, 16, 13, 20, 17, 17, 15, 17, 15, 14, 14, 16, 15, 22,
        15, 14, 15, 14, 14, 12, 14, 14, 9, 14, 14, 7, 7, 13, 7, 21, 14, 14, 14, 14, 10, 12, 10,
        14, 13, 18, 13, 13, 12, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 7, 8
    };

    public TyphoonRidersCanvas(TyphoonRidersMidlet midlet)
    {
        this.midlet = midlet;
        setFullScreenMode(true);
        soundPlayer = new SoundPlayer(midlet);
        font = new ImgFont(midlet, "/fonts/imgfont", 2);
        fontH = new ImgFontH(midlet, "/fonts/imgfonth", FONTH_WIDTHS, 1);
        exitCommand = new Command("Exit", Command.EXIT, 1);
        addCommand(exitCommand);
        setCommandListener(this);
        thread = new Thread(this);
    }

    public void run()
    {
        soundPlayer.playTitle();
        while (threadRunning)
        {
            long start = System.currentTimeMillis();
            nextFrame();
            repaint();
            long wait = FRAME_TIME - (System.currentTimeMillis() - start);
            try
            {
                Thread.sleep(wait > 0 ? wait : 1);
            }
            catch (InterruptedException ex)
            {
            }
        }
    }

    /**
     * One step of the game, called by the loop once a frame.
     */
    void nextFrame()
    {
    }

    public void paint(Graphics g)
    {
        if (!canPaint)
            return;
        g.setColor(SKY_COLOR);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (state == STATE_TITLE)
        {
            font.drawString(g, "Typhoon Riders", WIDTH / 2, HEIGHT / 3, Graphics.HCENTER | Graphics.TOP);
            font.drawString(g, "Press fire", WIDTH / 2, HEIGHT / 2, Graphics.HCENTER | Graphics.TOP);
        }
    }

    protected void keyPressed(int keyCode)
    {
        // In full-screen mode the phone hands its soft keys to the canvas instead of the commands,
        // so the left soft key, where the phone puts Exit, is routed to it here.
        if (keyCode == SOFT_KEY_LEFT)
            commandAction(exitCommand, this);
    }

    public void commandAction(Command c, Displayable d)
    {
        if (c == exitCommand)
        {
            soundPlayer.stopSounds();
            midlet.exitMidlet();
        }
    }
}
