import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class BracketView {
    private final GameCanvas game;
    private int loadProgress;

    public int flagJ;
    public int flagT;

	public int cursor;

    public int formation;

    public int areaX;

    private int firstIndex;
    private int lastIndex;
    private boolean dirty = false;

	private int cursor3 = 0;

    private int offsetY;

    // Number of queued entries per side
    private int[] state = new int[2];
	/**
	 * For each side, row 0 holds the player and row 1 holds playerIndex2, in queue order up to 24.
	 */
	private int[][][] entries = new int[2][2][24];

    private boolean active = false;

    // Per-team player stats read from pstats32.dat
    private int[][][] playerStats = new int[2][16][4];
	/**
	 * This is set when any of the player's stat bytes in pstats32.dat is negative.
	 */
	private boolean[][] alive2 = new boolean[2][16];

    private int lastSelection = -1;

    public int[] firstTeamOrder = new int[16];
    public int[] damage = new int[16];
    public boolean[] alive = new boolean[16];

    public Image iconImage;

    private int fadeLevel2 = 0;
    /**
     * These are offsets for the two teams' palettes, indexed by fadeLevel2 (0 to 3).
     */
    private static final int[][] QUAD_OFFSETS =  {{0, 0}, {0, 1}, {1, 1}, {1, 0}};

	public int current = 0;
	public int alignment = 0;

	public int otherSlot = 1;
	public int anchor2 = 0;

	public int level = 1;
	public boolean visible = true;
	public boolean enabled = true;

    public int cursorStyle = 2;

	public int fadeLevel = 0;

	public int columnIndex = 0;

   public int pushMode = 2;

      // Slot data storage
    private boolean[] slotUsed = new boolean[4];
    private String[] slotNames = {"ANNA5678", "MIKE5678", "ROSE5678", "12345678"};

    // Game state per slot
    private int[] playerLives = new int[4];
    private int[] playerBets = new int[4];
    private int[] playerStatus = new int[4];
    private boolean[] playerDone = new boolean[4];
    private boolean[] playerBusted = new boolean[4];
    private boolean[] playerStood = new boolean[4];
    private int[] playerSeats = new int[4];
    private int[] playerChips = new int[4];
    private int[] playerHands = new int[4];
    private int[] playerWins = new int[4];
    private int[] playerLosses = new int[4];
    private int[] playerPushes = new int[4];
    private int[] playerRank = new int[4];
    private int[] playerScore = new int[4];
    private int[] playerSide = new int[4];

    private int[][] playerCardIds = new int[4][34];
    private int[] playerCardCount = new int[4];

    // Seven 8x4 arrays per slot
    private int[][][] playerSlots = new int[4][8][4];
    private int[][][] savedBoardB = new int[4][8][4];
    private int[][][] savedBoardC = new int[4][8][4];
    private int[][][] savedBoardD = new int[4][8][4];
    private int[][][] savedBoardE = new int[4][8][4];
    private int[][][] savedBoardF = new int[4][8][4];
    private int[][][] savedBoardG = new int[4][8][4];

    private int[] playerMoves = new int[4];
    private int[][] knockoutTree = new int[4][16];
    private int[][] playerPairs = new int[4][2];
    private int[] matchTeams = {0, 1};

    private int stepCount;
    private int[][] grid = new int[8][4];
    public int bracketLevel;
    public int[] cardIds = new int[34];

    private static final int BASE_VALUE;
    private static final int STEP_VALUE;

    public static final String chineseCountryNames[][];
    public static final String frenchCountryNames[][];
    public static final String germanCountryNames[][];
    public static final String errorTexts[][];
    public static final String italianCountryNames[][];

    public String[][] displayNames = (String[][]) null;

    public void requestMenu() {
        game.soundManager.play2(SoundManager.SOUND_MAIN_THEME, 100, 0);
    }

    private void loadStatTable(int index, int team) {
        try {
            if (playerStats != null) playerStats = null;
            playerStats = new int[2][16][4];

            for (int h = 0; h < 2; h++) {
                // The file is reopened for each team because skipBytes counts from the start, and
                // each team block is 64 bytes: 16 players times 4 one-byte stats.
                DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("/gfx/pstats32.dat"));
                if (h == 0) {
                    dis.skipBytes(alignment * 64);
                } else {
                    dis.skipBytes(otherSlot * 64);
                }

                for (int p = 0; p < 16; p++) {
                    boolean negative = false;

                    // A negative byte marks the player; its magnitude is the stat
                    for (int s = 0; s < 4; s++) {
                        int value = dis.readByte();
                        if (value < 0) {
                            value = -value;
                            negative = true;
                        }
                        playerStats[h][p][s] = value;
                    }
                    // The flag is set if any of the player's four bytes was negative, not only the
                    // first.
                    alive2[h][p] = negative;
                }

                dis.close();
                dis = null;
            }
        } catch (Exception e) {
        }
	}

    private void update() {
    }

    private void applySettings() {
		int index;
        // Index 0 is the side of the home team when the current slot is home; otherwise the
        // settings go to side 1.
        if (current == alignment && game.engine.homeTeam || current == otherSlot && !game.engine.homeTeam) {
			index = 0;
		} else {
			index = 1;
		}

        game.engine.sideOrder[index] = pushMode;
        game.engine.formation[index] = columnIndex;
		game.engine.assignPlayerSlots();
    }

    private void startMatch() {
        game.soundManager.stop2();
        Clear();

        // This is the identity order used for any team that is not the current one.
        for(int i = 0; i < 16; i++){
            damage[i] = i;
		}

        PrepareBracket();

        // Substitution queues start empty for each match.
        state[1]=0;
        state[0]=0;

		game.engine.passSpeed = level;

		int index;
        if (current == alignment) {
			index = 0;
		} else {
			index = 1;
		}

        game.engine.sideOrder[index] = pushMode;
        game.engine.formation[index] = columnIndex;
		index++;

         // After the increment, the mask turns 0 into 1 and 1 into 0, so this picks the opposite
         // side from the player's.
         int otherIndex = index & 1;
         game.engine.sideOrder[otherIndex] = GameCanvas.random(4);
         game.engine.formation[otherIndex] = GameCanvas.random(6);

        if ((anchor2 == 0 || anchor2 == 3)) {
            game.engine.soundOn = false;
            game.engine.fullscreen = false;
            game.engine.startPeriod = GameCanvas.random(4);
            game.engine.difficulty = 3;

        } else {
            if (anchor2 == 1) {
                game.engine.difficulty = cursorStyle;
            } else {
                game.engine.difficulty = cursorStyle;
            }

			game.engine.soundOn = visible;
			game.engine.fullscreen = enabled;

            if (anchor2 == 2) {
				game.engine.startPeriod = fadeLevel;
            } else {
				game.engine.startPeriod = bracketLevel;
            }
        }

		// This keeps startPeriod in 0 to 3 whichever source set it, so bracketLevel 6 becomes 2.
		game.engine.startPeriod %= 4;

		int starti3 = alignment;

        for (int team = 0; team < 2; team++) {
			// Team 0 fills engine slots 0 to 10 and team 1 fills slots 11 to 21, matching the p >=
			// 11 split in queueSubstitution.
			int base = 11 * team;

            for (int i = 0; i < 11; i++) {
				int index2;
                // The custom order in firstTeamOrder applies only to the team whose slot is
                // current; the other team uses the identity order set up in damage.
                if (current == starti3) {
					index2 = firstTeamOrder[i];
                } else {
					index2 = damage[i];
                }

                // Each stat byte maps linearly onto the engine scale; a stat of 50 gives 2096 +
                // 1000 = 3096. Only the first 11 of the 16 listed players are copied.
                game.engine.stamina[base + i] = 2096 + 20 * playerStats[team][index2][0];
                game.engine.energy[base + i] = 2096 + 20 * playerStats[team][index2][1];
                game.engine.morale[base + i] = 2096 + 20 * playerStats[team][index2][2];
                game.engine.fitness[base + i] = 2096 + 20 * playerStats[team][index2][3];

                game.engine.keeperFlags[base + i] = alive2[team][index2];
            }

			starti3 = otherSlot;
		}

        advanceTeamIndex();

        // fadeLevel2 must be 0 to 3. Each slot owns two palettes, and the offset pair picks one
        // for each team; alignment 3 with fadeLevel2 2 gives 2 * 3 + 1 = 7.
        game.engine.paletteIndex = 2 * alignment + QUAD_OFFSETS[fadeLevel2][0];
        game.engine.paletteIndex2 = 2 * otherSlot + QUAD_OFFSETS[fadeLevel2][1];

		game.musicOn = true;
		game.repaint = true;

        advanceRound2();

        game.engine.reset();
        game.engine.setup(true);

        loadLogo();

        game.screen = 2;

        game.setScreen(null, -1, -1);
   }

   public void resumeGame() {
		game.musicOn = false;
        game.engine.releaseImages();
        loadImages2();

		game.repaint = true;
		game.screen = 1;
        game.engine.paused = false;

        setPendingScreen(1, 0, true);
        game.flush();
    }

    public void startPlayback() {
		game.musicOn = false;
        game.engine.releaseImages();
        loadImages2();

        matchTeams[0] = alignment;
        matchTeams[1] = otherSlot;

        // The tournament is set up before saveSlot runs.
        if (anchor2 == 1) {
            initTournament();
            saveSlot();
        }

		game.repaint = true;
		game.screen = 1;

        setPendingScreen(34, 0, true);
    }

 public void saveSettings() {
     RecordStore recordData = null;
     // The store is deleted first, so the freshly created store is empty and addRecord yields
     // record 1, the id both loaders read.
     try { RecordStore.deleteRecordStore("Settings"); } catch(Exception e) {}
     try
     {
         recordData  = RecordStore.openRecordStore("Settings", true);
         ByteArrayOutputStream bOut = new ByteArrayOutputStream();
         DataOutputStream o = new DataOutputStream(bOut);
         // The byte layout is three booleans in this order; loadSettings reads them back the same
         // way.
         o.writeBoolean(game.musicOn);
         o.writeBoolean(game.sfxOn);
         o.writeBoolean(game.vibrateOn);
         o.close(); o = null;
         byte buffer[] = bOut.toByteArray();
         if(recordData.getNumRecords() == 0) recordData.addRecord(buffer, 0, buffer.length);
         else recordData.setRecord(1, buffer, 0, buffer.length);
     }
     catch(Exception e){}
     finally
     {if(recordData != null){try{recordData.closeRecordStore();}catch(Exception e){}}}
 }

 public void loadSettings() {
     RecordStore recordData = null;
     try
     {
         recordData = RecordStore.openRecordStore("Settings", false);
         byte buffer[] = recordData.getRecord(1);
         DataInputStream i = new DataInputStream(new ByteArrayInputStream(buffer, 0, buffer.length));
         game.musicOn = i.readBoolean();
         game.sfxOn = i.readBoolean();
         game.vibrateOn = i.readBoolean();
         i.close(); i = null;
     }
     catch(Exception e){
		 // With no saved settings, effects default on only when the sound manager reports it is
		 // available.
		 game.musicOn = false;

         if(game.soundManager.isAvailable()) {
			 game.sfxOn = true;
         } else {
			 game.sfxOn = false;
         }

		 game.vibrateOn = false;
     }
     finally
     {if(recordData != null){try{recordData.closeRecordStore();}catch(Exception e){}}}
 }

 public void saveNames() {
     RecordStore recordData = null;
     try { RecordStore.deleteRecordStore("Names"); } catch(Exception e) {}
     try
     {
         recordData = RecordStore.openRecordStore("Names", true);
         ByteArrayOutputStream bOut = new ByteArrayOutputStream();
         DataOutputStream o = new DataOutputStream(bOut);
         // The record holds 32 * 16 names of 10 chars at 2 bytes each, 10240 bytes. Longer names
         // are cut to 10 chars.
         for(int pos=0; pos<32; pos++) {
			 for(int index=0; index<16; index++) {
                 StringBuffer name = new StringBuffer(displayNames[pos][index]);
                 while(name.length() < 10) name.append(' ');
				 for(int j=0; j<10; j++) o.writeChar(name.charAt(j));
			 }
		 }
         o.close(); o = null;
         byte buffer[] = bOut.toByteArray();
         if(recordData.getNumRecords() == 0) recordData.addRecord(buffer, 0, buffer.length);
         else recordData.setRecord(1, buffer, 0, buffer.length);
     }
     catch(Exception e) {}
     finally {
		 if(recordData!=null) {
			try { recordData.closeRecordStore(); } catch(Exception e) {}
		}
	 }
 }

 public void loadNames() {
     RecordStore recordData = null;
     DataInputStream i = null;

     // The table is filled with defaults before reading, so it is never left null.
     if(displayNames == null) {
        displayNames = new String[32][16];
        copyDefaults();
     }

     try
     {
         recordData = RecordStore.openRecordStore("Names", false);
         System.gc();
         byte buffer[] = recordData.getRecord(1);
         int countdown = 8;
         do {
			 i = new DataInputStream(new ByteArrayInputStream(buffer, 0, buffer.length));
             if (i != null || --countdown <= 0) break;
         } while(true);

         if(i != null)
         {
			 for(int pos=0; pos<32; pos++) {
				 for(int index=0; index<16; index++) {
					 StringBuffer name = new StringBuffer();
					 for(int j=0; j<10; j++) name.append(i.readChar());
					 while(name.charAt(name.length()-1) == ' ') name.deleteCharAt(name.length()-1);
					 displayNames[pos][index] = name.toString(); name = null;
				 }
			 }

             i.close(); i = null;
         }
         else game.musicOn = false;
     }
     catch(Exception e) { copyDefaults(); }
     finally { if(recordData!=null) { try { recordData.closeRecordStore(); } catch(Exception e) {} }}
  }

    public void saveSlots() {
        RecordStore recordData = null;
        try { RecordStore.deleteRecordStore("Slots"); } catch(Exception e) {}
        try
        {
            recordData = RecordStore.openRecordStore("Slots", true);
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(bOut);

            // Each slot takes 1180 bytes: 1 + 16 for name chars + 12 + 3 + 36 + 136 + 4 + 896 for
            // the interleaved boards + 4 + 64 + 8. That makes 4720 bytes for all four slots.
            // loadSlots must read in exactly this order.
            for(int i = 0; i < 4; i++) {
                // Slot in use
                o.writeBoolean(slotUsed[i]);

                // Slot name padded to 8 chars
                StringBuffer name = new StringBuffer(slotNames[i]);
                while(name.length() < 8) name.append(' ');
                for(int j = 0; j < 8; j++) o.writeChar(name.charAt(j));

                o.writeInt(playerLives[i]);
                o.writeInt(playerBets[i]);
                o.writeInt(playerStatus[i]);
                o.writeBoolean(playerDone[i]);
                o.writeBoolean(playerBusted[i]);
                o.writeBoolean(playerStood[i]);
                o.writeInt(playerSeats[i]);
                o.writeInt(playerChips[i]);
                o.writeInt(playerHands[i]);
                o.writeInt(playerWins[i]);
                o.writeInt(playerLosses[i]);
                o.writeInt(playerPushes[i]);
                o.writeInt(playerRank[i]);
                o.writeInt(playerScore[i]);
                o.writeInt(playerSide[i]);

                // The loop is bounded by cardIds.length, so that length must stay equal to the
                // second dimension of playerCardIds (34).
                for(int j = 0; j < cardIds.length; j++) {
                    o.writeInt(playerCardIds[i][j]);
                }
                o.writeInt(playerCardCount[i]);

                // Seven 8x4 arrays, interleaved per cell
                for(int row = 0; row < 8; row++) {
                    for(int col = 0; col < 4; col++) {
                        o.writeInt(playerSlots[i][row][col]);
                        o.writeInt(savedBoardB[i][row][col]);
                        o.writeInt(savedBoardC[i][row][col]);
                        o.writeInt(savedBoardD[i][row][col]);
                        o.writeInt(savedBoardE[i][row][col]);
                        o.writeInt(savedBoardF[i][row][col]);
                        o.writeInt(savedBoardG[i][row][col]);
                    }
                }

                o.writeInt(playerMoves[i]);
                for(int j = 0; j < 16; j++) {
                    o.writeInt(knockoutTree[i][j]);
                }
                for(int j = 0; j < 2; j++) {
                    o.writeInt(playerPairs[i][j]);
                }
            }

            o.close();
            o = null;
            byte buffer[] = bOut.toByteArray();
            if(recordData.getNumRecords() == 0)
                recordData.addRecord(buffer, 0, buffer.length);
            else
                recordData.setRecord(1, buffer, 0, buffer.length);
        }
        catch(Exception e) {}
        finally {
            if(recordData != null) {
                try { recordData.closeRecordStore(); } catch(Exception e) {}
            }
        }
    }

    public void loadSlots() {
         RecordStore recordData = null;
         DataInputStream i = null;

         try
         {
             recordData = RecordStore.openRecordStore("Slots", false);
             System.gc();
             byte buffer[] = recordData.getRecord(1);
             int countdown = 8;
             do {
                 i = new DataInputStream(new ByteArrayInputStream(buffer, 0, buffer.length));
                 if (i != null || --countdown <= 0) break;
             } while(true);

         if(i != null)
         {
            for(int pos=0; pos<4; pos++) {
                slotUsed[pos] = i.readBoolean();
                StringBuffer name = new StringBuffer();
                for(int j=0; j<8; j++) name.append(i.readChar());
                while(name.charAt(name.length()-1) == ' ') name.deleteCharAt(name.length()-1);
                slotNames[pos] = name.toString(); name = null;
                playerLives[pos] = i.readInt();
                playerBets[pos] = i.readInt();
                playerStatus[pos] = i.readInt();
                playerDone[pos] = i.readBoolean();
                playerBusted[pos] = i.readBoolean();
                playerStood[pos] = i.readBoolean();
                playerSeats[pos] = i.readInt();
                playerChips[pos] = i.readInt();
                playerHands[pos] = i.readInt();
                playerWins[pos] = i.readInt();
                playerLosses[pos] = i.readInt();
                playerPushes[pos] = i.readInt();
                playerRank[pos] = i.readInt();
                playerScore[pos] = i.readInt();
                playerSide[pos] = i.readInt();

                for(int j=0; j<cardIds.length; j++) {
                    playerCardIds[pos][j] = i.readInt();
                }
                playerCardCount[pos] = i.readInt();

                for(int row=0; row<8; row++) {
                    for(int col=0; col<4; col++) {
                        playerSlots[pos][row][col] = i.readInt();
                        savedBoardB[pos][row][col] = i.readInt();
                        savedBoardC[pos][row][col] = i.readInt();
                        savedBoardD[pos][row][col] = i.readInt();
                        savedBoardE[pos][row][col] = i.readInt();
                        savedBoardF[pos][row][col] = i.readInt();
                        savedBoardG[pos][row][col] = i.readInt();
                    }
                }

                playerMoves[pos] = i.readInt();
                for(int j=0; j<16; j++) {
                    knockoutTree[pos][j] = i.readInt();
                }
                for(int j=0; j<2; j++) {
                    playerPairs[pos][j] = i.readInt();
                }
            }
            i.close(); i = null;
        }
         else game.musicOn = false;
     }
     catch(Exception e) {
         // Only the used flags are reset, so any fields read before the failure keep their new
         // values.
         for(int pos=0; pos<4; pos++) {
             slotUsed[pos] = false;
         }
     }
     finally { if(recordData!=null) { try { recordData.closeRecordStore(); } catch(Exception e) {} }}
    }

    public void loadLogo() {
		// The logo loads only once; loading also resets the progress bar to 0.
		if(logo2 == null)
        {
			game.engine.resourceIndex = 0;
            loadProgress = 0;

            try
            {
                logo2 = Image.createImage("/gfx/soccerlogo.png");
            } catch(Exception e) {}
        }
    }

    public Image logo2 = null;

    public void setProgress(int i) {
		// Values are capped at 100 so the bar never goes past its outline.
		if(i>100)
			loadProgress = 100;
        else
			loadProgress = i;

        game.repaint = true;
    }

    public void drawProgress(Graphics g) {
        g.setClip(0, 0, game.width, game.height);
        g.setColor(0xffffff);
        g.fillRect(0, 0, game.width, game.height);
        // Anchor 3 is HCENTER | VCENTER, so the logo sits centred on screen.
        if(logo2!=null) g.drawImage(logo2, game.centerX, game.height>>1, 3);
        // The bar spans the screen minus a 10-pixel margin each side; width 240 at 50% gives 110
        // pixels.
        int barWidth = (game.width - 20) * loadProgress / 100;
        g.setColor(0xA0);
        g.fillRect(10, game.statusY - 20, barWidth, 10);
        g.setColor(0x00);
        // The outline is drawn after the fill so it stays visible over the bar.
        g.drawRect(10, game.statusY - 20, game.width - 20, 10);
     }

   public void releaseLogo() {
        if(logo2 != null) {
			logo2 = null;
        }
    }

    public void stopGame() {
		game.screen = 0;
    }

	 public void queueSubstitution(boolean home, boolean isPlaceholder, int p, int playerIndex2) {
		int index = 0;
         int sub;

        // Indexes 11 and up belong to the second team; p is rebased to 0 to 10.
        if (p >= 11) {
            p -= 11;
            index += 1;
        }

        // For an away call the side index is flipped.
        if (!home) {
            index += 1;
            index &= 1;
        }

        // A placeholder records -1 and flips the side once more.
        if (isPlaceholder) {
            sub = -1;
            index += 1;
            index &= 1;

        } else if (index == 0 && current == alignment || index == 1 && current == otherSlot) {
            sub = firstTeamOrder[p];
        } else {
            sub = damage[p];
        }

         // Each side queues at most 24 entries; further calls are ignored without notice.
         if (state[index] < 24) {
            entries[index][0][state[index]] = sub;
			entries[index][1][state[index]] = playerIndex2;

			state[index]++;
		}
	}

    public static String getLocalizedName(int i, int j) {
        // Languages 0 to 3 pick their own tables, and every other value falls through to
        // italianCountryNames.
        if(GameCanvas.language == 0)
            return chineseCountryNames[i][j];

        if(GameCanvas.language == 1)
            return frenchCountryNames[i][j];

        if(GameCanvas.language == 2)
            return germanCountryNames[i][j];

        if(GameCanvas.language == 3)
            return errorTexts[i][j];
        else
            return italianCountryNames[i][j];
    }
}
