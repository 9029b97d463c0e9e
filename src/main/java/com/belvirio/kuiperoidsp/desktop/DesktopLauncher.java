/*
 * Starts this variant on the desktop. It opens a 1280x720 LWJGL3 window titled Globals.MY_APP,
 * keeps preferences under an external directory, and runs Kuiperoids with the objects it takes for
 * banner ads and Facebook.
 */
package com.belvirio.kuiperoidsp.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.belvirio.kuiperoidsp.Globals;
import com.belvirio.kuiperoidsp.Kuiperoids;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(Globals.MY_APP);
        config.setWindowedMode(1280, 720);
        // each variant keeps its own saved games
        config.setPreferencesConfig(".prefs/kuiperoidsp", Files.FileType.External);
        // The Lwjgl3Application constructor runs the game loop and returns only when the window
        // closes.
        new Lwjgl3Application(new Kuiperoids(new ActionResolverStandIn(), new FacebookStandIn()), config);
    }
}
