/*
 * Starts the game in a headless emulator on a 360 by 640 resizable device and checks its life
 * cycle. The title shows with its music, a second startApp keeps the one loop thread, and the left
 * soft key exits. start and waitForState also serve the other tests as setup.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class TyphoonRidersMidletTest
{
    /**
     * Starts the MIDlet as the emulator starts it, with the shipped resources, and waits until
     * its canvas is shown.
     */
    static TyphoonRidersMidlet start() throws Exception
    {
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "360", "640",
                "TyphoonRidersMidlet"});
        TyphoonRidersMidlet midlet = (TyphoonRidersMidlet) MIDletBridge.getCurrentMIDlet();
        // Polls for up to 100 x 50 ms = 5 s; start returns after that even if the canvas never
        // shows.
        for (int i = 0; i < 100 && midlet.display.getCurrent() != midlet.canvas; i++)
            Thread.sleep(50);
        return midlet;
    }

    static void waitForState(Player player, int state) throws InterruptedException
    {
        // The same 5 s poll, after which the assert reports the state actually reached.
        for (int i = 0; i < 100 && player.getState() != state; i++)
            Thread.sleep(50);
        assertEquals(state, player.getState());
    }

    @Test
    public void startShowsTitleAndExitEndsTheGame() throws Exception
    {
        TyphoonRidersMidlet midlet = start();
        TyphoonRidersCanvas canvas = midlet.canvas;
        assertSame(canvas, midlet.display.getCurrent());
        Thread thread = TyphoonRidersCanvas.thread;
        assertTrue(thread.isAlive());
        waitForState(canvas.soundPlayer.title_sound, Player.STARTED);

        // a resume calls startApp again: the one thread goes on
        midlet.startApp();
        assertSame(thread, TyphoonRidersCanvas.thread);
        assertTrue(thread.isAlive());

        canvas.keyPressed(TyphoonRidersCanvas.SOFT_KEY_LEFT);
        // A bounded wait, so a loop that never stops fails the test instead of hanging it.
        thread.join(2000);
        assertFalse(thread.isAlive());
        assertFalse(TyphoonRidersCanvas.canPaint);
        assertNull(midlet.canvas);
    }
}
