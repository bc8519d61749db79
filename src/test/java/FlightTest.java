/*
 * Flies campaign mission 3 with the keys and checks each control in turn. It covers the throttle,
 * the turns, the map toggle and weapon cycling, and then a gun shot and an air-to-ground missile
 * on the first tank. It then covers the out-of-bounds warning and the enemy missile, and a landing
 * before the goal that brings the plane back to the bay screen. setupPlayer moves the plane
 * between steps so that each case can be reached without flying there.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class FlightTest {

    @Test
    public void theKeysFlyTheTrainingAndTheWeaponsHit() {
        Phone.start();
        MenuScreen.maxLevel = 3;
        Phone.campaign(3);
        Phone.toBays();
        // Loads all five bays with different numbers of presses.
        Phone.load(2, 3, 4, 5, 1);
        assertEquals(4, MissionCanvas.gameState);
        assertFalse(Hero.airborne);

        Phone.takeOff();
        // After take-off, power sits at its minimum, and 2 and 8 move it by one.
        assertEquals(Hero.MIN_POWER, Hero.power);
        Phone.gameKey(Canvas.KEY_NUM2);
        assertEquals(Hero.MIN_POWER + 1, Hero.power);
        Phone.gameKey(Canvas.KEY_NUM8);
        assertEquals(Hero.MIN_POWER, Hero.power);
        Phone.gameKey(Canvas.KEY_NUM4);
        // 4 turns the heading by 10 degrees, from 90 to 100, and 6 turns it back.
        assertEquals(100, MissionCanvas.heading);
        Phone.gameKey(Canvas.KEY_NUM6);
        assertEquals(90, MissionCanvas.heading);
        Phone.gameKey(Canvas.KEY_NUM0);
        assertTrue("the map shows", GameUtils.mapShown);
        Phone.gameKey(Canvas.KEY_NUM0);
        assertFalse(GameUtils.mapShown);
        // 3 cycles forward through the loaded weapons and wraps to the gun, and 1 steps back from
        // the gun to slot 3.
        int[] next = {1, 2, 3, 0};
        for (int i = 0; i < next.length; i++) {
            Phone.gameKey(Canvas.KEY_NUM3);
            assertEquals(next[i], Hero.selected);
        }
        Phone.gameKey(Canvas.KEY_NUM1);
        assertEquals(3, Hero.selected);
        Phone.gameKey(Canvas.KEY_NUM3);

        // hover 60 units east of the first tank, facing it
        Turret tank = (Turret) GameWorld.obstacles[0][0];
        GameWorld.setupPlayer(tank.posX + 60, tank.posY, 90, true);
        Phone.waitFor("the gun aims at the tank", () -> Hero.target == tank);
        Phone.gameKey(Canvas.KEY_NUM5);
        // One gun shot costs one shell and takes the tank to 70.
        assertEquals(70, tank.health);
        assertEquals(99, Hero.ammo[0]);

        // Two presses of 3 from the gun select slot 2, and the aim stays on the tank.
        Phone.gameKeys(Canvas.KEY_NUM3, 2);
        assertEquals(2, Hero.selected);
        assertSame(tank, Hero.target);
        Phone.gameKey(Canvas.KEY_NUM5);
        assertEquals(2, Hero.ammo[2]);
        // The missile's 40 damage takes the tank from 70 to 30.
        Phone.waitFor("the missile hit the tank", () -> tank.health == 30);

        // out of bounds a warning, further out an enemy missile
        GameWorld.setupPlayer(1700, -1064, 90, true);
        Phone.waitFor("the warning", () -> GameWorld.player.marked);
        assertEquals("Warning!", MissionCanvas.messageTitle);
        GameWorld.setupPlayer(1850, -1064, 90, true);
        Phone.waitFor("an enemy missile", () -> GameWorld.missileIncoming);

        // land back on the airfield: the mission is not done, so the plane is re-armed
        GameWorld.setupPlayer(1072, -1064, 90, true);
        // 7 lands the plane.
        Phone.gameKey(Canvas.KEY_NUM7);
        Phone.waitFor("the plane landed", () -> !Hero.airborne);
        Phone.waitFor("the bay screen", () -> MissionCanvas.gameState == 3);
        // Landing before the goal re-arms the plane and uses up one retry.
        assertEquals(1, MissionController.retries);
    }
}
