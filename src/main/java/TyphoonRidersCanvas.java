/*
 * Runs a catch-the-falling-things game on a full-screen canvas. A loop thread calls nextFrame and
 * then repaint every 50 ms, while key events steer the rider and switch screens. Fire moves the
 * title to play. Play moves to the over screen when a hazard hits the rider or the tenth pickup is
 * caught. From there fire leads to the next level with the score kept, or back to the title with
 * the score reset. The things Vector is shared by the loop and paint, and both walk it inside
 * synchronized blocks.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * The game's screen: it runs the game loop on its own thread and draws the title screen, the play
 * and the level-over screen.
 */
public class TyphoonRidersCanvas extends Canvas implements Runnable, CommandListener
{
    /**
     * Made here and started once by the MIDlet's startApp; the loop runs while threadRunning is
     * true, and nothing is painted once canPaint is false.
     */
    public static Thread thread;
    /**
     * Cleared to stop the loop; the play test clears it so it can step frames by hand.
     */
    public static boolean threadRunning;
    public static boolean canPaint = true;

    /**
     * Target length of one frame in milliseconds; run sleeps off whatever nextFrame and repaint
     * leave of it.
     */
    static final int FRAME_TIME = 50;
    static final int WIDTH = TyphoonRidersMidlet.Screen_Width;
    static final int HEIGHT = TyphoonRidersMidlet.Screen_Height;

    static final int SOFT_KEY_LEFT = -6;

    static final int STATE_TITLE = 0;
    static final int STATE_PLAY = 1;
    static final int STATE_OVER = 2;

    /**
     * Top of the rider's box, 80 pixels above the bottom; riderX is the box's centre, so the box
     * spans riderX - 20 to riderX + 20.
     */
    static final int RIDER_Y = HEIGHT - 80;
    static final int RIDER_WIDTH = 40;
    static final int RIDER_HEIGHT = 20;
    static final int RIDER_STEP = 8;

    /**
     * A falling thing is an int[] {x, y, kind, angle}: x is where the wind sways it around, y its
     * top, and angle the wind's, which grows every frame.
     */
    static final int PICKUP = 0;
    static final int HAZARD = 1;
    static final int THING_SIZE = 20;
    /**
     * Greatest sideways offset: thingX adds 30 times the fixed-point sine, so a thing swings
     * between x - 30 and x + 30. Adding 6 degrees a frame, one sway cycle takes 60 frames, 3 s at
     * 50 ms.
     */
    static final int SWAY = 30;
    static final int WIND_STEP = 6;
    static final int SPAWN_FRAMES = 15;
    /**
     * Pixels fallen per frame is this plus the level: 4 at level 1, 5 at level 2.
     */
    static final int FALL_SPEED = 3;
    static final int PICKUPS_PER_LEVEL = 10;

    static final int SKY_COLOR = 0x88AACC;
    static final int RIDER_COLOR = 0x2244CC;
    static final int PICKUP_COLOR = 0xFFDD00;
    static final int HAZARD_COLOR = 0x442222;
    static final int HUD_COLOR = 0xFFFFFF;
    static final int SCORE_COLOR = 0xFFDD00;

