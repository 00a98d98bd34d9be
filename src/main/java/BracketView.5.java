import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BracketView {
    private final GameCanvas game;
    public Image iconImage = null;
    public int mode;
    private int[] words = new int[550];
    public int mediaType;
    public int cursor;
    public int orderCursor;
    private int lastIndex;
    private boolean dirty = false;
    private int cursor3 = 0;
    private int count2;
    private int[][][] entries = new int[2][2][24];
    private boolean active = false;
    public StringBuffer inputBuffer = new StringBuffer();
    public int pendingIndex = -1;
    private int[][][] cellStates = new int[2][16][4];
    private boolean[][] cellFlags = new boolean[2][16];
    private int labelWidth = 0;
    private int[] moveStack = new int[32];
    private int groupIndex = 0;
    private int editIndex = 0;
    private int highlightedIndex = -1;
    public int[] firstTeamOrder = new int[16];
    public int[] damage = new int[16];
    public boolean[] alive = new boolean[16];
    private int itemPosition = 0;
    public int focusIndex = -1;
    public int activeIndex = -1;
    private byte[] imageBytes;
    private byte[] paletteBytes;
    public Image logo2;
    public Image logoImage;
    private int animFrame2 = 0;
    private int kitVariant = 0;
    // kit variant used by the home and the away side for each combination
    private static final int[][] KIT_COMBINATIONS = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
    /**
     * Maps a kit combination to the one where the home side keeps its kit and the away side
     * changes, e.g. 0 {0,0} becomes 1 {0,1}; it is used when the user's team is at home.
     */
    private static final int[] HOME_KIT_SWAP = {1, 0, 3, 2};
    /**
     * Maps a kit combination to the one where the away side keeps its kit and the home side
     * changes, e.g. 0 {0,0} becomes 3 {1,0}; it is used when the user's team is away.
     */
    private static final int[] AWAY_KIT_SWAP = {3, 2, 1, 0};
    public int current = 0;
    public int alignment = 0;
    public int otherSlot = 1;
    public int anchor2 = 0;
    public boolean namesEdited = false;
    public boolean enabled = true;
    public boolean visible = true;
    public int cursorStyle = 2;
    public int columnIndex = 0;
    private int wildcards = 0;
    private boolean[] slotUsed = new boolean[4];
    private int[] playerBets = new int[4];
    private int[] playerHands = new int[4];
    private int[][][] groups = new int[4][8][4];
    private int[] playerMoves = new int[4];
    private int[][] knockoutTree = new int[4][16];
    public int matchCount = 0;
    private int cursor2 = 0;
    private int flagCounter;
    /**
     * Team id in each of the four slots of the eight groups, filled in order from moveStack.
     */
    private int[][] boardA = new int[8][4];
    /**
     * Points per group slot: three for a win, one for a draw.
     */
    private int[][] boardB = new int[8][4];
    private int[][] wins = new int[8][4];
    private int[][] losses = new int[8][4];
    private int[][] draws = new int[8][4];
    private int[][] goalsFor = new int[8][4];
    private int[][] goalsAgainst = new int[8][4];
    /**
     * Standings order: gridStamps[group][rank] is the slot index at that rank, so rank 0 and 1 are
     * the teams that go through.
     */
    private int[][] gridStamps = new int[8][4];
    // pairings of the four group slots for each of the three group rounds
    private static final int[][] PERMUTATIONS = {{0, 1, 2, 3}, {2, 0, 3, 1}, {0, 3, 1, 2}};
    private boolean finished;
    public int count = 0;
    private final int headerHeight;
    // number of operands following each opcode of the screen script
    private static final int[] CODE_TABLE = {0, 2, 1, 1, 0, 4, 1, 4, 0, 5, 5, 6, 5, 6, 6, 5, 7, 5, 6, 5, 2, 2, 3, 2, 2,
            2, 2, 2, 1, 1, 1, 1, 1, 7, 2, 2, 2, 2, 2, 2, 2, 0, 0, 0};
    private static final int[] SHAPE_POINTS = {-100, -50, 100, -50, 100, -50, 100, 50, 100, 50, -100, 50, -100, 50, -100,
            -50, 0, -50, 0, 50, -100, -20, -80, -20, -80, -20, -80, 20, -80, 20, -100, 20, 100, -20, 80, -20, 80, -20,
            80, 20, 80, 20, 100, 20};
    private static int instanceCount;
    private static final int DEFAULT_VALUE;
    public String[][] displayNames = null;
    public static final byte[] PACKED_DATA;

    public void paintStandings(Graphics graphics, boolean clear) {
        int labelX = Math.max(2 + labelWidth + 4, (game.screenWidth >> 1) - 8) + 8;
        int y = (game.fontHeights[0] >> 1) + headerHeight + (game.contentBottom - headerHeight >> 1);
        int rowStep = game.contentBottom - y >> 2;
        int barX = labelX + game.textWidth("WWW ", 0);
        int barWidth = game.screenWidth - barX - 8;
        int side;
        if (current == alignment) {
            side = 0;
        } else {
            side = 1;
        }
        // goalkeepers use their own set of stat labels
        int labelOffset = 0;
        if (cursor == 0) {
            labelOffset = 4;
        }
        if (clear) {
            graphics.setClip(0, 0, game.screenWidth, game.screenHeight);
            graphics.setColor(0);
            // The cleared height covers the four stat rows spaced rowStep apart plus the bar
            // margins, so stale bars do not remain when the player changes.
            graphics.fillRect(labelX - 3, y - 6, game.screenWidth - labelX, 6 + rowStep * 3 + 6 + 6);
        }
        game.drawText(graphics, Texts.getString(Texts.SPEED + labelOffset), labelX, y, 20, -1, 0, false);
        // Stats come from the player shown in the cursor row, looked up through firstTeamOrder,
        // not from the row index itself.
        drawBar(graphics, barX, y, barWidth, 6, cellStates[side][firstTeamOrder[cursor]][0]);
        int y1 = y + rowStep;
        game.drawText(graphics, Texts.getString(Texts.SHOOTING + labelOffset), labelX, y1, 20, -1, 0, false);
        drawBar(graphics, barX, y1, barWidth, 6, cellStates[side][firstTeamOrder[cursor]][1]);
        int y2 = y1 + rowStep;
        game.drawText(graphics, Texts.getString(Texts.PASSING + labelOffset), labelX, y2, 20, -1, 0, false);
        drawBar(graphics, barX, y2, barWidth, 6, cellStates[side][firstTeamOrder[cursor]][2]);
        int y3 = y2 + rowStep;
        game.drawText(graphics, Texts.getString(Texts.DEFENCE + labelOffset), labelX, y3, 20, -1, 0, false);
        drawBar(graphics, barX, y3, barWidth, 6, cellStates[side][firstTeamOrder[cursor]][3]);
    }

    private void paintTeamList(Graphics graphics) {
        int rowHeight = game.fontHeights[0] + 4;
        int rowsFit = (game.contentBottom - headerHeight) / rowHeight;
        int rowsFitWithArrows = (game.contentBottom - headerHeight - (SPRITE_RECTS[2][2] << 1)) / rowHeight;
        int visibleRows = Math.min(rowsFit, 16);
        if (16 > visibleRows) {
            visibleRows = Math.min(rowsFitWithArrows, 16);
        }
        updateScroll(graphics, false);
        // A null graphics means this is the input pass, not a paint.
        if (graphics == null) {
            if (game.firePressed) {
                int selected = cursor;
                // First fire marks a row, fire on the same row unmarks it, fire on another row
                // swaps the two players in the order.
                if (highlightedIndex == -1) {
                    highlightedIndex = selected;
                } else if (selected == highlightedIndex) {
                    highlightedIndex = -1;
                } else {
                    int swap = firstTeamOrder[selected];
                    firstTeamOrder[selected] = firstTeamOrder[highlightedIndex];
                    firstTeamOrder[highlightedIndex] = swap;
                    highlightedIndex = -1;
                }
            }
        } else {
            int left = Math.max(2 + labelWidth + 4, (game.screenWidth >> 1) - 8);
            int top = headerHeight + (game.contentBottom - headerHeight - rowHeight * visibleRows >> 1);
            if (16 > visibleRows) {
                int arrowTop = top + (SPRITE_RECTS[2][3] >> 1);
            }
            drawDial(graphics, left + (game.screenWidth - left >> 1), headerHeight + (game.contentBottom - headerHeight) / 3,
                    40, columnIndex, cursor);
        }
    }

    private void resetSelection() {
        focusIndex = -1;
        activeIndex = -1;
    }

    private void handlePointer(Graphics graphics) {
        int rows = 16;
        int rowHeight = game.fontHeights[0] + 4;
        int rowsFit = (game.contentBottom - headerHeight) / rowHeight;
        int rowsFitWithArrows = (game.contentBottom - headerHeight - (SPRITE_RECTS[2][2] << 1)) / rowHeight;
        int visibleRows = Math.min(rowsFit, rows);
        try {
            if (rows > visibleRows) {
                Math.min(rowsFitWithArrows, 16);
            }
            updateScroll(graphics, true);
            if (graphics == null) {
                if (game.firePressed) {
                    int selected = cursor;
                    if (focusIndex == -1) {
                        int playerIndex;
                        if (current == alignment && game.engine.homeFirst || current == otherSlot && !game.engine.homeFirst) {
                            playerIndex = selected;
                        } else {
                            // The engine stores the team listed first in slots 0-10 and the other
                            // in 11-21, so the selected row is shifted by 11 for the second team.
                            playerIndex = selected + 11;
                        }
                        int state = game.engine.playerState(playerIndex);
                        // only players on the pitch that are not sent off can be picked
                        if (selected < 11 && state != 2) {
                            focusIndex = selected;
                        }
                    } else if (selected >= 11 && alive[selected]) {
                        if (selected == focusIndex) {
                            focusIndex = -1;
                        } else {
                            try {
                                activeIndex = selected;
                                alive[selected] = false;
                                itemPosition--;
                                int outgoing = firstTeamOrder[focusIndex];
                                int incoming = firstTeamOrder[activeIndex];
                                int side;
                                if (current == alignment && game.engine.homeFirst || current == otherSlot && !game.engine.homeFirst) {
                                    side = 0;
                                } else {
                                    side = 1;
                                }
                                int base = side * 11;
                                // Stats are copied from the incoming bench player onto the
                                // outgoing player's engine slot, scaled as 2096 + stat * 20, e.g.
                                // a stat of 50 gives 3096. The firstTeamOrder entries are read
                                // before the swap below, which changes what focusIndex and
                                // activeIndex point at.
                                game.engine.speed[base + outgoing] = 2096 + cellStates[side][incoming][0] * 20;
                                game.engine.shooting[base + outgoing] = 2096 + cellStates[side][incoming][1] * 20;
                                game.engine.passing[base + outgoing] = 2096 + cellStates[side][incoming][2] * 20;
                                game.engine.defence[base + outgoing] = 2096 + cellStates[side][incoming][3] * 20;
                                game.engine.starFlags[base + outgoing] = cellFlags[side][incoming];
                                game.engine.players[base + outgoing].state = 0;
                                game.engine.players[base + outgoing].timer = 0;
                                int swap = firstTeamOrder[focusIndex];
                                firstTeamOrder[focusIndex] = firstTeamOrder[activeIndex];
                                firstTeamOrder[activeIndex] = swap;
                            } catch (IndexOutOfBoundsException ignored) {}
                            // itemPosition counts the substitutions left, and the next screen
                            // depends on whether any remain.
                            if (itemPosition == 0) {
                                setPendingScreen(40, 0, false);
                            } else {
                                setPendingScreen(40, 3, false);
                            }
                            dirty = true;
                        }
                    }
                }
            } else {
                game.drawSoftKeys(graphics, GameCanvas.SOFT_KEY_LEFT, GameCanvas.SOFT_KEY_RIGHT);
            }
        } catch (IndexOutOfBoundsException ignored) {}
    }

    private void paintList(Graphics graphics) {
        int rows = 16;
        int rowHeight = game.fontHeights[0] + 6;
        int rowsFit = (game.contentBottom - headerHeight) / rowHeight;
        int rowsFitWithArrows = (game.contentBottom - headerHeight - (SPRITE_RECTS[2][2] << 1)) / rowHeight;
        int visibleRows = Math.min(rowsFit, rows);
        if (rows > visibleRows) {
            visibleRows = Math.min(rowsFitWithArrows, 16);
        }
        if (graphics == null) {
            if (game.upPressed) {
                if (--cursor < 0) {
                    cursor = rows - 1;
                }
            } else if (game.downPressed && ++cursor >= rows) {
                cursor = 0;
            }
            // cursor3 is the first visible row and follows the cursor so it stays on screen, e.g.
            // with 5 visible rows and the cursor at 7 it becomes 3.
            if (cursor < cursor3) {
                cursor3 = cursor;
            }
            if (cursor >= cursor3 + visibleRows) {
                cursor3 = cursor - visibleRows + 1;
            }
        } else {
            int boxWidth = 16 + labelWidth + 16;
            int boxX = game.centerX - (boxWidth >> 1);
            int textX = game.centerX - (labelWidth >> 1);
            int y = headerHeight + (game.contentBottom - headerHeight - rowHeight * visibleRows >> 1);
            int firstY = y;
            if (rows > visibleRows) {
                // When the list scrolls, room is left above the rows for the up arrow.
                y += SPRITE_RECTS[2][3];
            }
            for (int row = 0; row < visibleRows; row++) {
                graphics.setClip(0, 0, game.screenWidth, game.screenHeight);
                if (cursor == row + cursor3) {
                    graphics.setColor(5283888);
                } else {
                    graphics.setColor(7368816);
                }
                graphics.fillRect(boxX, y - 1, boxWidth, game.fontHeights[0] + 4);
                game.drawText(graphics, displayNames[groupIndex][row + cursor3], textX, y + 2, 20, -1, 0, false);
                y += rowHeight;
            }
            if (rows > visibleRows) {
                // scroll arrows blink
                if ((GameCanvas.tickFlags & 4) == 0) {
                    drawSprite(graphics, 2, game.centerX, firstY, 0, 17);
                    drawSprite(graphics, 3, game.centerX, y, 0, 17);
                }
            }
        }
    }

    private void loadResources() {
        try {
            // Buffer sizes are fixed. A short resource makes readFully throw, which is swallowed
            // here, and the image calls later fail quietly.
            paletteBytes = new byte[3328];
            DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/gfx/Teams32.pal"));
            stream.readFully(paletteBytes);
            stream.close();
            imageBytes = new byte[6373];
            DataInputStream imageStream = new DataInputStream(getClass().getResourceAsStream("/gfx/basica.png"));
            imageStream.readFully(imageBytes);
            imageStream.close();
        } catch (Exception ignored) {}
        // The kit clash is resolved before the kit images are built, so both images use the final
        // combination.
        advanceTeamIndex();
        loadImages();
    }

    // picks another kit combination when both sides would wear the same colour
    private void advanceTeamIndex() {
        // Each team has two kit colours in PACKED_DATA at team * 2 and team * 2 + 1. A colour of 0
        // never counts as a clash.
        byte homeColour = PACKED_DATA[(alignment << 1) + KIT_COMBINATIONS[kitVariant][0]];
        byte awayColour = PACKED_DATA[(otherSlot << 1) + KIT_COMBINATIONS[kitVariant][1]];
        if (homeColour != 0 && homeColour == awayColour) {
            // The side of the user's team keeps its kit.
            if (current == alignment) {
                kitVariant = HOME_KIT_SWAP[kitVariant];
            } else {
                kitVariant = AWAY_KIT_SWAP[kitVariant];
            }
        }
    }

    private void loadImages() {
        int homeIndex = (alignment << 1) + KIT_COMBINATIONS[kitVariant][0];
        int awayIndex = (otherSlot << 1) + KIT_COMBINATIONS[kitVariant][1];
        // Both images are cleared first, so a failure leaves null kit images in the engine and no
        // kit from an earlier match.
        logo2 = null;
        logoImage = null;
        try {
            game.engine.applyPalette(paletteBytes, imageBytes, homeIndex, 6373);
            logo2 = Image.createImage(imageBytes, 0, 6373);
            game.engine.applyPalette(paletteBytes, imageBytes, awayIndex, 6373);
            logoImage = Image.createImage(imageBytes, 0, 6373);
        } catch (Exception ignored) {}
        game.engine.kitImages[0] = logo2;
        game.engine.kitImages[1] = logoImage;
    }

    private void releaseImages() {
        logoImage = null;
        logo2 = null;
        paletteBytes = null;
        imageBytes = null;
    }

    private void updateSelector(Graphics graphics) {
        if (graphics == null) {
            game.needsRepaint = true;
            animFrame2++;
            // Eight animation ticks. Halved below, this gives four player frames, each shown for
            // two ticks.
            animFrame2 &= 7;
            int step = 0;
            if (game.leftPressed) {
                step = -1;
            } else if (game.rightPressed) {
                step = 1;
            }
            if (step != 0) {
                byte homeColour = PACKED_DATA[(alignment << 1) + KIT_COMBINATIONS[kitVariant][0]];
                byte awayColour = PACKED_DATA[(otherSlot << 1) + KIT_COMBINATIONS[kitVariant][1]];
                // The kit can be changed by hand only while the two sides clash. The variant wraps
                // within 0-3.
                if (homeColour != 0 && homeColour == awayColour) {
                    kitVariant += step;
                    if (kitVariant > 3) {
                        kitVariant = 0;
                    }
                    if (kitVariant < 0) {
                        kitVariant = 3;
                    }
                }
                loadImages();
            }
        } else {
            int spriteWidth = SPRITE_RECTS[4][2];
            int spriteHeight = SPRITE_RECTS[4][3];
            int leftX = game.centerX - 34;
            // Spaces the badge, the player and a 24-pixel band evenly within 80 pixels, e.g. a
            // 20-pixel badge gives a gap of 12.
            int gap = (80 - SPRITE_RECTS[4][3] - 24) / 3;
            int y = resolveValue(-10017) + gap;
            graphics.setClip(0, 0, game.screenWidth, game.screenHeight);
            graphics.setColor(0);
            graphics.drawRect(leftX - (spriteWidth >> 1) - 1, y - 1, spriteWidth + 1, spriteHeight + 1);
            graphics.drawRect(game.screenWidth - leftX - (spriteWidth >> 1) - 1, y - 1, spriteWidth + 1, spriteHeight + 1);
            drawSprite(graphics, 4 + alignment, leftX, y, 0, 17);
            drawSprite(graphics, 4 + otherSlot, game.screenWidth - leftX, y, 0, 17);
            int playerY = y + (SPRITE_RECTS[4][3] + gap + 24);
            game.engine.drawPlayer(graphics, 0, leftX, playerY, animFrame2 >> 1);
            game.engine.drawPlayer(graphics, 1, game.screenWidth - leftX, playerY, animFrame2 >> 1);
        }
    }

    private void paintNameInput(Graphics graphics) {
        int nameOp = findOpcode(0, 12, -1, -1, false);
        if (nameOp >= 0) {
            if (graphics != null) {
                game.drawText(graphics, displayNames[groupIndex][editIndex],
                        resolveValue(words[nameOp + 1]) + (resolveValue(words[nameOp + 3]) >> 1),
                        resolveValue(words[nameOp + 2]) - 4 + (resolveValue(words[nameOp + 4]) >> 1) - 18, 17, -1, 0, false);
            }
            // An entry in words is its opcode followed by CODE_TABLE[opcode] operands, so the next
            // search starts after those operands. The third opcode-12 entry places the name entry
            // field.
            int secondOp = findOpcode(nameOp + (CODE_TABLE[words[nameOp]] + 1), 12, -1, -1, false);
            int thirdOp = findOpcode(secondOp + (CODE_TABLE[words[secondOp]] + 1), 12, -1, -1, false);
            drawNameEntry(graphics, resolveValue(words[thirdOp + 1]) - 8 + (resolveValue(words[thirdOp + 3]) >> 1),
                    resolveValue(words[thirdOp + 2]) - 4 + (resolveValue(words[thirdOp + 4]) >> 1), 3, 10);
            if (graphics == null && active && game.firePressed) {
                // names are stored padded to ten characters
                while (inputBuffer.length() < 10) {
                    inputBuffer.append(' ');
                }
                displayNames[groupIndex][editIndex] = inputBuffer.toString();
                // The buffer is dropped once the name is stored, so a new one is needed before the
                // next edit.
                inputBuffer = null;
                namesEdited = true;
            }
        }
    }

    private void initLeague() {
        count = 0;
        for (int i = 0; i < 16; i++) {
            firstTeamOrder[i] = i;
        }
        int teamCount = 32;
        alignment = GameCanvas.random(teamCount);
        otherSlot = GameCanvas.random(teamCount);
        // Makes the two teams different, wrapping from team 31 to team 0.
        if (otherSlot == alignment && ++otherSlot >= teamCount) {
            otherSlot = 0;
        }
        // The user's team is home or away at random.
        if (GameCanvas.random(2) == 0) {
            current = alignment;
        } else {
            current = otherSlot;
        }
        loadStatTable(alignment, otherSlot);
    }

    private void initKnockout() {
        count = 0;
        if (GameCanvas.random(2) == 0) {
            // moveStack[0] is the user's team. It is put on a random side against moveStack[1].
            current = alignment = moveStack[0];
            otherSlot = moveStack[1];
        } else {
            current = otherSlot = moveStack[0];
            alignment = moveStack[1];
        }
        loadStatTable(alignment, otherSlot);
    }

    private void resetRound() {
        matchCount = 0;
        // Groups must be filled before startRound, which looks up the user's fixture in boardA.
        initGroups();
        resetBracket();
        startRound();
    }

    private void advanceRound2() {
        // matchCount 0 means the group stage is still running.
        if (matchCount == 0) {
            playGroupRound();
        } else {
            advanceRound();
        }
    }

    private void initGroups() {
        // Fills the eight groups of four from the 32 entries of moveStack in order, with all
        // tallies at zero.
        int teamIndex = 0;
        flagCounter = 0;
        cursor2 = 0;
        count = 0;
        for (int group = 0; group < 8; group++) {
            for (int slot = 0; slot < 4; slot++) {
                boardA[group][slot] = moveStack[teamIndex];
                boardB[group][slot] = 0;
                wins[group][slot] = 0;
                losses[group][slot] = 0;
                draws[group][slot] = 0;
                goalsFor[group][slot] = 0;
                goalsAgainst[group][slot] = 0;
                teamIndex++;
            }
        }
        // Sorting here also resets gridStamps, so the standings match the empty tables.
        sortStandings();
        finished = false;
    }

    private void startRound() {
        current = moveStack[0];
        for (int group = 0; group < 8; group++) {
            for (int pair = 0; pair < 4; pair += 2) {
                // Finds the pair in the current round that holds the user's team and makes those
                // two the next match.
                if (boardA[group][PERMUTATIONS[flagCounter][pair]] == current
                        || boardA[group][PERMUTATIONS[flagCounter][pair + 1]] == current) {
                    alignment = boardA[group][PERMUTATIONS[flagCounter][pair]];
                    otherSlot = boardA[group][PERMUTATIONS[flagCounter][pair + 1]];
                }
            }
        }
        cursorStyle = 3;
        loadStatTable(alignment, otherSlot);
    }

    private void playGroupRound() {
        for (int group = 0; group < 8; group++) {
            for (int pair = 0; pair < 4; pair += 2) {
                int first = PERMUTATIONS[flagCounter][pair];
                int second = PERMUTATIONS[flagCounter][pair + 1];
                int firstTeam = boardA[group][first];
                int secondTeam = boardA[group][second];
                int firstGoals;
                int secondGoals;
                // matches without the user's team get a random result
                if (firstTeam != current && secondTeam != current) {
                    firstGoals = GameCanvas.random(4);
                    secondGoals = GameCanvas.random(4);
                } else {
                    // The user's match takes the score just played in the engine.
                    firstGoals = game.engine.score[0];
                    secondGoals = game.engine.score[1];
                }
                // Goals tally for both sides whatever the result. Only the points and win, draw
                // and loss counts depend on it.
                if (firstGoals > secondGoals) {
                    boardB[group][first] += 3;
                    wins[group][first]++;
                    losses[group][second]++;
                } else if (firstGoals == secondGoals) {
                    boardB[group][first]++;
                    boardB[group][second]++;
                    draws[group][first]++;
                    draws[group][second]++;
                } else {
                    boardB[group][second] += 3;
                    wins[group][second]++;
                    losses[group][first]++;
                }
                goalsFor[group][first] += firstGoals;
                goalsFor[group][second] += secondGoals;
                goalsAgainst[group][first] += secondGoals;
                goalsAgainst[group][second] += firstGoals;
            }
        }
        sortStandings();
        flagCounter++;
        // After the third round the group stage is over. If the user's team is in the top two the
        // knockout bracket starts, otherwise count 2 marks elimination.
        if (flagCounter > 2) {
            // the two best teams of each group go through
            for (int group = 0; group < 8; group++) {
                if (boardA[group][gridStamps[group][0]] == current || boardA[group][gridStamps[group][1]] == current) {
                    matchCount = 1;
                    initBracket();
                    finished = true;
                }
            }
            if (matchCount != 1) {
                count = 2;
            }
        } else {
            // The next round's fixture for the user is chosen the same way as in startRound.
            for (int group = 0; group < 8; group++) {
                for (int pair = 0; pair < 4; pair += 2) {
                    if (boardA[group][PERMUTATIONS[flagCounter][pair]] == current
                            || boardA[group][PERMUTATIONS[flagCounter][pair + 1]] == current) {
                        alignment = boardA[group][PERMUTATIONS[flagCounter][pair]];
                        otherSlot = boardA[group][PERMUTATIONS[flagCounter][pair + 1]];
                    }
                }
            }
        }
    }

    // orders each group by points, then goal difference, then team name
    private void sortStandings() {
        // A bubble sort on the slot indices, repeated until no swap. The final name comparison
        // makes the order strict, so equal teams cannot swap back and forth.
        for (int group = 0; group < 8; group++) {
            for (int slot = 0; slot < 4; slot++) {
                gridStamps[group][slot] = slot;
            }
            boolean swapped;
            do {
                swapped = false;
                for (int rank = 0; rank < 3; rank++) {
                    boolean swap = false;
                    if (boardB[group][gridStamps[group][rank]] == boardB[group][gridStamps[group][rank + 1]]) {
                        int difference = goalsFor[group][gridStamps[group][rank]] - goalsAgainst[group][gridStamps[group][rank]];
                        int nextDifference = goalsFor[group][gridStamps[group][rank + 1]]
                                - goalsAgainst[group][gridStamps[group][rank + 1]];
                        if (difference < nextDifference) {
                            swap = true;
                        } else if (difference == nextDifference
                                && getLocalizedName(boardA[group][gridStamps[group][rank]], 1)
                                        .compareTo(getLocalizedName(boardA[group][gridStamps[group][rank + 1]], 1)) > 0) {
                            swap = true;
                        }
                    } else if (boardB[group][gridStamps[group][rank]] < boardB[group][gridStamps[group][rank + 1]]) {
                        swap = true;
                    }
                    if (swap) {
                        int stamp = gridStamps[group][rank];
                        gridStamps[group][rank] = gridStamps[group][rank + 1];
                        gridStamps[group][rank + 1] = stamp;
                        swapped = true;
                    }
                }
            } while (swapped);
        }
    }
}
