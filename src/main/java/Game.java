import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the menu, tournament and squad state. The four save slots are stored as parallel arrays
 * indexed 0..3, and slotUsed marks which of them hold data.
 */
public class Game {
    private final GameCanvas canvas;
    public Image menuImage = null;
    private StringBuffer[] textLines = null;
    private int[] layout = new int[550];
    public int selection;
    private boolean refreshNeeded = false;
    private int scrollOffset = 0;
    private boolean nameEditing = false;
    public StringBuffer nameBuffer = new StringBuffer();
    private boolean[][] playerMarks = new boolean[2][16];
    private int teamNameWidth = 0;
    private int teamCount;
    private int[] teamOrder = new int[32];
    private int pickedPlayer = -1;
    public int[] lineup = new int[16];
    public boolean[] markedPlayers = new boolean[16];
    public int highlightedPlayer = -1;
    public Image overlayImage;
    public int currentTeam = 0;
    public int homeTeam = 0;
    public int awayTeam = 1;
    public int gameMode = 0;
    public int difficulty = 1;
    public int halfLength = 1;
    public boolean customNames = false;
    public boolean soundOn = true;
    public boolean vibrationOn = true;
    public boolean autoSwitch = true;
    public int tacticStyle = 2;
    public int pitchType = 0;
    public int formation = 0;
    public int aggression = 2;
    public int saveSlot = 0;
    private boolean[] slotUsed = new boolean[4];
    private String[] slotNames = {"SLOTA678", "SLOTB678", "SLOTC678", "12345678"};
    private int[] slotGameMode = new int[4];
    private int[] slotDifficulty = new int[4];
    private int[] slotHalfLength = new int[4];
    private boolean[] slotSoundOn = new boolean[4];
    private boolean[] slotVibrationOn = new boolean[4];
    private boolean[] slotAutoSwitch = new boolean[4];
    private int[] slotTacticStyle = new int[4];
    private int[] slotPitchType = new int[4];
    private int[] slotFormation = new int[4];
    private int[] slotAggression = new int[4];
    private int[] slotCurrentTeam = new int[4];
    private int[] slotHomeTeam = new int[4];
    private int[] slotAwayTeam = new int[4];
    private int[] slotStage = new int[4];
    private int[] slotRound = new int[4];
    private int[][] slotBracket = new int[4][34];
    private int[] slotFixtureIndex = new int[4];
    private int[][][] slotGroupTeams = new int[4][8][4];
    private int[][][] slotGroupPlayed = new int[4][8][4];
    private int[][][] slotGroupWins = new int[4][8][4];
    private int[][][] slotGroupDraws = new int[4][8][4];
    private int[][][] slotGroupLosses = new int[4][8][4];
    private int[][][] slotGroupGoals = new int[4][8][4];
    private int[][][] slotGroupPoints = new int[4][8][4];
    private int[] slotProgress = new int[4];
    private int[][] slotLineups = new int[4][16];
    private int[][] slotSides = new int[4][2];
    private int[] sides = {0, 1};
    public int stage = 0;
    private int tick = 0;
    private int fixtureIndex;
    private int[][] groupTeams = new int[8][4];
    private int[][] groupPlayed = new int[8][4];
    private int[][] groupWins = new int[8][4];
    private int[][] groupDraws = new int[8][4];
    private int[][] groupLosses = new int[8][4];
    private int[][] groupGoals = new int[8][4];
    private int[][] groupPoints = new int[8][4];
    public int round;
    public int[] bracket = new int[34];
    public int progress = 0;
    private final int topMargin;
    public String[][] playerNames = null;
    public static final String[][] DEFAULT_PLAYER_NAMES;