    TyphoonRidersMidlet midlet;
    SoundPlayer soundPlayer;
    ImgFont font;
    ImgFontH fontH;
    Command exitCommand;
    /**
     * Goes from title to play on fire, from play to over when the level ends, and from over to
     * play or back to title on fire.
     */
    int state = STATE_TITLE;
    /**
     * score runs across won levels; collected counts pickups in the current level; frame counts
     * play frames from the level's start and drives spawning.
     */
    int level, score, collected, frame;
    boolean won;
    /**
     * riderDir is -1, 0 or 1, set by the keys and applied every frame by moveRider.
     */
    int riderX, riderDir;
    Vector things = new Vector();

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
        // The title tune starts with the loop, matching the title screen the canvas opens on.
        soundPlayer.playTitle();
        while (threadRunning)
        {
            long start = System.currentTimeMillis();
            nextFrame();
            repaint();
            // Sleeps for the rest of the frame: if nextFrame and repaint took 12 ms, it sleeps 38;
            // if they overran, it still sleeps 1 ms rather than not at all.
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
        // Only play advances frames, so things freeze in place once a level ends.
        if (state != STATE_PLAY)
            return;
        frame++;
        moveRider();
        // frame is raised before this test, so the first thing appears at frame 15. Its centre is
        // drawn from 50 to WIDTH - 50, so even at full sway its edge stays 10 pixels inside the
        // screen. It starts 20 above the top so it slides in, and its random start angle keeps
        // things swaying out of step.
        if (frame % SPAWN_FRAMES == 0)
            things.addElement(new int[] {Utility.myRandom(SWAY + THING_SIZE, WIDTH - SWAY - THING_SIZE),
                    -THING_SIZE, Utility.rand(3) == 0 ? HAZARD : PICKUP, Utility.rand(359)});
        synchronized (things)
        {
            // Walks backwards so removeElementAt(i) only shifts entries already visited.
            for (int i = things.size() - 1; i >= 0; i--)
            {
                int[] thing = (int[]) things.elementAt(i);
                thing[1] += FALL_SPEED + level;
                thing[3] += WIND_STEP;
                // A thing leaves once its top passes the bottom. Otherwise it hits the rider when
                // the centres are less than (40 + 20) / 2 = 30 apart and its rows y to y + 20
                // overlap the rider's. For example, a thing 29 right of the rider with its top at
                // RIDER_Y - 19 is caught.
                if (thing[1] > HEIGHT)
                    things.removeElementAt(i);
                else if (Utility.abs(thingX(thing) - riderX) < (RIDER_WIDTH + THING_SIZE) / 2
                        && thing[1] + THING_SIZE > RIDER_Y && thing[1] < RIDER_Y + RIDER_HEIGHT)
                {
                    things.removeElementAt(i);
                    // A hazard ends the level at once; the accident sound follows levelOver for
                    // the same reason as the collect sound, and the return leaves the other things
                    // unmoved.
                    if (thing[2] == HAZARD)
                    {
                        levelOver(false);
                        soundPlayer.playAccident();
                        return;
                    }
                    score++;
                    collected++;
                    if (collected == PICKUPS_PER_LEVEL)
                        levelOver(true);
                    // played after levelOver, whose stopSounds would cut it short
                    soundPlayer.playCollect();
                    // Once the tenth pickup has won the level, the rest of this frame is skipped.
                    if (state != STATE_PLAY)
                        return;
                }
            }
        }
    }

    int thingX(int[] thing)
    {
        // At angle 90, sin gives 4096 and mul(30, 4096) = 30, so the thing sits 30 right of
        // thing[0]; at 270 it sits 30 left.
        return thing[0] + Utility.mul(SWAY, Utility.sin(thing[3]));
    }

    void moveRider()
    {
        // Clamps the centre to 20 .. WIDTH - 20 so the whole rider stays on screen.
        riderX = Utility.max(RIDER_WIDTH / 2, Utility.min(WIDTH - RIDER_WIDTH / 2, riderX + riderDir * RIDER_STEP));
    }

    void startLevel()
    {
        // Clears what is left of the last level; level and score are set by the caller, so a won
        // level's score carries over.
        things.removeAllElements();
        collected = 0;
        frame = 0;
        riderX = WIDTH / 2;
        riderDir = 0;
        soundPlayer.stopSounds();
        soundPlayer.playInGame();
        state = STATE_PLAY;
    }

    void levelOver(boolean won)
    {
        // Kept for the over screen's message and for keyPressed's choice between next level and
        // title.
        this.won = won;
        state = STATE_OVER;
        soundPlayer.stopSounds();
        soundPlayer.playOver();
    }

