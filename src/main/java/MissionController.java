/**
 * Runs the scripted missions entirely through static state shared with GameWorld, MissionCanvas,
 * Hero and MenuScreen. loadMission picks the briefing and success texts for missionId, resets
 * player and HUD state, then sets the waypoints, time limit, start position and first target
 * marker. Each updateMission call checks for a crash, being shot down or running out of fuel, then
 * advances waypoints or obstacle groups while airborne, and judges the result on landing back at
 * the home runway. A successful landing sets missionState to 2, which leads to nextMission, or to
 * nextStage in the scored endless mode (missionId -1); either one increments its counter and calls
 * loadMission again.
 */
public final class MissionController {
	/**
	 * Stage number for mission -1 only; nextStage increments it, and it is passed to
	 * generateObstacles.
	 */
	public static int stage = 1;
	/**
	 * Selects the mission: -1 is the endless scored mode, and 1 to 13 are the training and
	 * campaign missions handled by both switches in loadMission.
	 */
	public static int missionId = 1;
	/**
	 * Landings with the goals unfinished that may still reset the loadout; loadMission sets it to
	 * 2.
	 */
	public static int retries = 0;
	public static int tries;
	public static int tickCount = 0;
	public static int timeLeft = 0;
	public static boolean missionEnded = false;
	public static long startTimeMillis;
	/**
	 * Seconds allowed per mission; getRemainingTime subtracts the elapsed seconds from it.
	 */
	private static int timeLimit;
	/**
	 * Parallel to waypointsY: entry i of each array gives one point, and waypointIndex selects the
	 * current one.
	 */
	public static int[] waypointsX;
	public static int[] waypointsY;
	public static int waypointIndex = 0;
	/**
	 * Set once the player enters the 200x200 box around the current waypoint; cleared when the
	 * index advances.
	 */
	public static boolean targetReached;
	/**
	 * True when every obstacle in the current group is dead, or when the level has no obstacles at
	 * all.
	 */
	public static boolean groupCleared;
	public static String briefingText;
	private static final String crashMessage = "Mission failed!^Ground crash";
	private static final String shotDownMessage = "Mission failed!^Your plane has been shot down!";
	private static final String outOfFuelMessage = "Mission failed!^Your plane has run out of fuel!";
	public static final String suspendedMessage = "Game suspended";
	public static final String reinforcementsMessage = "Mission failed!^^Reinforcement have reached the base.";
	public static final String baseDestroyedMessage = "Mission failed!^^Enemy planes have destroyed the base.";
	public static final String baseOverrunMessage = "Mission failed!^^The base was overrun.";
	private static String successText;
	private static Actor gameWorld;
	private static int savedCount;
	private static int highScore;
	/**
	 * 0 means not yet airborne since load or retry, 1 means in flight, and 2 means landed with the
	 * goals done, which triggers the move to the next mission or stage.
	 */
	private static int missionState;
	/**
	 * Used differently per mission: it counts the tutorial hint steps in mission 1, holds back the
	 * walkers for one call in missions 6 and 8, and times the walker releases in mission 12.
	 */
	private static int progressCounter;
	
	public MissionController() {
	}

