/*
 * Plays one official tournament end to end through Phone's keys. Static fields carry the canvas,
 * engine, menu and user's team from one test to the next, so the NAME_ASCENDING order from a to f
 * matters. Private BracketView state is read and written by reflection through get, set, num,
 * table and call. Matches are cut short by writing the engine's score and clock fields under the
 * canvas lock. The r tests fill group tables and bracket slots by hand, then call sortStandings,
 * playGroupRound, advanceRound and the slot save and load methods directly.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

/**
 * The official tournament through the keys, one test per job, in order on one phone: a new game in
 * slot 2, the group rounds, a restart and Load game, the knockout, the outcome and Clear records.
 * Matches last the shortest duration; each one's score is set in the first half and its clock run
 * to the end of both periods through the engine's own fields. The r tests check the rules the jobs
 * rest on, by calling the menu's own methods.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TournamentTest {
	/**
	 * These fields are shared by every test and refreshed by menu(); restart() also calls it,
	 * because a restart brings a new canvas and menu.
	 */
	static GameCanvas canvas;
	static MatchScene m;
	static BracketView menu;

	/**
	 * Returns to the main menu and reloads all three fields from the phone as it is now.
	 */
	static void menu() throws Exception {
		menu = Phone.mainMenu();
		canvas = Phone.canvas();
		m = canvas.engine;
	}

	/** Waits up to ms while the game runs, pressing fire now and then when asked. */
	static boolean until(Phone.Cond c, int ms, boolean fire) throws Exception {
		return fire ? Phone.until(c, ms, Phone.FIRE) : Phone.until(c, ms);
	}

	/**
	 * Reads a private field of the current menu by name, so menu must already point at the live
	 * BracketView.
	 */
	static Object get(String name) throws Exception {
		Field f = BracketView.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(menu);
	}

	static void set(String name, Object value) throws Exception {
		Field f = BracketView.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(menu, value);
	}

	/**
	 * Unboxes an int field; any other field type fails the cast.
	 */
	static int num(String name) throws Exception {
		return (Integer) get(name);
	}

	/**
	 * Returns the live array, so writes into it change the menu's state directly, which
	 * emptyGroups and group0 rely on.
	 */
	static int[][] table(String name) throws Exception {
		return (int[][]) get(name);
	}

	/**
	 * Invokes a private no-argument method on the menu.
	 */
	static void call(String name) throws Exception {
		Method c = BracketView.class.getDeclaredMethod(name);
		c.setAccessible(true);
		c.invoke(menu);
	}

	/** Paints the current screen into an off-screen image. */
	static Image paint() throws Exception {
		// paint runs under the canvas lock, like the other reads of game state here.
		Image image = Image.createImage(canvas.screenWidth, canvas.height);
		synchronized (canvas) {
			canvas.paint(image.getGraphics());
		}
		return image;
	}

	/** The rows between the header's rule and the soft keys that hold a light pixel, as white text has. */
	static int textRows(Image image) throws Exception {
		int rows = 0;
		int[] row = new int[image.getWidth()];
		// The scan runs from the row under the header rule up to contentBottom, so header and
		// soft-key text are never counted.
		for (int y = num("headerHeight") + 1; y < canvas.contentBottom; y++) {
			image.getRGB(row, 0, row.length, 0, y, row.length, 1);
			for (int p : row) {
				// Bits 8 to 15 of the ARGB pixel are its green channel. A value of 0x80 or more
				// counts as light, and one such pixel is enough to count the row and move on.
				if ((p >> 8 & 0xFF) >= 0x80) {
					rows++;
					break;
				}
			}
		}
		return rows;
	}

	/** The stored slots, record 1 of RMS "Slots": 1180 bytes a slot, first the used flag. */
	static byte[] storedSlots() throws Exception {
		// The store is opened without create, so this throws if no slot has been saved yet.
		RecordStore store = RecordStore.openRecordStore("Slots", false);
		byte[] slots = store.getRecord(1);
		store.closeRecordStore();
		return slots;
	}

	/** Exits through the main menu's prompt and starts GameMIDlet again on the same phone. */
	static void restart() throws Exception {
		menu();
		// From the main menu, back opens the exit prompt and down then fire confirm it.
		Phone.press(Phone.BACK, Phone.DOWN, Phone.FIRE);
		// Waits up to 100 × 20 ms for the MIDlet to end before starting a fresh one on the same
		// emulator. The tests expect the memory RMS to keep its records across that restart.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet; i++) {
			Thread.sleep(20);
		}
		assertFalse("the MIDlet has ended", MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		menu();
	}

	/** From the main menu to Load game, slot slot. */
	static void loadGame(int slot) throws Exception {
		// Start, down to the official match, fire, then down to Load game and fire.
		Phone.press(Phone.FIRE, Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.FIRE);
		assertEquals("load game", 27, menu.menuScreen);
		// Each down moves one slot, starting from slot 0.
		for (int i = 0; i < slot; i++) {
			Phone.press(Phone.DOWN);
		}
		Phone.press(Phone.FIRE);
	}

	/** From the hub: enters the next match, which ends won or lost 2 - 0 or drawn 1 - 1. */
	static void play(int userGoals, int otherGoals) throws Exception {
		assertEquals("hub", 21, menu.menuScreen);
		Phone.press(Phone.FIRE);
		assertEquals("manage", 22, menu.menuScreen);
		// This is read before the match, because the fixture decides which score index belongs to
		// the user.
		boolean home = menu.userTeamId == menu.homeTeamId;
		Phone.press(Phone.FIRE);
		// Screen 3 is the running match; ten seconds allow for loading.
		assertTrue("the match loads", until(() -> canvas.screen == 3, 10000, false));
		for (int half = 0; half < 2; half++) {
			// A final copy of half for the lambda below, which can only capture effectively final
			// locals.
			int period = half;
			// Fire is pressed every few ticks to pass any prompt, until the engine is in state 1
			// within this period.
			assertTrue("play runs", until(() -> m.periodIndex == period && m.state == 1, 20000, true));
			synchronized (canvas) {
				if (half == 0) {
					// The scores swap with the ends at half time and back at the end.
					m.scores[0] = home ? userGoals : otherGoals;
					m.scores[1] = home ? otherGoals : userGoals;
				}
				// Each period is cut short by moving periodClock straight to periodEnd.
				m.periodClock = m.periodEnd;
			}
		}
		// Screen 1 with menu screen 34 is the result; scores[0] is then checked against the home
		// side's goals.
		assertTrue("the result", until(() -> canvas.screen == 1 && menu.menuScreen == 34, 30000, true));
		assertEquals(home ? userGoals : otherGoals, m.scores[0]);
		paint();
	}

	/**
	 * Scans the eight groups of four teams and returns -1 if the user's team is in none of them.
	 */
	static int userGroup() throws Exception {
		for (int g = 0; g < 8; g++) {
			for (int s = 0; s < 4; s++) {
				if (table("groupTeamIds")[g][s] == menu.userTeamId) {
					return g;
				}
			}
		}
		return -1;
	}

	/** Checks every group is ordered by points, goal difference, then name, and played out. */
	static void assertStandings(int played) throws Exception {
		// Example of a tie: two teams on 4 points with 3:1 and 2:0 both have a difference of 2, so
		// the one whose language-1 name sorts first must rank higher.
		int[][] teams = table("groupTeamIds"), points = table("groupPointTotals"), order = table("groupRanking");
		int[][] gf = table("goalsFor"), ga = table("goalsAgainst");
		int[][] w = table("wins"), d = table("draws"), l = table("losses");
		for (int g = 0; g < 8; g++) {
			for (int s = 0; s < 4; s++) {
				// After played rounds, each team has exactly that many fixtures and earns 3 for a
				// win and 1 for a draw.
				assertEquals("every fixture of the round is decided", played, w[g][s] + d[g][s] + l[g][s]);
				assertEquals(3 * w[g][s] + d[g][s], points[g][s]);
			}
			for (int r = 0; r < 3; r++) {
				// groupRanking holds positions within the group, best first, so neighbouring
				// entries are compared pair by pair.
				int a = order[g][r], b = order[g][r + 1];
				assertNotEquals(a, b);
				String why = "group " + g + " rank " + r;
				assertTrue(why, points[g][a] >= points[g][b]);
				if (points[g][a] == points[g][b]) {
					assertTrue(why, gf[g][a] - ga[g][a] >= gf[g][b] - ga[g][b]);
					if (gf[g][a] - ga[g][a] == gf[g][b] - ga[g][b]) {
						assertTrue(why, BracketView.getLocalizedName(teams[g][a], 1)
								.compareTo(BracketView.getLocalizedName(teams[g][b], 1)) < 0);
					}
				}
			}
		}
	}

	/** The user's row: won, drawn, lost, goals for and against, points. */
	static int[] userRow() throws Exception {
		// The order of the row matches the arrays asserted in tests b and c.
		int g = userGroup();
		for (int s = 0; s < 4; s++) {
			if (table("groupTeamIds")[g][s] == menu.userTeamId) {
				return new int[] { table("wins")[g][s], table("draws")[g][s], table("losses")[g][s],
						table("goalsFor")[g][s], table("goalsAgainst")[g][s], table("groupPointTotals")[g][s] };
			}
		}
		return null;
	}

	/** Slot 2 is named CUP in memory and in RMS "Slots", where its name's chars follow the used flag. */
	static void assertSlot2NamedCup() throws Exception {
		assertEquals("CUP", ((String[]) get("slotNames"))[2].trim());
		byte[] slots = storedSlots();
		// Slots are 1180 bytes apart, so slot 2 starts at byte 2360 with its used flag. The three
		// name characters sit at every second byte after that.
		assertEquals("slot 2 saved in RMS", 1, slots[2 * 1180]);
		assertEquals("CUP", new String(new char[] { (char) slots[2 * 1180 + 2], (char) slots[2 * 1180 + 4],
				(char) slots[2 * 1180 + 6] }));
	}

	/**
	 * Set in test a from the draw; every later test expects this to remain the user's team.
	 */
	static int userTeam;

	@Test
	public void a_newGameInSlot2NamedByThePlayerDrawsTheGroups() throws Exception {
		menu();
		// Start, down, fire: the official match menu.
		Phone.press(Phone.FIRE, Phone.DOWN, Phone.FIRE);
		assertEquals("official match", 26, menu.menuScreen);
		Phone.press(Phone.FIRE);
		assertEquals("new game: pick a slot", 28, menu.menuScreen);
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals("league name", 29, menu.menuScreen);
		assertEquals(2, menu.activeSlot);
		// Multi-tap: 2 2 2 is C, 8 8 is U, 7 is P.
		Phone.press(50, 50, 50, 56, 56, 55, Phone.FIRE);
		assertEquals("the five official settings", 19, menu.menuScreen);
		// Down reaches the match length and left takes it to its lowest value, 0.
		Phone.press(Phone.DOWN, Phone.LEFT);
		assertEquals("the shortest match", 0, menu.matchLength);
		Phone.press(Phone.FIRE);
		assertEquals("the draw", 20, menu.menuScreen);
		// teamOrder is read before right is pressed, and the test expects its first entry to
		// become the user's team.
		int[] order = (int[]) get("teamOrder");
		Phone.press(Phone.RIGHT);
		userTeam = order[0];
		Phone.press(Phone.FIRE);
		assertEquals("the hub", 21, menu.menuScreen);
		paint();
		assertEquals("the user's team is the first of the draw", userTeam, menu.userTeamId);
		int[][] teams = table("groupTeamIds");
		boolean[] seen = new boolean[32];
		// The 32 teams fill the groups in draw order, four to a group, each once; for example,
		// entry 5 goes to group 1, place 1.
		for (int i = 0; i < 32; i++) {
			assertEquals("rows 1-4 are group A, and so on", order[i], teams[i / 4][i % 4]);
			assertFalse(seen[order[i]]);
			seen[order[i]] = true;
		}
		assertTrue("the first fixture is the user's", menu.homeTeamId == userTeam || menu.awayTeamId == userTeam);
		assertSlot2NamedCup();
		// Down and fire open the statistics. Back returns with the cursor on that item, and up
		// puts it back on item 0 for the next test.
		Phone.press(Phone.DOWN, Phone.FIRE);
		assertEquals("statistics: the groups", 24, menu.menuScreen);
		Phone.press(Phone.BACK);
		assertEquals(21, menu.menuScreen);
		assertEquals(1, menu.cursor);
		Phone.press(Phone.UP);
	}

	@Test
	public void b_groupRoundsDecideTheOtherFixturesAndSortTheStandings() throws Exception {
		// Carries on from the hub where test a left it, without resetting the menu.
		menu = Phone.canvas().manager;
		// Round 1 won 2 - 0 and round 2 drawn 1 - 1 give 3 + 1 = 4 points and goals 3:1.
		play(2, 0);
		Phone.press(Phone.FIRE);
		assertEquals("next: the hub", 21, menu.menuScreen);
		assertStandings(1);
		play(1, 1);
		Phone.press(Phone.FIRE);
		assertEquals(21, menu.menuScreen);
		assertStandings(2);
		assertArrayEquals("won 1, drawn 1, lost 0, 3:1, 4 points", new int[] { 1, 1, 0, 3, 1, 4 }, userRow());
		// The groups table: up/down change the group, left/right scroll the columns.
		Phone.press(Phone.DOWN, Phone.FIRE);
		assertEquals(24, menu.menuScreen);
		set("standingsGroup", 0);
		// Group 0 was set by hand, so this up shows the wrap from A to H.
		Phone.press(Phone.UP);
		assertEquals("up from group A wraps to H", 7, num("standingsGroup"));
		Phone.press(Phone.DOWN, Phone.DOWN);
		assertEquals(1, num("standingsGroup"));
		set("standingsGroup", userGroup());
		// The user's group was set, so the table painted and scrolled is the user's own.
		paint();
		// Right moves the column offset 8 px toward negative values. Two lefts then go past the
		// start and stop at 0.
		int scroll = num("standingsScrollX");
		Phone.press(Phone.RIGHT);
		assertEquals("right scrolls the columns 8 px", scroll - 8, num("standingsScrollX"));
		Phone.press(Phone.LEFT, Phone.LEFT);
		assertEquals("left stops at the first column", 0, num("standingsScrollX"));
		paint();
		// Back returns to the hub, and up puts the cursor on item 0, which play expects.
		Phone.press(Phone.BACK, Phone.UP);
		assertEquals(21, menu.menuScreen);
	}

	static int[][] savedTeams;
	static int[] savedRow;

	@Test
	public void c_afterARestartLoadGameContinuesAtTheSamePoint() throws Exception {
		// The state before the restart is kept here to compare with what Load game brings back
		// from RMS.
		savedTeams = table("groupTeamIds");
		savedRow = userRow();
		int round = num("groupRound");
		int home = menu.homeTeamId, away = menu.awayTeamId;
		restart();
		loadGame(0);
		// With slot 0 empty, loadGame(0) leaves the screen on the slot list; two downs from there
		// reach slot 2.
		assertEquals("loading an empty slot is refused", 27, menu.menuScreen);
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals("slot 2 continues at the hub", 21, menu.menuScreen);
		paint();
		// Two group rounds were played before the restart, so the round counter reads 2.
		assertEquals(2, round);
		assertEquals(round, num("groupRound"));
		assertEquals(userTeam, menu.userTeamId);
		assertEquals(home, menu.homeTeamId);
		assertEquals(away, menu.awayTeamId);
		assertArrayEquals(savedRow, userRow());
		for (int g = 0; g < 8; g++) {
			assertArrayEquals(savedTeams[g], table("groupTeamIds")[g]);
		}
		assertStandings(2);
		// The third round: a 2 - 0 win leaves the team in the top two whatever the other result.
		play(2, 0);
		// The third round adds 3 points to the earlier 4 and makes the goals 5:1.
		assertArrayEquals(new int[] { 2, 1, 0, 5, 1, 7 }, userRow());
		assertSlot2NamedCup();
		assertStandings(3);
		// The first fire leaves the result and shows the qualified screen; the second returns to
		// the hub at the knockout stage.
		Phone.press(Phone.FIRE);
		assertEquals("qualified", 35, menu.menuScreen);
		Phone.press(Phone.FIRE);
		assertEquals(21, menu.menuScreen);
		assertEquals("the knockout", 1, menu.tournamentStage);
		assertEquals("still the user's team", userTeam, menu.userTeamId);
		assertTrue(menu.homeTeamId == userTeam || menu.awayTeamId == userTeam);
	}

	@Test
	public void d_knockoutBracketPansAndTheLostSemiFinalLeadsToTheThirdPlaceMatch() throws Exception {
		Phone.press(Phone.DOWN, Phone.FIRE);
		assertEquals("team progress: the bracket", 25, menu.menuScreen);
		set("bracketScrollX", 0);
		set("bracketScrollY", 0);
		// Both scroll offsets were zeroed first, so panning starts from the top left.
		paint();
		// Right and down each move the view 32 px toward negative values. Two lefts and two ups
		// bring it back to 0 and stop there.
		Phone.press(Phone.RIGHT, Phone.DOWN);
		assertEquals("the arrows pan 32 px", -32, num("bracketScrollX"));
		assertEquals(-32, num("bracketScrollY"));
		Phone.press(Phone.LEFT, Phone.UP, Phone.LEFT, Phone.UP);
		assertEquals("and stop at the top left", 0, num("bracketScrollX"));
		assertEquals(0, num("bracketScrollY"));
		Phone.press(Phone.BACK, Phone.UP);
		// Two 2 - 0 wins take the user through the round of 16 and the quarter-final. After each
		// one, the user's slot in the next round is the first or second of its pair, as home or
		// away in the next fixture.
		for (int level = 0; level < 2; level++) {
			play(2, 0);
			Phone.press(Phone.FIRE);
			assertEquals(21, menu.menuScreen);
			assertEquals(level + 1, menu.bracketLevel);
			assertEquals(userTeam, menu.bracketTeams[BracketView.ROUND_FIRST_SLOTS[level + 1]
					+ ((menu.homeTeamId == userTeam) ? 0 : 1)]);
		}
		// Losing the semi-final 0 - 2 sends the user to the third-place match, bracket level 5.
		play(0, 2);
		Phone.press(Phone.FIRE);
		assertEquals("into the third-place match", 36, menu.menuScreen);
		Phone.press(Phone.FIRE);
		assertEquals(21, menu.menuScreen);
		assertEquals(5, menu.bracketLevel);
		// Slots 26 and 27 hold the other semi-final and slots 28 and 29 the finalists, so slot 32
		// must be whichever of 26 and 27 did not reach the final.
		assertEquals(userTeam, menu.bracketTeams[31]);
		int[] t = menu.bracketTeams;
		assertTrue("the other semi-final's loser", (t[32] == t[26] || t[32] == t[27]) && t[32] != t[28]
				&& t[32] != t[29]);
	}

	@Test
	public void e_theOutcomeScreenThenTheMainMenu() throws Exception {
		// Winning the third-place match 2 - 0 ends the run with result 3.
		play(2, 0);
		Phone.press(Phone.FIRE);
		assertEquals("the outcome", 37, menu.menuScreen);
		assertEquals("third", 3, menu.tournamentResult);
		// textRows counts rows of light pixels below the header, so more than zero means the
		// outcome text was drawn.
		assertTrue("the third-place text is drawn below the header", textRows(paint()) > 0);
		Phone.press(Phone.FIRE);
		assertEquals("the main menu", 1, menu.menuScreen);
		// Slot 2 still holds the finished run.
		loadGame(2);
		assertEquals("a finished run loads to its outcome", 37, menu.menuScreen);
		Phone.press(Phone.FIRE);
		assertEquals(1, menu.menuScreen);
	}

	@Test
	public void f_clearRecordsEmptiesSlot2AlsoAfterARestart() throws Exception {
		menu();
		// Down and fire open Settings, down and fire open Clear records, and two downs then reach
		// slot 2.
		Phone.press(Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.FIRE);
		assertEquals("clear records", 12, menu.menuScreen);
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals(13, menu.menuScreen);
		Phone.press(Phone.DOWN, Phone.FIRE);
		assertEquals("deleted", 14, menu.menuScreen);
		// The deletion reaches RMS before any exit: slot 2's used flag at byte 2360 already reads
		// 0.
		assertEquals("RMS holds slot 2 empty at once", 0, storedSlots()[2 * 1180]);
		restart();
		loadGame(2);
		// Loading the emptied slot is refused, so the screen stays on the slot list; back then
		// leaves it.
		assertEquals("slot 2 stays empty after a restart", 27, menu.menuScreen);
		Phone.press(Phone.BACK);
	}

	/** Group g holds teams 4g..4g+3 with empty tallies; no fixture played. */
	static void emptyGroups() throws Exception {
		// Every tally table is zeroed, so the group carries no earlier results.
		String[] tallies = { "groupPointTotals", "wins", "losses", "draws", "goalsFor", "goalsAgainst" };
		for (int g = 0; g < 8; g++) {
			for (int s = 0; s < 4; s++) {
				// Example: group 2 holds teams 8, 9, 10 and 11.
				table("groupTeamIds")[g][s] = 4 * g + s;
				for (String t : tallies) {
					table(t)[g][s] = 0;
				}
			}
		}
	}

	/** Sets points, goals for and against of the four teams of group 0. */
	static void group0(int[] points, int[] scored, int[] conceded) throws Exception {
		for (int s = 0; s < 4; s++) {
			table("groupPointTotals")[0][s] = points[s];
			table("goalsFor")[0][s] = scored[s];
			table("goalsAgainst")[0][s] = conceded[s];
		}
	}

	@Test
	public void r1_standingsGoByPointsThenGoalDifferenceThenName() throws Exception {
		menu();
		synchronized (canvas) {
			emptyGroups();
			// Team 3 scored more than team 0 but has the same difference: the names decide.
			group0(new int[] { 3, 6, 3, 3 }, new int[] { 1, 0, 3, 2 }, new int[] { 1, 5, 1, 2 });
			// Differences are 0, -5, 2 and 0. Team 1 leads on 6 points, team 2 is second on
			// difference 2, and teams 0 and 3 tie on 3 points and difference 0.
			call("sortStandings");
			int[] order = table("groupRanking")[0];
			assertEquals("most points", 1, order[0]);
			assertEquals("then the better difference", 2, order[1]);
			// Which team of the tied pair sorts first depends on the language-1 names, so the
			// expected order is worked out from them.
			boolean zeroFirst = BracketView.getLocalizedName(0, 1).compareTo(BracketView.getLocalizedName(3, 1)) < 0;
			assertArrayEquals("then the name", new int[] { 1, 2, zeroFirst ? 0 : 3, zeroFirst ? 3 : 0 }, order);
		}
	}

	/** Plays the third group round with the user (group A's first team) losing 0 - 1. */
	static void lastGroupRound() throws Exception {
		set("groupRound", 2);
		// With groupRound at 2, playGroupRound plays the third round; resetBracket clears the
		// knockout slots before qualification fills them.
		menu.tournamentStage = 0;
		call("resetBracket");
		// The user is team 0, at home to team 3, and the 0 - 1 scores are the user's loss.
		menu.userTeamId = menu.homeTeamId = 0;
		menu.awayTeamId = 3;
		((int[]) get("teamOrder"))[0] = 0;
		m.scores[0] = 0;
		m.scores[1] = 1;
		call("playGroupRound");
	}

	@Test
	public void r2_theTopTwoOfEachGroupQualifyAndTheUserPlaysItsOwnPair() throws Exception {
		menu();
		synchronized (canvas) {
			emptyGroups();
			// The user ends second of group A on goal difference whatever the random results.
			group0(new int[] { 3, 9, 0, 0 }, new int[] { 6, 9, 0, 0 }, new int[] { 1, 0, 9, 6 });
			// After losing 0 - 1, team 0 has 3 points and 6:2, team 3 has 3 points and 1:6, and
			// team 1 already leads on 9.
			lastGroupRound();
			assertEquals("qualified", 1, menu.tournamentStage);
			assertEquals(0, menu.tournamentResult);
			int[][] teams = table("groupTeamIds"), order = table("groupRanking");
			assertEquals("the user is runner-up", 0, teams[0][order[0][1]]);
			for (int g = 0; g < 8; g++) {
				// Each winner meets the runner-up of the neighbouring group.
				int pair = 4 * (g / 2) + 2 * (g % 2);
				assertEquals(teams[g][order[g][0]], menu.bracketTeams[pair]);
				assertEquals(teams[g ^ 1][order[g ^ 1][1]], menu.bracketTeams[pair + 1]);
			}
			// The user, runner-up of group A, takes slot 3, next to group B's winner in slot 2.
			assertEquals(0, menu.bracketTeams[3]);
			assertEquals("the user's first knockout match is its own", menu.bracketTeams[2], menu.homeTeamId);
			assertEquals(menu.bracketTeams[3], menu.awayTeamId);

			emptyGroups();
			// On points 0, 9, 6 and 0, team 0 loses to team 3 and cannot reach the top two.
			group0(new int[] { 0, 9, 6, 0 }, new int[] { 0, 9, 6, 0 }, new int[] { 6, 0, 3, 6 });
			lastGroupRound();
			assertEquals("third of the group: knocked out", 2, menu.tournamentResult);
			assertEquals(0, menu.tournamentStage);
		}
	}

	/** Puts team t in bracket slot t for the round of 16 and empties the later rounds. */
	static void bracket(int user) throws Exception {
		// Slots 0 to 15 hold teams 0 to 15, so pair i is teams 2i and 2i + 1; the 18 later slots
		// become -1.
		call("resetBracket");
		for (int i = 0; i < 34; i++) {
			menu.bracketTeams[i] = i < 16 ? i : -1;
		}
		menu.userTeamId = menu.homeTeamId = user;
		// The fixture is the user against the team in the next slot, user + 1.
		menu.awayTeamId = user + 1;
	}

	/**
	 * Sets the match scores, home in index 0, and lets advanceRound settle the round from them.
	 */
	static void result(int home, int away) throws Exception {
		m.scores[0] = home;
		m.scores[1] = away;
		call("advanceRound");
	}

	@Test
	public void r3_theKnockoutAdvancesTheWinnerAndEndsTheRun() throws Exception {
		menu();
		synchronized (canvas) {
			bracket(0);
			result(2, 0);
			assertEquals(1, menu.bracketLevel);
			for (int i = 0; i < 8; i++) {
				// The other seven pairs are decided inside advanceRound, so the test checks only
				// that each winner came from its own pair.
				int t = menu.bracketTeams[16 + i];
				assertTrue("each pair sends one of its teams on", t == 2 * i || t == 2 * i + 1);
			}
			assertEquals(0, menu.bracketTeams[16]);
			assertEquals("the next match is the quarter-final", 0, menu.homeTeamId);
			assertEquals(menu.bracketTeams[17], menu.awayTeamId);
			result(1, 1);
			assertEquals("a draw on the scores does not knock out", 2, menu.bracketLevel);
			result(3, 1);
			assertEquals("the final", 3, menu.bracketLevel);
			assertEquals(0, menu.tournamentResult);
			result(1, 0);
			assertEquals("won", 1, menu.tournamentResult);
			// Slot 30 follows the later rounds' slots, 16 to 23, 24 to 27 and 28 to 29, and holds
			// the champion.
			assertEquals("the champion", 0, menu.bracketTeams[30]);

			bracket(0);
			result(0, 1);
			assertEquals("lost in the round of 16: knocked out", 2, menu.tournamentResult);
			bracket(0);
			// Making the away team the user checks that the user's win is read from scores[1].
			menu.userTeamId = menu.awayTeamId;
			result(0, 1);
			assertEquals("the away side's win counts for it", 0, menu.tournamentResult);
			assertEquals(1, menu.bracketTeams[16]);
		}
	}

	@Test
	public void r4_aLostSemiFinalPairsTheTwoLosersForThirdPlace() throws Exception {
		menu();
		synchronized (canvas) {
			// Forty runs cover the random winner of the other semi-final. Even runs lose the
			// third-place match 0 - 1 and odd runs win it 1 - 0.
			for (int run = 0; run < 40; run++) {
				bracket(0);
				int[] t = menu.bracketTeams;
				// Slots 24 and 25 are the user's semi-final against team 9, and slots 26 and 27
				// hold teams 20 and 21.
				t[24] = 0;
				t[25] = 9;
				t[26] = 20;
				t[27] = 21;
				menu.bracketLevel = 2;
				menu.awayTeamId = 9;
				result(0, 2);
				assertEquals(0, menu.tournamentResult);
				assertEquals("the third-place match", 5, menu.bracketLevel);
				assertEquals(9, t[28]);
				assertTrue(t[29] == 20 || t[29] == 21);
				assertEquals(0, t[31]);
				// 20 + 21 = 41, so 41 minus the finalist from slots 26 and 27 gives the other
				// loser.
				assertEquals("the other semi-final's loser", 41 - t[29], t[32]);
				assertEquals(0, menu.homeTeamId);
				assertEquals(t[32], menu.awayTeamId);
				result(run % 2, 1 - run % 2);
				assertEquals(run % 2 == 0 ? "fourth" : "third", run % 2 == 0 ? 4 : 3, menu.tournamentResult);
			}
		}
	}

	@Test
	public void r5_aSlotSurvivesTheRoundTripThroughRms() throws Exception {
		menu();
		synchronized (canvas) {
			emptyGroups();
			// Each position gets its own value, so the reload is checked place by place.
			group0(new int[] { 4, 1, 7, 3 }, new int[] { 5, 2, 8, 1 }, new int[] { 3, 6, 2, 5 });
			table("wins")[0][2] = 2;
			call("sortStandings");
			bracket(12);
			menu.bracketTeams[22] = 12;
			menu.matchMode = 1;
			menu.difficultyLevel = 2;
			menu.matchLength = 0;
			menu.tiebreakRule = 2;
			menu.formationIndex = 5;
			menu.tournamentStage = 1;
			menu.bracketLevel = 1;
			menu.tournamentResult = 0;
			set("groupRound", 3);
			menu.firstTeamOrder[0] = 7;
			menu.firstTeamOrder[7] = 0;
			menu.inputBuffer = new StringBuffer("ROUND");
			menu.activeSlot = 1;
			// saveToSlot writes slot 1 to RMS. The next four lines spoil the in-memory copy, so
			// loadSlots has to read it back.
			call("saveToSlot");
			// Memory forgets the slot; RMS gives it back.
			((boolean[]) get("slotUsed"))[1] = false;
			((String[]) get("slotNames"))[1] = "X";
			((int[][][]) get("savedGroupTeamIds"))[1][0][2] = -1;
			((int[][]) get("savedBracketTeams"))[1][22] = -1;
			call("loadSlots");
			// The live state changes, and Load game restores it.
			emptyGroups();
			bracket(3);
			menu.difficultyLevel = menu.formationIndex = menu.tournamentStage = menu.bracketLevel = 0;
			menu.firstTeamOrder[0] = 0;
			set("groupRound", 0);
			// loadFromSlot copies slot 1 into the live fields; the slot name ROUND was taken from
			// inputBuffer when it was saved.
			call("loadFromSlot");
			assertEquals("ROUND", ((String[]) get("slotNames"))[1]);
			assertEquals(2, menu.difficultyLevel);
			assertEquals(5, menu.formationIndex);
			assertEquals(1, menu.tournamentStage);
			assertEquals(1, menu.bracketLevel);
			assertEquals(3, num("groupRound"));
			assertEquals(12, menu.userTeamId);
			assertEquals(12, menu.homeTeamId);
			assertEquals(13, menu.awayTeamId);
			assertEquals(12, menu.bracketTeams[22]);
			assertEquals(7, menu.firstTeamOrder[0]);
			assertArrayEquals(new int[] { 4, 1, 7, 3 }, table("groupPointTotals")[0]);
			assertArrayEquals(new int[] { 3, 6, 2, 5 }, table("goalsAgainst")[0]);
			assertEquals(2, table("wins")[0][2]);
			// Points 4, 1, 7 and 3 rank team 2 first, then teams 0, 3 and 1, and that order comes
			// back with the slot.
			assertArrayEquals("the standings order", new int[] { 2, 0, 3, 1 }, table("groupRanking")[0]);
		}
	}
}
