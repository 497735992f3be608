/*
 * Loads MIDI clips from the MIDlet's resources into prefetched players at construction and plays
 * them on demand. play rewinds and starts a player only when it is not already running, so
 * repeated triggers while a clip plays have no effect. The title and in-game tracks get a loop
 * count first, and playOver reuses the title track.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class SoundPlayer {
  Player title_sound;

  Player ingame_sound;

  Player collect_sound;

  Player levelover_sound;

  Player accident_sound;

  public SoundPlayer(MIDlet midlet) {
    title_sound = sclip(midlet, "/sounds/intro.mid");
    ingame_sound = sclip(midlet, "/sounds/ingame.mid");
    collect_sound = sclip(midlet, "/sounds/collect.mid");
    accident_sound = sclip(midlet, "/sounds/crash_2.mid");
  }

  /**
   * Any exception is swallowed, so the result can be null when the resource or player could not be
   * created.
   */
  public static Player sclip(MIDlet midlet, String s) {
    Player player = null;
    try {
      InputStream is = midlet.getClass().getResourceAsStream(s);
      player = Manager.createPlayer(is, "audio/midi");
      // A prefetched player is already realized, so the realize call that follows returns without
      // further work.
      player.prefetch();
      player.realize();
      if (is != null)
        is.close();
    } catch (Exception e) {
    }
    return player;
  }

  public void stopSounds() {
    try {
      // One try covers all the stops, so an exception from one player skips the players after it.
      title_sound.stop();
      ingame_sound.stop();
      collect_sound.stop();
      accident_sound.stop();
    } catch (Exception ex) {
      System.out.println("Error while stoping the sound." + ex);
    }
  }

  public void playTitle() {
    // A loop count of 5 plays the clip five times in all. It can't be set while the clip plays.
    if (title_sound.getState() != Player.STARTED)
      title_sound.setLoopCount(5);
    play(title_sound);
  }

  public void playInGame() {
    if (ingame_sound.getState() != Player.STARTED)
      ingame_sound.setLoopCount(5);
    play(ingame_sound);
  }

  public void playCollect() {
    play(collect_sound);
  }

  public void playAccident() {
    play(accident_sound);
  }

  public void playOver() {
	  playTitle();
  }

  public void play(Player player) {
    try {
      // do not restart a clip that is already playing
      if (player.getState() != Player.STARTED) {
        // Rewinding to time 0 makes a clip that ended, or was stopped midway, start again from the
        // beginning.
        player.setMediaTime(0L);
        player.start();
      }
    } catch (Exception ex) {
      System.out.println("Exception in playing the Sound" + ex);
    }
  }
}