	/**
	 * Reloads everything for the current missionId and stage, so it also serves as the restart
	 * after nextMission or nextStage. An id with no case keeps the previous texts and waypoints.
	 */
	public static void loadMission() {
		switch (missionId) {
			case -1:
				briefingText = "Find and destroy the targets.";
				successText = "Good job!^^Now proceed to the next one.";
				break;
			case 1:
				briefingText = "Welcome to your first training mission." + "^Here you're going to learn basic flying controls." + "^You'll have to fly to all the way/check points and land back on the airfield safely." + "^^Controls" + "^^Taking off and landing press button 7" + "^Turn right press button 6" + "^Turn left press button 4" + "^Accelerate press button 2" + "^Slow down press button 8" + "^^Align your aircraft with the red dot in the top of your screen." + "^The last way point is the airfield" + "^Try to land back on the airstrip." + "^Load your plane with extra fuel before taking off." + "^^Tip: Reduce speed before landing.";
				successText = "Success.^^You completed training 1" + "^Continue with training 2";
				break;
			case 2:
				briefingText = "Now that you have learned the basic controls." + "^It's time to shoot something." + "^Load your aircraft with fuel and gun shells and fly towards the 2 targets." + "^Destroy a total of 10 fuel drums and return to base." + "^^Fire your gun with the 5 button.";
				successText = "Success.^^You completed training 2" + "^Continue with training 3";
				break;
			case 3:
				briefingText = "Now that you have destroyed some fuel dumps." + "^It's time to attack some real targets." + "^You can use any weapons available." + "^^Air to ground for destroying tanks on the ground." + "^Air to Air for destroying planes." + "^And dropping powerful bombs." + "^^Switch weapons with the 1 button." + "^^Destroy 2 tanks on the ground and 2 planes in the air." + "^And return home." + "^Good luck.";
				successText = "Success.^^You completed training 3" + "^Now the training is over." + "^And your campaign begins.";
				break;
			case 4:
				briefingText = "In preparation for the major assault  you have to clear a path trough the line of anti-aircraft guns." + "^Your first mission is to disable 4 Anti-aircraft guns." + "^So our bombers will have a chance.";
				successText = "Very good." + "^^The mission was a success." + "^Now report back to the briefing room.";
				break;
			case 5:
				briefingText = "After destroying the anti-aircraft guns it's now time to advance on the radar installations." + "^Disable 4 radar towers.";
				successText = "Mission completed!" + "^^You have cleared a path for our bombers.";
				break;
			case 6:
				briefingText = "A tank column is advancing. Stop them before they reach our base.";
				successText = "Great job." + "^^We have to find out where they came from.";
				break;
			case 7:
				briefingText = "Strike the tank base before they can launch another attack.";
				successText = "Success." + "^^The base is completely destroyed.";
				break;
			case 8:
				briefingText = "The enemy is sending reinforcements to the tank base. Destroy them before they arrive.";
				successText = "Nice." + "^^Return to base.";
				break;
			case 9:
				briefingText = "Stop the reinforcements by taking over the 2 bridges. Use bombs to destroy the bunkers.";
				successText = "Good." + "^^We have now control over the bridges.";
				break;
			case 10:
				briefingText = "Our transports are hit by rogue helicopters. Find them and destroy them.";
				successText = "Great." + "^^They won't attack any more transports.";
				break;
			case 11:
				briefingText = "Destroy the fuel-dumps the helicopters are using.";
				successText = "The helicopters are finished.";
				break;
			case 12:
				briefingText = "An air attacks is launched to stop our operation. Scramble and intercept.";
				successText = "We have to stop them once and for all.";
				break;
			case 13:
				briefingText = "Attack the enemy's base and destroy it completely.";
				successText = "Great job!!" + "^^You finished the campaign and destroyed the enemy.";
				break;
		}
		// getRemainingTime counts from this moment, so each reload restarts the clock.
		startTimeMillis = System.currentTimeMillis();
		retries = 2;
		GameWorld.loadLevel();
		MissionCanvas.currentDialog = null;
		MissionCanvas.queuedDialog = null;
		GameWorld.player.health = 100;
		missionState = 0;
		progressCounter = 0;
		// Respawns the player in place with its current airborne flag; every case in the switch
		// below then moves the player to its start point.
		GameWorld.setupPlayer(GameWorld.player.posX, GameWorld.player.posY, GameWorld.player.angle, Hero.airborne);
		MissionCanvas.player = GameWorld.player;
		MissionCanvas.clearPause();
		missionEnded = false;
		MissionCanvas.gameState = 0;
		targetReached = false;
		groupCleared = false;
		MissionCanvas.showHud = true;
		GameUtils.mapShown = false;
		GameWorld.missileIncoming = false;
		GameWorld.playerMissileCount = 0;
		GameWorld.incomingMissile = null;
		// Mission -1 builds its obstacles for the current stage. Stage 1 resets the score and
		// shows the briefing, while later stages show the success text for the stage just cleared.
		switch (missionId) {
			case -1:
				GameWorld.generateObstacles(stage);
				timeLimit = 400;
				waypointIndex = 0;
				if (stage == 1) {
					MissionCanvas.score = 0;
					GameWorld.setupPlayer(1072, -1064, 90, false);
					MissionCanvas.showMessage(briefingText);
				} else {
					MissionCanvas.showMessage(successText);
				}
				break;
			case 1:
				waypointsX = new int[]{-488, -928, -208, 768};
				waypointsY = new int[]{-1064, -432, 688, 40};
				timeLimit = 400;
				GameWorld.setupPlayer(1072, -1064, 90, false);
				waypointIndex = 0;
				MissionCanvas.setTarget(waypointsX[waypointIndex], waypointsY[waypointIndex]);
				MissionCanvas.showMessage(briefingText);
				break;
			case 2:
				waypointsX = new int[]{-360, -384};
				waypointsY = new int[]{-832, 32};
				timeLimit = 400;
				GameWorld.setupPlayer(1072, -1064, 90, false);
				waypointIndex = 0;
				MissionCanvas.setTarget(waypointsX[waypointIndex], waypointsY[waypointIndex]);
				MissionCanvas.showMessage(briefingText);
				break;
			case 3:
				waypointsX = new int[]{-168, -312};
				waypointsY = new int[]{-984, 384};
				timeLimit = 400;
				GameWorld.setupPlayer(1072, -1064, 90, false);
				waypointIndex = 0;
				MissionCanvas.setTarget(waypointsX[waypointIndex], waypointsY[waypointIndex]);
				MissionCanvas.showMessage(briefingText);
				break;
			case 4:
				waypointsX = new int[]{-1085, 1004};
				waypointsY = new int[]{376, 945};
				timeLimit = 400;
				GameWorld.setupPlayer(1072, -1064, 90, false);
				waypointIndex = 0;
				MissionCanvas.setTarget(waypointsX[waypointIndex], waypointsY[waypointIndex]);
				MissionCanvas.showMessage(briefingText);
				break;
			case 5:
				waypointsX = new int[]{-847, -933, 152, 522};
				waypointsY = new int[]{-1052, 191, 747, 132};
				timeLimit = 400;
				GameWorld.setupPlayer(1072, -1064, 90, false);
				waypointIndex = 0;
				MissionCanvas.setTarget(waypointsX[waypointIndex], waypointsY[waypointIndex]);
				MissionCanvas.showMessage(briefingText);
				break;
			case 6:
				waypointsX = new int[]{-1419, -570, 1477};
				waypointsY = new int[]{-446, 1550, 816};
				timeLimit = 400;
				GameWorld.setupPlayer(1072, -1064, 90, false);
				waypointIndex = 0;
				// Missions 6, 8 and 12 first point at obstacle group 0, because their walkers are
				// the goal rather than a waypoint.
				MissionCanvas.setTarget(GameWorld.obstacles[0][0].posX, GameWorld.obstacles[0][0].posY);
				MissionCanvas.showMessage(briefingText);
				break;
			case 7:
				waypointsX = new int[]{1071};
				waypointsY = new int[]{1190};
				timeLimit = 400;
				GameWorld.setupPlayer(1072, -1064, 90, false);
				waypointIndex = 0;
				MissionCanvas.setTarget(waypointsX[waypointIndex], waypointsY[waypointIndex]);
				MissionCanvas.showMessage(briefingText);
				break;
			case 8:
				waypointsX = new int[]{-1560, -1560, -909, -202, 14, 851, 1366};
				waypointsY = new int[]{-447, -447, -388, 579, 169, 739, 752};
				timeLimit = 400;
				GameWorld.setupPlayer(1072, -1064, 90, false);
				waypointIndex = 0;
				MissionCanvas.setTarget(GameWorld.obstacles[0][0].posX, GameWorld.obstacles[0][0].posY);
				MissionCanvas.showMessage(briefingText);
				break;
			case 9:
				waypointsX = new int[]{-1165, 950};
				waypointsY = new int[]{-450, 740};
				timeLimit = 400;
				GameWorld.setupPlayer(1072, -1064, 90, false);
				waypointIndex = 0;
				MissionCanvas.setTarget(waypointsX[waypointIndex], waypointsY[waypointIndex]);
				MissionCanvas.showMessage(briefingText);
				break;
			case 10:
				waypointsX = new int[]{-867, -377, -1012, 1249, 1031, -913};
				waypointsY = new int[]{-1158, 26, -523, 323, 1176, 1024};
				timeLimit = 400;
				GameWorld.setupPlayer(1072, -1064, 90, false);
				waypointIndex = 0;
				MissionCanvas.setTarget(waypointsX[waypointIndex], waypointsY[waypointIndex]);
				MissionCanvas.showMessage(briefingText);
				break;
			case 11:
				waypointsX = new int[]{-741, -391, 343};
				waypointsY = new int[]{-913, 747, 231};
				timeLimit = 400;
				GameWorld.setupPlayer(1072, -1064, 90, false);
				waypointIndex = 0;
				MissionCanvas.setTarget(waypointsX[waypointIndex], waypointsY[waypointIndex]);
				MissionCanvas.showMessage(briefingText);
				break;
			case 12:
				waypointsX = new int[]{-1481, -1435, -1442, 588};
				waypointsY = new int[]{-972, -139, 1447, 1441};
				timeLimit = 400;
				GameWorld.setupPlayer(1072, -1064, 90, false);
				waypointIndex = 0;
				MissionCanvas.setTarget(GameWorld.obstacles[0][0].posX, GameWorld.obstacles[0][0].posY);
				MissionCanvas.showMessage(briefingText);
				break;
			case 13:
				waypointsX = new int[]{-1171};
				waypointsY = new int[]{976};
				timeLimit = 400;
				GameWorld.setupPlayer(1072, -1064, 90, false);
				waypointIndex = 0;
				MissionCanvas.setTarget(waypointsX[waypointIndex], waypointsY[waypointIndex]);
				MissionCanvas.showMessage(briefingText);
				break;
		}
		// Records the highest mission reached and saves it. Mission 1 and mode -1 never change
		// maxLevel.
		if (missionId > 1 && MenuScreen.maxLevel < missionId) {
			MenuScreen.maxLevel = missionId;
			MenuScreen.saveSettings();
		}
		MissionCanvas.gameState = 0;
		return;
	}

