/*
 * Runs one football match on an isometric pitch. It owns the 22 UnitController players, the ball,
 * the score, the clock, the replay ring and every image, and exposes them as public fields; each
 * player is handed this scene when it is built. Images load one step per loadNextResource call.
 * After that, resetMatch projects the fixed scenery and goal anchors, and startKickOff places
 * everyone. Each tick, update() advances the state machine in state (or the shoot-out while phase
 * is 2), moves both sides, steps the ball through updateBall, checkGoal and checkBounds,
 * depth-sorts the draw order, moves the camera and records a replay frame, and draw() paints all
 * of it. Positions live in two spaces: pitch grid cells (ballPosX/Y, spotX/Y) and screen pixels
 * held in fixed point with 10 fraction bits (ballX/Y, player posX/Y), converted by projectToScreen
 * and projectToWorld.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Player indices 0..10 form side 0 and 11..21 form side 1. Per-side arrays are indexed 0 or 1, and
 * the expression 1 - lastToucher / 11 used by the restart states gives the side opposite the last
 * toucher, for example 1 - 14 / 11 = 0.
 */
public class MatchScene {

	/**
	 * Supplies the input flags, frame time, screen size, sound, text drawing and the manager that
	 * owns messages, the pause script and match results.
	 */
	private final GameCanvas canvas;

	/**
	 * While set, update() only runs the manager's script, and draw() renders that script in place
	 * of the message and the team banner.
	 */
	public boolean paused = false;
	public boolean active = false;
	/**
	 * Cleared on every tick that shows no message. While a message is shown and this is false,
	 * update() returns early each tick until fire clears the message. startPeriodBreak sets it
	 * before showing its own message, so that message does not hold up play.
	 */
	public boolean playing = false;

	/**
	 * Outputs of projectToScreen; callers read them straight after the call, because the next
	 * projection overwrites them.
	 */
	public int projectedX, projectedY;
	/**
	 * Outputs of projectToWorld, likewise overwritten by every call; updateBall and checkGoal read
	 * them between calls.
	 */
	public int gridX, gridY;

	public final int controlHuman = 1;
	public final int controlCpu = 2;

	/**
	 * Index of the current shoot-out kick: 0..9 for the five regular pairs, then 10 and 11 for
	 * each sudden-death pair, after which it wraps back to 10. Its parity picks the kicking side,
	 * and -1 asks the next update() to set the shoot-out up.
	 */
	public int shootoutKick;
	/**
	 * Index (1..10) returned by nextCycledPlayer for the kick in progress; state 90 animates this
	 * player.
	 */
	public int shootoutTaker;
	/**
	 * Twelve shoot-out result boxes: 0 untaken, 1 when goalScored was set by the kick, 2
	 * otherwise. Entries 10 and 11 are reused for every sudden-death round.
	 */
	public int[] shootoutResults = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Last shoot-out pick per side. Starting at 11 makes the first call of nextCycledPlayer return
	 * 10.
	 */
	public int[] cycleIndex = { 11, 11 };
	/**
	 * 1 for the timed match and 2 for the penalty shoot-out; update() and draw() take separate
	 * branches on it.
	 */
	public int phase = 1;
	/**
	 * State code that update() switches on: 1 open play, 2 the break between periods, 5 to 22 the
	 * restarts and their aiming states, 30 just after a goal, 40 and 41 the kick-off, 50 the end,
	 * 60 a replay, and 70 and 71 the celebration. The shoot-out reuses 17, 18 and 50 and also
	 * handles 90.
	 */
	public int state = 1;
	/**
	 * State that startReplay interrupts; playReplayFrame, or a fire press during the replay,
	 * restores it.
	 */
	public int savedState;
	public int reserved = 0;

	private static final int PLAYER_COUNT = 22;

	/**
	 * Built once in the constructor and reused for every match, so per-match values such as
	 * bookings and goalsScored are reset by resetMatch rather than by new objects.
	 */
	public UnitController[] players;
	/**
	 * Depth-sorted draw list with 27 entries: player indices 0..21, -1 for the ball and -2..-5 for
	 * the four goal-anchor markers. startKickOff rebuilds it, and sortDrawOrder keeps it ordered.
	 */
	private int[] drawOrder;

	/**
	 * When set, draw() shows the controlled player's marker steadily instead of blinking it.
	 * updateControl and every restart state clear it.
	 */
	public boolean keySteering;
	/**
	 * Ball position in screen pixels with 10 fraction bits (1024 = one pixel); ballHeight is the
	 * height above the ground on the same scale.
	 */
	public int ballX, ballY, ballHeight;
	/**
	 * Grid cell of the ball, refreshed from ballX/ballY at the end of each updateBall. The
	 * out-of-play tests and the minimap read it.
	 */
	public int ballPosX, ballPosY;
	/**
	 * Grid x where predictBall expects a shot to cross the goal line inside the keeper's reach, or
	 * -1 when no such shot is predicted.
	 */
	public int shotCrossingX;
	public int shotCrossingHeight;
	/**
	 * Step count, six before the predicted crossing and at least 1. flightFrames, which is reset
	 * by the same prediction, counts the ball's flight frames from then on.
	 */
	public int diveStartFrame;
	/**
	 * Pixel offset added to the drawn ball. The replay stores each offset plus 32 in 6 bits, so
	 * only values -32..31 survive a replay.
	 */
	public int dribbleX, dribbleY;
	/**
	 * velX/velY are the direction of travel and speed scales it: each frame the ball moves
	 * velocity × speed / 16. verticalVelocity drives height the same way, and prevHeight keeps
	 * last frame's height for the crossbar test in checkGoal.
	 */
	public int velX, velY, prevHeight, verticalVelocity, speed;
	/**
	 * Besides the cases listed at updateBall, draw() shows a ball with value 5 but without its
	 * shadow.
	 */
	public int ballState;
	/**
	 * Index of the player holding the ball while ballState is 1; -1 when the ball is loose.
	 */
	public int possessorIndex;
	/**
	 * Per side, the nearest outfield player to the ball and that player's Manhattan distance in
	 * fixed-point pixels, recomputed by every sortDrawOrder pass.
	 */
	public int[] nearestIdx = { 0, 0 };
	public int[] nearestDist = { 0, 0 };
	/**
	 * trapBlockTimer keeps trapBlockedIndex from trapping the ball again, trapPauseTimer suspends
	 * all trapping, and outCheckDelay postpones the out-of-play test by that many frames.
	 */
	public int trapBlockTimer, trapBlockedIndex, trapPauseTimer, outCheckDelay;
	/**
	 * Ball animation: facing (0..7) and animFrame (0..3) pick the frame drawn from the ball image,
	 * and frameDelay counts the frames until the next animation step.
	 */
	public int frameDelay, animFrame, facing;
	/**
	 * Frames the ball has moved since the last predictBall reset it to 0.
	 */
	public int flightFrames;
	/**
	 * Fixed-point screen positions of the three defensive-wall players for a free kick near goal:
	 * the centre and 13 steps to either side across the line of the shot.
	 */
	public int[] wallX = { 0, 0, 0 };
	public int[] wallY = { 0, 0, 0 };
	/**
	 * Restart spot in grid cells, or -1 for none. The free-kick and kick-off states fill it, and
	 * open play and startKickOff clear it.
	 */
	public int pendingKickX, pendingKickY;
	/**
	 * Player indices of the free-kick taker or kick-off pair; partnerId is -1 when there is no
	 * second player.
	 */
	public int kickerId, partnerId;
	/**
	 * Set by endCelebration and cleared by startCelebration; while set, drawCrowd randomly
	 * advances the frames of decoration entries 4..7.
	 */
	public boolean sceneryFlicker;
	/**
	 * Message id held back until the free-kick state reaches frame 4; 0 means nothing is pending.
	 */
	public int pendingCue;

	/**
	 * Eight direction offsets indexed by a player's facing, in fixed-point pixels. The held ball
	 * sits four times the offset ahead of its holder; for example, facing 2 puts it 768 × 4 =
	 * 3072, that is 3 pixels, to the right.
	 */
	public static final int[] dirDx = { 0, 1024, 768, 1024, 0, -1024, -768, -1024 };
	public static final int[] dirDy = { -768, -256, 0, 256, 768, 256, 0, -256 };

	/**
	 * lastDist is the ball's previous distance to players[chaser] during a flat roll; a nonzero
	 * value that grows ends the roll.
	 */
	public int lastDist, chaser;
	/**
	 * Set by checkGoal when a goal registers. It blocks a second count for the same ball, reorders
	 * the net drawing and feeds the shoot-out result; placeBall and the restart states clear it.
	 */
	public boolean goalScored;
	/**
	 * lastToucher picks which side takes a restart, and creditedToucher is the player credited
	 * when the ball goes in. Both are set together at every touch shown here.
	 */
	public int lastToucher, creditedToucher;
	/**
	 * setPieceInFlight is cleared once the ball lands or leaves state 0. bouncedWall allows one
	 * deflection by checkBounds until placeBall resets it. homeOnSideZero tells draw() which kit
	 * and colour go to side 0.
	 */
	public boolean setPieceInFlight, bouncedWall, homeOnSideZero;
	/**
	 * Set after the second period. From then on startKickOff uses the shorter period length, and
	 * with tiebreakRule 0 any goal ends the period as a golden goal.
	 */
	private boolean regularTimeOver;
	/**
	 * Set when a goal ends extra time under tiebreakRule 0; it shortens later periods and ends the
	 * match at the next break.
	 */
	public boolean goldenGoalScored;
	/**
	 * Grid cell of the pending restart. updateBall copies it from the point where the ball left
	 * play, and the restart states then snap it to the proper spot.
	 */
	public int spotX, spotY;
	/**
	 * Ticks since the current state was entered. It does not advance during a replay, so timed
	 * states resume where they stopped.
	 */
	private int stateTimer;
	/**
	 * While set, draw() renders the dotted flight path and its landing shadow through
	 * drawKickTrajectory.
	 */
	public boolean showKickPath;
	/**
	 * Set-piece aim: kickVelX/Y/Z and kickPower seed the preview in drawKickTrajectory, aimAngle
	 * is the current direction, and trailTick (0..3) shifts the dashes each frame.
	 */
	public int kickVelX, kickVelY, kickVelZ, kickPower, aimAngle, trailTick;
	/**
	 * Range that aimAngle may take for the current restart; the free-kick state sets minAimAngle
	 * to -1.
	 */
	public int minAimAngle, maxAimAngle;
	public int minKickPower, maxKickPower;
	/**
	 * landX/landY are the predicted landing pixel and shadowX/shadowY the last airborne point of
	 * the preview. kickSide is the side that conceded the last goal and takes the kick-off.
	 */
	public int landX, landY, shadowX, shadowY, kickSide;
	/**
	 * readyCount is zeroed before the players move each tick, so allReady only reports whether all
	 * 22 counted themselves ready during this tick. touchCount is zeroed by clearTouchFlags.
	 */
	public int readyCount, touchCount;
	public boolean allReady, allTouched;
	public boolean showMinimap = true;
	/**
	 * keyPressed latches a fire press while the players are still getting ready; update() turns it
	 * into fireAccepted on the first tick that allReady holds.
	 */
	public boolean keyPressed, fireAccepted;
	public int prevReadyCount;
	/**
	 * Penalty aim slider in grid x. It moves by sliderSpeed each frame and reverses outside
	 * 138..228.
	 */
	public int sliderX, sliderSpeed;
	public boolean showArrow, showPowerBar;
	/**
	 * Written into the width field of sprite 131 before the power bar is drawn, so it sets the
	 * bar's length in pixels.
	 */
	public short powerValue;
	public int fadeOut;
	/**
	 * Player index marked with sprite 127 (and an edge arrow when off screen); -1 marks nobody.
	 */
	public int receiverIndex;
	public int scorerIndex;
	/**
	 * ownGoal comes from checkGoal and decides between the own-goal message and the celebration.
	 * showSuddenDeathBoxes makes draw() show result boxes 10 and 11.
	 */
	public boolean ownGoal, showSuddenDeathBoxes;

	/**
	 * Ring of 45 replay frames of 46 ints each (2 for the ball, 2 per player), 2070 ints in all.
	 */
	public int[] replayBuffer = null;
	/**
	 * replayWrite is the next slot to fill, replayCount the number of stored frames (at most 45),
	 * replayRead the slot to play next, replayStart the first slot played and replayFrame the
	 * number played so far.
	 */
	public int replayWrite, replayRead, replayFrame, replayCount, replayStart;
	public boolean replaying, recording;

	/**
	 * Seven formations of three counts each (defenders, midfielders, forwards), indexed by
	 * formation × 3. Every triple sums to 10, the outfield players of one side.
	 */
	public static final int[] formationSlots = { 4, 4, 2, 4, 3, 3, 4, 5, 1, 5, 3, 2, 3, 5, 2, 3, 4, 3, 5, 4, 1 };

	public int[] sentOffCount = { 0, 0 };
	/**
	 * Per side: 0 gives the side a user-steered player (controlledBy 1), and 1 gives it a
	 * CPU-driven player (controlledBy 2).
	 */
	public int[] controlMode = { 0, 1 };
	/**
	 * Player index currently controlled on each side; the restart states use it as the taker.
	 */
	public int[] selectedPlayers = { 0, 0 };
	/**
	 * Frames each side must wait before updateControl may switch its player again.
	 */
	public int[] switchCooldown = { 0, 0 };
	/**
	 * Player chosen by nearestTeammate to receive the sideline restart, per side.
	 */
	public int[] throwReceiver = { 0, 0 };
	/**
	 * Per-side flag passed to each player's move(); set by startCelebration and cleared by
	 * endCelebration.
	 */
	public int[] celebrationRunning = { 0, 0 };
	/**
	 * Match clock in milliseconds. periodClock runs up to periodEnd, and periodLength is the
	 * length of one period; periodIndex counts finished periods and is advanced in state 2.
	 */
	public int periodClock, periodEnd, periodLength, periodIndex;
	/**
	 * Goals per side slot. swapSides exchanges them along with everything else, so draw() uses
	 * sideSwapCount to show them in team order.
	 */
	public int[] scores = { 0, 0 };
	/**
	 * Number of swapSides calls; its parity tells draw() and the end states whether the per-side
	 * data is currently exchanged.
	 */
	public int sideSwapCount;
	public int bannerTimeLeft;
	public int difficultyLevel = 2;
	/**
	 * Exchanged by swapSides together with formation.
	 */
	public int[] sideTactics = { 0, 0 };
	/**
	 * Formation index per side, looked up as triples in formationSlots by assignPlayerSlots.
	 */
	public int[] formation = { 0, 3 };
	public boolean foulsEnabled = true;
	public boolean injuriesEnabled = true;
	/**
	 * Tie-break rule. With 3, a level match ends after regular time; with 0, a goal after regular
	 * time ends the period as a golden goal. With 1, extra time ends after its first period unless
	 * the score is level. A level score after the last extra period goes to the shoot-out.
	 */
	public int tiebreakRule = 3;
	/**
	 * Pitch choice; loadResource loads pitch file stadiumIndex + 1.
	 */
	public int stadiumIndex = 2;

	public int[] speedStats = { 3072, 3072, 3072, 3072, 3072, 3072, 3072, 3072, 3072, 3072, 3072, 3072, 3072, 3072, 3072,
			3072, 3072, 3072, 3072, 3072, 3072, 3072 };
	public int[] passingStats = { 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096,
			4096, 4096, 4096, 4096, 4096, 4096, 4096 };
	public int[] shootingStats = { 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096,
			4096, 4096, 4096, 4096, 4096, 4096, 4096 };
	public int[] tacklingStats = { 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096, 4096,
			4096, 4096, 4096, 4096, 4096, 4096, 4096 };
	/**
	 * Indexed by player index; draw() blinks sprite 142 above each flagged player.
	 */
	public boolean[] markedPlayerFlags = { false, false, false, false, false, false, false, false, true, false, false, false,
			false, false, false, false, false, false, false, false, false, false };
	/**
	 * Palette record numbers in the team palette file. embedPalette reads 52 bytes from offset 52
	 * × index, so record 6 starts at byte 312.
	 */
	public int homePaletteIndex = 1;
	public int awayPaletteIndex = 6;

	/**
	 * Top-left corner of the view in screen pixels. draw() subtracts it from every world position,
	 * and updateCamera moves it.
	 */
	private int cameraX = 28;
	private int cameraY = 435 - 331;
	/**
	 * Unclamped camera position that updateCamera eases halfway toward its target each tick.
	 */
	private int smoothX = 0;
	private int smoothY = 0;
	/**
	 * Point that update() asks the camera to centre on: the ball by default, shifted or replaced
	 * by some states.
	 */
	private int cameraFocusX;
	private int cameraFocusY;

	public int homeKickX, homeKickY;
	public int awayKickX, awayKickY;

