public class UnitController {
    private final GameCanvas gameCanvas;
    private final MatchScene field;
    /**
     * Frame offset inside the current animation; spriteFrame is firstFrame plus this. moveOnce
     * saves and restores it around setAnimation, so a change of run direction keeps the stride
     * position instead of restarting at frame 0.
     */
    public int frameIndex;
    /**
     * Counts calls within the current frame; advanceFrame moves to the next frame once this
     * exceeds the table's delay.
     */
    public int frameTick;
    /**
     * Current animation type, which is also the row index into animFrameTable; setAnimation
     * compares against it, so setting the same type again does not reset the frame.
     */
    public int animIndex;
    /**
     * Countdown shared by the celebration phases: slide length in phase 3, wait ticks in phase 4,
     * and the operand of opcode 5 in phase 5.
     */
    public int stepCounter;
    /**
     * Measured against 4096: the pass error range is (4096 - passingSkill) >> 7, and goalkeeper
     * throws add passingSkill / 50 to ball speed.
     */
    public int passingSkill;
    /**
     * With goalX, the target moveOnce walks toward, in the same screen fixed point as posX and
     * posY; updateGoal, stepGoalkeeper and runScript each set it.
     */
    public int goalY;
    /**
     * Index of the next opcode in CELEBRATION_SCRIPTS[mode - 1]; runScript advances it past each
     * opcode and its operands.
     */
    public int scriptPos;
    /**
     * Its meaning depends on the reader. updateGoal treats it as the kind of target for outfield
     * units, and move() uses 11 (hold), 12 (slide) and 13 (knocked down) for indexes 1..10.
     * stepGoalkeeper reads 0..7 for index 0, and during a celebration it is the script number plus
     * one, with 0 meaning the script has ended.
     */
    public int mode;
    // Positions are fixed point with 10 fractional bits.
    public int posX;
    /**
     * Frame number to draw, firstFrame plus frameIndex, refreshed by setAnimation and
     * advanceFrame.
     */
    public int spriteFrame;
    /**
     * Per-axis tolerance in fixed point: moveOnce reports arrival when both |dx| and |dy| are
     * within it, so 2 << 10 means within two units on each axis.
     */
    public int arrivalRange;
    /**
     * Octant 0..7 that indexes dirDx/dirDy, offsetX/offsetY and the 8 + facing style animation
     * rows. Octant 0 steps toward negative y, 2 toward positive x, 4 toward positive y and 6
     * toward negative x.
     */
    public int facing;
    /**
     * Height in fixed point; a goalkeeper dive raises and lowers it, and it is copied into
     * field.ballHeight while the ball is held.
     */
    public int heightAboveGround;
    /**
     * Countdown with several owners: the mode 11 and 13 holds, the delay before faceBallAndAnimate
     * locks facing, and the goalkeeper's hold before throwing.
     */
    public int waitTimer;
    /**
     * 0 or 1; it indexes every per-side field array and the static dive arrays, and findNearest
     * builds player indexes as side * 11 + i.
     */
    public int side;
    /**
     * Ticks spent arrived. move() zeroes it whenever the unit is not arrived, and updateGoal
     * recomputes the formation spot once it passes 15.
     */
    public int idleTimer;
    /**
     * Added to random(256) in challengeForBall; the higher total wins the ball.
     */
    public int tacklingSkill;
    /**
     * 0 follows updateGoal or stepGoalkeeper, 1 runs keyboardControl and 2 runs tickAi; move()
     * checks 2 before 1.
     */
    public int controlledBy;
    /**
     * Last heading, 0..255, that moveOnce used; prepareForKickOff sets it to -1.
     */
    public int stepAngle;
    public int firstFrame;
    public int pitchY;
    /**
     * Random offset in -40..39 added to the formation x, so units on one line do not stand on an
     * exact grid.
     */
    public int jitterX;
    /**
     * Strikes from bookPlayer; at 2, move() and updateGoal send the unit off through modes 8 and
     * 9.
     */
    public int bookings;
    /**
     * Octant that faceBallAndAnimate turns toward after arriving; -1 means not chosen yet and
     * starts the waitTimer delay.
     */
    public int targetFacingLock;
    /**
     * Position within its side, 0..10; move() routes 0 through stepGoalkeeper, and findNearest
     * never returns it.
     */
    public int index;
    public int posY;
    /**
     * Heading 0..255 of the current slide, fixed when the slide starts so mode 12 keeps moving the
     * same way.
     */
    public int slideAngle;
    /**
     * Reused by context: the celebration step in stepCelebration, the shrinking slide speed in
     * mode 12, and the goalkeeper's angle on its arc in trackBall.
     */
    public int phase;
    /**
     * Indexed by field.difficultyLevel, like TURN_STEP_DELAYS, AFTER_KICK_DELAYS and randomRanges, so difficultyLevel
     * must stay within 0..2.
     */
    private static final int[] PASS_LOCKOUT_TICKS = new int[] {75, 50, 25};
    /**
     * Seat number. It indexes field.players and field.markedPlayerFlags and is compared with
     * possessorIndex and lastToucher; the CPU choosers treat team > 11 as home.
     */
    public int team;
    /**
     * Cached formation target in grid units along the pitch; when both it and formationSpotX are
     * 0, updateGoal recomputes them.
     */
    public int formationSpotY;
    public int formationSpotX;
    public int shootingSkill;
    /**
     * Grid position from the last clampPosition, clamped to the grid, and used for CPU sectors and
     * dive distances.
     */
    public int pitchX;
    public int goalsScored;
    public int goalX;
    /**
     * Ticks of cooldown after each unfinished turn step in tickAi's aiStep 2, chosen by
     * difficultyLevel; 2 means the unit turns one octant and then sits out two ticks.
     */
    private static final int[] TURN_STEP_DELAYS = new int[] {2, 1, 1};
    /**
     * cooldown set after every kick, chosen by difficultyLevel; 0 at level 2 lets CPU units act on
     * the very next tick.
     */
    private static final int[] AFTER_KICK_DELAYS = new int[] {2, 1, 0};
    /**
     * Upper bound for the random pick inside a sector's eight SECTOR_ACTIONS entries; at most 8, so
     * the index stays inside the sector.
     */
    private static final int[] randomRanges = new int[] {2, 5, 8};
    /**
     * True when moveOnce last found the unit within arrivalRange, or when a caller forces it; mode
     * logic in updateGoal and stepGoalkeeper reads it as the trigger for its next step.
     */
    public boolean hasArrived;
    /**
     * 1-based line number; formationLine - 1 selects the line's slot count in
     * MatchScene.formationSlots and its depth pair in LINE_DEPTH_RANGES.
     */
    public int formationLine;
    /**
     * Dive step sizes, vertical speed, tick and stage, indexed by side so the two goalkeepers keep
     * separate dives in shared static storage.
     */
    public static int[] diveStepX = new int[] {0, 0};
    public static int[] diveStepY = new int[] {0, 0};
    public static int[] diveVelZ = new int[] {0, 0};
    public static int[] diveTick = new int[] {0, 0};
    public static int[] diveStage = new int[] {0, 0};
    /**
     * Per side; stepGoalkeeper dives only while it holds, and clears it after the keeper releases
     * the ball.
     */
    public static boolean[] shotOnTarget = new boolean[] {false, false};
    /**
     * 0-based position along the formation line; x = 367 / (slots + 1) * (lineSlot + 1) spaces the
     * units evenly across.
     */
    public int lineSlot;
    /**
     * Shared grid x on the end line for CPU shots and for state 14 aiming; -1 means no point has
     * been drawn.
     */
    public static int shotAimX;
    public boolean runningThisTick;
    /**
     * Shared by every unit. tickAi returns at once while it is positive, so a delay set by one CPU
     * unit also pauses any other unit in tickAi; cpuTakeSetPiece counts it down too.
     */
    public static int cooldown;
    /**
     * Compared with 8 << 10 before a keyboard unit challenges and with 10 << 10 before the
     * goalkeeper catches or clears; prepareForKickOff starts it at 200 << 10.
     */
    public int distance;
    /**
     * Shared countdown; a CPU pass is allowed only while it is 0.
     */
    public static int passLockoutTimer;
    /**
     * The draw that chooseOnBallAction reuses when drawNewAction is false.
     */
    public static int lastActionChoice;
    /**
     * Shared angle 0..255 that opcode 2 steps round the ball.
     */
    public static int scanAngle;
    public int jitterY;
    /**
     * Search origin for findNearest when useTarget is true; crossToTeammate sets it to the kick
     * point it aims at.
     */
    public static int originX;
    /**
     * Shared flag; when true, chooseOnBallAction draws a new random entry, and when false it
     * repeats lastActionChoice.
     */
    public static boolean drawNewAction;
    /**
     * Per-tick step in fixed point, copied from field.speedStats; 1024 moves one unit per tick
     * along a straight octant. stepGoalkeeper also uses it as the chance out of 4096 that a save
     * pushes the ball away.
     */
    public int maxSpeed;
    public static boolean cpuTakingSetPiece;
    /**
     * Latch so that field.touchCount counts this unit once per reset.
     */
    public boolean arrivalCounted;
    /**
     * Heading 0..255 from the search origin to the last receiver findNearest picked; passes read
     * it after adding the passingSkill error.
     */
    public static int receiverAngle;
    /**
     * Octant that aiStep 2 turns toward before chooseOnBallAction runs again.
     */
    public static int cpuTurnFacing;
    /**
     * Must be true for a dive to stop the ball; stepGoalkeeper only reads it.
     */
    public static boolean diveSaves;
    public static int originY;
    /**
     * Number of formation recomputes in state 1; odd counts pull the spot toward the ball, and
     * passing 4 rerolls the jitter.
     */
    public int formationRecalcCount;
    /**
     * Shared sprint state for keyboardControl: negative while arming, positive while sprinting, 0
     * when idle.
     */
    public static int sprintTimer;
    public static int sprintRestTimer;
    /**
     * powerKickPending and powerShotPending mark that the power bar was opened by button 0 or by
     * fire. keyboardControl keeps routing later ticks to shootOrSlideTackle or passOrShoot until
     * the bar closes.
     */
    public static boolean powerKickPending;
    public static boolean powerShotPending;
    /**
     * Set at the first button 0 press from the sector at that moment, so the shot choice holds
     * even if the ball moves to another sector while charging.
     */
    public static boolean powerKickIsShot;
    /**
     * Ball offsets while held, indexed by diveStage[side] 0..6.
     */
    private static final int[] HELD_BALL_OFFSET_X = new int[] {14, -6, 0, 0, -8, 10, 0};
    /**
     * Y partner of HELD_BALL_OFFSET_X, written to field.dribbleY.
     */
    private static final int[] HELD_BALL_OFFSET_Y = new int[] {4, -12, -25, -12, -4, 8, -6};
    /**
     * Indexed by the aim direction in cpuTakeSetPiece and keyboardControl.
     */
    private static final int[] THROW_IN_BALL_OFFSET_X = new int[] {0, 0, -7, -6, 2, 0, 8, 6, 0};
    /**
     * Y partner of THROW_IN_BALL_OFFSET_X, written to field.dribbleY in states 6 and 8.
     */
    private static final int[] THROW_IN_BALL_OFFSET_Y = new int[] {5, -5, 3, 2, 0, 0, 4, 5, 0};
    /**
     * Min and max depth pairs for a formation line: three pairs per tactic and four tactics, read
     * at (formationLine - 1) * 2 + tactic * 6. updateGoal interpolates the ball's depth between
     * each pair.
     */
    private static final int[] LINE_DEPTH_RANGES = new int[] {30, 260, 200, 440, 375, 578, 30, 220, 180, 350, 310, 578, 30,
            300, 150, 500, 310, 578, 30, 300, 290, 500, 400, 578};
    /**
     * Ten (along, across) pairs in grid units for indexes 1..10, read at (index - 1) * 2; the
     * first of each pair becomes y and the second x.
     */
    private static final int[] CORNER_DEFENDING_SPOTS = new int[] {35, 76, 50, 148, 40, 220, 35, 292, 60, 183, 180, 46, 190, 230,
            180, 322, 250, 46, 260, 138};
    /**
     * Same layout as CORNER_DEFENDING_SPOTS, used by the side that is not defending.
     */
    private static final int[] CORNER_ATTACKING_SPOTS = new int[] {300, 46, 310, 138, 200, 46, 210, 230, 200, 322, 45, 66, 40, 138,
            40, 230, 45, 302, 60, 183};
    /**
     * Maps the held-key mask from keyboardControl (left 1, right 2, up 4, down 8) to a facing. For
     * example 4 gives 0, 2 gives 2, 6 (up and right) gives 1, and 9 (left and down) gives 5.
     * Opposing pairs such as 3 or 12 give 0.
     */
    private static final int[] dirTable = new int[] {0, 6, 2, 0, 0, 7, 1, 0, 4, 5, 3, 0, 0, 0, 0, 0, 0};
    /**
     * One-tick step per octant in fixed point. Diagonals are not normalised: octant 1 moves 1024
     * across and 512 along, so a diagonal step covers about 1.12 times a straight one.
     */
    private static final int[] dirDx = new int[] {0, 1024, 1024, 1024, 0, -1024, -1024, -1024};
    private static final int[] dirDy = new int[] {-1024, -512, 0, 512, 1024, 512, 0, -512};
    /**
     * Reach point per facing in whole units; trySlideTackle shifts these left by 10 before adding them to
     * the position.
     */
    public static final int[] offsetX = new int[] {0, 7, 16, 12, 0, -8, -14, -11};
    /**
     * Y partner of offsetX, in whole units.
     */
    public static final int[] offsetY = new int[] {-14, -15, -10, 4, 0, 5, -6, -12};
    /**
     * Static CPU step: 0 picks an action, 1 carries the ball to the goal, 2 turns toward
     * cpuTurnFacing.
     */
    public static int aiStep;
    // Four shorts per animation: tick delay, frame count, first frame, loop flag.
    private static final short[] animFrameTable = new short[] {
            1, 4, 12, 1, 1, 4, 20, 1, 1, 4, 4, 1, 1, 4, 28, 1, 1, 4, 8, 1, 1, 4, 24, 1, 1, 4,
                    0, 1, 1, 4, 16, 1, 1, 1, 35, 0, 1, 1, 37, 0, 1, 1, 33, 0, 1, 1, 39, 0, 1, 1, 34, 0, 1, 1, 38,
                    0, 1, 1, 32, 0, 1, 1, 36, 0, 1, 1, 43, 0, 1, 1, 45, 0, 1, 1, 41, 0, 1, 1, 47, 0, 1, 1, 42, 0,
                    1, 1, 46, 0, 1, 1, 40, 0, 1, 1, 44, 0, 3, 2, 54, 0, 3, 2, 58, 0, 3, 2, 50, 0, 3, 2, 62, 0, 3,
                    2, 52, 0, 3, 2, 60, 0, 3, 2, 48, 0, 3, 2, 56, 0, 3, 2, 12, 1, 3, 2, 20, 1, 3, 2, 4, 1, 3, 2, 28,
                    1, 3, 2, 8, 1, 3, 2, 24, 1, 3, 2, 0, 1, 3, 2, 16, 1, 3, 2, 64, 0, 3, 2, 72, 0, 3, 2, 70, 0, 3,
                    2, 66, 0, 3, 2, 74, 0, 3, 2, 68, 0, 2, 2, 82, 0, 2, 2, 86, 0, 2, 2, 78, 0, 2, 2, 90, 0, 2, 2, 80,
                    0, 2, 2, 88, 0, 2, 2, 76, 0, 2, 2, 84, 0, 4, 1, 97, 0, 4, 1, 99, 0, 4, 1, 68, 0, 4, 1, 96, 0, 4,
                    1, 95, 0, 4, 1, 92, 0, 4, 1, 94, 0, 4, 1, 98, 0, 4, 1, 96, 0, 4, 1, 95, 0, 4, 1, 100, 0, 4, 1,
                    101, 0, 0, 2, 108, 0, 0, 2, 112, 0, 0, 2, 104, 0, 0, 2, 116, 0, 0, 2, 106, 0, 0, 2, 114, 0, 0,
                    2, 102, 0, 0, 2, 110, 0, 1, 4, 118, 0, 1, 4, 122, 0};

