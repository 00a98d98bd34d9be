import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BracketView {

    private final GameCanvas game;

    //
    // Display state
    //
    private int bonus;
    private int activeKey = -1;
    private int animFrame = 0;
    private Image logo = null;
    private static final int[] WHITE_PALETTE = {
        0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff
    };

    //
    // Image cache
    //
    private boolean assetsLoaded = false;
    private Image background = null;
    public Image logo2 = null;
    private int loadProgress;
    public int pageIndex;
    public int lineCount;
    public int fontIndex;
    private int[] script = new int[0x226];
    public int cursorX;
    public int cursor;
    public int anchor;
    public int mode;
    private int firstIndex;
    private int lastIndex;
    private boolean dirty = false;
    public int currentScreen = -1;
    private final int maxPlayers;
    private final int panelHeight;
    private int deckIndex  = 0;
    public int charIndex  = 0;
    private boolean[][] cellFlags = new boolean[2][0x10];
    private int labelWidth = 0;
    private int maxNameWidth = 0;
    public Image iconImage;
    public boolean visible = true;
    public boolean enabled = true;
    private int[][] knockoutTree = new int[4][0x10];
    private int cursor2  = 0;
    private int bitCount = 0;
    private final int headerHeight;
    // Number of operands that follow each script opcode
    private static final int[] CODE_TABLE = {
        0, 2, 1, 1, 0, 4, 1, 4, 0, 5, 5, 6, 5, 6, 6, 5,
        7, 5, 6, 5, 2, 2, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1,
        1, 7, 2, 2, 2, 2, 2, 2, 2, 0, 0, 0
    };

    //
    // Image paths (loaded by loadGraphics)
    //
    private static final String[] IMAGE_PATHS = {
        "/gfx/Arrows.png", "/gfx/Flags32.png", "/gfx/Trophy.png", "/gfx/gui.png"
    };
    public static final Image[] images = new Image[IMAGE_PATHS.length];
    public String[][] displayNames = null;
    public static final String[][] chinesePlayerNames;
    public BracketView(GameCanvas game) {
        this.game = game;
        // Example: a font 1 height of 14 gives a header of 4 + 14 + 7 = 25.
        this.headerHeight = 4 + this.game.fontHeights[1] + 7;
        // One and a quarter units. A unitSize of 16 gives 20.
        this.maxPlayers = this.game.unitSize + (this.game.unitSize >> 2);
        // Four lines of font 0. A height of 12 gives 48.
        this.panelHeight = this.game.fontHeights[0] << 2;
    }
    public void tickLoading() {
        // Before the first splash, animFrame counts ticks. The first tick takes it from 0 to -1,
        // which loads splash 0. Later frames subtract the elapsed frameDelta from 2000.
        if (activeKey < 0) {
            animFrame--;
        } else {
            animFrame = (int)(animFrame - game.frameDelta);
        }

        // Fire while a splash is showing leaves time on the counter. That sets activeKey to 6,
        // which skips the remaining splashes and goes straight to front-end setup.
        if (animFrame <= 0 || (activeKey >= 0 && game.firePressed)) {
            game.firePressed = false;
            // Drop the previous logo before loading the next, so only one splash image is held at
            // a time.
            logo = null;
            System.gc();

            if (animFrame > 0) {
                activeKey = 6;
            } else {
                activeKey++;
            }

            animFrame = 2000;

            if (activeKey < 6) {
                // Load the logo for this splash frame
                try {
                    if (activeKey == 0) {
                        logo = Image.createImage("/gfx/cmcc.png");
                    } else if (activeKey == 1) {
                        logo = Image.createImage("/gfx/TunaMob_176x208.png");
                    } else if (activeKey == 2) {
                        logo = Image.createImage("/gfx/ZOO176x208.png");
                    } else if (activeKey == 3) {
                        logo = Image.createImage("/gfx/PX_176x208.png");
                    } else if (activeKey == 4) {
                        logo = Image.createImage("/gfx/Sports_176x208.png");
                    } else if (activeKey == 5) {
                        logo = Image.createImage("/gfx/soccerlogo.png");
                    }
                } catch (Exception e) {
                    logo = null;
                    System.gc();
                }

                // Layout text under sports logo
                if (activeKey == 4) {
                    // Wrap the text below the logo's height, or from the top of the screen when
                    // the logo is missing.
                    if (logo == null) {
                        wrapText(LocalizedStrings.getString(LocalizedStrings.SPLASH_TEXT),
                                 game.screenWidth, game.textFont, 0, game.screenHeight);
                    } else {
                        wrapText(LocalizedStrings.getString(LocalizedStrings.SPLASH_TEXT),
                                 game.screenWidth, game.textFont, logo.getHeight(), game.screenHeight);
                    }
                }
            } else {
                // All splash frames shown: set up the front end
                System.out.println("frontendInit");
                measureNames();

                System.out.println("loadGraphics");
                loadGraphics();

                System.out.println("setNewMenu");
                // menuState 1 is also what lets runScript start the theme music.
                setPendingScreen(1, 0, true);
                game.menuState = 1;
            }

            game.needsRepaint = true;
        }

        game.setSoftKeys(null, GameCanvas.DEFAULT_SOFTKEYS, -1);
    }

    public void paintLoading(Graphics g) {
        g.setClip(0, 0, game.screenWidth, game.screenHeight);

        if (activeKey >= 0) {
            // Fill background with solid colour from palette
            g.setColor(WHITE_PALETTE[activeKey]);
            g.fillRect(0, 0, game.screenWidth, game.screenHeight);

            if (activeKey == 4) {
                // Sports logo — image + text page
                if (logo != null) {
                    // Centre the image plus the wrapped text block
                    int lineHeight = game.fontHeights[fontIndex];
                    // Free height left after the logo and the text lines. The logo's top is placed
                    // at one third of it. With height 208, a 100-pixel logo and 4 lines of 12,
                    // space is 60 and top is 20.
                    int space = game.screenHeight - logo.getHeight() - lineCount * lineHeight;
                    int top = space / 3;
                    g.drawImage(logo, game.centerX, top, Graphics.TOP | Graphics.HCENTER);
                    drawPage(g, pageIndex, 0, false);
                } else {
                    drawPage(g, pageIndex, 0, false);
                }
            } else if (logo != null) {
                // Regular logo centred
                g.drawImage(logo, game.centerX, game.screenHeight >> 1,
                            Graphics.VCENTER | Graphics.HCENTER);
            }
        }
    }
    public void measureNames() {
        game.musicSuppressed = false;
        countFilledSlots();

        // Measure team name labels
        if (labelWidth == 0) {
            for (int c = 0; c < 32; c++) {
                int w = game.textWidth(getLocalizedName(c, 1), 0);
                if (w > labelWidth) {
                    labelWidth = w;
                }
            }
        }
        System.out.println("Team Name ok");

        // Measure player name widths
        if (maxNameWidth == 0) {
            // Covers 32 teams of 16 names in both name tables, keeping the widest. displayNames
            // must be filled before this runs.
            for (int c = 0; c < 32; c++) {
                for (int i = 0; i < 0x10; i++) {
                    int w = game.textWidth(displayNames[c][i], 0);
                    if (w > maxNameWidth) {
                        maxNameWidth = w;
                    }
                    int w2 = game.textWidth(chinesePlayerNames[c][i], 0);
                    if (w2 > maxNameWidth) {
                        maxNameWidth = w2;
                    }
                }
            }
        }
    }
    public void loadGraphics() {
        // Loads once per unload cycle. Any image that fails to load stays null, and drawing code
        // has to allow for that.
        if (!assetsLoaded) {
            assetsLoaded = true;

            if (background == null) {
                try {
                    background = Image.createImage("/gfx/bg_176x208.png");
                } catch (Exception e) {
                }
            }

            for (int c = 0; c < IMAGE_PATHS.length; c++) {
                // images is static, so images already loaded are kept across instances and are not
                // cleared by unloadImages. Only the ones still null are loaded.
                if (images[c] == null) {
                    try {
                        images[c] = Image.createImage(IMAGE_PATHS[c]);
                    } catch (Exception e) {
                        images[c] = null;
                    }
                }
            }
        }
    }

    // Drop the background image
    public void unloadImages() {
        // Only the background is dropped. The static images stay loaded.
        if (assetsLoaded) {
            assetsLoaded = false;
            background = null;
        }
    }

    // Release text resources and the background image
    public void release() {
        clearText();
        unloadImages();
    }

    // Stop the sound and raise the exit flag
    private void refreshScreen() {
        game.sound.stop();
        game.exitRequested = true;
    }
    public void runScript() {
        int scrollDown = -1;
        int scrollUp = -1;
        int lastCursor = -1;
        int startX = 0;
        int startY = 0;
        int savedCursorX = this.cursorX;
        int savedCursor = this.cursor;
        int savedPage = this.pageIndex;
        int playMusic = 1;

        if (this.game.musicSuppressed && !this.game.musicForced) {
            playMusic = 0;
        }
        // The theme starts only on menu state 1, when it is not already playing, and when cursorX
        // is neither 0 nor 0x10. A suppressed theme starts only when musicForced is set.
        if ((playMusic != 0) && !this.game.sound.isPlaying() && (this.cursorX != 0x10)
            && (this.cursorX != 0) && (this.game.menuState == 1)) {
            this.game.musicSuppressed = false;
            this.game.sound.play(SoundManager.SOUND_MAIN_THEME, 100, 0);
        }
        GameCanvas canvas = this.game;
        // Force a repaint every fourth frame, because frameCount & 3 is zero once in four.
        if ((GameCanvas.frameCount & 3) == 0) {
            this.game.needsRepaint = true;
        }

        bitCount = 0;
        dirty = false;

        int scriptPos;
        boolean done = false;

        // Interpret the menu script; each opcode is followed by CODE_TABLE[op] operands
        scriptPos = 0;
        while (true) {
            int op = script[scriptPos];
            switch (op) {
                case 0:
                    done = true;
                    break;
                case 2:
                    {
                        int marker = 1;
                    }
                    break;
                case 3:
                    // Op 3 opens a menu item. Input ops after it act only when this item holds the
                    // cursor, or before any item has been seen (lastCursor -1). scrollDown records
                    // where the selected item starts.
                    lastCursor = script[scriptPos + 1];
                    if (lastCursor == this.cursor) {
                        scrollDown = scriptPos;
                    }
                    break;
                case 4:
                    // Op 4 turns on up and down cursor movement in moveCursor for this pass. The
                    // flag is cleared at the start of every pass.
                    bitCount = 1;
                    break;
                // Page scrolling does not depend on which item holds the cursor.
                case 19:
                    {
                        if (this.game.upPressed) {
                            scrollPage(-1);
                        } else if (this.game.downPressed) {
                            scrollPage(1);
                        }
                    }
                    break;
                case 20:
                    if (this.game.firePressed && ((lastCursor == this.cursor) || (lastCursor == -1))) {
                        writeField(script[(scriptPos + 1)], 
                            resolveValue(script[(scriptPos + 2)]));
                    }
                    break;
                case 21:
                    if (this.game.backPressed && ((lastCursor == this.cursor) || (lastCursor == -1))) {
                        writeField(script[(scriptPos + 1)], 
                            resolveValue(script[(scriptPos + 2)]));
                    }
                    break;
                case 22:
                    {
                        if ((this.game.leftPressed || this.game.rightPressed) && (lastCursor == this.cursor || lastCursor == -1)) {
                            int val = readSpecialVariable(script[scriptPos + 1]);
                            // A result of -1 from readSpecialVariable means the field cannot be
                            // stepped, so nothing is written and no repaint is asked for.
                            if (val != -1) {
                                if (this.game.leftPressed) {
                                    val--;
                                } else if (this.game.rightPressed) {
                                    val++;
                                }

                                int min = resolveValue(script[scriptPos + 2]);
                                int max = resolveValue(script[scriptPos + 3]);

                                // The value wraps instead of clamping. With min 0 and max 3,
                                // pressing right at 3 gives 0 and pressing left at 0 gives 3.
                                if (val < min) {
                                    val = max;
                                } else if (val > max) {
                                    val = min;
                                }

                                writeField(script[scriptPos + 1], val);
                                this.game.needsRepaint = true;
                            }
                            break;
                        }
                    }
                    break;
                case 23:
                    {
                        int value = resolveValue(script[scriptPos + 2]);
                        writeField(script[scriptPos + 1], value);
                    }
                    break;
                case 24:
                    {
                        int val = readSpecialVariable(script[scriptPos + 1]);
                        if (val != -1) {
                            int result = val + resolveValue(script[scriptPos + 2]);
                            writeField(script[scriptPos + 1], result);
                            this.game.needsRepaint = true;
                        }
                    }
                    break;
                case 25:
                    {
                        int val = readSpecialVariable(script[scriptPos + 1]);
                        if (val != -1) {
                            int result = val - resolveValue(script[scriptPos + 2]);
                            writeField(script[scriptPos + 1], result);
                            this.game.needsRepaint = true;
                        }
                    }
                    break;
                case 26:
                    {
                        int val = readSpecialVariable(script[scriptPos + 1]);
                        if (val != -1) {
                            int result = val * resolveValue(script[scriptPos + 2]);
                            writeField(script[scriptPos + 1], result);
                            this.game.needsRepaint = true;
                        }
                    }
                    break;
                case 27:
                    {
                        int val = readSpecialVariable(script[scriptPos + 1]);
                        if (val != -1) {
                            // A divisor that resolves to zero throws ArithmeticException out of
                            // runScript.
                            int result = val / resolveValue(script[scriptPos + 2]);
                            writeField(script[scriptPos + 1], result);
                            this.game.needsRepaint = true;
                        }
                    }
                    break;
                case 28:
                    // Op 28 runs its command on every pass, without waiting for a key.
                    runCommand(null, resolveValue(script[scriptPos + 1]));
                    break;
                case 29:
                    if (this.game.firePressed && ((lastCursor == this.cursor) || (lastCursor == -1))) {
                        runCommand(null, resolveValue(script[(scriptPos + 1)]));
                    }
                    break;
                case 30:
                    if (this.game.backPressed && ((lastCursor == this.cursor) || (lastCursor == -1))) {
                        runCommand(null, resolveValue(script[(scriptPos + 1)]));
                    }
                    break;
                case 31:
                    if ((this.game.leftPressed || this.game.rightPressed) && ((lastCursor == this.cursor) || (lastCursor == -1))) {
                        runCommand(null, resolveValue(script[(scriptPos + 1)]));
                    }
                    break;
                case 32:
                    if ((this.game.upPressed || this.game.downPressed) && ((lastCursor == this.cursor) || (lastCursor == -1))) {
                        runCommand(null, resolveValue(script[(scriptPos + 1)]));
                    }
                    break;
                case 34:
                    setPendingScreen(resolveValue(script[(scriptPos + 1)]), 
                        resolveValue(script[(scriptPos + 2)]), false);
                    dirty = true;
                    break;
                case 35:
                    // The raw first operand is tested for -1 before it is resolved, so -1 here
                    // means no target screen.
                    if (this.game.firePressed && ((lastCursor == this.cursor) || (lastCursor == -1)) && (script[(scriptPos + 1)] != -1)) {
                        setPendingScreen(resolveValue(script[(scriptPos + 1)]), 
                            resolveValue(script[(scriptPos + 2)]), false);
                        dirty = true;
                    }
                    break;
                case 36:
                    if (this.game.backPressed && ((lastCursor == this.cursor) || (lastCursor == -1)) && (script[(scriptPos + 1)] != -1)) {
                        setPendingScreen(resolveValue(script[(scriptPos + 1)]), 
                            resolveValue(script[(scriptPos + 2)]), false);
                        dirty = true;
                    }
                    break;
                case 37:
                    {
                        int left = resolveValue(script[scriptPos + 1]);
                        int right = resolveValue(script[scriptPos + 2]);
                        if (left != right) {
                            // Ops 37 to 40 run the following block only when their test holds. 37
                            // needs equal values, 38 unequal, 39 left greater than right, 40 left
                            // less than right. Otherwise the pass jumps to the block end.
                            scriptPos = findBlockEnd(scriptPos);
                            op = script[scriptPos];
                        }
                    }
                    break;
                case 38:
                    {
                        int left = resolveValue(script[scriptPos + 1]);
                        int right = resolveValue(script[scriptPos + 2]);
                        if (left == right) {
                            scriptPos = findBlockEnd(scriptPos);
                            op = script[scriptPos];
                        }
                    }
                    break;
                case 39:
                    {
                        int left = resolveValue(script[scriptPos + 1]);
                        int right = resolveValue(script[scriptPos + 2]);
                        if (left <= right) {
                            scriptPos = findBlockEnd(scriptPos);
                            op = script[scriptPos];
                        }
                    }
                    break;
                case 40:
                    {
                        int left = resolveValue(script[scriptPos + 1]);
                        int right = resolveValue(script[scriptPos + 2]);
                        if (left >= right) {
                            scriptPos = findBlockEnd(scriptPos);
                            op = script[scriptPos];
                        }
                    }
                    break;
                default:
                    break;
            }
            // Advance past the opcode and its operands. After a taken jump in ops 37 to 40, op
            // holds the opcode at the block end, so that opcode's operand count is the one
            // skipped. A script of all zeros stops on its first entry.
            scriptPos += CODE_TABLE[op] + 1;
            if ((scriptPos >= script.length) || done) {
                break;
            }
        }
        // A screen change found in this pass wins over moving the cursor. Up and down are then not
        // used for navigation.
        if (dirty) {
            switchScreen();
        } else if (!dirty && scrollDown != -1) {
            moveCursor(scrollDown, this.game.upPressed, this.game.downPressed, this.game.leftPressed, this.game.rightPressed);
        }

        // On screen 0x10 bonus counts down once per pass, and the game asks to exit when it
        // reaches zero.
        if (this.cursorX == 0x10) {
            this.game.needsRepaint = true;
            bonus = bonus - 1;
            if (bonus <= 0) {
                this.game.exitRequested = true;
            }
        }
        // Every key flag is cleared after the pass, so one press acts in one pass only.
        if (this.game.upPressed) {
            this.game.upPressed = false;
        }
        if (this.game.downPressed) {
            this.game.downPressed = false;
        }
        if (this.game.leftPressed) {
            this.game.leftPressed = false;
        }
        if (this.game.rightPressed) {
            this.game.rightPressed = false;
        }
        if (this.game.firePressed) {
            this.game.firePressed = false;
        }
        if (this.game.backPressed) {
            this.game.backPressed = false;
        }
        // Repaint when the selection or page changed during the pass.
        if ((savedCursorX != this.cursorX) || (savedCursor != this.cursor)
            || (savedPage != this.pageIndex)) {
            this.game.needsRepaint = true;
        }
    }
    private void countItems() {
        int scriptPos = 0;
        mode = 0;
        firstIndex = -1;
        lastIndex = -1;
        int key;

        // Counts the op-3 items into mode. firstIndex keeps the id of the first item found and
        // lastIndex the highest id. findOpcode returns -2 when no more matches exist, which ends
        // the scan.
        do {
            scriptPos = findOpcode(scriptPos, 3, -1, -1, true);
            if (scriptPos >= 0) {
                mode = mode + 1;
                key = script[(scriptPos + 1)];
                if (key > lastIndex) {
                    lastIndex = key;
                }
                if (firstIndex == -1) {
                    firstIndex = script[(scriptPos + 1)];
                }
                scriptPos += CODE_TABLE[3] + 1;
            }
        } while (scriptPos != -2);
    }
    private void moveCursor(int targetCursor, boolean up, boolean down,
                                 boolean left, boolean right) {
        int savedCursor = cursor;

        if (bitCount == 1) {
            if (up) {
                int tries = 0;
                // Step up and wrap from firstIndex to lastIndex. Ids that have no op-3 item are
                // skipped. firstIndex and lastIndex must bound existing ids, as countItems sets
                // them.
                do {
                    cursor = cursor - 1;
                    if (cursor < firstIndex) {
                        cursor = lastIndex;
                    }
                } while (findOpcode(0, 3, cursor, -1, true) == -2);
            } else if (down) {
                int tries = 0;
                // Step down and wrap from lastIndex to firstIndex, skipping ids that have no item.
                do {
                    cursor = cursor + 1;
                    if (cursor > lastIndex) {
                        cursor = firstIndex;
                    }
                } while (findOpcode(0, 3, cursor, -1, true) == -2);
            }
        }

        if (cursor != savedCursor) {
            game.needsRepaint = true;
        }

    }

}