    // copies the current game state into the selected save slot
    private void saveToSlot() {
        // A slot index outside 0..3 does nothing, not even the return to the menu.
        if (saveSlot >= 0 && saveSlot <= 3) {
            slotUsed[saveSlot] = true;
            if (nameBuffer != null) {
                slotNames[saveSlot] = nameBuffer.toString();
                // The buffer is dropped once its text is stored, so a later save into any slot
                // keeps the slot's existing name unless a new buffer has been set.
                nameBuffer = null;
            }
            slotGameMode[saveSlot] = gameMode;
            slotDifficulty[saveSlot] = difficulty;
            slotHalfLength[saveSlot] = halfLength;
            slotSoundOn[saveSlot] = soundOn;
            slotVibrationOn[saveSlot] = this.vibrationOn;
            slotAutoSwitch[saveSlot] = autoSwitch;
            slotTacticStyle[saveSlot] = tacticStyle;
            slotPitchType[saveSlot] = pitchType;
            slotFormation[saveSlot] = formation;
            slotAggression[saveSlot] = aggression;
            slotCurrentTeam[saveSlot] = currentTeam;
            slotHomeTeam[saveSlot] = homeTeam;
            slotAwayTeam[saveSlot] = awayTeam;
            slotStage[saveSlot] = stage;
            slotRound[saveSlot] = round;
            for (int i = 0; i < bracket.length; i++) {
                slotBracket[saveSlot][i] = bracket[i];
            }
            slotFixtureIndex[saveSlot] = fixtureIndex;
            for (int group = 0; group < 8; group++) {
                for (int team = 0; team < 4; team++) {
                    slotGroupTeams[saveSlot][group][team] = groupTeams[group][team];
                    slotGroupPlayed[saveSlot][group][team] = groupPlayed[group][team];
                    slotGroupWins[saveSlot][group][team] = groupWins[group][team];
                    slotGroupDraws[saveSlot][group][team] = groupDraws[group][team];
                    slotGroupLosses[saveSlot][group][team] = groupLosses[group][team];
                    slotGroupGoals[saveSlot][group][team] = groupGoals[group][team];
                    slotGroupPoints[saveSlot][group][team] = groupPoints[group][team];
                }
            }
            slotProgress[saveSlot] = progress;
            for (int i = 0; i < 16; i++) {
                slotLineups[saveSlot][i] = lineup[i];
            }
            for (int i = 0; i < 2; i++) {
                slotSides[saveSlot][i] = sides[i];
            }
            returnToMenu();
        }
    }

    // restores the game state from the selected save slot, if it holds one
    private void loadFromSlot() {
        if (saveSlot >= 0 && saveSlot <= 3) {
            if (slotUsed[saveSlot]) {
                gameMode = slotGameMode[saveSlot];
                difficulty = slotDifficulty[saveSlot];
                halfLength = slotHalfLength[saveSlot];
                soundOn = slotSoundOn[saveSlot];
                this.vibrationOn = slotVibrationOn[saveSlot];
                autoSwitch = slotAutoSwitch[saveSlot];
                tacticStyle = slotTacticStyle[saveSlot];
                pitchType = slotPitchType[saveSlot];
                formation = slotFormation[saveSlot];
                aggression = slotAggression[saveSlot];
                currentTeam = slotCurrentTeam[saveSlot];
                homeTeam = slotHomeTeam[saveSlot];
                awayTeam = slotAwayTeam[saveSlot];
                stage = slotStage[saveSlot];
                round = slotRound[saveSlot];
                for (int i = 0; i < bracket.length; i++) {
                    bracket[i] = slotBracket[saveSlot][i];
                }
                fixtureIndex = slotFixtureIndex[saveSlot];
                for (int group = 0; group < 8; group++) {
                    for (int team = 0; team < 4; team++) {
                        groupTeams[group][team] = slotGroupTeams[saveSlot][group][team];
                        groupPlayed[group][team] = slotGroupPlayed[saveSlot][group][team];
                        groupWins[group][team] = slotGroupWins[saveSlot][group][team];
                        groupDraws[group][team] = slotGroupDraws[saveSlot][group][team];
                        groupLosses[group][team] = slotGroupLosses[saveSlot][group][team];
                        groupGoals[group][team] = slotGroupGoals[saveSlot][group][team];
                        groupPoints[group][team] = slotGroupPoints[saveSlot][group][team];
                    }
                }
                progress = slotProgress[saveSlot];
                for (int i = 0; i < 16; i++) {
                    lineup[i] = slotLineups[saveSlot][i];
                }
                for (int i = 0; i < 2; i++) {
                    sides[i] = slotSides[saveSlot][i];
                }
                // Applies the restored home and away teams before the state reset that follows.
                setTeams(homeTeam, awayTeam);
                resetState();
            }
            // Reached for an empty slot too, so choosing an empty slot just leaves with the
            // current state untouched.
            returnToMenu();
        }
    }

