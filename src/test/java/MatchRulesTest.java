/*
 * Drives single rules inside a running quick match. It sets MatchScene fields under the canvas
 * lock, which the game thread holds for each tick, then waits with MatchTest.until for the engine
 * to reach a given state. Each test starts from the main menu through quickMatch and leaves
 * through quit or the result screen. This keeps the static canvas, engine and menu shared with
 * MatchTest in step from one test to the next.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The rules a match rests on, in a quick match started from the menu: goals and score, fouls and
 * cards, the end of a period, and the shoot-out result. The engine is put in a situation through
 * its own fields, as play would reach it, and then left to run.
 */
public class MatchRulesTest {
	static GameCanvas canvas;
	static MatchScene m;
	static BracketView menu;

	static void quickMatch() throws Exception {
		menu = MatchTest.menu();
		canvas = MatchTest.canvas;
		m = MatchTest.m;
		// Two fires from the main menu start the quick match; kickOff then waits for loading and
		// play.
		Phone.press(Phone.FIRE, Phone.FIRE);
		MatchTest.kickOff();
	}

	static boolean until(Phone.Cond c, int ms, boolean fire) throws Exception {
		return MatchTest.until(c, ms, fire);
	}

	/** Leaves the match as the pause menu's quit does. */
	static void quit() throws Exception {
		// Holding the canvas lock keeps quitMatch from running in the middle of a tick; the two
		// ticks let the loop switch back to the menu.
		synchronized (canvas) {
			menu.quitMatch();
		}
		Phone.ticks(2);
	}

	@Test
	public void aGoalCountsForTheScorersSideAndAnOwnGoalForTheOther() throws Exception {
		quickMatch();
		// Seat 9 is on side 0 (seats 11 and up are side 1), so this is an ordinary goal for side
		// 0.
		MatchTest.shoot(0, 9);
		assertTrue(until(() -> m.state == 30, 3000, false));
		assertArrayEquals(new int[] { 1, 0 }, m.scores);
		assertEquals(9, m.scorerIndex);
		assertFalse(m.ownGoal);
		assertEquals("the scorer's goals", 1, m.players[9].goalsScored);
		assertTrue("after the replay and the celebration the side that conceded kicks off",
				until(() -> m.state == 41, 20000, true));
		synchronized (canvas) {
			// The player in mode 7 is taken as the kicker and must be on side 1, the side that
			// conceded.
			for (int i = 0; i < 22; i++) {
				if (m.players[i].mode == 7) {
					assertTrue("the kicker is on side 1", i >= 11);
				}
			}
		}
		// The ball crosses side 1's target line last touched by seat 3 of side 0, so the goal
		// counts for side 1 as an own goal.
		MatchTest.shoot(1, 3);
		assertTrue(until(() -> m.state == 30, 3000, false));
		assertArrayEquals(new int[] { 1, 1 }, m.scores);
		assertTrue("side 0's player put it in his own goal", m.ownGoal);
		assertEquals(1, m.players[9].goalsScored);
		// These private menu fields are read by reflection; the own goal is listed under side 1
		// with scorer -1.
		int[][][] entries = (int[][][]) MatchTest.get(menu, "goalEntries");
		int[] pairs = (int[]) MatchTest.get(menu, "goalCount");
		assertArrayEquals(new int[] { 1, 1 }, pairs);
		assertEquals("an own goal is listed for the other side without a scorer", -1, entries[1][0][0]);
		assertTrue(until(() -> m.state == 1, 20000, true));
		quit();
	}

