import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BracketView {

    private final GameCanvas game;
    private int bonus;

    private int activeKey = -1;

    private boolean flagged = false;

    public Image logo2 = null;

    /**
     * Up to 90 wrapped lines. It is null before wrapText and after clearText.
     */
    private StringBuffer[] lines = null;
    public int firstLine, lineCount, fontIndex, left, areaWidth;
    private int[] script = new int[550];
    public int cursorX, cursor, requestedScreen, anchor;
    private int lastIndex;
    private boolean dirty = false;
    private int cursor3 = 0;
    private int moveCount, offsetY, attempts, count;
    private int counter = 0;
    public int currentScreen = -1;
    private int[][][] entries = new int[2][2][24];
    private boolean active = false;
    public StringBuffer inputBuffer = new StringBuffer();
    public int selectedIndex = 0;
    public int lastKeyIndex = -1;
    public int keyRepeatTimer;
    public int charIndex = 0;
    private int selectedItem;
    private int groupIndex = 0;
    private int blinkCounter = 0;
    private int highlightedIndex = -1;
    public int[] damage = new int[16];
    private int itemPosition = 0;
    public Image iconImage;
    private int fadeLevel2 = 0;
    public int anchor2 = 0;
    public int level = 1;
    public int difficulty = 1;
    public boolean bonusReady = false;
    public boolean visible = true;
    public boolean enabled = true;

    public boolean engine = true;

    public int cursorStyle = 2;
    public int fadeLevel = 0;
    public int columnIndex = 0;
    public int layoutMode = 2;
    public int activeSlot = 0;
    private int filledSlots = 0;
    private boolean[] slotUsed = new boolean[4];
    private String[] slotNames = new String[] { "OMAR5678", "LENA5678", "HAZEL678", "12345678" };
    private int[] playerLives = new int[4];
    private int[] playerBets = new int[4];
    private int[][][] fonts = new int[4][8][4];
    public int matchCount = 0;
    private int cursor2 = 0;
    private int pendingY;
    public int bracketLevel;
    public int bitPos = 0;

    private final int headerHeight;

    /**
     * Operand count per opcode. Opcodes index this table directly, so they must lie in 0..43. For
     * example, opcode 1 has 2 operands and takes 3 words.
     */
    private static final int[] CODE_TABLE = { 0, 2, 1, 1, 0, 4, 1, 4, 0, 5, 5, 6, 5, 6, 6, 5, 7, 5, 6, 5, 2, 2, 3, 2, 2, 2,
            2, 2, 1, 1, 1, 1, 1, 7, 2, 2, 2, 2, 2, 2, 2, 0, 0, 0 };
    /**
     * Script variables, one per id in -30010..-30029. The first entries also receive macro
     * arguments.
     */
    private int[] vars = new int[20];

    /**
     * Line segments as x1, y1, x2, y2 in a frame spanning -100..100 by -50..50 around the dial
     * centre.
     */
    private static final int[] SHAPE_POINTS = {
        -100, -50, 100, -50, 100, -50, 100, 50, 100, 50, -100, 50,
        -100, 50, -100, -50, 0, -50, 0, 50,
        -100, -20, -80, -20, -80, -20, -80, 20, -80, 20, -100, 20,
        100, -20, 80, -20, 80, -20, 80, 20, 80, 20, 100, 20
    };

    private static final int[] COLOR_PALETTE = {
        0xFF0000, 0x0000FF, 0xFF8000, 0xFFFF00
    };

    private static final int SCROLL_STEP;
    private static final int SCROLL_LIMIT;

    private static final int[][] DEFAULT_LAYOUT;
    private static final int[][] ALT_LAYOUT;

    /**
     * Stores a script value into the field or flag chosen by a negative id, after passing it
     * through the one-argument resolveValue. Boolean targets treat any non-zero value as true.
     */
    private void writeField(int field, int value) {
        int resolved = resolveValue(value);
        switch (field) {
            case -10123:
                matchCount = resolved;
                return;
            case -10100:
                bonusReady = resolved != 0;
                return;
            case -10122:
                game.engine.state = resolved;
                return;
            case -10121:
                fadeLevel2 = resolved;
                return;
            case -10120:
                itemPosition = resolved;
                return;
            case -10119:
                blinkCounter = resolved;
                return;
            case -10118:
                groupIndex = resolved;
                return;
            case -10117:
                selectedIndex = resolved;
                return;
            case -10116:
                slotUsed[3] = resolved != 0;
                return;
            case -10115:
                slotUsed[2] = resolved != 0;
                return;
            case -10114:
                slotUsed[1] = resolved != 0;
                return;
            case -10113:
                slotUsed[0] = resolved != 0;
                return;
            case -10112:
                filledSlots = resolved;
                return;
            case -10111:
                activeSlot = resolved;
                return;
            case -10110:
                layoutMode = resolved;
                return;
            case -10109:
                columnIndex = resolved;
                return;
            case -10108:
                fadeLevel = resolved;
                return;
            case -10107:
                engine = resolved != 0;
                return;
            case -10106:
                cursorStyle = resolved;
                return;
            case -10105:
                enabled = resolved != 0;
                return;
            case -10104:
                visible = resolved != 0;
                return;
            case -10103:
                difficulty = resolved;
                return;
            case -10102:
                level = resolved;
                return;
            case -10101:
                anchor2 = resolved;
                return;
            case -10024:
                bracketLevel = resolved;
                return;
            case -10000:
                cursor = resolved;
                return;
            case -10020:
                count = resolved;
                return;
            case -10019:
                attempts = resolved;
                return;
            case -10018:
                offsetY = resolved;
                return;
            case -10017:
                moveCount = resolved;
                return;
            case -10010:
                game.soundMode = resolved;
                return;
            case -10004:
                game.frameDelta = resolved;
                return;
            case -10003:
                GameCanvas.flags = resolved;
                return;
            case -10002:
                counter = resolved;
                return;
            case -10023:
                GameCanvas.volume = resolved;
                return;
            case -10012:
                active = resolved != 0;
                return;
            case -10016:
                game.menuOpen = resolved != 0;
                return;
            case -10014:
                game.keysEnabled = resolved != 0;
                return;
            case -10011:
                System.out.println("write isPauseMenuActive");
                game.engine.pauseMenuActive = resolved != 0;
                return;
            // Unknown field ids are ignored.
            default:
                return;
        }
    }

    /**
     * Called once with null graphics to update and once with a Graphics to draw. Most commands act
     * in only one of these phases. The rest receive the argument in both. Unknown ids are ignored.
     */
    private void runCommand(Graphics graphics, int command) {
        switch (command) {
            case -20037:
                if (graphics == null) {
                    System.out.println("METHOD_CLEAR_KEYS");
                    this.game.clearKeys();
                    return;
                }
                return;
            case -20036:
                if (graphics == null) {
                    requestMenu();
                    return;
                }
                return;
            case -20035:
                if (graphics == null) {
                    unusedHook();
                    return;
                }
                return;
            case -20034:
                if (graphics == null) {
                    applySettings();
                    return;
                }
                return;
            case -20033:
                if (graphics == null) {
                    resumeGame();
                    return;
                }
                return;
            case -20032:
                if (graphics == null) {
                    releaseImages();
                    return;
                }
                return;
            case -20031:
                updateSelector(graphics);
                return;
            case -20030:
                if (graphics == null) {
                    resetSelection();
                    return;
                }
                return;
            case -20029:
                handlePointer(graphics);
                return;
            case -20028:
                if (graphics == null) {
                    advanceStep();
                    return;
                }
                return;
            case -20027:
                drawStatus(graphics);
                return;
            case -20026:
                drawScoreList(graphics);
                return;
            case -20025:
                drawBracketTree(graphics);
                return;
            case -20024:
                drawRounds(graphics);
                return;
            case -20023:
                if (graphics == null) {
                    initKnockout();
                    return;
                }
                return;
            case -20022:
                if (graphics == null) {
                    resetRound();
                    return;
                }
                return;
            case -20021:
                if (graphics == null) {
                    initLeague();
                    return;
                }
                return;
            case -20020:
                if (graphics == null) {
                    resetInput();
                    return;
                }
                return;
            case -20019:
                paintNameInput(graphics);
                return;
            case -20018:
                paintList(graphics);
                return;
            case -20017:
                paintTeamList(graphics);
                return;
            case -20016:
                if (graphics == null) {
                    copyDefaults();
                    return;
                }
                return;
            case -20015:
                if (graphics == null) {
                    saveNames();
                    return;
                }
                return;
            case -20014:
                drawGrid(graphics);
                return;
            case -20013:
                drawSlotList(graphics);
                return;
            case -20012:
                if (graphics == null) {
                    shuffleOrder();
                    return;
                }
                return;
            case -20011:
                if (graphics != null) {
                    drawTitle(graphics);
                    return;
                }
                return;
            case -20010:
                if (graphics != null) {
                    drawNames(graphics);
                    return;
                }
                return;
            case -20009:
                drawCursor(graphics);
                return;
            case -20008:
                if (graphics == null) {
                    saveSlot();
                    return;
                }
                return;
            case -20007:
                if (graphics == null) {
                    resetLayout();
                    return;
                }
                return;
            case -20006:
                if (graphics == null) {
                    clearSlot();
                    return;
                }
                return;
            case -20005:
                if (graphics == null) {
                    confirmSlot();
                    return;
                }
                return;
            case -20004:
                if (graphics != null) {
                    // The dial is centred a third of the way down the area below the header. A
                    // header of 40 on a 320 canvas gives 40 + 280 / 3 = 133.
                    drawDial(graphics, this.game.fonts,
                            this.headerHeight + (this.game.canvasHeight - this.headerHeight) / 3,
                            60, columnIndex, -1);
                }
                return;
            case -20003:
                if (graphics == null) {
                    startMatch();
                    return;
                }
                return;
            case -20002:
                stopGame();
                return;
            case -20001:
                if (graphics == null) {
                    updateSound(true);
                    // Requests a repaint after the sound state changes.
                    this.game.repaintRequested = true;
                    return;
                }
                return;
            case -20000:
                if (graphics == null) {
                    refreshScreen();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Maps -30010..-30029 to 0..19, so -30012 gives 2. Any other value maps to 0.
     */
    private int toVariableIndex(int hi) {
        return (hi <= -30010 && hi >= -30029) ? -hi - 30010 : 0;
    }

    /**
     * The value encoding has three cases. -30010..-30029 read vars[0..19] directly. -30050..-30069
     * read vars[0..19] and resolve that value once more. Anything else is a literal, or goes
     * through the one-argument resolveValue when twoLevel is set. For example, -30012 gives
     * vars[2] and -30055 gives resolveValue(vars[5]).
     */
    private int resolveValue(int hi, boolean twoLevel) {
        if (hi <= -30010 && hi >= -30029) {
            return vars[-hi - 30010];
        }
        if (hi <= -30050 && hi >= -30069) {
            return resolveValue(vars[-hi - 30050]);
        }
        return twoLevel ? resolveValue(hi) : hi;
    }

    private void runScript(int index) {
        int n = 0;
        int i = 0;
        int out = 0;
        do {
            // Expands screen script row ALT_LAYOUT[index] into script[]. An instruction takes 1 +
            // CODE_TABLE[op] words. Opcode 43 is a macro call whose body is the DEFAULT_LAYOUT row
            // named by the next word. The loops are do-while, so an empty row throws.
            int op = ALT_LAYOUT[index][i];
            switch (op) {
                // Macro call layout: 43, block id, then the arguments. For example {43, 7, a, b},
                // where block 7 starts with -30000, 2, puts a into vars[0] and b into vars[1].
                case 43: {
                    int block = ALT_LAYOUT[index][i + 1];
                    int j = 0;
                    do {
                        int token = DEFAULT_LAYOUT[block][j];
                        switch (token) {
                            default:
                                // Copied block words go through resolveValue without the second
                                // level. Opcode words fall outside both variable ranges and pass
                                // through unchanged, so only operands naming a variable are
                                // replaced by its value.
                                for (int k = 0; k < CODE_TABLE[token] + 1; k++) {
                                    script[out] = resolveValue(DEFAULT_LAYOUT[block][j + k], false);
                                    out++;
                                }
                                j += CODE_TABLE[token] + 1;
                                break;
                            case -30000:
                                n = DEFAULT_LAYOUT[block][j + 1];
                                for (int k = 0; k < n; k++) {
                                    vars[k] = ALT_LAYOUT[index][i + 2 + k];
                                }
                                j += 2;
                                break;
                            // -30001 to -30005 update a variable in place with set, add, subtract,
                            // multiply and divide. The target operand must lie in -30010..-30029,
                            // otherwise toVariableIndex sends the write to vars[0].
                            case -30001: {
                                int idx = toVariableIndex(DEFAULT_LAYOUT[block][j + 1]);
                                vars[idx] = resolveValue(DEFAULT_LAYOUT[block][j + 2], false);
                                j += 3;
                                break;
                            }
                            case -30002: {
                                int idx = toVariableIndex(DEFAULT_LAYOUT[block][j + 1]);
                                vars[idx] += resolveValue(DEFAULT_LAYOUT[block][j + 2], true);
                                j += 3;
                                break;
                            }
                            case -30003: {
                                int idx = toVariableIndex(DEFAULT_LAYOUT[block][j + 1]);
                                vars[idx] -= resolveValue(DEFAULT_LAYOUT[block][j + 2], true);
                                j += 3;
                                break;
                            }
                            case -30004: {
                                int idx = toVariableIndex(DEFAULT_LAYOUT[block][j + 1]);
                                vars[idx] *= resolveValue(DEFAULT_LAYOUT[block][j + 2], true);
                                j += 3;
                                break;
                            }
                            case -30005: {
                                int idx = toVariableIndex(DEFAULT_LAYOUT[block][j + 1]);
                                // A zero divisor throws ArithmeticException, which nothing here
                                // catches.
                                vars[idx] /= resolveValue(DEFAULT_LAYOUT[block][j + 2], true);
                                j += 3;
                                break;
                            }
                        }
                    } while (j < DEFAULT_LAYOUT[block].length);
                    // Skips the opcode, the block id and n argument words. If this block had no
                    // -30000, n is still the count from an earlier macro, or 0.
                    i += n + 2;
                    break;
                }
                default:
                    // Instructions outside macros are copied word for word, without variable
                    // substitution.
                    for (int k = 0; k < CODE_TABLE[op] + 1; k++) {
                        script[out] = ALT_LAYOUT[index][i];
                        i++;
                        out++;
                    }
                    break;
            }
        } while (i < ALT_LAYOUT[index].length);
        // Zero terminator. The expanded instructions plus this word must fit in the 550 entries of
        // script.
        script[out] = 0;
    }

    /**
     * -1 in screenId or anchor leaves that part unchanged. Without switchNow the request waits for
     * a later switchScreen.
     */
    public void setPendingScreen(int screenId, int anchor, boolean switchNow) {
        this.requestedScreen = screenId;
        this.anchor = anchor;
        if (switchNow) {
            switchScreen();
        }
    }

    private void switchScreen() {
        // Nothing pending.
        if (requestedScreen == -1 && anchor == -1) {
            return;
        }
        game.repaintRequested = true;
        cursorX = requestedScreen;
        requestedScreen = -1;
        // The cursor is set only when an anchor was given, otherwise it keeps its value.
        if (anchor != -1) {
            cursor = anchor;
            anchor = -1;
        }
        // The screen script is expanded before the items are counted.
        runScript(cursorX);
        countItems();
        cursor3 = 0;
        // Text wrapped for the previous screen is released.
        clearText();
    }

    /**
     * Breaks text into at most 90 lines, each narrower than maxWidth - 6 pixels in the given font.
     * A newline forces a break, and a word longer than a whole line is split at the width limit.
     * Empty or null text leaves lineCount 0 and lines untouched.
     */
    public void wrapText(String text, int maxWidth, int fontIndex, int left, int availWidth) {

        try {
            int pos = 0;
            char c = '\0';
            firstLine = 0;
            lineCount = 0;

            if (text == null || text.length() == 0) {
                return;
            }

            this.left = left;
            this.areaWidth = availWidth;
            this.fontIndex = fontIndex;

            // Allocated on demand because clearText drops the whole array.
            if (lines == null) {
                lines = new StringBuffer[90];
                for (int i = 0; i < 90; i++)
                    lines[i] = new StringBuffer();
            }

            // With maxWidth 176, a line must measure under 170 pixels.
            int margin = 6;

            outer: while (true) {
                StringBuffer line = new StringBuffer();
                int charCount = 0;
                int wordCount = 0;

                try {
                    c = text.charAt(pos);
                } catch (Exception e) {
                }
                // A space or newline at the start of a line is consumed, so no line begins with
                // it.
                if (c == ' ' || c == '\n')
                    pos++;

                while (true) {
                    StringBuffer word = new StringBuffer();
                    // If the word does not fit, the position rewinds to here so the word starts
                    // the next line.
                    int backup = pos;
                    try {
                        c = text.charAt(pos);
                    } catch (Exception e) {
                    }
                    // a space followed by '!' stays part of the current word
                    do {
                        if (c != '\n') {
                            word.append(c);
                            pos++;
                            charCount++;
                            try {
                                c = text.charAt(pos);
                            } catch (IndexOutOfBoundsException e) {
                                c = '\0';
                            }
                        }
                    } while (c == ' ' && pos + 1 < text.length() && text.charAt(pos + 1) == '!'
                            || c != ' ' && c != '\0' && c != '\n');
                    // Measures the line with the word appended, since the sum of separate widths
                    // can differ.
                    int measured = game.measureText(new StringBuffer().append(line.toString()).append(word.toString()).toString(), fontIndex);

                    if (measured < maxWidth - margin) {
                        line.append(word.toString());
                        wordCount++;
                    } else {
                        pos = backup;
                        c = text.charAt(pos);
                        // Only when the line is still empty is the word split character by
                        // character. Otherwise it moves whole to the next line.
                        if (wordCount == 0) {
                            word = null;
                            word = new StringBuffer();
                            do {
                                word.append(c);
                                pos++;
                                charCount++;

                                c = text.charAt(pos);
                                measured = game.measureText(line.toString(), fontIndex) + game.measureText(word.toString(), fontIndex);
                            } while (measured < maxWidth - margin);

                            // The last character pushed the width over the limit. It is removed,
                            // and the position steps back so it opens the next line.
                            word.deleteCharAt(word.length() - 1);
                            line.append(word.toString());
                            pos--;
                            charCount--;
                            c = text.charAt(pos);
                        }
                    }

                    word = null;
                    // A line closes when a word overflowed, at end of text (c is 0) or at a
                    // newline (10).
                    if (measured >= maxWidth - margin || c == 0 || c == 10) {
                        // Replaces the preallocated buffer with the built line.
                        lines[lineCount] = line;

                        line = null;
                        lineCount++;

                        // Stops at 90 lines, at end of text, or when a newline is the final
                        // character.
                        if ((c == 10 && pos + 1 >= text.length()) || lineCount >= 90 || c == 0) {
                            break outer;
                        }
                        break;
                    }
                } // while

                line = null;
            }

        } catch (Exception e) {
            // Any index error stops wrapping silently, keeping the lines finished so far.
            return;
        }
    }

    /**
     * A non-negative direction moves firstLine forward, a negative one back. firstLine stays
     * within 0..lineCount - visible.
     */
    public void scrollPage(int direction) {
        int charWidth, linesPerPage;
        if (direction >= 0) {
            charWidth = game.charWidths[this.fontIndex];
            linesPerPage = (this.areaWidth - this.left) / charWidth;
            // When not everything fits, room for two arrow sprites is reserved. For example, a 240
            // pixel area, charWidth 12 and SPRITE_RECTS[2][2] of 16 give 20 lines without arrows
            // and 17 with them.
            int linesPerPageNoScroll = (this.areaWidth - this.left - (SPRITE_RECTS[2][2] << 1)) / charWidth;
            if (lineCount > linesPerPage) {
                linesPerPage = Math.min(linesPerPageNoScroll, lineCount);
            } else {
                linesPerPage = Math.min(linesPerPage, lineCount);
            }
            if (firstLine < lineCount - linesPerPage) {
                firstLine++;
            }
        } else if (firstLine > 0) {
            firstLine--;
        }
    }

    /**
     * Draws the lines from startLine onward at successive x positions, charWidth + 4 apart. lines
     * must first be filled by wrapText.
     */
    public void drawPage(Graphics g, int startLine, int clipColor, boolean allowTouch) {
        // Wrap-Cache exist nicht -> Evtl. nicht BracketView.wrapText() aufgerufen worden
        if (lineCount == 0 || lines == null)
            return;
        int charWidth = game.charWidths[fontIndex];
        int linesPerPage = (this.areaWidth - this.left) / charWidth;
        int linesPerPageNoScroll = (this.areaWidth - this.left - (SPRITE_RECTS[2][2] << 1)) / charWidth;

        linesPerPage = Math.min(linesPerPage, lineCount);
        // Centres the block in the area. Shift binds looser than minus, so the whole difference is
        // halved: (240 - 12 * 10) >> 1 = 60.
        int textLeft = this.left + ((this.areaWidth - this.left) - (charWidth * linesPerPage) >> 1);
        int arrowLeft = textLeft;
        // Centring used the count without arrows. Once scrolling is needed, text shifts right by
        // SPRITE_RECTS[2][3], and arrowLeft keeps the unshifted start for the back arrow.
        if (lineCount > linesPerPage) {
            textLeft += SPRITE_RECTS[2][3];
            linesPerPage = Math.min(linesPerPageNoScroll, lineCount);
        }

        if (clipColor != -1) {
            g.setColor(clipColor);
        }
        // A startLine past the end is pulled back to the last line.
        if (startLine >= lineCount) {
            startLine = lineCount - 1;
        }
        if (lineCount > 0) {
            for (int i = 0; i < Math.min(linesPerPage, lineCount); i++) {
                // MIDP anchors: 17 is HCENTER | TOP and 20 is TOP | LEFT.
                if (Math.min(linesPerPage, lineCount) <= 2) {
                    game.drawText(g, lines[startLine].toString(), this.game.fonts, textLeft, 17, -1, fontIndex, allowTouch);
                } else {
                    game.drawText(g, lines[startLine].toString(), 3, textLeft, 20, -1, fontIndex, allowTouch);
                }
                textLeft += charWidth + 4;
                startLine++;
            }
        }
        // Arrows are drawn only when bit 4 of game.flags is clear, and only toward directions that
        // have more lines.
        if (lineCount > linesPerPage && (game.flags & 4) == 0) {
            if (firstLine != 0) {
                drawSprite(g, 2, this.game.fonts, arrowLeft, 0, 17);
            }
            if (firstLine + linesPerPage < lineCount) {
                drawSprite(g, 3, this.game.fonts, textLeft, 0, 17);
            }
            // drawSprite may have narrowed the clip, so it is reset to the full screen.
            game.clipTo(g, 0, 0, game.width, game.height);
        }
    }

    /**
     * Drops the wrapped lines so the next wrapText allocates a fresh set. It does nothing when
     * there are no lines.
     */
    public void clearText() {
        if (lineCount > 0) {
            for (int i = 0; i < 90; i++) {
                lines[i] = null;
            }
            lines = null;
            lineCount = 0;
        }
    }

    private void resetInput() {
        active = false;
        inputBuffer = null;
        inputBuffer = new StringBuffer();
        selectedIndex = 0;
        lastKeyIndex = -1;
    }

    /**
     * Multi-tap text entry. With null graphics it handles keys and editing, otherwise it draws.
     * Pressing the same key again within 1500 ms cycles the last character through KEY_CHARS[k].
     * active becomes true when entry ends.
     */
    private void drawNameEntry(Graphics graphics, int x, int y, int flags, int maxLength) {
        // A key 5 press cancels a pending clear request in the same frame.
        if (this.game.keyPressed[5]) {
            this.game.clearRequested = false;
        }
        if (graphics == null) {
            if (keyRepeatTimer > 0) {
                // When the repeat window runs out, the next press of the same key appends a new
                // character.
                keyRepeatTimer = (int) (keyRepeatTimer - this.game.frameDelta);
                if (keyRepeatTimer <= 0) {
                    lastKeyIndex = -1;
                    this.game.repaintRequested = true;
                }
            }
            if ((this.game.flags & 7) == 0) {
                this.game.repaintRequested = true;
            }
            for (int k = 0; k < 10; k++) {
                // A full buffer still accepts presses. These replace the last character, as does a
                // different key once maxLength is reached.
                if (inputBuffer.length() <= maxLength && this.game.keyPressed[k]) {
                    this.game.keyPressed[k] = false;
                    this.game.repaintRequested = true;
                    keyRepeatTimer = 1500;
                    if (k != lastKeyIndex) {
                        charIndex = 0;
                    } else {
                        charIndex++;
                        if (charIndex >= KEY_CHARS[k].length) {
                            charIndex = 0;
                        }
                    }
                    if (k != lastKeyIndex && inputBuffer.length() < maxLength) {
                        inputBuffer.append(KEY_CHARS[k][charIndex]);
                    } else {
                        inputBuffer.setCharAt(inputBuffer.length() - 1, KEY_CHARS[k][charIndex]);
                    }
                    lastKeyIndex = k;
                }
            }
            selectedIndex = inputBuffer.length();
            // Confirming an empty name is ignored.
            if (this.game.clearRequested) {
                if (selectedIndex > 0) {
                    active = true;
                    return;
                }
            } else if (this.game.backspaceHeld) {
                // Backspace on an empty buffer ends entry instead of deleting.
                if (selectedIndex <= 0) {
                    active = true;
                    return;
                }
                inputBuffer.deleteCharAt(selectedIndex - 1);
                selectedIndex--;
                this.game.repaintRequested = true;
            }
        } else {
            StringBuffer renderer = new StringBuffer();
            StringBuffer renderer2 = new StringBuffer();
            // Width is measured from maxLength asterisks in font 0, so a centred field does not
            // shift as text is typed.
            for (int i = 0; i < maxLength; i++) {
                renderer2.append('*');
            }
            int pixelWidth = this.game.measureText(renderer2.toString(), 0);
            int textX;
            if ((flags & 1) != 0) {
                textX = x - (pixelWidth >> 1);
            } else {
                textX = x;
            }
            // Bit 1 only selects centring here and is cleared before drawText.
            flags &= -2;
            if (inputBuffer.length() > 0) {
                renderer.append(inputBuffer.toString());
            }
            // The placeholder shows only while there is room, no multi-tap is pending and bit 8 of
            // game.flags is clear.
            if (inputBuffer.length() < maxLength && keyRepeatTimer <= 0 && (this.game.flags & 8) == 0) {
                renderer.append("*");
            }
            int cursorPos = inputBuffer.length() - 1;
            if (keyRepeatTimer <= 0) {
                cursorPos++;
            }
            this.game.drawText(graphics, renderer.toString(), textX, y + 1, flags, -1, 0, false);
        }
    }

    private void updateSound(boolean enable) {
        if (this.game.sound.isAvailable()) {
            if (!this.game.keysEnabled) {
                this.game.sound.stop2();
            } else if (this.game.soundMode == 1) {
                this.game.sound.play2(SoundManager.SOUND_MAIN_THEME, 100, 0);
            }
        }
    }

    /**
     * Dial frame of width 2 * scale and height scale (scale 60 gives 120 x 60). SHAPE_POINTS and
     * marker positions are scaled by scale / 100 around (x, y). anchor names one marker to hide,
     * and -1 hides none.
     */
    private void drawDial(Graphics graphics, int x, int y, int scale, int slotId, int anchor) {
        int width = 200 * scale / 100;
        int height = 100 * scale / 100;
        int halfW = width >> 1;
        int halfH = height >> 1;
        // Clears any clip left by earlier drawing.
        graphics.setClip(0, 0, this.game.width, this.game.height);
        int fillColor = 0xA000;
        int strokeColor = 0xFFFFFF;
        graphics.setColor(fillColor);
        graphics.fillRect(x - halfW, y - halfH, width, height);
        graphics.setColor(strokeColor);
        graphics.drawRect(x - halfW, y - halfH, width, height);
        int totalPairs = SHAPE_POINTS.length;
        // Steps four ints per segment, so the bound is the total int count.
        for (int i = 0; i < totalPairs; i += 4) {
            int x1 = x + SHAPE_POINTS[i] * scale / 100;
            int y1 = y + SHAPE_POINTS[i + 1] * scale / 100;
            int x2 = x + SHAPE_POINTS[i + 2] * scale / 100;
            int y2 = y + SHAPE_POINTS[i + 3] * scale / 100;
            graphics.drawLine(x1, y1, x2, y2);
        }
        // Centre circle with a diameter of one fifth of the dial width.
        graphics.drawArc(x - width / 10, y - width / 10, width / 5, width / 5, 0, 360);
        if (slotId != -1) {
            int segmentCount = 11;
            int[] segmentClasses = new int[segmentCount];
            // Colours the first 11 markers by the counts SHAPE_DATA[columnIndex][0..3]. For
            // example, counts 1, 4, 4, 2 give marker 0 class 0, markers 1-4 class 1, markers 5-8
            // class 2 and markers 9-10 class 3.
            for (int i = 0; i < 11; i++) {
                if (i < SHAPE_DATA[columnIndex][0]) {
                    segmentClasses[i] = 0;
                } else if (i < SHAPE_DATA[columnIndex][0] + SHAPE_DATA[columnIndex][1]) {
                    segmentClasses[i] = 1;
                } else if (i < SHAPE_DATA[columnIndex][0] + SHAPE_DATA[columnIndex][1] + SHAPE_DATA[columnIndex][2]) {
                    segmentClasses[i] = 2;
                } else if (i < SHAPE_DATA[columnIndex][0] + SHAPE_DATA[columnIndex][1] + SHAPE_DATA[columnIndex][2] + SHAPE_DATA[columnIndex][3]) {
                    segmentClasses[i] = 3;
                } else {
                    segmentClasses[i] = 4;
                }
            }
            int totalCoords = SHAPE_DATA[slotId].length;
            int cellIndex = 0;
            // Marker coordinates follow the four counts in SHAPE_DATA[slotId] as x, y pairs.
            for (int i = 4; i < totalCoords; i += 2) {
                // The anchor marker is drawn only while bit 4 of game.flags is set.
                if (cellIndex != anchor || (this.game.flags & 4) != 0) {
                    graphics.setColor(COLOR_PALETTE[segmentClasses[cellIndex]]);
                    int px = SHAPE_DATA[slotId][i];
                    int py = SHAPE_DATA[slotId][i + 1];
                    px = x + px * scale / 100;
                    py = y + py * scale / 100;
                    int size = 4;
                    graphics.fillRect(px, py, size, size);
                }
                cellIndex++;
            }
        }
    }

    /**
     * Confirms only an occupied slot whose stored playerLives value equals anchor2. The next
     * screen is queued, not switched, and dirty is set.
     */
    private void confirmSlot() {
        if (slotUsed[activeSlot] && anchor2 == playerLives[activeSlot]) {
            resetLayout();
            if (bitPos == 0) {
                setPendingScreen(21, 0, false);
            } else {
                setPendingScreen(37, 0, false);
            }
            dirty = true;
        }
    }

    private void countFilledSlots() {
        filledSlots = 0;
        for (int i = 0; i < 4; i++) {
            if (slotUsed[i]) {
                filledSlots++;
            }
        }
    }

    /**
     * activeSlot 4 clears every slot. Other values outside 0..3 change nothing, but the count is
     * still recomputed.
     */
    private void clearSlot() {
        if (activeSlot == 4) {
            for (int i = 0; i < 4; i++) {
                slotUsed[i] = false;
                slotNames[i] = "NO DATA";
            }
        } else if (activeSlot >= 0 && activeSlot <= 3) {
            slotUsed[activeSlot] = false;
            slotNames[activeSlot] = "NO DATA";
        }
        // filledSlots is always recounted from slotUsed rather than decremented.
        countFilledSlots();
    }

}
