/*
 * Keeps the whole play field as static state: a singly linked list of actors rooted at head, the
 * obstacle groups, and fixed map features (two rings, six road lines, two bridges, two runways,
 * x-sorted scenery items and drifting decorations) that the static initializer builds after
 * cutting the sprite sheets. loadLevel or generateObstacles fill the actor list, tryAddBullet adds
 * missiles to it and removeNode takes actors out. Visibility tests compare positions with
 * MissionCanvas.playerX and playerY. The actor walk and the scenery walk each keep one shared
 * cursor, so a first call must come before the matching next calls, and only one walk of each kind
 * can run at a time.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameWorld
{
  
  /**
   * Obstacle actors grouped in rows, each row sized when the level is built: generateObstacles
   * makes a single row, loadLevel one row per group of its mission, and mission 1 leaves this
   * null. Every actor stored here is also pushed onto the head list.
   */
  public static Actor[][] obstacles = null;

  /**
   * Built in the static initializer after rocketImage and shieldImage are loaded, and drawn in
   * array order by drawDecorations.
   */
  private static Drifter[] decorations;

  /**
   * Static map items written in non-decreasing order of their first coordinate; the binary search
   * in firstVisibleScenery and the early stop in nextVisibleScenery both depend on that order, so
   * a new entry has to be inserted at its sorted place rather than appended.
   */
  public static Drawable[] scenery;

  /**
   * Cached length of scenery, set once the array exists; the placement check in generateObstacles
   * and both scenery walks bound their indices by it.
   */
  private static int sceneryCount = 0;

  /**
   * Position of the scenery walk: firstVisibleScenery sets it and nextVisibleScenery moves it
   * forward from there.
   */
  private static int sceneryIndex = 0;

  /**
   * Starts at 2; generateObstacles takes its own difficulty parameter, which hides this field
   * inside that method.
   */
  public static int difficulty = 2;

  /**
   * Front of the actor list chained through Actor.next; pushNode inserts at the front, so the list
   * runs from the newest actor to the oldest, and null means empty.
   */
  public static Actor head;

  /**
   * Position of the current actor walk, shared by firstVisibleNode and nextVisibleNode and cleared
   * by reset.
   */
  private static Actor cursor;

  public static int phase;

  /**
   * Half-width of the square around the player inside which something counts as visible, and the
   * largest distance findTarget accepts.
   */
  public static final int NEAR_RANGE = 115;
  /**
   * Extra slack in x added to NEAR_RANGE by the scenery walks: with playerX at 0 they search from
   * x = -163 up to x = 163.
   */
  public static final int MARGIN = 48;

  /**
   * Incremented for each missile tryAddBullet sends at a target other than the player; this class
   * never decrements it.
   */
  public static int playerMissileCount = 0;

  /**
   * Set when tryAddBullet launches a missile at the player; while it is true, another shot at the
   * player is refused.
   */
  public static boolean missileIncoming = false;

  /**
   * The one missile aimed at the player; findTarget skips it so it is never offered as a target.
   */
  public static Actor incomingMissile = null;

  /**
   * Six road lines, all drawn every frame by drawAll with no range check.
   */
  public static TrackLine[] roads = new TrackLine[6];

  /**
   * With secondRunway and the two bridges, built in the static initializer; generateObstacles
   * keeps obstacles off these areas and drawAll draws each only when it is near the player.
   */
  public static Quad homeRunway;

  public static Quad secondRunway;

  public static Quad eastBridge;

  public static Quad westBridge;

  /**
   * The single player actor; loadLevel pushes it first, so it ends up at the tail of the actor
   * list, behind every obstacle and missile pushed after it.
   */
  public static Hero player = new Hero(0, 20, 0);

  /**
   * Two ring features; generateObstacles keeps obstacles out of them and drawAll draws each only
   * while the player is within a band around its edge.
   */
  public static Ring eastRiver;
  public static Ring westRiver;

  private static final int ringCapacity = 2;

  private static final int spareLimit = 39168;

  public static final int WORLD_SIZE = 3200;

  /**
   * This and the images below are assigned in the static initializer; one whose assignment is not
   * reached because loading threw earlier stays null.
   */
  public static Image bannerImage;

  public static Image trophyImage;

  public static Image badgeImage;

  public static Image keyImage;

  public static Image coinImage;

  public static Image starImage;

  public static Image rocketImage;

  public static Image shieldImage;

  /**
   * Drops the obstacle groups, the actor list, the walk cursor and the player's target, then asks
   * the VM to collect. The player object itself survives but is unlinked until loadLevel pushes it
   * again.
   */
  public static void reset() {
    obstacles = null;
    clearHead();
    cursor = null;
    Hero.target = null;
    System.gc();
  }

  /**
   * Builds one random group of turrets around a random centre and makes that centre the mission
   * target. The count is difficulty + 3 capped at 15: difficulty 2 gives 5 turrets, difficulty 14
   * gives 17, clipped to 15. Turrets are pushed onto whatever list already exists, since nothing
   * here clears it.
   */
  public static void generateObstacles(int difficulty) {
    int count = difficulty + 3;
    if (count > 15) count = 15;

    // A single row replaces any groups built before.
    obstacles = new Actor[1][];
    obstacles[0] = new Actor[count];

    // The centre falls in -1300..1299 on each axis; each turret is then offset from it by
    // -200..199 per axis.
    int centerX = GameUtils.randomInt(2600) - 1300;
    int centerY = GameUtils.randomInt(2600) - 1300;

    int i, x, y;
    boolean near = false;
    for (i = 0; i < count; i++) {
      // Kind selector: above difficulty 5 it ranges over 0..6, which adds cases 5 and 6; otherwise
      // over 0..4.
      int r = 0;
      if (difficulty > 5) r = GameUtils.randomInt(7);
      else r = GameUtils.randomInt(5);

      // Rejection sampling: a fresh offset is drawn until the spot lies outside both rings, both
      // bridges, both runways, every turret already placed in this call and every scenery item.
      do {
        x = GameUtils.randomInt(400) - 200;
        y = GameUtils.randomInt(400) - 200;

        // The single | evaluates every contains call; the boolean result is what || would give,
        // only without short-circuiting.
        near = eastRiver.contains(centerX + x, centerY + y)
            | westRiver.contains(centerX + x, centerY + y)
            | eastBridge.contains(centerX + x, centerY + y)
            | westBridge.contains(centerX + x, centerY + y)
            | homeRunway.contains(centerX + x, centerY + y)
            | secondRunway.contains(centerX + x, centerY + y);
        // Only slots below i are filled at this point, so the overlap check stops at i and never
        // reads a null slot.
        for (int k = 0; k < i; k++) {
          near |= obstacles[0][k].contains(centerX + x, centerY + y);
        }

        for (int k = 0; k < sceneryCount; k++) {
          near |= scenery[k].contains(centerX + x, centerY + y);
        }
      } while (near);

      // Cases 0 to 5 use the four-argument constructor with a random 0..359 third argument and the
      // fixed values 1, 2, 3, 7, 6 and 5 last; case 6 uses the six-argument form with a third
      // argument in 100..199.
      switch (r) {
        case 0:
          obstacles[0][i] = new Turret(centerX + x, centerY + y, GameUtils.randomInt(360), 1);
          break;
        case 1:
          obstacles[0][i] = new Turret(centerX + x, centerY + y, GameUtils.randomInt(360), 2);
          break;
        case 2:
          obstacles[0][i] = new Turret(centerX + x, centerY + y, GameUtils.randomInt(360), 3);
          break;
        case 3:
          obstacles[0][i] = new Turret(centerX + x, centerY + y, GameUtils.randomInt(360), 7);
          break;
        case 4:
          obstacles[0][i] = new Turret(centerX + x, centerY + y, GameUtils.randomInt(360), 6);
          break;
        case 5:
          obstacles[0][i] = new Turret(centerX + x, centerY + y, GameUtils.randomInt(360), 5);
          break;
        case 6:
          obstacles[0][i] = new Turret(centerX + x, centerY + y, GameUtils.randomInt(100) + 100, GameUtils.randomInt(360), 4, 2);
          break;
      }
      // Pushed as soon as it is built, so later turrets sit in front of earlier ones in the list.
      pushNode(obstacles[0][i]);
    }
    //new target
    MissionCanvas.setTarget(centerX, centerY);
  }

  /**
   * Rebuilds the actor list for MissionController.missionId: the list is emptied, the player is
   * pushed first, then each row of the mission's fixed layout is pushed in index order. The
   * resulting list runs the other way, with the last turret pushed as head and the player as tail.
   * Mission 1 and any id with no case end with the player alone and obstacles null.
   */
  public static void loadLevel() {
    clearHead();
    obstacles = null;
    System.gc();
    pushNode(player);
    switch (MissionController.missionId) {
      case 1: {
        // No turrets in this mission; the assignment repeats the clearing done above the switch.
        obstacles = null;
      }
      break;
      case 2: {
        // Two rows of five turrets, all built with the same third argument 90 and last argument 8.
        obstacles = new Actor[2][];
        obstacles[0] = new Actor[5];
        obstacles[1] = new Actor[5];
        obstacles[0][0] = new Turret(-392, -888, 90, 8);
        obstacles[0][1] = new Turret(-280, -888, 90, 8);
        obstacles[0][2] = new Turret(-400, -776, 90, 8);
        obstacles[0][3] = new Turret(-304, -776, 90, 8);
        obstacles[0][4] = new Turret(-360, -832, 90, 8);
        obstacles[1][0] = new Turret(-424, -8, 90, 8);
        obstacles[1][1] = new Turret(-320, 0, 90, 8);
        obstacles[1][2] = new Turret(-424, 96, 90, 8);
        obstacles[1][3] = new Turret(-344, 104, 90, 8);
        obstacles[1][4] = new Turret(-384, 32, 90, 8);
        for (int k = 0; k < 5; k++) {
          pushNode(obstacles[0][k]);
        }
        for (int k = 0; k < 5; k++) {
          pushNode(obstacles[1][k]);
        }
      }
      break;
      case 3: {
        obstacles = new Actor[2][];
        obstacles[0] = new Actor[2];
        obstacles[1] = new Actor[3];
        obstacles[0][0] = new Turret(-160, -1064, 90, 1);
        obstacles[0][1] = new Turret(-168, -984, 90, 2);

        // Three turrets on one point; the first two use the six-argument constructor and differ
        // only in their fourth argument, 90 and 150.
        obstacles[1][0] = new Turret(-312, 384, 150, 90, 4, 2);
        obstacles[1][1] = new Turret(-312, 384, 150, 150, 4, 2);
        obstacles[1][2] = new Turret(-312, 384, 120, 8);
        for (int k = 0; k < 2; k++) {
          pushNode(obstacles[0][k]);
        }
        for (int k = 0; k < 3; k++) {
          pushNode(obstacles[1][k]);
        }
      }
      break;
      case 4: {
        obstacles = new Actor[2][];
        obstacles[0] = new Actor[3];
        obstacles[1] = new Actor[3];
        obstacles[0][0] = new Turret(-1085, 323, 90, 10);
        obstacles[0][1] = new Turret(-1085, 376, 90, 10);
        obstacles[0][2] = new Turret(-1019, 350, 90, 10);

        obstacles[1][0] = new Turret(1038, 892, 90, 11);
        obstacles[1][1] = new Turret(1004, 945, 90, 11);
        obstacles[1][2] = new Turret(1110, 932, 90, 11);
        for (int k = 0; k < 3; k++) {
          pushNode(obstacles[0][k]);
        }
        for (int k = 0; k < 3; k++) {
          pushNode(obstacles[1][k]);
        }
      }
      break;
      case 5: {
        obstacles = new Actor[4][];
        obstacles[0] = new Actor[3];
        obstacles[1] = new Actor[4];
        obstacles[2] = new Actor[3];
        obstacles[3] = new Actor[2];

        obstacles[0][0] = new Turret(-847, -1052, 90, 6);
        obstacles[0][1] = new Turret(-794, -999, 190, 1);
        obstacles[0][2] = new Turret(-794, -1111, 90, 2);

        obstacles[1][0] = new Turret(-933, 191, 120, 6);
        obstacles[1][1] = new Turret(-1012, 125, 90, 9);
        obstacles[1][2] = new Turret(-900, 125, 30, 10);
        obstacles[1][3] = new Turret(-959, 264, 90, 11);

        // Slots are assigned out of index order here; only the index matters, since the push loops
        // below walk each row from 0 upward.
        obstacles[2][2] = new Turret(152, 747, 40, 6);
        obstacles[2][0] = new Turret(85, 879, 150, 90, 4, 2);
        obstacles[2][1] = new Turret(297, 852, 150, 180, 4, 2);

        obstacles[3][1] = new Turret(522, 132, 90, 6);
        obstacles[3][0] = new Turret(595, 132, 290, 5);

        for (int k = 0; k < 3; k++) {
          pushNode(obstacles[0][k]);
        }
        for (int k = 0; k < 4; k++) {
          pushNode(obstacles[1][k]);
        }
        for (int k = 0; k < 3; k++) {
          pushNode(obstacles[2][k]);
        }
        for (int k = 0; k < 2; k++) {
          pushNode(obstacles[3][k]);
        }
      }
      break;
      case 6: {
        // Each route is a pair of coordinate arrays of equal length. Reassigning pathX and pathY
        // below creates new arrays rather than changing the old ones, so walkers built earlier
        // keep the route they were given.
        int[] pathX, pathY;
        pathX = new int[]{-207, -198, 121, 127};
        pathY = new int[]{859, 572, -51, -479};
        obstacles = new Actor[1][];
        obstacles[0] = new Actor[8];
        // Three walkers share this four-point route, each wrapping a new turret made at the
        // origin; they differ only in their first three numeric arguments.
        obstacles[0][3] = new PathWalker(new Turret(0, 0, 0, 1), -570, 1550, 870, -966, pathX, pathY, 2);
        obstacles[0][4] = new PathWalker(new Turret(0, 0, 0, 1), -600, 1600, 920, -966, pathX, pathY, 2);
        obstacles[0][5] = new PathWalker(new Turret(0, 0, 0, 1), -630, 1650, 970, -966, pathX, pathY, 2);

        pathX = new int[]{-911, -910, -727, -277, -202, -202, 122, 121};
        pathY = new int[]{-446, -387, 26, 680, 706, 584, -48, -49};
        obstacles[0][0] = new PathWalker(new Turret(0, 0, 0, 1), -1419, -446, 1160, -1005, pathX, pathY, 2);
        obstacles[0][1] = new PathWalker(new Turret(0, 0, 0, 1), -1469, -446, 1110, -1005, pathX, pathY, 2);
        obstacles[0][2] = new PathWalker(new Turret(0, 0, 0, 1), -1519, -446, 1060, -1005, pathX, pathY, 2);

        pathX = new int[]{1281, 862, 373, 14, 120};
        pathY = new int[]{743, 739, 483, 161, -42};
        obstacles[0][6] = new PathWalker(new Turret(0, 0, 0, 1), 1477, 816, 711, -1103, pathX, pathY, 2);
        obstacles[0][7] = new PathWalker(new Turret(0, 0, 0, 1), 1579, 833, 703, -989, pathX, pathY, 2);

        for (int k = 0; k < 8; k++) {
          pushNode(obstacles[0][k]);
        }

      }
      break;
      case 7: {
        obstacles = new Actor[1][];
        obstacles[0] = new Actor[10];

        obstacles[0][0] = new Turret(1071, 1190, 90, 2);
        obstacles[0][1] = new Turret(1203, 1183, 90, 3);
        obstacles[0][2] = new Turret(1031, 1097, 90, 2);
        obstacles[0][3] = new Turret(1031, 1262, 90, 3);
        obstacles[0][4] = new Turret(1090, 1335, 90, 2);
        obstacles[0][5] = new Turret(1196, 1282, 90, 3);
        obstacles[0][6] = new Turret(1242, 1090, 90, 9);
        obstacles[0][7] = new Turret(932, 1104, 90, 9);
        obstacles[0][8] = new Turret(1004, 1408, 90, 9);
        obstacles[0][9] = new Turret(1269, 1368, 90, 9);

        for (int k = 0; k < 10; k++) {
          pushNode(obstacles[0][k]);
        }
      }
      break;
      case 8: {
        // Six walkers share this eight-point route; slots 6 to 9 are four six-argument turrets on
        // one point and slots 10 to 12 are fixed turrets.
        int[] pathX = new int[]{-1560, -912, -909, -205, -202, 14, 851, 1366};
        int[] pathY = new int[]{-447, -441, -388, 718, 579, 169, 739, 752};

        obstacles = new Actor[1][];
        obstacles[0] = new Actor[13];
        obstacles[0][0] = new PathWalker(new Turret(0, 0, 0, 1), -1560, -447, 1018, 1295, pathX, pathY, 2);
        obstacles[0][1] = new PathWalker(new Turret(0, 0, 0, 1), -1610, -447, 1262, 1309, pathX, pathY, 2);
        obstacles[0][2] = new PathWalker(new Turret(0, 0, 0, 1), -1660, -447, 1183, 1190, pathX, pathY, 2);
        obstacles[0][3] = new PathWalker(new Turret(0, 0, 0, 1), -1710, -447, 1018, 1143, pathX, pathY, 2);
        obstacles[0][4] = new PathWalker(new Turret(0, 0, 0, 1), -1760, -447, 1289, 1097, pathX, pathY, 2);
        obstacles[0][5] = new PathWalker(new Turret(0, 0, 0, 1), -1810, -447, 1084, 998, pathX, pathY, 2);
        obstacles[0][6] = new Turret(-110, -208, 400, 170, 4, 1);
        obstacles[0][7] = new Turret(-110, -208, 400, 190, 4, 1);
        obstacles[0][8] = new Turret(-110, -208, 400, 0, 4, 1);
        obstacles[0][9] = new Turret(-110, -208, 400, 20, 4, 1);
        obstacles[0][10] = new Turret(19, 429, 90, 5);
        obstacles[0][11] = new Turret(-397, 46, 90, 5);
        obstacles[0][12] = new Turret(-820, 105, 90, 5);

        for (int k = 0; k < 13; k++) {
          pushNode(obstacles[0][k]);
        }
      }
      break;
      case 9: {
        obstacles = new Actor[2][];
        obstacles[0] = new Actor[6];
        obstacles[1] = new Actor[6];
        obstacles[0][0] = new Turret(-1264, -490, 0, 7);
        obstacles[0][1] = new Turret(-1270, -417, 0, 7);
        obstacles[0][2] = new Turret(-1185, -497, 0, 7);
        obstacles[0][3] = new Turret(-1198, -391, 0, 7);
        obstacles[0][4] = new Turret(-1165, -417, 90, 10);
        obstacles[0][5] = new Turret(-1158, -477, 90, 10);

        obstacles[1][0] = new Turret(1010, 700, 0, 7);
        obstacles[1][1] = new Turret(966, 773, 0, 7);
        obstacles[1][2] = new Turret(1064, 786, 90, 11);
        obstacles[1][3] = new Turret(1121, 707, 90, 11);
        obstacles[1][4] = new Turret(943, 700, 90, 2);
        obstacles[1][5] = new Turret(923, 753, 90, 2);

        for (int k = 0; k < 6; k++) {
          pushNode(obstacles[0][k]);
        }
        for (int k = 0; k < 6; k++) {
          pushNode(obstacles[1][k]);
        }
      }
      break;
      case 10: {
        // Six rows of one to three turrets; rows with a single turret are pushed directly instead
        // of through a loop.
        obstacles = new Actor[6][];
        obstacles[0] = new Actor[2];
        obstacles[1] = new Actor[1];
        obstacles[2] = new Actor[3];
        obstacles[3] = new Actor[2];
        obstacles[4] = new Actor[1];
        obstacles[5] = new Actor[1];

        obstacles[0][1] = new Turret(-906, -1124, 240, 2);
        obstacles[0][0] = new Turret(-867, -1158, 90, 5);

        obstacles[1][0] = new Turret(-377, 26, 90, 5);

        obstacles[2][0] = new Turret(-1012, -523, 120, 5);
        obstacles[2][1] = new Turret(-966, -483, 50, 7);
        obstacles[2][2] = new Turret(-992, -371, 20, 7);

        obstacles[3][0] = new Turret(1249, 323, 90, 5);
        obstacles[3][1] = new Turret(1209, 370, 300, 1);

        obstacles[4][0] = new Turret(1031, 1176, 90, 5);

        obstacles[5][0] = new Turret(-913, 1024, 90, 5);

        for (int k = 0; k < 2; k++) {
          pushNode(obstacles[0][k]);
        }
        pushNode(obstacles[1][0]);
        for (int k = 0; k < 3; k++) {
          pushNode(obstacles[2][k]);
        }
        for (int k = 0; k < 2; k++) {
          pushNode(obstacles[3][k]);
        }
        pushNode(obstacles[4][0]);
        pushNode(obstacles[5][0]);

      }
      break;
      case 11: {
        obstacles = new Actor[3][];
        obstacles[0] = new Actor[7];
        obstacles[1] = new Actor[7];
        obstacles[2] = new Actor[7];

        // Three rows of seven, each mixing fixed turrets with pairs of six-argument turrets that
        // share one point and differ in their fourth argument.
        obstacles[0][0] = new Turret(-741, -913, 0, 8);
        obstacles[0][4] = new Turret(-794, -893, 0, 8);
        obstacles[0][3] = new Turret(-754, -867, 0, 8);
        obstacles[0][2] = new Turret(-549, -900, 200, 190, 4, 2);
        obstacles[0][1] = new Turret(-549, -900, 200, 170, 4, 2);
        obstacles[0][5] = new Turret(-695, -959, 90, 11);
        obstacles[0][6] = new Turret(-701, -860, 90, 11);

        obstacles[1][4] = new Turret(-391, 747, 0, 8);
        obstacles[1][5] = new Turret(-344, 747, 0, 8);
        obstacles[1][6] = new Turret(-371, 786, 0, 8);
        obstacles[1][0] = new Turret(-483, 661, 90, 5);
        obstacles[1][1] = new Turret(-344, 667, 90, 5);
        obstacles[1][2] = new Turret(-159, 733, 200, 90, 4, 2);
        obstacles[1][3] = new Turret(-159, 733, 200, 70, 4, 2);

        obstacles[2][4] = new Turret(343, 231, 0, 8);
        obstacles[2][5] = new Turret(390, 231, 0, 8);
        obstacles[2][6] = new Turret(363, 271, 0, 8);
        obstacles[2][0] = new Turret(555, 231, 200, 90, 4, 2);
        obstacles[2][1] = new Turret(555, 231, 200, 70, 4, 2);
        obstacles[2][2] = new Turret(363, 52, 200, 90, 4, 2);
        obstacles[2][3] = new Turret(363, 52, 200, 70, 4, 2);

        for (int k = 0; k < 7; k++) {
          pushNode(obstacles[0][k]);
        }
        for (int k = 0; k < 7; k++) {
          pushNode(obstacles[1][k]);
        }
        for (int k = 0; k < 7; k++) {
          pushNode(obstacles[2][k]);
        }
      }
      break;
      case 12: {
        obstacles = new Actor[4][];
        obstacles[0] = new Actor[3];
        obstacles[1] = new Actor[2];
        obstacles[2] = new Actor[4];
        obstacles[3] = new Actor[4];

        // Every walker in this mission has a one-point route; walkers wrapping a four-argument
        // turret pass 4 as the last argument and those wrapping a six-argument turret pass 6.
        obstacles[0][0] = new PathWalker(new Turret(0, 0, 0, 5), -1800, -1422, 1071, -1118, new int[]{-199}, new int[]{-1329}, 4);
        obstacles[0][1] = new PathWalker(new Turret(0, 0, 0, 5), -1800, -1158, 971, -1045, new int[]{-179}, new int[]{-1098}, 4);
        obstacles[0][2] = new PathWalker(new Turret(0, 0, 0, 5), -1800, -886, 1024, -946, new int[]{-172}, new int[]{-787}, 4);

        obstacles[1][0] = new PathWalker(new Turret(0, 0, 1, 0, 4, 1), -1800, -86, 912, -1078, new int[]{-258}, new int[]{-490}, 6);
        obstacles[1][1] = new PathWalker(new Turret(0, 0, 1, 0, 4, 1), -1800, 165, 1004, -992, new int[]{-139}, new int[]{-47}, 6);

        obstacles[2][0] = new PathWalker(new Turret(0, 0, 0, 5), 515, 1800, 879, -1019, new int[]{436}, new int[]{-14}, 4);
        obstacles[2][1] = new PathWalker(new Turret(0, 0, 1, 0, 4, 1), 833, 1800, 932, -1005, new int[]{800}, new int[]{33}, 6);
        obstacles[2][2] = new PathWalker(new Turret(0, 0, 0, 5), 1018, 1800, 1011, -1019, new int[]{1130}, new int[]{-14}, 4);
        obstacles[2][3] = new PathWalker(new Turret(0, 0, 1, 0, 4, 1), 1236, 1800, 1077, -1025, new int[]{1375}, new int[]{-27}, 6);

        obstacles[3][0] = new PathWalker(new Turret(0, 0, 1, 0, 4, 1), -1501, 1800, 833, -1105, new int[]{-681}, new int[]{-516}, 6);
        obstacles[3][1] = new PathWalker(new Turret(0, 0, 1, 0, 4, 1), -1243, 1800, 905, -1025, new int[]{-470}, new int[]{-298}, 6);
        obstacles[3][2] = new PathWalker(new Turret(0, 0, 1, 0, 4, 1), -1025, 1800, 958, -946, new int[]{-272}, new int[]{-80}, 6);
        obstacles[3][3] = new PathWalker(new Turret(0, 0, 1, 0, 4, 1), -734, 1800, 1004, -880, new int[]{0}, new int[]{72}, 6);

        for (int k = 0; k < 3; k++) {
          pushNode(obstacles[0][k]);
        }
        for (int k = 0; k < 2; k++) {
          pushNode(obstacles[1][k]);
        }
        for (int k = 0; k < 4; k++) {
          pushNode(obstacles[2][k]);
        }
        for (int k = 0; k < 4; k++) {
          pushNode(obstacles[3][k]);
        }

      }
      break;
      case 13: {
        obstacles = new Actor[1][];
        obstacles[0] = new Actor[13];

        obstacles[0][0] = new Turret(-1151, 667, 90, 11);
        // Slots are set out of order, but all thirteen are filled before the push loop walks
        // indices 0 to 12.
        obstacles[0][8] = new Turret(-1052, 733, 90, 11);
        obstacles[0][2] = new Turret(-992, 879, 90, 11);
        obstacles[0][3] = new Turret(-999, 1044, 90, 11);
        obstacles[0][4] = new Turret(-1323, 667, 90, 11);
        obstacles[0][5] = new Turret(-1349, 912, 90, 7);
        obstacles[0][6] = new Turret(-1270, 1024, 90, 7);
        obstacles[0][7] = new Turret(-1200, 826, 1, 0, 4, 0);
        obstacles[0][1] = new Turret(-1177, 975, 1, 180, 4, 0);
        obstacles[0][9] = new Turret(-1237, 952, 90, 8);
        obstacles[0][10] = new Turret(-1237, 892, 90, 8);
        obstacles[0][11] = new Turret(-1237, 839, 90, 8);
        obstacles[0][12] = new Turret(-1243, 786, 90, 8);

        for (int k = 0; k < 13; k++) {
          pushNode(obstacles[0][k]);
        }
      }
      break;
    }
  }
  
  /**
   * Draws every decoration in array order, then zeroes the three MissionCanvas deltas. Because the
   * clearing comes after the loop, the deltas keep their values for the whole pass and are zero
   * once this returns.
   */
  public static void drawDecorations(Graphics graphics) {
    for (int i = 0; i < decorations.length; i++) {
      decorations[i].draw(graphics);
    }
    MissionCanvas.headingDelta = 0;
    MissionCanvas.deltaX = 0;
    MissionCanvas.deltaY = 0;
  }

  /**
   * Places the player and copies the same position and angle into MissionCanvas so both agree
   * before the next frame. Airborne starts at stage 0 with timer 0, grounded at stage 2 with timer
   * 9; power, target, hud and the animating and paused flags are reset either way.
   */
  public static void setupPlayer(int x, int y, int angle, boolean airborne) {
    GameWorld.player.setX(x);
    GameWorld.player.setY(y);
    GameWorld.player.setAngle(angle);
    Hero.power = 0;
    MissionCanvas.updatePlayerX(x);
    MissionCanvas.updatePlayerY(y);
    MissionCanvas.updateHeading(angle);
    if (airborne) {
      Hero.airborne = true;
      Hero.stage = 0;
      Hero.animTimer = 0;
    } else {
      Hero.airborne = false;
      Hero.stage = 2;
      Hero.animTimer = 9;
    }
    Hero.target = null;
    Hero.hud = null;
    Hero.animating = false;
    Hero.paused = false;
  }

  static {
    // Set before any sprite below is cut or any map object built.
    RotatingSprite.setFrameCount(8);
    // An exception stops loading where it occurs: the message is printed, images not yet assigned
    // stay null, and the initializer carries on with the map data below.
    try {
      // cut the sprite sheets into frames
      Turret.baseImages = GameUtils.splitFrames(Image.createImage("/t.png"), new short[]{15, 13}, new short[]{9, 12}, 4);
      Turret.gunImages = GameUtils.splitFrames(Image.createImage("/u.png"), new short[]{13, 11}, new short[]{3, 10}, 4);
      // Ten pieces are cut from this sheet and used by position, so the assignments below must
      // follow the sheet's order; pieces 1, 2 and 7 are split again into their own frame sets.
      Image[] images = GameUtils.splitFrames(Image.createImage("/o.png"), new short[]{10, 18, 28, 7, 8, 4, 18, 21, 8, 4},
          new short[]{11, 11, 10, 7, 8, 4, 6, 8, 8, 5}, 10);
      trophyImage = images[0];
      Missile.images = GameUtils.splitFrames(images[1], new short[]{8, 10}, new short[]{11, 11}, 8);
      MissionCanvas.weaponIcons = GameUtils.splitFrames(images[2], new short[]{6, 6, 7, 9}, new short[]{10, 10, 10, 7}, 4);
      badgeImage = images[3];
      shieldImage = images[4];
      rocketImage = images[5];
      MissionCanvas.buttonIcon = images[6];
      Missile.bombImages = GameUtils.splitFrames(images[7], new short[]{13, 8}, new short[]{5, 8}, 8);
      bannerImage = images[8];
      Hero.exhaustImage = images[9];
      Turret.shieldImages = GameUtils.splitFrames(Image.createImage("/s.png"), new short[]{22, 21}, new short[]{12, 21}, 4);
      Turret.barrelImages = GameUtils.splitFrames(Image.createImage("/v.png"), new short[]{11, 14}, new short[]{13, 14}, 8);
      Turret.bodyImages = GameUtils.splitFrames(Image.createImage("/e.png"), new short[]{18, 18}, new short[]{15, 16}, 8);
      Turret.laserImages = GameUtils.splitFrames(Image.createImage("/l.png"), new short[]{7, 6}, new short[]{5, 6}, 8);
      Turret.basicImages = GameUtils.splitFrames(Image.createImage("/x.png"), new short[]{14, 12}, new short[]{12, 12}, 4);
      Turret.ringImages = GameUtils.splitFrames(Image.createImage("/y.png"), new short[]{10, 8}, new short[]{10, 8}, 2);
      Turret.flashImages = GameUtils.splitFrames(Image.createImage("/m.png"), new short[]{26, 26}, new short[]{26, 26}, 2);
      Turret.upgradeImage = Image.createImage("/c.png");
      Turret.bunkerImage = Image.createImage("/q.png");
      Turret.radarImage = Image.createImage("/h.png");
      Turret.fuelDrumImage = Image.createImage("/w.png");
      Ring.ringImage = Image.createImage("/a.png");
      coinImage = Image.createImage("/d.png");
      keyImage = Image.createImage("/j.png");
      starImage = Image.createImage("/n.png");
    }
    catch (Exception ex) {
      System.err.println("nie zladowano obr");
    }

    // Each road takes two short arrays of the same even length; the variables are pointed at new
    // arrays before the next road, so every TrackLine keeps its own pair.
    short[] lineA, lineB;
    lineA = new short[]{806, -1990, 259, -1100, 111, -481, 106, -51, -217, 575, -220, 854, -357, 1213, -630, 1589, -988,
        1973};
    lineB = new short[]{833, -1973, 289, -1094, 143, -477, 137, -43, -185, 583, -188, 860, -331, 1232, -606, 1609, -965,
        1995};
    roads[0] = new TrackLine(lineA, lineB);
    lineA = new short[]{19, 188, 364, 499, 857, 759, 1272, 759, 1528, 850, 1898, 861};
    lineB = new short[]{33, 159, 383, 472, 865, 727, 1278, 727, 1534, 818, 1899, 829};
    roads[1] = new TrackLine(lineA, lineB);
    lineA = new short[]{1156, 1428, 1159, 1103, 1328, 779};
    lineB = new short[]{1188, 1428, 1190, 1111, 1359, 790};
    roads[2] = new TrackLine(lineA, lineB);
    lineA = new short[]{-143, -1984, -362, -1466, -576, -888, -928, -497, -928, -392, -742, 39, -283, 693, -218, 728};
    lineB = new short[]{-113, -1972, -332, -1454, -548, -871, -896, -485, -896, -398, -713, 24, -262, 668, -218, 692};
    roads[3] = new TrackLine(lineA, lineB);
    lineA = new short[]{-1998, -420, -1414, -434, -928, -431};
    lineB = new short[]{-1999, -452, -1414, -466, -928, -463};
    roads[4] = new TrackLine(lineA, lineB);
    lineA = new short[]{-477, -1063, -284, -1029};
    lineB = new short[]{-466, -1093, -279, -1060};
    roads[5] = new TrackLine(lineA, lineB);

    // The extra radii drawAll passes for these are 90 and 60 for the bridges, equal to their
    // fourth argument, and 100 for each runway, half of the 200 it carries.
    homeRunway = new Quad(1, 992, -1064, 200, 40, 12);
    secondRunway = new Quad(1, -1188, 898, 40, 200, 12);
    eastBridge = new Quad(0, 1045, 743, 90, 40, 12);
    westBridge = new Quad(0, -1225, -450, 60, 40, 12);
    
    // keyImage and starImage are read here, so this array has to be built after the image loading
    // above. Entries run from first coordinate -1404 up to 1420 without going back.
    scenery = new Drawable[] {
        new ImageButton(-1404, -744, keyImage),
        new ImageButton(-1404, -700, keyImage),
        new ImageButton(-1396, 200, keyImage),
        new ImageButton(-1388, -800, keyImage),
        new ImageButton(-1380, 252, keyImage),
        new ImageButton(-1372, -716, keyImage),
        new ImageButton(-1360, -660, keyImage),
        new ImageButton(-1344, 140, keyImage),
        new ImageButton(-1344, -768, keyImage),
        new ImageButton(-1332, 256, keyImage),
        new ImageButton(-1328, -1324, keyImage),
        new ImageButton(-1324, -812, keyImage),
        new ImageButton(-1324, -756, keyImage),
        new ImageButton(-1324, -700, keyImage),
        new ImageButton(-1320, 1264, keyImage),
        new ImageButton(-1308, 168, keyImage),
        new ImageButton(-1308, -1320, keyImage),
        new ImageButton(-1296, 1208, keyImage),
        new ImageButton(-1292, -1312, keyImage),
        new ImageButton(-1288, -1272, keyImage),
        new ImageButton(-1284, -668, keyImage),
        new ImageButton(-1272, 96, keyImage),
        new ImageButton(-1264, -768, keyImage),
        new ImageButton(-1236, -1208, keyImage),
        new ImageButton(-1232, 156, keyImage),
        new ImageButton(-1228, -1252, keyImage),
        new ImageButton(-1208, 96, keyImage),
        new ImageButton(-1204, 1312, keyImage),
        new ImageButton(-1204, 1236, keyImage),
        new ImageButton(-1200, 1268, keyImage),
        new ImageButton(-1192, -1184, keyImage),
        new ImageButton(-1128, 1276, keyImage),
        new ImageButton(-1128, -144, keyImage),
        new ImageButton(-1128, -128, keyImage),
        new ImageButton(-1104, -180, keyImage),
        new ImageButton(-1100, -156, keyImage),
        new ImageButton(-1084, -176, keyImage),
        new ImageButton(-1080, 1252, keyImage),
        new ImageButton(-1080, -232, keyImage),
        new ImageButton(-1072, 1224, keyImage),
        new ImageButton(-1052, -220, keyImage),
        new ImageButton(-1048, -296, keyImage),
        new ImageButton(-1024, 1300, keyImage),
        new ImageButton(-1016, -856, keyImage),
        new ImageButton(-1000, -716, keyImage),
        new ImageButton(-1000, -696, keyImage),
        new ImageButton(-996, -748, keyImage),
        new ImageButton(-980, -812, keyImage),
        new ImageButton(-972, 576, starImage),
        new ImageButton(-964, 1264, keyImage),
        new ImageButton(-964, -652, keyImage),
        new ImageButton(-964, -864, keyImage),
        new ImageButton(-960, 676, starImage),
        new ImageButton(-952, -716, keyImage),
        new ImageButton(-952, -848, keyImage),
        new ImageButton(-920, 596, starImage),
        new ImageButton(-888, 784, starImage),
        new ImageButton(-864, 700, starImage),
        new ImageButton(-860, 580, starImage),
        new ImageButton(-840, 664, starImage),
        new ImageButton(-828, 844, starImage),
        new ImageButton(-820, 772, starImage),
        new ImageButton(-804, 708, starImage),
        new ImageButton(-780, 716, starImage),
        new ImageButton(-776, 636, starImage),
        new ImageButton(-724, 880, starImage),
        new ImageButton(-712, 692, starImage),
        new ImageButton(-708, 812, starImage),
        new ImageButton(-668, 752, starImage),
        new ImageButton(-648, -1456, keyImage),
        new ImageButton(-632, 888, starImage),
        new ImageButton(-616, 820, starImage),
        new ImageButton(-612, -120, keyImage),
        new ImageButton(-612, -176, keyImage),
        new ImageButton(-604, -1488, keyImage),
        new ImageButton(-596, -1416, keyImage),
        new ImageButton(-580, -152, keyImage),
        new ImageButton(-576, -228, keyImage),
        new ImageButton(-564, -1468, keyImage),
        new ImageButton(-556, -24, keyImage),
        new ImageButton(-552, -108, keyImage),
        new ImageButton(-524, -260, keyImage),
        new ImageButton(-520, -200, keyImage),
        new ImageButton(-508, -200, keyImage),
        new ImageButton(-508, -120, keyImage),
        new ImageButton(-500, -1436, keyImage),
        new ImageButton(-496, -1500, keyImage),
        new ImageButton(-496, -1472, keyImage),
        new ImageButton(-468, -84, keyImage),
        new ImageButton(-464, -152, keyImage),
        new ImageButton(-424, -192, keyImage),
        new ImageButton(-376, 292, keyImage),
        new ImageButton(-328, 364, keyImage),
        new ImageButton(-308, 344, keyImage),
        new ImageButton(-304, 228, keyImage),
        new ImageButton(-292, 252, keyImage),
        new ImageButton(-264, 308, keyImage),
        new ImageButton(-248, 340, keyImage),
        new ImageButton(-240, -52, keyImage),
        new ImageButton(-232, -136, keyImage),
        new ImageButton(-232, 264, keyImage),
        new ImageButton(-216, 380, keyImage),
        new ImageButton(-208, -64, keyImage),
        new ImageButton(-204, 212, keyImage),
        new ImageButton(-204, 1396, keyImage),
        new ImageButton(-196, 276, keyImage),
        new ImageButton(-188, -168, keyImage),
        new ImageButton(-188, 1440, keyImage),
        new ImageButton(-176, -76, keyImage),
        new ImageButton(-168, -1428, starImage),
        new ImageButton(-148, 280, keyImage),
        new ImageButton(-144, -804, keyImage),
        new ImageButton(-144, -4, keyImage),
        new ImageButton(-144, -112, keyImage),
        new ImageButton(-140, 1420, keyImage),
        new ImageButton(-136, -168, keyImage),
        new ImageButton(-124, -1400, starImage),
        new ImageButton(-120, -1056, keyImage),
        new ImageButton(-116, -1012, keyImage),
        new ImageButton(-116, -900, keyImage),
        new ImageButton(-112, -840, keyImage),
        new ImageButton(-112, -68, keyImage),
        new ImageButton(-108, -968, keyImage),
        new ImageButton(-100, -1100, keyImage),
        new ImageButton(-80, -1068, keyImage),
        new ImageButton(-80, 1360, keyImage),
        new ImageButton(-76, -904, keyImage),
        new ImageButton(-68, -1048, keyImage),
        new ImageButton(-64, -1000, keyImage),
        new ImageButton(-64, -116, keyImage),
        new ImageButton(-64, -1428, starImage),
        new ImageButton(-52, -960, keyImage),
        new ImageButton(-52, -32, keyImage),
        new ImageButton(-52, 516, starImage),
        new ImageButton(-44, 1444, keyImage),
        new ImageButton(-28, -1368, starImage),
        new ImageButton(-24, -1076, keyImage),
        new ImageButton(-20, -980, keyImage),
        new ImageButton(-16, -1032, keyImage),
        new ImageButton(-16, -1400, starImage),
        new ImageButton(-12, 1392, keyImage),
        new ImageButton(-8, 432, starImage),
        new ImageButton(44, 476, starImage),
        new ImageButton(48, 404, starImage),
        new ImageButton(60, -1384, starImage),
        new ImageButton(84, -1344, starImage),
        new ImageButton(96, 468, starImage),
        new ImageButton(104, 1428, keyImage),
        new ImageButton(112, 420, starImage),
        new ImageButton(132, -1380, starImage),
        new ImageButton(140, 512, starImage),
        new ImageButton(152, 1408, keyImage),
        new ImageButton(168, -1340, starImage),
        new ImageButton(168, 460, starImage),
        new ImageButton(208, 512, starImage),
        new ImageButton(212, -1372, starImage),
        new ImageButton(232, 548, starImage),
        new ImageButton(240, -1336, starImage),
        new ImageButton(572, 1352, keyImage),
        new ImageButton(572, -784, starImage),
        new ImageButton(596, 1316, keyImage),
        new ImageButton(600, -292, starImage),
        new ImageButton(620, -740, starImage),
        new ImageButton(624, -812, starImage),
        new ImageButton(624, -212, starImage),
        new ImageButton(628, 1384, keyImage),
        new ImageButton(632, 1260, keyImage),
        new ImageButton(632, 1284, keyImage),
        new ImageButton(640, 1344, keyImage),
        new ImageButton(672, 1328, keyImage),
        new ImageButton(676, 1008, keyImage),
        new ImageButton(684, 952, keyImage),
        new ImageButton(684, 1040, keyImage),
        new ImageButton(708, 1000, keyImage),
        new ImageButton(708, -248, starImage),
        new ImageButton(712, 908, keyImage),
        new ImageButton(716, -304, starImage),
        new ImageButton(724, -724, starImage),
        new ImageButton(732, 932, keyImage),
        new ImageButton(736, -768, starImage),
        new ImageButton(740, -208, starImage),
        new ImageButton(760, 844, keyImage),
        new ImageButton(764, 884, keyImage),
        new ImageButton(764, -820, starImage),
        new ImageButton(768, 872, keyImage),
        new ImageButton(804, -1292, keyImage),
        new ImageButton(820, -140, starImage),
        new ImageButton(824, -772, starImage),
        new ImageButton(824, -312, starImage),
        new ImageButton(824, -264, starImage),
        new ImageButton(848, -1344, keyImage),
        new ImageButton(860, 1408, keyImage),
        new ImageButton(868, -724, starImage),
        new ImageButton(880, -1308, keyImage),
        new ImageButton(892, 1344, keyImage),
        new ImageButton(892, 1388, keyImage),
        new ImageButton(900, -1264, keyImage),
        new ImageButton(900, -792, starImage),
        new ImageButton(908, -220, starImage),
        new ImageButton(912, -816, starImage),
        new ImageButton(912, -764, starImage),
        new ImageButton(920, 1348, keyImage),
        new ImageButton(924, 1440, keyImage),
        new ImageButton(932, -1368, keyImage),
        new ImageButton(944, 1396, keyImage),
        new ImageButton(952, -280, starImage),
        new ImageButton(964, -324, starImage),
        new ImageButton(972, -1328, keyImage),
        new ImageButton(976, -172, starImage),
        new ImageButton(980, 544, keyImage),
        new ImageButton(980, -728, starImage),
        new ImageButton(988, 480, keyImage),
        new ImageButton(992, -812, starImage),
        new ImageButton(1000, -1276, keyImage),
        new ImageButton(1004, 524, keyImage),
        new ImageButton(1004, -1356, keyImage),
        new ImageButton(1036, 452, keyImage),
        new ImageButton(1044, 472, keyImage),
        new ImageButton(1052, -1332, keyImage),
        new ImageButton(1060, 500, keyImage),
        new ImageButton(1060, -804, starImage),
        new ImageButton(1072, 416, keyImage),
        new ImageButton(1080, -1268, keyImage),
        new ImageButton(1096, -780, starImage),
        new ImageButton(1104, -304, starImage),
        new ImageButton(1104, -184, starImage),
        new ImageButton(1108, 420, keyImage),
        new ImageButton(1116, -260, starImage),
        new ImageButton(1148, -728, starImage),
        new ImageButton(1148, -352, starImage),
        new ImageButton(1156, -1316, keyImage),
        new ImageButton(1184, -824, starImage),
        new ImageButton(1216, 632, keyImage),
        new ImageButton(1216, -776, starImage),
        new ImageButton(1224, -304, starImage),
        new ImageButton(1272, -748, starImage),
        new ImageButton(1288, 584, keyImage),
        new ImageButton(1288, -348, starImage),
        new ImageButton(1296, 632, keyImage),
        new ImageButton(1308, -256, starImage),
        new ImageButton(1312, 596, keyImage),
        new ImageButton(1352, 628, keyImage),
        new ImageButton(1356, 664, keyImage),
        new ImageButton(1368, -808, starImage),
        new ImageButton(1372, -336, starImage),
        new ImageButton(1400, 584, keyImage),
        new ImageButton(1420, 652, keyImage),
    };
    // Set only after the array exists; the scenery walks use this count rather than
    // scenery.length.
    sceneryCount = scenery.length;

    // drawAll reads posX, posY and size from these two rings to decide whether to draw them.
    eastRiver = new Ring(2050, 1500, 1200);
    westRiver = new Ring(-2050, -600, 800);
    try {
      decorations = new Drifter[] {
          new Drifter(rocketImage, 16, 10),
          new Drifter(rocketImage, 141, 192),
          new Drifter(shieldImage, 181, 160),
          new Drifter(shieldImage, -20, 18),
          new Drifter(rocketImage, -84, 147),
          new Drifter(rocketImage, -130, 167),
          new Drifter(rocketImage, 154, -48),
          new Drifter(rocketImage, 161, -110),
          new Drifter(shieldImage, -98, -102),
          new Drifter(rocketImage, -41, -47),
          new Drifter(shieldImage, -131, -67),
          new Drifter(shieldImage, 21, 66),
          new Drifter(rocketImage, 70, 18),
          new Drifter(shieldImage, 173, 37),
          new Drifter(rocketImage, 4, 109),
          new Drifter(rocketImage, 93, 122),
          new Drifter(shieldImage, 130, 169),
          new Drifter(rocketImage, 74, 36),
          new Drifter(shieldImage, 90, 10),
          new Drifter(rocketImage, 138, 45),
          new Drifter(shieldImage, 3, 112),
          new Drifter(rocketImage, 50, 159),
          new Drifter(rocketImage, 168, 135),
          new Drifter(shieldImage, -3, 68),
          new Drifter(shieldImage, -74, 36),
          new Drifter(rocketImage, -138, 45),
          new Drifter(rocketImage, -50, 149),
          new Drifter(rocketImage, -110, 106),
          new Drifter(rocketImage, -10, 49),
          new Drifter(shieldImage, -31, 66),
          new Drifter(rocketImage, -30, 109),
          new Drifter(shieldImage, -98, 15),
          new Drifter(rocketImage, -120, 30),
          new Drifter(shieldImage, -180, 129),
          new Drifter(shieldImage, 10, -49),
          new Drifter(rocketImage, 31, -66),
          new Drifter(rocketImage, 30, -129),
          new Drifter(rocketImage, 98, -15),
          new Drifter(rocketImage, 130, -30),
          new Drifter(shieldImage, 150, -189),
          new Drifter(rocketImage, 40, -69),
          new Drifter(shieldImage, 13, -126),
          new Drifter(rocketImage, 154, -29),
          new Drifter(shieldImage, 123, -142),
          new Drifter(rocketImage, -23, -42),
          new Drifter(rocketImage, -41, -96),
          new Drifter(rocketImage, -113, -42),
          new Drifter(shieldImage, -171, -106),
          new Drifter(rocketImage, -123, -152),
          new Drifter(shieldImage, -21, -76),
          new Drifter(rocketImage, -70, -18),
          new Drifter(rocketImage, -133, -37),
          new Drifter(shieldImage, -43, -142),
          new Drifter(shieldImage, -130, -159),
      };
    }
    catch (Exception ex) {
      //ignore
    }
    System.gc();
  }

  /**
   * Drops only the head reference; the next links inside the old actors are left unchanged.
   */
  private static void clearHead() {
    head = null;
  }

  /**
   * Constant-time insert at the front. The node's old next link is overwritten, so a node that is
   * already in the list must not be pushed again, or the list would lose the actors behind it.
   */
  public static void pushNode(Actor node) {
    node.next = head;
    head = node;
  }

  /**
   * Unlinks one node. If it is the head, head moves to its successor; otherwise the loop stops at
   * the node just before it, or at the last node when it is absent, in which case nothing changes.
   * The removed node keeps its own next link, so a walk whose cursor sits on it can still step
   * forward.
   */
  public static void removeNode(Actor node) {
    Actor e = head;
    if (e == node) {
      head = head.next;
    } else {
      while (e.next != null && e.next != node) {
        e = e.next;
      }
    }
    // Skipped when the head was removed (e is the node) and when the node was not found (e is the
    // tail, whose next is null).
    if (e != node && e.next != null) {
      e.next = e.next.next;
    }
  }

  /**
   * Starts the actor walk at head and returns the first actor within the visible square, or null
   * when none is; nextVisibleNode then continues from the same shared cursor.
   */
  public static Actor firstVisibleNode() {
    cursor = head;
    if (GameWorld.isWithinDefaultRange(head)) {
      return head;
    }
    return nextVisibleNode();
  }

  /**
   * Advances the shared cursor past actors outside the visible square and returns the next one
   * inside, or null at the end of the list; once the cursor is null every further call returns
   * null.
   */
  public static Actor nextVisibleNode() {
    if (cursor == null) {
      return null;
    }
    do {
      cursor = cursor.next;
    } while (cursor != null && !GameWorld.isWithinDefaultRange(cursor));
    return cursor;
  }

  /**
   * Square test, not a circle: both axis distances to the player must be below NEAR_RANGE +
   * radius. With radius 0, an item 100 right of and 120 above the player fails, because 120 is not
   * below 115; the comparison is strict, so exactly 115 also fails.
   */
  private static final boolean isWithinRange(Drawable unit, int radius) {
    int dx = unit.getPosX() - MissionCanvas.playerX;
    if (dx < 0) dx = -dx;

    int dy = unit.getPosY() - MissionCanvas.playerY;
    if (dy < 0) dy = -dy;

    return (dx < NEAR_RANGE + radius && dy < NEAR_RANGE + radius);
  }

  private static final boolean isWithinDefaultRange(Drawable unit) {
    return GameWorld.isWithinRange(unit, 0);
  }

  /**
   * Draws the fixed map features near the player: a ring only within a band around its edge, all
   * six roads every time, and each bridge or runway only when it passes the square test widened by
   * its own radius.
   */
  public static final void drawAll(Graphics g) {
    int dist = GameUtils.distance(GameWorld.eastRiver.posX, GameWorld.eastRiver.posY, MissionCanvas.playerX, MissionCanvas.playerY);
    // The band is size ± (50 + NEAR_RANGE), both ends exclusive: for a ring of size 1200 the
    // player must be more than 1035 and less than 1365 away from its centre.
    if (dist > GameWorld.eastRiver.size - 50 - NEAR_RANGE
        && dist < GameWorld.eastRiver.size + 50 + NEAR_RANGE) {
      GameWorld.eastRiver.draw(g);
    }

    dist = GameUtils.distance(GameWorld.westRiver.posX, GameWorld.westRiver.posY, MissionCanvas.playerX, MissionCanvas.playerY);
    if (dist > GameWorld.westRiver.size - 50 - NEAR_RANGE
        && dist < GameWorld.westRiver.size + 50 + NEAR_RANGE) {
      GameWorld.westRiver.draw(g);
    }

    GameWorld.roads[0].draw(g);
    GameWorld.roads[1].draw(g);
    GameWorld.roads[2].draw(g);
    GameWorld.roads[3].draw(g);
    GameWorld.roads[4].draw(g);
    GameWorld.roads[5].draw(g);

    if (GameWorld.isWithinRange(GameWorld.eastBridge, 90)) {
      GameWorld.eastBridge.draw(g);
    }

    if (GameWorld.isWithinRange(GameWorld.westBridge, 60)) {
      GameWorld.westBridge.draw(g);
    }

    if (GameWorld.isWithinRange(GameWorld.homeRunway, 100)) {
      GameWorld.homeRunway.draw(g);
    }

    if (GameWorld.isWithinRange(GameWorld.secondRunway, 100)) {
      GameWorld.secondRunway.draw(g);
    }

  }

  /**
   * Starts the scenery walk and returns the first item inside the visible square, or null. A
   * binary search skips the items that lie too far left, then a linear scan moves forward to the
   * first visible one; nextVisibleScenery continues from the index stored here.
   */
  public static final Drawable firstVisibleScenery() {
    GameWorld.sceneryIndex = 0;
    int l = 0;
    int r = GameWorld.sceneryCount - 1;
    int boundary = MissionCanvas.playerX - NEAR_RANGE - MARGIN;
    // binary search over spawn points sorted by x
    while (l < r - 1) {
      // The midpoint moves l past items whose x is at most playerX - 163; with playerX 0 an item
      // at x -200 is skipped and one at x -100 pulls r down. Items skipped this way are at least
      // 163 left of the player, so none could pass the 115 test.
      int m = (l + r) / 2;
      if (scenery[m].posX > boundary) {
        r = m;
      } else {
        l = m + 1;
      }
    }

    // The search can stop one slot before the first item right of the boundary, so the linear scan
    // finishes the job; unlike nextVisibleScenery it has no early stop and may run to the end of
    // the array.
    GameWorld.sceneryIndex = l;
    while (GameWorld.sceneryIndex < GameWorld.sceneryCount
        && !GameWorld.isWithinDefaultRange(scenery[sceneryIndex])) {
      GameWorld.sceneryIndex++;
    }
    if (GameWorld.sceneryIndex < GameWorld.sceneryCount) {
      return scenery[sceneryIndex];
    }
    return null;
  }

  /**
   * Must follow firstVisibleScenery. Skips invisible items but gives up as soon as one lies beyond
   * playerX + 163: the array is sorted by x, so every later item is too far right as well.
   */
  public static Drawable nextVisibleScenery() {
    GameWorld.sceneryIndex++;
    int xBound = MissionCanvas.playerX + NEAR_RANGE + MARGIN;
    while (GameWorld.sceneryIndex < GameWorld.sceneryCount && !GameWorld.isWithinDefaultRange(scenery[sceneryIndex])) {
      // With playerX 0, an invisible item at x 170 ends the walk, while one at x 150 that fails
      // only on y is passed over, since later items may still be visible.
      if (scenery[sceneryIndex].posX > xBound) {
        return null;

      } else {
        GameWorld.sceneryIndex++;
      }
    }
    if (GameWorld.sceneryIndex < GameWorld.sceneryCount) {
      return scenery[sceneryIndex];
    }
    return null;
  }

  /**
   * Launches a missile at target and links it into the actor list. Only one missile at the player
   * may exist: a second request returns false and creates nothing. Any other target, including
   * null, always succeeds and raises playerMissileCount.
   */
  public static boolean tryAddBullet(int x, int y, Actor target, byte type) {
    if (target == GameWorld.player) {
      if (!GameWorld.missileIncoming) {
        GameWorld.incomingMissile = new Missile(x, y, target, type);
        GameWorld.pushNode(GameWorld.incomingMissile);
        GameWorld.missileIncoming = true;
        return true;
      } else {
        return false;
      }
    } else {
      // Missiles at other targets are not tracked individually, only counted.
      GameWorld.pushNode(new Missile(x, y, target, type));
      playerMissileCount++;
    }
    return true;
  }

  /**
   * Compares two angles on a circle, with the tolerance inclusive. The second test measures the
   * gap across 0/360: for 350 and 10 with tolerance 30 the direct gap is 340, but 10 + 360 - 350 =
   * 20, so they count as close. Both inputs are assumed to lie in 0..359.
   */
  public static boolean isAngleClose(int a, int b, int tolerance) {
    int larger, smaller;
    if (a > b) {
      larger = a;
      smaller = b;
    } else {
      larger = b;
      smaller = a;
    }
    if (larger - smaller <= tolerance) {
      return true;
    }
    if (smaller + 360 - larger <= tolerance) {
      return true;
    }
    return false;
  }

  /**
   * Returns the first actor in list order that fits the current weapon mode, so among several
   * candidates the most recently pushed wins; null when none fits. Candidates must be alive, not
   * the player or the incoming missile, more than 20 and at most NEAR_RANGE away, within 40
   * degrees of the scout's heading, and in some modes also near the screen centre.
   */
  public static Actor findTarget(Actor scout, int wingspan) {
    Actor current = GameWorld.head;

    boolean mode = false;
    int optional = 0;
    int allowance = 40;
    // Mode 1 accepts only actors whose visible flag is true, mode 0 ignores the flag through
    // optional, and every other mode accepts only actors whose flag is false. The angular
    // allowance is 40 in every mode.
    if (Hero.selected == 1) {
      mode = true;
    } else {
      if (Hero.selected == 0) {
        optional = 1;
        allowance = 40;
      } else {
        mode = false;
      }
    }

    while (current != null) {
      // The single | lets optional > 0 override the visibility match, which is how mode 0 accepts
      // both kinds.
      if ((current != GameWorld.incomingMissile) && (current != GameWorld.player) && !current.isDead()
          && ((current.visible == mode) | optional > 0)) {
        int distance = GameUtils
            .distance(scout.getPosX(), scout.getPosY(), current.getPosX(), current.getPosY());
        // Both bounds are applied together: an actor 20 units away or closer is rejected just as
        // one beyond 115 is.
        if (distance <= NEAR_RANGE & distance > 20) {
          // The scout's angle is shifted by 90 before comparing, so the bearing must line up with
          // angle + 90 modulo 360.
          int heading = (scout.getAngle() + 90) % 360;
          int bearing = -GameUtils.findAngle(
              scout.getPosX(),
              scout.getPosY(),
              current.getPosX(),
              current.getPosY(),
              scout.getAngle());
          // A negative result is moved up by 360 so that isAngleClose gets a value in its expected
          // range.
          if (bearing < 0) {
            bearing = 360 + bearing;
          }

          int sx = current.screenX();
          // On a screen 176 pixels wide, cone is 103 and the centre test needs 73 < sx < 103, both
          // ends exclusive.
          int cone = GameUtils.screenWidth / 2 + 15;
          boolean reticle;

          // in modes 0 and 3 the target must also sit near the screen centre
          if (Hero.selected == 0) {
            reticle = false;
          } else {
            if (Hero.selected == 3) {
              reticle = false;
            } else {
              reticle = true;
            }
          }

          // Where reticle is true the screen position is ignored and only the angle decides.
          if (isAngleClose(bearing, heading, allowance) && (reticle | (sx > cone - 30 & sx < cone))) {
            return current;
          }
        }
      }
      current = current.next;
    }
    return null;
  }

}