	@Test
	public void foulsGiveAFreeKickOrAPenaltyAndASecondCardSendsOff() throws Exception {
		quickMatch();
		synchronized (canvas) {
			m.projectToScreen(183, 300);
			// A pitch position is projected and shifted into the engine's << 10 units first.
			// awardFoul returns false for a free kick and true for a penalty.
			assertFalse("midfield: a free kick", m.awardFoul(m.projectedX << 10, m.projectedY << 10, 5));
			assertEquals(13, m.state);
			assertEquals(5, m.lastToucher);
			assertTrue(Math.abs(m.spotY - 300) <= 1);
			assertTrue("the whistle goes through the Nokia stand-in", canvas.sound.isPlaying());
			// State and touch count are saved so the CPU set-piece check can borrow state 14, and
			// the foul flow then resumes as it was.
			int state = m.state, touches = m.touchCount;
			m.state = 14;
			m.kickPower = 120;
			m.maxKickPower = 140;
			m.touchCount = 0;
			m.players[20].cpuTakeSetPiece();
			assertEquals("a CPU free kick's power moves toward its target", 124, m.kickPower);
			m.state = state;
			m.touchCount = touches;
			m.projectToScreen(183, 40);
			// The penalty spots are y 64 for side 0's area and 561 for side 1's.
			assertTrue("side 0 in its own area: a penalty", m.awardFoul(m.projectedX << 10, m.projectedY << 10, 4));
			assertEquals(15, m.state);
			assertEquals(64, m.spotY);
			m.projectToScreen(150, 600);
			assertTrue("side 1 in its own area", m.awardFoul(m.projectedX << 10, m.projectedY << 10, 15));
			assertEquals(17, m.state);
			assertEquals(561, m.spotY);
		}
		assertTrue("the penalty is taken and play goes on", until(() -> m.state == 1, 40000, true));
		int cue;

		synchronized (canvas) {
			// Two bookings make a red card: bookings become 2, mode becomes 8 and side 0 has one
			// send-off. The low bit of pendingCue is masked off before comparing.
			m.players[6].bookPlayer();
			assertEquals("a yellow card", 1, m.players[6].bookings);
			assertEquals(LocalizedStrings.YELLOW_CARD, m.pendingCue & ~1);
			m.players[6].bookPlayer();
			assertEquals("a second card is a red card", 2, m.getBookings(6));
			assertEquals(LocalizedStrings.RED_CARD, m.pendingCue & ~1);
			assertEquals(8, m.players[6].mode);
			assertEquals(1, m.sentOffCount[0]);
			// Players 7 and 8 are sent off too, making three; player 9 is then held at one
			// booking, so a side loses at most three players.
			for (int i = 7; i <= 9; i++) {
				m.players[i].bookPlayer();
				m.players[i].bookPlayer();
			}
			assertEquals(2, m.getBookings(8));
			assertEquals("no fourth send-off for a side", 1, m.getBookings(9));
			assertEquals(3, m.sentOffCount[0]);
			m.players[15].bookPlayer();
			// The cue is read inside the lock, before the foul, and is later expected as the shown
			// message.
			cue = m.pendingCue;
			m.projectToScreen(183, 300);
			m.awardFoul(m.projectedX << 10, m.projectedY << 10, 15);
		}
		assertTrue("the card is shown with the free kick", until(() -> menu.messageTextId == cue, 3000, false));
		assertTrue(until(() -> m.state == 1, 40000, true));
		quit();
	}

	@Test
	public void aDrawEndsAtFullTimeWhenDrawsAreAllowed() throws Exception {
		quickMatch();
		// A quick match uses rule 3, under which a level score ends at full time.
		assertEquals(3, m.tiebreakRule);
		MatchTest.endPeriod();
		assertTrue(until(() -> m.periodIndex == 1 && m.state == 1, 30000, true));
		MatchTest.endPeriod();
		assertTrue(until(() -> m.state == 2, 3000, false));
		assertEquals(LocalizedStrings.FULL_TIME, menu.messageTextId);
		assertTrue(until(() -> canvas.screen == 1 && menu.menuScreen == 34, 30000, false));
		assertArrayEquals(new int[] { 0, 0 }, m.scores);
		Phone.press(Phone.FIRE);
	}

	@Test
	public void extraTimeRulesPlayTwoMorePeriodsThenAShootOutThatEndsWhenDecided() throws Exception {
		quickMatch();
		synchronized (canvas) {
			// Set under the lock before the first period ends, so the engine plays extra-time
			// rules.
			m.tiebreakRule = 2;
		}
		MatchTest.endPeriod();
		assertTrue(until(() -> m.periodIndex == 1 && m.state == 1, 30000, true));
		MatchTest.endPeriod();
		assertTrue("extra time", until(() -> m.periodIndex == 2 && m.state == 1, 30000, true));
		assertEquals(900000, m.periodLength);
		MatchTest.endPeriod();
		assertTrue("its second half", until(() -> m.periodIndex == 3 && m.state == 1, 30000, true));
		MatchTest.endPeriod();
		assertTrue("level after extra time: penalties", until(() -> m.phase == 2, 30000, true));
		assertEquals(3, canvas.screen);
		// After six kicks one side has scored 3 and the other none: four kicks cannot catch up.
		assertTrue(until(() -> m.state == 90 && m.shootoutResults[m.shootoutKick] != 0, 30000, true));
		// Both are set together under the lock, so the next tick sees kick 5 with a 0–3 score.
		synchronized (canvas) {
			m.shootoutKick = 5;
			m.scores[0] = 0;
			m.scores[1] = 3;
		}
		assertTrue("the shoot-out is decided", until(() -> canvas.screen == 1 && menu.menuScreen == 34, 10000, false));
		assertEquals(3, Math.max(m.scores[0], m.scores[1]));
		assertEquals(0, Math.min(m.scores[0], m.scores[1]));
		Phone.press(Phone.FIRE);
	}
}