	/**
	 * Eight screen-pixel anchors set in resetMatch. Entries 0..3 serve as depth markers in the
	 * draw order, and 4..7 position the goal-net sprites.
	 */
	public int[] goalAnchorX = { 0, 0, 0, 0, 0, 0, 0, 0 };
	public int[] goalAnchorY = { 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Nine grid positions in three rows of three, filled by resetMatch.
	 */
	public int[] formationX = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	public int[] formationY = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	// Crowd/decoration entries of 5 values: screen x, screen y, grid x, grid y, frame; -1 terminates
	private static final int[] sprites = { 0, 0, 367, 625, 4, 0, 0, 367, 0, 4, 0, 0, 0, 625, 4, 0, 0, 0, 0, 4, 0, 0, -16,
			615, 13, 0, 0, 32, 641, 15, 0, 0, 391, 12, 17, 0, 0, 343, -24, 19, 0, 0, -40, 422, 9, 0, 0, -40, 492, 10, 0,
			0, -40, 562, 9, 0, 0, -60, 252, 0, 0, 0, -60, 372, 0, 0, 0, -35, 372, 1, 0, 0, -35, 252, 2, 0, 0, -40, 192,
			10, 0, 0, -40, 122, 9, 0, 0, -40, 52, 10, 0, 0, 407, 312, 12, 0, 0, 407, 392, 12, 0, 0, 407, 472, 12, 0, 0,
			407, 552, 12, 0, 0, 407, 232, 12, 0, 0, 407, 152, 12, 0, 0, 407, 72, 12, 0, 0, 63, 665, 7, 0, 0, 313, 665,
			7, 0, 0, 253, 665, 8, 0, 0, 63, -40, 11, 0, 0, 123, -40, 11, 0, 0, 313, -40, 11, 0, 0, 253, -40, 11, -1 };

	// Sprite entries of 7 values: src x, src y, width, height, offset x, offset y, image index
	private static final short[] spriteRects = { 0, 44, 18, 23, -7, -25, 0, 53, 44, 12, 24, -4, -24, 0, 110, 21, 17, 23,
			-7, -25, 0, 46, 21, 13, 22, -4, -25, 0, 80, 44, 18, 24, -10, -24, 0, 22, 21, 12, 22, -7, -23, 0, 127, 21, 17,
			23, -9, -24, 0, 81, 21, 13, 23, -8, -23, 0, 116, 69, 13, 26, -7, -26, 0, 34, 21, 12, 22, -6, -25, 0, 129, 69,
			13, 26, -7, -26, 0, 59, 21, 11, 23, -5, -26, 0, 38, 95, 13, 27, -6, -27, 0, 143, 44, 11, 25, -5, -26, 0, 64,
			95, 14, 27, -6, -27, 0, 0, 69, 11, 25, -5, -26, 0, 87, 69, 17, 25, -7, -27, 0, 73, 69, 14, 25, -6, -26, 0,
			94, 95, 14, 28, -6, -27, 0, 11, 69, 12, 25, -7, -26, 0, 51, 95, 13, 27, -8, -26, 0, 42, 44, 11, 24, -7, -25,
			0, 14, 95, 15, 26, -9, -26, 0, 47, 69, 13, 25, -9, -25, 0, 104, 69, 12, 26, -6, -26, 0, 0, 21, 11, 22, -7,
			-24, 0, 65, 44, 15, 24, -9, -26, 0, 11, 21, 11, 22, -6, -26, 0, 94, 21, 16, 23, -7, -25, 0, 147, 0, 13, 21,
			-7, -24, 0, 142, 69, 14, 26, -7, -26, 0, 70, 21, 11, 23, -4, -24, 0, 117, 44, 8, 25, -4, -25, 0, 125, 44, 8,
			25, -2, -25, 0, 23, 69, 12, 25, -6, -25, 0, 35, 69, 12, 25, -5, -24, 0, 60, 69, 13, 25, -7, -25, 0, 133, 44,
			10, 25, -5, -25, 0, 29, 95, 9, 27, -2, -25, 0, 0, 95, 14, 26, -8, -24, 0, 47, 0, 24, 16, -14, -16, 0, 121, 0,
			26, 20, -10, -20, 0, 78, 95, 16, 27, -6, -26, 0, 87, 0, 17, 19, -9, -19, 0, 25, 0, 22, 16, -11, -16, 0, 104,
			0, 17, 20, -9, -18, 0, 98, 44, 19, 24, -9, -17, 0, 18, 44, 24, 23, -11, -18, 0, 71, 0, 16, 19, -10, -20, 0,
			0, 0, 25, 13, -13, -9, 0, 134, 16, 16, 21, -7, -20, 2, 0, 0, 27, 11, -17, -9, 2, 85, 0, 20, 16, -10, -18, 2,
			118, 16, 16, 19, -7, -6, 2, 37, 112, 20, 26, -10, -25, 2, 86, 16, 13, 18, -8, -11, 2, 14, 61, 16, 24, -9,
			-24, 2, 22, 16, 25, 16, -15, -14, 2, 15, 86, 16, 25, -7, -23, 2, 105, 0, 20, 16, -3, -14, 2, 71, 0, 14, 16,
			-11, -17, 2, 99, 16, 19, 18, -12, -4, 2, 47, 16, 16, 17, -5, -17, 2, 125, 0, 22, 16, -6, -4, 2, 127, 61, 14,
			25, -5, -24, 2, 141, 61, 14, 25, -8, -24, 2, 119, 86, 15, 26, -10, -26, 2, 0, 61, 14, 24, -5, -23, 2, 57,
			112, 13, 27, -5, -26, 2, 66, 37, 15, 23, -8, -21, 2, 0, 37, 13, 22, -7, -21, 2, 100, 112, 15, 28, -6, -26, 2,
			13, 37, 15, 22, -6, -21, 2, 70, 112, 15, 27, -10, -26, 2, 115, 112, 16, 28, -10, -26, 2, 81, 37, 15, 23, -6,
			-21, 2, 134, 86, 18, 26, -11, -27, 2, 0, 86, 15, 25, -6, -26, 2, 47, 86, 17, 25, -5, -26, 2, 31, 86, 16, 25,
			-8, -25, 2, 103, 61, 24, 24, -13, -25, 2, 30, 61, 18, 24, -8, -23, 2, 48, 61, 18, 24, -9, -25, 2, 28, 37, 19,
			22, -10, -25, 2, 18, 112, 19, 26, -16, -26, 2, 96, 37, 16, 23, -6, -25, 2, 100, 86, 19, 25, -5, -27, 2, 112,
			37, 16, 23, -8, -26, 2, 0, 112, 18, 26, -14, -27, 2, 64, 86, 18, 25, -9, -25, 2, 66, 61, 18, 24, -7, -27, 2,
			82, 86, 18, 25, -14, -24, 2, 84, 61, 19, 24, -10, -11, 2, 131, 112, 16, 28, -5, -26, 2, 63, 16, 23, 17, -9,
			-7, 2, 27, 0, 22, 13, -9, -5, 2, 0, 16, 22, 16, -11, -7, 2, 47, 37, 19, 22, -9, -13, 2, 85, 112, 15, 27, -4,
			-26, 2, 49, 0, 22, 13, -7, -7, 2, 128, 37, 11, 24, -4, -22, 2, 139, 37, 12, 24, -7, -22, 2, 183, 0, 17, 24,
			-5, -24, 4, 70, 24, 17, 25, -13, -25, 4, 113, 0, 15, 21, -9, -22, 4, 25, 24, 15, 25, -3, -24, 4, 128, 0, 11,
			22, -5, -23, 4, 135, 24, 14, 27, -6, -24, 4, 104, 24, 13, 26, -7, -25, 4, 149, 24, 14, 27, -8, -26, 4, 87,
			24, 17, 25, -8, -24, 4, 117, 24, 18, 26, -13, -25, 4, 0, 24, 11, 25, -6, -23, 4, 11, 24, 14, 25, -4, -25, 4,
			171, 0, 12, 23, -7, -23, 4, 40, 24, 15, 25, -11, -23, 4, 139, 0, 15, 22, -10, -22, 4, 163, 24, 17, 27, -7,
			-22, 4, 41, 0, 14, 18, -6, -15, 4, 0, 0, 19, 15, -8, -17, 4, 55, 24, 15, 25, -8, -24, 4, 91, 0, 22, 19, -12,
			-16, 4, 76, 0, 15, 19, -6, -17, 4, 55, 0, 21, 18, -4, -15, 4, 154, 0, 17, 22, -9, -23, 4, 19, 0, 22, 17, -12,
			-16, 4, 22, 24, 22, 13, -10, -7, 6, 0, 24, 22, 13, -10, -7, 6, 44, 24, 4, 5, -2, -4, 6, 48, 24, 4, 5, -2, -4,
			6, 52, 24, 15, 9, -7, -4, 6, 0, 37, 38, 4, 0, 0, 6, 48, 8, 8, 8, -4, -7, 6, 56, 8, 8, 8, -4, 0, 6, 64, 8, 8,
			8, -7, -3, 6, 72, 8, 8, 8, 0, -3, 6, 48, 0, 8, 8, -4, -7, 6, 56, 0, 8, 8, -4, 0, 6, 64, 0, 8, 8, -7, -3, 6,
			72, 0, 8, 8, 0, -3, 6, 0, 0, 24, 21, 0, 2, 6, 24, 8, 24, 24, 0, 0, 6, 67, 24, 9, 8, -4, -7, 6, 44, 33, 9, 9,
			-4, -8, 6, 53, 37, 6, 5, -2, -2, 6, 56, 17, 6, 5, -3, -2, 6, 60, 33, 16, 9, -8, -4, 6, 48, 17, 7, 5, -3, -2,
			6, 38, 0, 26, 46, 0, 0, 7, 64, 0, 29, 50, 0, 0, 7, 119, 0, 29, 53, 0, 0, 7, 93, 0, 26, 53, 0, 0, 7, 0, 0, 38,
			21, 0, 0, 7, 0, 25, 69, 70, -35, -50, 8, 47, 0, 11, 25, -6, -23, 8, 58, 0, 13, 25, -8, -22, 8, 23, 0, 8, 20,
			-7, -19, 8, 31, 0, 8, 20, -7, -19, 8, 39, 0, 8, 21, -7, -20, 8, 7, 0, 16, 15, -7, -11, 8, 0, 0, 7, 7, -3, -4,
			8, 0, 43, 56, 45, -21, -33, 9, 126, 0, 50, 43, -18, -32, 9, 64, 90, 64, 51, -36, -37, 9, 112, 43, 57, 47,
			-33, -33, 9, 56, 43, 56, 46, -27, -28, 9, 0, 90, 64, 50, -32, -32, 9, 0, 0, 16, 21, -8, -20, 9, 50, 0, 19,
			23, -8, -22, 9, 16, 0, 16, 21, -7, -20, 9, 32, 0, 18, 23, -8, -22, 9, 69, 0, 13, 26, -7, -24, 9, 96, 0, 15,
			26, -8, -24, 9, 82, 0, 14, 26, -7, -24, 9, 111, 0, 15, 26, -7, -24, 9 };

	/**
	 * Eight celebration rows of three values: the scorer's mode, the number of teammates who join
	 * in, and the mode those teammates get.
	 */
	public static final int[] CELEBRATION_TABLE = { 1, 0, 0, 2, 4, 2, 3, 1, 9, 4, 2, 10, 5, 3, 10, 6, 2, 8, 7, 2, 11, 8, 4,
			8 };

	public Image basicAFirstKitImage = null;
	public Image basicBFirstKitImage = null;
	public Image basicASecondKitImage = null;
	public Image basicBSecondKitImage = null;
	public Image kickFirstKitImage = null;
	public Image kickSecondKitImage = null;
	public Image pitchImage = null;
	/**
	 * The pitch image cut into square tiles, numbered row by row with eight per row. draw()
	 * indexes it with the pitch map's 1-based tile numbers.
	 */
	public Image[] pitchTiles;
	public int tileCount;
	/**
	 * Tile edge in pixels: one eighth of the pitch image width.
	 */
	public int tileSize;
	public Image goalImage = null;
	public Image ballImage = null;
	/**
	 * Ball image width; the ball frames lie stacked in one column, so this is also the edge of the
	 * square drawn each frame.
	 */
	public int ballImageSize;
	public Image hudImage = null;
	public Image furnitureImage = null;
	public Image surroundImage = null;
	/**
	 * Tile rows and columns drawn per frame, enough to cover the screen at any scroll offset.
	 */
	private int visibleRows;
	private int visibleCols;
	/**
	 * Images indexed by the image number in each spriteRects entry plus the kit, so kit 1 selects
	 * the image after the base one.
	 */
	public Image[] imageTable;
	/**
	 * Pitch layout: 64 tile columns by 34 rows (2176 bytes), each byte a 1-based tile number.
	 */
	public byte[] pitchMap = null;

	public MatchScene(GameCanvas canvas) {
		// Built from fields that are still null at this point; step 22 of loadResource puts the
		// loaded images into it.
		this.imageTable = new Image[] { basicAFirstKitImage, basicASecondKitImage, basicBFirstKitImage, basicBSecondKitImage, kickFirstKitImage, kickSecondKitImage,
				hudImage, goalImage, furnitureImage, surroundImage };
		this.canvas = canvas;
		this.drawOrder = new int[27];
		this.players = new UnitController[PLAYER_COUNT];
		for (int idx = 0; idx < PLAYER_COUNT; idx++) {
			// Each player gets its place within its side (idx % 11), its side (idx / 11) and its
			// overall index.
			this.players[idx] = new UnitController(canvas, this, idx % 11, idx / 11, idx);
		}
		// 45 frames × 46 ints.
		this.replayBuffer = new int[2070];
	}

	/**
	 * Puts the match counters back to their start, then converts the fixed scenery and goal
	 * positions from grid cells to screen pixels. Called before the first kick-off; matchMode 3
	 * instead sends the next update() straight to the shoot-out.
	 */
	public void resetMatch() {
		this.phase = 1;
		// bannerTimeLeft is how long the team-name banner stays up; draw() subtracts frameTime from it.
		this.bannerTimeLeft = 6000;
		this.sideSwapCount = 0;
		this.playing = false;
		this.replayWrite = 0;
		this.replaying = false;
		this.recording = false;
		this.replayCount = 0;
		this.sentOffCount[0] = 0;
		this.sentOffCount[1] = 0;
		this.scores[0] = 0;
		this.scores[1] = 0;
		this.periodIndex = 0;
		this.regularTimeOver = false;
		this.goldenGoalScored = false;
		this.sceneryFlicker = false;
		this.pendingCue = 0;

		// Fills each decoration entry's screen position from its grid position, stopping at the -1
		// terminator.
		for (int idx = 0; sprites[idx] != -1; idx += 5) {
			projectToScreen(sprites[idx + 2], sprites[idx + 3]);
			sprites[idx + 0] = projectedX;
			sprites[idx + 1] = projectedY;
		}

		// Screen points near the centre line, stored in fixed point.
		projectToScreen(183, 555 - 525);
		this.homeKickX = projectedX << 10;
		this.homeKickY = projectedY << 10;

		projectToScreen(183, 595);
		this.awayKickX = projectedX << 10;
		this.awayKickY = projectedY << 10;

		// Anchors 0 and 1 sit at grid x 223 and 143 just beyond the top goal line, 2 and 3 at the
		// same x beyond the bottom line, and 4 and 5 are the centres behind each goal.
		projectToScreen(223, -9);
		goalAnchorX[0] = projectedX;
		goalAnchorY[0] = projectedY;
		projectToScreen(143, -9);
		goalAnchorX[1] = projectedX;
		goalAnchorY[1] = projectedY;

		projectToScreen(223, 555 + 82);
		goalAnchorX[2] = projectedX;
		goalAnchorY[2] = projectedY;
		projectToScreen(143, 555 + 82);
		goalAnchorX[3] = projectedX;
		goalAnchorY[3] = projectedY;
		projectToScreen(183, -20);
		goalAnchorX[4] = projectedX;
		goalAnchorY[4] = projectedY;
		projectToScreen(183, 555 + 90);
		goalAnchorX[5] = projectedX;
		goalAnchorY[5] = projectedY;
		// Anchors 6 and 7 are lifted 42 pixels, the crossbar height that checkGoal tests against.
		projectToScreen(143, -1);
		goalAnchorX[6] = projectedX;
		goalAnchorY[6] = projectedY - 42;
		projectToScreen(143, 555 + 90);
		goalAnchorX[7] = projectedX;
		goalAnchorY[7] = projectedY - 42;

		for (int idx = 0; idx < PLAYER_COUNT; idx++)
			players[idx].goalsScored = 0;

		// Three rows of three grid positions, at grid y 117, 351 and 547.
		formationX[0] = 61;
		formationX[1] = 183;
		formationX[2] = formationX[1] + 122;
		formationY[0] = 672 - 555;
		formationY[1] = 672 - 555;
		formationY[2] = 672 - 555;

		formationX[3] = 61;
		formationX[4] = 183;
		formationX[5] = formationX[4] + 122;
		formationY[3] = 906 - 555;
		formationY[4] = 906 - 555;
		formationY[5] = 906 - 555;

		formationX[6] = 40;
		formationX[7] = 183;
		formationX[8] = 327;
		formationY[6] = 1102 - 555;
		formationY[7] = 1102 - 555;
		formationY[8] = 1102 - 555;

		for (int idx = 0; idx < PLAYER_COUNT; idx++) {
			this.players[idx].bookings = 0;
			this.players[idx].goalsScored = 0;
		}
		// matchMode 3 goes straight to the shoot-out; shootoutKick -1 makes the next update() set it
		// up.
		if (canvas.manager.matchMode == 3) {
			phase = 2;
			shootoutKick = -1;
			bannerTimeLeft = 2000;
		}
	}

	/**
	 * Gives each player a role in formationLine (0 for the first of the team, then 1, 2 or 3 by
	 * line) and a rank within the role in lineSlot. The counts must sum to 10 per team, or team 1
	 * would start at the wrong index.
	 */
	public void assignPlayerSlots() {
		// idx runs across both sides in one pass, so side 1's players start right after side 0's
		// last forward.
		int idx = 0;
		for (int i = 0; i < 2; i++) {
			int defenderCount = formationSlots[formation[i] * 3];
			int midfielderCount = formationSlots[1 + formation[i] * 3];
			int forwardCount = formationSlots[2 + formation[i] * 3];

			players[idx++].formationLine = 0;
			for (int j = 0; j < defenderCount; j++) {
				players[idx].formationLine = 1;
				players[idx++].lineSlot = j;
			}
			for (int j = 0; j < midfielderCount; j++) {
				players[idx].formationLine = 2;
				players[idx++].lineSlot = j;
			}
			for (int j = 0; j < forwardCount; j++) {
				players[idx].formationLine = 3;
				players[idx++].lineSlot = j;
			}
		}
	}

	/**
	 * Prepares a kick-off in state 40. It rebuilds the draw order, assigns slots, decides which
	 * side the user steers, and sets the period length and clock range. homeOnSideZero picks the
	 * kits and which half of the clock range the period covers.
	 */
	public void startKickOff(boolean homeOnSideZero) {
		canvas.manager.clearMessage();

		// Identity order for the players; the full sort below puts everything in depth order.
		for (int i = 0; i < PLAYER_COUNT; i++)
			this.drawOrder[i] = i;
		// The ball and slot markers join the depth sort; sortDrawOrder maps -2..-5 to goalAnchorY[0..3].
		this.drawOrder[22] = -1;
		this.drawOrder[23] = -2;
		this.drawOrder[24] = -3;
		this.drawOrder[25] = -4;
		this.drawOrder[26] = -5;
		assignPlayerSlots();

		// The ball starts at the left end of the centre line (grid 0, 312); state 41 slides it one
		// cell per frame to the centre spot.
		this.ballPosX = 0;
		this.ballPosY = 555 - 243;
		projectToScreen(ballPosX, ballPosY);

		this.ballX = projectedX << 10;
		this.ballY = projectedY << 10;
		this.ballHeight = 0;

		this.speed = 0;
		// Hidden (4) until state 41 makes it live on the first tick everyone is ready.
		this.ballState = 4;
		this.trapBlockTimer = 0;
		this.trapBlockedIndex = -1;
		this.trapPauseTimer = 0;
		this.outCheckDelay = 0;
		this.goalScored = false;
		// lastToucher and creditedToucher both become 0.
		this.creditedToucher = this.lastToucher = 0;
		this.setPieceInFlight = false;
		this.frameDelay = 0;
		this.animFrame = 0;
		this.facing = 0;
		this.shotCrossingX = -1;
		this.dribbleX = 0;
		this.dribbleY = 0;
		this.dribbleTimer = 0;
		this.bouncedWall = false;
		this.sliderX = -1;
		this.showArrow = false;
		this.showPowerBar = false;
		this.receiverIndex = -1;
		// Each side starts with its player 1 (index 1 or 12) selected and no switch cooldown.
		for (int idx = 0; idx < 2; idx++) {
			this.switchCooldown[idx] = 0;
			this.selectedPlayers[idx] = 1 + 11 * idx;
			this.celebrationRunning[idx] = 0;
		}

		this.kickSide = 0;

		this.homeOnSideZero = homeOnSideZero;

		// A side with controlMode 0 gets the aiming arrow and blinking marker. A side with 1 has
		// its receiver handed to UnitController.pickTarget. matchMode 3 reverses the usual
		// assignment.
		if ((this.homeOnSideZero && this.canvas.manager.userTeamId == this.canvas.manager.homeTeamId)
				|| (!this.homeOnSideZero && this.canvas.manager.userTeamId == this.canvas.manager.awayTeamId)) {
			if (this.canvas.manager.matchMode == 3) {
				this.controlMode[0] = 1;
				this.controlMode[1] = 0;
			} else {
				this.controlMode[0] = 0;
				this.controlMode[1] = 1;
			}
		} else if (this.canvas.manager.matchMode == 3) {
			this.controlMode[0] = 0;
			this.controlMode[1] = 1;
		} else {
			this.controlMode[0] = 1;
			this.controlMode[1] = 0;
		}
		// A full sort here, because update() afterwards runs only one pass per tick.
		sortDrawOrder(true);
		this.showKickPath = false;
		this.landX = 0;
		this.allReady = false;
		this.keySteering = false;

		this.state = 40;
		// Each player takes its own kick-off position for this orientation.
		for (int idx = 0; idx < PLAYER_COUNT; idx++) {
			this.players[idx].prepareForKickOff(homeOnSideZero);
		}

		clearTouchFlags();
		this.keyPressed = false;
		this.fireAccepted = false;
		this.touchCount = 0;
		// Clock values are milliseconds of match time: 2700000 is 45:00 and 900000 is 15:00. The
		// shorter length applies once regularTimeOver or goldenGoalScored is set.
		if (!this.regularTimeOver && !this.goldenGoalScored) {
			this.periodLength = 2700000;
		} else {
			this.periodLength = 900000;
		}

		// A homeOnSideZero period counts from 0 to the period length; otherwise it counts from the
		// length to twice the length, so the display runs 45:00 to 90:00.
		if (this.homeOnSideZero) {
			this.periodClock = 0;
			this.periodEnd = this.periodLength;
		} else {
			this.periodClock = this.periodLength;
			this.periodEnd = this.periodLength << 1;
		}

		// -1 means there is no pending restart spot.
		this.pendingKickX = -1;
	}

	/**
	 * Exchanges every per-side value between slots 0..10 and 11..21: side order, formation, score,
	 * bookings and goalsScored. sideSwapCount counts the swaps, and its parity tells draw() and the
	 * end states whether the arrays are currently reversed.
	 */
	public void swapSides() {
		this.sideSwapCount++;
		int swappedTactic = this.sideTactics[0];
		this.sideTactics[0] = this.sideTactics[1];
		this.sideTactics[1] = swappedTactic;
		int swappedFormation = this.formation[0];
		this.formation[0] = this.formation[1];
		this.formation[1] = swappedFormation;

		int swappedScore = this.scores[0];
		this.scores[0] = this.scores[1];
		this.scores[1] = swappedScore;

		// Slots 0 and 11 are included, so every player's bookings and goals move with the side
		// data.
		for (int idx = 0; idx < 11; idx++) {
			int swappedBookings = this.players[idx].bookings;
			this.players[idx].bookings = this.players[idx + 11].bookings;
			this.players[idx + 11].bookings = swappedBookings;

			int swappedGoals = this.players[idx].goalsScored;
			this.players[idx].goalsScored = this.players[idx + 11].goalsScored;
			this.players[idx + 11].goalsScored = swappedGoals;
		}
	}

	// Replaces the PLTE chunk of an in-memory PNG with a team palette
	public void embedPalette(byte[] source, byte[] pngData, int paletteIndex, int dataSize) {
		boolean success = false;
		int i = 0;
		// i + 5 < dataSize keeps the four tag reads inside the data.
		while (i + 5 < dataSize && !success) {
			if (pngData[i] == 80 && pngData[i + 1] == 76 && pngData[i + 2] == 84 && pngData[i + 3] == 69) {
				i += 4;
				// Each 52-byte record gives 48 bytes for the first 16 RGB entries and 4 bytes
				// copied into the CRC position.
				int offset = 52 * paletteIndex;
				for (int j = 0; j < 48; j++)
					pngData[i++] = source[offset++];
				// The other 240 entries (720 bytes) are filled with the value 16.
				for (int j = 0; j < 720; j++)
					pngData[i++] = 16;
				for (int j = 0; j < 4; j++)
					pngData[i++] = source[offset++];
				success = true;
			} else {
				i++;
			}
		}
	}

	public int resourceIndex = 0;

	/**
	 * Runs one loading step and returns true only after the last one. Progress is reported as five
	 * per step. Steps 23 and 24 do nothing, and step 25 reports completion.
	 */
	public boolean loadNextResource() {
		final boolean complete = loadResource(resourceIndex);
		if (!complete) {
			canvas.manager.setProgress(resourceIndex * 5);
			resourceIndex++;
		} else {
			canvas.manager.setProgress(100);
			canvas.manager.onLoaded();
		}
		// Collects garbage between steps to keep the peak memory of the byte buffers low.
		System.gc();
		return complete;
	}

	private byte[] imageBytes = null;
	private byte[] paletteBytes = null;

	/**
	 * Every step swallows its own failures and returns false, so loading always advances; a failed
	 * image stays null and drawSprite skips it. The recoloured path uses one byte buffer per file:
	 * read the PNG, recolour and decode it with paletteIndex, recolour the same bytes again with
	 * awayPaletteIndex, then drop the buffer. If any stage fails, imageBytes becomes null and the
	 * following steps decode the plain PNG instead.
	 */
	public boolean loadResource(int resId) {
		// Failures in a step are caught, so the caller only sees whether the final step has been
		// reached.
		boolean complete = false;
		try {
			DataInputStream dis = null;
			// Each step also yields and sleeps 100 ms, which spreads loading over many frames.
			System.gc();
			Thread.yield();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}

			switch (resId) {
				case 0:
					try {
						// 3328 bytes = 64 palette records of 52 bytes.
						paletteBytes = new byte[3328];
						dis = new DataInputStream(getClass().getResourceAsStream("/gfx/Teams32.pal"));
						dis.readFully(paletteBytes);
					} catch (Exception e) {
						paletteBytes = null;
					} finally {
						if (dis != null) {
							dis.close();
							dis = null;
						}
					}
					break;
				case 1:
					if (paletteBytes != null) {
						try {
							// The buffer length must match the file: a shorter file makes
							// readFully fail, and loading then falls back to the plain image.
							imageBytes = new byte[6373];
							dis = new DataInputStream(getClass().getResourceAsStream("/gfx/basica.png"));
							dis.readFully(imageBytes);
						} catch (Exception e) {
							imageBytes = null;
						} finally {
							if (dis != null) {
								dis.close();
								dis = null;
							}
						}
					} else {
						imageBytes = null;
					}
					break;
				case 2:
					if (imageBytes != null) {
						try {
							// The home palette goes into the first kit image; the same bytes are
							// recoloured for the away kit two steps later.
							embedPalette(paletteBytes, imageBytes, homePaletteIndex, 6373);
							basicAFirstKitImage = Image.createImage(imageBytes, 0, 6373);
						} catch (Exception e) {
							imageBytes = null;
						}
					}
					break;
				case 3:
					if (imageBytes == null)
						basicAFirstKitImage = Image.createImage("/gfx/basica.png");
					break;

				case 4:
					if (imageBytes != null) {
						try {
							embedPalette(paletteBytes, imageBytes, awayPaletteIndex, 6373);
							// The second recolour overwrites the first in the same buffer;
							// basicAFirstKitImage was already decoded, so it keeps the first palette.
							basicASecondKitImage = Image.createImage(imageBytes, 0, 6373);
						} catch (Exception e) {
							imageBytes = null;
						}
					}
					break;
				case 5:
					// A non-null buffer means the recoloured path succeeded; dropping it frees
					// memory before the next file is read.
					if (imageBytes == null)
						basicASecondKitImage = Image.createImage("/gfx/basica.png");
					else
						imageBytes = null;
					break;
				case 6:
					if (paletteBytes != null) {
						try {
							imageBytes = new byte[7068];
							dis = new DataInputStream(getClass().getResourceAsStream("/gfx/basicb.png"));
							dis.readFully(imageBytes);
						} catch (Exception e) {
							imageBytes = null;
						} finally {
							if (dis != null) {
								dis.close();
								dis = null;
							}
						}
					} else {
						imageBytes = null;
					}
					break;
				case 7:
					if (imageBytes != null) {
						try {
							embedPalette(paletteBytes, imageBytes, homePaletteIndex, 7068);
							basicBFirstKitImage = Image.createImage(imageBytes, 0, 7068);
						} catch (Exception e) {
							imageBytes = null;
						}
					}
					break;
				case 8:
					if (imageBytes == null)
						basicBFirstKitImage = Image.createImage("/gfx/basicb.png");
					break;

				case 9:
					if (imageBytes != null) {
						try {
							embedPalette(paletteBytes, imageBytes, awayPaletteIndex, 7068);
							basicBSecondKitImage = Image.createImage(imageBytes, 0, 7068);
						} catch (Exception e) {
							imageBytes = null;
						}
					}
					break;

				case 10:
					if (imageBytes == null)
						basicBSecondKitImage = Image.createImage("/gfx/basicb.png");
					else
						imageBytes = null;
					break;
				case 11:
					if (paletteBytes != null) {
						try {
							imageBytes = new byte[3757];
							dis = new DataInputStream(getClass().getResourceAsStream("/gfx/kick.png"));
							dis.readFully(imageBytes);
						} catch (Exception e) {
							imageBytes = null;
						} finally {
							if (dis != null) {
								dis.close();
								dis = null;
							}
						}
					} else {
						imageBytes = null;
					}
					break;
				case 12:
					if (imageBytes != null) {
						try {
							embedPalette(paletteBytes, imageBytes, homePaletteIndex, 3757);
							kickFirstKitImage = Image.createImage(imageBytes, 0, 3757);
						} catch (Exception e) {
							imageBytes = null;
						}
					}
					break;
				case 13:
					if (imageBytes == null)
						kickFirstKitImage = Image.createImage("/gfx/kick.png");
					break;

				case 14:
					if (imageBytes != null) {
						try {
							embedPalette(paletteBytes, imageBytes, awayPaletteIndex, 3757);
							kickSecondKitImage = Image.createImage(imageBytes, 0, 3757);
						} catch (Exception e) {
							imageBytes = null;
						}
					}
					break;

				case 15:
					// The palette is no longer needed after the last kit image.
					paletteBytes = null;
					if (imageBytes == null)
						kickSecondKitImage = Image.createImage("/gfx/kick.png");
					else
						imageBytes = null;
					break;

				case 16:
					try {
						// 2176 bytes; loadPitch fills it in place with readFully.
						pitchMap = new byte[2176];
						// stadiumIndex + 1 selects the pitch file number.
						loadPitch(stadiumIndex + 1);
					} catch (Exception e) {
						pitchMap = null;
					}
					break;

				case 17:
					goalImage = Image.createImage("/gfx/goal.png");
					break;

				case 18:
					ballImage = Image.createImage("/gfx/ball.png");
					ballImageSize = ballImage.getWidth();
					break;

				case 19:
					hudImage = Image.createImage("/gfx/hud.png");
					break;

				case 20:
					try {
						furnitureImage = Image.createImage("/gfx/furniture.png");
					} catch (Exception e) {
						furnitureImage = null;
					}
					break;

				case 21:
					try {
						surroundImage = Image.createImage("/gfx/surround.png");
					} catch (Exception e) {
						surroundImage = null;
					}
					break;
				case 22:

					// Must come after every image step, since the array holds references taken
					// now; images loaded later would not reach drawSprite.
					this.imageTable[0] = this.basicAFirstKitImage;
					this.imageTable[1] = this.basicASecondKitImage;
					this.imageTable[2] = this.basicBFirstKitImage;
					this.imageTable[3] = this.basicBSecondKitImage;

					this.imageTable[4] = this.kickFirstKitImage;
					this.imageTable[5] = this.kickSecondKitImage;
					this.imageTable[6] = this.hudImage;
					this.imageTable[7] = this.goalImage;
					this.imageTable[8] = this.furnitureImage;
					this.imageTable[9] = this.surroundImage;

					splitPitchTiles();
					break;

				// Steps 23 and 24 fall through to the default case; only 25 returns true.
				case 25:
					complete = true;
					break;
				default:
					break;
			}

		} catch (Exception e) {
		}
		return complete;
	}

