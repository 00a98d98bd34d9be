/*
 * Plays whole matches through simulated key presses and provides helpers that MatchRulesTest
 * reuses. menu() caches the canvas, engine and menu as statics, until() waits while the game runs
 * and kickOff() waits for play. endPeriod() and shoot() plant engine fields, and paint() renders a
 * frame off screen. Every write to engine fields happens inside synchronized(canvas), the lock the
 * game thread takes for each tick, so a tick never sees half a change. Tests begin at the main
 * menu and end back on it, so the next test can navigate from a known screen.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The match jobs through the keys: quick match, friendly, penalty shoot-out and the pause menu. The
 * clock is moved on through the engine's own periodClock, as a period's end would reach it.
 */
public class MatchTest {
	/**
	 * The left soft key code; during a match keyPressed turns it into a pause request.
	 */
	static final int PAUSE = -6;

	static GameCanvas canvas;
	static MatchScene m;
	static BracketView menu;

	static BracketView menu() throws Exception {
		menu = Phone.mainMenu();
		canvas = Phone.canvas();
		m = canvas.engine;
		return menu;
	}

	/** Waits up to ms while the game runs, pressing fire and 0 (shoot) now and then when asked. */
	static boolean until(Phone.Cond c, int ms, boolean fire) throws Exception {
		// With fire on, the wait keeps pressing fire and 0 so that kick-offs, set pieces and
		// messages move on; without it the game runs untouched.
		return fire ? Phone.until(c, ms, Phone.FIRE, GameCanvas.KEY_NUM0) : Phone.until(c, ms);
	}

	/** Waits for the loading to end and the kick-off to be taken. */
	static void kickOff() throws Exception {
		// Allows 10 s to load, then up to 15 s of fire presses until state 1, which the tests
		// treat as open play.
		assertTrue("the match loads", until(() -> canvas.screen == 3, 10000, false));
		assertTrue("play starts", until(() -> m.state == 1, 15000, true));
	}

	/** Runs the clock of the current period to its end, as summed frame times would. */
	static void endPeriod() throws Exception {
		assertTrue(until(() -> m.state == 1, 20000, true));
		synchronized (canvas) {
			// The clock is moved only during play (state 1); setting it to periodEnd lets the
			// engine end the period itself on its next tick.
			m.periodClock = m.periodEnd;
		}
	}

	/** Rolls the ball over the line that side 0 attacks (side 1 the other), last touched by seat. */
	static void shoot(int side, int seat) throws Exception {
		assertTrue(until(() -> m.state == 1, 20000, true));
		synchronized (canvas) {
			// The ball is put on the ground at pitch position (183, 624) for side 0 or (183, 1)
			// for side 1, projected to the screen and shifted into << 10 units.
			m.ballState = 0;
			m.ballHeight = 0;
			// A low shot: a little lift keeps it from bouncing before the line.
			m.verticalVelocity = 200;
			m.projectToScreen(183, side == 0 ? 624 : 1);
			m.ballX = m.projectedX << 10;
			m.ballY = m.projectedY << 10;
			m.ballPosX = 183;
			m.ballPosY = side == 0 ? 624 : 1;
			// The ball is aimed at a point further on (y 640 or -15). angle() gives the bearing
			// from the ball, and (cos, -sin) turns it back into a screen-y-down direction of
			// length 1024.
			m.projectToScreen(183, side == 0 ? 640 : -15);
			short a = GameCanvas.angle((m.projectedX << 10) - m.ballX, (m.projectedY << 10) - m.ballY);
			m.velX = GameCanvas.cos(a);
			m.velY = -GameCanvas.sin(a);
			m.speed = 64;
			// The keepers stand aside, so that the shot is not saved.
			m.players[0].posX += 200 << 10;
			m.players[11].posX += 200 << 10;
			m.trapPauseTimer = 20;
			// Nobody holds the ball, and both touch fields name the seat, so the goal is credited
			// to it.
			m.possessorIndex = -1;
			m.lastToucher = m.creditedToucher = seat;
		}
	}