    /**
     * Scripts for runScript, chosen by mode - 1. Opcode and operand count: 0 animation (1), 1 walk
     * to ball offset (2), 2 circle the ball (1), 3 face own direction (0), 4 wait (1), 5 follow
     * the touched player (1), 6 and 8 slide (0), 7 set sceneryFlicker (1), 9 walk to centre (0), -1 end,
     * -2 freeze teams. Example: 2 32 | 7 1 | 0 75 | 3 | 4 3 | 7 0 | -2.
     */
    public static final int[] CELEBRATION_CHEER_ONCE = new int[] {2, 32, 7, 1, 0, 75, 3, 4, 3, 7, 0, -2};
    public static final int[] CELEBRATION_GATHER = new int[] {2, 32, 7, 1, 3, 4, 3, 7, 0, -2};
    public static final int[] CELEBRATION_CHEER_TWICE = new int[] {2, 32, 7, 1, 0, 75, 3, 4, 1, 0, 75, 3, 4, 3, 7, 0, -2};
    public static final int[] CELEBRATION_JUMP = new int[] {2, 32, 7, 1, 0, 46, 3, 4, 3, 7, 0, -2};
    public static final int[] CELEBRATION_CIRCLE_AND_CHEER = new int[] {2, 32, 7, 1, 2, 32, 2, 32, 2, 32, 2, 32, 0, 75, 3, 4, 3,
            7, 0, -2};
    public static final int[] CELEBRATION_CHEER_AND_DIVE = new int[] {2, 32, 7, 1, 0, 75, 2, 32, 6, 3, 4, 3, 7, 0, -2};
    public static final int[] CELEBRATION_CHEER_AND_SLIDE = new int[] {2, 32, 7, 1, 3, 0, 75, 8, 3, 4, 3, 7, 0, -2};
    public static final int[] CELEBRATION_DIVE = new int[] {2, 32, 7, 1, 6, 3, 4, 3, 7, 0, -2};
    /**
     * Ends with -1 instead of -2, so this unit stops its own script and stands facing the ball
     * without ending the celebration.
     */
    public static final int[] CELEBRATION_FOLLOW_TO_CENTRE = new int[] {2, 32, 5, 0, 9, -1};
    public static final int[] CELEBRATION_WAIT = new int[] {2, 32, 4, 10, -1};
    public static final int[] CELEBRATION_FOLLOW_AND_DIVE = new int[] {2, 32, 5, 0, 6, 3, -1};
    /**
     * The index is mode - 1, so a celebrating unit needs mode 1..11.
     */
    public static final int[][] CELEBRATION_SCRIPTS = new int[][] {CELEBRATION_CHEER_ONCE, CELEBRATION_GATHER, CELEBRATION_CHEER_TWICE, CELEBRATION_JUMP,
            CELEBRATION_CIRCLE_AND_CHEER, CELEBRATION_CHEER_AND_DIVE, CELEBRATION_CHEER_AND_SLIDE, CELEBRATION_DIVE, CELEBRATION_FOLLOW_TO_CENTRE, CELEBRATION_WAIT, CELEBRATION_FOLLOW_AND_DIVE};

    /**
     * Sixteen sectors (4 columns by 4 rows), eight entries each. The low byte is the chooseOnBallAction
     * action and the high byte the target sector: 3586 = 14*256 + 2 means action 2 toward sector
     * 14.
     */
    private static final int[] SECTOR_ACTIONS = new int[] {257, 256, 3586, 1281, 5, 5, 1538, 257, 513, 1536, 2818,
            1537, 5, 3, 770, 1794, 769, 1792, 3842, 4, 1793, 7, 769, 7, 4, 6, 1793, 1792, 4, 7, 7, 7, 5, 1281,
            257, 2562, 2305, 770, 514, 5, 1537, 512, 770, 5, 513, 2560, 1536, 3842, 1793, 769, 1792, 2816, 4,
            2817, 4, 7, 6, 768, 6, 6, 6, 6, 6, 6, 5, 2305, 3329, 1538, 2049, 3842, 3586, 5, 2561, 3584, 3842,
            5, 3585, 1536, 2560, 770, 2817, 3841, 2816, 1792, 4, 1793, 4, 7, 6, 3840, 6, 6, 6, 6, 6, 6, 3329,
            3328, 514, 2305, 5, 5, 2562, 3329, 3585, 2560, 1794, 2561, 5, 3, 3842, 2818, 3841, 2816, 770, 4,
            2817, 7, 3841, 7, 4, 6, 2817, 2816, 4, 7, 7, 7};

    /**
     * side (0 or 1) is taken from the team argument. team holds the seat, which is compared with
     * field.shootoutTaker, and shootoutTaker indexes field.players.
     */
    public UnitController(GameCanvas canvas, MatchScene matchScene, int indexInSide, int team, int seat) {
        gameCanvas = canvas;
        field = matchScene;
        index = indexInSide;
        this.team = seat;
        side = team;
    }

    /**
     * Resets one unit for a kick-off. It also clears the shared static state (cooldown,
     * passLockoutTimer, the sprint and power-kick flags), so each unit's call repeats that reset.
     * Speed and skills are then copied from the MatchScene stat arrays.
     */
    public void prepareForKickOff(boolean swapSide) {

        // In state 40 the units are placed in a row beside the grid. Index 0 gets mode 2 and the
        // others mode 8, and stepGoalkeeper or updateGoal then walks them on.
        if (field.state == 40) {
            if (index == 0) {
                mode = 2;
                shotOnTarget[side] = false;
            } else {
                mode = 8;
            }
            // x = -100 - 20 * index, so index 3 stands at -160; y is 292 for side 0 and 332 for
            // side 1.
            int x = (-index) * 20 - 100;

            int y = 312 - 20 + side * 40;

            field.projectToScreen(x, y);
            posX = field.projectedX << 10;
            posY = field.projectedY << 10;
        }

        heightAboveGround = 0;
        controlledBy = 0;
        hasArrived = false;
        arrivalCounted = false;
        idleTimer = 100;
        formationRecalcCount = 0;
        formationSpotX = 0;
        formationSpotY = 0;
        stepAngle = -1;
        runningThisTick = false;
        stepCounter = 0;
        // Starts far away, so the distance checks for challenges and goalkeeper catches stay false
        // until distance changes.
        distance = 200 << 10;
        // setAnimation restarts only on a new type, so this standing pose resets the frame only if
        // the unit was in another animation.
        setAnimation(8);
        targetFacingLock = -1;
        waitTimer = 10;
        cooldown = 0;
        passLockoutTimer = 0;
        drawNewAction = true;
        sprintTimer = 0;
        sprintRestTimer = 0;
        cpuTakingSetPiece = false;
        powerKickPending = false;
        powerShotPending = false;
        powerKickIsShot = false;
        // Fresh formation jitter in -40..39 and -30..29; updateGoal later rerolls y over a wider
        // -60..59.
        jitterX = -40 + GameCanvas.random(80);
        jitterY = -30 + GameCanvas.random(60);

        int teamOffset = 0;

        // swapSide swaps which half of the stat arrays is read. Seat 3 at index 3 reads stats[3]
        // with swapSide and stats[14] without it; a seat of 11 or more does the reverse.
        if (swapSide) {
            teamOffset = team < 11 ? 0 : 11;
        } else {
            teamOffset = team < 11 ? 11 : 0;
        }
        maxSpeed = field.speedStats[index + teamOffset];
        passingSkill = field.passingStats[index + teamOffset];
        shootingSkill = field.shootingStats[index + teamOffset];
        tacklingSkill = field.tacklingStats[index + teamOffset];

    }

    /**
     * One celebration tick. Fire or button 5 ends the celebration for everyone and consumes the
     * press. Otherwise phase continues the action started by the last opcode; when that action
     * ends, phase returns to 0 and runScript reads the next opcode in the same tick.
     */
    public void stepCelebration() {
        if (gameCanvas.firePressed || gameCanvas.buttonDown[5]) {
            gameCanvas.firePressed = false;
            gameCanvas.buttonDown[5] = false;
            field.endCelebration();
            return;
        }

        if (mode != 0) {
            switch (phase) {
                case 0:
                    runScript();
                    break;
                case 1: {
                    // Phase 1 walks to the goalX/goalY set by opcode 1, 2 or 9, and continues the
                    // script once moveOnce reports arrival.
                    boolean moved = moveOnce();
                    faceBallAndAnimate(moved);
                    clampPosition();

                    if (!moved) {
                        phase = 0;
                        runScript();
                    }
                    break;
                }
                case 2:
                    // advanceFrame returns true on passing the last frame, so a non-looping
                    // animation ends the phase once it has played through.
                    if (advanceFrame()) {
                        phase = 0;
                        runScript();
                    }

                    // firstFrame is the first frame, so 118 and 122 pick out the last two
                    // animations; they drift 3 units across and 1 along per tick, in opposite
                    // directions.
                    if (firstFrame == 118) {
                        this.posX -= 3 << 10;
                        this.posY += 1 << 10;
                    } else if (firstFrame == 122) {
                        this.posX += 3 << 10;
                        this.posY -= 1 << 10;
                    }
                    break;
                case 3:
                    // Slide from opcode 6 or 8: stepCounter starts at 50 and drops by 4, stepping
                    // facing*(stepCounter>>3). 46 gives 5 units, the steps taper to 0, and the
                    // slide ends on the 13th tick.
                    advanceFrame();
                    stepCounter -= 4;
                    if (stepCounter < 0) {
                        phase = 0;
                        runScript();
                    } else {
                        posX += dirDx[facing] * (stepCounter >> 3);
                        posY += dirDy[facing] * (stepCounter >> 3);
                    }
                    break;
                case 4:
                    // Phase 4 counts the opcode 4 wait down; the script continues once it goes
                    // below 0.
                    stepCounter--;

                    if (stepCounter < 0) {
                        phase = 0;
                        runScript();
                    }
                    break;
                case 5: {
                    // Phase 5 follows the scorer. The goal is refreshed every tick because the
                    // scorer may still be moving, and the phase ends on arrival with stepCounter
                    // 0, the value the shown scripts give it.
                    hasArrived = false;
                    goalX = field.players[field.scorerIndex].posX;
                    goalY = field.players[field.scorerIndex].posY;
                    boolean moved = moveOnce();
                    faceBallAndAnimate(moved);
                    clampPosition();

                    if (!moved) {
                        if (stepCounter == 0) {
                            phase = 0;
                            runScript();
                        }
                    }
                }
                    break;
                default:
                    break;
            }
        } else {
            // After -1 sets mode 0, the unit just stands and turns to face the ball.
            faceBallAndAnimate(false);
        }
    }

    /**
     * Runs one opcode and advances scriptPos past it and its operands. Opcodes that start an
     * action set phase, so step() finishes that action before the next opcode. Opcode 7 sets no
     * phase and -2 leaves scriptPos where it is, so endCelebration runs again on each later visit.
     */
    public void runScript() {

        // mode must be 1..11 here, since it picks one of the eleven CELEBRATION_SCRIPTS rows.
        int[] script = CELEBRATION_SCRIPTS[mode - 1];
        int opcode = script[scriptPos];

        switch (opcode) {
            case 0: {
                int anim = script[scriptPos + 1];

                // Side 1 swaps animation 75 for 74 and 46 for 50, so the same script plays a
                // different animation for each side.
                if (anim == 75 && side == 1) {
                    anim = 74;
                }
                if (anim == 46 && side == 1) {
                    anim = 50;
                }
                phase = 2;
                setAnimation(anim);
                scriptPos += 2;
            }
                break;
            case 1:
                // Opcode 1 targets a point offset from the ball by two grid operands, projected to
                // screen space.
                arrivalRange = 2 << 10;
                field.projectToScreen(field.ballPosX + script[scriptPos + 1],
                        field.ballPosY + script[scriptPos + 2]);
                goalX = field.projectedX << 10;
                goalY = field.projectedY << 10;
                phase = 1;
                scriptPos += 3;
                hasArrived = false;
                break;
            case 2: {
                int anim = script[scriptPos + 1];
                arrivalRange = 2 << 10;
                // scanAngle is static, so every opcode 2 call by any unit moves 48 of 256 further
                // round the ball. From 0 the points come at 48, 96, 144 and so on, which spreads
                // units around it.
                scanAngle += 48;
                scanAngle &= 0xFF;

                // The >> 10 removes the cosine's fixed-point scale, leaving a point 16 grid units
                // from the ball; sine is negated for y as everywhere in this class.
                int circleX = (GameCanvas.cos((short) scanAngle) * 16 >> 10) + field.ballPosX;
                int circleY = -(GameCanvas.sin((short) scanAngle) * 16 >> 10) + field.ballPosY;

                field.projectToScreen(circleX, circleY);

                goalX = field.projectedX << 10;
                goalY = field.projectedY << 10;
                scriptPos += 2;
                hasArrived = false;
                phase = 1;
            }
                break;
            case 3:
                if (side == 0) {
                    facing = 0;
                } else {
                    facing = 4;
                }

                // Standing pose for the new facing, the same 8 + facing row that
                // faceBallAndAnimate uses.
                setAnimation(8 + facing);

                scriptPos++;
                break;
            case 4:
                // Wait length scales with ticksPerScriptWait, e.g. operand 3 with ticksPerScriptWait 10 gives 30
                // ticks.
                stepCounter = script[scriptPos + 1] * gameCanvas.ticksPerScriptWait;
                scriptPos += 2;
                phase = 4;
                break;
            case 5:
                arrivalRange = 24 << 10;
                goalX = field.players[field.scorerIndex].posX;
                goalY = field.players[field.scorerIndex].posY;
                stepCounter = script[scriptPos + 1];
                phase = 5;
                scriptPos += 2;
                hasArrived = false;
                break;
            case 6:
            case 8:
                // Both slide opcodes run phase 3 from 50; opcode 8 uses the 16 + facing row and
                // opcode 6 the 24 + facing row.
                stepCounter = 50;
                if (opcode == 8) {
                    setAnimation(16 + facing);
                } else {
                    setAnimation(24 + facing);
                }
                scriptPos++;
                phase = 3;
                break;
            case 7:
                if (script[scriptPos + 1] == 1) {
                    field.sceneryFlicker = true;
                } else {
                    field.sceneryFlicker = false;
                }

                scriptPos += 2;
                break;
            case 9:
                // Opcode 9 walks to the centre point (183, 312) with whatever arrivalRange an
                // earlier opcode set.
                field.projectToScreen(183, 312);

                goalX = field.projectedX << 10;
                goalY = field.projectedY << 10;
                scriptPos++;
                hasArrived = false;
                phase = 1;
                break;

            // Ends only this unit's script; stepCelebration then keeps it facing the ball.
            case -1:
                mode = 0;
                break;
            case -2:
                field.endCelebration();
                break;
        }
    }