    private void updateNameEntry(Graphics graphics) {
        if (findElement(0, 12, -1, -1, false) >= 0) {
            int element = findElement(0, 12, -1, -1, false);
            // The cursor sits left of the element's horizontal centre and a quarter of its height
            // down. For example, x 40 and width 64 give 40 - 8 + 32 = 64 before the sprite offset.
            drawCursor(graphics, scaled(layout[element + 1]) - 8 + (scaled(layout[element + 3]) >> 1),
                    scaled(layout[element + 2]) - 4 + (scaled(layout[element + 4]) >> 2), 3, 8);
        }
        // A null graphics marks the input pass; the typed name is committed only when fire is
        // pressed while editing.
        if (graphics == null && canvas.firePressed && nameEditing) {
            slotNames[saveSlot] = nameBuffer.toString();
        }
    }

    private void drawSlotNames(Graphics graphics) {
        int y = scaled(-10020) + 1;
        for (int slot = 0; slot < 4; slot++) {
            int slotElement = findElement(0, 3, 0 + slot, -1, false);
            if (slotElement >= 0) {
                int textElement = findElement(slotElement, 18, -1, -1, false);
                if (textElement >= 0) {
                    if (slotUsed[slot]) {
                        canvas.drawText(graphics, slotNames[slot], scaled(layout[textElement + 1]), y + 2,
                                scaled(layout[textElement + 4]), scaled(layout[textElement + 5]),
                                scaled(layout[textElement + 6]), false);
                    } else {
                        canvas.drawText(graphics, Text.get(Text.EMPTY_SLOT), scaled(layout[textElement + 1]), y + 2,
                                scaled(layout[textElement + 4]), scaled(layout[textElement + 5]),
                                scaled(layout[textElement + 6]), false);
                    }
                    // Advances only for slots whose text element exists, so missing slots leave no
                    // gap.
                    y += 16;
                }
            }
        }
    }

    private void drawSlotTitle(Graphics graphics) {
        canvas.drawText(graphics, slotNames[saveSlot], canvas.centerX, 4 + (topMargin - 4 >> 1) - 5, 17, 16777088, 1,
                false);
    }

    // the current team comes first, followed by the others in random order
    private void initTeamOrder() {
        // Every call restarts from the identity lineup, whatever order was chosen before.
        resetState();
        for (int i = 0; i < 16; i++) {
            lineup[i] = i;
        }
        // Modes 2 and 3 list only the current team and its opponent.
        if (gameMode != 2 && gameMode != 3) {
            teamCount = 32;
            boolean[] taken = new boolean[32];
            teamOrder[0] = currentTeam;
            taken[currentTeam] = true;
            for (int i = 1; i < teamCount; i++) {
                int team = GameCanvas.random(32);
                // Probes forward from the random pick to the next free team, wrapping at 32. The
                // loop always ends because fewer than 32 teams are taken while i < 32.
                while (taken[team] || team == currentTeam) {
                    if (++team >= 32) {
                        team = 0;
                    }
                }
                taken[team] = true;
                teamOrder[i] = team;
            }
        } else {
            teamCount = 2;
            teamOrder[0] = currentTeam;
            if (currentTeam == homeTeam) {
                teamOrder[1] = awayTeam;
            } else {
                teamOrder[1] = homeTeam;
            }
        }
    }

    private boolean isDuplicateTeam(int index) {
        // Only the first teamCount rows are compared.
        for (int other = 0; other < teamCount; other++) {
            if (other != index && teamOrder[other] == teamOrder[index]) {
                return true;
            }
        }
        return false;
    }

    // steps the team at the given row; with all 32 teams listed it swaps places with the row holding the new team
    private void moveTeam(int step, int index) {
        int oldValue = teamOrder[index];
        int newValue = teamOrder[index] + step;
        if (teamCount < 32) {
            // With fewer than 32 rows, stepping continues past teams used by other rows, wrapping
            // from 31 to 0 and from 0 to 31. This always ends, because at most teamCount - 1 other
            // values are taken.
            do {
                teamOrder[index] += step;
                if (teamOrder[index] < 0) {
                    teamOrder[index] = 31;
                } else if (teamOrder[index] >= 32) {
                    teamOrder[index] = 0;
                }
            } while (isDuplicateTeam(index));
        } else {
            int previousTeam = teamOrder[index];
            teamOrder[index] += step;
            if (teamOrder[index] < 0) {
                teamOrder[index] = 31;
            } else if (teamOrder[index] >= 32) {
                teamOrder[index] = 0;
            }
            for (int other = 0; other < teamCount; other++) {
                if (other != index && teamOrder[other] == teamOrder[index]) {
                    // With all 32 teams listed every team already sits in some row, so the stepped
                    // value is always found elsewhere; that row takes the old team and the list
                    // stays a permutation. For example, stepping 31 by +1 wraps to 0, and the row
                    // holding 0 receives 31.
                    teamOrder[other] = previousTeam;
                    return;
                }
            }
        }
    }