	/**
	 * In mode -1, adds the score to the message and updates bestScore when the score beats it; for
	 * example, a score of 120 against a best of 100 adds the best-score line and sets bestScore to
	 * 120.
	 */
	public static void showMessage(String message) {
		String text = message;
		if (missionId == -1) {
			text = text + "^Your score :^" + MissionCanvas.score;
			if (MissionCanvas.score > MenuScreen.bestScore) {
				text = text + "^Best score!^Good work!";
				MenuScreen.bestScore = MissionCanvas.score;
			}
		}
		MissionCanvas.showMessage(text);
	}

	/**
	 * With obstacles, the last group counts as reached as soon as the index points at it. Without
	 * obstacles, the player must also have touched that waypoint; for example, with 4 waypoints
	 * this needs index 3 and targetReached.
	 */
	public static final boolean isLastWaypoint() {
		if (GameWorld.obstacles != null) {
			if (waypointIndex == GameWorld.obstacles.length - 1) {
				return true;
			}
			return false;
		}
		if (targetReached && waypointIndex == waypointsX.length - 1) {
			return true;
		}
		return false;
	}

	public static final void updateMission() {
		boolean landedAtBase = false;
		int goal;
		// On the ground, the landing counts only on the home runway. A dead player is also treated
		// as landed, so the shot-down message below is shown instead of the crash message.
		if (!Hero.airborne) {
			if (GameWorld.homeRunway.contains(GameWorld.player.posX, GameWorld.player.posY) || GameWorld.player.health <= 0) {
				landedAtBase = true;
			} else {
				MissionCanvas.endMission();
				MissionCanvas.showHud = false;
				showMessage(crashMessage);
				return;
			}
		}
		if (GameWorld.player.health <= 0) {
			GameWorld.player.setVisible(false);
			MissionCanvas.showHud = false;
			showMessage(shotDownMessage);
			MissionCanvas.endMission();
		} else if (Hero.fuel <= 0 && MissionCanvas.gameState == 4) {
			GameWorld.player.health = 0;
			GameWorld.player.setVisible(false);
			MissionCanvas.showHud = false;
			showMessage(outOfFuelMessage);
			MissionCanvas.endMission();
		}
		// Once endMission has run, the goal logic is skipped, so the failure messages above are
		// not replaced.
		if (!MissionCanvas.missionOver) {
			switch (missionId) {
				case -1:
					// Landing after a flight checks group 0. If any obstacle survives, a retry
					// resets the loadout and pauses the clock, and missionState returns to 0 so
					// the same landing is not judged again.
					if (landedAtBase) {
						if (missionState == 1) {
							boolean cleared = true;
							for (int i = 0; i < GameWorld.obstacles[0].length; i++) {
								cleared &= GameWorld.obstacles[0][i].isDead();
							}
							if (!cleared) {
								if (retries > 0) {
									retries--;
									MissionCanvas.resetLoadout();
									MissionCanvas.gameState = 3;
									MissionCanvas.setClockPaused(true);
								}
								missionState = 0;
								return;
							}
							MissionCanvas.showHud = true;
							missionState = 2;
						}
					} else {
						// While flying, the marker points at the first living obstacle. When none
						// is left, the message appears only the first time the target switches to
						// the runway, because it is shown only while the target is still somewhere
						// else.
						missionState = 1;
						for (int i = 0; i < GameWorld.obstacles[0].length; i++) {
							if (!GameWorld.obstacles[0][i].isDead()) {
								MissionCanvas.setTarget(GameWorld.obstacles[0][i].posX, GameWorld.obstacles[0][i].posY);
								return;
							}
						}
						if (MissionCanvas.targetX != GameWorld.homeRunway.posX || MissionCanvas.targetY != GameWorld.homeRunway.posY) {
							MissionCanvas.messageTimer = 1;
							MissionCanvas.messageTitle = "Goal completed.";
							MissionCanvas.messageText = "Return to base.";
						}
						MissionCanvas.setTarget(GameWorld.homeRunway.posX, GameWorld.homeRunway.posY);
						break;
					}
					// gameState is left at -1 after the next stage loads, because loadMission
					// itself resets it to 0.
					if (missionState == 2) {
						nextStage();
						MissionCanvas.gameState = 0;
						GameWorld.player.health = 100;
						GameUtils.mapShown = true;
						MissionCanvas.gameState = -1;
						return;
					}
					break;
				default:
					if (landedAtBase) {
						if (missionState == 1) {
							// Landing counts as success only when the current group is clear and
							// the last waypoint or group is the current one; otherwise a remaining
							// retry resets loadout and health.
							if (!groupCleared || !isLastWaypoint()) {
								if (retries > 0) {
									retries--;
									MissionCanvas.resetLoadout();
									GameWorld.player.health = 100;
									MissionCanvas.gameState = 3;
									MissionCanvas.setClockPaused(true);
								}
								missionState = 0;
								break;
							} else {
								MissionCanvas.showHud = false;
								MissionCanvas.showMessage(successText);
								// Mission 13 is the last case in loadMission, so its success also
								// ends the mission here.
								if (missionId == 13) {
									MissionCanvas.endMission();
								}
								missionState = 2;
								break;
							}
						}
					} else {
						// The goal box reaches 100 units each way with strict bounds; for waypoint
						// (-488, -1064), x must lie strictly between -588 and -388.
						missionState = 1;
						goal = waypointsX[waypointIndex];
						int goalY = waypointsY[waypointIndex];
						if (isPlayerInArea(goal - 100, goalY - 100, goal + 100, goalY + 100)) {
							targetReached = true;
						}
						// Starts true so that a level without obstacles depends on targetReached
						// alone. The loop stops at the first living obstacle and points the marker
						// at it.
						groupCleared = true;
						if (GameWorld.obstacles != null) {
							for (int i = 0; i < GameWorld.obstacles[waypointIndex].length; i++) {
								groupCleared &= GameWorld.obstacles[waypointIndex][i].isDead();
								if (!groupCleared) {
									MissionCanvas.setTarget(GameWorld.obstacles[waypointIndex][i].posX, GameWorld.obstacles[waypointIndex][i].posY);
									break;
								}
							}
						}
						// With obstacles, clearing the group is enough and the waypoint need not
						// be reached.
						if ((targetReached || GameWorld.obstacles != null) && groupCleared) {
							if ((GameWorld.obstacles == null && waypointIndex < waypointsX.length - 1) || (GameWorld.obstacles != null && waypointIndex < GameWorld.obstacles.length - 1)) {
								// The message fires only on the call where the target is not
								// already the runway, which keeps it from repeating.
								if (MissionCanvas.targetX != GameWorld.homeRunway.posX || MissionCanvas.targetY != GameWorld.homeRunway.posY) {
									MissionCanvas.messageTimer = 1;
									if (missionId == 1) {
										MissionCanvas.messageTitle = "Waypoint reached.";
									} else {
										MissionCanvas.messageTitle = "Goal completed.";
									}
									MissionCanvas.messageText = "";
								}
								// Mission 12 restarts its release timer for the next group.
								waypointIndex++;
								if (missionId == 12) {
									progressCounter = 0;
								}
								MissionCanvas.setTarget(waypointsX[waypointIndex], waypointsY[waypointIndex]);
								targetReached = false;
							} else {
								if (MissionCanvas.targetX != GameWorld.homeRunway.posX || MissionCanvas.targetY != GameWorld.homeRunway.posY) {
									MissionCanvas.messageTimer = 1;
									MissionCanvas.messageTitle = "Mission complete.";
									MissionCanvas.messageText = "Return to base.";
								}
								MissionCanvas.setTarget(GameWorld.homeRunway.posX, GameWorld.homeRunway.posY);
							}
						}
					}
					// nextMission does nothing while a dialog is still open, so missionState stays
					// 2 and the advance is tried again on the next call.
					if (missionState == 2) {
						nextMission();
						MissionCanvas.gameState = -1;
						return;
					} else {
						// The first call after load only counts up; from then on the first six
						// entries of the current group must be PathWalkers and are set moving. If
						// any of them finishes its path, the mission fails.
						if (missionId == 8) {
							if (progressCounter < 1) {
								progressCounter++;
							} else {
								for (int i = 0; i < 6; i++) {
									((PathWalker) GameWorld.obstacles[waypointIndex][i]).moving = true;
									if (((PathWalker) GameWorld.obstacles[waypointIndex][i]).finished) {
										MissionCanvas.endMission();
										MissionCanvas.showHud = false;
										showMessage(reinforcementsMessage);
										return;
									}
								}
							}
						}
						// Same as mission 8 but with eight walkers and the overrun message.
						if (missionId == 6) {
							if (progressCounter < 1) {
								progressCounter++;
							} else {
								for (int i = 0; i < 8; i++) {
									((PathWalker) GameWorld.obstacles[waypointIndex][i]).moving = true;
									if (((PathWalker) GameWorld.obstacles[waypointIndex][i]).finished) {
										MissionCanvas.endMission();
										MissionCanvas.showHud = false;
										showMessage(baseOverrunMessage);
										return;
									}
								}
							}
						}
						// One more walker is released every 100 calls, with the counter capped at
						// 1000; for example, a counter of 250 moves walker index 2. Any walker
						// that finishes its path fails the mission.
						if (missionId == 12) {
							if (progressCounter < 1000) {
								progressCounter++;
							}
							if (progressCounter / 100 < GameWorld.obstacles[waypointIndex].length) {
								((PathWalker) GameWorld.obstacles[waypointIndex][progressCounter / 100]).moving = true;
							}
							for (int i = 0; i < GameWorld.obstacles[waypointIndex].length; i++) {
								if (((PathWalker) GameWorld.obstacles[waypointIndex][i]).finished) {
									MissionCanvas.endMission();
									MissionCanvas.showHud = false;
									showMessage(baseDestroyedMessage);
									return;
								}
							}
						}
						// Tutorial hints: the first call shows the take-off hint, and after the
						// player becomes airborne the accelerate hint appears once, because the
						// counter moves to 2.
						if (missionId == 1) {
							if (progressCounter == 0) {
								progressCounter++;
								MissionCanvas.messageTimer = 1;
								MissionCanvas.messageTitle = "Press 7 to take";
								MissionCanvas.messageText = "off...";
								// Leaves the switch right after the first hint, so the airborne
								// check waits for a later call.
								break;
							} else if (progressCounter == 1 && Hero.airborne) {
								progressCounter++;
								MissionCanvas.messageTimer = 1;
								MissionCanvas.messageTitle = "...and press 2 to";
								MissionCanvas.messageText = "accelerate.";
							}
						}
						break;
					}
			}
		}
	}