    /**
     * tick 1 runs the script instead. Otherwise the goal is set first (by stepGoalkeeper or
     * updateGoal), then keyPressed snapping or moveOnce, and faceBallAndAnimate and clampPosition come last.
     */
    public void move(int celebrationFlag) {
        if (celebrationFlag == 1) {
            stepCelebration();
            return;
        }

        // arrivalCounted latches so field.touchCount counts each unit once, on its first arrival.
        // cpuTakeSetPiece waits for touchCount to reach 22 before a set piece is taken.
        if (hasArrived) {
            if (!arrivalCounted) {
                arrivalCounted = true;
                field.touchCount++;
            }

            // Unlike touchCount, readyCount grows on every tick that the unit stays arrived.
            field.readyCount++;
            idleTimer++;
        } else {
            idleTimer = 0;
        }

        // A unit with bookings 2 leaves: it walks toward the mode 9 point, or is placed at (-200,
        // 312) at once when keyPressed.
        if (bookings == 2) {
            if (field.keyPressed) {
                field.projectToScreen(-200, 312);

                posX = field.projectedX << 10;
                posY = field.projectedY << 10;
                hasArrived = true;
            } else {
                updateGoal();
                faceBallAndAnimate(moveOnce());
            }
            return;
        }

        // Index 0 skips these overrides because its modes are read by stepGoalkeeper instead.
        if (index != 0) {
            switch (mode) {
                // Mode 11 holds the unit after a kick, pass or lost challenge, playing out the
                // current animation until waitTimer drops below 0, then returns it to formation in
                // mode 1.
                case 11:
                    waitTimer--;

                    if (waitTimer < 0) {
                        mode = 1;
                    } else {
                        advanceFrame();
                    }
                    clampPosition();
                    return;
                case 12:
                    field.switchCooldown[side] = 1;
                    // Slide tackle. phase starts at 50 and drops by 4, stepping along slideAngle
                    // by phase>>3 units (6 on the first tick, down to 0). switchCooldown is 1 during
                    // the slide and 4 after it.
                    phase -= 4;
                    if (phase < 0) {
                        mode = 11;
                        waitTimer = 150;
                        setAnimation(8 + facing);
                        field.switchCooldown[side] = 4;
                    } else {
                        posX += GameCanvas.cos((short) slideAngle) * (phase >> 3);
                        posY += -(GameCanvas.sin((short) slideAngle) * (phase >> 3));
                        if (trySlideTackle()) {
                            field.switchCooldown[side] = 4;
                        }
                    }
                    clampPosition();
                    return;
                // Mode 13 keeps a fouled unit down; trySlideTackle sets it with waitTimer 25,
                // after which the unit returns to mode 1.
                case 13:
                    setAnimation(24 + facing);
                    advanceFrame();
                    waitTimer--;
                    if (waitTimer < 0) {
                        mode = 1;
                    }
                    clampPosition();
                    return;
            }
        }

        // tickAi may hand control back by changing controlledBy. hasArrived is forced true only if the
        // unit is still CPU-controlled afterwards.
        if (controlledBy == 2) {
            cpuTakingSetPiece = false;
            tickAi();

            if (controlledBy == 2) {
                hasArrived = true;
            }
            clampPosition();
            return;
        }

        // hasArrived takes keyboardControl's result, which is false only after a kick in states 10
        // or 12, so that the kicker goes on to chase the ball.
        if (controlledBy == 1) {
            hasArrived = keyboardControl();
            clampPosition();
            int prevSelected = field.receiverIndex;
            int nearest = findNearest(true, false, 150);

            // In states 10, 12 and 14 the receiver changes only when a new one is found: the old
            // one drops back to mode 1 and the new one gets mode 3. Other states overwrite
            // receiverIndex directly, possibly with -1.
            if (field.state == 10 || field.state == 12 || field.state == 14) {
                if (nearest != -1) {
                    if (prevSelected != -1) {
                        field.players[prevSelected].mode = 1;
                    }
                    field.receiverIndex = nearest;
                    field.players[field.receiverIndex].mode = 3;
                }
            } else {
                field.receiverIndex = nearest;
            }
            return;
        }

        // stepGoalkeeper returns 2 when it has handled the whole tick, 1 to step toward its goal,
        // and 0 to skip stepping.
        boolean moved = false;
        int action;
        if (index == 0) {
            action = stepGoalkeeper();
            if (action == 2)
                return;
            moved = (action == 1);
        } else {
            updateGoal();
            moved = true;
        }

        if (field.keyPressed) {
            // The goalkeeper in mode 4 is not snapped, because trackBall already places it on its
            // arc.
            boolean snap = (index != 0) ? true : (mode != 4);

            if (snap) {
                posX = goalX;
                posY = goalY;
            }

            hasArrived = true;
            moved = true;
            // An angle of 0..255 has 32 values per octant, so >> 5 & 7 gives the facing: angle 100
            // gives 3.
            targetFacingLock = GameCanvas.angle(field.ballX - posX, field.ballY - posY) >> 5 & 7;
        } else if (moved) {
            moved = moveOnce();
        }

        faceBallAndAnimate(moved);
        clampPosition();
    }

    /**
     * Converts the screen position back to grid units and stores it in pitchX/pitchY, clamped to
     * 0..367 across and 0..625 along. Only in state 1 is the unit itself moved back inside. In
     * other states a unit may stand beyond the grid, as at (-200, 312), while pitchX/pitchY hold
     * the clamped edge.
     */
    public void clampPosition() {
        boolean clamped = false;

        field.projectToWorld(posX >> 10, posY >> 10);

        pitchX = field.gridX;
        if (pitchX < 0) {
            pitchX = 0;
            clamped = true;
        } else if (pitchX > 367) {
            pitchX = 367;
            clamped = true;
        }

        pitchY = field.gridY;
        if (pitchY < 0) {
            pitchY = 0;
            clamped = true;
        } else if (pitchY > 625) {
            pitchY = 625;
            clamped = true;
        }

        if (clamped && field.state == 1) {
            field.projectToScreen(pitchX, pitchY);

            posX = field.projectedX << 10;
            posY = field.projectedY << 10;
        }
    }

    /**
     * After arriving, the unit waits waitTimer ticks (10 after a step, none outside state 1)
     * before locking its facing on the ball's octant, then turns one octant per tick.
     * Keyboard-controlled units keep the facing they were given.
     */
    public void faceBallAndAnimate(boolean moved) {
        if (hasArrived) {
            if (controlledBy != 1) {
                if (targetFacingLock == -1) {
                    // Outside state 1 the delay is skipped, so the facing locks on the first
                    // arrived tick.
                    if (field.state != 1) {
                        waitTimer = 0;
                    }
                    waitTimer--;

                    if (waitTimer < 0) {
                        targetFacingLock = GameCanvas.angle(field.ballX - posX, field.ballY - posY) >> 5 & 7;
                    }
                } else if (facing != targetFacingLock) {
                    // turnToward moves one octant per call, so a half turn takes four ticks.
                    turnToward(targetFacingLock);
                }
                setAnimation(8 + facing);
            }
        } else {
            // Any movement clears the lock and rearms the 10-tick delay for the next arrival.
            targetFacingLock = -1;
            waitTimer = 10;
        }

        // Running frames advance only while moving; an arrived unit holds the standing pose set
        // above.
        if (moved && !hasArrived) {
            advanceFrame();
        }
    }

    /**
     * Returns true while the unit is still more than arrivalRange from the goal on either axis and
     * took a step this call. Returns false once it is within range on both axes. It leaves hasArrived
     * true only on arrival, so callers read hasArrived as "reached the goal".
     */
    public boolean moveOnce() {
        // Arrival is assumed and cleared below only if a step is taken, so the flag is rewritten
        // on every call.
        hasArrived = true;

        int dx = Math.abs(posX - goalX);
        int dy = Math.abs(posY - goalY);

        boolean moved = false;
        int dist;

        // The test is per axis: with arrivalRange 2 << 10, dx 3 << 10 with dy 0 still moves, while
        // dx and dy both at 2 << 10 count as arrived.
        if (dx > arrivalRange || dy > arrivalRange) {
            dist = dx;
            if (dy > dist) {
                dist = dy;
            }

            stepAngle = GameCanvas.angle(goalX - posX, goalY - posY) & 0xFF;

            // Outside state 1 everyone walks at a flat 3072, three units per tick, and index 0
            // always at 4096.
            int stepSpeed = (field.state == 1) ? maxSpeed : 3072;

            if (index == 0) {
                stepSpeed = 4096;
            }

            // A CPU unit holding the ball is slowed by maxSpeed / 20 when marked and by maxSpeed /
            // 50 otherwise; with maxSpeed 3000 that is 150 or 60.
            if (field.possessorIndex == team && controlledBy == 2) {
                if (field.markedPlayerFlags[team]) {
                    stepSpeed -= maxSpeed / 20;
                } else {
                    stepSpeed -= maxSpeed / 50;
                }
            }

            // Within 8 units on the larger axis, the unit steps straight at the goal without
            // turning first, using the one-frame animations that start at type 32.
            if (dist < 8 << 10) {
                this.posX += GameCanvas.cos((short) stepAngle) * stepSpeed >> 10;
                this.posY += -(GameCanvas.sin((short) stepAngle) * stepSpeed >> 10);
                // Adding 16 before >> 5 rounds to the nearest octant: stepAngle 250 gives (266 &
                // 0xFF) >> 5 = 0.
                setAnimation(32 + ((stepAngle + 16 & 0xFF) >> 5));
                moved = true;
            } else {
                // Farther away, the unit turns one octant per tick toward stepAngle >> 5
                // (truncated, not rounded) and steps only once turnToward reports that the facing
                // matches.
                if (turnToward(stepAngle >> 5)) {
                    this.posX += GameCanvas.cos((short) stepAngle) * stepSpeed >> 10;
                    this.posY += -(GameCanvas.sin((short) stepAngle) * stepSpeed >> 10);
                }

                int savedFrame = frameIndex;
                setAnimation(0 + ((stepAngle + 16 & 0xFF) >> 5));
                frameIndex = savedFrame;
                moved = true;
            }
            hasArrived = false;
        }
        return moved;
    }

    /**
     * CPU control. Outside state 1 it runs the set-piece logic. Without the ball it chases. With
     * the ball, the static aiStep drives it, and a turn advances one octant per TURN_STEP_DELAYS
     * ticks.
     */
    public void tickAi() {
        if (field.state != 1) {
            cpuTakeSetPiece();
            return;
        }

        // cooldown is static, so a delay from any unit's kick or turn also pauses this one;
        // passLockoutTimer is not counted down during it.
        if (cooldown > 0) {
            cooldown--;
            return;
        }

        if (passLockoutTimer > 0) {
            passLockoutTimer--;
        }

        // Without the ball the unit chases: mode 0 (range 2 units) for a loose ball, mode 14
        // (range 8) for a held one.
        if (field.possessorIndex != team) {
            boolean moved;

            shotAimX = -1;
            drawNewAction = true;

            // ballState 5 is the value stepGoalkeeper and trackBall set when the keeper takes the
            // ball; a chaser stands still then.
            if (field.ballState == 5) {
                moved = false;
            } else {
                if (field.possessorIndex == -1) {
                    mode = 0;
                } else {
                    mode = 14;
                }

                updateGoal();
                moved = moveOnce();

                if (!moved) {
                    if (mode == 14) {
                        int currentBallHeight = field.ballHeight;

                        // A slide starts only for a ball above 10 units and a roll of 76..99 from
                        // random(100), about one chance in four per tick in range.
                        if (currentBallHeight >> 10 > 10 && GameCanvas.random(100) > 75) {
                            slideAngle = GameCanvas.angle(field.ballX - posX, field.ballY - posY) & 0xFF;
                            facing = slideAngle + 16 >> 5 & 7;
                            phase = 50;
                            mode = 12;
                            setAnimation(16 + facing);
                            return;
                        }

                        // Within range of a held ball, the unit contests possession.
                        if (field.possessorIndex != -1) {
                            challengeForBall();
                        }

                        if (field.possessorIndex == team) {
                            pickTarget();
                        }
                    }
                }
            }
            faceBallAndAnimate(moved);
        } else {
            boolean moved;
            // With the ball, aiStep 0 chooses an action, 1 dribbles to goalX/goalY and chooses
            // again on arrival, and 2 turns.
            switch (aiStep) {
                case 0:
                    chooseOnBallAction();
                    break;
                case 1:
                    runningThisTick = true;
                    moved = moveOnce();
                    faceBallAndAnimate(moved);
                    if (!moved) {
                        drawNewAction = true;
                        chooseOnBallAction();
                    }
                    break;
                case 2: {
                    drawNewAction = false;
                    runningThisTick = false;

                    // An unfinished turn sets cooldown, so the next octant waits TURN_STEP_DELAYS
                    // ticks. Once facing matches, aiStep 0 resumes chooseOnBallAction with the
                    // kept pick, because drawNewAction was cleared.
                    if (!turnToward(cpuTurnFacing)) {
                        cooldown = TURN_STEP_DELAYS[field.difficultyLevel];
                    } else {
                        aiStep = 0;
                    }
                    setAnimation(8 + facing);
                }
                    break;
            }
        }
    }

    public void pickTarget() {
        // team above 11 counts as home, as in chooseOnBallAction.
        boolean home = (team > 11);
        // ty holds the across coordinate and tx the along one, matching the (x, y) order passed to
        // projectToScreen below.
        int ty = field.ballPosX;
        int tx = field.ballPosY;

        // Home dribbles 25 units toward y 0 and the other side 25 toward y 625, but only while the
        // ball is more than 50 from that end; otherwise aiStep is left unchanged. Example:
        // ballPosY 300 for home gives a target at y 275.
        if (home) {
            if (tx > 50) {
                tx -= 25;
                field.projectToScreen(ty, tx);
                goalX = field.projectedX << 10;
                goalY = field.projectedY << 10;
                aiStep = 1;
            }
        } else if (tx < 625 - 50) {
            tx += 25;
            field.projectToScreen(ty, tx);
            goalX = field.projectedX << 10;
            goalY = field.projectedY << 10;
            aiStep = 1;
        }
    }