	static Object get(Object o, String name) throws Exception {
		// setAccessible lets the tests read private menu fields such as goalEntries.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Paints the current screen into an off-screen image. */
	static void paint() throws Exception {
		Image image = Image.createImage(canvas.screenWidth, canvas.height);
		// Painting into an image under the lock runs the current screen's draw code without racing
		// the game thread; the pixels are not checked.
		synchronized (canvas) {
			canvas.paint(image.getGraphics());
		}
	}

	@Test
	public void quickMatchPlaysTwoHalvesAndShowsTheScoreAndScorer() throws Exception {
		menu();
		Phone.press(Phone.FIRE, Phone.FIRE);
		kickOff();
		assertEquals("draw allowed", 3, m.tiebreakRule);
		assertNotEquals("two different teams", menu.homeTeamId, menu.awayTeamId);
		int clock = m.periodClock;
		// Ten ticks of play must move periodClock forward.
		Phone.ticks(10);
		assertTrue("the clock runs", m.periodClock > clock);
		paint();
		shoot(0, 9);
		assertTrue("the goal counts", until(() -> m.scores[0] == 1, 3000, false));
		assertEquals(0, m.scores[1]);
		assertFalse(m.ownGoal);
		assertTrue("the goal message", until(() -> menu.messageTextId >= LocalizedStrings.GOAL, 3000, false));
		paint();
		endPeriod();
		assertTrue("half time", until(() -> m.periodIndex == 1 && m.state == 1, 30000, true));
		// After half time homeOnSideZero turns false.
		assertFalse("the sides have changed ends", m.homeOnSideZero);
		assertEquals(1, m.scores[0] + m.scores[1]);
		endPeriod();
		assertTrue("full time leads to the result screen",
				until(() -> canvas.screen == 1 && menu.menuScreen == 34, 30000, true));
		assertEquals(1, m.scores[0]);
		assertEquals(0, m.scores[1]);
		int[][][] entries = (int[][][]) get(menu, "goalEntries");
		int[] pairs = (int[]) get(menu, "goalCount");
		assertEquals("one scorer listed for side 0", 1, pairs[0]);
		assertEquals(0, pairs[1]);
		assertEquals("the scorer", 9, entries[0][0][0]);
		// Goal times are in milliseconds and must fall below 2,700,000, which is 45 minutes.
		assertTrue("the time of the goal", entries[0][1][0] >= 0 && entries[0][1][0] < 2700000);
		paint();
		Phone.press(Phone.FIRE);
		assertEquals("next goes back to the main menu", 1, menu.menuScreen);
	}

	@Test
	public void pauseMenuReturnsChangesFormationSubstitutesTwiceAndQuits() throws Exception {
		menu();
		Phone.press(Phone.FIRE, Phone.FIRE);
		kickOff();
		Phone.press(PAUSE);
		assertTrue("the left soft key pauses", m.paused);
		assertEquals(40, menu.menuScreen);
		int clock = m.periodClock;
		Phone.ticks(5);
		assertEquals("the clock stands still", clock, m.periodClock);
		Phone.press(Phone.FIRE);
		assertFalse("return to game", m.paused);
		assertEquals(3, canvas.screen);

		// Formation and tactics. In the first half the user's team plays on side 0 when it is
		// the team in the homeTeamId slot.
		int side = menu.userTeamId == menu.homeTeamId ? 0 : 1;
		Phone.press(PAUSE, Phone.DOWN, Phone.FIRE);
		assertEquals(23, menu.menuScreen);
		int formation = menu.formationIndex;
		// Right moves the formation on by one of seven, wrapping as % 7; down then right changes
		// the tactic. Back returns to pause screen 40 with both copied to the engine for the
		// user's side.
		Phone.press(Phone.RIGHT, Phone.DOWN, Phone.RIGHT, Phone.BACK);
		assertEquals(40, menu.menuScreen);
		assertEquals((formation + 1) % 7, menu.formationIndex);
		assertEquals("the new formation reaches the engine", menu.formationIndex, m.formation[side]);
		assertEquals(menu.tacticIndex, m.sideTactics[side]);

		// Two substitutions at row 3: the second replaces the first substitute. A substitute
		// comes on without the card of the player he replaces; the opponent keeper keeps his.
		int row = 11 * side + 3, keeper = 11 - 11 * side;
		synchronized (canvas) {
			m.players[row].bookings = 1;
			m.players[keeper].bookings = 1;
		}
		Phone.press(Phone.DOWN, Phone.FIRE);
		assertEquals(38, menu.menuScreen);
		// Three downs and fire pick row 3, then eight more downs reach the bench entry that ends
		// up as 11 in firstTeamOrder.
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		for (int i = 3; i < 11; i++) {
			Phone.press(Phone.DOWN);
		}
		Phone.press(Phone.FIRE);
		assertEquals(40, menu.menuScreen);
		assertEquals(11, menu.firstTeamOrder[3]);
		assertEquals(0, m.players[row].bookings);
		// Booked again so the second substitution must clear the booking as well.
		m.players[row].bookings = 1;
		Phone.press(Phone.FIRE);
		assertEquals(38, menu.menuScreen);
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		// This time nine downs reach the next bench entry, 12.
		for (int i = 3; i < 12; i++) {
			Phone.press(Phone.DOWN);
		}
		Phone.press(Phone.FIRE);
		assertEquals(40, menu.menuScreen);
		assertEquals("the second substitute is on", 12, menu.firstTeamOrder[3]);
		assertEquals(0, m.players[row].bookings);
		assertEquals("the opponent keeper is untouched", 1, m.players[keeper].bookings);
		assertEquals("no substitution is left: the cursor is back on return", 0, menu.cursor);
		Phone.press(Phone.DOWN, Phone.DOWN);
		// With the substitution item gone, two downs from return land on item 4.
		assertEquals("the substitution item is gone", 4, menu.cursor);

		// Quit the match.
		Phone.press(Phone.FIRE);
		assertEquals(41, menu.menuScreen);
		// Down and fire pick the second option of screen 41, which leaves the match.
		Phone.press(Phone.DOWN, Phone.FIRE);
		assertEquals("back in the menu", 1, canvas.screen);
		assertEquals(1, menu.menuScreen);
		assertFalse(m.paused);
	}

	@Test
	public void friendlyWithGoldenGoalGoesToExtraTimeAndEndsOnTheGoal() throws Exception {
		menu();
		// After fire, two downs and fire select the friendly, which opens its settings screen.
		Phone.press(Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals("friendly settings", 18, menu.menuScreen);
		// Duration 3 minutes, golden goal, third stadium; kit choice stays YES.
		Phone.press(Phone.DOWN, Phone.LEFT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.LEFT, Phone.LEFT);
		Phone.press(Phone.DOWN, Phone.RIGHT, Phone.RIGHT);
		assertEquals(0, menu.matchLength);
		assertEquals(0, menu.tiebreakRule);
		assertEquals(2, menu.stadiumIndex);
		assertTrue(menu.kitChoiceEnabled);
		Phone.press(Phone.FIRE);
		assertEquals("choose the teams", 20, menu.menuScreen);
		Phone.press(Phone.RIGHT, Phone.DOWN, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
		assertEquals("manage", 22, menu.menuScreen);
		assertNotEquals(menu.homeTeamId, menu.awayTeamId);
		// Select players: swap rows 1 and 2.
		Phone.press(Phone.DOWN, Phone.FIRE);
		assertEquals(30, menu.menuScreen);
		int first = menu.firstTeamOrder[1], second = menu.firstTeamOrder[2];
		Phone.press(Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.FIRE, Phone.BACK);
		assertEquals(22, menu.menuScreen);
		assertEquals(second, menu.firstTeamOrder[1]);
		assertEquals(first, menu.firstTeamOrder[2]);
		// Formation and tactics.
		Phone.press(Phone.DOWN, Phone.FIRE);
		assertEquals(23, menu.menuScreen);
		Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.DOWN, Phone.LEFT, Phone.BACK);
		assertEquals(22, menu.menuScreen);
		int formation = menu.formationIndex, tactic = menu.tacticIndex;
		// Kits.
		Phone.press(Phone.DOWN, Phone.FIRE);
		assertEquals(39, menu.menuScreen);
		// kitVariant is private. Right changes it, and after kick-off each side's palette is 2 ×
		// its team id plus its column of KIT_COMBINATIONS for that variant.
		int kits = (Integer) get(menu, "kitVariant");
		Phone.press(Phone.RIGHT);
		int chosen = (Integer) get(menu, "kitVariant");
		assertNotEquals(kits, chosen);
		Phone.press(Phone.BACK);
		assertEquals(22, menu.menuScreen);
		Phone.press(Phone.UP, Phone.UP, Phone.UP, Phone.FIRE);
		kickOff();
		int side = menu.userTeamId == menu.homeTeamId ? 0 : 1;
		assertEquals("golden goal rules", 0, m.tiebreakRule);
		assertEquals("the chosen stadium", 2, m.stadiumIndex);
		assertEquals(formation, m.formation[side]);
		assertEquals(tactic, m.sideTactics[side]);
		int[][] combinations = (int[][]) get(menu, "KIT_COMBINATIONS");
		assertEquals(2 * menu.homeTeamId + combinations[chosen][0], m.homePaletteIndex);
		assertEquals(2 * menu.awayTeamId + combinations[chosen][1], m.awayPaletteIndex);
		assertEquals(menu.foulsEnabled, m.foulsEnabled);
		paint();
		endPeriod();
		assertTrue(until(() -> m.periodIndex == 1 && m.state == 1, 30000, true));
		endPeriod();
		assertTrue(until(() -> m.state == 2, 3000, false));
		assertEquals("a draw goes to extra time", LocalizedStrings.EXTRA_TIME_MATCH, menu.messageTextId);
		// Under golden-goal rules a level score leads to a third period of 900000 ms, which is 15
		// minutes.
		assertTrue(until(() -> m.periodIndex == 2 && m.state != 2, 30000, false));
		assertEquals("15 minute periods", 900000, m.periodLength);
		assertTrue(until(() -> m.state == 1, 20000, true));
		assertEquals(3, canvas.screen);
		// Seat 14 is on side 1 and scores on side 1's target line; the first goal ends the match
		// at once.
		shoot(1, 14);
		assertTrue("the golden goal ends the match", until(() -> canvas.screen == 1 && menu.menuScreen == 34, 30000, true));
		assertEquals(1, m.scores[0] + m.scores[1]);
		Phone.press(Phone.FIRE);
		assertEquals(1, menu.menuScreen);
	}

	@Test
	public void penaltyShootOutRunsToAResult() throws Exception {
		menu();
		// Three downs and fire reach team choice for a match that goes straight to the shoot-out,
		// phase 2.
		Phone.press(Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals(20, menu.menuScreen);
		Phone.press(Phone.FIRE);
		assertTrue(until(() -> canvas.screen == 3, 10000, false));
		assertEquals("straight to penalties", 2, m.phase);
		assertTrue("a kick is taken", until(() -> m.state == 90, 20000, true));
		paint();
		assertTrue("the shoot-out ends on the result screen",
				until(() -> canvas.screen == 1 && menu.menuScreen == 34, 120000, true));
		assertNotEquals("a shoot-out has a winner", m.scores[0], m.scores[1]);
		int kicks = 0;
		// Up to 12 kicks are recorded; a finished shoot-out here must show at least six.
		for (int i = 0; i < 12; i++) {
			kicks += m.shootoutResults[i] != 0 ? 1 : 0;
		}
		assertTrue(kicks >= 6);
		Phone.press(Phone.FIRE);
		assertEquals(1, menu.menuScreen);
	}
}
