/*
 * Entry point that builds one game canvas and one menu screen at construction and swaps the
 * display between them, stopping the screen being left before starting the other. startApp lights
 * the backlight, loads settings and shows the menu without a continue option. On exit the stored
 * settings are reloaded and saved with the session's sound and vibration flags laid over them.
 */
import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMIDlet extends MIDlet {
    
    /**
     * Set in the constructor, so it refers to the most recently created MIDlet.
     */
    public static GameMIDlet instance;
    
    final Display display;
    MissionCanvas gameScreen;
    MenuScreen menuScreen;
    
    public GameMIDlet() {
        
        instance = this;
        
        //Get the display
        this.display = Display.getDisplay(this);
        
        //Load game sounds
        GameUtils.loadSounds();
        
        //Create canvas
        gameScreen = new MissionCanvas(this);
        
        //Create the menu screen
        menuScreen = new MenuScreen(this);
    }

    /**
     * MIDP calls this on first start and on every resume from pause, so each resume reloads
     * settings and returns to the menu.
     */
    protected void startApp() {
    	
    	//Switch the backlight on at full brightness
    	DeviceControl.setLights(0, 100);
    	
        //Load game settings
        MenuScreen.loadSettings();
        
        //Show menu
        showMenu(false);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        //Save settings on exit
        
        boolean backupSoundOn = MenuScreen.soundOn;
        boolean backupVibraOn = MenuScreen.vibrationOn;
        
        // The two flags are copied aside first because reloading may replace them; putting them
        // back makes the session's choices the ones that get saved.
        MenuScreen.loadSettings();
        
        MenuScreen.soundOn = backupSoundOn;
        MenuScreen.vibrationOn = backupVibraOn;
             
        MenuScreen.saveSettings();
        //Stop tune
        GameUtils.stopTune();
        //Exit
        notifyDestroyed();
    }
    
    public void showGame(){
        menuScreen.stop();
        gameScreen.startGame();
        display.setCurrent(gameScreen);
    }
    
    public void showMenu(boolean canContinue) {
        
        gameScreen.stopGame();
                
        MenuScreen.setContinueAvailable(canContinue);
        menuScreen.start();
        display.setCurrent(menuScreen);
    }
}