    public void chooseOnBallAction() {
        boolean home = (team > 11);

        // The grid is cut into 4 by 4 sectors of 91 across by 156 along, numbered col * 4 + row:
        // pitchX 200 and pitchY 500 give col 2, row 3, sector 11.
        int row = pitchY / 156;
        int col = pitchX / 91;
        if (col > 3)
            col = 3;
        if (row > 3)
            row = 3;

        int sector = (col << 2) + row;

        if (home) {
            // Home mirrors the row, so both sides read the table from their own end: sector 11
            // (row 3) becomes 8 (row 0).
            sector = (sector & 0xFFFC) + 3 - (sector & 3);
        }

        if (sector < 0) {
            sector = 0;
        } else if (sector > 15) {
            sector = 15;
        }

        int sub;
        // With drawNewAction false the previous pick is reused. aiStep 2 turns the unit and then
        // returns here, and it must resume the same action rather than draw a new one.
        if (drawNewAction) {
            // The draw picks one of the sector's first 2, 5 or 8 entries by difficulty, so easier
            // levels only ever use the earliest entries.
            sub = GameCanvas.random(randomRanges[field.difficultyLevel]);
            lastActionChoice = sub;
        } else {
            sub = lastActionChoice;
        }

        int encoded = SECTOR_ACTIONS[sector * 8 + sub];
        int action = encoded & 0xFF;
        int target = encoded >> 8;

        // The target sector is mirrored the same way, so it stays relative to the home side's end.
        if (home) {
            target = (target & 0xFFFC) + 3 - (target & 3);
        }

        switch (action) {
            case 0: {
                // Sector centre in grid units: target 14 is col 3, row 2, giving (91 * 3 + 45, 156
                // * 2 + 78) = (318, 390).
                field.projectToScreen(91 * (target >> 2) + (91 >> 1), 156 * (target & 3) + (156 >> 1));

                int tx = field.projectedX << 10;
                int ty = field.projectedY << 10;
                // Unlike actions 2 and 6, this angle is truncated to an octant without the +16
                // rounding.
                int angle = GameCanvas.angle(tx - posX, ty - posY) >> 5;

                if (facing != angle) {
                    cpuTurnFacing = angle;
                    aiStep = 2;
                    break;
                }

                // findNearest also sets receiverAngle to the angle of the receiver it picks; the pass
                // below reads it.
                int nearest = findNearest(true, false, 200);

                // A ground pass like passTo's, but the receiver is not given control. It gets mode
                // 2, which updateGoal keeps standing until the ball stops or is held.
                if (nearest != -1 && passLockoutTimer == 0) {
                    field.players[nearest].mode = 2;
                    field.players[nearest].facing = GameCanvas.angle(field.ballX - posX, field.ballY - posY) >> 5 & 7;
                    // Pass error: range = (4096 - passingSkill) >> 7. A passingSkill of 3072 gives 8, so
                    // receiverAngle moves by up to about 4 of 256 either way. Strength 3969 and above
                    // gives 0, so there is no error.
                    int range = (4096 - passingSkill) >> 7;

                    if (range > 0) {
                        receiverAngle -= range >> 1;
                        receiverAngle += GameCanvas.random(range);
                        receiverAngle &= 0xFF;
                    }

                    field.velX = GameCanvas.cos((short) receiverAngle);
                    field.velY = -GameCanvas.sin((short) receiverAngle);
                    field.verticalVelocity = 0;
                    field.speed = 150;
                    field.ballState = 2;
                    field.lastDist = 0;
                    field.chaser = nearest;
                    field.trapBlockedIndex = team;
                    field.trapBlockTimer = 20;
                    field.possessorIndex = -1;
                    // passLockoutTimer blocks a further pass for PASS_LOCKOUT_TICKS[difficultyLevel] ticks.
                    passLockoutTimer = PASS_LOCKOUT_TICKS[field.difficultyLevel];

                    field.predictBall();
                    gameCanvas.sound.playSound(SoundManager.SOUND_KICK, 128, 1);
                    mode = 11;
                    waitTimer = 4;
                    setAnimation(66 + facing);
                    break;
                }

                // With no receiver in the cone, or while passes are locked out, a short low kick
                // (lift 256, speed 80) goes along the chosen octant instead.
                kickBall(dirDx[angle], dirDy[angle], 256, 80, false);
            }
                break;
            case 1: {
                // Dribble target: a random x from the sector column's centre - 22 to centre + 22,
                // at the row centre; aiStep 1 walks there.
                field.projectToScreen(91 * (target >> 2) + (91 >> 1) - (91 >> 2)
                        + GameCanvas.random(91 >> 1), 156 * (target & 3) + (156 >> 1));
                goalX = field.projectedX << 10;
                goalY = field.projectedY << 10;
                aiStep = 1;
            }
                break;
            case 2: {
                field.projectToScreen(91 * (target >> 2) + (91 >> 1), 156 * (target & 3) + (156 >> 1));

                int tx = field.projectedX << 10;
                int ty = field.projectedY << 10;
                short angle = GameCanvas.angle(tx - posX, ty - posY);

                int tl = (angle + 16) & 0xFF;
                int dir = tl >> 5;

                if (facing != dir) {
                    cpuTurnFacing = dir;
                    aiStep = 2;
                    break;
                }

                // A long lofted kick (lift 750, speed 130) straight at the target sector's centre.
                kickBall(GameCanvas.cos(angle), -GameCanvas.sin(angle), 750, 130, false);
            }
                break;
            case 3: {
                // Side away from home uses octant 1 and home uses octant 5, the diagonals toward
                // each side's attacking end as mirrored above.
                int dir = 1;
                if (home)
                    dir = 5;

                if (facing != dir) {
                    cpuTurnFacing = dir;
                    aiStep = 2;
                    break;
                }

                kickBall(dirDx[dir], dirDy[dir], 256, 80, false);
            }
                break;
            case 4:
                shootAtGoal(false);
                break;
            case 5: {
                int dir = 1;
                if (home)
                    dir = 5;

                if (facing != dir) {
                    cpuTurnFacing = dir;
                    aiStep = 2;
                    break;
                }

                // A higher, faster kick (lift 768, speed 150) along the same diagonal as action 3.
                kickBall(dirDx[dir], dirDy[dir], 768, 150, false);
            }
                break;
            case 6: {
                int tx;
                // shotAimX -1 means no point chosen yet. The aim x is drawn once and reused until
                // tickAi clears it while the other side has the ball. The spread is (4096 -
                // shootingSkill)/16 + 1, e.g. 65 for shootingSkill 3072.
                if (shotAimX == -1) {
                    tx = 183 - 40 + GameCanvas.random(80);
                    int aimSpread = (4096 - shootingSkill >> 4) + 1;
                    tx = tx - (aimSpread >> 1) + GameCanvas.random(aimSpread);
                    shotAimX = tx;
                } else {
                    tx = shotAimX;
                }

                // Side 0 aims 20 beyond y 625 and side 1 aims 20 before y 0.
                if (side == 0) {
                    field.projectToScreen(tx, 625 + 20);
                } else {
                    field.projectToScreen(tx, -20);
                }

                tx = field.projectedX << 10;
                int ty = field.projectedY << 10;

                short angle = GameCanvas.angle(tx - posX, ty - posY);

                int tl = (angle + 16) & 0xFF;
                int dir = tl >> 5;

                if (facing != dir) {
                    cpuTurnFacing = dir;
                    aiStep = 2;
                    break;
                }

                // Manhattan distance in screen fixed point. Under 275 units the shot is taken
                // (lift 400, speed 150); otherwise the unit tries a pass and then a short kick
                // along facing.
                if (Math.abs(tx - posX) + Math.abs(ty - posY) < 275 << 10) {
                    kickBall(GameCanvas.cos(angle), -GameCanvas.sin(angle), 400, 150, false);
                    break;
                }

                int nearest = findNearest(true, false, 200);

                if (nearest != -1 && passLockoutTimer == 0) {
                    field.players[nearest].mode = 2;
                    field.players[nearest].facing = GameCanvas.angle(field.ballX - posX, field.ballY - posY) >> 5 & 7;
                    int range = (4096 - passingSkill) >> 7;

                    if (range > 0) {
                        receiverAngle -= range >> 1;
                        receiverAngle += GameCanvas.random(range);
                        receiverAngle &= 0xFF;
                    }

                    field.velX = GameCanvas.cos((short) receiverAngle);
                    field.velY = -GameCanvas.sin((short) receiverAngle);
                    field.verticalVelocity = 0;
                    field.speed = 150;
                    field.ballState = 2;
                    field.lastDist = 0;
                    field.chaser = nearest;
                    field.trapBlockedIndex = team;
                    field.trapBlockTimer = 20;
                    field.possessorIndex = -1;
                    passLockoutTimer = PASS_LOCKOUT_TICKS[field.difficultyLevel];
                    mode = 11;
                    waitTimer = 4;
                    setAnimation(66 + facing);

                    field.predictBall();
                    gameCanvas.sound.playSound(SoundManager.SOUND_KICK, 128, 1);
                    break;
                }

                kickBall(dirDx[facing], dirDy[facing], 256, 80, false);
            }
                break;
            case 7:
                // Action 7 crosses with lift 675 and speed 125.
                crossToTeammate(700 - 25, 125);
                break;
        }
    }

    public void crossToTeammate(int kickLift, int power) {
        // Side 0 uses the away kick point and side 1 the home one, the same point shootAtGoal aims
        // at; the receiver is searched around that point rather than around this unit.
        if (side == 0) {
            originX = field.awayKickX;
            originY = field.awayKickY;
        } else {
            originX = field.homeKickX;
            originY = field.homeKickY;
        }

        // There is no facing check here: any teammate within 200 units of the point qualifies.
        int nearest = findNearest(false, true, 200);
        if (nearest != -1) {
            UnitController target = field.players[nearest];
            int dx = target.posX - posX;
            int dy = target.posY - posY;
            short kickAngle = GameCanvas.angle(dx, dy);
            // Facing snaps straight to the rounded kick direction instead of turning, so the cross
            // goes at once.
            facing = (kickAngle + 16 & 0xFF) >> 5;
            kickBall(GameCanvas.cos(kickAngle), -GameCanvas.sin(kickAngle), kickLift, power, false);

            // The receiver is held in mode 11 for 60 ticks, so it stays near the point instead of
            // running back to formation.
            target.mode = 11;
            target.waitTimer = 60;
        } else {
            // Without a receiver, the cross becomes a shot at the same point.
            shootAtGoal(true);
        }
    }

    public void shootAtGoal(boolean alwaysShoot) {
        int tx, ty;
        if (side == 0) {
            tx = field.awayKickX;
            ty = field.awayKickY;
        } else {
            tx = field.homeKickX;
            ty = field.homeKickY;
        }

        short kickAngle = GameCanvas.angle(tx - posX, ty - posY);
        int angle = (kickAngle + 16) & 0xFF;

        // alwaysShoot sets facing to the target octant, so the check below passes and the kick is
        // taken now.
        if (alwaysShoot) {
            facing = angle >> 5;
        }

        if (facing == angle >> 5) {
            // Lift is 675 from range and 400 within 150 units Manhattan; ballSpeed stays 125.
            int power = 675;
            int distance = Math.abs(tx - posX) + Math.abs(ty - posY);
            if (distance < (150 << 10))
                power = 400;
            kickBall(GameCanvas.cos(kickAngle), -GameCanvas.sin(kickAngle), power, 125, false);
        } else {
            // Otherwise the unit turns first through aiStep 2, and the same pick is reused when
            // the turn finishes.
            cpuTurnFacing = (angle & 0xFF) >> 5;
            aiStep = 2;
        }
    }

    /**
     * CPU set pieces. For states 6..22 power rises 4 per tick up to maxKickPower. The kick waits for
     * cooldown 0 and for all 22 arrivals.
     */
    public void cpuTakeSetPiece() {
        boolean home = (team > 11);
        cpuTakingSetPiece = true;

        if (cooldown > 0) {
            cooldown--;
        }

        switch (field.state) {
            case 6:
            case 8:
            case 10:
            case 12:
            case 14:
            case 20:
            case 22: {
                // The shared field.aimAngle gives the taker's octant, recomputed on every tick.
                int aimDir = (field.aimAngle >> 5) & 7;
                facing = aimDir;

                if (field.state == 8) {
                    // State 8 never uses aimDir 1: it is bumped to 2, so the animations run 43 +
                    // (aimDir - 2) from 43 upward, with facing pinned to 3.
                    if (aimDir == 1) {
                        aimDir++;
                    }
                    setAnimation(43 + (aimDir - 2));
                    facing = 3;
                    field.outCheckDelay = 3;
                    field.dribbleX = THROW_IN_BALL_OFFSET_X[aimDir];
                    field.dribbleY = THROW_IN_BALL_OFFSET_Y[aimDir];
                } else if (field.state == 6) {
                    // State 6 uses animation 42 for aimDir 0 and 40 + (aimDir - 6) for aimDir 6
                    // and 7, with facing pinned to 7.
                    if (aimDir == 0) {
                        setAnimation(42);
                    } else {
                        setAnimation(40 + (aimDir - 6));
                    }
                    facing = 7;
                    field.outCheckDelay = 3;
                    field.dribbleX = THROW_IN_BALL_OFFSET_X[aimDir];
                    field.dribbleY = THROW_IN_BALL_OFFSET_Y[aimDir];
                } else {
                    setAnimation(8 + aimDir);
                }

                // States 8 and 6 halve the x velocity and quarter the y, state 14 uses both in
                // full, and the other states halve y.
                field.kickVelX = GameCanvas.cos((short) field.aimAngle);
                if (field.state == 8 || field.state == 6) {
                    field.kickVelX >>= 1;
                    field.kickVelY = -GameCanvas.sin((short) field.aimAngle);
                    field.kickVelY >>= 2;
                } else if (field.state == 14) {
                    // State 14 turns aimAngle 4 per tick toward a point on the end line at
                    // shotAimX and sets cooldown 4 with each step, so the kick comes only after
                    // the aim has settled within 4 for a few ticks.
                    int tx = shotAimX;
                    if (home) {
                        field.projectToScreen(tx, 0);
                    } else {
                        field.projectToScreen(tx, 625 + 10);
                    }
                    tx = field.projectedX << 10;
                    int ty = field.projectedY << 10;

                    int aimTo = GameCanvas.angle(tx - posX, ty - posY);

                    if (Math.abs(field.aimAngle - aimTo) > 4) {
                        cooldown = 4;
                        if (field.aimAngle > aimTo) {
                            field.aimAngle -= 4;
                        } else {
                            field.aimAngle += 4;
                        }
                    }

                    field.kickVelY = -GameCanvas.sin((short) field.aimAngle);
                    field.projectToWorld(field.landX, field.landY);

                    // A landing more than 40 off either end lowers maxKickPower by 4 per tick.
                    if (field.gridY < -40 || field.gridY > 625 + 40) {
                        field.maxKickPower -= 4;
                    }

                    // In state 14, kickPower moves 4 per tick toward maxKickPower and stops within
                    // 4 of it; this does not hold back the kick.
                    if (Math.abs(field.kickPower - field.maxKickPower) > 4) {
                        if (field.kickPower > field.maxKickPower) {
                            field.kickPower -= 4;
                        } else {
                            field.kickPower += 4;
                        }
                    }
                } else {
                    field.kickVelY = -GameCanvas.sin((short) field.aimAngle);
                    field.kickVelY >>= 1;
                }

                // In the other states, a tick that raises kickPower does not kick; the kick waits
                // for a tick on which kickPower has reached maxKickPower.
                if (field.kickPower < field.maxKickPower && field.state != 14) {
                    field.kickPower += 4;
                    break;
                }

                if (cooldown == 0 && field.touchCount == 22) {
                    mode = 11;
                    waitTimer = 6;
                    // In states 10 and 12 the taker goes back to mode 0 and chases its own kick.
                    if (field.state == 10 || field.state == 12) {
                        mode = 0;
                        hasArrived = false;
                    }
                    controlledBy = 0;

                    if (field.state != 8 && field.state != 6) {
                        field.velX = field.kickVelX;
                        field.velY = field.kickVelY;
                        setAnimation(66 + facing);
                    } else {
                        // In states 8 and 6 the ball goes toward field.throwReceiver at a quarter
                        // of the direction vector, and the receiver waits in mode 2 facing the
                        // ball.
                        int target = field.throwReceiver[side];
                        short passAngle = GameCanvas.angle(field.players[target].posX - posX,
                                field.players[target].posY - posY);
                        field.players[target].mode = 2;
                        field.players[target].facing = GameCanvas.angle(field.ballX - posX, field.ballY - posY) >> 5 & 7;

                        field.velX = GameCanvas.cos(passAngle) >> 2;
                        field.velY = -GameCanvas.sin(passAngle) >> 2;
                    }

                    field.verticalVelocity = field.kickVelZ;
                    field.speed = field.kickPower;
                    field.ballState = 0;
                    field.lastToucher = team;
                    field.creditedToucher = field.lastToucher;
                    field.showKickPath = false;

                    if (field.state == 20) {
                        field.setPieceInFlight = true;
                    } else if (field.state == 22) {
                        field.setPieceInFlight = true;
                    }

                    // Trap timers are shorter in states 8 and 6: 4 and 4 ticks instead of 20 and
                    // 10.
                    if (field.state != 8 && field.state != 6) {
                        field.trapBlockTimer = 20;
                        field.trapPauseTimer = 10;
                    } else {
                        field.trapBlockTimer = 4;
                        field.trapPauseTimer = 4;
                    }
                    field.state = 1;

                    field.trapBlockedIndex = team;
                    field.possessorIndex = -1;
                    field.nearestIdx[side] = -1;
                    field.switchCooldown[side] = 25;
                    field.updateBallFacing();
                    field.keySteering = false;
                    cooldown = AFTER_KICK_DELAYS[field.difficultyLevel];
                    field.predictBall();
                    field.recording = true;
                    field.dribbleX = field.dribbleY = 0;
                    powerKickPending = false;
                    powerShotPending = false;
                    powerKickIsShot = false;
                    field.keyPressed = false;

                    gameCanvas.sound.playSound(SoundManager.SOUND_KICK, 128, 1);
                }
            }
                break;
            case 16:
            case 18:
                if (cooldown == 0 && field.touchCount == 22) {
                    int tx = field.sliderX;
                    int ty = 16;

                    if (field.state == 18) {
                        ty = 625 - 16;
                    }

                    field.projectToScreen(tx, ty);

                    tx = (field.projectedX << 10) - posX;
                    ty = (field.projectedY << 10) - posY;
                    short angle = GameCanvas.angle(tx, ty);

                    kickBall(GameCanvas.cos(angle), -GameCanvas.sin(angle), 400, 156, false);
                    field.trapPauseTimer = 0;

                    if (field.phase == 2) {
                        field.state = 90;
                    } else {
                        field.state = 1;
                    }
                }
                break;
            case 41: {
                setAnimation(8 + facing);

                if (cooldown == 0 && field.touchCount == 22) {
                    // Possession is set to this unit first, so that kickBall records it as
                    // trapBlockedIndex.
                    field.possessorIndex = team;
                    // dirDx[3], dirDy[3] is one unit across and half a unit along.
                    kickBall(dirDx[3], dirDy[3], 150, 150, false);
                    field.trapPauseTimer = 0;
                    field.state = 1;
                    field.keyPressed = false;
                    field.trapPauseTimer = 0;
                    field.recording = true;
                }
            }
                break;
        }
    }


