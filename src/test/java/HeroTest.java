/*
 * Exercises Hero's static weapon, fuel and power rules directly on the shared player, without any
 * keys. arm writes the four ammunition slots, which are used as gun, air-to-air, air-to-ground and
 * bombs. Tests that fire or burn fuel first load mission 3 so that GameWorld has a player and a
 * tank.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HeroTest {

    @BeforeClass
    public static void start() {
        Phone.start();
    }

    private static void arm(int gun, int airToAir, int airToGround, int bombs) {
        Hero.ammo[0] = gun;
        Hero.ammo[1] = airToAir;
        Hero.ammo[2] = airToGround;
        Hero.ammo[3] = bombs;
    }

    @Test
    public void weaponsCycleOverThoseWithAmmoAndTheGunAlwaysStays() {
        // Slot 2 is empty, so cycling skips it, and the gun stays in the cycle even without
        // shells.
        arm(0, 3, 0, 2);
        Hero.selected = 0;
        int[] next = {1, 3, 0};
        for (int i = 0; i < next.length; i++) {
            Hero.nextWeapon();
            assertEquals(next[i], Hero.selected);
        }
        int[] previous = {3, 1, 0};
        for (int i = 0; i < previous.length; i++) {
            Hero.prevWeapon();
            assertEquals(previous[i], Hero.selected);
        }
        // With no shells, reset selects the first weapon that has ammunition, slot 1.
        Hero.resetSelection();
        assertEquals("an empty gun gives way to the first missile", 1, Hero.selected);
        arm(10, 3, 0, 2);
        Hero.resetSelection();
        assertEquals(0, Hero.selected);
    }

    @Test
    public void firingUsesAmmoAndTheLastMissileSwitchesToTheNextWeapon() {
        MissionController.missionId = 3;
        MissionController.loadMission();
        Turret tank = (Turret) GameWorld.obstacles[0][0];
        arm(1, 1, 0, 1);
        Hero.selected = 0;
        Hero.target = tank;
        // One shell deals 30, taking the tank from 100 to 70.
        GameWorld.player.fire();
        assertEquals(70, tank.health);
        GameWorld.player.fire();
        assertEquals("no shells, no shot", 70, tank.health);
        assertEquals(0, Hero.ammo[0]);

        // Firing the last air-to-air missile with no target still launches one, and selection then
        // skips the empty slot 2 and lands on 3.
        Hero.selected = 1;
        Hero.target = null;
        GameWorld.player.fire();
        assertEquals(0, Hero.ammo[1]);
        assertEquals(3, Hero.selected);
        assertEquals(1, GameWorld.playerMissileCount);
    }

    @Test
    public void fuelBurnsAUnitEveryTwentySixFramesAlsoAfterAnEmptyTank() {
        MissionController.missionId = 3;
        MissionController.loadMission();
        Hero.power = Hero.MIN_POWER;
        // Runs frames on an empty tank first, so the burn is measured carrying on from that
        // stretch.
        Hero.fuel = 0;
        for (int i = 0; i < 30; i++) {
            GameWorld.player.update();
        }
        Hero.fuel = 25;
        for (int i = 0; i < 27; i++) {
            GameWorld.player.update();
        }
        // Refilling to 25 and running 27 frames leaves 23, so two units burned.
        assertEquals(23, Hero.fuel);
    }

    @Test
    public void powerStaysWithinItsLimitsAndWaitsForTheTakeOff() {
        // Power is clamped at both ends, and raising is ignored while animating is true.
        Hero.animating = false;
        Hero.power = Hero.MAX_POWER;
        Hero.raisePower();
        assertEquals(Hero.MAX_POWER, Hero.power);
        Hero.power = Hero.MIN_POWER;
        Hero.lowerPower();
        assertEquals(Hero.MIN_POWER, Hero.power);
        Hero.animating = true;
        Hero.raisePower();
        assertEquals(Hero.MIN_POWER, Hero.power);
        // Clears animating so that later tests can change the power.
        Hero.animating = false;
    }
}
