/*
 * Plays levels by hand on the one canvas of a started game. The loop thread is stopped, so each
 * nextFrame call is one predictable frame. Keys go straight to keyPressed and keyReleased, and
 * things are placed right on the rider. The canvas is static and shared, so every test starts from
 * the title with score 0 whatever the previous one left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TyphoonRidersPlayTest
{
    static TyphoonRidersCanvas canvas;

    @BeforeClass
    public static void startAndStopTheLoop() throws Exception
    {
        canvas = TyphoonRidersMidletTest.start().canvas;
        // the test steps the frames itself
        TyphoonRidersCanvas.threadRunning = false;
        TyphoonRidersCanvas.thread.join(2000);
    }

    @Before
    public void backToTitle()
    {
        canvas.state = TyphoonRidersCanvas.STATE_TITLE;
        canvas.score = 0;
    }

    void press(int gameAction)
    {
        // Pressing then releasing moves the rider one 8-pixel step and leaves riderDir at 0.
        int keyCode = canvas.getKeyCode(gameAction);
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }

    /**
     * Puts a thing right on the rider and steps one frame.
     */
    void drop(int kind)
    {
        // Angle 0 puts the centre at riderX. The frame then moves the thing down 4 or more and
        // turns the angle to 6. That shifts it a few pixels, well within the 30-pixel reach, and
        // its top stays inside the rider's 20 rows.
        canvas.things.addElement(new int[] {canvas.riderX, TyphoonRidersCanvas.RIDER_Y, kind, 0});
        canvas.nextFrame();
    }

    @Test
    public void fireStartsALevelWherePickupsAreCollectedUntilItIsWon() throws Exception
    {
        press(Canvas.FIRE);
        assertEquals(TyphoonRidersCanvas.STATE_PLAY, canvas.state);
        assertEquals(1, canvas.level);
        TyphoonRidersMidletTest.waitForState(canvas.soundPlayer.ingame_sound, Player.STARTED);
        assertFalse(canvas.soundPlayer.title_sound.getState() == Player.STARTED);

        for (int i = 0; i < 30; i++)
            press(Canvas.RIGHT);
        // From the centre, 30 steps of 8 move 240 pixels, enough to reach the clamp at WIDTH - 20
        // on screens up to 480 wide.
        assertEquals(TyphoonRidersCanvas.WIDTH - TyphoonRidersCanvas.RIDER_WIDTH / 2, canvas.riderX);

        drop(TyphoonRidersCanvas.PICKUP);
        assertEquals(1, canvas.score);
        assertTrue(canvas.things.isEmpty());
        assertEquals(Player.STARTED, canvas.soundPlayer.collect_sound.getState());

        // Skips ahead so the next pickup is the tenth.
        canvas.collected = TyphoonRidersCanvas.PICKUPS_PER_LEVEL - 1;
        drop(TyphoonRidersCanvas.PICKUP);
        assertEquals(TyphoonRidersCanvas.STATE_OVER, canvas.state);
        assertTrue(canvas.won);
        // The over screen's tune is the title music.
        assertEquals(Player.STARTED, canvas.soundPlayer.title_sound.getState());

        press(Canvas.FIRE);
        assertEquals(TyphoonRidersCanvas.STATE_PLAY, canvas.state);
        assertEquals(2, canvas.level);
        // The score carries over into level 2 while collected starts again.
        assertEquals(2, canvas.score);
        assertEquals(0, canvas.collected);
    }

    @Test
    public void aHazardLosesTheLevelAndFireGoesBackToTheTitle() throws Exception
    {
        press(Canvas.FIRE);
        drop(TyphoonRidersCanvas.PICKUP);
        drop(TyphoonRidersCanvas.HAZARD);
        assertEquals(TyphoonRidersCanvas.STATE_OVER, canvas.state);
        assertFalse(canvas.won);
        assertEquals(Player.STARTED, canvas.soundPlayer.accident_sound.getState());

        press(Canvas.FIRE);
        assertEquals(TyphoonRidersCanvas.STATE_TITLE, canvas.state);
        assertEquals(0, canvas.score);
    }
}