    /**
     * Shared kick: sets the ball's velocity and gives up possession, with targetTeam taking the
     * previous holder. With deflection true it skips the sound, kick animation, mode 11 hold and
     * landing prediction.
     */
    public void kickBall(int vx, int vy, int kickLift, int ballSpeed, boolean deflection) {
        // Velocity, lift and speed go straight into the field's ball fields, and updateBallFacing
        // is refreshed from them.
        field.velX = vx;
        field.velY = vy;
        field.verticalVelocity = kickLift;
        field.speed = ballSpeed;
        field.updateBallFacing();
        field.ballState = 0;
        field.trapBlockTimer = 20;
        // This must run before possessorIndex is cleared. Callers that want the kicker blocked
        // from trapping its own kick set possessorIndex to it first, as state 41 and
        // challengeForBall do.
        field.trapBlockedIndex = field.possessorIndex;
        field.possessorIndex = -1;
        // This also sets the shared cooldown, so CPU units wait AFTER_KICK_DELAYS ticks after any
        // kick.
        cooldown = AFTER_KICK_DELAYS[field.difficultyLevel];
        field.trapPauseTimer = 10;
        field.lastToucher = team;

        // Any pending power kick or shot is dropped, whether or not this kick came from it.
        powerKickPending = false;
        powerShotPending = false;
        field.showPowerBar = false;
        field.powerValue = 0;
        powerKickIsShot = false;

        if (!deflection) {
            gameCanvas.sound.playSound(SoundManager.SOUND_KICK, 128, 1);
            setAnimation(66 + facing);
            mode = 11;
            waitTimer = 4;
            field.predictBall();
            field.creditedToucher = field.lastToucher;
        }
    }

    /**
     * Steps facing one octant the shorter way round and returns whether it now equals target. At
     * exactly four apart it turns down: facing 1 toward 6 goes 0, 7, 6 over three calls. If facing
     * already equals target, it returns true with no change.
     */
    public boolean turnToward(int target) {
        if (facing != target) {
            if (facing > target) {
                if (facing - target > 4) {
                    facing++;
                } else {
                    facing--;
                }
            } else {
                if (target - facing < 4) {
                    facing++;
                } else {
                    facing--;
                }
            }

            facing &= 7;
        }
        return target == facing;
    }

    /**
     * Contest with the ball holder: each side adds random(256) to its tacklingSkill and the higher
     * wins. Skipped while the power bar shows or when both face the same way. A winner takes the
     * ball and plays it ahead, holding the loser 7 ticks; a loser is held 15 ticks.
     */
    public void challengeForBall() {
        int range = 256;
        UnitController other = field.players[field.possessorIndex];
        // Nothing happens while the power bar is shown, so a charging holder cannot be tackled.
        if (field.showPowerBar) {
            return;
        }
        // Units facing the same octant do not contest.
        if (other.facing == facing) {
            return;
        }

        // Each side rolls random(256) on top of its tacklingSkill, and ties go to the holder. With
        // 2000 against 1900, the challenger wins unless the holder's roll beats its own by more
        // than 100.
        if (tacklingSkill + GameCanvas.random(range) > other.tacklingSkill + GameCanvas.random(range)) {
            other.mode = 11;
            other.waitTimer = 7;
            other.setAnimation(8 + other.facing);
            field.switchCooldown[other.side] = 7;
            // Possession passes to the challenger just before kickBall, so kickBall records the
            // challenger as trapBlockedIndex; trapBlockTimer 0 then lifts that block at once.
            field.possessorIndex = team;
            field.lastToucher = team;
            field.creditedToucher = field.lastToucher;
            // On a controlMode 1 side, CPU choosing restarts with a fresh draw.
            if (field.controlMode[side] == 1) {
                aiStep = 0;
                drawNewAction = true;
            }
            kickBall(dirDx[facing], dirDy[facing], 256, 40, false);
            field.trapBlockTimer = 0;
        } else {
            mode = 11;
            waitTimer = 15;
            setAnimation(8 + facing);
            runningThisTick = false;
            field.keySteering = false;
            field.switchCooldown[side] = 7;
            // On a controlMode 0 side, losing the challenge also cancels any power bar being
            // charged.
            if (field.controlMode[side] == 0) {
                powerKickPending = false;
                powerShotPending = false;
                field.showPowerBar = false;
                field.powerValue = 0;
                powerKickIsShot = false;
            }
        }
    }

    /**
     * Returns the value move() stores in hasArrived. In state 1 the held keys steer and the
     * buttons start kicks; in the set-piece states the keys aim and charge, and states 16, 18 and
     * 41 take their own kicks.
     */
    public boolean keyboardControl() {
        int heldKeys = 0;
        boolean result = true;
        if (gameCanvas.leftHeld) {
            heldKeys |= 1;
        }
        if (gameCanvas.rightHeld) {
            heldKeys |= 2;
        }
        if (gameCanvas.upHeld) {
            heldKeys |= 4;
        }
        if (gameCanvas.downHeld) {
            heldKeys |= 8;
        }

        // Keys held at sprintTimer 0 set -3. Any keys held while sprintTimer is negative set 30, which adds 1024
        // to speed each tick as it counts down. When it reaches 0, sprintRestTimer 45 suspends the
        // cycle.
        if (sprintRestTimer > 0) {
            sprintRestTimer--;
        } else if (sprintTimer == 0) {
            if (heldKeys > 0) {
                sprintTimer = -3;
            }
        } else if (sprintTimer < 0) {
            sprintTimer++;
            if (heldKeys > 0) {
                sprintTimer = 30;
            }
        } else {
            sprintTimer--;
            if (sprintTimer == 0) {
                sprintRestTimer = 45;
            }
        }

        runningThisTick = false;

        switch (field.state) {
            case 1:
                // keySteering latches. Once set, the unit keeps running along its last facing with
                // no keys held, until something clears field.keySteering, such as passTo, a
                // set-piece kick or a lost challenge.
                if (heldKeys > 0) {
                    field.keySteering = true;
                    facing = dirTable[heldKeys];
                }

                if (field.keySteering) {
                    int speed = maxSpeed;

                    // A sprint adds 1024, one unit per tick, and skips the holder slowdown.
                    if (sprintTimer > 0)
                        speed += 1024;
                    else if (field.possessorIndex == team) {
                        if (field.markedPlayerFlags[team]) {
                            speed -= maxSpeed / 20;
                        } else {
                            speed -= maxSpeed / 50;
                        }
                    }

                    posX += (dirDx[facing] * speed) >> 10;
                    posY += (dirDy[facing] * speed) >> 10;

                    setAnimation(0 + facing);
                    advanceFrame();
                    runningThisTick = true;

                    // Running within 8 units of a ball held by the other side starts a challenge.
                    if (field.possessorIndex != team && field.possessorIndex != -1) {
                        if (distance < 8 << 10) {
                            challengeForBall();
                        }
                    }
                } else {
                    // Without steering, the unit runs on its own, chasing like a CPU unit when it
                    // does not hold the ball.
                    autoRunUnsteered();
                }

                // Only one button is handled per tick: button 0 first, then fire or button 5, then
                // star or pound.
                if (powerKickPending || gameCanvas.buttonDown[0]) {
                    shootOrSlideTackle();
                } else if (powerShotPending || gameCanvas.firePressed || gameCanvas.buttonDown[5]) {
                    passOrShoot();
                } else if (gameCanvas.starKeyHeld || gameCanvas.poundKeyHeld) {
                    playLongBall();
                }
                break;
            case 6:
            case 8:
            case 10:
            case 12:
            case 14:
            case 20:
            case 22: {
                // Same aim and animation setup as cpuTakeSetPiece, but the player turns aimAngle 3
                // per tick and changes power 5 per tick.
                int aimTarget = (field.aimAngle >> 5) & 7;

                if (field.state == 8) {
                    if (aimTarget == 1) {
                        aimTarget++;
                    }
                    setAnimation(43 + (aimTarget - 2));
                    facing = 3;
                    field.outCheckDelay = 3;
                    field.dribbleX = THROW_IN_BALL_OFFSET_X[aimTarget];
                    field.dribbleY = THROW_IN_BALL_OFFSET_Y[aimTarget];
                } else if (field.state == 6) {
                    if (aimTarget == 0) {
                        setAnimation(42);
                    } else {
                        setAnimation(40 + (aimTarget - 6));
                    }
                    facing = 7;
                    field.outCheckDelay = 3;
                    field.dribbleX = THROW_IN_BALL_OFFSET_X[aimTarget];
                    field.dribbleY = THROW_IN_BALL_OFFSET_Y[aimTarget];
                } else {
                    setAnimation(8 + aimTarget);
                    advanceFrame();
                }

                field.kickVelX = GameCanvas.cos((short) field.aimAngle);
                if (field.state == 8 || field.state == 6) {
                    field.kickVelX >>= 1;
                    field.kickVelY = -GameCanvas.sin((short) field.aimAngle);
                    field.kickVelY >>= 2;
                } else {
                    field.kickVelY = -GameCanvas.sin((short) field.aimAngle);
                    field.kickVelY >>= 1;
                }

                if (gameCanvas.leftHeld) {
                    field.aimAngle -= 3;
                }
                if (gameCanvas.rightHeld) {
                    field.aimAngle += 3;
                }

                // minAimAngle -1 lets the aim wrap freely; otherwise aimAngle is clamped to
                // minAimAngle..maxAimAngle.
                if (field.minAimAngle != -1) {
                    if (field.aimAngle < field.minAimAngle) {
                        field.aimAngle = field.minAimAngle;
                    }
                    if (field.aimAngle > field.maxAimAngle) {
                        field.aimAngle = field.maxAimAngle;
                    }
                } else {
                    // With no limits set, the aim wraps: 254 + 3 becomes 1.
                    field.aimAngle &= 0xFF;
                }

                // Up is capped at maxKickPower before down is floored at minKickPower, so the floor wins if
                // the two cross.
                if (gameCanvas.upHeld) {
                    field.kickPower += 5;
                }
                if (field.kickPower > field.maxKickPower) {
                    field.kickPower = field.maxKickPower;
                }
                if (gameCanvas.downHeld) {
                    field.kickPower -= 5;
                }
                if (field.kickPower < field.minKickPower) {
                    field.kickPower = field.minKickPower;
                }

                if (gameCanvas.firePressed || gameCanvas.buttonDown[5]) {
                    mode = 11;
                    waitTimer = 6;
                    // In states 10 and 12 the kicker chases its own kick, and returning false
                    // keeps move() from marking it arrived.
                    if (field.state == 10 || field.state == 12) {
                        mode = 0;
                        hasArrived = false;
                        result = false;
                    }
                    controlledBy = 0;

                    if (field.state != 8 && field.state != 6) {
                        field.velX = field.kickVelX;
                        field.velY = field.kickVelY;
                    } else {
                        int target = field.throwReceiver[side];
                        short passAngle = GameCanvas.angle(field.players[target].posX - this.posX,
                                field.players[target].posY - this.posY);
                        field.players[target].mode = 2;
                        field.players[target].facing = GameCanvas.angle(field.ballX - this.posX,
                                field.ballY - this.posY) >> 5 & 7;

                        field.velX = GameCanvas.cos(passAngle) >> 2;
                        field.velY = -GameCanvas.sin(passAngle) >> 2;
                    }

                    field.verticalVelocity = field.kickVelZ;
                    field.speed = field.kickPower;
                    field.ballState = 0;
                    field.lastToucher = team;
                    field.creditedToucher = field.lastToucher;
                    field.showKickPath = false;

                    // The keyboard kick sets setPieceInFlight in states 10, 12, 20 and 22, while
                    // cpuTakeSetPiece sets it only in 20 and 22.
                    if (field.state == 20) {
                        field.setPieceInFlight = true;
                    } else if (field.state == 22) {
                        field.setPieceInFlight = true;
                    } else if (field.state == 10) {
                        field.setPieceInFlight = true;
                    } else if (field.state == 12) {
                        field.setPieceInFlight = true;
                    }

                    field.state = 1;
                    // The taker is blocked from trapping for 30 ticks here, against 20 for the
                    // CPU.
                    field.trapBlockTimer = 30;
                    field.trapBlockedIndex = team;
                    field.possessorIndex = -1;
                    field.nearestIdx[side] = -1;
                    field.switchCooldown[side] = 25;
                    field.updateBallFacing();
                    field.keySteering = false;
                    cooldown = AFTER_KICK_DELAYS[field.difficultyLevel];
                    field.predictBall();
                    field.recording = true;
                    field.dribbleX = field.dribbleY = 0;

                    gameCanvas.sound.playSound(SoundManager.SOUND_KICK, 128, 1);
                    field.keyPressed = false;
                }
            }
                break;
            case 16:
            case 18:
                // chargePowerKick needs two presses. The bar closes with powerValue between 4 and
                // 38, so the lift below runs from 264 to 808.
                if (chargePowerKick(0)) {
                    int tx = field.sliderX;
                    int ty = 16;
                    int power = 200 + (field.powerValue * 16);

                    if (field.state == 18) {
                        ty = 625 - 16;
                    }

                    field.projectToScreen(tx, ty);

                    tx = (field.projectedX << 10) - this.posX;
                    ty = (field.projectedY << 10) - this.posY;
                    short angle = GameCanvas.angle(tx, ty);

                    kickBall(GameCanvas.cos(angle), -GameCanvas.sin(angle), power, 156, false);
                    field.trapPauseTimer = 0;

                    if (field.phase == 2) {
                        field.state = 90;
                    } else {
                        field.state = 1;
                    }
                    field.showArrow = false;
                }
                break;
            case 41: {
                setAnimation(8 + facing);

                // The kick also waits for ballState 0 and for the last ready count to reach 22.
                if ((gameCanvas.firePressed || gameCanvas.buttonDown[5]) && field.ballState == 0 && field.prevReadyCount == 22) {
                    gameCanvas.firePressed = false;
                    gameCanvas.buttonDown[5] = false;
                    field.possessorIndex = team;
                    kickBall(dirDx[3], dirDy[3], 150, 150, false);
                    field.trapPauseTimer = 0;
                    field.state = 1;
                    field.keyPressed = false;
                    field.recording = true;
                }
            }
                break;
        }
        return result;
    }

    /**
     * Button 0. With the ball, the first press opens the power bar and powerKickIsShot records a shooting
     * sector (5 or 8). The next press resolves it: a shot at a random x on the far end line, a
     * straight ball in sectors 1..3, or a cross. Without the ball, it starts a slide.
     */
    public void shootOrSlideTackle() {
        int currentSector = sectorIndex();

        if (powerKickPending) {
            if (chargePowerKick(0)) {
                // baseAngle is the facing octant as a 0..255 angle, used for the straight ball.
                short baseAngle = (short) (facing * 32);
                gameCanvas.buttonDown[0] = false;
                gameCanvas.firePressed = false;
                gameCanvas.buttonDown[5] = false;
                powerKickPending = false;

                field.showPowerBar = false;

                if (powerKickIsShot) {
                    // powerValue 22 gives lift 464 and speed 162.
                    int shotLift = 200 + (field.powerValue * 12);
                    int tx = randomX();
                    int ty;

                    if (side == 0) {
                        ty = 625;
                    } else {
                        ty = 0;
                    }

                    field.projectToScreen(tx, ty);
                    tx = (field.projectedX << 10) - posX;
                    ty = (field.projectedY << 10) - posY;
                    short angle = GameCanvas.angle(tx, ty);

                    kickBall(GameCanvas.cos(angle), -GameCanvas.sin(angle), shotLift, 140 + field.powerValue, false);
                    field.trapPauseTimer = 0;
                    field.state = 1;
                } else if (currentSector < 4) {
                    int power = 200 + (field.powerValue * 16);
                    kickBall(GameCanvas.cos(baseAngle), -GameCanvas.sin(baseAngle), power, 130, false);
                } else {
                    crossToTeammate(200 + (field.powerValue * 10), 125);
                }
            }
        } else if (field.possessorIndex == team) {
            if (gameCanvas.buttonDown[0]) {
                chargePowerKick(0);
                gameCanvas.buttonDown[0] = false;
                powerKickPending = true;
                // The sector numbers here come from sectorIndex, not from the 4 by 4 grid of
                // chooseOnBallAction.
                powerKickIsShot = currentSector == 5 || currentSector == 8;
            }
        } else {
            gameCanvas.buttonDown[0] = false;

            // No slide starts while the ball is held (ballState 5); the press is consumed either
            // way.
            if (field.ballState != 5) {
                slideAngle = GameCanvas.angle(field.ballX - posX, field.ballY - posY) & 0xFF;
                facing = slideAngle + 16 >> 5 & 7;
                phase = 50;
                mode = 12;
                setAnimation(16 + facing);
            }
        }
    }

