import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws a screen by interpreting the opcode list in script. Each opcode is followed by
 * CODE_TABLE[op] operands, and most operands go through resolveValue.
 */
public class BracketView {

    private final GameCanvas game;

    private Image background = null;
    public Image logo2 = null;

    private StringBuffer[] lines = null;
    public int textPage;
    public int textState;

    /**
     * Holds the opcodes and operands together. Opcode 0 ends a run, and so does the end of the
     * array.
     */
    private int[] script = new int[550];
    public int cursorX;
    public int cursor;
    public int mode;
    private boolean dirty = false;
    private int moveCount;
    private int offsetY;
    private int attempts;
    private int count;
    private int counter = 0;
    private boolean active = false;

    public int selectedIndex = 0;
    private int groupIndex = 0;

    private int blinkCounter = 0;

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
    public int anchor = 2;

    public int activeSlot = 0;
    private int filledSlots = 0;
    private boolean[] slotUsed = new boolean[4];

    public int matchCount = 0;

    private int[][] goalsAgainst = new int[8][4];
    public int bracketLevel;
    /**
     * headerHeight sets both the header band drawn by opcode 2 and the values read through ids
     * -10021 and -10022.
     */
    private final int headerHeight;

    // Number of operands that follow each opcode in the script.
    private static final int[] CODE_TABLE = {
        0, 2, 1, 1, 0, 4, 1, 4, 0, 5,
        5, 6, 5, 6, 6, 5, 7, 5, 6, 5,
        2, 2, 3, 2, 2, 2, 2, 2, 1, 1,
        1, 1, 1, 7, 2, 2, 2, 2, 2, 2,
        2, 0, 0, 0
    };

    /**
     * There is one slot per entry of IMAGE_PATHS. drawSprite draws nothing for a slot that is
     * still null.
     */
    public static final Image[] images = new Image[IMAGE_PATHS.length];

    // Runs the screen script from the start and draws what it describes.
    public void renderScript(Graphics graphics) {
        int spriteId = -1;
        boolean headerVisible = false;

        // In state 3 no backdrop is drawn, so whatever is already on screen stays behind the
        // script's drawing.
        if (game.state != 3) {
            if (background == null) {
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, game.width, game.height);
            } else {
                // Anchor 3 is HCENTER|VCENTER, so the background is centred on the screen.
                graphics.drawImage(background, game.centerX, game.height >> 1, 3);
            }
        }

        // The loop also stops once dirty becomes true, so any opcodes after the step that set it
        // are not run on this pass.
        dirty = false;
        boolean done = false;
        int pc = 0;

