// Stand-in for the Nokia UI API's Sound, which no registry serves: the game only declares a field
// of this type and plays its sounds through javax.microedition.media.
package com.nokia.mid.sound;

public class Sound {
}