    /**
     * Fire or button 5. With the ball it passes, unless shouldShootInsteadOfPass opens the power
     * bar for a shot; a pending shot fires on the press that closes the bar.
     */
    public void passOrShoot() {
        int currentSector = sectorIndex();

        if (powerShotPending) {
            if (chargePowerKick(5)) {
                gameCanvas.firePressed = false;
                gameCanvas.buttonDown[5] = false;
                powerShotPending = false;

                field.showPowerBar = false;

                // powerValue 22 gives lift 486 and speed 164.
                int shotLift = 200 + (field.powerValue * 13);
                int tx = randomX();
                int ty;

                if (side == 0) {
                    ty = 625;
                } else {
                    ty = 0;
                }

                field.projectToScreen(tx, ty);
                tx = (field.projectedX << 10) - posX;
                ty = (field.projectedY << 10) - posY;
                short angle = GameCanvas.angle(tx, ty);

                kickBall(GameCanvas.cos(angle), -GameCanvas.sin(angle), shotLift, 120 + (field.powerValue * 2), false);
                field.trapPauseTimer = 0;
                field.state = 1;
            }
        } else if (field.possessorIndex == team) {
            int nearest = findNearest(true, false, 200);

            // A shot needs sector 8 and no receiver in the facing cone within 200 units. Every
            // other case passes, and passTo plays the ball ahead when nearest is -1.
            if (shouldShootInsteadOfPass(nearest, currentSector)) {
                chargePowerKick(5);
                gameCanvas.firePressed = false;
                gameCanvas.buttonDown[5] = false;
                powerShotPending = true;
            } else {
                passTo(nearest);
            }
        } else {
            // Without the ball, the press only zeroes this side's switchCooldown and is consumed.
            field.switchCooldown[side] = 0;
            gameCanvas.firePressed = false;
            gameCanvas.buttonDown[5] = false;
        }
    }

    public boolean shouldShootInsteadOfPass(int nearest, int currentSector) {
        return currentSector == 8 && nearest == -1;
    }

    public void playLongBall() {
        int currentSector = sectorIndex();

        if (field.possessorIndex == team) {
            // Sectors 1..3 loft the ball at a fixed heading, 48 for side 0 and 176 for side 1,
            // half a turn apart.
            if (currentSector < 4) {
                int angle;

                if (side == 0) {
                    angle = 48;
                } else {
                    angle = 176;
                }

                kickBall(GameCanvas.cos((short) angle), -GameCanvas.sin((short) angle), 750, 130, false);
            } else if (currentSector < 7) {
                int tx, ty;

                if (side == 0) {
                    tx = field.awayKickX;
                    ty = field.awayKickY;
                } else {
                    tx = field.homeKickX;
                    ty = field.homeKickY;
                }

                facing = GameCanvas.angle(tx - posX, ty - posY) >> 5 & 7;

                short angle = GameCanvas.angle(tx - posX, ty - posY);

                kickBall(GameCanvas.cos(angle), -GameCanvas.sin(angle), 568, 110, false);
            } else if (currentSector == 8) {
                int tx = randomX();
                int ty;

                if (side == 0) {
                    ty = 625 + 20;
                } else {
                    ty = 0;
                }

                field.projectToScreen(tx, ty);

                tx = field.projectedX << 10;
                ty = field.projectedY << 10;
                facing = GameCanvas.angle(tx - posX, ty - posY) >> 5 & 7;

                short angle = GameCanvas.angle(tx - posX, ty - posY);

                kickBall(GameCanvas.cos(angle), -GameCanvas.sin(angle), 600, 150, false);
            } else {
                crossToTeammate(700 - 25, 125);
            }
        }
    }

    /**
     * Passes along the ground (ballState 2) to the chosen teammate with the passingSkill-based error.
     * With nobody chosen it plays the ball ahead along facing.
     */
    public void passTo(int nearest) {
        if (nearest != -1) {
            UnitController target = field.players[nearest];
            // The receiver turns to face the ball, gets keyboard control after field.resetTeam on
            // its side, and becomes that side's selected player with a 15-tick switchCooldown.
            target.facing = GameCanvas.angle(field.ballX - posX, field.ballY - posY) >> 5 & 7;
            field.resetTeam(target.side);
            target.controlledBy = 1;
            field.keySteering = false;

            field.selectedPlayers[target.side] = target.team;
            field.switchCooldown[target.side] = 15;

            // Same pass error as in chooseOnBallAction, applied to the angle findNearest left in
            // receiverAngle.
            int range = (4096 - passingSkill) >> 7;

            if (range > 0) {
                receiverAngle -= range >> 1;
                receiverAngle += GameCanvas.random(range);
                receiverAngle &= 0xFF;
            }

            field.velX = GameCanvas.cos((short) receiverAngle);
            field.velY = -GameCanvas.sin((short) receiverAngle);
            field.verticalVelocity = 0;
            field.speed = 150;
            field.ballState = 2;
            field.lastDist = 0;
            field.chaser = nearest;
        } else {
            // ballState 0 with lift 256 gives a short chip ahead instead of a ground pass.
            field.velX = dirDx[facing];
            field.velY = dirDy[facing];
            field.verticalVelocity = 256;
            field.speed = 150;
            field.ballState = 0;
        }
        field.predictBall();
        field.updateBallFacing();
        field.trapBlockTimer = 30;
        // possessorIndex is read before it is cleared, so the passer is blocked from trapping for
        // 30 ticks.
        field.trapBlockedIndex = field.possessorIndex;
        field.possessorIndex = -1;
        field.lastToucher = team;
        field.creditedToucher = field.lastToucher;
        field.keySteering = false;

        gameCanvas.firePressed = false;
        gameCanvas.buttonDown[5] = false;
        cooldown = AFTER_KICK_DELAYS[field.difficultyLevel];
        mode = 11;
        waitTimer = 4;
        setAnimation(66 + facing);

        gameCanvas.sound.playSound(SoundManager.SOUND_KICK, 128, 1);
    }

    /**
     * Two-press power bar. A press with the bar hidden opens it at powerValue 1 and returns false.
     * While the bar shows, each call adds 3, and a second press or passing 38 closes it and
     * returns true, leaving powerValue for the caller. From 1, the cap is hit on the 13th call (1
     * + 39 = 40, capped to 38). kickButton picks button 0 or fire/button 5, except in field.phase
     * 2, where fire or button 0 counts.
     */
    public boolean chargePowerKick(int kickButton) {
        boolean kick = false;
        boolean consumed = false;

        if (field.phase == 2) {
            kick = gameCanvas.firePressed || gameCanvas.buttonDown[0];
        } else {
            if (kickButton == 0) {
                kick = gameCanvas.buttonDown[0];
            } else {
                kick = gameCanvas.firePressed || gameCanvas.buttonDown[5];
            }
        }

        if (field.showPowerBar) {
            field.powerValue += 3;

            if (field.powerValue > 38) {
                field.powerValue = 38;
                kick = true;
            }

            if (kick) {
                field.showPowerBar = false;
                consumed = true;
            }

            if (!consumed) {
                return false;
            }
        }

        // A press clears all three inputs, so it is not read again on the next tick.
        if (kick) {
            gameCanvas.buttonDown[0] = false;
            gameCanvas.firePressed = false;
            gameCanvas.buttonDown[5] = false;

            if (consumed) {
                return true;
            } else {
                field.showPowerBar = true;
                field.powerValue = 1;
                field.fadeOut = 0;
            }
        }
        return false;
    }

    public void autoRunUnsteered() {
        if (field.ballState == 5) {
            setAnimation(8 + facing);
            return;
        }

        if (field.possessorIndex != team) {
            if (field.possessorIndex == -1) {
                mode = 0;
            } else {
                mode = 14;
            }

            updateGoal();
            boolean moved = moveOnce();

            if (!moved && field.possessorIndex != -1) {
                challengeForBall();
            }

            faceBallAndAnimate(moved);
            return;
        }

        // With the ball, the unit runs straight along facing at maxSpeed + 512, half a unit per
        // tick above its base speed.
        int runSpeed = maxSpeed + 512;

        posX += (dirDx[facing] * runSpeed) >> 10;
        posY += (dirDy[facing] * runSpeed) >> 10;

        setAnimation(0 + facing);
        advanceFrame();
    }

    /**
     * x = 143 + random(80), then a spread of (4096 - shootingSkill)/16 + 1 centred on it; a higher
     * shootingSkill aims tighter.
     */
    public int randomX() {
        int centerX = 183 - 40;
        centerX += GameCanvas.random(80);

        int spread = (4096 - shootingSkill >> 4) + 1;
        centerX = centerX - (spread >> 1);
        centerX += GameCanvas.random(spread);
        return centerX;
    }

    /**
     * Zone number from the ball's grid position, with y mirrored for side 1 so both sides count
     * from the same relative end. Below 234 it is 1 + x / 122, up to 468 it is 4 + x / 122, and
     * beyond that it is 7, 8 or 9 for x below 80, between, or above 287. Example: x 200, y 300
     * gives 5.
     */
    public int sectorIndex() {
        int x = field.ballPosX;
        int y = field.ballPosY;
        int sector;

        if (side == 1) {
            y = 625 - y;
        }

        if (y < 234) {
            sector = 1 + x / 122;
        } else if (y < 469) {
            sector = 4 + x / 122;
        } else if (x < 80) {
            sector = 7;
        } else if (x > 287) {
            sector = 9;
        } else {
            sector = 8;
        }

        return sector;
    }

    /**
     * MatchScene calls this on the throw-in taker straight after setting mode 4, before the ball
     * is placed. updateGoal walks the taker to the ball on later ticks, so nothing is done here.
     */
    public void takePosition() {
    }

