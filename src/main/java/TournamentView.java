import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TournamentView {
    private final GameCanvas game;
    private boolean assetsLoaded = false;
    private StringBuffer[] lines = null;
    public int scale;
    public int fontIndex;
    public int left;
    public int areaWidth;
    public int cursorX;
    public int mode;
    private boolean dirty = false;
    private int scrollOffset = 0;
    public int currentScreen = -1;
    public int dealer = 0;
    private final int maxPlayers;
    private final int panelHeight;
    private int[] pairCount = new int[2];
    private int[][][] entries = new int[2][2][24];
    private int deckIndex = 0;
    public StringBuffer inputBuffer = new StringBuffer();
    private boolean[][] cellFlags = new boolean[2][16];
    private int labelWidth = 0;
    private int selectedItem;
    private int[] moveStack = new int[32];
    private int groupIndex = 0;
    public int[] damage = new int[16];
    public boolean[] alive = new boolean[16];
    private int itemPosition = 0;
    public int focusIndex = -1;
    public int activeIndex = -1;
    public Image iconImage;
    private int fadeLevel2 = 0;
    public int current = 0;
    public int alignment = 0;
    public int otherSlot = 1;
    public int anchor2 = 0;
    public boolean bonusReady = false;
    public boolean enabled = true;
    public int cursorStyle = 2;
    public int columnIndex = 0;
    private int[] playerBets = new int[4];
    private int[] playerHands = new int[4];
    private int roundNumber = 0;
    private int dealerIndex = 0;
    private int[] perm = {0, 1};
    private int cursor2 = 0;
    private int flagCounter;
    private int gridHeight = 0;
    private int[][] boardA = new int[8][4];
    private int[][] boardB = new int[8][4];
    private int[][] wins = new int[8][4];
    private int[][] losses = new int[8][4];
    private int[][] draws = new int[8][4];
    private int[][] goalsFor = new int[8][4];
    private int[][] goalsAgainst = new int[8][4];
    private int[][] gridStamps = new int[8][4];
    private boolean flipped;
    private boolean finished;
    public int bracketLevel;

    // first slot of each round in bracketTeams
    public static final int[] PREFIX_STARTS = {0, 16, 24, 28, 30, 31, 33};

    // number of slots of each round in bracketTeams
    public static final int[] PREFIX_SIZES = {16, 8, 4, 2, 1, 2, 1};

    /**
     * Slots per round are laid out by PREFIX_STARTS and PREFIX_SIZES. Slot 30 holds the champion
     * and slot 33 the third-place winner; -1 marks an undecided slot and is drawn as "?".
     */
    public int[] bracketTeams = new int[34];
    public int bitPos = 0;
    private final int headerHeight;
    public String[][] displayNames = (String[][]) null;
    public static final String[][] chinesePlayerNames;

    /**
     * With graphics null this handles input, changing group with up/down and scrolling columns
     * with left/right. Otherwise it draws the standings of group cursor2.
     */
    private void drawRounds(Graphics graphics) {
        int rowHeight = Math.max(this.game.fontHeights[0] + 2, SPRITE_RECTS[4][2] + 2) + 2;
        int headerHeight = this.headerHeight;
        int rowsFull = (this.game.contentBottom - headerHeight) / rowHeight;
        int rowsWithArrows = (this.game.contentBottom - headerHeight - (SPRITE_RECTS[2][2] << 1)) / rowHeight;
        // At most 7 rows are used. If fewer fit, the count is taken again after reserving room for
        // the two arrow sprites.
        int visibleRows = Math.min(rowsFull, 7);
        if (7 > visibleRows) {
            visibleRows = Math.min(rowsWithArrows, 7);
        }
        int rankWidth = this.game.textWidth("00", 0);
        int nameStyle;
        int nameWidth;
        if (this.game.screenWidth < 150) {
            nameStyle = 0;
            nameWidth = this.game.textWidth("WWW ", 0) + 2;
        } else {
            nameStyle = 1;
            nameWidth = this.labelWidth + 8;
        }
        int titleY = headerHeight + (this.game.contentBottom - headerHeight - rowHeight * visibleRows >> 1);
        int margin = 0;
        int nameX = margin + rankWidth + 6;
        int playedX = nameX + nameWidth;
        int columnWidth = Math.max((this.game.screenWidth - margin - playedX) / 7, this.game.charWidths[0] * 4) + 30;
        int winsX = playedX + columnWidth;
        int lossesX = winsX + columnWidth;
        int drawsX = lossesX + columnWidth;
        int goalsForX = drawsX + columnWidth;
        int goalsAgainstX = goalsForX + columnWidth;
        int goalDiffX = goalsAgainstX + columnWidth;
        int pointsX = goalDiffX + columnWidth;
        if (graphics == null) {
            // up/down switch the group, left/right scroll the columns
            if (this.game.keyUp) {
                if (--this.cursor2 < 0) {
                    this.cursor2 = 7;
                }
            } else if (this.game.keyDown && ++this.cursor2 >= 8) {
                this.cursor2 = 0;
            }
            // Horizontal scrolling only applies when the table is wider than the screen. It moves
            // 8 px a step and stops once the last column sits 30 px inside the right edge.
            if (pointsX > this.game.screenWidth) {
                if (this.game.keyLeft) {
                    if (this.gridHeight < 0) {
                        this.gridHeight += 8;
                    }
                } else if (this.game.keyRight
                        && this.gridHeight > this.game.screenWidth - pointsX - 30) {
                    this.gridHeight -= 8;
                }
            }
        } else {
            int arrowY = 0;
            if (this.selectedItem > visibleRows) {
                titleY += SPRITE_RECTS[2][3];
            }
            // the '#' in the title is replaced by the group letter
            StringBuffer title = new StringBuffer(LocalizedStrings.getString(LocalizedStrings.GROUP_TITLE));
            int marker = title.toString().indexOf('#');
            if (marker != -1) {
                title.insert(marker, (char) (65 + this.cursor2));
                title.deleteCharAt(title.toString().indexOf('#'));
            }
            this.game.drawText(graphics, title.toString(),
                    this.game.centerX, titleY, 17, -1, 0, false);
            int titleTop = titleY;
            int headerY = titleY + (rowHeight << 1);
            graphics.setClip(0, 0, this.game.screenWidth, this.game.screenHeight);
            graphics.setColor(5283888);
            graphics.fillRect(margin, headerY - 1, this.game.screenWidth - (margin << 1),
                    this.game.fontHeights[0] + 3);
            headerY++;
            this.game.drawText(graphics,
                    LocalizedStrings.getString(LocalizedStrings.COL_PLAYED), this.gridHeight + playedX,
                    headerY, 24, -1, 0, false);
            this.game.drawText(graphics,
                    LocalizedStrings.getString(LocalizedStrings.COL_WINS), this.gridHeight + winsX,
                    headerY, 24, -1, 0, false);
            this.game.drawText(graphics,
                    LocalizedStrings.getString(LocalizedStrings.COL_LOSSES), this.gridHeight + lossesX,
                    headerY, 24, -1, 0, false);
            this.game.drawText(graphics,
                    LocalizedStrings.getString(LocalizedStrings.COL_DRAWS), this.gridHeight + drawsX,
                    headerY, 24, -1, 0, false);
            this.game.drawText(graphics,
                    LocalizedStrings.getString(LocalizedStrings.COL_GOALS_FOR), this.gridHeight + goalsForX,
                    headerY, 24, -1, 0, false);
            this.game.drawText(graphics,
                    LocalizedStrings.getString(LocalizedStrings.COL_GOALS_AGAINST), this.gridHeight + goalsAgainstX,
                    headerY, 24, -1, 0, false);
            this.game.drawText(graphics,
                    LocalizedStrings.getString(LocalizedStrings.COL_GOAL_DIFF), this.gridHeight + goalDiffX,
                    headerY, 24, -1, 0, false);
            this.game.drawText(graphics,
                    LocalizedStrings.getString(LocalizedStrings.COL_POINTS), this.gridHeight + pointsX,
                    headerY, 24, -1, 0, false);
            int rowY = headerY + rowHeight;
            // Three of the visible rows go to the title and header, so 7 rows leave the 4 team
            // lines of a group.
            for (int row = 0; row < visibleRows - 3; row++) {
                graphics.setClip(0, 0, this.game.screenWidth, this.game.screenHeight);
                graphics.setColor(7368816);
                graphics.fillRect(margin, rowY - 2,
                        this.game.screenWidth - (margin << 1), this.game.fontHeights[0] + 3);
                this.game.drawText(graphics,
                        Integer.toString(1 + row + this.scrollOffset), this.gridHeight
                        + nameX - 6, rowY, 24, -1, 0, false);
                this.game.drawText(graphics, getLocalizedName(
                        this.boardA[cursor2][this.gridStamps[cursor2][row
                        + this.scrollOffset]], nameStyle), this.gridHeight + nameX, rowY, 20, -1,
                        0, false);
                this.game.drawText(graphics, Integer.toString(this.flagCounter),
                        this.gridHeight + playedX, rowY, 24, -1, 0, false);
                this.game.drawText(graphics, Integer.toString(this.wins[cursor2][this.gridStamps[cursor2][row + this.scrollOffset]]),
                        this.gridHeight + winsX, rowY, 24, -1, 0, false);
                this.game.drawText(graphics, Integer.toString(this.losses[cursor2][this.gridStamps[cursor2][row + this.scrollOffset]]),
                        this.gridHeight + lossesX, rowY, 24, -1, 0, false);
                this.game.drawText(graphics,
                        Integer.toString(this.draws[cursor2][this.gridStamps[cursor2][row + this.scrollOffset]]),
                        this.gridHeight + drawsX, rowY, 24, -1, 0, false);
                this.game.drawText(graphics, Integer.toString(this.goalsFor[cursor2][this.gridStamps[cursor2][row + this.scrollOffset]]),
                        this.gridHeight + goalsForX, rowY, 24, -1, 0, false);
                this.game.drawText(graphics, Integer.toString(this.goalsAgainst[cursor2][this.gridStamps[cursor2][row + this.scrollOffset]]),
                        this.gridHeight + goalsAgainstX, rowY, 24, -1, 0, false);
                this.game.drawText(graphics,
                        Integer.toString(this.goalsFor[cursor2][this.gridStamps[cursor2][row + this.scrollOffset]]
                        - this.goalsAgainst[cursor2][this.gridStamps[cursor2][row + this.scrollOffset]]), this.gridHeight
                        + goalDiffX, rowY, 24, -1, 0, false);
                this.game.drawText(graphics,
                        Integer.toString(this.boardB[cursor2][this.gridStamps[cursor2][row + this.scrollOffset]]),
                        this.gridHeight + pointsX, rowY, 24, -1, 0, false);
                rowY += rowHeight;
                if (row == 0) {
                    arrowY = rowY + (rowHeight >> 1);
                }
            }
            // Setting bit 4 of settingsFlags hides all navigation arrows.
            if ((GameCanvas.settingsFlags & 4) == 0) {
                drawSprite(graphics, 2, this.game.centerX,
                        titleTop - (rowHeight >> 1), 0, 48);
                drawSprite(graphics, 3, this.game.centerX,
                        titleTop + (this.game.fontHeights[0] + (rowHeight >> 1)), 0, 16);
                if (pointsX > this.game.screenWidth) {
                    // 0 and -304 are the two scroll ends, so only the arrow toward the hidden side
                    // is shown there.
                    if (this.gridHeight != 0 && this.gridHeight != -304) {
                        drawSprite(graphics, 0, 0,
                                arrowY + 40, 0, 20);
                        drawSprite(graphics, 1,
                                this.game.screenWidth - 1, arrowY + 40, 0, 24);
                    } else if (this.gridHeight == 0) {
                        drawSprite(graphics, 1, this.game.screenWidth - 1,
                                arrowY + 40, 0, 24);
                    } else if (this.gridHeight == -304) {
                        drawSprite(graphics, 0, 0,
                                arrowY + 40, 0, 20);
                    }
                }
            }
        }
    }

    /**
     * Clears every slot to undecided and the run state, so initBracket can start from round 0.
     */
    private void resetBracket() {
        for (int i = 0; i < this.bracketTeams.length; i++) {
            this.bracketTeams[i] = -1;
        }
        this.bracketLevel = 0;
        this.bitPos = 0;
        this.finished = false;
        this.flipped = false;
    }

    /**
     * Round-of-16 pairs cross adjacent groups: each winner, gridStamps[g][0], meets the runner-up,
     * gridStamps[g][1], of the neighbouring group. Must run after resetBracket, because the first
     * match is read at bracketLevel 0.
     */
    private void initBracket() {
        // group winners meet the runners-up of the neighbouring group
        this.bracketTeams[0] = this.boardA[0][this.gridStamps[0][0]];
        this.bracketTeams[1] = this.boardA[1][this.gridStamps[1][1]];
        this.bracketTeams[2] = this.boardA[1][this.gridStamps[1][0]];
        this.bracketTeams[3] = this.boardA[0][this.gridStamps[0][1]];
        this.bracketTeams[4] = this.boardA[2][this.gridStamps[2][0]];
        this.bracketTeams[5] = this.boardA[3][this.gridStamps[3][1]];
        this.bracketTeams[6] = this.boardA[3][this.gridStamps[3][0]];
        this.bracketTeams[7] = this.boardA[2][this.gridStamps[2][1]];
        this.bracketTeams[8] = this.boardA[4][this.gridStamps[4][0]];
        this.bracketTeams[9] = this.boardA[5][this.gridStamps[5][1]];
        this.bracketTeams[10] = this.boardA[5][this.gridStamps[5][0]];
        this.bracketTeams[11] = this.boardA[4][this.gridStamps[4][1]];
        this.bracketTeams[12] = this.boardA[6][this.gridStamps[6][0]];
        this.bracketTeams[13] = this.boardA[7][this.gridStamps[7][1]];
        this.bracketTeams[14] = this.boardA[7][this.gridStamps[7][0]];
        this.bracketTeams[15] = this.boardA[6][this.gridStamps[6][1]];
        this.roundNumber = 0;
        this.dealerIndex = 0;
        this.current = this.moveStack[0];
        this.alignment = this.bracketTeams[PREFIX_STARTS[this.bracketLevel]];
        this.otherSlot = this.bracketTeams[PREFIX_STARTS[this.bracketLevel] + 1];
        this.cursorStyle = 2;
        loadStatTable(this.alignment, this.otherSlot);
    }

    /**
     * Applies the last match result to bracketTeams. Expects bracketLevel at most 5, because it
     * reads PREFIX_STARTS[bracketLevel + 1]. A nonzero bitPos ends the run: 1 won, 2 knocked out,
     * 3 third, 4 fourth.
     */
    private void advanceRound() {
        int start = PREFIX_STARTS[this.bracketLevel];
        int next = PREFIX_STARTS[this.bracketLevel + 1];
        int size = PREFIX_SIZES[this.bracketLevel];
        // Equal scores do not count as a loss, so a draw advances the player's team like a win.
        if ((this.current == this.alignment && this.game.match.scores[0] < this.game.match.scores[1])
                || (this.current == this.otherSlot && this.game.match.scores[1] < this.game.match.scores[0])) {
            // the player's team lost this match
            if (this.bracketLevel == 2) {
                for (int slot = start; slot < start + size; slot += 2) {
                    if (this.current == this.bracketTeams[slot]) {
                        this.bracketTeams[next] = this.bracketTeams[slot + 1];
                    } else if (this.current == this.bracketTeams[slot + 1]) {
                        this.bracketTeams[next] = this.bracketTeams[slot];
                    } else {
                        this.bracketTeams[next] = pickStronger(this.bracketTeams[slot],
                                this.bracketTeams[slot + 1]);
                    }
                    next++;
                }
                // continue with the match for third place
                this.bracketLevel = 5;
                this.alignment = this.bracketTeams[PREFIX_STARTS[5]] = this.current;
                int opponent;
                if (this.current == this.bracketTeams[PREFIX_STARTS[2]]
                        || this.current == this.bracketTeams[PREFIX_STARTS[2] + 1]) {
                    opponent = this.bracketTeams[PREFIX_STARTS[2] + 2];
                } else {
                    opponent = this.bracketTeams[PREFIX_STARTS[2]];
                }
                this.bracketTeams[PREFIX_STARTS[5] + 1] = opponent;
                this.otherSlot = opponent;
                this.flipped = true;
            } else if (this.bracketLevel == 5) {
                // Losing the third-place match gives fourth place (bitPos 4). Losing at any level
                // other than the semifinal ends the run as knocked out (bitPos 2), including a
                // lost final.
                this.bitPos = 4;
            } else {
                this.bitPos = 2;
            }
        } else {
            // Advance the player's team straight through and settle every other pair at random.
            // Pairs are (start, start+1), (start+2, start+3)… and their winners fill next, next+1…
            // in order.
            for (int slot = start; slot < start + size; slot += 2) {
                if (this.current == this.bracketTeams[slot]
                        || this.current == this.bracketTeams[slot + 1]) {
                    this.bracketTeams[next] = this.current;
                } else {
                    this.bracketTeams[next] = pickStronger(this.bracketTeams[slot], this.bracketTeams[slot + 1]);
                }
                next++;
            }
            // After this step, level 4 means the final was won (slot 30, champion) and level 6
            // means the third-place match was won (slot 33). Any other level just loads the next
            // pair.
            this.bracketLevel++;
            if (this.bracketLevel == 4) {
                this.bitPos = 1;
            } else if (this.bracketLevel == 6) {
                this.bitPos = 3;
            } else {
                this.alignment = this.bracketTeams[PREFIX_STARTS[this.bracketLevel]];
                this.otherSlot = this.bracketTeams[PREFIX_STARTS[this.bracketLevel] + 1];
            }
        }
    }

    /**
     * With g null this pans the tree by 32 px per key press. Otherwise it draws all seven rounds,
     * shifted by roundNumber and dealerIndex.
     */
    private void drawBracketTree(Graphics g) {
      int i = 0;
      int boxWidth = this.labelWidth + 4;
      int boxHeight = this.game.fontHeights[0] << 1;
      int gapX = 16;
      int gapY = 16;
      int thirdPlaceX = 0;
      int thirdPlaceY = 0;
      int thirdPlaceStep = 0;
      int columnStep = boxWidth + gapX;
      int rowStep = boxHeight + gapY;
      // Scroll limits: x may go down to where the fifth column reaches the right edge, and y down
      // to where the 16 first-round rows reach the bottom edge. Both stop at 0 at the other end.
      int minX = -(5 * columnStep - this.game.screenWidth);
      int minY = -(PREFIX_SIZES[0] * rowStep - this.game.screenHeight);
      if (g == null) {
        int step = 32;
        if (this.game.keyLeft) {
          if (this.roundNumber < 0) {
            this.roundNumber += step;
          }
        } else if (this.game.keyRight
            && this.roundNumber > minX) {
          this.roundNumber -= step;
        }
        if (this.game.keyUp) {
          if (this.dealerIndex < 0) {
            this.dealerIndex += step;
          }
        } else if (this.game.keyDown
            && this.dealerIndex > minY) {
          this.dealerIndex -= step;
        }
      } else {
        int x = this.roundNumber;
        int y = this.dealerIndex;
        int slot = 0;
        int halfGap = gapX >> 1;
        for (int round = 0; round <= 6; round++) {
          // Round 5 reuses the y and spacing of quarterfinal index 3 and the x of the semifinal
          // column recorded below. That way slots 31 and 32 appear under the semifinals rather
          // than in a seventh column.
          if (round == 5) {
            // the third place match is drawn beside the semifinals
            x = thirdPlaceX;
            y = thirdPlaceY;
            rowStep = thirdPlaceStep;
          }
          int columnTop = y;
          for (int index = 0; index < PREFIX_SIZES[round]; index++) {
            if (index == 3
                && round == 1) {
              thirdPlaceY = y;
              thirdPlaceStep = rowStep;
            }
            if (index == 0
                && round == 2) {
              thirdPlaceX = x;
            }
            // Boxes wholly outside the screen are skipped, but slot still advances so the indices
            // stay aligned with bracketTeams.
            if ((x > -boxWidth)
                && (x < this.game.screenWidth)
                && (y > -boxHeight)
                && (y < this.game.screenHeight)) {
              g.setClip(0, 0, this.game.screenWidth, this.game.screenHeight);
              g.setColor(5283888);
              g.fillRect(x, y, boxWidth, boxHeight);
              if (this.bracketTeams[slot] == -1) {
                this.game.drawText(g, "?", x + (boxWidth >> 1),
                    y + (boxHeight >> 1) - 3, 3, -1, 0, false);
              } else {
                this.game.drawText(g,
                    getLocalizedName(this.bracketTeams[slot], 1),
                    x - 12 - this.game.glyphWidths[0] * 4 + (boxWidth >> 1),
                    y + (boxHeight >> 1) - 4, 3, -1, 0, false);
              }
            }
            if (index != PREFIX_SIZES[round] - 1) {
              // Connectors start only from the upper box of a pair. Slot 31 is also included
              // because the third-place pair begins on an odd slot.
              if (((slot & 1) == 0)
                  || (slot == 31)) {
                // Draws two horizontal stubs, a vertical joiner, and a line from its midpoint into
                // the next column. It is skipped when the whole shape is off screen.
                if ((x + boxWidth + gapX > 0)
                    && (x + boxWidth < this.game.screenWidth)
                    && (y + rowStep + (boxHeight >> 1) > 0)
                    && (y + (boxHeight >> 1) < this.game.screenHeight)) {
                  g.setClip(0, 0, this.game.screenWidth, this.game.screenHeight);
                  g.setColor(16776960);
                  g.drawLine(x + boxWidth, y + (boxHeight >> 1), x + boxWidth + halfGap, y + (boxHeight >> 1));
                  g.drawLine(x + boxWidth, y + rowStep + (boxHeight >> 1), x + boxWidth + halfGap, y
                      + rowStep + (boxHeight >> 1));
                  g.drawLine(x + boxWidth + halfGap, y + (boxHeight >> 1), x + boxWidth + halfGap, y + rowStep
                      + (boxHeight >> 1));
                  g.drawLine(x + boxWidth + halfGap, y + (rowStep >> 1) + (boxHeight >> 1), x + boxWidth + gapX, y + (rowStep >> 1)
                      + (boxHeight >> 1));
                }
              }
            }
            y += rowStep;
            slot++;
          }
          // The next column starts half a step lower and uses twice the spacing, so every box sits
          // centred between its two feeders. Example: with rowStep 48, the first quarterfinal box
          // is 24 px below the first round-of-16 box, and its spacing is 96.
          y = columnTop + (rowStep >> 1);
          rowStep <<= 1;
          x += columnStep;
        }
        if ((GameCanvas.settingsFlags & 4) == 0) {
          int arrowOffsetX = SPRITE_RECTS[3][2];
          int arrowOffsetY = SPRITE_RECTS[3][3];
          drawSprite(g, 2, this.game.centerX, this.game.contentBottom - (arrowOffsetY << 1), 0, 33);
          drawSprite(g, 0, this.game.centerX - arrowOffsetX, this.game.contentBottom - arrowOffsetY,
              0, 33);
          drawSprite(g, 1, this.game.centerX + arrowOffsetX, this.game.contentBottom
              - arrowOffsetY, 0, 33);
          drawSprite(g, 3, this.game.centerX, this.game.contentBottom, 0, 33);
        }
      }
    }

    private void drawScoreList(Graphics graphics) {
      Math.max(this.pairCount[0], this.pairCount[1]);
      int listTop = this.headerHeight + 10 + (this.game.fontHeights[1] << 1) + this.game.fontHeights[0];
      int lineCount = 1 + (this.game.contentBottom - this.game.fontHeights[0] - listTop) / this.game.fontHeights[0];
      if (graphics == null) {
        // In the tournament (anchor2 1), a run still going (bitPos 0) picks the next screen from
        // finished, then flipped, clearing the flag it used. An ended run goes to the result
        // screen.
        if (this.game.keyFire) {
          if (this.anchor2 == 1) {
            if (this.bitPos == 0) {
              if (this.finished) {
                this.finished = false;
                setPendingScreen(35, 0, false);
              } else if (this.flipped) {
                this.flipped = false;
                setPendingScreen(36, 0, false);
              } else {
                setPendingScreen(21, 0, false);
              }
            } else {
              setPendingScreen(37, 0, false);
            }
          } else {
            setPendingScreen(1, 0, false);
          }
          this.dirty = true;
        }
      } else {
        int barY = this.headerHeight + 10;
        graphics.setClip(0, 0, this.game.screenWidth, this.game.screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, barY, this.game.screenWidth, this.game.fontHeights[1] << 1);
        graphics.setColor(16777215);
        graphics.drawLine(0, barY, this.game.screenWidth - 1, barY);
        int barBottom = barY + (this.game.fontHeights[1] << 1);
        graphics.drawLine(0, barBottom, this.game.screenWidth - 1, barBottom);
        int scoreY = barBottom - this.game.fontHeights[1];
        String s = getLocalizedName(this.perm[0], 1) + " " +
            this.game.match.scores[0] + " - " + this.game.match.scores[1]
            + " " + getLocalizedName(this.perm[1], 1);
        // fall back to the short names if the line is too wide
        if (this.game.textWidth(s, 1) > this.game.screenWidth) {
          s = getLocalizedName(this.perm[0], 0) + " " + this.game.match.scores[0] + " - " +
              this.game.match.scores[1] + " " +
              getLocalizedName(this.perm[1], 0);
        }
        this.game.drawText(graphics, s, this.game.centerX, scoreY - (this.game.fontHeights[1] >> 1), 17, -1, 1, false);
        int columnX = 3;
        int team = this.perm[0];
        for (int side = 0; side < 2; side++) {
          int y = listTop;
          for (int line = 0; line < this.pairCount[side]; line++) {
            int entry = line + this.deckIndex;
            if (entry < this.pairCount[side] && y < this.game.contentBottom - this.game.fontHeights[0]) {
              Object o = null;
              StringBuffer buffer = new StringBuffer();
              // entries[side][0] holds a player index or -1 for no scorer, and entries[side][1]
              // holds the goal time. Lines are drawn only when the time is 0 or more.
              if (this.entries[side][0][entry] == -1) {
                buffer.append(LocalizedStrings.getString(LocalizedStrings.NO_SCORER));
              } else if (this.bonusReady) {
                buffer.append(this.displayNames[team][this.entries[side][0][entry]]);
              } else {
                buffer.append(chinesePlayerNames[team][this.entries[side][0][entry]]);
              }
              if (this.entries[side][1][entry] >= 0) {
                // time of the goal as m:ss
                buffer.append(" ");
                // Times are stored in milliseconds. Example: 754000 gives 754 s, shown as "12:34".
                int seconds = this.entries[side][1][entry] / 1000;
                int minutes = seconds / 60;
                int rest = seconds % 60;
                buffer.append(Integer.toString(minutes));
                buffer.append(':');
                if (rest < 10) {
                  buffer.append('0');
                }
                buffer.append(rest);
                this.game.drawText(graphics, buffer.toString(), columnX, y, 20, -1,
                    0, false);
              }
              y += this.game.fontHeights[0] + 8;
            }
          }
          // Shift binds looser than +, so this is (3 + width) / 2; for a 176 px screen the second
          // column starts at x 89.
          columnX = 3 + this.game.screenWidth >> 1;
          team = this.perm[1];
        }
      }
    }

    private void updateResultPanel(Graphics graphics) {
        if (graphics == null) {
            // The panel text is built once, on the first update after lines is cleared. Later
            // updates only scroll it.
            if (this.lines == null) {
                switch (this.bitPos) {
                    case 1:
                        openTextPanel(LocalizedStrings.getString(LocalizedStrings.WON_TOURNAMENT), this.game.screenWidth, 0,
                                this.headerHeight, this.game.contentBottom);
                        break;
                    case 2:
                        openTextPanel(LocalizedStrings.getString(LocalizedStrings.KNOCKED_OUT), this.game.screenWidth, 0,
                                this.headerHeight, this.game.contentBottom);
                        break;
                    case 3:
                        openTextPanel(LocalizedStrings.getString(LocalizedStrings.THIRD_PLACE), this.game.screenWidth, 0,
                                this.headerHeight, this.game.contentBottom);
                        break;
                    case 4:
                        openTextPanel(LocalizedStrings.getString(LocalizedStrings.FOURTH_PLACE), this.game.screenWidth, 0,
                                this.headerHeight, this.game.contentBottom);
                        break;
                    default:
                        break;
                }
            } else if (this.game.keyUp) {
                scrollText(-1);
            } else if (this.game.keyDown) {
                scrollText(1);
            }
        } else if (this.lines != null) {
            if (this.bitPos == 1) {
                int areaHeight = this.game.contentBottom - this.headerHeight;
                int textHeight = this.game.fontHeights[this.fontIndex] * this.scale;
                // The height left over after the sprite and the text is split into three equal
                // gaps. Example: area 160, sprite 40 and text 30 give gaps of 30. left then marks
                // the text top just below the sprite.
                int gap = (areaHeight - (SPRITE_RECTS[36][3] + textHeight)) / 3;
                drawSprite(graphics, 36, this.game.centerX, this.headerHeight + gap, 0, 17);
                this.left = this.headerHeight + gap + SPRITE_RECTS[36][3];
            } else if (this.mode == 0 && this.cursorX == 37 && this.bitPos == 2) {
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(255, 255, 255);
                graphics.drawString("\u518d\u6765\u4e00\u6b21\u5427", this.game.screenWidth / 2 - 36,
                        this.game.screenHeight / 2, 0);
            }
        }
    }

    private void resetState() {
        this.itemPosition = 2;
        this.focusIndex = -1;
        this.activeIndex = -1;
        for (int i = 0; i < 16; i++) {
            this.alive[i] = true;
        }
        // The net result is that only indices 11 to 15 stay alive.
        for (int i = 0; i < 11; i++) {
            this.alive[i] = false;
        }
    }

    private int randomBelow(int team) {
        return GameCanvas.random(0x1000);
    }

    private int pickStronger(int first, int second) {
        int winner;

        // The outcome depends only on two random draws; the team numbers do not weigh in, and a
        // tie goes to the second team.
        if (randomBelow(first) > randomBelow(second))
            winner = first;
        else
            winner = second;
        return winner;
    }

    public void clearMessage() {
        this.currentScreen = -1;
        this.dealer = 0;
    }

    public void setMessage(int screen, int ticks) {
        this.currentScreen = screen;
        this.dealer = ticks;
    }

    public void drawMessage(Graphics g) {
        if (this.currentScreen != -1) {
            if (g == null) {
                // ticks use the same units as frameTime. The banner stays up until the count drops
                // below zero, so 0 ticks still shows it for one more frame.
                this.dealer = (int) (this.dealer - this.game.frameTime);

                if (this.dealer < 0) {
                    this.currentScreen = -1;
                }
            } else {
                g.setClip(0, 0, this.game.screenWidth, this.game.screenHeight);
                g.setColor(0);
                g.fillRect(0, this.maxPlayers, this.game.screenWidth, this.panelHeight);
                g.setColor(16777215);
                g.drawLine(0, this.maxPlayers, this.game.screenWidth - 1, this.maxPlayers);
                g.drawLine(0, this.maxPlayers + this.panelHeight,
                        this.game.screenWidth - 1, this.maxPlayers + this.panelHeight);
                this.game.drawText(g, LocalizedStrings.getString(this.currentScreen),
                        this.game.centerX, this.maxPlayers + this.panelHeight
                        - (this.panelHeight >> 2) - 5, 3, -1,
                        0, false);

                int sprite;
                // The icon depends on the message id: banner messages, the badge message and all
                // others each get their own sprite.
                if (this.currentScreen <= LocalizedStrings.LAST_BANNER_MESSAGE) {
                    sprite = 38;
                } else if (this.currentScreen == LocalizedStrings.BADGE_MESSAGE) {
                    sprite = 37;
                } else {
                    sprite = 39;
                }
                drawSprite(g, sprite, SPRITE_RECTS[sprite][2],
                        this.maxPlayers + 18, 0, 3);
            }
        }
    }

    public void showExitPrompt() {
        // Sound is stopped before the exit prompt screen is queued.
        this.game.sound.stop();
        setPendingScreen(40, 0, true);
    }

}