    // a null graphics handles input, otherwise the list is drawn
    private void teamOrderScreen(Graphics graphics) {
        // The row height fits both the text and a flag sprite.
        int rowHeight = Math.max(this.canvas.fontHeights[0] + 2, SPRITE_RECTS[4][2] + 2) + 4;
        int rowsFit = (this.canvas.contentBottom - topMargin) / rowHeight;
        int rowsFitWithArrows = (this.canvas.contentBottom - topMargin - (SPRITE_RECTS[2][2] << 1)) / rowHeight;
        // When the whole list does not fit, the row count is recomputed with room kept for the up
        // and down arrow sprites.
        int visibleRows = Math.min(rowsFit, teamCount);
        if (teamCount > visibleRows) {
            visibleRows = Math.min(rowsFitWithArrows, teamCount);
        }
        if (graphics == null) {
            if (this.canvas.leftPressed) {
                moveTeam(-1, selection);
            } else if (this.canvas.rightPressed) {
                moveTeam(1, selection);
            }
            if (this.canvas.upPressed) {
                if (--selection < 0) {
                    selection = teamCount - 1;
                }
            } else if (this.canvas.downPressed && ++selection >= teamCount) {
                selection = 0;
            }
            // Keeps the selected row inside the visible window after wrapping in either direction.
            if (selection < scrollOffset) {
                scrollOffset = selection;
            }
            if (selection >= scrollOffset + visibleRows) {
                scrollOffset = selection - visibleRows + 1;
            }
        } else {
            int labelWidth = this.canvas.textWidth(
                    new StringBuffer().append(Text.get(Text.TEAM_LABEL)).append(" 00").toString(), 0);
            int arrowWidth = SPRITE_RECTS[0][2];
            int nameStyle;
            int nameWidth;
            if (this.canvas.screenWidth < 150) {
                nameStyle = 0;
                nameWidth = this.canvas.textWidth("WWW", 0) + 2;
            } else {
                nameStyle = 1;
                nameWidth = teamNameWidth + 2;
            }
            int nameBoxWidth = 2 + nameWidth + 2;
            int rowWidth = 2 + labelWidth + 2 + arrowWidth + 2 + nameBoxWidth + 2 + arrowWidth + 2;
            int totalWidth = rowWidth + 2 + SPRITE_RECTS[4][2];
            // The row is centred horizontally, with the flag to its right.
            int rowX = this.canvas.screenWidth - totalWidth >> 1;
            int labelX = rowX + 2;
            int nameBoxX = labelX + labelWidth + 2 + arrowWidth + 2;
            int nameCenterX = nameBoxX + (nameBoxWidth >> 1);
            int flagX = rowX + rowWidth + 2;
            int rowY = topMargin + (this.canvas.contentBottom - topMargin - rowHeight * visibleRows >> 1);
            int topArrowY = rowY - 2;
            if (teamCount > visibleRows) {
                // Rows move down by one arrow height so the top arrow has room above the first
                // row.
                rowY += SPRITE_RECTS[2][3];
            }
            int flagY = rowY + (this.canvas.fontHeights[0] >> 1) - (SPRITE_RECTS[4][3] >> 1);
            for (int row = 0; row < visibleRows; row++) {
                graphics.setClip(0, 0, this.canvas.screenWidth, this.canvas.screenHeight);
                if (selection == row + scrollOffset) {
                    graphics.setColor(5283888);
                } else {
                    graphics.setColor(7368816);
                }
                graphics.fillRect(rowX, rowY - 1, rowWidth, this.canvas.fontHeights[0] + 6);
                graphics.setColor(0);
                graphics.fillRect(nameBoxX, rowY, nameBoxWidth, this.canvas.fontHeights[0] + 4);
                if (selection == row + scrollOffset) {
                    // Arrows are skipped while bit 4 of the display flags is set.
                    if ((GameCanvas.displayFlags & 4) == 0) {
                        drawSprite(graphics, 0, nameBoxX - (arrowWidth + 2), rowY + 1, 0, 20);
                        drawSprite(graphics, 1, nameBoxX + nameBoxWidth + 2, rowY + 1, 0, 20);
                    }
                }
                this.canvas.drawText(graphics,
                        new StringBuffer().append(Text.get(Text.TEAM_LABEL)).append(" ").append(1 + row + scrollOffset)
                                .toString(),
                        labelX, rowY + 2, 20, -1, 0, false);
                this.canvas.drawText(graphics, teamName(teamOrder[row + scrollOffset], nameStyle), nameCenterX,
                        rowY + 2, 17, -1, 0, false);
                drawSprite(graphics, 4 + teamOrder[row + scrollOffset], flagX, flagY + 1, 0, 20);
                rowY += rowHeight;
                flagY += rowHeight;
            }
            if (teamCount > visibleRows) {
                if ((GameCanvas.displayFlags & 4) == 0) {
                    drawSprite(graphics, 2, this.canvas.centerX, topArrowY, 0, 17);
                    drawSprite(graphics, 3, this.canvas.centerX, rowY - 4, 0, 17);
                }
            }
        }
    }