    /**
     * setPieceInFlight freezes every goal. In phase 2 everyone heads for the centre, and every unit except
     * field.playerCount is placed there at once.
     */
    public void updateGoal() {
        if (field.setPieceInFlight) {
            return;
        }

        // In field.phase 2 the goal is the centre (183, 312) with range 12 units.
        if (field.phase == 2) {
            arrivalRange = 12 << 10;
            field.projectToScreen(183, 312);
            goalX = field.projectedX << 10;
            goalY = field.projectedY << 10;

            if (team != field.shootoutTaker) {
                posX = goalX;
                posY = goalY;
            }
            return;
        }

        // bookings 2 forces mode 9, except that a unit already in mode 8 finishes that walk first.
        if (bookings == 2 && (mode != 8 && mode != 9)) {
            mode = 9;
        }

        switch (mode) {
            case 0: {
                arrivalRange = 2 << 10;
                goalX = field.ballX;
                goalY = field.ballY;
            }
                break;
            case 1: {
                arrivalRange = 12 << 10;
                int nx;
                int ny;

                switch (field.state) {
                    case 16:
                    case 18: {
                        // States 16 and 18 line the units up across the pitch; the line order is
                        // reversed for side 1.
                        int line = formationLine - 1;

                        if (side == 1) {
                            line = 2 - line;
                        }

                        // Even spacing: with 4 slots on the line, lineSlot 1 gives 367 / 5 * 2 =
                        // 146.
                        nx = (367 / (MatchScene.formationSlots[field.formation[side] * 3 + line] + 1))
                                * (lineSlot + 1);

                        if (field.state == 16) {
                            ny = 87 + formationLine * ((312 - 87) / 4);
                        } else {
                            ny = 312 + formationLine * ((625 - 87 - 312) / 4);
                        }
                        break;
                    }
                    case 20:
                    case 22: {
                        // This is (index - 1) << 1, since - binds tighter than <<: index 3 reads
                        // entries 4 and 5.
                        int slot = index - 1 << 1;

                        boolean defendingCorner = false;
                        // The defending side is side 1 in state 22 and side 0 in state 20.
                        if (field.state == 22) {
                            if (side == 1) {
                                defendingCorner = true;
                            }
                        } else {
                            if (side == 0) {
                                defendingCorner = true;
                            }
                        }

                        if (defendingCorner) {
                            nx = CORNER_DEFENDING_SPOTS[slot + 1];
                            ny = CORNER_DEFENDING_SPOTS[slot];
                        } else {
                            nx = CORNER_ATTACKING_SPOTS[slot + 1];
                            ny = CORNER_ATTACKING_SPOTS[slot];
                        }

                        if (field.state == 22) {
                            ny = 625 - ny;
                        }
                        break;
                    }
                    case 40:
                    case 41:
                        ny = formationLine * (312 / 4) + 40;
                        nx = (367 / (MatchScene.formationSlots[field.formation[side] * 3 + (formationLine - 1)] + 1))
                                * (lineSlot + 1);

                        if (side == 1) {
                            ny = 625 - ny;
                        }

                        if (formationLine == 1) {
                            nx = 183 + ((183 - nx) * 72 / 100);
                        }
                        break;
                    default:
                        // States 10 and 12 recompute on every call, and so does a unit that has no
                        // spot yet.
                        if (field.state != 10) {
                            if (field.state == 12) {
                                idleTimer = 100;
                            }
                        } else {
                            idleTimer = 100;
                        }

                        if (formationSpotX == 0 && formationSpotY == 0) {
                            idleTimer = 100;
                            formationRecalcCount = 0;
                        }

                        // move() resets idleTimer while the unit is not arrived, so the spot is
                        // recomputed only after more than 15 arrived ticks and stays fixed while
                        // the unit walks to it.
                        if (idleTimer > 15) {
                            idleTimer = 0;

                            int ty;
                            // The reference depth is the centre in states 10 and 12 or while the
                            // ball is held in ballState 5; otherwise it is the ball's y, clamped
                            // to the grid and mirrored for side 1.
                            if (field.state == 10 || field.state == 12) {
                                ty = 312;
                            } else if (field.ballState == 5) {
                                ty = 312;
                            } else {
                                ty = field.ballPosY;
                            }

                            if (ty < 0) {
                                ty = 0;
                            } else if (ty > 625) {
                                ty = 625;
                            }

                            if (side == 1) {
                                ty = 625 - ty;
                            }

                            // formationSpotX holds the across coordinate and formationSpotY the along one; they
                            // end up in nx and ny.
                            formationSpotX = 367
                                    / (MatchScene.formationSlots[field.formation[side] * 3 + (formationLine - 1)] + 1)
                                    * (lineSlot + 1) + jitterX;

                            if (formationLine == 1) {
                                formationSpotX = 183 + ((183 - formationSpotX) * 72 / 100);
                            }

                            int tactic = field.sideTactics[side];
                            // Tactic 3 falls back to the tactic 2 depths while the other side
                            // holds the ball.
                            if (tactic == 3) {
                                if (field.possessorIndex != -1 && field.players[field.possessorIndex].side != side) {
                                    tactic = 2;
                                }
                            }

                            int rowBase = (formationLine - 1) * 2 + (tactic * 6);
                            int offset = ty * (LINE_DEPTH_RANGES[rowBase + 1] - LINE_DEPTH_RANGES[rowBase]) / 625;
                            formationSpotY = LINE_DEPTH_RANGES[rowBase] + offset + jitterY;

                            if (formationSpotY <= LINE_DEPTH_RANGES[rowBase]) {
                                formationSpotY = LINE_DEPTH_RANGES[rowBase];
                            } else if (formationSpotY >= LINE_DEPTH_RANGES[rowBase + 1]) {
                                formationSpotY = LINE_DEPTH_RANGES[rowBase + 1];
                            }

                            if (side == 1) {
                                formationSpotY = 625 - formationSpotY;
                            }

                            // Every other recompute in state 1 pulls the spot up to 50 units
                            // toward the ball, since the scaled cosine times 50 is shifted back
                            // down by 10.
                            if (field.state == 1 && (formationRecalcCount & 1) == 1) {
                                short ballAngle = GameCanvas.angle(field.ballX - posX, field.ballY - posY);
                                int pullX = GameCanvas.cos(ballAngle) * 50;
                                int pullY = -GameCanvas.sin(ballAngle) * 50;

                                formationSpotX = (formationSpotX << 10) + pullX >> 10;
                                formationSpotY = (formationSpotY << 10) + pullY >> 10;
                            }

                            if (field.state == 1) {
                                formationRecalcCount++;

                                // Once the count passes 4, the jitter is rerolled, with y now over
                                // -60..59.
                                if (formationRecalcCount > 4) {
                                    jitterX = -40 + GameCanvas.random(80);
                                    jitterY = -60 + GameCanvas.random(120);
                                    formationRecalcCount = 0;
                                }
                            }
                        }
                        nx = formationSpotX;
                        ny = formationSpotY;
                        break;
                }

                // pendingKickX -1 means no kick point. Other units whose spot lies within 80
                // Manhattan units of the point are pushed out to 80 units along the line from the
                // point through the spot; the kicker and partner stay put.
                if (field.pendingKickX != -1) {
                    if (field.kickerId != team && field.partnerId != team) {
                        if (Math.abs(field.pendingKickX - nx) + Math.abs(field.pendingKickY - ny) < 80) {
                            short away = GameCanvas.angle(nx - field.pendingKickX, ny - field.pendingKickY);

                            int awayX = GameCanvas.cos(away);
                            int awayY = -GameCanvas.sin(away);
                            nx = (field.pendingKickX << 10) + awayX * 80 >> 10;
                            ny = (field.pendingKickY << 10) + awayY * 80 >> 10;
                        }
                    }
                }

                field.projectToScreen(nx, ny);
                goalX = field.projectedX << 10;
                goalY = field.projectedY << 10;
            }
                break;
            case 2:
                // Mode 2 stands still while the ball moves loose, and returns to mode 1 once the
                // ball stops or someone holds it.
                goalX = posX;
                goalY = posY;

                if (field.speed != 0 && field.possessorIndex == -1) {
                    break;
                }
                mode = 1;
                break;
            case 3:
                // In state 1, mode 3 drops to mode 1. Otherwise it walks to landX/landY; in states
                // 6 and 8 with landX 0, the goal is 70 units from the ball toward the centre.
                if (field.state == 1) {
                    mode = 1;
                } else {
                    if (field.landX != 0) {
                        arrivalRange = 3 << 10;
                        goalX = field.landX << 10;
                        goalY = field.landY << 10;
                    } else {
                        arrivalRange = 3 << 10;

                        if (field.state == 6 || field.state == 8) {
                            field.projectToScreen(183, 312);

                            int mx = (field.projectedX << 10) - field.ballX;
                            int my = (field.projectedY << 10) - field.ballY;

                            int angle = GameCanvas.angle(mx, my) & 0xFF;

                            mx = field.ballX + (GameCanvas.cos((short) (angle)) * 70);
                            my = field.ballY + (-GameCanvas.sin((short) (angle)) * 70);

                            goalX = mx;
                            goalY = my;
                        } else {
                            goalX = field.landX << 10;
                            goalY = field.landY << 10;
                        }
                    }
                }
                break;
            case 4:
            case 5:
            case 10: {
                // 100 << 4 is 1600 in fixed point, about 1.6 units.
                arrivalRange = 100 << 4;

                // Mode 5 walks to the corner on spotX's half, on the end line y 1, or y 624 in
                // state 22.
                if (mode == 5) {
                    int ty;
                    arrivalRange = 100 << 4;

                    if (field.state == 22) {
                        ty = 625 - 1;
                    } else {
                        ty = 1;
                    }

                    int tx;
                    if (field.spotX < 183) {
                        tx = 4;
                    } else {
                        tx = 367 - 4;
                    }

                    field.projectToScreen(tx, ty);

                    goalX = field.projectedX << 10;
                    goalY = field.projectedY << 10;
                } else {
                    goalX = field.ballX;
                    goalY = field.ballY;
                }

                // On arrival the kick path is shown and control is handed over: keyboard with mode
                // 1 when controlMode is 0, otherwise CPU after a 5-tick cooldown. In states 8 and
                // 6 the ball is also raised to 23 units with ballState 3.
                if (hasArrived) {
                    field.showKickPath = true;

                    if (field.controlMode[side] == 0) {
                        controlledBy = 1;
                        mode = 1;
                    } else {
                        controlledBy = 2;
                        cooldown = 5;
                    }

                    if (field.state == 8 || field.state == 6) {
                        setAnimation(8 + facing);
                        field.ballY++;
                        field.ballHeight = 23 << 10;
                        field.ballState = 3;
                    }
                }
            }
                break;
            case 6:
                arrivalRange = 2 << 10;
                // Mode 6 stands 4 units left of centre facing 3 and takes control like modes 4 and
                // 5, with a 15-tick CPU cooldown.
                field.projectToScreen(183 - 4, 312);

                goalX = field.projectedX << 10;
                goalY = field.projectedY << 10;

                if (hasArrived) {
                    facing = 3;
                    setAnimation(8 + facing);

                    if (field.controlMode[side] == 0) {
                        controlledBy = 1;
                        mode = 1;
                    } else {
                        controlledBy = 2;
                        cooldown = 15;
                    }
                }
                break;
            case 7:
                // Mode 7 stands 20 units right of centre facing 7, and rejoins formation once the
                // state is 1.
                arrivalRange = 2 << 10;
                field.projectToScreen(183 + 20, 312);

                goalX = field.projectedX << 10;
                goalY = field.projectedY << 10;

                if (hasArrived) {
                    facing = 7;
                    setAnimation(8 + facing);
                }

                if (field.state == 1) {
                    mode = 1;
                }
                break;
            case 8:
                // Mode 8 walks to (20, 312) with a wide 30-unit range.
                arrivalRange = 30 << 10;
                field.projectToScreen(20, 312);

                goalX = field.projectedX << 10;
                goalY = field.projectedY << 10;

                if (hasArrived) {
                    hasArrived = false;

                    // On arrival it leaves (mode 9) if bookings is 2 or the period is over;
                    // otherwise it rejoins formation.
                    if (bookings == 2) {
                        mode = 9;
                    } else if (field.periodClock >= field.periodEnd || field.goldenGoalScored) {
                        mode = 9;
                    } else {
                        mode = 1;
                        // With keyPressed, the goal is recomputed at once for mode 1, so move's
                        // snap uses the formation spot on this same tick.
                        if (field.keyPressed) {
                            updateGoal();
                        }
                    }
                }
                break;
            case 9:
                arrivalRange = 2 << 10;

                // Mode 9 leaves the grid: x -200 for a unit with bookings 2, -100 otherwise.
                if (bookings == 2) {
                    field.projectToScreen(-200, 312);
                } else {
                    field.projectToScreen(-100, 312);
                }

                goalX = field.projectedX << 10;
                goalY = field.projectedY << 10;
                break;
            case 14: {
                // Mode 14 chases a held ball and stops 8 units short, where tickAi challenges.
                arrivalRange = 8 << 10;
                goalX = field.ballX;
                goalY = field.ballY;
            }
                break;
            case 15:
            case 16:
            case 17:
                // Modes 15..17 stand at wallX/wallY[mode - 15] and switch to a mode 11 hold with
                // the kick animation once the state is no longer 14.
                arrivalRange = 2 << 10;
                goalX = field.wallX[mode - 15];
                goalY = field.wallY[mode - 15];
                if (field.state != 14) {
                    mode = 11;
                    waitTimer = 4;
                    setAnimation(66 + facing);
                }
                break;
            case 19:
                // Mode 19 stands 8 units across and 4 along from the ball, on opposite sides in
                // state 18 and in other states. On arrival it faces 1 or 5 and takes control,
                // showing the arrow for a keyboard side, or waits 25 ticks for the CPU.
                goalX = field.ballX;
                goalY = field.ballY;
                arrivalRange = 2 << 10;

                if (field.state == 18) {
                    goalX -= 8 << 10;
                    goalY += 4 << 10;
                } else {
                    goalX += 8 << 10;
                    goalY -= 4 << 10;
                }

                if (hasArrived) {
                    if (field.state == 18) {
                        facing = 1;
                    } else {
                        facing = 5;
                    }

                    setAnimation(8 + facing);

                    if (field.controlMode[side] == 0) {
                        controlledBy = 1;
                        mode = 1;
                        field.showArrow = true;
                    } else {
                        controlledBy = 2;
                        cooldown = 25;
                    }
                }
                break;
        }
    }

    /**
     * Goalkeeper step. A return of 2 means this method already handled the whole tick, 1 means
     * walk to goalX/goalY through moveOnce, and 0 means no walking this tick. Modes: 0 goes to the
     * goal line, 1 fetches the ball, 2 walks to (0, 312), 3 walks to -100, 4 tracks and waits for
     * a shot, 5 dives, 6 holds then throws, and 7 comes out for the ball.
     */
    public int stepGoalkeeper() {
        int boxDepth = 87;
        int animShift;

        // team 0 reads the dive and hold animations 5 rows later than any other seat.
        if (team == 0) {
            animShift = 5;
        } else {
            animShift = 0;
        }

        switch (mode) {
            case 0: {
                // Once on the line, mode 4 starts with its arc angle at 128 for team 0 and at 0
                // otherwise.
                if (hasArrived) {
                    mode = 4;

                    if (team == 0) {
                        phase = 128;
                    } else {
                        phase = 0;
                    }
                    return 0;
                }

                arrivalRange = 2 << 10;
                int y = 10;
                int x = 183;

                // Side 1 uses the point (184, 615).
                if (side == 1) {
                    y = 625 - 10;
                    x = 367 - x;
                }

                field.projectToScreen(x, y);

                goalX = field.projectedX << 10;
                goalY = field.projectedY << 10;
            }
                break;
            case 1:
                arrivalRange = 6 << 10;
                goalX = field.ballX;
                goalY = field.ballY;

                // Mode 1 fetches the ball to within 6 units and then hands over control like an
                // outfield taker, with a 15-tick CPU cooldown.
                if (hasArrived) {
                    mode = 0;
                    hasArrived = false;

                    if (field.controlMode[side] == 0) {
                        controlledBy = 1;
                        field.showKickPath = true;
                    } else {
                        controlledBy = 2;
                        cooldown = 15;
                    }
                }
                break;
            case 2:
                arrivalRange = 40 << 10;
                field.projectToScreen(0, 312);

                goalX = field.projectedX << 10;
                goalY = field.projectedY << 10;

                if (hasArrived) {
                    hasArrived = false;

                    // While the period runs, the keeper returns to its line, or with keyPressed
                    // starts tracking at once; otherwise it walks off in mode 3. Either way the
                    // rest of this tick is skipped.
                    if (field.periodClock < field.periodEnd && !field.goldenGoalScored) {
                        mode = 0;
                        if (field.keyPressed) {
                            mode = 4;

                            if (team == 0) {
                                phase = 128;
                            } else {
                                phase = 0;
                            }

                            trackBall();
                            return 0;
                        }
                    } else {
                        mode = 3;
                    }
                    return 2;
                }
                break;
            case 3:
                arrivalRange = 2 << 10;
                field.projectToScreen(-100, 312);

                goalX = field.projectedX << 10;
                goalY = field.projectedY << 10;
                break;
            case 4:
                // A dive starts only when shotCrossingX is set, shotOnTarget holds for this side,
                // and flightFrames has reached diveStartFrame; before that it tracks the ball.
                if (field.shotCrossingX == -1 || !shotOnTarget[side]) {
                    if (field.phase == 2) {
                        return 2;
                    }

                    if (field.state == 1) {
                        trackBall();
                    } else if (field.state == 41) {
                        trackBall();
                    }

                    if (field.state != 15 && field.state != 17) {
                        return 0;
                    }

                    mode = 0;
                    hasArrived = false;
                    return 2;
                }

                // The dive starts once field.flightFrames reaches field.diveStartFrame.
                if (field.flightFrames >= field.diveStartFrame) {
                    if (team == 0) {
                        facing = 1;
                    } else {
                        facing = 5;
                    }

                    int aheadX = field.ballX + (field.velX * 100);
                    int aheadY = field.ballY + (field.velY * 100);

                    // The lateral step per tick is one sixth of the gap to where the shot crosses,
                    // with half that along y: crossing 213 with pitchX 183 gives 5 units per tick.
                    // The vertical speed covers the crossing height plus 5 units in six ticks.
                    if (field.shotCrossingX > pitchX) {
                        diveStage[side] = 0;
                        setAnimation(55 + animShift);

                        heightAboveGround = 5 << 10;
                        diveStepX[side] = ((field.shotCrossingX - pitchX) / 6) << 10;
                        diveStepY[side] = diveStepX[side] / 2;
                        diveVelZ[side] = (field.shotCrossingHeight + (5 << 10)) / 6;
                    } else {
                        diveStage[side] = 1;
                        setAnimation(54 + animShift);
                        heightAboveGround = 5 << 10;
                        diveStepX[side] = -((pitchX - field.shotCrossingX) / 6) << 10;

                        diveStepY[side] = diveStepX[side] / 2;
                        diveVelZ[side] = (field.shotCrossingHeight + (5 << 10)) / 6;
                    }

                    // Within 20 units no side dive is used: a shot above 20 units gets a jump at 1
                    // unit per tick, and a lower one a standing stop with no rise.
                    if (Math.abs(field.shotCrossingX - pitchX) < 20) {
                        if (field.shotCrossingHeight > 20 << 10) {
                            diveVelZ[side] = 1024;
                            setAnimation(56 + animShift);
                            diveStage[side] = 2;
                        } else {
                            diveVelZ[side] = 0;
                            setAnimation(8 + facing + animShift);
                            diveStage[side] = 3;
                        }
                    }
                    mode = 5;

                    diveTick[side] = 0;
                    return 2;
                }
                return 0;
            case 5: {
                if (team == 0) {
                    facing = 1;
                } else {
                    facing = 5;
                }

                // Ticks 1..5 apply the full steps; at tick 5 they are cut to a third for the
                // landing drift.
                diveTick[side]++;

                if (diveTick[side] < 6) {
                    posX += diveStepX[side];
                    posY += diveStepY[side];
                    heightAboveGround += diveVelZ[side];

                    if (diveTick[side] == 5) {
                        diveStepX[side] /= 3;
                        diveStepY[side] /= 3;
                        diveVelZ[side] /= 3;

                        // A save needs diveSaves, a shot on target for this side and no goal yet;
                        // outside states 1 and 90 the dive goes on without one.
                        if (diveSaves && shotOnTarget[side] && !field.goalScored) {
                            if (field.state != 1 && field.state != 90) {
                                return 2;
                            }

                            field.resetTeam(0);
                            field.resetTeam(1);

                            // The ball is now held in ballState 5. With maxSpeed 1024 the roll
                            // below pushes it out one time in four: side dives parry at angle 196
                            // or 92, while jumps and stops keep the ball.
                            field.ballState = 5;
                            // When random(4096) is below maxSpeed the ball is pushed out instead;
                            // deflection true keeps kickBall from changing mode or animation.
                            if (GameCanvas.random(4096) < maxSpeed) {
                                if (diveStage[side] == 1) {
                                    int angle = 196;
                                    kickBall(GameCanvas.cos((short) angle), -GameCanvas.sin((short) angle), 150, 100, true);
                                } else if (diveStage[side] == 0) {
                                    int angle = 92;
                                    kickBall(GameCanvas.cos((short) angle), -GameCanvas.sin((short) angle), 150, 100, true);
                                }
                            }
                        }
                    }
                } else {
                    // After tick 5 the keeper drifts and falls, its vertical speed dropping 900
                    // per tick until it is within 4 units of the ground.
                    if (heightAboveGround > 4 << 10) {
                        posX += diveStepX[side];
                        posY += diveStepY[side];
                        heightAboveGround += diveVelZ[side];

                        diveVelZ[side] -= 900;
                    } else {
                        heightAboveGround = 0;

                        // Landing picks the next pose: side dives go to stages 5 and 4 with 30
                        // ticks, and the others to stage 6 with 15 ticks when holding or 2 ticks
                        // empty-handed.
                        if (diveStage[side] == 0) {
                            diveStage[side] = 5;
                            setAnimation(58 + animShift);
                            waitTimer = 30;
                        } else if (diveStage[side] == 1) {
                            diveStage[side] = 4;
                            setAnimation(57 + animShift);
                            waitTimer = 30;
                        } else {
                            diveStage[side] = 6;

                            if (field.ballState == 5) {
                                waitTimer = 15;

                                if (team == 0) {
                                    setAnimation(64);
                                } else {
                                    setAnimation(65);
                                }
                            } else {
                                setAnimation(8 + facing);
                                waitTimer = 2;
                            }
                        }

                        mode = 6;
                        if (team == 0) {
                            facing = 1;
                        } else {
                            facing = 5;
                        }
                    }

                    // While held, the ball sits one unit in front of the unit along y, at height
                    // speed, with diveStage offsets.
                    if (field.ballState == 5) {
                        field.ballX = posX;

                        if (team == 0) {
                            field.ballY = posY - 1;
                        } else {
                            field.ballY = posY + 1;
                        }
                        field.ballHeight = heightAboveGround;
                        field.dribbleX = HELD_BALL_OFFSET_X[diveStage[side]];
                        field.dribbleY = HELD_BALL_OFFSET_Y[diveStage[side]];
                    }
                }
            }
                return 2;
            // Mode 6 in state 1 counts waitTimer down. At 15 it switches to the holding pose, and
            // at 0 it throws a held ball and returns to mode 0.
            case 6: {
                if (field.state == 1) {
                    waitTimer--;

                    if (waitTimer == 15) {
                        if (field.ballState == 5) {
                            if (team == 0) {
                                setAnimation(64);
                            } else {
                                setAnimation(65);
                            }
                        } else {
                            setAnimation(8 + facing);
                        }

                        diveStage[side] = 6;
                    }

                    if (field.ballState == 5) {
                        field.ballX = posX;

                        if (team == 0) {
                            field.ballY = posY - 1;
                        } else {
                            field.ballY = posY + 1;
                        }

                        field.ballHeight = heightAboveGround;
                        field.dribbleX = HELD_BALL_OFFSET_X[diveStage[side]];
                        field.dribbleY = HELD_BALL_OFFSET_Y[diveStage[side]];
                    }

                    if (waitTimer == 0) {
                        // The throw heading is facing * 32 + 14..17, for example 46..49 for facing
                        // 1, at speed 100 + passingSkill / 50.
                        int throwAngle = facing * 32 - 2 + GameCanvas.random(4) + 16;

                        if (field.ballState == 5) {
                            kickBall(GameCanvas.cos((short) throwAngle), -GameCanvas.sin((short) throwAngle), 668,
                                    100 + passingSkill / 50, false);
                        }

                        mode = 0;
                        field.dribbleX = 0;
                        field.dribbleY = 0;
                        field.shotCrossingX = -1;
                        hasArrived = false;
                        shotOnTarget[side] = false;
                    }
                    return 2;
                } else {
                    // Outside state 1 the hold ends at once, without a throw.
                    hasArrived = false;
                    waitTimer = 0;
                    setAnimation(8 + facing);
                    mode = 0;
                    field.dribbleX = 0;
                    field.dribbleY = 0;
                    field.shotCrossingX = -1;
                    return 2;
                }
            }
            case 7: {
                boolean ballInBox = false;

                // Comes out only for a low ball (8 units or less) between x 79 and 287 and within
                // 87 of its own end, with no teammate holding it, in state 1 and not setPieceInFlight.
                if (field.ballPosX > 79 && field.ballPosX < 287) {
                    if (field.ballHeight <= 8 << 10) {
                        if (team == 0) {
                            if (field.ballPosY < boxDepth) {
                                ballInBox = true;
                            }
                        } else {
                            if (field.ballPosY > 625 - boxDepth) {
                                ballInBox = true;
                            }
                        }
                    }

                    if (field.possessorIndex != -1 && field.players[field.possessorIndex].side == side)
                        ballInBox = false;
                }

                if (!ballInBox || field.state != 1 || field.setPieceInFlight) {
                    mode = 0;
                    hasArrived = false;
                    return 0;
                }
                arrivalRange = 12 << 10;
                goalX = field.ballX;
                goalY = field.ballY;

                // moveOnce returns false once the keeper is within 12 units.
                boolean moved = moveOnce();

                if (!moved) {
                    if (team == 0) {
                        facing = 1;
                    } else {
                        facing = 5;
                    }

                    // Reaching a loose ball last touched by the other side gives a catch and a
                    // 30-tick hold; otherwise the keeper clears it with the throw kick.
                    if (field.players[field.lastToucher].side != side && field.possessorIndex == -1) {
                        waitTimer = 30;
                        mode = 6;
                        diveStage[side] = 6;

                        field.ballState = 5;

                        if (team == 0) {
                            setAnimation(64);
                        } else {
                            setAnimation(65);
                        }
                    } else {
                        int throwAngle = facing * 32 - 2 + GameCanvas.random(4) + 16;

                        kickBall(GameCanvas.cos((short) throwAngle), -GameCanvas.sin((short) throwAngle), 668,
                                100 + passingSkill / 50, false);
                        mode = 0;
                        hasArrived = false;
                    }
                } else {
                    faceBallAndAnimate(moved);
                }
                return 2;
            }
            default:
                break;
        }
        // Modes 0..3 and any mode not handled above end here, letting move() walk the keeper to
        // goalX/goalY.
        return 1;
    }