	/**
	 * Reads the tile map and the tile sheet for pitch file pitchType, then sizes the visible tile
	 * grid. Any failure is swallowed and leaves whatever was loaded so far.
	 */
	public void loadPitch(int pitchType) {
		String pitchName = "/gfx/pitch" + Integer.toString(pitchType);
		try {
			DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(pitchName + ".map"));
			dis.readFully(pitchMap);
			dis.close();
			dis = null;

			pitchImage = Image.createImage(pitchName + ".png");
			// The sheet is eight tiles wide, which matches the tile & 7 and tile >> 3 lookup in
			// draw().
			tileSize = pitchImage.getWidth() >> 3;

			// For example, a 208-pixel-high screen with 16-pixel tiles gives (224 / 16) + 1 = 15
			// rows and, at 176 pixels wide, 176 / 16 + 1 = 12 columns, covering partial tiles at
			// both edges.
			visibleRows = ((canvas.height + tileSize) / tileSize) + 1;
			visibleCols = (canvas.screenWidth / tileSize) + 1;

		} catch (Exception e) {
		}
	}

	/**
	 * Copies each tile of the pitch sheet into its own image, row by row, so draw() can blit whole
	 * tiles without setting a clip.
	 */
	public void splitPitchTiles() {
		try {
			int tilesX = pitchImage.getWidth() / tileSize;
			int tilesY = pitchImage.getHeight() / tileSize;
			tileCount = tilesX * tilesY;
			pitchTiles = new Image[tileCount];

			int idx = 0;
			for (int y = 0; y < tilesY; y++) {
				for (int x = 0; x < tilesX; x++) {
					// Each tile is a mutable image; the sheet is drawn shifted so only the wanted
					// tile falls inside it.
					pitchTiles[idx] = Image.createImage(tileSize, tileSize);
					Graphics g = pitchTiles[idx].getGraphics();
					g.setClip(0, 0, tileSize, tileSize);
					g.drawImage(pitchImage, -(x * tileSize), -(y * tileSize),
							Graphics.TOP | Graphics.LEFT);
					idx++;
				}
			}
			// The sheet is dropped only after all tiles are cut.
			pitchImage = null;
		} catch (Exception e) {
			// On failure the tiles are dropped. If the sheet is still present, draw() falls back
			// to clipping it per tile.
			pitchTiles = null;
		}
	}

	/**
	 * Drops every image and the pitch map so their memory can be reclaimed when the match ends.
	 */
	public void releaseImages() {
		if (pitchTiles != null) {
			for (int i = 0; i < tileCount; i++) {
				pitchTiles[i] = null;
			}
			pitchTiles = null;
		}
		pitchImage = null;
		pitchMap = null;
		basicAFirstKitImage = null;
		basicBFirstKitImage = null;
		basicASecondKitImage = null;
		basicBSecondKitImage = null;
		kickFirstKitImage = null;
		kickSecondKitImage = null;
		goalImage = null;
		ballImage = null;
		hudImage = null;
		furnitureImage = null;
		surroundImage = null;
	}

	// Bubble sort of the draw order by depth; also records each team's nearest player to the ball
	public void sortDrawOrder(boolean repeatUntilSorted) {
		// Sorts by screen Y in fixed point, so slot markers are shifted left 10 to compare with
		// players and the ball. With repeatUntilSorted false, swapped is never set and only one pass
		// runs; true repeats until nothing swaps. Each player also gets its Manhattan distance to
		// the ball, and each side's nearest eligible player is recorded. nearestIdx is not
		// cleared, so it keeps its previous value when nobody qualifies, while nearestDist stays
		// at 999999.
		boolean swapped = true;
		this.nearestDist[0] = 999999;
		this.nearestDist[1] = 999999;
		while (swapped) {
			swapped = false;
			// Compares the 26 adjacent pairs of the 27 entries. Each element is read once as the
			// left and once as the right of a pair, so distances are recomputed for every player
			// on each pass.
			for (int idx = 0; idx < 26; idx++) {
				int depthA, depthB;
				int elementA = this.drawOrder[idx];
				int elementB = this.drawOrder[idx + 1];
				if (elementA < 0) {
					if (elementA == -1) {
						depthA = this.ballY;
					} else {
						// Marker -2 reads goalAnchorY[0], -3 reads [1], and so on up to -5 reading
						// [3].
						depthA = this.goalAnchorY[-(elementA - -2)] << 10;
					}
				} else {
					depthA = this.players[elementA].posY;
					int
							distA = Math
									.abs(this.players[elementA].posX - this.ballX)
									+
									Math.abs(this.players[elementA].posY
											- this.ballY);
					this.players[elementA].distance = distA;
					// Slot 0 of side 0 and index 11 of side 1 are never chosen as nearest, and
					// sent-off players (bookings 2) are skipped.
					if (elementA < 11 && elementA > 0) {
						if (this.players[elementA].bookings != 2) {
							if (distA < this.nearestDist[0]) {
								this.nearestDist[0] = distA;
								this.nearestIdx[0] = elementA;
							}
						}
					} else if (elementA > 11) {
						if (this.players[elementA].bookings != 2) {
							if (distA < this.nearestDist[1]) {
								this.nearestDist[1] = distA;
								this.nearestIdx[1] = elementA;
							}
						}
					}
				}
				if (elementB < 0) {
					if (elementB == -1) {
						depthB = this.ballY;
					} else {
						depthB = this.goalAnchorY[-(elementB - -2)] << 10;
					}
				} else {
					depthB = this.players[elementB].posY;
					int
							distB = Math
									.abs(this.players[elementB].posX - this.ballX)
									+
									Math.abs(this.players[elementB].posY
											- this.ballY);
					this.players[elementB].distance = distB;
					if (elementB < 11 && elementB > 0) {
						if (this.players[elementB].bookings != 2) {
							if (distB < this.nearestDist[0]) {
								this.nearestDist[0] = distB;
								this.nearestIdx[0] = elementB;
							}
						}
					} else if (elementB > 11) {
						if (this.players[elementB].bookings != 2) {
							if (distB < this.nearestDist[1]) {
								this.nearestDist[1] = distB;
								this.nearestIdx[1] = elementB;
							}
						}
					}
				}
				// Lower screen y draws first, so players nearer the viewer cover those behind.
				if (depthA > depthB) {
					if (repeatUntilSorted) {
						swapped = true;
					}
					this.drawOrder[idx + 1] = elementA;
					this.drawOrder[idx] = elementB;
				}
			}
		}
	}

	public int dribbleTimer;

	/**
	 * Ends a period: whistles, resets both sides, parks the ball on the centre spot with no
	 * holder, sets state 2 and shows the message for the break. periodIndex still holds the
	 * finished period's number here, since state 2 increments it only once all players are ready.
	 */
	public void startPeriodBreak() {
		canvas.sound.playSound(SoundManager.SOUND_WHISTLE, 128, 1);
		this.showPowerBar = false;
		this.powerValue = 0;
		this.keySteering = false;

		// All outfield players return to mode 1 before the modes below are set.
		resetTeam(0);
		resetTeam(1);

		this.state = 2;
		// placeBall makes the ball live; ballState 4 right after hides it during the break.
		placeBall(183, 312);
		this.speed = 0;
		this.ballState = 4;
		this.ballPosX = 183;
		this.ballPosY = 312;
		projectToScreen(ballPosX, ballPosY);
		this.ballX = projectedX << 10;
		this.ballY = projectedY << 10;
		this.possessorIndex = -1;
		// 300 frames without player switching while the break runs.
		this.switchCooldown[0] = 300;
		this.switchCooldown[1] = 300;

		for (int i = 0; i < PLAYER_COUNT; i++) {
			// Players whose index is 0 get mode 2, all others mode 8.
			if (players[i].index == 0) {
				players[i].mode = 0x02;
			} else {
				players[i].mode = 0x08;
			}
			players[i].hasArrived = false;
		}

		this.playing = true;
		// After period 1 with a level score, tiebreakRule 3 shows full time and any other rule
		// shows extra time.
		if (this.periodIndex == 0)
			canvas.manager.setMessage(LocalizedStrings.KICK_OFF, 3000);
		else if (this.periodIndex == 1) {
			int showFullTime = 1;
			if (scores[0] == scores[1]) {
				if (tiebreakRule == 3)
					showFullTime = 1;
				else
					showFullTime = 0;
			}
			if (showFullTime != 0)
				canvas.manager.setMessage(LocalizedStrings.FULL_TIME, 3000);
			else
				canvas.manager.setMessage(LocalizedStrings.EXTRA_TIME_MATCH, 3000);
		} else {
			if (this.goldenGoalScored)
				canvas.manager.setMessage(LocalizedStrings.GOLDEN_GOAL_EXCLAIM, 3000);
			else if (tiebreakRule == 1) {
				if (scores[0] != scores[1])
					canvas.manager.setMessage(LocalizedStrings.EXTRA_TIME, 3000);
			}
		}
	}

	/**
	 * Picks the next shoot-out taker by walking down from the side's last pick, wrapping from 1 to
	 * 10 and skipping bookings 2. At least one of indices 1..10 must hold another value, or the
	 * loop never ends. The result is always 1..10: the kicker always comes from slots 0..10 and
	 * the keeper from 11, while swapSides after each kick exchanges the sides' data.
	 */
	public int nextCycledPlayer(int team) {
		int idx = cycleIndex[team];
		idx--;
		if (idx < 1)
			idx = 10;
		while (players[idx].bookings == 2) {
			idx--;
			if (idx < 1)
				idx = 10;

		}
		cycleIndex[team] = idx;
		return idx;
	}

	/**
	 * One game tick. Pause and messages are handled first, then the shoot-out (phase 2) or the
	 * match state machine, then player movement, control switching and the ball, or one replay
	 * frame instead. The tick ends with a depth sort, the camera move and the replay recording.
	 */
	public void update() {

		// While paused, only the pause script runs; nothing in the match moves.
		if (this.paused) {

			this.canvas.manager.runScript();
			return;
		} else {
			// A pause request is taken once: the flag is cleared and the pause menu opens.
			if (this.canvas.pauseRequested) {
				this.canvas.pauseRequested = false;
				this.canvas.manager.showPauseMenu();
				this.paused = true;
			}
			this.canvas.matchActive = true;

			if (!this.paused) {
				this.canvas.manager.drawMessage(null);
			}

			// A message shown while not playing holds the match. Fire, or buttonDown[5], which is
			// treated the same way everywhere here, dismisses it.
			if (this.canvas.manager.messageTextId == -1) {
				this.playing = false;
			} else if (!this.playing) {
				if (this.canvas.firePressed || this.canvas.buttonDown[5]) {
					this.canvas.firePressed = false;
					this.canvas.buttonDown[5] = false;
					this.canvas.manager.clearMessage();
				}
				return;
			}
			// Frozen during a replay so the interrupted state resumes with its own timing.
			if (!this.replaying)
				this.stateTimer++;
			// The camera follows the ball unless a state below moves or replaces this focus.
			this.cameraFocusX = this.ballX >> 10;
			this.cameraFocusY = this.ballY >> 10;
			if (this.phase == 2) {

				// -1 marks the clock as stopped; draw() shows no clock in phase 2.
				this.periodClock = -1;

				if (this.shootoutKick == -1) {
					this.showSuddenDeathBoxes = false;
					for (int i = 0; i < 12; ++i)
						shootoutResults[i] = 0;

					// Both pick cycles restart from 10. Swapping controlMode makes the user's side
					// the one that was CPU during the match.
					cycleIndex[0] = cycleIndex[1] = 11;
					int swappedControlMode = controlMode[0];
					controlMode[0] = controlMode[1];
					controlMode[1] = swappedControlMode;
					// Set-up is done once; the shootoutKick check above skips it until it is reset
					// to -1.
					state = 17;
					this.shootoutKick = 0;
				}
				switch (this.state) {
					case 17: {
						this.replayWrite = 0;
						this.replaying = false;
						this.recording = false;
						this.replayCount = 0;
						this.goalScored = false;
						this.canvas.firePressed = false;
						this.canvas.buttonDown[5] = false;
						// Even steps are taken by one side and odd steps by the other; homeOnSideZero
						// and kickingSide follow that parity.
						this.homeOnSideZero = ((this.shootoutKick & 1) == 0);

						int kickingSide = (this.shootoutKick & 1);

						this.state = 18;
						// Every shoot-out kick is taken from grid (183, 561), the same spot
						// awardFoul uses for a penalty at the bottom end, with players[11] in
						// goal.
						placeBall(183, 561);
						// The slider starts at 153 plus random(60) and moves 6 cells per frame.
						sliderX = 77 + 76;
						sliderX += GameCanvas.random(60);
						sliderSpeed = -6;
						clearTouchFlags();

						// The kicker comes from slots 1..10 and the keeper from slot 11. swapSides
						// after each kick brings the next side's data into those slots.
						shootoutTaker = nextCycledPlayer(kickingSide);
						this.resetTeam(0);
						this.resetTeam(1);

						UnitController keeper = players[11];
						UnitController kicker = players[shootoutTaker];

						// The kicker stands 8 pixels left of and 4 pixels below the ball.
						kicker.posX = (this.ballX - (8 << 10));
						kicker.posY = (this.ballY + (4 << 10));
						kicker.facing = (3 - 2);
						kicker.setAnimation(9);

						// Mode 4 is the keeper mode that predictBall requires before it plans a
						// save.
						keeper.phase = 0;
						keeper.mode = 4;
						keeper.hasArrived = true;

						keeper.trackBall();
						keeper.facing = (9 - 4);
						keeper.setAnimation(13);

						// A user-steered kick shows the aiming arrow. A CPU kick gets a random
						// delay through UnitController.cooldown.
						if (controlMode[kickingSide] == 0) {
							kicker.controlledBy = 1;
							showArrow = true;
						} else {
							showArrow = false;
							kicker.controlledBy = 2;
							UnitController.cooldown = (15 + GameCanvas.random(20));
						}

						// Recording during the kick keeps frames for a later replay.
						this.recording = true;
						this.canvas.buttonDown[0] = false;
						break;
					}
					case 18:

						// The view leads 32 pixels right and 8 up from the ball, toward the goal
						// at this end.
						this.cameraFocusX += (1 << 5);
						this.cameraFocusY -= (1 << 3);

						// The slider bounces between grid x 138 and 228, the goal mouth.
						sliderX += sliderSpeed;
						if (sliderX < (61 + 77) || sliderX > 228) {
							sliderSpeed = -sliderSpeed;
						}

						// Held at 0 while aiming, so the next state starts counting from zero.
						this.stateTimer = 0;
						break;

					// Waits 15 frames, then restores the original side order when an odd number of
					// swaps left it exchanged, and hands the result to the manager.
					case 50:
						if (this.stateTimer > (15)) {
							if ((this.sideSwapCount & 1) != 0)
								swapSides();
							this.canvas.manager.finishMatch();
						}
						break;
					case 90:
						// Timeline of a kick: frame 4 resets the kicker's animation, frame 15
						// records the result, frames 16..59 wait unless fire is pressed, and frame
						// 60 moves on.
						if (this.stateTimer == (4)) {
							players[shootoutTaker].setAnimation(9);

						} else if (this.stateTimer == (15)) {

							if (goalScored) {
								// The result is read at frame 15; goalScored means checkGoal
								// registered a goal.
								shootoutResults[shootoutKick] = 1;
							} else {
								shootoutResults[shootoutKick] = 2;
							}
						} else if (this.stateTimer > (15)
								&& this.stateTimer < (60)) {
							if (this.canvas.firePressed || this.canvas.buttonDown[5]) {
								this.canvas.firePressed = false;
								this.canvas.buttonDown[5] = false;
								// Setting 58 lets the next ticks reach frame 60 and the hand-over
								// without waiting.
								this.stateTimer = (58);
								break;
							}
						} else if (this.stateTimer == (60)) {

							this.state = 17;
							// From kick 9 onward, after each odd kick (the second of a pair), the
							// shoot-out ends as soon as the scores differ. Otherwise the
							// sudden-death boxes are shown and another pair follows. Only
							// inequality is tested, so the swapped order of scores does not
							// matter.
							if (this.shootoutKick >= 9) {
								swapSides();
								if (((this.shootoutKick + 1) & 1) == 0) {
									if (this.scores[0] != this.scores[1]) {
										this.state = 50;
										this.stateTimer = 0;
										return;
									}
								}
								this.showSuddenDeathBoxes = true;
							} else {
								// Remaining kicks decide whether the shoot-out is already settled
								int remaining = 4 - (shootoutKick >> 1);
								// The kicker's side is in slot 0 here. Example: after kick 5 with
								// the other side 3 goals up, remaining = 4 - 2 = 2, so the kicker
								// can reach at most 0 + 2 < 3 and the shoot-out ends.
								int kickerReachable = remaining + this.scores[0];
								if ((shootoutKick & 1) == 0)
									remaining++;
								int otherReachable = remaining + this.scores[1];

								if (this.scores[0] > this.scores[1]) {
									if (otherReachable < this.scores[0]) {
										this.state = 50;
										this.stateTimer = 0;
										swapSides();
										return;
									}
								} else if (this.scores[0] < this.scores[1]) {
									if (kickerReachable < this.scores[1]) {
										this.state = 50;
										this.stateTimer = 0;
										swapSides();
										return;
									}
								}
								swapSides();
							}

							// After kick 11 the pair wraps: results 10 and 11 are cleared and kick
							// 10 comes again, so those two boxes only ever show the current
							// sudden-death pair.
							this.shootoutKick++;
							if (this.shootoutKick > 11) {
								this.shootoutResults[10] = 0;
								this.shootoutResults[11] = 0;
								this.shootoutKick = 10;
							}
						}
						break;
					default:
						break;
				}
			} else {

				switch (state) {
					case 1:
						this.fireAccepted = false;
						this.pendingKickX = -1;
						// Each frame the clock gains frameTime × (periodLength /
						// HALF_LENGTHS_MS[matchLength]), so a period lasts about HALF_LENGTHS_MS[matchLength]
						// units of summed frameTime. The clock is clamped to periodEnd, and the
						// next frame moves on.
						if (this.periodClock < this.periodEnd) {
							// For example, a table entry of 270000 makes the factor 2700000 /
							// 270000 = 10, so a 40 ms frame advances the clock 400 ms. The integer
							// division truncates the factor.
							this.periodClock += (this.canvas.frameTime * (this.periodLength
									/ BracketView.HALF_LENGTHS_MS[this.canvas.manager.matchLength]));
							if (this.periodClock > this.periodEnd) {
								this.periodClock = this.periodEnd;
							}
						} else {
							// startPeriodBreak switches to state 2 for the break between periods.
							startPeriodBreak();
						}
						break;

					case 2:
						this.keySteering = false;
						// readyCount reaching 22 means all players were counted ready during the
						// last ticks. periodIndex then decides what happens. At 1 play continues.
						// At 2 the match ends unless scores are level and tiebreakRule is not 3. At
						// 3 it ends after goldenGoalScored, and with tiebreakRule 1 it ends unless scores
						// are level; otherwise play continues. At 4 a level score goes to the
						// shoot-out and anything else ends the match.
						if (this.readyCount == PLAYER_COUNT) {
							int endPhase = 1;
							boolean kickHome = false;
							this.periodIndex++;

							if (this.periodIndex == 1) {
								endPhase = 0;
							} else if (this.periodIndex == 2) {
								// From now on startKickOff uses 15-minute periods.
								this.regularTimeOver = true;
								if (this.scores[0] == this.scores[1]) {
									if (this.tiebreakRule != 3) {
										endPhase = 0;
									} else {
										swapSides();
									}
								}
								// After the second period, startKickOff(true) runs the next period
								// from 0:00 to 15:00; after that one, kickHome stays false and the
								// clock runs 15:00 to 30:00.
								kickHome = true;
							} else if (this.periodIndex == 3) {
								if (this.goldenGoalScored) {
									endPhase = 1;
								} else if (this.tiebreakRule == 1) {
									int s0 = this.scores[0], s1 = this.scores[1];
									if (s0 == s1) {
										endPhase = 0;
									}
								} else
									endPhase = 0;

							} else if (this.periodIndex == 4) {
								swapSides();
								int s0 = this.scores[0], s1 = this.scores[1];
								if (s0 == s1) {
									this.phase = 2;
									this.shootoutKick = -1;
									int r = 0;
									// Clears shootoutResults 0..9; the shootoutKick -1 set-up clears all
									// twelve again.
									for (int i = 0; i < 10; ++i) {
										this.shootoutResults[i] = r;
									}
									return;
								}
							}
							if (endPhase != 0) {
								this.state = 50;
								return;
							}
							// Each new period changes ends; the end states undo an odd number of
							// swaps before reporting.
							swapSides();
							startKickOff(kickHome);
						}

						if (this.canvas.firePressed || this.canvas.buttonDown[5]) {
							this.keyPressed = true;
						}

						// During the break the ball rolls left two cells per frame toward the left
						// end of the centre line, where startKickOff puts it next.
						if (this.ballPosX > 0) {
							this.ballPosX -= 2;
							projectToScreen(this.ballPosX, this.ballPosY);
							this.ballX = this.projectedX << 10;
							this.ballY = this.projectedY << 10;
						}
						break;

					case 5:
					case 7:
						this.keySteering = false;
						if (this.stateTimer > 15 && this.speed == 0) {
							clearTouchFlags();
							// The side that did not touch the ball last takes the restart
							// (lastToucher 0..10 is side 0).
							int side = 1 - this.lastToucher / 11;
							// The taking side cannot switch players for 40 frames.
							this.switchCooldown[side] = 40;
							int taker = this.selectedPlayers[side];
							resetTeam(0);
							resetTeam(1);
							// The taker gets mode 4 and the nearest teammate mode 3 as receiver.
							this.players[taker].mode = 4;
							int receiver = nearestTeammate(side, taker, -1);
							this.throwReceiver[side] = receiver;
							this.players[receiver].mode = 3;
							this.players[taker].takePosition();
							this.minKickPower = 160;
							this.maxKickPower = 520;
							// The ball left the left line (state 7), so it is taken from grid x -4
							// with angles 50..140. The right line (state 5) uses x 374 and angles
							// 192..278.
							if (this.state == 7) {
								this.spotX = -4;
								this.state = 8;
								this.minAimAngle = 50;
								this.maxAimAngle = 140;
								this.aimAngle = 96;
							} else {
								this.spotX = 374;
								this.state = 6;
								this.minAimAngle = 192;
								this.maxAimAngle = 278;
								this.aimAngle = 224;
							}
							// A CPU taker aims at the centre spot and has less maximum power.
							if (this.controlMode[side] == 1) {
								this.maxKickPower = 420;
								projectToScreen(183, 312);
								int centerX = this.projectedX;
								int centerY = this.projectedY;
								projectToScreen(this.spotX, this.spotY);
								int throwX = this.projectedX;
								int throwY = this.projectedY;
								// The mask keeps the angle in 0..255, the range updateBallFacing
								// splits into eight 32-unit directions.
								this.aimAngle = GameCanvas.angle(centerX - throwX, centerY - throwY) & 0xff;
								UnitController.cpuTakingSetPiece = true;
							}
							placeBall(this.spotX, this.spotY);
							this.stateTimer = 0;
							this.kickPower = 300;
							this.trailTick = 0;
							this.kickVelZ = 128;
							this.landX = 0;
						}
						break;

					case 6:
					case 8:
					case 10:
					case 12:
					case 14:
					case 20:
					case 22:

						boolean kickTap = this.canvas.firePressed || this.canvas.buttonDown[5];
						boolean kickTouch = this.allReady;
						boolean keyHeld = this.fireAccepted;

						// A press is latched in keyPressed, and update() turns it into fireAccepted
						// only once all 22 players are ready. No new press is taken while allReady
						// or fireAccepted is set.
						if (kickTap && !kickTouch
								&& !keyHeld) {
							this.canvas.firePressed = false;
							this.canvas.buttonDown[5] = false;
							this.keyPressed = true;
						}
						this.keySteering = false;
						// Follows the landing point stored by drawKickTrajectory, unless
						// UnitController.cpuTakingSetPiece.
						if (this.landX != 0 && !UnitController.cpuTakingSetPiece) {
							this.cameraFocusX = this.landX;
							this.cameraFocusY = this.landY;
						}
						break;

					case 9:
					case 11:
						this.keySteering = false;

						if (this.stateTimer > (15) && this.speed == 0) {

							// Computed before any touch changes lastToucher.
							int opposingSide = 1 - (this.lastToucher / 11);
							clearTouchFlags();
							// The goal-line restart moves to grid x 250 or 128, whichever side of
							// centre the ball went out.
							if (this.spotX > 183)
								this.spotX = 250;
							else
								this.spotX = 128;

							this.resetTeam(0);
							this.resetTeam(1);
							if (this.controlMode[opposingSide] == 1)
								UnitController.cpuTakingSetPiece = true;

							// Ball out past the bottom line: players[11] takes it from grid y 587
							// with angles 152..180. Past the top line, players[0] takes it from y
							// 38 with angles 24..52.
							if (this.state == 11) {
								this.spotY = 587;
								this.state = 12;
								this.players[11].mode = 1;
								this.players[11].hasArrived = false;
								this.aimAngle = 164;
								this.minAimAngle = 152;
								this.maxAimAngle = 180;
							} else
							{
								this.spotY = 38;
								this.state = 10;
								this.players[0].mode = 1;
								this.players[0].hasArrived = false;
								this.aimAngle = 36;
								this.minAimAngle = 24;
								this.maxAimAngle = 52;
							}
							// Power 100..228, starting at 160.
							this.minKickPower = (100);
							this.maxKickPower = (228);
							this.kickPower = (10 * 16);
							this.trailTick = 0;
							placeBall(this.spotX, this.spotY);

							this.kickVelZ = 768;
							this.landX = 0;
						}
						break;

					case 13:
						this.keySteering = false;
						if (this.stateTimer == 4) {
							if (this.pendingCue != 0) {
								this.canvas.manager.setMessage(this.pendingCue, 3000);
								this.pendingCue = 0;
							}
							break;
						}
						if (this.stateTimer == 5) {
							this.canvas.manager.setMessage(LocalizedStrings.FREE_KICK, 3000);
							break;
						}
						if (this.stateTimer == 14) {
							startReplay();
							break;
						}
						if (this.stateTimer > 15) {
							int nearGoal = 0;
							clearTouchFlags();
							int side = 1 - this.lastToucher / 11;
							int taker = this.selectedPlayers[side];
							resetTeam(0);
							resetTeam(1);
							// Mode 10 is the free-kick taker.
							this.players[taker].mode = 10;
							this.pendingKickX = this.spotX;
							this.pendingKickY = this.spotY;
							this.kickerId = this.players[taker].team;
							this.partnerId = -1;
							this.state = 14;
							this.minAimAngle = -1;
							// Side 1 (index above 11) aims toward grid (367, 0) and is near goal
							// when the ball is above y 156; side 0 aims toward (367, 625) and is
							// near goal below y 468.
							if (this.players[taker].team > 11) {
								projectToScreen(367, 0);
								if (this.ballPosY < 156) {
									nearGoal = 1;
								}
							} else {
								projectToScreen(367, 625);
								if (this.ballPosY > 468) {
									nearGoal = 1;
								}
							}
							int targetX = this.projectedX << 10;
							int targetY = this.projectedY << 10;
							this.aimAngle = GameCanvas.angle(targetX - this.ballX, targetY - this.ballY);
							if (this.controlMode[side] == 1) {
								UnitController.cpuTakingSetPiece = true;
								placeBall(this.spotX, this.spotY);
								this.landX = 0;
								if (nearGoal != 0) {
									this.kickPower = 200;
									this.trailTick = 0;
									this.kickVelZ = 500;
									this.minKickPower = 140;
									this.maxKickPower = 200;
								} else {
									this.kickPower = 120;
									this.trailTick = 0;
									this.kickVelZ = 768;
									this.minKickPower = 100;
									this.maxKickPower = 140;
								}
							} else {
								this.kickPower = 200;
								this.trailTick = 0;
								placeBall(this.spotX, this.spotY);
								this.kickVelZ = 600;
								this.landX = 0;
								this.minKickPower = 140;
								this.maxKickPower = 280;
							}
							if (nearGoal != 0) {
								int centerX = 183;
								if (side == 0) {
									projectToScreen(centerX, 625);
								} else {
									projectToScreen(centerX, 0);
								}
								// Example: shootingSkill 2048 gives spread (2048 >> 4) + 1 = 129
								// and left 183 - 64 = 119, so the aim is 79 plus random(129) plus
								// random(80). At skill 4096 the spread is 1 and the aim is 143
								// plus random(1) plus random(80).
								int spread = (4096 - this.players[taker].shootingSkill >> 4) + 1;
								int left = centerX - (spread >> 1);
								UnitController.shotAimX = left + GameCanvas.random(spread) - 40;
								int shotX = UnitController.shotAimX;
								UnitController.shotAimX = shotX + GameCanvas.random(80);
								int goalX = this.projectedX << 10;
								int goalY = this.projectedY << 10;
								short angle = GameCanvas.angle(goalX - this.ballX, goalY - this.ballY);
								int dirX = GameCanvas.cos(angle);
								int dirY = -GameCanvas.sin(angle);
								int perpX = -dirY;
								int perpY = dirX;
								// Defensive wall stands 70 units in front of the ball towards the goal
								int wallCenterX = this.ballX + dirX * 70;
								int wallCenterY = this.ballY + dirY * 70;
								projectToWorld(wallCenterX >> 10, wallCenterY >> 10);
								// The wall is only set up when its centre falls within grid y
								// 21..604.
								if (this.gridY > 20 && this.gridY < 605) {
									this.wallX[0] = wallCenterX;
									this.wallY[0] = wallCenterY;
									this.wallX[1] = wallCenterX + perpX * 13;
									this.wallY[1] = wallCenterY + perpY * 13;
									this.wallX[2] = wallCenterX + perpX * -13;
									this.wallY[2] = wallCenterY + perpY * -13;
									// The defending side's three nearest players take wall modes
									// 15, 16 and 17, each search excluding those already picked.
									int defending = side ^ 1;
									int first = nearestTeammate(defending, -1, -1);
									this.players[first].mode = 15;
									int second = nearestTeammate(defending, first, -1);
									this.players[second].mode = 16;
									int third = nearestTeammate(defending, first, second);
									this.players[third].mode = 17;
								}
								break;
							}
							// Default aim when the kick is not near goal: grid x 143 plus
							// random(80), across the goal mouth.
							UnitController.shotAimX = 143 + GameCanvas.random(80);
						}
						break;

					case 15:
					case 17:
						if (this.stateTimer == 4) {
							this.canvas.manager.setMessage(LocalizedStrings.PENALTY_KICK, 3000);
							break;
						}
						if (this.stateTimer > 15) {
							// 15 becomes 16 (penalty at the top end) and 17 becomes 18 (the bottom
							// end). Both states run the aiming slider.
							this.state++;
							placeBall(this.spotX, this.spotY);
							this.sliderX = 153;
							this.sliderX += GameCanvas.random(60);
							this.sliderSpeed = -6;
							clearTouchFlags();
							int side = 1 - this.lastToucher / 11;
							int taker = this.selectedPlayers[side];
							resetTeam(0);
							resetTeam(1);
							// Mode 19 is the penalty taker.
							this.players[taker].mode = 19;
						}
						break;

					case 16:
						if ((this.canvas.firePressed || this.canvas.buttonDown[5]) && !this.allReady && !this.fireAccepted) {
							this.canvas.firePressed = false;
							this.canvas.buttonDown[5] = false;
							this.keyPressed = true;
						}
						// Leads the view 32 pixels left and 8 down, toward the top goal.
						this.cameraFocusX -= 32;
						this.cameraFocusY += 8;
						this.sliderX += this.sliderSpeed;
						if (this.sliderX >= 138 && this.sliderX <= 228) {
							break;
						}
						this.sliderSpeed = -this.sliderSpeed;
						break;

					case 18:
						if ((this.canvas.firePressed || this.canvas.buttonDown[5]) && !this.allReady && !this.fireAccepted) {
							this.canvas.firePressed = false;
							this.canvas.buttonDown[5] = false;
							this.keyPressed = true;
						}
						this.cameraFocusX += 32;
						this.cameraFocusY -= 8;
						this.sliderX += this.sliderSpeed;
						if (this.sliderX >= 138 && this.sliderX <= 228) {
							break;
						}
						this.sliderSpeed = -this.sliderSpeed;
						break;

					case 19:
					case 21:
						this.keySteering = false;
						if (this.stateTimer > 15 && this.speed == 0) {
							clearTouchFlags();
							// The corner spot is grid x 359 or 8, on the side where the ball went
							// out.
							if (this.spotX > 183) {
								this.spotX = 359;
							} else {
								this.spotX = 8;
							}
							int side = 1 - this.lastToucher / 11;
							int taker = this.selectedPlayers[side];
							resetTeam(0);
							resetTeam(1);
							this.players[taker].mode = 5;
							if (this.controlMode[side] == 1) {
								UnitController.cpuTakingSetPiece = true;
							}
							this.minKickPower = 40;
							this.maxKickPower = 184;
							// State 21 is a corner from the bottom end (grid y 624); the other
							// branch is from the top end (grid y 1). A CPU taker gets a slightly
							// random angle and at most 144 power.
							if (this.state == 21) {
								this.spotY = 624;
								this.state = 22;
								if (this.spotX == 8) {
									if (this.controlMode[side] == 1) {
										this.aimAngle = 106 + GameCanvas.random(12);
										this.maxKickPower = 144;
									} else {
										this.aimAngle = 122;
									}
									this.minAimAngle = 102;
									this.maxAimAngle = 153;
								} else {
									if (this.controlMode[side] == 1) {
										this.aimAngle = 206 + GameCanvas.random(12);
										this.maxKickPower = 144;
									} else {
										this.aimAngle = 202;
									}
									this.minAimAngle = 166;
									this.maxAimAngle = 218;
								}
							} else {
								this.spotY = 1;
								this.state = 20;
								if (this.spotX == 8) {
									if (this.controlMode[side] == 1) {
										this.aimAngle = 78 + GameCanvas.random(12);
										this.maxKickPower = 144;
									} else {
										this.aimAngle = 74;
									}
									this.minAimAngle = 35;
									this.maxAimAngle = 92;
								} else {
									if (this.controlMode[side] == 1) {
										this.aimAngle = 230 + GameCanvas.random(12);
										this.maxKickPower = 144;
									} else {
										this.aimAngle = -20;
									}
									this.minAimAngle = -29;
									this.maxAimAngle = 28;
								}
							}
							this.kickPower = 100;
							this.trailTick = 0;
							placeBall(this.spotX, this.spotY);
							this.kickVelZ = 768;
							this.landX = 0;
						}
						break;

					case 30:
						// At frame 10 a goal message shows; GOAL + random(4) picks one of four
						// consecutive message ids.
						if (this.stateTimer == 10) {
							if (this.ownGoal) {
								this.canvas.manager.setMessage(LocalizedStrings.OWN_GOAL, 3000);
								break;
							}
							// The message id is built by adding random(4) to
							// LocalizedStrings.GOAL, so these ids must be consecutive.
							this.canvas.manager.setMessage(LocalizedStrings.GOAL + GameCanvas.random(4), 3000);
							break;
						}
						if (this.stateTimer == 15) {
							this.speed = 0;
							this.velX = 0;
							this.velY = 0;
							this.verticalVelocity = 0;
							if (this.ownGoal) {
								// An own goal skips the celebration. After regular time under
								// tiebreakRule 0 it ends the period; otherwise play returns to the
								// kick-off.
								if (this.regularTimeOver && this.tiebreakRule == 0) {
									this.goldenGoalScored = true;
									startPeriodBreak();
								} else {
									this.state = 40;
									this.stateTimer = 0;
									this.goalScored = false;
								}
							} else {
								// A normal goal goes to the celebration once the replay finishes:
								// startReplay saves state 70 and restores it afterwards.
								this.state = 70;
							}
							if (!this.replaying) {
								startReplay();
							}
						}
						break;

					case 40: {
						clearTouchFlags();
						// A ball still in play is reset to the centre spot along with both sides;
						// a hidden ball (4) is left to the kick-off slide.
						if (this.ballState != 4) {
							this.ballPosX = 183;
							this.ballPosY = 312;
							projectToScreen(this.ballPosX, this.ballPosY);
							this.ballX = this.projectedX << 10;
							this.ballY = this.projectedY << 10;
							resetTeam(0);
							resetTeam(1);
						}
						this.speed = 0;
						this.velX = 0;
						this.velY = 0;
						this.verticalVelocity = 0;
						// The kick-off taker is the highest index of the kicking side (10 or 21)
						// without bookings 2, and the next eligible one below is the partner. These
						// loops have no lower bound, so each side needs two such players. kickSide
						// comes from checkGoal and is the side that conceded.
						int idx = 10;
						if (this.kickSide == 1) {
							idx += 11;
						}
						// Sent-off players (bookings 2) are skipped for both the taker and the
						// partner.
						for (; this.players[idx].bookings == 2; idx--) {
						}
						this.players[idx].mode = 7;
						this.kickerId = this.players[idx].team;
						idx--;
						for (; this.players[idx].bookings == 2; idx--) {
						}
						this.players[idx].mode = 6;
						this.partnerId = this.players[idx].team;
						// State 41 keeps the ball sliding in until everyone is ready.
						this.state = 41;
						this.pendingKickX = 183;
						this.pendingKickY = 312;
						this.kickerId = -1;
						this.kickerId = -1;
						break;
					}

					case 41:
						if (!this.canvas.firePressed && !this.canvas.buttonDown[5]) {
							// Without a press the ball slides one cell per frame toward the centre
							// spot.
							if (this.ballPosX < 183) {
								this.ballPosX++;
								projectToScreen(this.ballPosX, this.ballPosY);
								this.ballX = this.projectedX << 10;
								this.ballY = this.projectedY << 10;
							}
						} else {
							// A press skips the slide: the ball goes straight to the centre spot,
							// and bannerTimeLeft 0 hides the banner.
							this.bannerTimeLeft = 0;
							this.keyPressed = true;
							this.ballPosX = 183;
							this.ballPosY = 312;
							projectToScreen(this.ballPosX, this.ballPosY);
							this.ballX = this.projectedX << 10;
							this.ballY = this.projectedY << 10;
						}
						// The ball comes into play on the first tick that every player is in
						// position.
						if (this.allReady) {
							this.ballState = 0;
						}
						break;

					case 50:
						// Restores the original side order before the manager reads scores and
						// players.
						if ((this.sideSwapCount & 1) != 0) {
							swapSides();
						}
						this.canvas.manager.finishMatch();
						break;

					case 70:
						// Waits for the replay of the goal to end.
						if (!this.replaying) {
							startCelebration();
							this.state = 71;
						}
						break;

					case 71:
						// celebrationRunning[0] is cleared by endCelebration.
						if (this.celebrationRunning[0] == 0) {
							if (this.regularTimeOver && this.tiebreakRule == 0) {
								this.goldenGoalScored = true;
								startPeriodBreak();
								break;
							}
							this.state = 40;
							this.stateTimer = 0;
							this.goalScored = false;
							this.ballPosX = 183;
							this.ballPosY = 312;
							projectToScreen(this.ballPosX, this.ballPosY);
							this.ballX = this.projectedX << 10;
							this.ballY = this.projectedY << 10;
							this.ballState = 0;
							this.speed = 0;
							this.velX = 0;
							this.velY = 0;
							this.verticalVelocity = 0;
						}
						break;
					default:
						break;
				}

			}

			if (!this.replaying) {
				// prevReadyCount keeps last tick's count before this tick's players count again.
				this.prevReadyCount = this.readyCount;
				this.readyCount = 0;
				for (int i = 0; i < 11; i++) {
					// Side 0 moves first, then its control is updated, then side 1, so side 1 acts
					// on positions side 0 has already changed.
					this.players[i].move(this.celebrationRunning[0]);
				}
				updateControl(0);
				for (int i = 0; i < 11; i++) {
					this.players[i + 11].move(this.celebrationRunning[1]);
				}
				updateControl(1);
				// allTouched likewise needs all 22 players to be counted in touchCount.
				this.allReady = this.readyCount == PLAYER_COUNT;
				this.allTouched = this.touchCount == PLAYER_COUNT;
				// A latched press becomes fireAccepted only when everyone is ready.
				if (this.allReady && this.keyPressed) {
					this.keyPressed = false;
					this.fireAccepted = true;
				}
				// The ball moves after the players, so a held ball follows its holder's new
				// position.
				updateBall();
			} else {
				// A replay tick shows a stored frame instead of simulating.
				playReplayFrame();
				// Fire cuts the replay short and restores the saved state, as playReplayFrame does
				// at the end.
				if (this.canvas.firePressed || this.canvas.buttonDown[5]) {
					this.canvas.firePressed = false;
					this.canvas.buttonDown[5] = false;
					this.replayWrite = 0;
					this.replaying = false;
					this.recording = false;
					this.replayCount = 0;
					this.state = this.savedState;
					this.goalScored = false;
					resetTeam(0);
					resetTeam(1);
					this.dribbleX = 0;
					this.dribbleY = 0;
					this.speed = 0;
				}
			}
			// One pass per tick is enough to repair the small changes in depth from one frame to
			// the next.
			sortDrawOrder(false);
			updateCamera(this.cameraFocusX, this.cameraFocusY);
			if (this.recording && this.replayBuffer != null) {
				// Each replay frame packs the ball and all 22 players into 46 ints
				int pos = this.replayWrite * 46;
				// Bits 11..16 and 5..10 hold the dribble offsets plus 32, bits 2..4 the facing and
				// bits 0..1 the frame. Example: offsets 0, facing 2 and frame 1 pack to 65536 +
				// 1024 + 8 + 1 = 66569.
				this.replayBuffer[pos++] = this.dribbleX + 32 << 11 | this.dribbleY + 32 << 5 | this.facing << 2
						| this.animFrame;
				// Whole pixels only: x in bits 21..31, y in bits 10..20 (11 bits each, 0..2047)
				// and height in bits 0..9 (0..1023).
				this.replayBuffer[pos++] = this.ballX >> 10 << 21 | this.ballY >> 10 << 10 | this.ballHeight >> 10;
				for (int i = 0; i < PLAYER_COUNT; i++) {
					UnitController p = this.players[i];
					// Each player takes two ints: the packed position and height, then the sprite
					// frame.
					this.replayBuffer[pos++] = p.posX >> 10 << 21 | p.posY >> 10 << 10 | p.heightAboveGround >> 10;
					this.replayBuffer[pos++] = p.spriteFrame;
				}
				this.replayWrite++;
				// The ring wraps after 45 frames, overwriting the oldest.
				if (this.replayWrite >= 45) {
					this.replayWrite = 0;
				}
				if (++this.replayCount > 45) {
					this.replayCount = 45;
				}
			}
		}
	}

	/**
	 * Switches to replay state 60, remembering the current state. Playback starts at slot 0 while
	 * fewer than 45 frames are stored; otherwise it starts one slot past replayWrite, wrapping at
	 * 45 (for example, write slot 44 gives 0).
	 */
	public void startReplay() {
		if (!this.replaying) {
			resetTeam(0);
			resetTeam(1);
			this.replaying = true;
			this.recording = false;
			this.savedState = this.state;
			this.state = 60;
			if (this.replayCount < 45) {
				this.replayRead = 0;
			} else {
				this.replayRead = this.replayWrite + 1;
				if (this.replayRead >= 45) {
					this.replayRead -= 45;
				}
			}
			this.replayStart = this.replayRead;
			this.replayFrame = 0;
		}
	}

	public void playReplayFrame() {
		int pos = this.replayRead * 46;
		if (this.replayBuffer != null) {
			int packed = this.replayBuffer[pos++];
			// Unpacks in the reverse order of the recording in update(); subtracting 32 brings the
			// offsets back to -32..31.
			this.animFrame = packed & 3;
			int rest = packed >> 2;
			this.facing = rest & 7;
			int offsets = rest >> 3;
			this.dribbleY = (offsets & 0x3f) - 32;
			this.dribbleX = (offsets >> 6 & 0x3f) - 32;
			int ballPacked = this.replayBuffer[pos++];
			// Positions come back as whole pixels with a zero fraction.
			this.ballHeight = (ballPacked & 0x3ff) << 10;
			int ballRest = ballPacked >> 10;
			this.ballY = (ballRest & 0x7ff) << 10;
			this.ballX = (ballRest >> 11 & 0x7ff) << 10;
			for (int i = 0; i < PLAYER_COUNT; i++) {
				UnitController p = this.players[i];
				int playerPacked = this.replayBuffer[pos++];
				p.heightAboveGround = (playerPacked & 0x3ff) << 10;
				int playerRest = playerPacked >> 10;
				p.posY = (playerRest & 0x7ff) << 10;
				p.posX = (playerRest >> 11 & 0x7ff) << 10;
				p.spriteFrame = this.replayBuffer[pos++];
			}
			this.replayRead++;
			// Wraps at replayCount, which is 45 once the ring is full.
			if (this.replayRead >= this.replayCount) {
				this.replayRead = 0;
			}
		}
		// Ends after replayCount frames, or at once when there is no buffer, and restores the
		// saved state.
		if (this.replayBuffer == null || ++this.replayFrame == this.replayCount) {
			this.replaying = false;
			this.replayWrite = 0;
			this.replaying = false;
			this.recording = false;
			this.replayCount = 0;
			this.state = this.savedState;
			this.goalScored = false;
			this.dribbleX = 0;
			this.dribbleY = 0;
			this.speed = 0;
		}
	}

	/**
	 * Drawn only after a goal (goalScored): red segments join the recorded ball positions played
	 * so far. Heights are stored as whole pixels, so height > 512 skips the frames on the ground.
	 */
	public void drawReplayTrail(Graphics g) {
		int prevX = 0;
		int prevY = 0;
		// Walks the same frames already played, from replayStart through replayFrame of them.
		int frame = this.replayStart;
		if (this.replayBuffer != null && this.goalScored) {
			g.setClip(0, 0, this.canvas.screenWidth, this.canvas.height);
			g.setColor(16711680);
			for (int i = 0; i < this.replayFrame; i++) {
				int packed = this.replayBuffer[frame * 46 + 1];
				int height = (packed & 0x3ff) << 10;
				if (height < 0) {
					height = 0;
				}
				int rest = packed >> 10;
				int y = (rest & 0x7ff) << 10;
				// The shift pair leaves the stored whole-pixel x; subtracting the camera converts
				// it to screen x.
				int screenX = ((rest >> 11 & 0x7ff) << 10 >> 10) - this.cameraX;
				int screenY = (y >> 10) - this.cameraY - ((height >> 10) + 1);
				if (prevX != 0 && height > 512) {
					g.drawLine(prevX, prevY, screenX, screenY);
				}
				prevX = screenX;
				prevY = screenY;
				frame++;
				if (frame >= this.replayCount) {
					frame = 0;
				}
			}
			return;
		}
	}

	/**
	 * Nearest outfield player (slots 1..10) of a side by the distance from the last sortDrawOrder,
	 * skipping the two excluded indices (-1 excludes nothing) and sent-off players. Returns 0,
	 * whatever the team, when none qualifies.
	 */
	public int nearestTeammate(int team, int exclude1, int exclude2) {
		int best = 0;
		int bestDist = 9999999;
		for (int i = 1; i < 11; i++) {
			int idx = team * 11 + i;
			if (idx != exclude1 && idx != exclude2 && this.players[idx].bookings != 2) {
				int dist = this.players[idx].distance;
				if (dist < bestDist) {
					bestDist = dist;
					best = idx;
				}
			}
		}
		return best;
	}

	/**
	 * Like nearestTeammate but only players in mode 0. startCelebration puts everyone in mode 0
	 * and then changes each pick's mode, so repeated calls return different players.
	 */
	public int nearestIdlePlayer(int team) {
		int best = 0;
		int bestDist = 9999999;
		for (int i = 1; i < 11; i++) {
			int idx = team * 11 + i;
			if (this.players[idx].mode == 0 && this.players[idx].bookings != 2) {
				int dist = this.players[idx].distance;
				if (dist < bestDist) {
					bestDist = dist;
					best = idx;
				}
			}
		}
		return best;
	}

	/**
	 * Puts a still, grounded ball at a grid cell and clears every touch, trap, bounce and shot
	 * flag. ballState 0 with zero speed and height means updateBall leaves it in place until it is
	 * kicked.
	 */
	public void placeBall(int x, int y) {
		this.ballPosX = x;
		this.ballPosY = y;
		projectToScreen(x, y);
		this.ballX = this.projectedX << 10;
		this.ballY = this.projectedY << 10;
		this.ballHeight = 0;
		this.speed = 0;
		this.ballState = 0;
		this.trapBlockTimer = 0;
		this.trapBlockedIndex = -1;
		this.trapPauseTimer = 0;
		this.outCheckDelay = 0;
		this.goalScored = false;
		this.bouncedWall = false;
		this.dribbleX = 0;
		this.dribbleY = 0;
		UnitController.shotOnTarget[0] = false;
		UnitController.shotOnTarget[1] = false;
	}

	/**
	 * Paints one frame: pitch tiles, back goal net, crowd, the depth-sorted players, ball and
	 * markers, front nets, then the HUD (aim arrow, power bar, trajectory, shoot-out boxes or
	 * minimap, clock, score) and the message or banner.
	 */
	public void draw(Graphics g) {
		if (!this.paused) {
			this.canvas.setSoftKeys(null, GameCanvas.SOFTKEY_PAUSE, -1);
		}
		g.setClip(0, 0, this.canvas.screenWidth, this.canvas.height);
		if (this.pitchMap != null) {
			// Example: with cameraX 40, cameraY 20 and 16-pixel tiles, offX is 8, offY is 4 and
			// drawing starts at map entry 2 + 1 × 64 = 66.
			int offX = this.cameraX % this.tileSize;
			int offY = this.cameraY % this.tileSize;
			int mapIdx = this.cameraX / this.tileSize + this.cameraY / this.tileSize * 64;
			if (this.pitchTiles != null) {
				int y = -offY;
				for (int row = 0; row < this.visibleRows; row++) {
					int x = -offX;
					for (int col = 0; col < this.visibleCols; col++) {
						// Entries past the 2176-byte map are skipped.
						if (mapIdx < 2176) {
							// Map bytes are 1-based tile numbers. Anchor 20 is Graphics.TOP |
							// Graphics.LEFT.
							g.drawImage(this.pitchTiles[this.pitchMap[mapIdx] - 1], x, y, 20);
							x += this.tileSize;
						}
						mapIdx++;
					}
					y += this.tileSize;
					// Skips the rest of the 64-wide map row to reach the next row's first visible
					// column.
					mapIdx += 64 - this.visibleCols;
				}
			} else if (this.pitchImage != null) {
				int y = -offY;
				for (int row = 0; row < this.visibleRows; row++) {
					int x = -offX;
					for (int col = 0; col < this.visibleCols; col++) {
						if (mapIdx < 2176) {
							g.setClip(x, y, this.tileSize, this.tileSize);
							int tile = this.pitchMap[mapIdx] - 1;
							int srcX = x - (tile & 7) * this.tileSize;
							int srcY = y - (tile >> 3) * this.tileSize;
							g.drawImage(this.pitchImage, srcX, srcY, 20);
							x += this.tileSize;
						}
						mapIdx++;
					}
					y += this.tileSize;
					mapIdx += 64 - this.visibleCols;
				}
			}
		}
		// Normally the net is drawn behind everything. After a goal it is drawn after the ball
		// instead, so the ball appears inside the net.
		if (!this.goalScored) {
			drawGoalNet(g);
		}
		// Four copies of sprite 148, each 20 pixels right and 10 down from the last, follow the
		// isometric line of the goal.
		int netX = this.goalAnchorX[7] - this.cameraX;
		int netY = this.goalAnchorY[7] - this.cameraY;
		for (int i = 0; i < 4; i++) {
			drawSprite(g, 0, netX, netY, 148);
			netX += 20;
			netY += 10;
		}
		drawCrowd(g);
		// The landing shadow of the set-piece preview is hidden while the CPU takes the kick.
		if (this.showKickPath && !UnitController.cpuTakingSetPiece) {
			drawSprite(g, 0, this.shadowX, this.shadowY, 130);
		}
		for (int i = 0; i < 27; i++) {
			int entry = this.drawOrder[i];
			if (entry == -1) {
				if (this.ballState != 4) {
					int baseX = (this.ballX >> 10) - this.cameraX - 3;
					int baseY = (this.ballY >> 10) - this.cameraY - 5;
					int screenX = baseX + this.dribbleX;
					int screenY = baseY + this.dribbleY;
					// The ground shadow is skipped for ballState 5 and during the sideline restart
					// states 6 and 8.
					if (this.ballState != 5 && this.state != 8 && this.state != 6) {
						drawSprite(g, 0, screenX + 3, screenY + 4, 147);
					}
					if (this.replaying) {
						drawReplayTrail(g);
					}
					// The ball is lifted by its height, plus one pixel.
					int top = screenY - ((this.ballHeight >> 10) + 1);
					g.setClip(screenX, top, this.ballImageSize, this.ballImageSize);
					// Shifting the image up by facing × 24 + animFrame × 6 pixels brings the
					// wanted frame into the clip; facing 3 with frame 2 shifts it by 84.
					g.drawImage(this.ballImage, screenX - 0, top - (this.facing * 24 + this.animFrame * 6), 20);
					if (this.goalScored) {
						drawGoalNet(g);
					}
				}
			} else if (entry <= -2) {
				// Markers -2 and -3 (slots 0 and 1) use sprite 150, and -4 and -5 use sprite 149.
				int slot = -(entry - -2);
				drawSprite(g, 0, this.goalAnchorX[slot] - this.cameraX - 13, this.goalAnchorY[slot] - this.cameraY - 44,
						149 + (1 - (slot >> 1)));
			} else {
				UnitController p = this.players[entry];
				int px = (p.posX >> 10) - this.cameraX;
				int py = (p.posY >> 10) - this.cameraY;
				int kit;
				// Kit 0 goes to side 0 when homeOnSideZero is set, otherwise to side 1.
				if (p.side == 0) {
					if (this.homeOnSideZero) {
						kit = 0;
					} else {
						kit = 1;
					}
				} else if (this.homeOnSideZero) {
					kit = 1;
				} else {
					kit = 0;
				}
				if (!this.replaying) {
					// The user-steered player's marker; an edge arrow points to it when it is off
					// screen.
					if (p.controlledBy == 1) {
						int visible = 1;
						if (!this.keySteering) {
							// Blinks, visible on two of every four frames, unless keySteering is set.
							visible = (GameCanvas.tickCounter & 3) > 1 ? 1 : 0;
						}
						if (visible != 0) {
							drawSprite(g, 0, px, py, 126);
							if (px < 0 || px > this.canvas.screenWidth || py < 0 || py > this.canvas.height) {
								drawOffscreenArrow(g, px, py, 0);
							}
						}
					}
					// The receiver of the current pass target gets its own marker and arrow.
					if (this.receiverIndex == p.team) {
						drawSprite(g, 0, px, py, 127);
						if (px < 0 || px > this.canvas.screenWidth || py < 0 || py > this.canvas.height) {
							drawOffscreenArrow(g, px, py, 1);
						}
					}
					// One booking draws sprite 128 and two draw 129, 28 pixels above the feet.
					if (p.bookings > 0) {
						drawSprite(g, 0, px, py - 28, 126 + (1 + p.bookings));
					}
					// The blinking icon moves 6 pixels higher when a booking sprite is also shown.
					if (this.markedPlayerFlags[p.team]) {
						int iconY = py - 28;
						if (p.bookings > 0) {
							iconY -= 6;
						}
						if ((GameCanvas.tickCounter & 3) > 1) {
							drawSprite(g, 0, px, iconY, 142);
						}
					}
					if (p.index == 0) {
						drawSprite(g, 0, px, py - 28, 143);
					}
				}
				// Only a player whose index is 0 is drawn lifted by its height above ground.
				if (p.index == 0) {
					py -= p.heightAboveGround >> 10;
				}
				// Kit 1 makes drawSprite use the image after the frame's base image, the second
				// kit.
				drawSprite(g, kit, px, py, p.spriteFrame);
			}
		}
		// The front net of the top goal (four sprite 152 copies) and the crossbar at anchor 6
		// (sprite 151) are drawn over the players.
		int topX = this.goalAnchorX[4] - this.cameraX - 34;
		int topY = this.goalAnchorY[4] - this.cameraY - 69;
		int bottomX = this.goalAnchorX[6] - this.cameraX - 19;
		int bottomY = this.goalAnchorY[6] - this.cameraY + 10;
		for (int i = 0; i < 4; i++) {
			drawSprite(g, 0, topX, topY, 152);
			topX += 20;
			topY += 10;
			drawSprite(g, 0, bottomX, bottomY, 151);
			bottomX += 20;
			bottomY += 10;
		}
		if (!this.replaying) {
			if (this.showArrow) {
				// The penalty arrow sits at grid y 16 near the top line, or at 609 in state 18 at
				// the bottom end, at the slider's grid x.
				int arrowGridY = 16;
				if (this.state == 18) {
					arrowGridY = 625 - arrowGridY;
				}
				projectToScreen(this.sliderX, arrowGridY);
				int arrowX = this.projectedX - this.cameraX;
				int arrowY = this.projectedY - this.cameraY;
				if (this.state == 18) {
					drawSprite(g, 0, arrowX, arrowY, 145);
				} else {
					drawSprite(g, 0, arrowX, arrowY, 144);
				}
			}
			if (this.showPowerBar) {
				g.setColor(0);
				g.setClip(3, this.canvas.height - 59, 40, 6);
				g.drawRect(3, this.canvas.height - 59, 38, 5);
				// The power bar sprite's width is the current power
				spriteRects[919] = this.powerValue;
				drawSprite(g, 0, 4, this.canvas.height - 58, 131);
			}
			if (this.showKickPath) {
				drawKickTrajectory(g);
			}
			// The shoot-out scoreboard: a flag for each team, then one 8-pixel box per kick, even
			// kicks in the top row and odd kicks in the bottom.
			if (this.phase == 2) {
				int rowHeight = 10;
				if (BracketView.images[1] != null) {
					if (BracketView.SPRITE_RECTS[4][3] > rowHeight) {
						rowHeight = BracketView.SPRITE_RECTS[4][3];
					}
					// The home flag blinks while homeOnSideZero is set and the away flag while it
					// is clear; the other stays steady.
					if (!this.homeOnSideZero || (GameCanvas.tickCounter & 4) == 0) {
						this.canvas.manager.drawSprite(g, 4 + this.canvas.manager.homeTeamId, 2,
								this.canvas.height - (rowHeight << 1) - 3, 0, 20);
					}
					if (this.homeOnSideZero || (GameCanvas.tickCounter & 4) == 0) {
						this.canvas.manager.drawSprite(g, 4 + this.canvas.manager.awayTeamId, 2,
								this.canvas.height - rowHeight - 2, 0, 20);
					}
				}
				g.setClip(0, 0, this.canvas.screenWidth, this.canvas.height);
				for (int i = 0; i < 12; i++) {
					if (this.shootoutResults[i] == 0) {
						g.setColor(7368816);
					} else if (this.shootoutResults[i] == 1) {
						g.setColor(56576);
					} else {
						g.setColor(16711680);
					}
					// Example: kick 5 lies in column 5 >> 1 = 2, 22 pixels right of the first box.
					// Sudden-death boxes 10 and 11 get 4 extra pixels of gap.
					int boxX = 2 + BracketView.SPRITE_RECTS[4][2] + 2 + (i >> 1) * 11;
					if (i < 10 || this.showSuddenDeathBoxes) {
						if (i > 9) {
							boxX += 4;
						}
						int boxY;
						if ((i & 1) == 0) {
							boxY = this.canvas.height - (rowHeight << 1) - 2;
						} else {
							boxY = this.canvas.height - rowHeight - 1;
						}
						g.fillRect(boxX, boxY, 8, 8);
						g.setColor(16777215);
						g.drawRect(boxX - 1, boxY - 1, 9, 9);
					}
				}
			} else if (this.showMinimap) {
				// Minimap: grid cells are divided by 8 and drawn with the pitch's long axis
				// across, so a player at pitchX 160 and pitchY 320 plots 40 pixels right and 20
				// down.
				g.setColor(4235264);
				g.setClip(3, this.canvas.height - 50, 79, 46);
				g.drawRect(3, this.canvas.height - 50, 78, 45);
				int color;
				if (this.homeOnSideZero) {
					color = 16776960;
				} else {
					color = 16711680;
				}
				for (int i = 0; i < PLAYER_COUNT; i++) {
					if (i == 11) {
						if (this.homeOnSideZero) {
							color = 16711680;
						} else {
							color = 16776960;
						}
					}
					// Sides get two colours, swapped with homeOnSideZero, and the colour changes
					// at index 11.
					int mapY = this.players[i].pitchX >> 3;
					// The user-steered player flashes as a 3×3 block, switching colour every four
					// ticks.
					if (this.players[i].controlledBy == 1) {
						if ((GameCanvas.tickCounter & 7) > 3) {
							g.setColor(16711935);
						} else {
							g.setColor(0);
						}
						g.fillRect(2 + (this.players[i].pitchY >> 3), this.canvas.height - 51 + mapY, 3, 3);
					} else {
						g.setColor(color);
						g.drawRect(3 + (this.players[i].pitchY >> 3), this.canvas.height - 50 + mapY, 1, 1);
					}
				}
				g.setColor(16777215);
				// Example: the ball at grid (183, 312) plots 39 pixels right and 22 down inside
				// the box.
				int ballMapY = this.ballPosX >> 3;
				g.drawRect(3 + (this.ballPosY >> 3), this.canvas.height - 50 + ballMapY, 1, 1);
			}
		}
		if (this.phase != 2) {
			// Example: 2712345 ms is 2712 s, shown as 45:12.
			int seconds = this.periodClock / 1000;
			int minutes = seconds / 60;
			int secs = seconds % 60;
			StringBuffer buffer = new StringBuffer(Integer.toString(minutes));
			// The colon blinks while the clock is running
			if (this.state == 1 && (GameCanvas.tickCounter & 8) == 0) {
				buffer.append(':');
			} else if (this.state == 1) {
				buffer.append(' ');
			} else {
				buffer.append(':');
			}
			if (secs < 10) {
				buffer.append('0');
			}
			buffer.append(secs);
			String clock = buffer.toString();
			// A black box sized to the text plus 3 pixels sits behind the clock at the top right.
			int clockWidth = this.canvas.textWidth(clock, 0) + 3;
			g.setClip(0, 0, this.canvas.screenWidth, this.canvas.height);
			g.setColor(0);
			g.fillRect(this.canvas.screenWidth - 1 - clockWidth, 1, clockWidth, this.canvas.fontHeights[0] + 3);
			this.canvas.drawText(g, clock, this.canvas.screenWidth - 2, 4, 200, -1, 0, false);
		} else {
			g.setColor(0);
		}
		int leftTeam;
		int rightTeam;
		// Scores were swapped along with the sides; sideSwapCount parity puts them back so each
		// number stays next to its team's flag.
		if ((this.sideSwapCount & 1) == 0) {
			leftTeam = 0;
			rightTeam = 1;
		} else {
			leftTeam = 1;
			rightTeam = 0;
		}
		int scoreX = 1;
		StringBuffer buffer = new StringBuffer(Integer.toString(this.scores[leftTeam]));
		buffer.append('-');
		buffer.append(Integer.toString(this.scores[rightTeam]));
		String score = buffer.toString();
		int scoreWidth = this.canvas.textWidth(score, 0) + 3;
		// Team flags are drawn only when the bracket images are loaded; the home flag pushes the
		// score text right by its width.
		if (BracketView.images[1] != null) {
			this.canvas.manager.drawSprite(g, 4 + this.canvas.manager.homeTeamId, scoreX, 1, 0, 20);
			scoreX += BracketView.SPRITE_RECTS[4][2] + 1;
		}
		g.setClip(0, 0, this.canvas.screenWidth, this.canvas.height);
		this.canvas.drawText(g, score, scoreX + 2, 2, 20, -1, 0, false);
		if (BracketView.images[1] != null) {
			this.canvas.manager.drawSprite(g, 4 + this.canvas.manager.awayTeamId, scoreX + (scoreWidth + 1), 1, 0, 20);
		}
		// During a replay with no message, black bars fill the top and bottom 24 pixels and a
		// blinking label shows at the top right.
		if (this.state == 60 && this.canvas.manager.messageTextId == -1) {
			g.setClip(0, 0, this.canvas.screenWidth, this.canvas.height);
			g.setColor(0);
			g.fillRect(0, 0, this.canvas.screenWidth, 24);
			g.fillRect(0, this.canvas.height - 24, this.canvas.screenWidth, 24);
			if ((GameCanvas.tickCounter & 7) > 3 && !this.paused) {
				this.canvas.drawText(g, LocalizedStrings.getString(LocalizedStrings.HIGHLIGHTS), this.canvas.screenWidth - 5, 12,
						200, -1, 0, true);
			}
		}
		if (this.paused) {
			this.canvas.manager.renderScript(g);
		} else {
			this.canvas.manager.drawMessage(g);
			if (this.bannerTimeLeft > 0) {
				// bannerTimeLeft runs down during painting, not in update().
				this.bannerTimeLeft = (int) (this.bannerTimeLeft - this.canvas.frameTime);
				g.setClip(0, 0, this.canvas.screenWidth, this.canvas.height);
				g.setColor(0);
				// The banner is 18 pixels plus three font lines high and starts at the vertical
				// middle of the screen.
				int boxHeight = 18 + this.canvas.fontHeights[1] * 3;
				int midY = this.canvas.height >> 1;
				g.fillRect(0, midY, this.canvas.screenWidth, boxHeight);
				g.setColor(16777215);
				g.drawLine(0, midY, this.canvas.screenWidth - 1, midY);
				g.drawLine(0, midY + boxHeight, this.canvas.screenWidth - 1, midY + boxHeight);
				// A name wider than half the screen minus 10 starts at the left edge; a shorter
				// one ends 20 pixels left of centre. The away name mirrors this on the right, one
				// line below the VS text.
				if (this.canvas.textWidth(BracketView.getLocalizedName(this.canvas.manager.homeTeamId, 1),
						1) > this.canvas.centerX - 10) {
					this.canvas.drawText(g, BracketView.getLocalizedName(this.canvas.manager.homeTeamId, 1), 4, midY + 4, 20,
							16776960, 1, false);
				} else {
					this.canvas.drawText(g, BracketView.getLocalizedName(this.canvas.manager.homeTeamId, 1),
							this.canvas.centerX - 20, midY + 4, 24, 16776960, 1, false);
				}
				this.canvas.drawText(g, LocalizedStrings.getString(LocalizedStrings.VS), this.canvas.centerX,
						midY + 4 + 5 + this.canvas.fontHeights[1], 17, -1, 1, false);
				if (this.canvas.textWidth(BracketView.getLocalizedName(this.canvas.manager.awayTeamId, 1),
						1) > this.canvas.centerX - 10) {
					this.canvas.drawText(g, BracketView.getLocalizedName(this.canvas.manager.awayTeamId, 1),
							this.canvas.screenWidth - 4, midY + 4 + 10 + (this.canvas.fontHeights[1] << 1), 200, -1, 1,
							false);
				} else {
					this.canvas.drawText(g, BracketView.getLocalizedName(this.canvas.manager.awayTeamId, 1),
							this.canvas.centerX + 10, midY + 4 + 10 + (this.canvas.fontHeights[1] << 1), 20, -1, 1,
							false);
				}
			}
		}
	}

	/**
	 * Draws the back net of the bottom goal: four sprite 152 copies from anchor 5, stepping 20
	 * right and 10 down.
	 */
	public void drawGoalNet(Graphics g) {
		int x = this.goalAnchorX[5] - this.cameraX - 60;
		int y = this.goalAnchorY[5] - this.cameraY - 60;
		for (int i = 0; i < 4; i++) {
			drawSprite(g, 0, x, y, 152);
			x += 20;
			y += 10;
		}
	}

	// Walks from the screen centre towards an off-screen target and draws an arrow at the border
	public void drawOffscreenArrow(Graphics g, int x, int y, int kind) {
		int found = 0;
		int edgeX = 0;
		int edgeY = 0;
		int centerX = this.canvas.screenWidth / 2;
		int centerY = this.canvas.height / 2;
		// The step comes from cos and sin of the angle to the target, in fixed point, so each pass
		// moves about one pixel.
		short angle = GameCanvas.angle(x - centerX, y - centerY);
		int stepX = GameCanvas.cos(angle);
		int stepY = -GameCanvas.sin(angle);
		int fixedX = centerX << 10;
		int fixedY = centerY << 10;
		while (found == 0) {
			edgeX = fixedX >> 10;
			edgeY = fixedY >> 10;
			// The edge picks the arrow: left is 3, right 2, top 1 and bottom 0. Adding kind × 4 +
			// 6 and the base 126 gives the sprite, so a receiver arrow (kind 1) on the right edge
			// is 126 + 2 + 4 + 6 = 138.
			if (edgeX <= 0) {
				found = 1;
				kind = 3 + kind * 4 + 6;
			} else if (edgeX >= this.canvas.screenWidth - 1) {
				found = 1;
				kind = 2 + kind * 4 + 6;
			} else if (edgeY <= 0) {
				found = 1;
				kind = 1 + kind * 4 + 6;
			} else if (edgeY >= this.canvas.height - 1) {
				found = 1;
				kind = 0 + kind * 4 + 6;
			}
			fixedX += stepX;
			fixedY += stepY;
		}
		// Drawn at the first pixel on or past the border.
		drawSprite(g, 0, edgeX, edgeY, 126 + kind);
	}

	/**
	 * Centres the view on a focus pixel, easing halfway there each call, and keeps it within a
	 * 1024 by 544 pixel area.
	 */
	public void updateCamera(int focusX, int focusY) {
		int targetX = focusX - this.canvas.centerX;
		int targetY = focusY - (this.canvas.height >> 1);
		if (targetX < 0) {
			targetX = 0;
		}
		if (targetY < 0) {
			targetY = 0;
		}
		// Example: smooth 180 with target 212 moves to 180 + (32 >> 1) = 196.
		this.smoothX += targetX - this.smoothX >> 1;
		this.smoothY += targetY - this.smoothY >> 1;
		this.cameraX = this.smoothX;
		this.cameraY = this.smoothY;
		// The clamps use the screen size, so the view never shows past the right or bottom of that
		// area.
		if (this.cameraX < 0) {
			this.cameraX = 0;
		} else if (this.cameraX > 1024 - this.canvas.screenWidth) {
			this.cameraX = 1024 - this.canvas.screenWidth;
		}
		if (this.cameraY < 0) {
			this.cameraY = 0;
		} else if (this.cameraY > 544 - this.canvas.height) {
			this.cameraY = 544 - this.canvas.height;
		}
	}

	/**
	 * ballState 0 flies with height and bounces, 2 rolls flat toward players[chaser], 1 is held in
	 * front of possessorIndex, and 4 is hidden.
	 */
	public void updateBall() {
		// Kept for checkGoal, which compares last frame's height with this frame's to detect the
		// crossbar.
		this.prevHeight = this.ballHeight;
		if (this.setPieceInFlight && this.ballState != 0) {
			this.setPieceInFlight = false;
		}
		switch (this.ballState) {
			case 0:
			case 2:
				if (this.speed > 0 || this.ballHeight > 0) {
					// Example: speed 16 gives a delay of 4 - 2 + 1 = 3, a new frame every fourth
					// tick; speed 64 or more gives -3, a new frame every tick.
					if (this.speed > 0 && --this.frameDelay < 0) {
						this.animFrame++;
						this.animFrame &= 3;
						int rollSpeed = this.speed;
						if (rollSpeed > 64) {
							rollSpeed = 64;
						}
						this.frameDelay = 4 - (rollSpeed >> 3) + 1;
					}
					// Each frame the ball moves velocity × speed / 16. Height changes on the same
					// scale with verticalVelocity, which loses 48 per frame.
					int dx = this.velX * this.speed >> 4;
					int dy = this.velY * this.speed >> 4;
					this.ballX += dx;
					this.ballY += dy;
					if (this.ballState != 2) {
						this.verticalVelocity -= 48;
						int dz = this.verticalVelocity * this.speed >> 4;
						this.ballHeight += dz;
					}
					projectToWorld(this.ballX >> 10, this.ballY >> 10);
					// Goal and wall tests run only when the ball has entered a new grid cell.
					if (this.gridX != this.ballPosX || this.gridY != this.ballPosY) {
						if (this.gridY < 0) {
							checkGoal(true);
						} else if (this.gridY > 625) {
							checkGoal(false);
						}
						if (!this.goalScored) {
							checkBounds();
						}
					}
					if (this.ballState != 2) {
						this.speed--;
						// Above 3 pixels of height the speed cannot drop below 64, so a high ball
						// keeps travelling while it falls.
						if (this.speed < 64 && this.ballHeight > 3072) {
							this.speed = 64;
						}
						if (this.speed < 0) {
							this.speed = 0;
						}
						if (this.ballHeight <= 0) {
							this.setPieceInFlight = false;
							// On a bounce the height is mirrored, verticalVelocity is reversed, halved and
							// reduced by 1, and 48 speed is lost.
							this.ballHeight = -this.ballHeight;
							this.verticalVelocity = -this.verticalVelocity >> 1;
							this.verticalVelocity--;
							this.speed -= 48;
							if (this.speed < 0) {
								this.speed = 0;
							}
						}
					} else {
						int dist = Math.abs(this.ballX - this.players[this.chaser].posX)
								+ Math.abs(this.ballY - this.players[this.chaser].posY);
						// A flat roll ends once the ball starts rolling away from its chaser.
						if (this.lastDist != 0 && dist > this.lastDist) {
							this.ballState = 0;
						}
						this.lastDist = dist;
					}
					this.flightFrames++;
				}
				// While trapBlockTimer runs, trapBlockedIndex (the last toucher) cannot trap the ball.
				if (this.trapBlockTimer != 0) {
					this.trapBlockTimer--;
				} else {
					this.trapBlockedIndex = -1;
				}
				if (this.trapPauseTimer > 0) {
					this.trapPauseTimer--;
					break;
				}
				// Trapping only happens in open play and below 26 pixels (26624 in fixed point).
				if (this.ballHeight < 26624 && this.state == 1) {
					for (int i = 0; i < 2; i++) {
						// Each side's nearest player must be within 8 pixels (8192), Manhattan, of
						// the ball.
						if (this.trapBlockedIndex != this.nearestIdx[i] && this.nearestIdx[i] != -1
								&& this.nearestDist[i] < 8192) {
							UnitController p = this.players[this.nearestIdx[i]];
							if (p.mode != 12) {
								UnitController.shotOnTarget[0] = false;
								UnitController.shotOnTarget[1] = false;
								if (this.ballHeight > 18432) {
									// High ball: header
									this.trapBlockTimer = 20;
									this.trapBlockedIndex = this.nearestIdx[i];
									int direction;
									// A header sends the ball toward the opponent's end: direction
									// 150 plus random(20) for side 1, 22 plus random(20) for side
									// 0, keeping the ball's speed.
									if (p.side == 1) {
										direction = 150 + GameCanvas.random(20);
										p.facing = 5;
									} else {
										direction = 22 + GameCanvas.random(20);
										p.facing = 1;
									}
									this.velX = GameCanvas.cos((short) direction);
									this.velY = -GameCanvas.sin((short) direction);
									updateBallFacing();
									this.lastToucher = p.team;
									this.creditedToucher = this.lastToucher;
									// The header's new path is predicted straight away so the
									// keeper can react; lastToucher is already set for that.
									predictBall();
									p.mode = 11;
									p.waitTimer = 8;
									p.setAnimation(46 + p.facing);
								} else if (this.ballHeight > 12288) {
									// Chest height: the ball bounces off
									this.velY = -this.velY;
									this.velX = -this.velX;
									updateBallFacing();
									// The deflected ball keeps half its speed, and the player
									// cannot touch it again for 20 frames.
									this.speed >>= 1;
									this.trapBlockTimer = 20;
									this.trapBlockedIndex = this.nearestIdx[i];
									this.lastToucher = p.team;
									this.creditedToucher = this.lastToucher;
								} else {
									// Below 12 pixels the player takes the ball: its side's
									// control moves to it, and the ball stops and is held
									// (ballState 1).
									resetTeam(i);
									if (this.controlMode[i] == 0) {
										p.controlledBy = 1;
										if (p.side == 0) {
											p.facing = 1;
										} else {
											p.facing = 5;
										}
									} else {
										p.controlledBy = 2;
										UnitController.aiStep = 0;
										p.pickTarget();
									}
									this.ballHeight = 0;
									this.velX = 0;
									this.velY = 0;
									this.verticalVelocity = 0;
									this.speed = 0;
									this.ballState = 1;
									this.possessorIndex = this.nearestIdx[i];
									this.lastToucher = this.nearestIdx[i];
									this.creditedToucher = this.lastToucher;
									this.frameDelay = 0;
									// The held ball is placed four direction steps ahead of its
									// holder, as in the held-ball case below.
									this.ballX = this.players[this.possessorIndex].posX
											+ dirDx[this.players[this.possessorIndex].facing] * 4;
									this.ballY = this.players[this.possessorIndex].posY
											+ dirDy[this.players[this.possessorIndex].facing] * 4;
								}
							}
						}
					}
				}
				break;
			case 1:
				// A held ball is re-placed in front of its holder every tick.
				this.ballX = this.players[this.possessorIndex].posX + dirDx[this.players[this.possessorIndex].facing] * 4;
				this.ballY = this.players[this.possessorIndex].posY + dirDy[this.players[this.possessorIndex].facing] * 4;
				// The ball sprite faces opposite its holder's facing.
				this.facing = this.players[this.possessorIndex].facing + 4;
				this.facing &= 7;
				// The ball only animates while its holder ran this tick, one frame every three
				// ticks.
				if (this.players[this.possessorIndex].runningThisTick && --this.frameDelay < 0) {
					this.animFrame++;
					this.animFrame &= 3;
					this.frameDelay = 2;
				}
				// A player carrying the ball past a goal line goes through the same goal test as a
				// ball in flight.
				projectToWorld(this.ballX >> 10, this.ballY >> 10);
				if (this.gridY < 0) {
					checkGoal(true);
					break;
				}
				if (this.gridY > 625) {
					checkGoal(false);
				}
				break;
			default:
				break;
		}
		// Refreshes the grid cell from the ball's final pixel position for the tests below.
		projectToWorld(this.ballX >> 10, this.ballY >> 10);
		this.ballPosX = this.gridX;
		this.ballPosY = this.gridY;
		switch (this.state) {
			case 10:
			case 12:
			case 14:
				if (this.landX != 0) {
					projectToWorld(this.landX, this.landY);
				}
				break;
			default:
				break;
		}
		// In open play a ball leaving the field starts a restart. x > 367 gives state 5 and x < 0
		// gives state 7. y > 626 gives 11 or 21, and y < -1 gives 19 or 9, chosen by the last
		// toucher's side. outCheckDelay frames delay the test, and a goal (goalScored) goes to state 30
		// first.
		if (this.state == 1) {
			if (this.goalScored) {
				this.state = 30;
				resetTeam(0);
				resetTeam(1);
				this.stateTimer = 0;
				this.showPowerBar = false;
				this.powerValue = 0;
			} else if (this.outCheckDelay > 0) {
				this.outCheckDelay--;
			} else if (this.ballPosX > 367) {
				this.state = 5;
				this.stateTimer = 0;
			} else if (this.ballPosX < 0) {
				this.state = 7;
				this.stateTimer = 0;
			} else if (this.ballPosY > 626) {
				this.stateTimer = 0;
				if (this.lastToucher <= 10) {
					this.state = 11;
				} else {
					this.state = 21;
				}
			} else if (this.ballPosY < -1) {
				this.stateTimer = 0;
				if (this.lastToucher <= 10) {
					this.state = 19;
				} else {
					this.state = 9;
				}
			}
			if (this.state != 1) {
				this.showPowerBar = false;
				this.powerValue = 0;
				this.spotX = this.ballPosX;
				this.spotY = this.ballPosY;
				resetTeam(0);
				resetTeam(1);
				this.ballState = 0;
				// The ball stays live for the restart. The last holder cannot trap it for 30
				// frames, and possession ends.
				this.trapBlockTimer = 30;
				this.trapBlockedIndex = this.possessorIndex;
				this.possessorIndex = -1;
			}
		}
	}

	// Awards a free kick or, inside the penalty area, a penalty; returns whether it is a penalty
	public boolean awardFoul(int x, int y, int foulerIndex) {
		// Grid x 80..286 is the penalty-area width. A side-0 foul below y 87 or a side-1 foul
		// beyond y 538 gives a penalty from (183, 64) or (183, 561). lastToucher becomes the
		// fouler, so 1 - lastToucher / 11 in the restart states picks the other side.
		UnitController fouler = this.players[foulerIndex];
		boolean penalty = false;
		int awayEnd = 0;
		this.canvas.sound.playSound(SoundManager.SOUND_WHISTLE, 128, 1);
		// x and y are fixed-point screen pixels; the test uses the grid cell they fall in.
		projectToWorld(x >> 10, y >> 10);
		if (this.gridX > 79 && this.gridX < 287) {
			if (fouler.side == 0) {
				if (this.gridY < 87) {
					penalty = true;
				}
			} else if (this.gridY > 538) {
				penalty = true;
				awayEnd = 1;
			}
		}
		if (penalty) {
			this.spotX = 183;
			if (awayEnd != 0) {
				this.state = 17;
				this.spotY = 561;
			} else {
				this.state = 15;
				this.spotY = 64;
			}
		} else {
			this.spotX = this.gridX;
			this.spotY = this.gridY;
			this.state = 13;
		}
		this.stateTimer = 0;
		// A restart state then gives the kick to the other side, found through 1 - lastToucher /
		// 11.
		this.lastToucher = foulerIndex;
		this.creditedToucher = this.lastToucher;
		return penalty;
	}

	/**
	 * Deflects a low ball (under 20 pixels) off the boundary walls around the pitch: right past
	 * grid x 382, bottom past y 660, top before y -20, left before x -35, except a gap at y
	 * 282..342 on the left. It acts once per kick, until placeBall clears bouncedWall.
	 */
	public void checkBounds() {
		int height = this.ballHeight >> 10;
		int hit = 0;
		// Once bounced, the ball is not tested again until placeBall.
		if (this.bouncedWall) {
			return;
		}
		// The right wall turns the motion ninety degrees and halves it. For example, velY 800
		// becomes velX -400 and velY 0.
		if (this.ballPosX > 382) {
			this.bouncedWall = true;
			if (height < 20) {
				this.ballPosX = 381;
				hit = 1;
				if (this.velY > 0) {
					this.velX = -this.velY / 2;
					this.velY = 0;
				} else {
					this.velY = -this.velX / 2;
					this.velX = 0;
				}
			}
		} else if (this.ballPosY > 660) {
			this.bouncedWall = true;
			if (height < 20) {
				this.ballPosY = 659;
				hit = 1;
				if (this.velY < 0) {
					this.velX = this.velY / 2;
					this.velY = 0;
				} else {
					this.velY = this.velX / 2;
					this.velX = 0;
				}
			}
		} else if (this.ballPosY < -20) {
			this.bouncedWall = true;
			if (height < 20) {
				this.ballPosY = -19;
				hit = 1;
				if (this.velY > 0) {
					this.velX = this.velY / 2;
					this.velY = 0;
				} else {
					this.velY = this.velX / 2;
					this.velX = 0;
				}
			}
		} else if (this.ballPosX < -35) {
			this.bouncedWall = true;
			// On the left side a ball within y 282..342 passes the line without bouncing.
			if ((this.ballPosY > 342 || this.ballPosY < 282) && height < 20) {
				this.ballPosX = -35;
				hit = 1;
				if (this.velX < 0) {
					this.velY = -this.velX / 2;
					this.velX = 0;
				} else {
					this.velX = -this.velY / 2;
					this.velY = 0;
				}
			}
		}
		// A bounce snaps the ball back inside the wall and re-projects its pixel position.
		if (hit != 0) {
			projectToScreen(this.ballPosX, this.ballPosY);
			this.ballX = this.projectedX << 10;
			this.ballY = this.projectedY << 10;
		}
	}

	// Traces the ball's grid path (Bresenham) near a goal line, handling posts, net and goals
	public void checkGoal(boolean topEnd) {
		// Walks each grid cell from the last position to the new one. Posts span x 138..143 and
		// 223..228 on lines y -1 and 625. The mouth is x 144..222 under 42 pixels, and nets reach
		// 20 cells deep (y -20 and 645). A goal counts once while goalScored is unset. The top
		// goal adds to scores[1] and the bottom goal to scores[0]. kickSide becomes the side that
		// conceded, and ownGoal records whether the last toucher belongs to that side.
		int startX = this.ballPosX;
		int startY = this.ballPosY;
		// prevH and h are whole pixels, compared with the 42-pixel crossbar.
		int prevH = this.prevHeight >> 10;
		projectToWorld(this.ballX >> 10, this.ballY >> 10);
		int endX = this.gridX;
		int endY = this.gridY;
		int h = this.ballHeight >> 10;
		int dx;
		int stepX;
		if (endX >= startX) {
			dx = endX - startX;
			stepX = 1;
		} else {
			dx = startX - endX;
			stepX = -1;
		}
		int dy;
		int stepY;
		if (endY >= startY) {
			dy = endY - startY;
			stepY = 1;
		} else {
			dy = startY - endY;
			stepY = -1;
		}
		int err;
		int xMajor;
		// The longer axis is the major one; each step moves one cell along it and a minor step
		// happens whenever err is not negative.
		if (dx > dy) {
			err = dy - dx;
			xMajor = 1;
		} else {
			err = dx - dy;
			xMajor = 0;
		}
		int dx2 = dx << 1;
		int dy2 = dy << 1;
		int cx = startX;
		int cy = startY;
		int lastX = cx;
		int lastY = cy;
		int done = 0;
		// The loop ends when the major coordinate reaches the end cell or a collision sets done or
		// returns.
		do {
			if (xMajor != 0) {
				if (err >= 0) {
					cy += stepY;
					err -= dx2;
				}
				err += dy2;
				cx += stepX;
				if (cx == endX) {
					done = 1;
				}
			} else {
				if (err >= 0) {
					cx += stepX;
					err -= dy2;
				}
				err += dx2;
				cy += stepY;
				if (cy == endY) {
					done = 1;
				}
			}
			if (topEnd) {
				// On the goal line itself, cells 138..143 and 223..228 are the posts. A hit
				// reverses and halves the motion, and dampen quarters it again, so velY 1024
				// becomes -128.
				if (cy == -1 && h <= 42) {
					if (cx <= 143 && cx >= 138 || cx >= 223 && cx <= 228) {
						this.velY = -this.velY / 2;
						this.velX = -this.velX / 2;
						updateBallFacing();
						dampen();
						projectToScreen(lastX, lastY);
						// The ball is put back at the last free cell, one pixel to the right.
						this.ballX = this.projectedX + 1 << 10;
						this.ballY = this.projectedY << 10;
						return;
					}
				} else if (cy < 0 && cy >= -20) {
					if (cx > 143 && cx < 223) {
						if (h <= 42) {
							// Dropping from above 42 to 42 or below inside the mouth means it came
							// down on the crossbar: it bounces back up from 43 pixels (44032).
							if (prevH > 42) {
								this.verticalVelocity = -this.verticalVelocity;
								this.ballHeight = 44032;
								return;
							}
							if (!this.goalScored) {
								this.kickSide = 0;
								this.scores[1]++;
								this.scorerIndex = this.creditedToucher;
								// A ball in the top goal counts for scores[1]; it is an own goal
								// when the credited player is on side 0.
								this.ownGoal = this.scorerIndex < 11;
								this.players[this.scorerIndex].goalsScored++;
								this.canvas.manager.recordGoalScorer(this.homeOnSideZero, this.ownGoal, this.scorerIndex,
										this.periodClock);
							}
							this.goalScored = true;
							// A ball still rising inside the net is sent back down.
							if (this.verticalVelocity > 0) {
								this.verticalVelocity = -this.verticalVelocity;
							}
						} else if (this.goalScored) {
							this.verticalVelocity = -this.verticalVelocity;
							this.velX = 0;
							this.velY = 0;
							this.ballHeight = 44032;
							return;
						}
					}
					// Below the bar, cells 143 and 223 are the side netting and cell -20 the back
					// of the net. Inside the net after a goal, the ball turns along the netting
					// and loses three quarters of its speed; outside it, the ball glances off with
					// half its speed.
					if (h < 42) {
						if (cx == 143) {
							done = 1;
							projectToScreen(lastX, lastY);
							this.ballX = this.projectedX << 10;
							if (this.goalScored) {
								dampen();
								this.ballY = this.projectedY + 1 << 10;
								if (this.velX < 0) {
									this.velY = -this.velX;
									this.velX = 0;
								} else {
									this.velX = -this.velY;
									this.velY = 0;
								}
							} else {
								this.speed >>= 1;
								this.ballY = this.projectedY - 1 << 10;
								this.velX = -this.velY;
								this.velY = 0;
							}
							updateBallFacing();
						} else if (cx >= 143 && cx <= 223 && cy == -20) {
							dampen();
							done = 1;
							projectToScreen(lastX, lastY + 1);
							this.ballX = this.projectedX << 10;
							this.ballY = this.projectedY << 10;
							if (this.velY > 0) {
								this.velX = this.velY;
								this.velY = 0;
							} else {
								this.velY = this.velX;
								this.velX = 0;
							}
							updateBallFacing();
						} else if (cx == 223) {
							done = 1;
							projectToScreen(lastX, lastY);
							this.ballX = this.projectedX << 10;
							if (this.goalScored) {
								dampen();
								this.ballY = this.projectedY - 1 << 10;
								if (this.velY > 0) {
									this.velX = -this.velY;
									this.velY = 0;
								} else {
									this.velY = -this.velX;
									this.velX = 0;
								}
							} else {
								this.speed >>= 1;
								this.ballY = this.projectedY + 1 << 10;
								this.velY = -this.velX;
								this.velX = 0;
							}
							updateBallFacing();
						}
					}
				}
			} else if (cy == 625 && h <= 42) {
				if (cx <= 143 && cx >= 138 || cx >= 223 && cx <= 228) {
					this.velY = -this.velY / 2;
					this.velX = -this.velX / 2;
					dampen();
					projectToScreen(lastX, lastY);
					this.ballX = this.projectedX + 1 << 10;
					this.ballY = this.projectedY << 10;
					updateBallFacing();
					return;
				}
			} else if (cy >= 625 && cy <= 645) {
				if (cx > 143 && cx < 223 && cy < 645) {
					if (h <= 42) {
						if (prevH > 42) {
							this.verticalVelocity = -this.verticalVelocity;
							this.ballHeight = 44032;
							return;
						}
						if (!this.goalScored) {
							this.kickSide = 1;
							this.scores[0]++;
							this.scorerIndex = this.creditedToucher;
							this.ownGoal = this.scorerIndex > 10;
							this.players[this.scorerIndex].goalsScored++;
							this.canvas.manager.recordGoalScorer(this.homeOnSideZero, this.ownGoal, this.scorerIndex,
									this.periodClock);
						}
						this.goalScored = true;
						if (this.verticalVelocity > 0) {
							this.verticalVelocity = -this.verticalVelocity;
						}
					} else if (this.goalScored) {
						this.verticalVelocity = -this.verticalVelocity;
						this.velX = 0;
						this.velY = 0;
						this.ballHeight = 44032;
						return;
					}
				}
				if (h < 42) {
					if (cx == 143) {
						done = 1;
						projectToScreen(lastX, lastY);
						this.ballX = this.projectedX << 10;
						if (this.goalScored) {
							dampen();
							this.ballY = this.projectedY + 1 << 10;
							if (this.velX < 0) {
								this.velY = -this.velX;
								this.velX = 0;
							} else {
								this.velX = -this.velY;
								this.velY = 0;
							}
						} else {
							this.speed >>= 1;
							this.ballY = this.projectedY - 1 << 10;
							this.velY = -this.velX;
							this.velX = 0;
						}
						updateBallFacing();
					} else if (cx >= 143 && cx <= 223 && cy == 645) {
						dampen();
						done = 1;
						projectToScreen(lastX, lastY - 1);
						this.ballX = this.projectedX << 10;
						this.ballY = this.projectedY << 10;
						if (this.velY < 0) {
							this.velX = this.velY;
							this.velY = 0;
						} else {
							this.velY = this.velX;
							this.velX = 0;
						}
						updateBallFacing();
					} else if (cx == 223) {
						done = 1;
						projectToScreen(lastX, lastY);
						this.ballX = this.projectedX << 10;
						if (this.goalScored) {
							dampen();
							this.ballY = this.projectedY - 1 << 10;
							if (this.velY > 0) {
								this.velX = -this.velY;
								this.velY = 0;
							} else {
								this.velY = -this.velX;
								this.velX = 0;
							}
						} else {
							this.speed >>= 1;
							this.ballY = this.projectedY + 1 << 10;
							this.velX = -this.velY;
							this.velY = 0;
						}
						updateBallFacing();
					}
				}
			}
			// Remembers the last cell, where a collision puts the ball back.
			lastX = cx;
			lastY = cy;
		} while (done == 0);
	}

	/**
	 * Turns the ball's velocity into one of eight facings for its sprite.
	 */
	public void updateBallFacing() {
		int angle = GameCanvas.angle(this.velX, this.velY);
		// Example: angle 0 gives (-8 >> 5) + 4 = 3, and angle 64 gives (56 >> 5) + 4 = 5.
		// Subtracting 8 shifts where each 32-unit sector begins.
		angle -= 8;
		int direction = angle >> 5;
		direction += 4;
		this.facing = direction & 7;
	}

	/**
	 * Quarters velocity and verticalVelocity, rounding toward negative infinity.
	 */
	public void dampen() {
		this.velX >>= 2;
		this.velY >>= 2;
		this.verticalVelocity >>= 2;
	}

	/**
	 * Returns outfield players 1..10 of a side to mode 1 (unless bookings is 2), clears their
	 * timers and sets an idle animation for their facing.
	 */
	public void resetTeam(int team) {
		for (int i = 1; i < 11; i++) {
			UnitController p = this.players[i + 11 * team];
			p.controlledBy = 0;
			p.hasArrived = false;
			if (p.bookings != 2) {
				p.mode = 1;
			}
			p.idleTimer = 100;
			p.waitTimer = 0;
			p.stepCounter = 0;
			p.formationRecalcCount = 0;
			// Each player gets the idle animation matching its facing (8 plus facing).
			p.setAnimation(8 + p.facing);
		}
	}

	/**
	 * Zeroes touchCount and lets every player be counted again.
	 */
	public void clearTouchFlags() {
		this.touchCount = 0;
		for (int i = 0; i < PLAYER_COUNT; i++) {
			this.players[i].arrivalCounted = false;
		}
	}

	/**
	 * Runs only in open play, and switchCooldown frames must pass between switches. A mode-1 side
	 * follows its nearest player whenever that choice differs or nobody holds the ball. The other
	 * side switches whenever the holder is not its selected player. Each switch blocks the next
	 * one for 10 frames.
	 */
	public void updateControl(int team) {
		// Control only switches during open play.
		if (this.state == 1) {
			if (this.switchCooldown[team] > 0) {
				this.switchCooldown[team]--;
			} else if (this.controlMode[team] == 1) {
				if (this.selectedPlayers[team] != this.nearestIdx[team] || this.possessorIndex == -1) {
					resetTeam(team);
					this.players[this.nearestIdx[team]].controlledBy = 2;
					this.selectedPlayers[team] = this.nearestIdx[team];
					this.switchCooldown[team] = 10;
				}
			} else if (this.possessorIndex != this.selectedPlayers[team] || this.possessorIndex == -1) {
				resetTeam(team);
				this.players[this.nearestIdx[team]].controlledBy = 1;
				this.keySteering = false;
				this.selectedPlayers[team] = this.nearestIdx[team];
				this.switchCooldown[team] = 10;
			}
		}
	}

	// Simulates the set-piece kick to draw its dotted flight path and find the landing point
	public void drawKickTrajectory(Graphics g) {
		// Replays updateBall's flight with kickVelX/Y/Z and kickPower until height drops to 16 or
		// less. Every fourth segment is drawn, and trailTick advances each frame so the dashes
		// crawl. landX/landY get the landing pixel and shadowX/Y the last point, where the shadow
		// sprite goes. While UnitController.cpuTakingSetPiece nothing is drawn, but the landing point is
		// still computed.
		int x = this.ballX;
		// Starts from the ball's current position and height, so the preview is meaningful only
		// for a still ball.
		int y = this.ballY;
		int height = this.ballHeight;
		int velZ = this.kickVelZ;
		int power = this.kickPower;
		int done = 0;
		int dash = this.trailTick;
		if (!UnitController.cpuTakingSetPiece) {
			g.setClip(0, 0, this.canvas.screenWidth, this.canvas.height);
			g.setColor(16776960);
		}
		int prevX = (x >> 10) - this.cameraX;
		int prevY = (y >> 10) - this.cameraY - (height >> 10);
		while (done == 0) {
			x += this.kickVelX * power >> 4;
			y += this.kickVelY * power >> 4;
			velZ -= 48;
			height += velZ * power >> 4;
			// Power falls one per step and stays at least 64 while the ball is above 3 pixels, the
			// same rule updateBall applies.
			if (--power < 64 && height > 3072) {
				power = 64;
			}
			if (power < 0) {
				power = 0;
			}
			// The preview ends at the first step at or below 16 fixed-point units; that step's
			// pixel becomes the landing point, with no bounce simulated.
			if (height <= 16) {
				done = 1;
				height = 0;
				this.landX = x >> 10;
				this.landY = y >> 10;
				continue;
			}
			int screenX = (x >> 10) - this.cameraX;
			int screenY = (y >> 10) - this.cameraY - (height >> 10);
			// Only one segment in four is drawn; trailTick sets which one, so the dashes appear to
			// move.
			if (--dash < 0) {
				dash = 3;
				if (!UnitController.cpuTakingSetPiece) {
					g.drawLine(prevX, prevY, screenX, screenY);
				}
			}
			prevX = screenX;
			prevY = screenY;
		}
		// A second-colour line joins the last airborne point to the ball on the ground.
		int ballScreenX = (this.ballX >> 10) - this.cameraX;
		int ballScreenY = (this.ballY >> 10) - this.cameraY;
		if (!UnitController.cpuTakingSetPiece) {
			g.setColor(5287936);
			g.drawLine(prevX, prevY, ballScreenX, ballScreenY);
		}
		// trailTick cycles 0..3.
		this.trailTick++;
		this.trailTick &= 3;
		this.shadowX = prevX;
		this.shadowY = prevY;
	}

	// Simulates the ball's flight to see whether it reaches a goal and whether the keeper saves it
	public void predictBall() {
		// Replays updateBall's flight without touching the ball, stopping when a bounce leaves speed
		// at 64 or less or a goal line is crossed. A crossing inside x 135..231 under 42 pixels,
		// shot by the other side while that keeper is in mode 4, sets the keeper's shotOnTarget,
		// shotCrossingX and diveStartFrame (steps - 6, at least 1).
		int x = this.ballX;
		// Works on copies, so the real ball is untouched. lastToucher must already be the kicker,
		// because it decides which goal and keeper count.
		int y = this.ballY;
		int height = this.ballHeight;
		boolean saved = true;
		int done = 0;
		int steps = 0;
		int simVelX = this.velX;
		int simVelY = this.velY;
		int simSpin = this.verticalVelocity;
		int simSpeed = this.speed;
		int keeper = 0;
		UnitController.shotOnTarget[0] = false;
		UnitController.shotOnTarget[1] = false;
		this.shotCrossingX = -1;
		this.flightFrames = 0;
		// Side 0 shoots at the bottom goal (keeper 11) and side 1 at the top goal (keeper 0).
		int side = this.lastToucher / 11;
		while (done == 0) {
			x += simVelX * simSpeed >> 4;
			y += simVelY * simSpeed >> 4;
			simSpin -= 48;
			height += simSpin * simSpeed >> 4;
			if (--simSpeed < 64 && height > 3072) {
				simSpeed = 64;
			}
			if (simSpeed < 0) {
				simSpeed = 0;
			}
			// The same bounce rule as updateBall; a bounce that leaves speed at 64 or less ends
			// the prediction.
			if (height <= 0) {
				height = -height;
				simSpin = -simSpin >> 1;
				simSpin--;
				simSpeed -= 48;
				// A predicted ball that dies before a goal line leaves shotCrossingX at -1 and
				// diveSaves true.
				if (simSpeed <= 64) {
					done = 1;
					simSpeed = 0;
				}
			}
			projectToWorld(x >> 10, y >> 10);
			int hitX = this.gridX;
			int hitY = this.gridY;
			if (hitY > 625) {
				done = 1;
				if (hitX >= 135 && hitX <= 231 && side == 0 && height >> 10 < 42 && this.players[11].mode == 4) {
					this.shotCrossingX = hitX;
					this.shotCrossingHeight = height;
					this.diveStartFrame = steps - 6;
					if (this.diveStartFrame <= 0) {
						this.diveStartFrame = 1;
					}
					UnitController.shotOnTarget[1] = true;
					keeper = 11;
				}
			} else if (hitY < 0) {
				done = 1;
				if (hitX >= 135 && hitX <= 231 && height >> 10 < 42 && side == 1 && this.players[0].mode == 4) {
					this.shotCrossingX = hitX;
					this.shotCrossingHeight = height;
					this.diveStartFrame = steps - 6;
					if (this.diveStartFrame <= 0) {
						this.diveStartFrame = 1;
					}
					UnitController.shotOnTarget[0] = true;
					keeper = 0;
				}
			}
			steps++;
		}
		// The keeper's shooting and tackling skill added together form the save chance, halved in
		// the shoot-out. For example, 6000 in a match becomes 3000 in a shoot-out, and a roll of
		// random(8192) above it clears diveSaves.
		if (this.shotCrossingX != -1) {
			int chance = this.players[keeper].shootingSkill + this.players[keeper].tacklingSkill;
			if (this.phase == 2) {
				chance /= 2;
			}
			if (GameCanvas.random(8192) > chance) {
				saved = false;
			}
		}
		// Saved stays true when no shot on target was predicted.
		UnitController.diveSaves = saved;
	}

	/**
	 * Draws one frame from spriteRects at (x, y) plus the frame's offset. Nothing is drawn when
	 * the image is not loaded.
	 */
	public void drawSprite(Graphics g, int kit, int x, int y, int spriteId) {
		// Seven values per frame: sprite 131 starts at 917, which is why the power bar writes its
		// width at 917 + 2 = 919.
		int base = spriteId * 7;
		// kit 0 or 1 chooses between the frame's own image and the next one in imageTable.
		int imageIdx = spriteRects[base + 6] + kit;
		Image image = this.imageTable[imageIdx];
		if (image == null) {
			return;
		}
		short srcX = spriteRects[base + 0];
		short srcY = spriteRects[base + 1];
		short width = spriteRects[base + 2];
		short height = spriteRects[base + 3];
		short offX = spriteRects[base + 4];
		short offY = spriteRects[base + 5];
		int drawX = x + offX;
		int drawY = y + offY;
		// The clip limits drawing to the frame's rectangle; the whole image is drawn shifted so
		// that rectangle's source lands inside it. Anchor 20 is Graphics.TOP | Graphics.LEFT.
		g.setClip(drawX, drawY, width, height);
		g.drawImage(image, drawX - srcX, drawY - srcY, 20);
	}

	/**
	 * The first four entries alternate frames 4 and 5 on every other stateTimer tick. Entries 4..7
	 * get frames 13, 15, 17 and 19 (one higher at random while sceneryFlicker) and appear only in state
	 * 71. Frame f below 7 uses sprite 153 + f; others use 161 + f - 7, so 13 gives 167.
	 */
	private void drawCrowd(Graphics g) {
		// The frame counters change the static table itself, so the animation state carries over
		// between calls and matches.
		if ((this.stateTimer & 1) == 0) {
			for (int i = 0; i < 4; i++) {
				if (++sprites[i * 5 + 4] == 6) {
					sprites[i * 5 + 4] = 4;
				}
			}
		}
		for (int i = 0; i < 4; i++) {
			int frame = 13 + i * 2;
			if (this.sceneryFlicker) {
				if (GameCanvas.random(50) > 25) {
					frame++;
				}
			}
			sprites[(i + 4) * 5 + 4] = frame;
		}
		int idx = 0;
		int count = 0;
		while (sprites[idx] != -1) {
			int visible = 1;
			// Counting entries, not table indices, makes entries 4..7 the celebration-only group.
			if (count >= 4 && count < 8 && this.state != 71) {
				visible = 0;
			}
			if (visible != 0) {
				int screenX = sprites[idx + 0] - this.cameraX;
				int screenY = sprites[idx + 1] - this.cameraY;
				int frame = sprites[idx + 4];
				// Example: frame 13 gives sprite 161 + 6 = 167.
				if (frame < 7) {
					drawSprite(g, 0, screenX, screenY, frame + 153);
				} else {
					frame -= 7;
					drawSprite(g, 0, screenX, screenY, frame + 161);
				}
			}
			idx += 5;
			count++;
		}
	}

	/**
	 * Freezes both sides, hides the ball and parks it at (50, 575) or (317, 50) according to the
	 * scorer's side, then picks a celebration row. The row is random(4) normally, 6 when the
	 * scorer's goalsScored is 3, 5 when the side has 3 and 7 when it has 5.
	 */
	public void startCelebration() {
		// The ball is parked away from the play area so it does not get in the way of the
		// celebration.
		this.sceneryFlicker = false;
		this.celebrationRunning[0] = 1;
		this.celebrationRunning[1] = 1;
		this.ballState = 4;
		this.ballHeight = 0;
		int team = this.players[this.scorerIndex].side;
		if (team == 0) {
			this.ballPosX = 50;
			this.ballPosY = 575;
		} else {
			this.ballPosX = 317;
			this.ballPosY = 50;
		}
		projectToScreen(this.ballPosX, this.ballPosY);
		this.ballX = this.projectedX << 10;
		this.ballY = this.projectedY << 10;
		for (int i = 0; i < PLAYER_COUNT; i++) {
			this.players[i].targetFacingLock = -1;
			this.players[i].waitTimer = 0;
			this.players[i].mode = 0;
			this.players[i].hasArrived = true;
		}
		// random(4) picks one of the first four rows; goal counts override it in the order listed.
		int pick = GameCanvas.random(4);
		if (this.players[this.scorerIndex].goalsScored == 3) {
			pick = 6;
		} else if (this.scores[team] == 3) {
			pick = 5;
		} else if (this.scores[team] == 5) {
			pick = 7;
		}
		// Example: pick 6 reads entries 18..20, so the scorer gets mode 7 and the two nearest idle
		// teammates get mode 11.
		int row = pick * 3;
		this.players[this.scorerIndex].mode = CELEBRATION_TABLE[row];
		this.players[this.scorerIndex].phase = 0;
		this.players[this.scorerIndex].scriptPos = 0;
		// Each joining teammate is taken from those still in mode 0.
		for (int i = 0; i < CELEBRATION_TABLE[row + 1]; i++) {
			int mate = nearestIdlePlayer(team);
			this.players[mate].mode = CELEBRATION_TABLE[row + 2];
			this.players[mate].phase = 0;
			this.players[mate].scriptPos = 0;
		}
	}

	/**
	 * Clearing the flags lets state 71 continue to the kick-off or, after regular time under
	 * tiebreakRule 0, to the break.
	 */
	public void endCelebration() {
		this.celebrationRunning[0] = 0;
		this.celebrationRunning[1] = 0;
		resetTeam(0);
		resetTeam(1);
		this.sceneryFlicker = true;
	}

	// Pitch grid coordinates to isometric screen coordinates
	public void projectToScreen(int gridX, int gridY) {
		// Example: grid (183, 312) gives x 16 + 183 + 156 × 2 = 511 and y 345 + 91 + (-313 >> 1) =
		// 345 + 91 - 157 = 279.
		this.projectedX = 16 + (gridX + (gridY >> 1) * 2);
		// The right shift rounds toward negative infinity, so -313 >> 1 is -157.
		this.projectedY = 345 + ((gridX >> 1) + (-(gridY + 1) >> 1));
	}

	// Isometric screen coordinates back to pitch grid coordinates
	public void projectToWorld(int screenX, int screenY) {
		// Example: screen (511, 279) gives shifted 495, grid y 247 + 345 - 279 = 313 and grid x
		// 495 - 156 × 2 = 183.
		int shifted = screenX - 16;
		this.gridY = shifted / 2 + 345 - screenY;
		this.gridX = shifted - this.gridY / 2 * 2;
	}

	/**
	 * The player's index value, passed on for display elsewhere.
	 */
	public int getPlayerNumber(int index) {
		return this.players[index].index;
	}

	/**
	 * Bookings 2 is the value every player search in this class treats as unavailable.
	 */
	public int getBookings(int index) {
		return this.players[index].bookings;
	}
}