    // grid of 4 rows by 8 team flags; a null graphics handles input
    private void teamGridScreen(Graphics graphics) {
        if (graphics == null) {
            if (canvas.leftPressed) {
                // Left from the first column wraps to the last column of the same row, and right
                // from the last column wraps to the first. Selection is kept within 0..31.
                if (selection != 0 && selection != 8 && selection != 16 && selection != 24) {
                    selection--;
                } else {
                    selection += 7;
                }
            } else if (canvas.rightPressed) {
                if (selection != 7 && selection != 15 && selection != 23 && selection != 31) {
                    selection++;
                } else {
                    selection -= 7;
                }
            }
            if (canvas.upPressed) {
                selection -= 8;
                // Up and down wrap within the 32 flags, so row 0 and row 3 are neighbours.
                if (selection < 0) {
                    selection += 32;
                }
            } else if (canvas.downPressed) {
                selection += 8;
                if (selection >= 32) {
                    selection -= 32;
                }
            }
        } else {
            int gridTop = topMargin + 2;
            int footerY = canvas.contentBottom - (canvas.fontHeights[1] + 8);
            // Nine equal columns give eight flag centres at 1..8 column widths, leaving half a
            // column of margin at each edge.
            int columnWidth = canvas.screenWidth / 9;
            // Five gaps hold four rows, so after the loop y has moved five gaps down, near the
            // footer, where the selected team's name is drawn.
            int rowGap = (footerY - gridTop) / 5;
            int x = columnWidth - (SPRITE_RECTS[4][2] >> 1);
            int y = gridTop + rowGap;
            int team = 0;
            for (int row = 0; row < 4; row++) {
                for (int column = 0; column < 8; column++) {
                    drawSprite(graphics, 4 + team, x, y, 0, 20);
                    if (team == selection) {
                        graphics.setClip(0, 0, canvas.screenWidth, canvas.screenHeight);
                        graphics.setColor(5283888);
                        graphics.drawRect(x - 2, y - 2, SPRITE_RECTS[4][2] + 3, SPRITE_RECTS[4][3] + 3);
                        graphics.drawRect(x - 3, y - 3, SPRITE_RECTS[4][2] + 5, SPRITE_RECTS[4][3] + 5);
                    }
                    team++;
                    x += columnWidth;
                }
                x = columnWidth - (SPRITE_RECTS[4][2] >> 1);
                y += rowGap;
            }
            graphics.setClip(0, 0, canvas.screenWidth, canvas.screenHeight);
            graphics.setColor(0);
            graphics.fillRect(0, footerY - 4, canvas.screenWidth, canvas.fontHeights[1] + 4);
            graphics.setColor(16777215);
            graphics.drawLine(0, footerY - 7, canvas.screenWidth, footerY - 7);
            graphics.drawLine(0, footerY - 4 + canvas.fontHeights[1] + 4, canvas.screenWidth,
                    footerY - 4 + canvas.fontHeights[1] + 4);
            // y here is the position left after the last row, that is gridTop plus five row gaps.
            canvas.drawText(graphics, teamName(selection, 1), canvas.centerX, y, 17, 16777088, 1, false);
        }
    }

