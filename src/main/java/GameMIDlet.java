/*
 * Bridges the MIDlet lifecycle to a single GameCanvas: it creates and starts the canvas on first
 * launch, and passes pause, resume and destroy on to it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {
	public GameCanvas game = null;

	public void startApp() {
		Displayable d = Display.getDisplay( this ).getCurrent();
		// No current screen means first launch; later calls come after a pause and reuse the
		// existing canvas.
		if ( d == null ) {
			game = new GameCanvas( this );
			Display.getDisplay( this ).setCurrent( game );
			game.start();
		} else {
			Display.getDisplay( this ).setCurrent( d );
			if ( game != null )
				game.resume();
		}
	}

	public void pauseApp() {
		if ( game != null )
			game.pause();

		notifyPaused();
	}

	public void destroyApp( boolean unconditional ) {
		if ( game != null )
			game.destroy();

		notifyDestroyed();
	}

	public void exit() {
		destroyApp( false );
	}
}