        do {
            int op = script[pc];

            switch (op) {
                case 0: {
                    done = true;
                    break;
                }
                case 1: {
                    graphics.setClip(0, 0, game.width, game.height);
                    graphics.setColor(0);

                    // An operand of -1 leaves that side empty. Otherwise a black box is drawn in
                    // the bottom corner, 6 pixels wider than the label and one pixel taller than
                    // the font.
                    if (script[pc + 1] != -1) {
                        int w = game.measureText(
                            LocalizedStrings.getString(GameCanvas.labelIds[script[pc + 1]]),
                            game.fontIndex) + 6;
                        int h = game.fontHeights[game.fontIndex] + 1;
                        graphics.fillRect(0, game.height - h, w, h);
                    }
                    if (script[pc + 2] != -1) {
                        int w = game.measureText(
                            LocalizedStrings.getString(GameCanvas.labelIds[script[pc + 2]]),
                            game.fontIndex) + 6;
                        int h = game.fontHeights[game.fontIndex] + 1;
                        graphics.fillRect(game.width - w, game.height - h, w, h);
                    }
                    game.drawFrame(graphics, script[pc + 1], script[pc + 2]);
                    break;
                }
                case 2: {
                    // Opcode 19 reads this flag later in the same pass. It places text just below
                    // the header only if opcode 2 came first.
                    headerVisible = true;
                    graphics.setClip(0, 0, game.width, game.height);
                    graphics.setColor(0);
                    graphics.fillRect(0, 4, game.width, headerHeight - 4);

                    graphics.setColor(0xFFFFFF);
                    graphics.drawLine(0, 4, game.width, 4);
                    graphics.drawLine(0, headerHeight, game.width, headerHeight);

                    if (resolveValue(script[pc + 1]) != -1) {
                        game.drawLabel(graphics,
                            LocalizedStrings.getString(resolveValue(script[pc + 1])),
                            game.centerX, 9, 0x11, 0xFFFF80, 1, false);
                    }
                    break;
                }
                case 3: {
                    // Opcodes 14, 15 and 29-32 compare this id with cursor to decide whether the
                    // current item is the highlighted one. A value of -1 means no item is set.
                    spriteId = script[pc + 1];
                    break;
                }
                case 6: {
                    graphics.setColor(resolveValue(script[pc + 1]));
                    break;
                }
                case 7: {
                    graphics.setClip(
                        resolveValue(script[pc + 1]),
                        resolveValue(script[pc + 2]),
                        resolveValue(script[pc + 3]),
                        resolveValue(script[pc + 4]));
                    break;
                }
                case 8: {
                    graphics.setClip(0, 0, game.width, game.height);
                    break;
                }
                case 9: {
                    if (resolveValue(script[pc + 5]) != -1) {
                        graphics.setColor(resolveValue(script[pc + 5]));
                    }
                    graphics.drawLine(
                        resolveValue(script[pc + 1]),
                        resolveValue(script[pc + 2]),
                        resolveValue(script[pc + 3]),
                        resolveValue(script[pc + 4]));
                    break;
                }
                case 10: {
                    if (resolveValue(script[pc + 5]) != -1) {
                        graphics.setColor(resolveValue(script[pc + 5]));
                    }
                    // For cursorX 3 or 40 the outline height is cut by 15 or 16 pixels.
                    if (cursorX == 3) {
                        graphics.drawRect(
                            resolveValue(script[pc + 1]),
                            resolveValue(script[pc + 2]),
                            resolveValue(script[pc + 3]),
                            resolveValue(script[pc + 4]) - 15);
                    } else if (cursorX == 40) {
                        graphics.drawRect(
                            resolveValue(script[pc + 1]),
                            resolveValue(script[pc + 2]),
                            resolveValue(script[pc + 3]),
                            resolveValue(script[pc + 4]) - 16);
                    } else {
                        graphics.drawRect(
                            resolveValue(script[pc + 1]),
                            resolveValue(script[pc + 2]),
                            resolveValue(script[pc + 3]),
                            resolveValue(script[pc + 4]));
                    }
                    break;
                }
                case 11: {
                    int anchor = resolveValue(script[pc + 6]);
                    int x = resolveValue(script[pc + 1]);
                    int y = resolveValue(script[pc + 2]);
                    int w = resolveValue(script[pc + 3]);
                    int h = resolveValue(script[pc + 4]);

                    // The anchor bits follow the Graphics constants: 1 HCENTER, 8 RIGHT, 2
                    // VCENTER, 32 BOTTOM. For example, anchor 3 with x=88, y=100, w=40, h=20 draws
                    // the box at (68, 90).
                    if ((anchor & 1) != 0) {
                        x -= w >> 1;
                    } else if ((anchor & 8) != 0) {
                        x -= w;
                    }
                    if ((anchor & 2) != 0) {
                        y -= h >> 1;
                    } else if ((anchor & 32) != 0) {
                        y -= h;
                    }
                    if (resolveValue(script[pc + 5]) != -1) {
                        graphics.setColor(resolveValue(script[pc + 5]));
                    }
                    graphics.drawRect(x, y, w, h);
                    break;
                }
                case 12: {
                    graphics.setClip(0, 0, game.width, game.height);
                    if (resolveValue(script[pc + 5]) != -1) {
                        graphics.setColor(resolveValue(script[pc + 5]));
                    }
                    if (cursorX == 40) {
                        graphics.fillRect(
                            resolveValue(script[pc + 1]),
                            resolveValue(script[pc + 2]),
                            resolveValue(script[pc + 3]),
                            resolveValue(script[pc + 4]) - 16);
                        // These bands use fixed coordinates for a 176-pixel-wide screen and do not
                        // follow game.width or game.height.
                        graphics.fillRect(0, 188, 176, 20);
                        graphics.fillRect(0, 0, 176, 24);
                    } else {
                        graphics.fillRect(
                            resolveValue(script[pc + 1]),
                            resolveValue(script[pc + 2]),
                            resolveValue(script[pc + 3]),
                            resolveValue(script[pc + 4]));
                    }
                    break;
                }
                case 13: {
                    int anchor = resolveValue(script[pc + 6]);
                    int x = resolveValue(script[pc + 1]);
                    int y = resolveValue(script[pc + 2]);
                    int w = resolveValue(script[pc + 3]);
                    int h = resolveValue(script[pc + 4]);

                    if ((anchor & 1) != 0) {
                        x -= w >> 1;
                    } else if ((anchor & 8) != 0) {
                        x -= w;
                    }
                    if ((anchor & 2) != 0) {
                        y -= h >> 1;
                    } else if ((anchor & 32) != 0) {
                        y -= h;
                    }
                    graphics.setClip(0, 0, game.width, game.height);
                    if (resolveValue(script[pc + 5]) != -1) {
                        graphics.setColor(resolveValue(script[pc + 5]));
                    }
                    graphics.fillRect(x, y, w, h);
                    break;
                }
                case 14: {
                    graphics.setClip(0, 0, game.width, game.height);

                    // Operand 6 gives the highlight colour and operand 5 the normal colour.
                    if (spriteId == cursor) {
                        graphics.setColor(resolveValue(script[pc + 6]));
                    } else {
                        graphics.setColor(resolveValue(script[pc + 5]));
                    }
                    graphics.fillRect(
                        resolveValue(script[pc + 1]),
                        resolveValue(script[pc + 2]),
                        resolveValue(script[pc + 3]),
                        resolveValue(script[pc + 4]));
                    break;
                }
                case 15: {
                    graphics.setClip(0, 0, game.width, game.height);

                    if (resolveValue(script[pc + 5]) != -1) {
                        graphics.setColor(resolveValue(script[pc + 5]));
                    }
                    // The bar is centred on operand 1 and inset by 2 on the left. For example,
                    // x=88 and w=40 give fillRect(70, y, 38, h).
                    graphics.fillRect(
                        resolveValue(script[pc + 1]) - (resolveValue(script[pc + 3]) >> 1) + 2,
                        resolveValue(script[pc + 2]),
                        resolveValue(script[pc + 3]) - 2,
                        resolveValue(script[pc + 4]));

                    // Setting bit 4 of GameCanvas.flags hides the two marker sprites drawn at the
                    // bar ends of the highlighted item.
                    if (spriteId == cursor && (GameCanvas.flags & 4) == 0) {
                        drawSprite(graphics, 0,
                            resolveValue(script[pc + 1]) - (resolveValue(script[pc + 3]) >> 1) + 3,
                            resolveValue(script[pc + 2]) + 1, 0, 24);
                        drawSprite(graphics, 1,
                            resolveValue(script[pc + 1]) + (resolveValue(script[pc + 3]) >> 1) - 1,
                            resolveValue(script[pc + 2]) + 1, 0, 20);
                    }
                    break;
                }
                case 16: {
                    if (resolveValue(script[pc + 7]) != -1) {
                        graphics.setColor(resolveValue(script[pc + 7]));
                    }
                    graphics.drawRoundRect(
                        resolveValue(script[pc + 1]),
                        resolveValue(script[pc + 2]),
                        resolveValue(script[pc + 3]),
                        resolveValue(script[pc + 4]),
                        resolveValue(script[pc + 5]),
                        resolveValue(script[pc + 6]));
                    break;
                }
                case 17: {
                    drawSprite(graphics,
                        resolveValue(script[pc + 1]),
                        resolveValue(script[pc + 2]),
                        resolveValue(script[pc + 3]),
                        resolveValue(script[pc + 4]), 20);
                    break;
                }
                case 18: {
                    if (resolveValue(script[pc + 3]) != -1) {
                        // An anchor above 30 selects the alternate font. Otherwise the string ids
                        // in the list keep the given anchor, and every other id is forced to 0x11
                        // (TOP|HCENTER).
                        if (resolveValue(script[pc + 4]) > 30) {
                            game.drawLabel(graphics,
                                LocalizedStrings.getString(resolveValue(script[pc + 3])),
                                resolveValue(script[pc + 1]),
                                resolveValue(script[pc + 2]) + 2,
                                resolveValue(script[pc + 4]),
                                resolveValue(script[pc + 5]),
                                game.altFontIndex, false);
                        }
                        else if (resolveValue(script[pc + 3]) != 20 &&
                            resolveValue(script[pc + 3]) != 24 &&
                            resolveValue(script[pc + 3]) != 25 &&
                            resolveValue(script[pc + 3]) != 26 &&
                            resolveValue(script[pc + 3]) != 48 &&
                            resolveValue(script[pc + 3]) != 52 &&
                            resolveValue(script[pc + 3]) != 56 &&
                            resolveValue(script[pc + 3]) != 57 &&
                            resolveValue(script[pc + 3]) != 58 &&
                            resolveValue(script[pc + 3]) != 70 &&
                            resolveValue(script[pc + 3]) != 69) {
                            game.drawLabel(graphics,
                                LocalizedStrings.getString(resolveValue(script[pc + 3])),
                                resolveValue(script[pc + 1]),
                                resolveValue(script[pc + 2]) + 2, 0x11,
                                resolveValue(script[pc + 5]),
                                game.fontIndex, false);
                        }
                        else {
                            game.drawLabel(graphics,
                                LocalizedStrings.getString(resolveValue(script[pc + 3])),
                                resolveValue(script[pc + 1]),
                                resolveValue(script[pc + 2]) + 2,
                                resolveValue(script[pc + 4]),
                                resolveValue(script[pc + 5]),
                                game.fontIndex, false);
                        }
                    }
                    break;
                }
                case 19: {
                    // Text is wrapped again only while textState is 0 or no lines exist yet.
                    // Otherwise the existing page is drawn as it is.
                    if ((textState == 0 || lines == null) && resolveValue(script[pc + 1]) != -1) {
                        // When y is -1 the text starts at 0, or at headerHeight+2 if opcode 2 ran
                        // earlier in this pass. When the colour is -1, game.scoreLimit is used
                        // instead.
                        int y = resolveValue(script[pc + 4]) == -1 ?
                            (!headerVisible ? 0 : headerHeight + 2) :
                            resolveValue(script[pc + 4]);
                        int color = resolveValue(script[pc + 5]) == -1 ?
                            game.scoreLimit : resolveValue(script[pc + 5]);
                        wrapText(
                            LocalizedStrings.getString(resolveValue(script[pc + 1])),
                            game.width,
                            resolveValue(script[pc + 3]), y, color);
                    }
                    drawPage(graphics, textPage, resolveValue(script[pc + 2]), false);
                    break;
                }
                case 23: {
                    int rhsValue = resolveValue(script[pc + 2]);
                    // The target is the raw field id and is not resolved, while the value is
                    // resolved.
                    writeField(script[pc + 1], rhsValue);
                    break;
                }
                case 24: {
                    // The operation is skipped when the target is not a special variable, and also
                    // when the variable currently holds -1.
                    int val = readSpecialVariable(script[pc + 1]);
                    if (val != -1) {
                        int result = val + resolveValue(script[pc + 2]);
                        writeField(script[pc + 1], result);
                    }
                    break;
                }
                case 25: {
                    int val = readSpecialVariable(script[pc + 1]);
                    if (val != -1) {
                        int result = val - resolveValue(script[pc + 2]);
                        writeField(script[pc + 1], result);
                    }
                    break;
                }
                case 26: {
                    int val = readSpecialVariable(script[pc + 1]);
                    if (val != -1) {
                        int result = val * resolveValue(script[pc + 2]);
                        writeField(script[pc + 1], result);
                    }
                    break;
                }
                case 27: {
                    int val = readSpecialVariable(script[pc + 1]);
                    if (val != -1) {
                        // A divisor that resolves to 0 throws ArithmeticException.
                        int result = val / resolveValue(script[pc + 2]);
                        writeField(script[pc + 1], result);
                    }
                    break;
                }
                case 28: {
                    runCommand(graphics, resolveValue(script[pc + 1]));
                    break;
                }
                case 29: {
                    // The command runs only if the flag is set and the current item is the
                    // highlighted one or no item is set.
                    if (game.showBanner &&
                        (spriteId == cursor || spriteId == -1)) {
                        runCommand(graphics, resolveValue(script[pc + 1]));
                    }
                    break;
                }
                case 30: {
                    if (game.showScore &&
                        (spriteId == cursor || spriteId == -1)) {
                        runCommand(graphics, resolveValue(script[pc + 1]));
                    }
                    break;
                }
                case 31: {
                    if ((game.hasHome || game.hasAway) &&
                        (spriteId == cursor || spriteId == -1)) {
                        runCommand(graphics, resolveValue(script[pc + 1]));
                    }
                    break;
                }
                case 32: {
                    if ((game.hasLeft || game.hasRight) &&
                        (spriteId == cursor || spriteId == -1)) {
                        runCommand(graphics, resolveValue(script[pc + 1]));
                    }
                    break;
                }
                case 33: {
                    if (resolveValue(script[pc + 3]) != -1) {
                        int idx = resolveValue(script[pc + 4]);
                        if (idx != -1) {
                            game.drawLabel(graphics,
                                LocalizedStrings.getString(script[pc + 3] + idx),
                                resolveValue(script[pc + 1]),
                                resolveValue(script[pc + 2]) + 2,
                                resolveValue(script[pc + 5]),
                                resolveValue(script[pc + 6]),
                                game.altFontIndex, false);
                        }
                    }
                    break;
                }
                case 37: {
                    // Opcodes 37-40 run the block up to its 42 marker only while their test holds:
                    // 37 needs equal values, 38 unequal, 39 first greater, 40 first less.
                    if (resolveValue(script[pc + 1]) != resolveValue(script[pc + 2])) {
                        pc = findBlockEnd(pc);
                        // Taking the marker's opcode makes the advance below use its operand count
                        // of 0, so execution resumes just after the marker.
                        op = script[pc];
                    }
                    break;
                }
                case 38: {
                    if (resolveValue(script[pc + 1]) == resolveValue(script[pc + 2])) {
                        pc = findBlockEnd(pc);
                        op = script[pc];
                    }
                    break;
                }
                case 39: {
                    if (resolveValue(script[pc + 1]) <= resolveValue(script[pc + 2])) {
                        pc = findBlockEnd(pc);
                        op = script[pc];
                    }
                    break;
                }
                case 40: {
                    if (resolveValue(script[pc + 1]) >= resolveValue(script[pc + 2])) {
                        pc = findBlockEnd(pc);
                        op = script[pc];
                    }
                }
            }
            // If an entry in CODE_TABLE does not match the real operand count, every following
            // position is read out of step.
            pc += 1 + CODE_TABLE[op];
        } while (pc < script.length && !done && !dirty);
    }

    
    /**
     * A SPRITE_RECTS row holds the source x and y in [0] and [1], the size in [2] and [3], and the
     * image index in [5]. The anchor bits match those of opcode 11.
     */
    public void drawSprite(Graphics graphics, int index, int x, int y, int unused, int anchor) {
        if (images[SPRITE_RECTS[index][5]] != null) {
            if ((anchor & 1) != 0) {
                x -= SPRITE_RECTS[index][2] >> 1;
            } else if ((anchor & 8) != 0) {
                x -= SPRITE_RECTS[index][2];
            }

            if ((anchor & 2) != 0) {
                y -= SPRITE_RECTS[index][3] >> 1;
            } else if ((anchor & 32) != 0) {
                y -= SPRITE_RECTS[index][3];
            }

            // Clipping to the cell and drawing the whole sheet shifted by the source offset shows
            // only this sprite. The clip is left set afterwards, so callers reset it themselves.
            graphics.setClip(x, y, SPRITE_RECTS[index][2], SPRITE_RECTS[index][3]);
            graphics.drawImage(images[SPRITE_RECTS[index][5]],
                x - SPRITE_RECTS[index][0],
                y - SPRITE_RECTS[index][1], 20);

            if (mode == 0 && cursorX == 37) {
                if (SPRITE_RECTS[index][5] == 2) {
                    // This reset uses a fixed 176x208 area, not the game's dimensions.
                    graphics.setClip(0, 0, 176, 208);
                    graphics.setColor(255, 255, 255);
                    graphics.drawString("\u606d\u559c\u6367\u676f",
                        x - 10 - SPRITE_RECTS[index][0], 130, 0);
                }
            }
        }
    }

    // Searches forward from start for opType (with first operand targetValue, or any if -1).
    // Returns -1 if stopOp is met first, -2 if the script ends.
    private int findOpcode(int start, int opType, int targetValue, int stopOp, boolean followJumps) {
        // A start on stopOp does not end the search, because stopOp counts only after start.
        // Opcode 0 or the end of the array gives -2.
        int pc = start;
        do {
            // When followJumps is set, the search skips conditional blocks whose test fails, the
            // same way renderScript does. The marker at the jump target is then checked against
            // opType before the search moves on.
            if (followJumps) {
                switch (script[pc]) {
                    case 37: {
                        if (resolveValue(script[pc + 1]) != resolveValue(script[pc + 2])) {
                            pc = findBlockEnd(pc);
                        }
                        break;
                    }
                    case 38: {
                        if (resolveValue(script[pc + 1]) == resolveValue(script[pc + 2])) {
                            pc = findBlockEnd(pc);
                        }
                        break;
                    }
                    case 39: {
                        if (resolveValue(script[pc + 1]) <= resolveValue(script[pc + 2])) {
                            pc = findBlockEnd(pc);
                        }
                        break;
                    }
                    case 40: {
                        if (resolveValue(script[pc + 1]) >= resolveValue(script[pc + 2])) {
                            pc = findBlockEnd(pc);
                        }
                    }
                }
            }

            if (script[pc] == opType) {
                // Only operand 1 is compared with targetValue, and it is compared raw, not
                // resolved.
                if (targetValue == -1 || script[pc + 1] == targetValue) {
                    return pc;
                }
            } else if (pc > start && script[pc] == stopOp) {
                return -1;
            }

            pc += 1 + CODE_TABLE[script[pc]];
        } while (pc < script.length && script[pc] != 0);

        return -2;
    }

    // Returns the position of the end marker (42) closing the conditional at pc, or -1.
    private int findBlockEnd(int pc) {
        // The conditional at pc itself brings depth to 1. Nested conditionals go deeper, so only
        // the 42 that matches the opening one is returned.
        int depth = 0;

        do {
            switch (script[pc]) {
                case 37:
                case 38:
                case 39:
                case 40: {
                    depth++;
                    break;
                }
                case 42: {
                    if (depth == 1) {
                        return pc;
                    }
                    depth--;
                    break;
                }
            }

            pc += 1 + CODE_TABLE[script[pc]];
        } while (pc < script.length && script[pc] != 0);

        // The result is -1 when opcode 0 or the end of the array comes before the matching 42.
        return -1;
    }

    // A special variable id yields its value; anything else is taken as a literal.
    private int resolveValue(int value) {
        // Because -1 means "not a variable", a variable whose value is -1 resolves to its own id
        // instead. Literals outside -10124..-10000 pass through unchanged.
        int resolved = readSpecialVariable(value);
        return resolved == -1 ? value : resolved;
    }

    // Reads the variable behind an id in -10124..-10000; -1 for any other id.
	private int readSpecialVariable(int varId) {
	    // Ids inside the range that have no case, such as -10124 or -10099 to -10025, also give
	    // -1.
	    if (varId > -10000 || varId < -10124) {
	        return -1;
	    }

	    int result = -1;
	    switch (varId) {
	        case -10123: result = matchCount; break;
	        case -10122: result = game.engine.colorIndex; break;
	        case -10121: result = fadeLevel2; break;
	        case -10120: result = itemPosition; break;
	        case -10119: result = blinkCounter; break;
	        case -10118: result = groupIndex; break;
	        case -10117: result = selectedIndex; break;
	        case -10116: result = slotUsed[3] ? 1 : 0; break;
	        case -10115: result = slotUsed[2] ? 1 : 0; break;
	        case -10114: result = slotUsed[1] ? 1 : 0; break;
	        case -10113: result = slotUsed[0] ? 1 : 0; break;
	        case -10112: result = filledSlots; break;
	        case -10111: result = activeSlot; break;
	        case -10110: result = anchor; break;
	        case -10109: result = columnIndex; break;
	        case -10108: result = fadeLevel; break;
	        case -10107: result = engine ? 1 : 0; break;
	        case -10106: result = cursorStyle; break;
	        case -10105: result = enabled ? 1 : 0; break;
	        case -10104: result = visible ? 1 : 0; break;
	        case -10103: result = difficulty; break;
	        case -10102: result = level; break;
	        case -10101: result = anchor2; break;
	        case -10100: result = bonusReady ? 1 : 0; break;
	        case -10024: result = bracketLevel; break;
	        case -10023: result = GameCanvas.frameCount; break;
	        case -10022: result = headerHeight >> 1; break;
	        case -10021: result = headerHeight; break;
	        case -10020: result = count; break;
	        case -10019: result = attempts; break;
	        case -10018: result = offsetY; break;
	        case -10017: result = moveCount; break;
	        case -10016: result = game.inGame ? 1 : 0; break;
	        case -10015: result = game.currentSound.isSilenced() ? 1 : 0; break;
	        case -10014: result = game.running ? 1 : 0; break;
	        case -10013: result = game.currentSound.isAvailable() ? 1 : 0; break;
	        case -10012: result = active ? 1 : 0; break;
	        case -10011:
	            // Every read of this id prints a line, and renderScript may read it many times per
	            // frame.
	            System.out.println("read isPauseMenuActive");
	            result = game.engine.pauseMenuActive ? 1 : 0;
	            break;
	        case -10010: result = game.state; break;
	        case -10009: result = game.frameDelay; break;
	        case -10008: result = game.centerX; break;
	        case -10007: result = game.scoreLimit; break;
	        case -10006: result = game.height; break;
	        case -10005: result = game.width; break;
	        // The elapsed value is cast to int, so it keeps only the low 32 bits.
	        case -10004: result = (int) game.elapsed; break;
	        case -10003: result = GameCanvas.flags; break;
	        case -10002: result = counter; break;
	        case -10001: result = mode; break;
	        case -10000: result = cursor; break;
	    }

	    return result;
	}

}