	/**
	 * The cast applies to the elapsed milliseconds before the division, giving whole seconds; for
	 * example, 400 - 12500/1000 gives 388. The result goes negative once the limit is passed.
	 */
	public static int getRemainingTime() {
		return timeLimit - (int) (System.currentTimeMillis() - startTimeMillis) / 1000;
	}

	/**
	 * Skipped while a dialog is showing, so updateMission retries it on a later call while
	 * missionState is 2.
	 */
	public static void nextStage() {
		if (MissionCanvas.currentDialog == null) {
			stage++;
			loadMission();
			MissionCanvas.setClockPaused(true);
		}
	}

	/**
	 * Same guard as nextStage, but it moves to the next campaign mission.
	 */
	public static void nextMission() {
		if (MissionCanvas.currentDialog == null) {
			missionId++;
			loadMission();
			MissionCanvas.setClockPaused(true);
		}
	}

	/**
	 * Reads the player through MissionCanvas.player, which loadMission sets to GameWorld.player.
	 * All four bounds are exclusive.
	 */
	private static boolean isPlayerInRect(int x1, int y1, int x2, int y2) {
		int px = MissionCanvas.player.getPosX();
		int py = MissionCanvas.player.getPosY();
		return px > x1 && px < x2 && py > y1 && py < y2;
	}

	/**
	 * The same strict box test as isPlayerInRect, but it reads GameWorld.player directly;
	 * updateMission uses it for the waypoint box.
	 */
	private static boolean isPlayerInArea(int x1, int y1, int x2, int y2) {
		int px = GameWorld.player.getPosX();
		int py = GameWorld.player.getPosY();
		return px > x1 && px < x2 && py > y1 && py < y2;
	}
}