    public void trackBall() {
        boolean ballInBox = true;
        // Coming out needs the ball within 57 of the end, while staying out in mode 7 allows up to
        // 87, so the keeper does not switch back and forth at a single edge.
        int comeOutDepth = 87 - 30;

        int ty;

        if (team == 0) {
            ty = 0;
        } else {
            ty = 625;
        }

        // The keeper never comes out for a ball its own side holds.
        if (field.possessorIndex != -1 && field.players[field.possessorIndex].side == side) {
            ballInBox = false;
        }

        if (ballInBox) {
            ballInBox = false;

            if (field.ballPosX > 79 && field.ballPosX < 287) {
                if (team == 0) {
                    if (field.ballPosY < comeOutDepth) {
                        ballInBox = true;
                    }
                } else {
                    if (field.ballPosY > 625 - comeOutDepth) {
                        ballInBox = true;
                    }
                }
            }
        }

        if (ballInBox && field.state == 1) {
            mode = 7;
        }

        // Angle from the goal centre, 183 on its own end line, to the ball.
        short targetAngle = GameCanvas.angle(field.ballPosX - 183, field.ballPosY - ty);

        // phase turns 2 per tick the shorter way round toward the ball angle, with a dead zone of
        // 4.
        if (Math.abs(phase - targetAngle) > 4) {
            boolean decreasePhase = false;

            if (phase > targetAngle) {
                if (phase - targetAngle < 128) {
                    decreasePhase = true;
                }
            } else if (phase < targetAngle) {
                if (targetAngle - phase > 128) {
                    decreasePhase = true;
                }
            }

            if (decreasePhase) {
                phase -= 2;
            } else {
                phase += 2;
            }

            phase &= 0xFF;
        }

        int arcX = GameCanvas.cos((short) phase);
        int arcY = -GameCanvas.sin((short) phase);

        // The keeper sits on a flat ellipse around the goal centre, 40 units across by 8 along, at
        // angle phase.
        field.projectToScreen((183 << 10) + arcX * 40 >> 10, (ty << 10) + arcY * 8 >> 10);

        posX = field.projectedX << 10;
        posY = field.projectedY << 10;

        // Facing from the ball angle: targetAngle 64 gives 48 >> 5 = 1, then 7 - 1 - 2 = 4.
        int angle = targetAngle - 16 & 0xFF;

        facing = angle >> 5;

        facing = (7 - facing - 2) & 7;
        setAnimation(8 + facing);

        // In field.phase 1 and state 1, a ball within 10 units and below 18 units high is cleared
        // with a kick if this side touched it last, and caught into a 15-tick hold otherwise.
        if (field.phase == 1 && field.state == 1) {
            if (distance < 10 << 10) {
                if (field.ballHeight < 18 << 10) {
                    if (field.players[field.lastToucher].side == side) {
                        kickBall(dirDx[facing], dirDy[facing], 768, 100 + passingSkill / 50, false);
                    } else {
                        field.ballState = 5;
                        diveStage[side] = 6;
                        waitTimer = 15;
                        mode = 6;
                        if (team == 0) {
                            facing = 1;
                        } else {
                            facing = 5;
                        }
                    }
                }
            }
        }
    }

    /**
     * Tests the ball against a reach point in front of the sliding unit. A low loose ball within 7
     * Manhattan units is knocked ahead and the slide ends; a held ball within 12 is stripped, with
     * a chance of a foul. Returns true when it touched the ball, and move() answers that with
     * switchCooldown 4.
     */
    public boolean trySlideTackle() {
        if (field.ballHeight > 10 << 10) {
            return false;
        }

        int tx = posX + (offsetX[facing] << 10);
        int ty = posY + (offsetY[facing] << 10);

        if (field.ballState == 5) {
            return false;
        }

        if (field.possessorIndex == -1) {
            if (field.ballHeight < 8 << 10 && Math.abs(field.ballX - tx) + Math.abs(field.ballY - ty) < 7 << 10) {
                kickBall(dirDx[facing], dirDy[facing], 256, 80, false);
                mode = 11;
                waitTimer = 15;
                setAnimation(8 + facing);
                return true;
            }
        } else if (Math.abs(field.ballX - tx) + Math.abs(field.ballY - ty) < 12 << 10) {
            field.pendingCue = 0;

            UnitController target = field.players[field.possessorIndex];

            target.setAnimation(8 + target.facing);
            target.mode = 11;
            target.waitTimer = 15;

            // The holder's side cannot switch units for 15 ticks.
            field.switchCooldown[side ^ 1] = 15;
            kickBall(dirDx[facing], dirDy[facing], 256, 105, false);
            field.trapBlockTimer = 15;

            // With soundOn, a roll of random(100) below 20 floors the holder instead, and this
            // unit's bookings may rise.
            if (field.foulsEnabled && GameCanvas.random(100) < 20) {
                target.mode = 13;
                target.facing = facing;
                target.waitTimer = 25;

                // On a foul the ball is launched again along facing, with lift 100, replacing the
                // stripping kick just made.
                field.velX = dirDx[facing];
                field.velY = dirDy[facing];
                field.verticalVelocity = 100;
                field.speed = 150;
                field.ballState = 0;
                field.updateBallFacing();
                field.trapBlockTimer = 30;
                field.trapBlockedIndex = field.possessorIndex;
                field.possessorIndex = -1;

                boolean alreadyBooked = false;
                // A true result from awardFoul forces a booking; otherwise random(50) above 40, 9
                // values out of 50, books the tackler.
                boolean penaltyAwarded = field.awardFoul(field.ballX, field.ballY, team);

                if (GameCanvas.random(50) > 40 || penaltyAwarded) {
                    alreadyBooked = true;
                    bookPlayer();
                }

                // With injuries on, 19 of 50 rolls book the tackler if not already booked. On a
                // controlMode 0 side the holder also drops to maxSpeed 1024 and loses its marked
                // flag.
                if (field.injuriesEnabled) {
                    if (GameCanvas.random(50) > 30) {
                        if (alreadyBooked == false) {
                            bookPlayer();
                        }

                        if (field.controlMode[target.side] == 0) {
                            field.markedPlayerFlags[target.team] = false;
                            target.maxSpeed = 1024;
                            field.pendingCue = LocalizedStrings.PLAYER_INJURED;
                        }
                    }
                }
            } else {
                // Without a foul the slide goes on in mode 12, with facing recomputed from
                // slideAngle.
                facing = slideAngle + 16 >> 5 & 7;
                mode = 12;
                setAnimation(16 + facing);
            }
            return true;
        }
        return false;
    }

    /**
     * Searches teammates 1..10 of this side (index 0 and self are skipped). With checkFacing only
     * those within 32 angle units of facing count, a 90-degree cone. Strictly nearest by Manhattan
     * distance below maxDistance, with earlier units winning ties. Always rewrites the static
     * receiverAngle: 0 when none is found, else the angle to the winner.
     */
    public int findNearest(boolean checkFacing, boolean useTarget, int maxDistance) {
        int x;
        int y;

        // The search origin is originX/originY for useTarget, the unit itself in state 1, and
        // landX/landY otherwise.
        if (useTarget) {
            x = originX;
            y = originY;
        } else if (field.state == 1) {
            x = posX;
            y = posY;
        } else {
            x = field.landX << 10;
            y = field.landY << 10;
        }

        receiverAngle = 0;

        int facingAngle = facing * 32;
        int maxDist = maxDistance << 10;
        int nearest = -1;

        for (int i = 1; i < 11; i++) {
            int globalIndex;
            boolean valid = true;

            if (i == index)
                continue;

            // Global index into field.players: index 4 of side 1 is 15.
            globalIndex = side * 11 + i;

            short angle = GameCanvas.angle(field.players[globalIndex].posX - x, field.players[globalIndex].posY - y);

            if (checkFacing) {
                // Relative heading in 0..255. Facing 2 is 64, so a teammate at angle 40 gives 232
                // and counts, while one at 100 gives 36 and does not.
                int relative = angle - facingAngle & 0xff;
                valid = false;
                if (relative < 32 || relative > 224) {
                    valid = true;
                }
            }

            if (valid) {
                int dist = Math.abs(field.players[globalIndex].posX - x) + Math.abs(field.players[globalIndex].posY - y);
                // The strict < with a shrinking bound keeps the first of two equal distances.
                if (dist < maxDist) {
                    nearest = globalIndex;
                    maxDist = dist;
                    receiverAngle = angle;
                }
            }
        }

        return nearest;
    }

    /**
     * bookings counts strikes. Reaching 2 sends the unit off through mode 8, unless its side
     * already has 3 playerWarnings; then it stays at 1 and the cue is cleared.
     */
    public void bookPlayer() {
        bookings++;
        // random(2) picks one of the two cues that follow YELLOW_CARD.
        field.pendingCue = LocalizedStrings.YELLOW_CARD + GameCanvas.random(2);

        if (bookings == 2) {
            if (field.sentOffCount[side] >= 3) {
                bookings = 1;
                field.pendingCue = 0;
                return;
            }

            field.pendingCue = LocalizedStrings.RED_CARD + GameCanvas.random(2);
            mode = 8;
            field.sentOffCount[side]++;
        }
    }

    /**
     * Restarts only when the type changes, so callers can set the same animation every tick
     * without resetting its frame. The row starts at type*4 in animFrameTable. Example: type 8
     * reads entries 32..35 = 1, 1, 35, 0, so it has delay 1, one frame, first frame 35 and no
     * loop, and spriteFrame becomes 35.
     */
    public void setAnimation(int type) {
        if (animIndex != type) {
            int k = (type << 2);
            animIndex = type;
            frameIndex = 0;
            frameTick = 0;
            // Only the first frame is cached; advanceFrame reads the delay, count and loop flag
            // from the table on each call.
            firstFrame = animFrameTable[k + 2];
            spriteFrame = firstFrame + frameIndex;
        }
    }

    /**
     * Each frame is held for delay+1 calls: with delay 1, frameTick reaches 2 on the second call
     * and only then advances. Returns true whenever the last frame is passed. A looping animation
     * wraps to frame 0. A non-looping one stays on its last frame and reports true again on every
     * later call.
     */
    public boolean advanceFrame() {
        boolean finished = false;
        int k = animIndex << 2;
        frameTick++;

        if (frameTick > animFrameTable[k + 0]) {
            frameTick = 0;
            frameIndex++;

            if (frameIndex == animFrameTable[k + 1]) {
                if (animFrameTable[k + 3] == 1) {
                    frameIndex = 0;
                } else {
                    frameIndex = animFrameTable[k + 1] - 1;
                }

                finished = true;
            }
            spriteFrame = firstFrame + frameIndex;
        }
        return finished;
    }
}