    private void resetPlayerNames() {
        for (int team = 0; team < 32; team++) {
            for (int player = 0; player < 16; player++) {
                // Copies the default names into playerNames, which must already hold 32 teams of
                // 16 players.
                playerNames[team][player] = DEFAULT_PLAYER_NAMES[team][player];
            }
        }
    }

    // horizontal bar filled to the given percentage
    private void drawBar(Graphics graphics, int x, int y, int width, int height, int percent) {
        // Integer share of the width; for example, width 50 at 37 percent fills 18 pixels.
        int filled = width * percent / 100;
        graphics.setClip(0, 0, canvas.screenWidth, canvas.screenHeight);
        graphics.setColor(128);
        graphics.fillRect(x + filled, y, width - filled, height);
        graphics.setColor(12582912);
        graphics.fillRect(x, y, filled, height);
        graphics.setColor(16777215);
        // The outline is one pixel wider and taller than the filled area.
        graphics.drawRect(x, y, width, height);
    }

    private void squadScreen(Graphics graphics, boolean inMatch) {
        int rowHeight = canvas.fontHeights[0] + 4;
        int rowsFit = (canvas.contentBottom - topMargin) / rowHeight;
        int rowsFitWithArrows = (canvas.contentBottom - topMargin - (SPRITE_RECTS[2][2] << 1)) / rowHeight;
        // Must match the computation in drawSquad, so the scroll window here agrees with the rows
        // drawn there.
        int visibleRows = Math.min(rowsFit, 16);
        if (16 > visibleRows) {
            visibleRows = Math.min(rowsFitWithArrows, 16);
        }
        if (graphics == null) {
            if (canvas.upPressed) {
                if (--selection < 0) {
                    selection = 15;
                }
            } else if (canvas.downPressed && ++selection >= 16) {
                selection = 0;
            }
            if (selection < scrollOffset) {
                scrollOffset = selection;
            }
            if (selection >= scrollOffset + visibleRows) {
                scrollOffset = selection - visibleRows + 1;
            }
        } else {
            drawSquad(graphics, inMatch);
        }
    }