    public void paint(Graphics g)
    {
        if (!canPaint)
            return;
        // Clears the whole canvas every frame with the sky, using getWidth and getHeight.
        g.setColor(SKY_COLOR);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (state == STATE_TITLE)
        {
            font.drawString(g, "Typhoon Riders", WIDTH / 2, HEIGHT / 3, Graphics.HCENTER | Graphics.TOP);
            font.drawString(g, "Press fire", WIDTH / 2, HEIGHT / 2, Graphics.HCENTER | Graphics.TOP);
        }
        else if (state == STATE_PLAY)
        {
            synchronized (things)
            {
                for (int i = 0; i < things.size(); i++)
                {
                    int[] thing = (int[]) things.elementAt(i);
                    // thingX is the centre, so the shape is drawn 10 to its left; pickups are
                    // round, hazards square.
                    int x = thingX(thing) - THING_SIZE / 2;
                    if (thing[2] == PICKUP)
                    {
                        g.setColor(PICKUP_COLOR);
                        g.fillArc(x, thing[1], THING_SIZE, THING_SIZE, 0, 360);
                    }
                    else
                    {
                        g.setColor(HAZARD_COLOR);
                        g.fillRect(x, thing[1], THING_SIZE, THING_SIZE);
                    }
                }
            }
            g.setColor(RIDER_COLOR);
            g.fillRect(riderX - RIDER_WIDTH / 2, RIDER_Y, RIDER_WIDTH, RIDER_HEIGHT);
            fontH.drawString(g, "Level " + level, 8, 8, Graphics.LEFT | Graphics.TOP, HUD_COLOR);
            fontH.drawString(g, "Score " + score, WIDTH - 8, 8, Graphics.RIGHT | Graphics.TOP, HUD_COLOR);
        }
        else
        {
            font.drawString(g, "Level " + level + (won ? " won" : " lost"), WIDTH / 2, HEIGHT / 3,
                    Graphics.HCENTER | Graphics.TOP);
            // The score sits between the title line at a third and the prompt at half the height.
            fontH.drawString(g, "Score " + score, WIDTH / 2, HEIGHT * 5 / 12, Graphics.HCENTER | Graphics.TOP,
                    SCORE_COLOR);
            font.drawString(g, "Press fire", WIDTH / 2, HEIGHT / 2, Graphics.HCENTER | Graphics.TOP);
        }
    }

    protected void keyPressed(int keyCode)
    {
        // In full-screen mode the phone hands its soft keys to the canvas instead of the commands,
        // so the left soft key, where the phone puts Exit, is routed to it here.
        if (keyCode == SOFT_KEY_LEFT)
        {
            commandAction(exitCommand, this);
            return;
        }
        int action = getGameAction(keyCode);
        if (state == STATE_PLAY)
        {
            if (action == LEFT || action == RIGHT)
            {
                // Moves one step at once, so a quick tap moves 8 pixels even if keyReleased comes
                // before the next frame.
                riderDir = (action == LEFT) ? -1 : 1;
                moveRider();
            }
        }
        else if (action == FIRE)
        {
            if (state == STATE_TITLE)
            {
                // Only a start from the title reseeds and sets level 1; score is not reset here
                // but on the way back from a lost level.
                Utility.randomize();
                level = 1;
                startLevel();
            }
            else if (won)
            {
                // A won level leads to the next one with a faster fall and the score kept.
                level++;
                startLevel();
            }
            else
            {
                // the title music goes on from the level-over screen, which plays it too
                score = 0;
                state = STATE_TITLE;
            }
        }
    }

    protected void keyReleased(int keyCode)
    {
        // Any release stops the rider, even of a key other than the one that started it.
        riderDir = 0;
    }

    public void commandAction(Command c, Displayable d)
    {
        if (c == exitCommand)
        {
            // Sounds are stopped before the MIDlet is asked to exit.
            soundPlayer.stopSounds();
            midlet.exitMidlet();
        }
    }
}