    private void drawSquad(Graphics graphics, boolean inMatch) {
        int rowHeight = this.canvas.fontHeights[0] + 4;
        int rowsFit = (this.canvas.contentBottom - topMargin) / rowHeight;
        int rowsFitWithArrows = (this.canvas.contentBottom - topMargin - (SPRITE_RECTS[2][2] << 1)) / rowHeight;
        int visibleRows = Math.min(rowsFit, 16);
        if (16 > visibleRows) {
            visibleRows = Math.min(rowsFitWithArrows, 16);
        }
        // The list is at least as wide as the longest team name plus padding, and never narrower
        // than half the screen less 8.
        int listWidth = Math.max(2 + teamNameWidth + 4, (this.canvas.screenWidth >> 1) - 8);
        int listX = 0;
        int positionX = listX + 2;
        // The name column starts after the width of a fixed position prefix.
        int nameX = positionX + this.canvas.textWidth("\u4e86\u4e86 ", 0);
        int listY = topMargin + (this.canvas.contentBottom - topMargin - rowHeight * visibleRows >> 1);
        int topArrowY = listY - SPRITE_RECTS[2][2];
        if (16 > visibleRows) {
            listY += SPRITE_RECTS[2][3] >> 1;
        }
        int frameTop = listY - 4;
        int frameBottom = listY + visibleRows * rowHeight - 1;
        graphics.setClip(0, 0, this.canvas.screenWidth, this.canvas.screenHeight);
        if (inMatch) {
            graphics.setColor(0);
            // During a match the list is drawn over the pitch, so its background is cleared first.
            graphics.fillRect(0, listY - 4, listWidth + 2, frameBottom - frameTop);
        }
        graphics.setColor(16777215);
        graphics.drawLine(0, frameTop, listWidth + 2 - 7, frameTop);
        graphics.drawLine(listWidth + 2 - 7, frameTop, listWidth + 2 - 7, frameBottom);
        graphics.drawLine(0, frameBottom, listWidth + 2 - 7, frameBottom);
        // position of each lineup slot for the current formation
        int[] positions = new int[16];
        for (int slot = 0; slot < 16; slot++) {
            if (slot < FORMATIONS[formation][0]) {
                positions[slot] = 0;
            } else if (slot < FORMATIONS[formation][0] + FORMATIONS[formation][1]) {
                positions[slot] = 1;
            } else if (slot < FORMATIONS[formation][0] + FORMATIONS[formation][1] + FORMATIONS[formation][2]) {
                positions[slot] = 2;
            } else if (slot < FORMATIONS[formation][0] + FORMATIONS[formation][1] + FORMATIONS[formation][2]
                    + FORMATIONS[formation][3]) {
                positions[slot] = 3;
            } else {
                positions[slot] = 4;
            }
        }
        int y = listY;
        for (int row = 0; row < visibleRows; row++) {
            int index = row + scrollOffset;
            int player = lineup[index];
            graphics.setClip(0, 0, this.canvas.screenWidth, this.canvas.screenHeight);
            // A picked player is highlighted in red only outside a match, and the match highlight
            // only inside one.
            if (!inMatch && pickedPlayer == index) {
                graphics.setColor(16711680);
            } else if (inMatch && highlightedPlayer == index) {
                graphics.setColor(16711680);
            } else if (selection == index) {
                graphics.setColor(5283888);
            } else {
                graphics.setColor(7368816);
            }
            graphics.fillRect(listX, y - 1, listWidth - 7, this.canvas.fontHeights[0] + 3);
            int showMark = 0;
            if (inMatch && index < 11) {
                int matchIndex;
                // During a match the team whose side is active uses match player indices 0..10;
                // the other team's players are offset by 11.
                if (currentTeam == homeTeam && this.canvas.match.firstTeamActive
                        || currentTeam == awayTeam && !this.canvas.match.firstTeamActive) {
                    matchIndex = index;
                } else {
                    matchIndex = index + 11;
                }
                int status = this.canvas.match.playerStatus(matchIndex);
                int cards = this.canvas.match.cardCount(matchIndex);
                // Status 1024 draws a red square with a white cross, which takes priority over
                // cards; one card shows yellow, more show red.
                if (status == 1024) {
                    graphics.setColor(16711680);
                    graphics.fillRect(nameX - 7, y + 1, 6, 6);
                    graphics.setColor(16777215);
                    graphics.fillRect(nameX - 5, y + 1, 2, 6);
                    graphics.fillRect(nameX - 7, y + 3, 6, 2);
                } else if (cards > 0) {
                    if (cards == 1) {
                        graphics.setColor(16776960);
                    } else {
                        graphics.setColor(16711680);
                    }
                    graphics.fillRect(nameX - 4, y + 1, 4, 6);
                } else {
                    // The player mark is shown only when neither a status nor a card indicator
                    // took the spot.
                    showMark = 1;
                }
            } else {
                showMark = 1;
            }
            if (showMark != 0) {
                int side;
                // Mark row 0 belongs to the home team and row 1 to any other current team.
                if (currentTeam == homeTeam) {
                    side = 0;
                } else {
                    side = 1;
                }
                if (this.playerMarks[side][player]) {
                    drawSprite(graphics, 40, nameX - 7, y + 1, 0, 20);
                }
            }
            // A marked player shows the substitute label instead of a position; only the first 11
            // slots carry a position label.
            if (markedPlayers[row + scrollOffset]) {
                this.canvas.drawText(graphics, Text.get(Text.SUBSTITUTE), positionX, y + 1, 20, -1, 0, false);
            } else if (row + scrollOffset < 11) {
                this.canvas.drawText(graphics, Text.get(Text.POSITION_FIRST + positions[row + scrollOffset]),
                        positionX, y + 1, 20, -1, 0, false);
            }
            if (customNames) {
                this.canvas.drawText(graphics, playerNames[currentTeam][player], nameX, y + 1, 20, -1, 0, false);
            } else {
                this.canvas.drawText(graphics, DEFAULT_PLAYER_NAMES[currentTeam][player], nameX, y + 1, 20, -1, 0,
                        false);
            }
            y += rowHeight;
        }
        if (16 > visibleRows) {
            if ((GameCanvas.displayFlags & 4) == 0) {
                drawSprite(graphics, 2, listWidth >> 1, topArrowY, 0, 17);
                drawSprite(graphics, 3, listWidth >> 1, y, 0, 17);
            }
        }
        drawSoftKeys(graphics, true);
    }
}
